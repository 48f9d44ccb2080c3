package com.evberio.clm.service.tutor.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.service.tutor.entity.TutorCategoryBean;

import java.util.List;

/**
 * Every call returns at once and gives its result only through the callback passed in.
 */
public interface ITutorBiz {

    /**
     * id selects a single tutoring item; the result is returned as a TutorBean.
     */
    public void getTutorDetails(long id, ResponseCallback<TutorBean> callback);

    /**
     * 获取教学任务类别列表
     * @param id 上级类别ID
     * @param callback
     */
    public void getTutorCategoriesList(long id, ResponseCallback<List<TutorCategoryBean>> callback);


    /**
     * 获取辅导答疑
     * @param pageNo 页码
     * @param pageSize size
     * @param key  搜索关键字
     * @param state 状态
     * @param categoryId 类别ID
     * @param callback
     */
    public void getTutorList(int pageNo, int pageSize, String key, String state, long categoryId, PageResponseCallback<TutorBean> callback);


}
