/*
 * Shows the lecturer's header image and name from a Live. The constructors only call super, and
 * both children are bound in onFinishInflate, so setLiveLecturer must come after inflation.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.live.LiveHelper;

public class LiveLecturerLayout extends LinearLayout {
    private ImageView mLecturerHeader;
    private TextView mLecturerName;

    public LiveLecturerLayout(Context context) {
        super(context);
    }

    public LiveLecturerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLecturerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLecturerHeader = (ImageView) findViewById(R.id.live_lecturer_header);
        mLecturerName = (TextView) findViewById(R.id.live_lecturer_name);
    }

    public void setLiveLecturer(Live live) {
        // Image loading is delegated to LiveHelper using photoPath, while teacherName is set as
        // plain text on the name view.
        LiveHelper.loadLiveLecturerHeader(mLecturerHeader, live.photoPath);
        mLecturerName.setText(live.teacherName);
    }
}
