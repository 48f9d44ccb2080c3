/*
 * Adapts a list of LiveMessage entries to a RecyclerView, inflating one live_message_list_item per
 * holder and binding each position's entry through setMessage.
 */
package com.evberio.clm.ui.live.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.live.entity.LiveMessage;
import com.evberio.clm.ui.base.BaseRecyclerAdapter;

import java.util.List;

public class LiveMessageListRecyclerAdapter extends BaseRecyclerAdapter<LiveMessageListHolder,LiveMessage> {

    public LiveMessageListRecyclerAdapter(Context context, List<LiveMessage> datas) {
        super(context, datas);
    }

    @Override
    public LiveMessageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item layout params without adding it to
        // the list yet.
        return new LiveMessageListHolder(mInflater.inflate(R.layout.live_message_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveMessageListHolder holder, int position) {
        holder.setMessage(getItem(position));
    }
}
