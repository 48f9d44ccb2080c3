/*
 * Holds the latest fix and an array of coordinates waiting to be sent.
 */
package cn.meldetro.mix;

import cn.meldetro.ctrl.module.RqUploadLocation;

/**
 * The latest fix and the coordinates waiting for it.
 */
public final class LocationQueue {
    public RqUploadLocation current = new RqUploadLocation();

    public RqUploadLocation[] queued = new RqUploadLocation[0];

    public final void add(RqUploadLocation location) {
        // Each add builds a new array one slot longer and copies the old entries, so anyone
        // holding the previous queued array keeps the old contents.
        RqUploadLocation[] grown = new RqUploadLocation[queued.length + 1];
        System.arraycopy(queued, 0, grown, 0, queued.length);
        grown[queued.length] = location;
        queued = grown;
    }
}
