/*
 * A frame that shows its live_disable_text child only when the Live has a non-empty passwd.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.live.entity.Live;

public class LiveDisableLayout extends FrameLayout {
    private TextView mLiveDisableText;

    public LiveDisableLayout(Context context) {
        super(context);
    }

    public LiveDisableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveDisableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Bound after inflation, so setDisableLive works only on an inflated instance; a layout
        // built in code has this field null.
        mLiveDisableText = (TextView) findViewById(R.id.live_disable_text);
    }

    public void setDisableLive(Live live) {
        // An empty or null passwd hides the text; the frame's own visibility is not touched.
        mLiveDisableText.setVisibility(TextUtils.isEmpty(live.passwd) ? GONE : VISIBLE);
    }
}
