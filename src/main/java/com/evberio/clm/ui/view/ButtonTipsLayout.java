/*
 * Finds its text and button children by id once inflation finishes, forwards label, text and click
 * setters to them, and lets show and hide switch the whole layout between VISIBLE and GONE. The
 * setters work only after onFinishInflate has filled the fields.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;

/**
 * Empty-content tip: a line of text and a button below it. Inflated from
 * R.layout.button_tips_layout, which holds the two children.
 */
public class ButtonTipsLayout extends LinearLayout {

    private TextView mTipsText;
    private Button mButton;

    public ButtonTipsLayout(Context context) {
        super(context);
    }

    public ButtonTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Uses the same text and button ids that ButtonImageTipsLayout looks up. A view built in
        // code and never inflated from XML keeps both fields null.
        mTipsText = (TextView) findViewById(R.id.button_tips_text);
        mButton = (Button) findViewById(R.id.button_tips_button);
    }

    public void setTipsText(int resId) {
        mTipsText.setText(resId);
    }

    public void setButtonText(int resId) {
        mButton.setText(resId);
    }

    public void setButtonClickListener(OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
