/*
 * Keeps a clear icon in the end compound drawable slot exactly while the field holds text, and
 * empties the field when a touch is released over that icon. The constructor loads the icon and
 * sets the first state, onTextChanged keeps it in step afterwards, and onTouchEvent reads the slot
 * back to decide whether a release hit it.
 */
package com.prilaren.model.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that shows a clear icon at its end while it holds text; tapping the icon empties it.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        showClearIcon(length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor sets the text before clearIcon is loaded.
        if (clearIcon != null) {
            showClearIcon(text.length() > 0);
        }
    }

    private void showClearIcon(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Passes the other three slots through unchanged so only the end drawable is replaced.
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - icon.getBounds().width()) {
            // Clearing the text calls onTextChanged, which removes the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
