/*
 * Shows a dialog pinned to the bottom of the screen with the lecturer's photo, name, barcode, live
 * summary and up to five honor lines taken from one Live. The constructor only stores the Live.
 * onCreate binds the views, sizes the window and then calls updateListDetail, which fills every
 * view and ends with setLecturerHonor. setLecturerHonor reads each title field by reflection and
 * adds one row for each value that is not empty.
 */
package com.evberio.clm.ui.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ReflectUtils;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.dialog.BaseDialog;
import com.evberio.clm.ui.exam.view.CustomRadioGroup;
import com.evberio.clm.ui.live.LiveHelper;
import com.evberio.clm.ui.live.view.LiveBarcodeView;

/**
 * 包名 com.evberio.clm.ui.live.dialog
 * 描述 直播详情
 */
public class LiveDetailsDialog extends BaseDialog {

    private Live mLiveDetail;

    private ImageView mLecturerHeader;

    private TextView mLecturerName;

    private LinearLayout mLecturerHonorLayout;

    private LiveBarcodeView mLiveBarcodeView;

    /**
     * Live field names read by reflection, in display order. Each value is cast to CharSequence,
     * so every name must refer to a CharSequence field of Live.
     */
    private static final String[] HONOR_FIELD_NAME = new String[]{
            "titleOne",
            "titleTwo",
            "titleThree",
            "titleFour",
            "titleFive"
    };

    private TextView mLiveSummary;

    public LiveDetailsDialog(Context context, Live liveDetail) {
        super(context, R.style.LiveDetailsDialogStyle);
        this.mLiveDetail = liveDetail;
    }

    /**
     * Builds one honor row: full width, wrapping height, one line, with text size and color from
     * resources. The layout params take effect when the row is added to mLecturerHonorLayout.
     */
    private TextView createHonorItemView() {
        TextView honorItemView = new TextView(getContext());
        ViewGroup.LayoutParams layoutParams = new CustomRadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextPaint paint = honorItemView.getPaint();
        // The size goes on the paint directly, in raw pixels taken from the dimension resource.
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_13_dp));
        honorItemView.setTextColor(getColor(R.color.live_summary_text_color));
        honorItemView.setSingleLine(true);
        honorItemView.setLayoutParams(layoutParams);
        return honorItemView;
    }

    /**
     * Walks HONOR_FIELD_NAME in order and skips null or empty values. If only titleOne and
     * titleThree are set, two rows are appended in that order. Rows are never removed here, so
     * each call adds to any rows already present.
     */
    private void setLecturerHonor() {
        for (int i = 0, size = HONOR_FIELD_NAME.length; i < size; i++) {
            CharSequence filedValue = (CharSequence) ReflectUtils.getFiledValue(mLiveDetail, HONOR_FIELD_NAME[i]);
            if (TextUtils.isEmpty(filedValue)) {
                continue;
            }
            TextView textView = createHonorItemView();
            textView.setText(filedValue);
            mLecturerHonorLayout.addView(textView);
        }
    }

    /**
     * Reads every field of mLiveDetail into the views. It must run after onCreate has bound them,
     * or the view fields are still null.
     */
    private void updateListDetail() {
        LiveHelper.loadLiveLecturerHeader(mLecturerHeader, mLiveDetail.photoPath);
        mLecturerName.setText(mLiveDetail.teacherName);
        mLiveBarcodeView.showBarcode(mLiveDetail);
        mLiveSummary.setText(mLiveDetail.introduction);
        setLecturerHonor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_details_layout);
        mLecturerHeader = (ImageView) findViewById(R.id.lecturer_header);
        mLecturerName = (TextView) findViewById(R.id.lecturer_name);
        mLecturerHonorLayout = (LinearLayout) findViewById(R.id.lecturer_honor_layout);
        mLiveBarcodeView = (LiveBarcodeView) findViewById(R.id.barcode_layout);
        mLiveSummary = (TextView) findViewById(R.id.live_summary);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // With no wechatPath the window wraps its content; otherwise it takes half of
        // mScreenHeight from BaseDialog, e.g. 960 px on a 1920 px screen. The width fills the
        // screen and the dialog sits at the bottom.
        layoutParams.height = TextUtils.isEmpty(mLiveDetail.wechatPath) ? ViewGroup.LayoutParams.WRAP_CONTENT : mScreenHeight / 2;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // Runs last, so that every view it writes to is already bound.
        updateListDetail();
    }
}
