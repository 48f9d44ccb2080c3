package com.evberio.clm.service.user.biz;

import com.evberio.clm.core.utils.CustomLongSparseArray;
import com.evberio.clm.service.protocol.ResponseCallback;

/**
 * 试用体验业务逻辑
 */
public interface TryoutBiz {

    /**
     * 创建试用账号
     *
     * @param jobId      职位
     * @param phone      手机号
     * @param linkman    联系人
     * @param cmpScaleId 公司规模
     * @param cmpName    公司名称
     */
    void createTryoutAccount(long jobId, String phone, String linkman, long cmpScaleId, String cmpName,
                             ResponseCallback<Void> callback);

    /**
     * 公司规模列表, id to name
     */
    void getCompanySizeList(ResponseCallback<CustomLongSparseArray<String>> callback);

    /**
     * 职位列表, id to name
     */
    void getJobList(ResponseCallback<CustomLongSparseArray<String>> callback);
}
