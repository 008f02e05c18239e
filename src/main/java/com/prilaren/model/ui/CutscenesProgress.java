/*
 * A titleless dialog built in code: a vertical, centred layout with a spinner above a white
 * TextView, on a transparent window background. Instances come only from createDialog, since the
 * constructor is private, and setMessage may change the text at any time while it shows.
 */
package com.prilaren.model.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The progress dialog shown while a capture or a server call runs: a spinner above an optional
 * message.
 */
public class CutscenesProgress extends Dialog {
    private final TextView messageView;

    private CutscenesProgress(Context context) {
        super(context);
        // Must come before setContentView; Android throws when a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        content.addView(messageView);
        setContentView(content);
        // Without this the dialog's default window background would show behind the spinner and
        // the white text.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static CutscenesProgress createDialog(Context context) {
        return new CutscenesProgress(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
