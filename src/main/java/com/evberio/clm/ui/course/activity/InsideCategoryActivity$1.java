package com.evberio.clm.ui.course.activity;

import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.List;

class InsideCategoryActivity$1 implements ResponseCallback<List<CategoryBean>> {
    final InsideCategoryActivity activity;

    InsideCategoryActivity$1(InsideCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<List<CategoryBean>> response) {
        List<CategoryBean> categories = response.getValues();
        activity.mInsideCourseCategoryAdapter.clear();
        if (categories != null && !categories.isEmpty()) {
            activity.mInsideCourseCategoryAdapter.addAll(categories);
            activity.mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_HAS_CONTENT);
        } else {
            activity.mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        ToastUtil.showCustomToast(activity, strMsg);
        // A failed refresh keeps the categories already shown.
        if (activity.mInsideCourseCategoryAdapter.getCount() == 0) {
            activity.mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL);
        }
    }

    @Override
    public void onRequestFinish() {
        activity.mLoadingDialog.dismiss();
        activity.mInsideCategoryListView.stopRefresh();
    }
}
