/*
 * Robolectric tests of the account screen, reached from the dashboard's profile tile and from the
 * drawer row named Account. Each test signs in through the base class, opens the screen and
 * compares the texts it shows with fixed expected values. One also switches the account right off
 * in the session after sign-in and checks that the tile then only raises a toast and opens no
 * screen.
 */
package com.syritix;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.syritix.Fragment.Fragment_EditProfile;
import com.syritix.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h1400dp")
public class AccountTest extends SchoolTest {

    @Test
    public void theProfileTileShowsTheProfileAndTheParents() {
        signInAnna();
        HomeActivity home = home();
        home.findViewById(R.id.profile).performClick();
        waitFor(() -> screen(home) instanceof Fragment_EditProfile);
        View view = screen(home).getView();
        waitFor(() -> ((TextView) view.findViewById(R.id.profile_name)).length() > 0);
        assertEquals("Account", ((TextView) home.findViewById(R.id.toolbar_text)).getText().toString());
        assertEquals(Arrays.asList("Anna Berg", "anna@lakeside.example", "+1 555 0111",
                "Parents", "Maria Berg", "Mother", "Jonas Berg", "Father"), texts(view));
    }

    @Test
    public void theDrawerRowOpensItAnUnknownUserSeesNothingAndNoRightsNoScreen() {
        // With this id the screen shows only its static Parents heading once the loading dialog
        // has closed.
        signIn("99", "Nobody", "nobody@lakeside.example", "images/nobody.png", "USD");
        HomeActivity home = home();
        View view = openFromDrawer(home, "Account").getView();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Parents"), texts(view));

        // Going back to the dashboard first clears the current screen, so the null check at the
        // end proves that the denied click opened nothing new. The right is withdrawn only after
        // sign-in, so the tile itself is still there to click.
        home.dashboard();
        waitFor(() -> screen(home) == null);
        new SessionManager(home).setAccountStatus(false);
        home.findViewById(R.id.profile).performClick();
        assertEquals("You have Not AccessRigths", ShadowToast.getTextOfLatestToast());
        assertNull(screen(home));
    }
}
