package com.evberio.clm.ui.live;

/**
 * Implemented by the activity hosting the live fragments, so they can report state changes of the
 * live lesson back to it.
 */
public interface LiveProxy {

    /**
     * The lecturer has paused the live (state 3).
     */
    void disableLive();

    /**
     * The live has ended (state 4).
     */
    void finishLive();

    /**
     * The live is playing again after a pause (state 1).
     */
    void recoveryLive();

    /**
     * The room password was entered correctly, or the room has none.
     */
    void onInputPasswordComplete();
}
