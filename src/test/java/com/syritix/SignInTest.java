/*
 * Drives LoginActivity against the test server. Correct credentials store the session and open
 * HomeActivity, a wrong password keeps the screen with the server's message, and an existing
 * session skips the form.
 */
package com.syritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.syritix.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends SchoolTest {

    @Test
    public void signInStoresTheSessionAndOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("anna");
        ((EditText) login.findViewById(R.id.login_password)).setText("anna123");
        // The sign-in request goes to the server, so the test waits until the activity finishes
        // before reading the started intent and the session.
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        SessionManager session = new SessionManager(login);
        assertTrue(session.isLoggedIn());
        // The session holds the server's user: ID "1", display name Anna Berg, and the USD code
        // read back as '$'.
        assertEquals("1", session.getUserDetails().get("ID"));
        assertEquals("Anna Berg", session.getUserDetails().get("display_name"));
        assertEquals('$', session.getCurrency());
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("anna");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        // A rejected sign-in shows the server's message as a toast, leaves the activity open and
        // stores no session.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void signedInStartGoesStraightToHome() {
        // With a session already stored, LoginActivity finishes during setup and starts
        // HomeActivity without inflating its form, so the button lookup returns null.
        signInAnna();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertNull(login.findViewById(R.id.login_button));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
