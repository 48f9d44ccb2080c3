/*
 * Shows a pull-to-refresh list of course categories and opens a details screen for the tapped one.
 * onInitView sets the title, builds the views and adapter, then shows a loading dialog and
 * requests the category list; onRefresh sends the same request again. CategoryListCallback fills
 * the adapter and switches the loading layout between its content, no-content and failure states,
 * and its onRequestFinish closes the dialog and ends the refresh. CategoryItemClick passes the
 * chosen CategoryBean as the "category" extra to InsideCategoryDetailsActivity. Both nested
 * classes reach back into the activity's package-private fields.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.ui.util.ToastUtil;
import com.junlebao.clm.R;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.adapter.InsideCourseCategoryAdapter;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.XListView.IXListViewListener;

import java.util.List;

public class InsideCategoryActivity extends BaseStyleActivity implements XListView.IXListViewListener {

    private CourseBiz mCourseBiz;

    XListView mInsideCategoryListView;

    LoadingLayout mLoadingLayout;

    InsideCourseCategoryAdapter mInsideCourseCategoryAdapter;

    LoadingDialog mLoadingDialog;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.inside_course_category_title);
        setupView();
        initData();
    }

    /**
     * Must run before initData, because it creates mLoadingDialog, which initData shows, and the
     * adapter that the callback fills.
     */
    private void setupView() {
        mLoadingDialog = new LoadingDialog(this);
        setContentView(R.layout.inside_course_category_layout);
        mInsideCategoryListView = (XListView) findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // Only pull-to-refresh is wired to a request here; onLoadMore does nothing.
        mInsideCategoryListView.setPullLoadEnable(false);
        mLoadingLayout.setLoadStatus(0);
        mInsideCourseCategoryAdapter = new InsideCourseCategoryAdapter(this);
        mInsideCategoryListView.setAdapter(mInsideCourseCategoryAdapter);
        mInsideCategoryListView.setXListViewListener(this);
        new ListViewHeaderClick(mInsideCategoryListView).setOnListItemClick(new CategoryItemClick(this));

    }

    private void initData() {
        mLoadingDialog.show();
        loadData();

    }

    /**
     * The first load and pull-to-refresh both come through here, and the business object is
     * fetched once and then reused. The request passes 0L as the category id, while
     * InsideCategoryDetailsActivity passes the id of a chosen category.
     */
    private void loadData() {
        if (mCourseBiz == null) {
            mCourseBiz = CourseBizImpl.getInstance();
        }
        mCourseBiz.getInsideCourseCategoryList(0L, mResponseCallback);
    }

    /**
     * Because this is a field initializer, the callback exists before onInitView triggers the
     * first request.
     */
    private ResponseCallback<List<CategoryBean>> mResponseCallback = new CategoryListCallback(this);

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    static class CategoryListCallback implements ResponseCallback<List<CategoryBean>> {
        final InsideCategoryActivity activity;

        CategoryListCallback(InsideCategoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Response<List<CategoryBean>> response) {
            List<CategoryBean> categories = response.getValues();
            // The adapter is cleared before the check, so an empty or null result removes the old
            // rows and shows the no-content state instead of stale data.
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

        /**
         * The first load and a refresh share this one callback, so this closes both the loading
         * dialog and the pull-to-refresh header.
         */
        @Override
        public void onRequestFinish() {
            activity.mLoadingDialog.dismiss();
            activity.mInsideCategoryListView.stopRefresh();
        }
    }

    static class CategoryItemClick extends ListViewHeaderClick.DefaultOnListItemClick {
        final InsideCategoryActivity activity;

        CategoryItemClick(InsideCategoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is already shifted past the list headers.
            CategoryBean category = activity.mInsideCourseCategoryAdapter.getItem(position);
            // A null item opens nothing. Otherwise the bean travels as an extra keyed "category",
            // the same key that InsideCategoryDetailsActivity reads with getSerializableExtra.
            if (category != null) {
                Intent intent = new Intent(activity, InsideCategoryDetailsActivity.class);
                intent.putExtra("category", category);
                activity.startActivity(intent);
            }
        }
    }
}
