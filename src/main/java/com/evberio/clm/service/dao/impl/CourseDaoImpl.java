/*
 * Maps course beans to and from stored course rows grouped by search type and origin type, and
 * looks up a single course by id and origin. Saving a list replaces the whole group: rows for that
 * search type and origin are deleted, then each bean is inserted as a new row. The id is stored as
 * a string and converted back to a long with CastUtil on read.
 */
package com.evberio.clm.service.dao.impl;

import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.service.dao.BaseDao;
import com.evberio.clm.service.dao.ICourseDao;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.db.CourseEntity;

import java.util.ArrayList;
import java.util.List;

public class CourseDaoImpl extends BaseDao<CourseEntity> implements ICourseDao {

    /**
     * Group key for list reads and for the delete before a save; values go in the same order,
     * search type first.
     */
    private static final String[] COLUMNS = {"searchType", "originType"};

    public CourseDaoImpl() {

    }

    @Override
    public CourseBean getCourse(long id, String originType) {
        CourseBean course = null;
        // The id is matched in its string form, the same form saveCourseList stores.
        CourseEntity courseEntity = getObject(new String[]{"id", "originType"}, new Object[]{String.valueOf(id), originType});
        if (courseEntity != null) {
            course = new CourseBean();
            course.setId(CastUtil.string2Long(courseEntity.id));
            course.setOriginType(courseEntity.originType);
            course.setImgPath(courseEntity.imgUrl);
            course.setName(courseEntity.name);
            course.setGrade(courseEntity.grade);
            course.setCategoryName(courseEntity.categoryName);
            course.setReleaseDate(courseEntity.releaseDate);
        }

        return course;
    }

    @Override
    public List<CourseBean> getCourseList(String searchType, String originType) {
        List<CourseEntity> dbList = getList(COLUMNS, new Object[]{searchType, originType});
        // Unlike getCourse, this never returns null: no matches gives an empty list.
        List<CourseBean> data = new ArrayList<CourseBean>();
        if (dbList != null && dbList.size() > 0) {
            for (CourseEntity course : dbList) {
                CourseBean coursebean = new CourseBean();
                coursebean.setId(CastUtil.string2Long(course.id));
                coursebean.setOriginType(course.originType);
                coursebean.setImgPath(course.imgUrl);
                coursebean.setName(course.name);
                coursebean.setGrade(course.grade);
                coursebean.setCategoryName(course.categoryName);
                coursebean.setReleaseDate(course.releaseDate);
                data.add(coursebean);
            }
        }
        return data;
    }

    @Override
    public void saveCourseList(List<CourseBean> data, String origintype, String searchType) {
        // An empty list still runs the delete and clears the group; only a null list leaves it
        // untouched.
        if (data != null) {
            //存储之前先删除旧的原记录
            delete(COLUMNS, new Object[]{searchType, origintype});

            for (CourseBean course : data) {
                CourseEntity course1 = new CourseEntity();
                // Stored as text: id 42 becomes "42" and is read back through
                // CastUtil.string2Long.
                course1.id = String.valueOf(course.getId());
                course1.name = course.getName();
                course1.categoryName = course.getCategoryName();
                // Type, description and learn status are stored but are not copied back into beans
                // by either read method.
                course1.courseType = course.getType();
                course1.originType = origintype;
                course1.grade = course.getGrade();
                course1.desc = course.getDescription();
                course1.imgUrl = course.getImgPath();
                course1.releaseDate = course.getReleaseDate();
                course1.learnStatus = course.getLearnStatus();
                course1.searchType = searchType;
                saveObject(course1);
            }

        }
    }
}
