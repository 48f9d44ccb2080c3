/*
 * Shows one live chat message: the TextView is looked up once, and setMessage fills it with text
 * from LiveMessageHelper using the view's context.
 */
package com.evberio.clm.ui.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.live.entity.LiveMessage;
import com.evberio.clm.ui.live.LiveMessageHelper;

public class LiveMessageListHolder extends RecyclerView.ViewHolder {

    private TextView messageText;

    public LiveMessageListHolder(View itemView) {
        super(itemView);
        messageText = (TextView) itemView.findViewById(R.id.message_text);
    }

    public void setMessage(LiveMessage message) {
        CharSequence text = LiveMessageHelper.buildLiveMessageText(messageText.getContext(), message);
        messageText.setText(text);
    }
}
