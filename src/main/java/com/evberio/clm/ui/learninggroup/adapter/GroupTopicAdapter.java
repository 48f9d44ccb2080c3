/*
 * Lists the topics of a learning group. Each row is a GroupTopicItemHolder that draws its
 * TopicBean through setGroupTopicInfo. Each new holder also gets the GroupBean most recently
 * stored by setGroupDetail. That detail is handed over only when a holder is created, so call
 * setGroupDetail before rows are built; holders made earlier keep whatever value they received.
 */
package com.evberio.clm.ui.learninggroup.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.learninggroup.view.GroupTopicItemHolder;

public class GroupTopicAdapter extends CommonAdapter<TopicBean> {

    private GroupBean mGroupDetail;

    public GroupTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getPicNum(TopicBean item) {
        // The image list size is counted only when LearningGroupHelper.hasPic confirms pictures;
        // otherwise the count is 0.
        return LearningGroupHelper.hasPic(item) ? item.images.size() : 0;
    }

    public boolean isStick(TopicBean topicBean) {
        return "Y".equals(topicBean.isStick);
    }

    public boolean islock(TopicBean topicBean) {
        return "L".equals(topicBean.status);
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, TopicBean item) {
        GroupTopicItemHolder itemHolder = (GroupTopicItemHolder) holder;

        itemHolder.setGroupTopicInfo(item);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        GroupTopicItemHolder holder = new GroupTopicItemHolder(getContext());
        holder.setGroupDetail(mGroupDetail);
        return holder;
    }

    public void setGroupDetail(GroupBean groupBean) {
        mGroupDetail = groupBean;
    }
}
