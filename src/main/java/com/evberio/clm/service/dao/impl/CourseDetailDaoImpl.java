/*
 * Keeps one course detail per course id and origin type as a raw JSON string, and rebuilds a
 * CourseBean from it with Gson on read. Saving looks up the existing row by the same two columns
 * and then either updates it under the found row's id or inserts a new row.
 */
package com.evberio.clm.service.dao.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberio.clm.service.dao.BaseDao;
import com.evberio.clm.service.dao.ICourseDetailDao;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.db.CourseDetailEntity;

import java.lang.reflect.Type;

public class CourseDetailDaoImpl extends BaseDao<CourseDetailEntity> implements ICourseDetailDao {

    private static final String[] COLUMNS = {"crsId", "originType"};

    public CourseDetailDaoImpl(){
    }

    @Override
    public CourseBean getCourseDetail(long id, String originType) {
        CourseBean course = null;
        CourseDetailEntity detail = getObject(COLUMNS, new Object[]{id, originType});
        if(detail != null){
            Gson gson = new Gson();
            Type type = new TypeToken<CourseBean>() {
            }.getType();
            // Bean fields missing from the stored JSON keep Gson defaults; origin type is then
            // overwritten from the argument below.
            course = gson.fromJson(detail.getDetailData(), type);
        }

        if(course != null){
            course.setOriginType(originType);
        }

        return course;
    }

    @Override
    public void saveCourseDetail(long id, String originType, String data) {
        CourseDetailEntity detail = new CourseDetailEntity();
        detail.setCrsId(id);
        detail.setOriginType(originType);
        detail.setDetailData(data);
        updateObject(detail);

        CourseDetailEntity detail1 = getObject(COLUMNS, new Object[]{id, originType});
        if(detail1 != null){
            //更新
            detail.setId(detail1.getId());
            updateObject(detail);
        }else{
            //保存
            saveObject(detail);
        }
    }


}
