/*
 * Callback that MessageObserver invokes, with no arguments, each time notifyMessageReadChange
 * runs.
 */
package com.evberio.clm.ui.message;

public interface OnMessageReadChangeListener {

    void onMessageRead();
}
