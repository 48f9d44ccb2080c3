/*
 * Finds the three children by id once inflation finishes and keeps them in fields. Every setter
 * then forwards straight to one child, so the image, text, button label, button visibility and
 * click handling change without new lookups. No setter works before onFinishInflate has run,
 * because each one dereferences a field that method fills.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;

/**
 * Empty-content tip: an image, a line of text and an optional button. Inflated from
 * R.layout.button_text_img_tips_layout, which holds the three children.
 */
public class ButtonImageTipsLayout extends LinearLayout {

    private ImageView mImageTips;
    private TextView mTextTips;
    private Button mButton;

    public ButtonImageTipsLayout(Context context) {
        super(context);
    }

    public ButtonImageTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null when the id is not among the inflated children, and the
        // matching setter would then throw a NullPointerException.
        mImageTips = (ImageView) findViewById(R.id.button_tips_image);
        mTextTips = (TextView) findViewById(R.id.button_tips_text);
        mButton = (Button) findViewById(R.id.button_tips_button);
    }

    public void setImageTips(int resId) {
        mImageTips.setImageResource(resId);
    }

    public void setTextTips(int resId) {
        mTextTips.setText(resId);
    }

    public void setTextTips(CharSequence text) {
        mTextTips.setText(text);
    }

    public void setButtonTextTips(int resId) {
        mButton.setText(resId);
    }

    public void setButtonTextTips(CharSequence text) {
        mButton.setText(text);
    }

    public void setDisplayButton(boolean display) {
        // GONE rather than INVISIBLE: a hidden button takes no space, so the LinearLayout closes
        // up around the image and text.
        mButton.setVisibility(display ? VISIBLE : GONE);
    }

    public void setButtonClickListener(OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }
}
