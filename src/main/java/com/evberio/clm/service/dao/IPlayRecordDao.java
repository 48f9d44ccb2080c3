package com.evberio.clm.service.dao;

import com.evberio.clm.service.resource.entity.PlayRecordBean;

import java.util.List;

/**
 * Local play records, kept until they are synced with the server.
 */
public interface IPlayRecordDao {

    List<PlayRecordBean> getNoSyncPlayRecordList(long userId);

    PlayRecordBean getPlayRecord(long userId, long resourceId, long chapterId, String crsSource);

    void savePlayRecord(PlayRecordBean playRecord);

    void updateLocalRecordSyncStatus(long userId, PlayRecordBean playRecord);
}
