package com.evberio.clm.service.sync;

import android.app.IntentService;
import android.content.Intent;

import com.evberio.clm.service.resource.biz.CourseTrackBizImpl;

/**
 * Uploads the play records made offline. onHandleIntent runs on the service's worker thread, so
 * the request is made synchronously there.
 */
public class SyncPlayRecordsService extends IntentService {

    public SyncPlayRecordsService() {
        super("SyncPlayRecordsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CourseTrackBizImpl.getInstance().syncPlayRecord();
    }
}
