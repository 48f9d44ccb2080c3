/*
 * Converts between the chapter beans used by callers and chapter rows stored through BaseDao,
 * grouped by course id and origin type. Reads copy each stored row into a new bean. Writes first
 * delete every row for the course and origin, then update or insert each chapter by its id. Learn
 * status can be changed on a single stored chapter.
 */
package com.evberio.clm.service.dao.impl;

import com.evberio.clm.service.dao.BaseDao;
import com.evberio.clm.service.dao.IChapterDao;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.db.ChapterEntity;

import java.util.ArrayList;
import java.util.List;

public class ChapterDaoImpl extends BaseDao<ChapterEntity> implements IChapterDao {

    /**
     * Filter columns shared by the list read and the bulk delete; values go in the same order,
     * course id as a string and then origin type.
     */
    private static final String[] COLUMNS = {"crsId", "originType"};

    public ChapterDaoImpl() {
    }

    @Override
    public List<ChapterBean> getChapterList(long courseId, String originType) {
        // Stays null when nothing is stored, so callers get null rather than an empty list.
        List<ChapterBean> data = null;
        List<ChapterEntity> dbData = getList(COLUMNS, new Object[]{String.valueOf(courseId), originType});
        if(dbData != null && !dbData.isEmpty()){
            data = new ArrayList<ChapterBean>();
            for(int i = 0, size = dbData.size(); i < size; i++){
                ChapterBean chapter = new ChapterBean();
                ChapterEntity chapterEntity = dbData.get(i);
                chapter.setId(chapterEntity.getId());
                chapter.setItemTitle(chapterEntity.getItemTitle());
                chapter.setItemUrl(chapterEntity.getItemUrl());
                chapter.setCrsId(chapterEntity.getCrsId());
                chapter.setItemNum(chapterEntity.getItemNum());
                chapter.setParentNum(chapterEntity.getParentNum());
                // The entity's learn status maps to the bean's lesson status, and saveChapterList
                // maps it back the other way.
                chapter.setLessonStatus(chapterEntity.getLearnStatus());
                chapter.setContentType(chapterEntity.getContentType());
                chapter.setSectionType(chapterEntity.getSectionType());
                data.add(chapter);
            }
        }
        return data;
    }

    @Override
    public void saveChapterList(List<ChapterBean> data, long courseId, String originType) {
        // A null or empty list returns at once, so the existing rows for the course are not
        // deleted.
        if(data != null && data.size() > 0){
            //如果已存在该课程的章节信息，则先删除
            delete(COLUMNS, new Object[]{String.valueOf(courseId), originType});

            //保存章节信息
            for(int i = 0, size = data.size(); i < size; i++){
                ChapterBean chapter = data.get(i);
                ChapterEntity chapterEntity = new ChapterEntity();
                chapterEntity.setId(chapter.getId());
                // Origin type comes from the argument, not the bean, so every saved row carries
                // the same origin that the delete above used.
                chapterEntity.setOriginType(originType);
                chapterEntity.setItemTitle(chapter.getItemTitle());
                chapterEntity.setItemNum(chapter.getItemNum());
                chapterEntity.setParentNum(chapter.getParentNum());
                chapterEntity.setItemUrl(chapter.getItemUrl());
                chapterEntity.setCrsId(chapter.getCrsId());
                chapterEntity.setLearnStatus(chapter.getLessonStatus());
                chapterEntity.setContentType(chapter.getContentType());
                chapterEntity.setSectionType(chapter.getSectionType());

                // Looks up by id alone, not by course or origin, so a chapter id already stored
                // under another course or origin is updated in place rather than inserted again.
                ChapterEntity oldChapter = getObject(new String[]{"id"}, new Object[]{String.valueOf(chapterEntity.getId())});
                if(oldChapter != null){
                    //存在更新
                    updateObject(chapterEntity);
                }else{
                    //不存在保存
                    saveObject(chapterEntity);
                }
            }
        }
    }

    @Override
    public void updateLearnStatus(long courseId, long id, String originType, String learnStatus) {
        // Does nothing if no row matches all three values.
        ChapterEntity chapterEntity = getObject(new String[]{"crsId", "id", "originType"}, new Object[]{courseId, id, originType});
        if(chapterEntity != null){
            chapterEntity.setLearnStatus(learnStatus);
            updateObject(chapterEntity);
        }
    }
}
