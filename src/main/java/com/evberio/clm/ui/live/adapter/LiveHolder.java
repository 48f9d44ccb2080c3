/*
 * Holds the views of one live list row, inflated from live_list_item by the ViewHolder base, and
 * sends clicks on the row to its LiveListAdapter.
 */
package com.evberio.clm.ui.live.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.base.ViewHolder;

class LiveHolder extends ViewHolder {

    final LiveListAdapter adapter;

    /**
     * Set in LiveListAdapter.onBindView so the click handler knows which entry the row shows.
     */
    Live live;

    ImageView liveLogo;

    TextView liveStatus;

    TextView liveTitle;

    TextView liveTeacherName;

    TextView liveOnlineCount;

    ViewGroup liveItem;

    LiveHolder(LiveListAdapter adapter, Context context) {
        super(context, R.layout.live_list_item);
        this.adapter = adapter;
        liveLogo = (ImageView) findViewById(R.id.live_logo);
        liveStatus = (TextView) findViewById(R.id.live_status);
        liveTitle = (TextView) findViewById(R.id.live_title);
        liveTeacherName = (TextView) findViewById(R.id.live_teacher_name);
        liveOnlineCount = (TextView) findViewById(R.id.live_online_count);
        liveItem = (FrameLayout) findViewById(R.id.live_item);
        // All rows share the adapter as listener; the clicked row is identified by the holder
        // stored as the view's tag.
        liveItem.setOnClickListener(adapter);
    }

}
