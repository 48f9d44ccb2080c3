/*
 * Binds each LearnBean to a row of the learning list, choosing the name, icon, status text and
 * colours from the activity type and the user's status. onCreateView inflates the row layout and
 * caches its views in a SelfStudyHolder, and onBindView casts the holder back, so both must agree
 * on that type. Course rows ("F") get a tag image in front of the name and are greyed out when the
 * course is unavailable. Task rows ("T") get a task icon and a completed or failed status. Rows
 * are recycled, so every bind sets each holder view again.
 */
package com.evberio.clm.ui.selfstudy.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.task.entity.LearnBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.task.TaskUiHelp;
import com.evberio.imageloader.AsyncLoaderImageView;

import java.util.List;

/**
 * 我的学习适配器
 */
public class SelfStudyAdapter extends CommonAdapter<LearnBean> {

    /**
     * Prepended to course names; the indices 0 and 1 passed with it cover its '#'.
     */
    private static final String PREFIX_STR = "# ";
    private Resources mResources;
    /**
     * Bounds of the course tag drawable, built once from dimension resources and reused for every
     * row; the width uses getDimensionPixelSize, which rounds, and the height
     * getDimensionPixelOffset, which truncates.
     */
    private final Rect mDrawableRect;

    public SelfStudyAdapter(Context context, List<LearnBean> studies) {
        super(context, studies);
        this.mResources = getResources();
        this.mDrawableRect = new Rect(0, 0, getResources()
                .getDimensionPixelSize(R.dimen.my_study_tag_width),
                getResources().getDimensionPixelOffset(R.dimen.my_study_tag_height));
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, LearnBean learn) {
        LearnBean.Activity activity = learn.getActivity();
        // Rows whose activity is null are cleared, so a recycled row shows no previous item.
        if (activity == null) {
            SelfStudyHolder h = (SelfStudyHolder) holder;
            h.nameTextView.setText("");
            h.timeTextView.setText("");
            h.fromTextView.setVisibility(View.GONE);
            h.courseStatusLayer.setVisibility(View.GONE);
            h.statusImageView.setImageResource(0);
            h.statusTextView.setText("");
        } else {
            SelfStudyHolder h = (SelfStudyHolder) holder;
            TaskUiHelp.setAssignText(getContext(), h.fromTextView, activity.assignName);
            CharSequence text = activity.name;
            h.timeTextView.setText(learn.getReceiveDate());

            TextView statusTextView = h.statusTextView;
            // Defaults for a row of any other type are a plain name, a visible source line and no
            // status icon or text. tintColor is a resolved colour int and stays 0 only where
            // statusString stays empty; textColor is a resource id that is resolved when applied.
            int fromVisibility = View.VISIBLE;
            // Reset on every bind because a recycled row may still show the layer from an
            // unavailable course.
            h.courseStatusLayer.setVisibility(View.GONE);
            int tintColor = 0;
            String statusString = "";
            int iconId = 0;
            int textColor = R.color.light_black;
            switch (activity.activityType) {
                case "F": {
                    CourseStatus courseStatus = activity.course.courseStatus;
                    h.imgView.setImageUrl(activity.logoPath);

                    text = SpannedUtils.createImageSpanned(PREFIX_STR + text, getResources().getDrawable(
                            courseStatus.isAvailable() ? R.drawable.icon_self_study : R.drawable.icon_self_study_disable), mDrawableRect, 0, 1);

                    // Status "C" means complete; any other value counts as in progress, with the
                    // progress rate and "%" passed as format arguments, e.g. 40 and "%".
                    if ("C".equals(learn.getUserActStatus())) {
                        iconId = R.drawable.study_success;
                        statusString = mResources.getString(R.string.my_study_status_complete);
                        tintColor = mResources.getColor(R.color.my_study_font_color_succeeded);
                    } else {
                        iconId = R.drawable.study_ing;
                        statusString = mResources.getString(R.string.my_study_status_doing, learn.getProgressRate(), "%");
                        tintColor = mResources.getColor(R.color.my_study_font_color_ing);
                    }

                    // An unavailable course shows its status message over the row and greys the
                    // name, time and status, overriding the tint chosen above.
                    if (!courseStatus.isAvailable()) {
                        h.courseStatusLayer.setVisibility(View.VISIBLE);
                        h.courseStatusLayer.setText(courseStatus.getStatusMsg());
                        tintColor = mResources.getColor(R.color.gray_c);
                        textColor = R.color.gray_c;
                    }
                    // Course rows hide the source line that setAssignText filled in.
                    fromVisibility = View.GONE;

                    break;
                }
                case "T": {
                    h.courseStatusLayer.setVisibility(View.GONE);
                    TaskUiHelp.setStudyTaskIcon(h.imgView, String.valueOf(text));
                    fromVisibility = View.VISIBLE;
                    // Only "C" and "F" set a status; any other value leaves no icon and empty
                    // status text.
                    switch (learn.getUserActStatus()) {
                        case "C":
                            statusString = mResources.getString(R.string.my_study_status_complete);
                            tintColor = mResources.getColor(R.color.my_study_font_color_succeeded);
                            iconId = R.drawable.study_success;
                            break;
                        case "F":
                            statusString = mResources.getString(R.string.my_study_status_failed);
                            tintColor = mResources.getColor(R.color.my_study_font_color_failed);
                            iconId = R.drawable.study_failed;
                            break;
                    }
                }
            }
            // Applied after the switch so every branch, unknown types included, writes each of
            // these views.
            h.nameTextView.setText(text);
            h.fromTextView.setVisibility(fromVisibility);
            h.statusImageView.setImageResource(iconId);
            h.nameTextView.setTextColor(mResources.getColor(textColor));
            h.timeTextView.setTextColor(mResources.getColor(textColor));
            statusTextView.setTextColor(tintColor);
            statusTextView.setText(statusString);
        }
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        View view = View.inflate(getContext(), R.layout.item_my_selfstudy, null);
        SelfStudyHolder holder = new SelfStudyHolder(view);
        return holder;
    }

    class SelfStudyHolder extends ViewHolder {

        public TextView nameTextView;
        public TextView fromTextView;
        public TextView timeTextView;
        public TextView statusTextView;
        public ImageView statusImageView;
        public AsyncLoaderImageView imgView;
        public TextView courseStatusLayer;

        public SelfStudyHolder(View view) {
            super(view);
            nameTextView = (TextView) view.findViewById(R.id.item_my_selfstudy_name);
            fromTextView = (TextView) view.findViewById(R.id.item_my_selfstudy_from);
            timeTextView = (TextView) view.findViewById(R.id.item_my_selfstudy_time);
            statusTextView = (TextView) view.findViewById(R.id.item_my_selfstudy_status_tv);
            imgView = (AsyncLoaderImageView) view.findViewById(R.id.item_my_selfstudy_iv);
            statusImageView = (ImageView) view.findViewById(R.id.item_my_selfstudy_status_iv);
            courseStatusLayer = (TextView) view.findViewById(R.id.status_layer_view);
        }
    }

}
