/*
 * Shows the second-level categories under one parent category id, and reloads them whenever the id
 * changes or the fragment becomes visible again. loadCategory sends the request through CourseBiz
 * and switches the view to its loading state, and the mCategoryResponse callback fills
 * mCategoryLayout with one SecondLevelCategoryLayout per result. mIsLoading, mRequestedId and
 * mCategoryId together keep one request in flight at a time and throw away answers for an id that
 * is no longer current. Tapping a plan inside a row comes back through onCategory, which opens the
 * course plan screen.
 */
package com.evberio.clm.ui.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.service.resource.entity.CategoryBean.PlanCategory;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.view.SecondLevelCategoryLayout;
import com.evberio.clm.ui.course.view.SecondLevelCategoryLayout.OnCategoryItemHandler;
import com.evberio.clm.ui.view.LoadingLayout;

import app.navigation.CourseNavigator;

import java.util.List;

public class RightCategoryFragment extends BaseFragment implements OnCategoryItemHandler{

    private ScrollView mCategoryScroll;
    LinearLayout mCategoryLayout;
    LoadingLayout mLoadingLayout;
    /**
     * Row accent colours, used in turn by row position.
     */
    private final int[] mColorArray = new int[] { 0xFFFF7B7B, 0xFF8895FF ,0xFFF0B38C};
    private CourseBiz mCourseBiz = CourseBizImpl.getInstance();

    private long mCategoryId;

    /**
     * Inflates the row without attaching it to mCategoryLayout, because the caller adds it.
     * Registering this fragment as the handler is what sends row taps to onCategory.
     */
    final SecondLevelCategoryLayout createSecondLevelCategory(int position, CategoryBean category) {
        SecondLevelCategoryLayout secondLevelCategoryLayout = (SecondLevelCategoryLayout) inflater.inflate(
                R.layout.second_levelcategory_layout,
                mCategoryLayout, false);
        secondLevelCategoryLayout.setCategory(category);
        secondLevelCategoryLayout.setDoColor(getItemDoColor(position));
        secondLevelCategoryLayout.setOnCategoryItemHandler(this);
        return secondLevelCategoryLayout;
    }

    /**
     * Cycles through the three colours, for example position 4 gives 4 % 3 = 1, which is the
     * second colour.
     */
    private int getItemDoColor(int position) {
        return mColorArray[position % mColorArray.length];
    }

    /**
     * mRequestedId is the id the current request was sent for. The callback compares it with
     * mCategoryId to find answers that are out of date.
     */
    boolean mIsLoading ;
    private long mRequestedId;
    /**
     * Only one request runs at a time; a call made while one is in flight is dropped, but a changed
     * id is requested once it finishes. Touches the views, so it must only run after onLoadView.
     */
    final void loadCategory() {
        if (mIsLoading == false) {
            // Scrolls back to the top and hides the old rows, so stale content is not shown while
            // the new list loads.
            mCategoryScroll.fullScroll(ScrollView.FOCUS_UP);
            mCategoryLayout.setVisibility(View.GONE);
            mLoadingLayout.show();
            mLoadingLayout.setLoadStatus(0);
            mIsLoading = true;
            // Records the id before sending, so that a later setCategoryId can be told apart from
            // this request.
            mRequestedId = mCategoryId;
            mCourseBiz.getSecondLevelCategory(mCategoryId, mCategoryResponse);
        }
    }

    /**
     * One shared callback instance serves every request, so it reads the fragment's fields at the
     * moment the answer arrives.
     */
    private ResponseCallback<List<CategoryBean>> mCategoryResponse = new DefaultResponseCallback<List<CategoryBean>>() {

        @Override
        public void onFailure(int i, String errorMsg) {
            super.onFailure(i, errorMsg);
            // Leaves the list hidden and shows the failure tip text in the loading layout.
            mLoadingLayout.setLoadStatus(3);
            mLoadingLayout.setTipsText(R.string.fail_reload_tips);
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            // The flag has to be cleared before the id check, otherwise the loadCategory call
            // below would be ignored as still loading.
            mIsLoading = false;
            if (mRequestedId != mCategoryId) {
                loadCategory();
            }
        }

        @Override
        public void onSuccess(Response<List<CategoryBean>> response) {
            // Drops the answer if the fragment is detached or the id changed while the request
            // ran. In the second case, onRequestFinish sends a request for the new id.
            if (getActivity() != null && mRequestedId == mCategoryId) {
                List<CategoryBean> categoryList = response.getValues();
                if (categoryList != null && !categoryList.isEmpty()) {
                    int n = categoryList.size();
                    // Clears the previous rows first, so a reload replaces the list instead of
                    // adding to it.
                    mCategoryLayout.removeAllViews();
                    mLoadingLayout.hide();
                    mCategoryLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < n; ++i) {
                        mCategoryLayout.addView(createSecondLevelCategory(i, categoryList.get(i)));
                    }
                    // The list is known to be non-empty here, so the last child exists. Only that
                    // last row gets the extra bottom margin.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCategoryLayout.getChildAt(mCategoryLayout.getChildCount() - 1).getLayoutParams();
                    layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.area_margin_l);
                } else {
                    // A null or empty list keeps the rows hidden and leaves the loading layout in
                    // status 1.
                    mLoadingLayout.setLoadStatus(1);
                }
            }
        }
    };

    @Override
    public void onCategory(PlanCategory planCategory) {
        CourseNavigator.startCoursePlanFromPractice(getContext(), planCategory.id, planCategory.originType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent, so with no argument the id stays 0.
            mCategoryId = bundle.getLong("categoryId");
        }
    }


    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Inflated with no parent. The views are looked up here because loadCategory needs all
        // three of them.
        View view = View.inflate(getContext(), R.layout.right_category_fragment, null);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        mCategoryLayout = (LinearLayout) view.findViewById(R.id.second_level_category_content);
        mCategoryScroll = (ScrollView) view.findViewById(R.id.category_scroll);
        mLoadingLayout.setOnTipsHandler(new CategoryTipsHandler(this));
        // The first load starts only once the views exist.
        loadCategory();
        return view;
    }

    /**
     * Must be called only after onLoadView. If a request is in flight, the new id is requested
     * when that request finishes.
     */
    public void setCategoryId(long categoryId) {
        mCategoryId = categoryId;
        loadCategory();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads every time the fragment is shown again. loadCategory skips the call if a load is
        // already running.
        if (hidden == false) {
            loadCategory();
        }
    }
}
