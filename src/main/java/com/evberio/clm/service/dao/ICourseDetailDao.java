package com.evberio.clm.service.dao;

import com.evberio.clm.service.resource.entity.CourseBean;

/**
 * Cached course details, stored as the server's JSON.
 */
public interface ICourseDetailDao {

    CourseBean getCourseDetail(long id, String originType);

    void saveCourseDetail(long id, String originType, String data);
}
