/*
 * Checks SessionManager. Logout clears the stored user and starts LoginActivity as a new, cleared
 * task. checkLogin redirects only when nobody is signed in, and the stored currency code reads
 * back as a symbol.
 */
package com.syritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syritix.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signing out, the signed-in check and the currency symbol the amounts show. */
public class SessionTest extends SchoolTest {

    @Test
    public void logoutClearsTheSessionAndShowsSignIn() {
        signInAnna();
        HomeActivity home = home();
        SessionManager session = new SessionManager(home);
        session.logoutUser();
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserDetails().get("ID"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Only the two task flags are masked out and compared, so any other flags on the intent do
        // not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // LoginActivity started from that intent must stay open with its sign-in button shown,
        // since the session is now empty.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_button).isShown());
    }

    @Test
    public void checkLoginAndCurrency() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // With no session, checkLogin starts LoginActivity. After signIn it starts nothing, and
        // the EUR code reads back as the euro sign.
        session.checkLogin();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        signIn("3", "Carla Diaz", "carla@lakeside.example", "images/carla.png", "EUR");
        session.checkLogin();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals('€', session.getCurrency());
    }
}
