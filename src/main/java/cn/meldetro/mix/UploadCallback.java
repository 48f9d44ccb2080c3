/*
 * Receives the result of a batch location upload and keeps the records that were sent. On a result
 * it builds a summary text with the record count and the server's message.
 */
package cn.meldetro.mix;

import cn.meldetro.ctrl.module.RpBase;
import cn.meldetro.ctrl.module.RqUploadLocation;

/**
 * The LocationTracker argument is accepted but not stored.
 */
final class UploadCallback implements RequestCallback {
    private final RqUploadLocation[] locations;

    UploadCallback(LocationTracker locationTracker, RqUploadLocation[] locations) {
        this.locations = locations;
    }

    @Override
    public final void onUploadResult(RpBase request, int errorCode, String message) {
        // The text reads, in English, "Uploaded N business-card coordinates, result: " followed by
        // the message. It is built and then discarded.
        new StringBuilder("上传").append(this.locations.length).append("个名片坐标,结果:").append(message);
    }
}
