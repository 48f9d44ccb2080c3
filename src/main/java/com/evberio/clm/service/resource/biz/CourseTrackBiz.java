/*
 * Tracks course playback: opening a course, creating and finishing play records, reading a stored
 * record, and pushing unsynced records to the server.
 */
package com.evberio.clm.service.resource.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.PlayRecordBean;

public interface CourseTrackBiz {
    void createPlayRecord(PlayRecordBean playRecordBean, ResponseCallback<String> callback);

    PlayRecordBean getPlayRecord(long crsId, long charterId, String attempId);

    void openCourse(long crsId, String crsSource, String source, ResponseCallback<PlayRecordBean> callback);

    void syncPlayRecord();

    void updateCoursePlay(PlayRecordBean playRecord, ResponseCallback<Void> callback);
}
