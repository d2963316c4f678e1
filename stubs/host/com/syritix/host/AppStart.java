/*
 * Stand-in for the device: starts the app in Robolectric the way a user would. It starts the
 * replacement school server on a free loopback port with the data file (-Dschool.data, default
 * stubs/school-data.json), opens LoginActivity, signs in with -Duser and -Dpassword, and on success
 * lands on HomeActivity. It prints the texts the screen shows and writes a screenshot
 * (-Dscreenshot, default target/screenshot.png). README names the command that runs it.
 */
package com.syritix.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syritix.HomeActivity;
import com.syritix.LoginActivity;
import com.syritix.app.R;
import com.syritix.stub.SchoolServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        SchoolServer server = SchoolServer.start(0, new File(System.getProperty("school.data", "stubs/school-data.json")));
        System.setProperty("school.server", server.url());
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.login_username)).setText(System.getProperty("user", ""));
            ((EditText) login.findViewById(R.id.login_password)).setText(System.getProperty("password", ""));
            login.findViewById(R.id.login_button).performClick();
            waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
            View screen;
            if (login.isFinishing()) {
                Intent next = shadowOf(login).getNextStartedActivity();
                HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
                waitFor(() -> home.navigationAdapter != null && !home.progressDialog.isShowing());
                System.out.println("== " + home.getClass().getSimpleName() + " ==");
                screen = home.getWindow().getDecorView();
                System.out.println("== Drawer ==");
                print((View) home.findViewById(R.id.rvnavigation).getParent(), "", true);
                System.out.println("== Screen ==");
            } else {
                System.out.println("== " + login.getClass().getSimpleName() + " ==");
                System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
                screen = login.getWindow().getDecorView();
            }
            print(screen, "", false);
            File png = new File(System.getProperty("screenshot", "target/screenshot.png"));
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints the text of every shown TextView, indented by its depth in the view tree; with all,
     * also those of a hidden part such as the closed drawer.
     */
    private static void print(View view, String indent, boolean all) {
        if (!all && !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // a password field shows dots, not its text
            System.out.println(indent + (text.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? text.getText().toString().replaceAll(".", "*") : text.getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ", all);
            }
        }
    }
}
