/*
 * Holds the sequence and title views of one chapter row in the player list.
 */
package com.evberio.clm.ui.course.view;

import android.view.View;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

class PlayerHolder extends ViewHolder {

    TextView sequence;
    TextView mediaName;
    /**
     * Keeps the owning adapter so the holder can reach it later. Nothing shown here reads it.
     */
    final PlayerListAdapter adapter;

    public PlayerHolder(PlayerListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        sequence = (TextView) itemView.findViewById(R.id.sequence_view);
        mediaName = (TextView) itemView.findViewById(R.id.player_media_name);
    }
}
