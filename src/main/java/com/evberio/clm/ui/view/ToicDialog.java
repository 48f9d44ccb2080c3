/*
 * Builds a dialog with no title from the toic_dialog layout and pins it to the bottom of the
 * screen at full width. The constructor inflates the content and looks up all three text views at
 * once, so every setter works right after construction. text2 only ever gets a click listener; its
 * text comes from the layout.
 */
package com.evberio.clm.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.junlebao.clm.R;

/**
 * Bottom menu with two entries (text1, text3) and a cancel entry (text2). The views exist from
 * construction, so the setters work before and after show().
 */
public class ToicDialog extends Dialog {

    private final TextView mText1;
    private final TextView mText2;
    private final TextView mText3;

    public ToicDialog(Context context, boolean canceledOnTouchOutside) {
        super(context);
        // The no-title feature must be requested before setContentView; the framework rejects
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.toic_dialog);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getWindow();
        // The window size is set after the content, so the width stretches across the screen and
        // the height wraps the menu rows.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mText1 = (TextView) findViewById(R.id.toic_dialog_text1);
        mText2 = (TextView) findViewById(R.id.toic_dialog_text2);
        mText3 = (TextView) findViewById(R.id.toic_dialog_text3);
    }

    public void setText1(CharSequence text) {
        mText1.setText(text);
    }

    public void setText3(CharSequence text) {
        mText3.setText(text);
    }

    /**
     * None of the entries dismisses the dialog by itself; a listener that should close the menu
     * has to call dismiss().
     */
    public void setText1ClickListener(View.OnClickListener listener) {
        mText1.setOnClickListener(listener);
    }

    public void setText2ClickListener(View.OnClickListener listener) {
        mText2.setOnClickListener(listener);
    }

    public void setText3ClickListener(View.OnClickListener listener) {
        mText3.setOnClickListener(listener);
    }
}
