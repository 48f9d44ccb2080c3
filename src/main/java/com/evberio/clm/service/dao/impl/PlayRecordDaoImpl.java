/*
 * Keeps local playback records, one per user, resource, chapter and course source, and tracks with
 * an isSyncServer flag of 1 or 0 whether each has been synced to the server. Saving looks up the
 * record by that four-part key, creates a blank row if none exists, then copies every field onto
 * it and updates it with the current time. Unsynced records can be listed per user, and marking a
 * record synced sets its flag to 1.
 */
package com.evberio.clm.service.dao.impl;

import com.evberio.clm.service.dao.BaseDao;
import com.evberio.clm.service.dao.IPlayRecordDao;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.resource.entity.db.PlayRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordDaoImpl extends BaseDao<PlayRecordEntity> implements IPlayRecordDao {

    /**
     * Four-part key for lookup, save and sync update; values must be passed in this same order.
     */
    private static final String[] COLUMNS = {"userId", "resourceId", "chapterId", "crsSource"};

    public PlayRecordDaoImpl(){
    }
    @Override
    public List<PlayRecordBean> getNoSyncPlayRecordList(long userId) {
        // Never null: with no unsynced rows the list comes back empty.
        List<PlayRecordBean> data = new ArrayList<PlayRecordBean>();

        // 0 in isSyncServer means not yet synced; savePlayRecord writes 0 when the bean reports it
        // unsynced, and updateLocalRecordSyncStatus writes 1.
        List<PlayRecordEntity> dbList = getList(new String[]{"userId","isSyncServer"}, new Object[]{userId,0});
        if(dbList != null && dbList.size() > 0){
            for(PlayRecordEntity record : dbList){
                PlayRecordBean playRecord = new PlayRecordBean();
                // User id and the sync flag are not copied, so returned beans keep their default
                // values for those fields.
                playRecord.setChapterId(record.getChapterId());
                playRecord.setCrsSource(record.getCrsSource());
                playRecord.setCrsType(record.getCrsType());
                playRecord.setLessonStatus(record.getLessonStatus());
                playRecord.setLessonLocation(record.getLessonLocation());
                playRecord.setLessonProgress(record.getLessonProgress());
                playRecord.setScoreRaw(record.getScoreRaw());
                playRecord.setSessionTime(record.getSessionTime());
                playRecord.setAttempId(record.getAttempId());
                playRecord.setResourceId(record.getResourceId());
                playRecord.setPlayerUrl(record.getPlayerUrl());
                playRecord.setSource(record.getSource());
                // Record time is the millisecond timestamp stamped on the last save, not a value
                // taken from the bean.
                playRecord.setRecordTime(record.getRecordTime());

                data.add(playRecord);
            }
        }

        return data;
    }

    @Override
    public PlayRecordBean getPlayRecord(long userId, long resourceId, long chapterId, String crsSource) {
        PlayRecordBean record = null;
        // Null when no row matches all four values.
        PlayRecordEntity recordEntity = getObject(COLUMNS, new Object[]{userId, resourceId, chapterId, crsSource});
        if(recordEntity != null){
            record = new PlayRecordBean();
            record.setChapterId(recordEntity.getChapterId());
            record.setCrsSource(recordEntity.getCrsSource());
            record.setCrsType(recordEntity.getCrsType());
            record.setLessonStatus(recordEntity.getLessonStatus());
            record.setLessonLocation(recordEntity.getLessonLocation());
            record.setLessonProgress(recordEntity.getLessonProgress());
            record.setScoreRaw(recordEntity.getScoreRaw());
            record.setSessionTime(recordEntity.getSessionTime());
            record.setAttempId(recordEntity.getAttempId());
            record.setResourceId(recordEntity.getResourceId());
            record.setPlayerUrl(recordEntity.getPlayerUrl());
            record.setSource(recordEntity.getSource());
            record.setRecordTime(recordEntity.getRecordTime());

        }

        return record;
    }

    @Override
    public void savePlayRecord(PlayRecordBean playRecord) {
        PlayRecordEntity recordEntity = getObject(COLUMNS,new Object[]{playRecord.getUserId(), playRecord.getResourceId(), playRecord.getChapterId(), playRecord.getCrsSource()});
        if(recordEntity == null){
            //不存在，则创建并保存
            recordEntity = new PlayRecordEntity();
            // The blank entity is saved first so a row exists; the fields set below reach storage
            // through the updateObject call at the end.
            saveObject(recordEntity);
        }
        recordEntity.setUserId(playRecord.getUserId());
        recordEntity.setChapterId(playRecord.getChapterId());
        recordEntity.setCrsSource(playRecord.getCrsSource());
        recordEntity.setCrsType(playRecord.getCrsType());
        recordEntity.setLessonStatus(playRecord.getLessonStatus());
        recordEntity.setLessonLocation(playRecord.getLessonLocation());
        recordEntity.setLessonProgress(playRecord.getLessonProgress());
        recordEntity.setScoreRaw(playRecord.getScoreRaw());
        recordEntity.setSessionTime(playRecord.getSessionTime());
        recordEntity.setAttempId(playRecord.getAttempId());
        recordEntity.setResourceId(playRecord.getResourceId());
        recordEntity.setPlayerUrl(playRecord.getPlayerUrl());
        recordEntity.setSource(playRecord.getSource());
        recordEntity.setIsSyncServer(playRecord.isSyncServer() ? 1 : 0);
        // Stamped from the current clock on every save, replacing any time the bean carries.
        recordEntity.setRecordTime(System.currentTimeMillis());

        updateObject(recordEntity);
    }

    @Override
    public void updateLocalRecordSyncStatus(long userId, PlayRecordBean playRecord) {
        // The user id comes from the argument rather than from the bean, so the record is matched
        // under the given user.
        PlayRecordEntity recordEntity = getObject(COLUMNS,new Object[]{userId,playRecord.getResourceId(),playRecord.getChapterId(),playRecord.getCrsSource()});
        if(recordEntity != null){
            recordEntity.setIsSyncServer(1);
            updateObject(recordEntity);
        }
    }

}
