package com.evberio.clm.service.dao;

import com.evberio.clm.service.resource.entity.CourseBean;

import java.util.List;

/**
 * Cached course lists, per search type and origin type.
 */
public interface ICourseDao {

    CourseBean getCourse(long id, String originType);

    List<CourseBean> getCourseList(String searchType, String originType);

    void saveCourseList(List<CourseBean> data, String originType, String searchType);
}
