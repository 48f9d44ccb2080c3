package com.evberio.clm.ui.course.activity;

import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

class InsideCategoryDetailsActivity$1 implements ResponseCallback<List<CategoryBean>> {
    final InsideCategoryDetailsActivity activity;

    InsideCategoryDetailsActivity$1(InsideCategoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<List<CategoryBean>> response) {
        List<CategoryBean> categories = response.getValues();
        if (!activity.isFinishing() && categories != null && !categories.isEmpty()) {
            activity.updateTableLayout(categories);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        ToastUtil.showCustomToast(activity, strMsg);
    }

    @Override
    public void onRequestFinish() {
        activity.mLoadingDialog.dismiss();
    }
}
