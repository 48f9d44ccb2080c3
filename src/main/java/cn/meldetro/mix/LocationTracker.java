/*
 * Pairs location fixes with queued location records for upload. Each fix from LocationFetcher is
 * written into the current record and raises flag 1. When the BooleanFlags listener later reports
 * a finished state, each queued record is stamped with the current coordinates and the batch is
 * sent through the session's api. The queue is then emptied.
 */
package cn.meldetro.mix;

import cn.meldetro.ctrl.module.RqUploadLocation;

public final class LocationTracker implements LocationCallback, FlagListener {
    public LocationQueue pendingLocations;

    private MkxCore session;

    public BooleanFlags timer;

    public LocationFetcher locator;

    public LocationTracker(MkxCore session) {
        this.locator = null;
        this.session = session;
        this.pendingLocations = new LocationQueue();
        // Two flags, all cleared at the start. Flag 1 is raised on each location fix, and this
        // object receives the flag state changes.
        this.timer = new BooleanFlags(this, 2);
        this.timer.setAll(false);

        this.locator = new LocationFetcher(session.context, this);
    }

    @Override
    public final void onLocationChanged(double longitude, double latitude) {
        // The current record is changed in place, so each new fix overwrites the previous one.
        RqUploadLocation rqUploadLocation = this.pendingLocations.current;
        rqUploadLocation.longitude = longitude;
        rqUploadLocation.latitude = latitude;
        this.pendingLocations.current = rqUploadLocation;
        this.timer.set(1, true);
    }

    @Override
    public final void onStateChanged(boolean finished) {
        if (finished) {
            RqUploadLocation pending = this.pendingLocations.current;
            RqUploadLocation[] queuedLocations = this.pendingLocations.queued;
            // The batch is sent only when records are waiting and the current longitude is above
            // zero. A missing fix, with longitude 0, therefore sends nothing.
            if (queuedLocations != null && queuedLocations.length > 0) {
                if (pending.longitude > 0) {
                    for (RqUploadLocation rqUploadLocation : queuedLocations) {
                        rqUploadLocation.longitude = pending.longitude;
                        rqUploadLocation.latitude = pending.latitude;
                    }
                    this.session.api.uploadLocations(queuedLocations, new UploadCallback(this, queuedLocations));
                }
            }
            // The queue is replaced with an empty array whether or not an upload happened, so
            // records not sent are discarded.
            this.pendingLocations.queued = new RqUploadLocation[0];
        }
    }
}
