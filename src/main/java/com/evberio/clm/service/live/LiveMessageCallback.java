package com.evberio.clm.service.live;

import com.evberio.clm.service.live.entity.LiveMessage;

/**
 * Receives the messages of the live room the manager has entered.
 */
public interface LiveMessageCallback {

    void onLiveMessage(LiveMessage liveMessage);
}
