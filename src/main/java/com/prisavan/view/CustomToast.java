/*
 * Builds toasts whose view is a single TextView with white text on a translucent black background,
 * then sets the given duration; makeText resolves a string resource and then goes through create.
 */
package com.prisavan.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with the app's own look: white text on a dark box.
 */
public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }

    /**
     * Padding is in pixels, not dp. The toast is only built here, so the caller still has to call
     * show().
     */
    public static CustomToast create(Context context, CharSequence text, int duration) {
        CustomToast toast = new CustomToast(context);
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        view.setPadding(32, 16, 32, 16);
        view.setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return create(context, context.getString(resId), duration);
    }
}
