/*
 * Process-wide registry of read-state listeners. Components register an
 * OnMessageReadChangeListener, and notifyMessageReadChange calls onMessageRead on each registered
 * one in registration order. The single eagerly created instance guards its list by synchronizing
 * on itself, and the list is created on the first registration.
 */
package com.evberio.clm.ui.message;

import java.util.ArrayList;
import java.util.List;

public class MessageObserver {

    private static MessageObserver sInstance = new MessageObserver();

    private List<OnMessageReadChangeListener> mObserverList;

    private MessageObserver() {
    }

    public static MessageObserver getInstance() {
        return sInstance;
    }

    public void notifyMessageReadChange() {
        synchronized (this) {
            // Listeners run while the lock is held, so another thread's register or unregister
            // waits until every listener has returned.
            if (mObserverList != null && !mObserverList.isEmpty()) {
                for (OnMessageReadChangeListener listener : mObserverList) {
                    listener.onMessageRead();
                }
            }
        }
    }

    public void registerMessageReadListener(OnMessageReadChangeListener listener) {
        synchronized (this) {
            if (mObserverList == null) {
                mObserverList = new ArrayList<OnMessageReadChangeListener>();
            }
            // A null listener and an already registered one are both ignored, so each listener is
            // called at most once per notify. Registered listeners stay referenced until they are
            // unregistered.
            if (listener != null) {
                if (!mObserverList.contains(listener)) {
                    mObserverList.add(listener);
                }
            }
        }
    }

    public void unregisterMessageReadListener(OnMessageReadChangeListener listener) {
        synchronized (this) {
            if (mObserverList != null && !mObserverList.isEmpty()) {
                mObserverList.remove(listener);
            }
        }
    }
}
