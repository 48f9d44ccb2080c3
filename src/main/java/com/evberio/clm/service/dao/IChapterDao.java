/*
 * Reads, saves and updates cached chapter lists, each keyed by a course id together with an origin
 * type.
 */
package com.evberio.clm.service.dao;

import com.evberio.clm.service.resource.entity.ChapterBean;

import java.util.List;

/**
 * Cached chapter lists of a course.
 */
public interface IChapterDao {

    List<ChapterBean> getChapterList(long courseId, String originType);

    void saveChapterList(List<ChapterBean> data, long courseId, String originType);

    /**
     * Changes the learn status of one entry, picked by courseId, id and originType together.
     */
    void updateLearnStatus(long courseId, long id, String originType, String learnStatus);
}
