/*
 * Builds the whole dialog in code: a vertical layout holding the message text and a row of two
 * buttons, with the window title either set or removed. Each button closes the dialog and then
 * tells its own listener which button was pressed.
 */
package com.prisavan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title (left out when empty), a message and two buttons; a button calls its
 * listener with its id (android.R.id.button1 or button2) and closes the dialog.
 */
public class MessageDialog extends Dialog {
    public MessageDialog(Context context, String title, String message, String text1, OnButtonClickListener listener1,
                         String text2, OnButtonClickListener listener2) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 24);
        // requestWindowFeature must come before setContentView, which is why the title is decided
        // before the layout is attached at the end.
        if (TextUtils.isEmpty(title)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            setTitle(title);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        // Both buttons are always added, even when a text or listener is null; their fixed ids let
        // callers and tests find them with findViewById.
        buttons.addView(button(context, android.R.id.button1, text1, listener1));
        buttons.addView(button(context, android.R.id.button2, text2, listener2));
        layout.addView(buttons);
        setContentView(layout);
    }

    private Button button(Context context, final int which, String text, final OnButtonClickListener listener) {
        Button button = new Button(context);
        button.setId(which);
        button.setText(text);
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so a null listener still closes
            // it; the listener receives the clicked Button, not the dialog.
            dismiss();
            if (listener != null) {
                listener.onButtonClick(which, v);
            }
        });
        return button;
    }

    public interface OnButtonClickListener {
        void onButtonClick(int which, View dialog);
    }
}
