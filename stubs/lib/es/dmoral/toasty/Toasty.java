/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves. It holds only
 * the three calls the app makes; each shows a plain Toast with the given text and length, without
 * Toasty's coloured styling.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
