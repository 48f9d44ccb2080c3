/*
 * Binds GroupBean items into group_list_item rows. CommonAdapter gets a GroupHolder from
 * onCreateView and fills it in onBindView with the group's name, its formatted topic count and its
 * logo, and it switches two icons by the isMember and type strings.
 */
package com.evberio.clm.ui.learninggroup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.imageloader.ImageLoaderManager;

import java.util.List;

public class GroupAdapter extends CommonAdapter<GroupBean> {

	/**
	 * Both constructor arguments use the same drawable.
	 */
	private ImageLoaderManager.ImageConfig mImageConfig = new ImageLoaderManager.ImageConfig(R.drawable.tutor_defalut, R.drawable.tutor_defalut);


    /**
     * 构造方法
     */
    public GroupAdapter(Context context, List<GroupBean> newDatas) {
        super(context, newDatas);
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, GroupBean newData) {
    	// A null item writes nothing into the holder.
    	if (null != newData) {
    		GroupHolder temp = (GroupHolder) holder;
            temp.tv_title.setText(newData.name);
            // threadCount is the format argument of the string resource, e.g. 12 fills its
            // placeholder with 12.
            temp.tv_topicnum.setText(getResources().getString(R.string.group_topic_number, newData.threadCount));
            ImageLoaderManager.getInstance().displayImage(temp.iv_left, newData.logoURL, mImageConfig);

            // Visible only for the exact string "0"; a null isMember is treated as not "0", and
            // INVISIBLE keeps the icon's space in the row.
            if ("0".equals(newData.isMember)) {
                temp.iv_right.setVisibility(View.VISIBLE);
            } else {
                temp.iv_right.setVisibility(View.INVISIBLE);
            }

            // GONE, unlike INVISIBLE above, removes the icon's space when type is not "P".
            if ("P".equals(newData.type)) {
                temp.iv_icon.setVisibility(View.VISIBLE);
            } else {
                temp.iv_icon.setVisibility(View.GONE);
            }
    	}
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        GroupHolder groupHolder = new GroupHolder(this,inflater(R.layout.group_list_item,null));
        return groupHolder;
    }

}
