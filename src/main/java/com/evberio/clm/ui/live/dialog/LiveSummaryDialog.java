/*
 * Shows a live's course title, start-to-end time, lecturer name, photo and up to two honor lines,
 * with a close button. The Live may arrive through setLiveDetail before or after onCreate, and
 * both paths call updateLiveDetail. That method does nothing until views are bound and a Live is
 * set, so whichever step comes last fills the views. Honor rows are kept by child index and reused
 * when a later Live is set.
 */
package com.evberio.clm.ui.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ReflectUtils;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.dialog.BaseDialog;
import com.evberio.clm.ui.live.LiveHelper;

/**
 * 包名 com.evberio.clm.ui.live.dialog
 * 描述 直播介绍
 */
public class LiveSummaryDialog extends BaseDialog {

    private Live mLiveDetail;

    private ImageView mLiveSummaryHeader;

    private TextView mLecturerName;

    private TextView mLiveSummaryCourseStyle;

    private TextView mLiveSummaryTime;

    private LinearLayout mLiveSummaryHonorLayout;

    private ImageView mCloseSummary;

    private static final String[] HONOR_FIELD_NAME = new String[]{
            "titleOne",
            "titleTwo"
    };

    /**
     * Set to true at the end of onCreate, once every view field is bound. updateLiveDetail checks
     * it.
     */
    private boolean mCreate = false;

    public LiveSummaryDialog(Context context) {
        super(context, R.style.LiveSummaryDialogStyle);
    }

    /**
     * The parent is passed only to resolve layout params; attachToRoot is false, so the caller
     * adds the row.
     */
    private TextView createLecturerHonorView() {
        return (TextView) getLayoutInflater().inflate(R.layout.live_lecturer_honor_item, mLiveSummaryHonorLayout, false);
    }

    private String getHonorValue(String fieldName) {
        // The reflected value is cast to String, so each name must refer to a String field.
        return (String) ReflectUtils.getFiledValue(mLiveDetail, fieldName);
    }

    /**
     * The start comes from LiveHelper. The end is the part after the single space in endDate, so
     * "D T" gives "T" and the result is "start~T". If endDate has no space or more than one, the
     * end is empty and the result is "start~". endDate must not be null.
     */
    private String getLiveStarEndTime() {

        String startTime = LiveHelper.convertLiveTime(mLiveDetail);
        String[] endTimes = mLiveDetail.endDate.split(" ");
        String endTime = endTimes.length == 2 ? endTimes[1] : "";

        return String.format("%s~%s", startTime, endTime);
    }

    private void updateLiveDetail() {
        if (!mCreate || mLiveDetail == null) return;
        LiveHelper.setLiveCourseTitle(mLiveSummaryCourseStyle, mLiveDetail.title);
        mLiveSummaryTime.setText(getString(R.string.live_summary_time, getLiveStarEndTime()));
        // The name is only written when it is not empty, so an empty name leaves the text from an
        // earlier Live or from the layout.
        if (!TextUtils.isEmpty(mLiveDetail.teacherName)) {
            mLecturerName.setText(mLiveDetail.teacherName);
        }
        LiveHelper.loadLiveLecturerHeader(mLiveSummaryHeader, mLiveDetail.photoPath);
        // Rows are matched to child index i and reused when the dialog is shown again. An empty
        // value hides the row at that index.
        for (int i = 0, size = HONOR_FIELD_NAME.length; i < size; i++) {
            String honorValue = getHonorValue(HONOR_FIELD_NAME[i]);
            if (TextUtils.isEmpty(honorValue)) {
                View staleRow = mLiveSummaryHonorLayout.getChildAt(i);
                if (staleRow != null) {
                    staleRow.setVisibility(View.GONE);
                }
                continue;
            }
            // A new row always goes at the end of the layout. If titleOne is empty on the first
            // pass, titleTwo's row becomes child 0, and a later Live with titleOne set reuses that
            // row for titleOne and adds a new row at index 1.
            TextView textView = (TextView) mLiveSummaryHonorLayout.getChildAt(i);
            if (textView == null) {
                textView = createLecturerHonorView();
                mLiveSummaryHonorLayout.addView(textView);
            }
            textView.setText(honorValue);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_summary_layout);
        mLiveSummaryHeader = (ImageView) findViewById(R.id.live_summary_header);
        mLecturerName = (TextView) findViewById(R.id.lecturer_name);
        mLiveSummaryCourseStyle = (TextView) findViewById(R.id.live_summary_course_style);
        mLiveSummaryTime = (TextView) findViewById(R.id.live_summary_time);
        mCloseSummary = (ImageView) findViewById(R.id.img_close);
        mLiveSummaryHonorLayout = (LinearLayout) findViewById(R.id.live_summary_honor_layout);
        mCloseSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The flag is set before the call so that the update is not skipped.
        mCreate = true;
        updateLiveDetail();
    }

    /**
     * Refreshes straight away if onCreate has already run. Otherwise onCreate applies this Live
     * when it binds the views.
     */
    public void setLiveDetail(Live liveDetail) {
        mLiveDetail = liveDetail;
        updateLiveDetail();
    }
}
