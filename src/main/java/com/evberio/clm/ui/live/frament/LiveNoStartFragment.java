/*
 * Shows the screen for a live that has not started: lecturer info, a countdown worked out from
 * Live.countDown and a share button. The bottom bar has comments disabled and likes hidden. The
 * summary dialog opens each time the view is created, and the details icon opens the base class's
 * details dialog. The summary dialog belongs to the view: it is dismissed and dropped in
 * onDestroyView.
 */
package com.evberio.clm.ui.live.frament;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.live.dialog.LiveSummaryDialog;
import com.evberio.clm.ui.live.view.LiveLecturerLayout;

/**
 * 包名 com.evberio.clm.ui.live.frament
 * 描述 直播未开始时界面
 */
public class LiveNoStartFragment extends AbstractLiveFragment implements View.OnClickListener {

    private TextView mLiveRemainingTime;

    private ImageView mLiveRemainingImg;

    private LiveLecturerLayout mLiveLecturerLayout;

    private ImageView mLiveDetails;

    /**
     * The arithmetic below treats countDown as minutes: 24 × 60 = 1440 per day and 60 per hour.
     */
    private static final int MAX_HOURS = 24;

    private static final int MAX_MIN = 60;

    private LiveSummaryDialog mLiveSummaryDialog;

    private String formatTimeHint(String timeHint) {
        return getResources().getString(R.string.live_remaining_time, timeHint);
    }

    private void setRemainingTime() {

        Live live = getLive();
        long liveCountDown = live.countDown;
        Resources resource = getResources();
        // days = countDown / 1440. The minute formula reduces to countDown mod 60 for non-negative
        // values. For 1500: days is 1, countDown/60 is 25, and 1500 − (25 − 24) × 60 − 1440 = 0
        // minutes. For 125: days is 0 and 125 − 2 × 60 = 5 minutes.
        int countDownDay = (int) (liveCountDown / (MAX_MIN * MAX_HOURS));
        int countDownMin = (int) (liveCountDown - ((int) (liveCountDown / MAX_MIN - countDownDay * (MAX_HOURS)) * MAX_MIN) - (countDownDay * (MAX_HOURS)) * MAX_MIN);
        String remainingTime;
        // A day count only shows whole days, e.g. 1500 gives 1. Below a day, 125 gives 2 hours 5
        // minutes and 45 gives 45 minutes. Zero or a negative value such as −5 gives 0 or −5
        // minutes, which selects the late hint.
        if (countDownDay > 0) {
            remainingTime = formatTimeHint(resource.getString(R.string.live_remaining_day_format, countDownDay));

        } else {
            // Here countDown is below 1440, so this is the whole hours from 0 to 23.
            int countDownHours = (int) (liveCountDown / ((long) MAX_MIN));
            if (countDownHours > 0) {
                remainingTime = formatTimeHint(resource.getString(R.string.live_remaining_hours_format, countDownHours, countDownMin));
            } else {

                if (countDownMin <= 0) {
                    remainingTime = resource.getString(R.string.live_anchor_late_hint);
                } else {
                    remainingTime = formatTimeHint(resource.getString(R.string.live_remaining_min_format, countDownMin));
                }
            }
        }
        mLiveRemainingTime.setText(remainingTime);
    }

    /****
     * 底部
     *
     * @param rootView
     */
    private void setupBottom(View rootView) {
        // The comment icon is disabled, the like icon is removed from the layout, and the details
        // icon is routed to onClick.
        mLiveDetails = (ImageView) rootView.findViewById(R.id.live_player_detail);
        View liveComment = rootView.findViewById(R.id.live_player_comment);
        View liveLinke = rootView.findViewById(R.id.live_player_like);
        liveComment.setEnabled(false);
        liveLinke.setVisibility(View.GONE);
        mLiveDetails.setOnClickListener(this);
    }

    private void showLiveSummaryDialog() {

        // Created once per view and reused. setLiveDetail runs before show so the dialog is filled
        // whether or not it has been created yet.
        if (mLiveSummaryDialog == null) {
            mLiveSummaryDialog = new LiveSummaryDialog(getContext());
        }
        mLiveSummaryDialog.setLiveDetail(getLive());
        mLiveSummaryDialog.show();

    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_no_start_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (LiveNoStartFragment.this.isFragmentDestroy(this)) {
            return;
        }
        mLiveRemainingTime = (TextView) view.findViewById(R.id.live_remaining_time);
        mLiveRemainingImg = (ImageView) view.findViewById(R.id.live_remaining_img);
        setupBottom(view);
        mLiveLecturerLayout = (LiveLecturerLayout) view.findViewById(R.id.lecturer_layout);
        mLiveLecturerLayout.setLiveLecturer(getLive());
        // Runs after super.onViewCreated, which binds the title layout that enableShare uses.
        enableShare();
        setRemainingTime();
        // The summary opens by itself each time the view is created.
        showLiveSummaryDialog();
    }

    @Override
    public void onDestroyView() {
        // Dismissed and cleared with the view, so the next view creation builds a new dialog.
        if (mLiveSummaryDialog != null && mLiveSummaryDialog.isShowing()) {
            mLiveSummaryDialog.dismiss();
        }
        mLiveSummaryDialog = null;
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.live_player_detail:
                // Toggles the base class's LiveDetailsDialog.
                showLiveDetail();
                break;

        }
    }


}
