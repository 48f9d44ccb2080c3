/*
 * Shows the screen for a live that has ended: lecturer photo and name, course title, watch and
 * like counts with the numbers highlighted, a barcode, and a back button that finishes the
 * activity. onLoadView inflates the layout. onViewCreated lets the base class set up the title
 * bar, binds the views and then fills them from getLive through setLiveFinish.
 */
package com.evberio.clm.ui.live.frament;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.live.LiveHelper;
import com.evberio.clm.ui.live.view.LiveBarcodeView;

/**
 * 包名 com.evberio.clm.ui.live.frament
 * 描述 直播已经结束
 */
public class LiveFinishFragment extends AbstractLiveFragment implements View.OnClickListener {

    private TextView mLiveWatchNumber;

    private TextView mLiveLikeNumber;

    private ImageView mLecturerHeader;

    private TextView mLecturerName;

    private TextView mLiveCourseStyle;

    private LiveBarcodeView mLiveBarcodeView;

    private Button mLiveGoBack;

    private void setLiveFinish(Live live) {
        LiveHelper.loadLiveLecturerHeader(mLecturerHeader, live.photoPath);
        LiveHelper.setLiveCourseTitle(mLiveCourseStyle, live.title);
        mLecturerName.setText(live.teacherName);
        // The counts are turned into text so the same string can be both formatted into the
        // sentence and located in it for styling.
        setLiveOnlineWatchNumber(String.valueOf(live.watchTimes));
        setLiveLikeNumber(String.valueOf(live.likeNum));
        mLiveBarcodeView.showBarcode(live);
    }


    /**
     * Formats the like count into its string resource and then styles the number inside it.
     */
    private void setLiveLikeNumber(String liveLikeNumber) {
        setTextSpanned(mLiveLikeNumber, getString(R.string.live_like_number_text, liveLikeNumber), liveLikeNumber,
                R.dimen.live_like_number_text_size, R.color.live_like_number_color);
    }


    private void setLiveOnlineWatchNumber(String liveOnlineWatchNumber) {

        setTextSpanned(mLiveWatchNumber, getString(R.string.live_watch_number_text, liveOnlineWatchNumber), liveOnlineWatchNumber,
                R.dimen.live_watch_number_text_size, R.color.live_watch_number_text_color);
    }

    /**
     * Styles the first occurrence of replacementText within sourceText. For a text such as
     * "Watched 120 times" with "120", the span covers indices 8 to 11. If the number also appears
     * earlier in the template, that earlier copy is the one styled. The text must contain
     * replacementText, since an index of -1 makes setSpan throw.
     */
    private void setTextSpanned(TextView textView, String sourceText, String replacementText, int sizeId, int colorId) {
        Resources resources = getResources();
        SpannableString spannableString = new SpannableString(sourceText);
        int indexOf = spannableString.toString().indexOf(replacementText);
        int lastIndexOf = indexOf + replacementText.length();
        spannableString.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(sizeId)), indexOf, lastIndexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(resources.getColor(colorId)), indexOf, lastIndexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_finish_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips all binding when isFragmentDestroy reports true for this fragment.
        if (LiveFinishFragment.this.isFragmentDestroy(this)) {
            return;
        }
        mLiveWatchNumber = (TextView) view.findViewById(R.id.live_watch_number);
        mLiveLikeNumber = (TextView) view.findViewById(R.id.like_number);
        mLecturerHeader = (ImageView) view.findViewById(R.id.lecturer_header_img);
        mLecturerName = (TextView) view.findViewById(R.id.lecturer_name);
        mLiveCourseStyle = (TextView) view.findViewById(R.id.live_course_style);
        mLiveBarcodeView = (LiveBarcodeView) view.findViewById(R.id.barcode_layout);
        mLiveGoBack = (Button) view.findViewById(R.id.live_goback);
        mLiveGoBack.setOnClickListener(this);
        setLiveFinish(getLive());
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled here, and it closes the whole activity.
        switch (v.getId()) {
            case R.id.live_goback:
                getActivity().finish();
                break;
        }
    }

}
