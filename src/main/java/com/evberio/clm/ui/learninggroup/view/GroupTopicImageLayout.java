/*
 * A RelativeLayout that shows a topic's images. It finds the image container and the image-count
 * label in onFinishInflate. setImageList passes both views, with the topic, to
 * LearningGroupHelper.setTopicImages, which fills them.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;

public class GroupTopicImageLayout extends RelativeLayout {

    private ViewGroup mImageLayout;
    private TextView mImageNumberView;

    public GroupTopicImageLayout(Context context) {
        super(context);
    }

    public GroupTopicImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupTopicImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageNumberView = (TextView) findViewById(R.id.tv_topic_picnum);
        mImageLayout = (ViewGroup) findViewById(R.id.img_layout);
    }

    public void setImageList(TopicBean topicBean) {
        // Needs onFinishInflate to have run, or both views passed here are still null; the third
        // argument is always passed as null.
        LearningGroupHelper.setTopicImages(getContext(), mImageLayout, null, topicBean, mImageNumberView);
    }
}
