package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the StyleableToast library, which is not served here: it shows the text as a
 * plain Toast for the given duration; the style only coloured the real library's toast.
 */
public class StyleableToast {
    private final Toast toast;

    private StyleableToast(Toast toast) {
        this.toast = toast;
    }

    public static StyleableToast makeText(Context context, String text, int duration, int style) {
        return new StyleableToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
