/*
 * Loads one learning plan by id and shows its phases as swipeable tabs, with an extra "全部" tab
 * first that lists every phase's resources. onCreate builds the views, then reads the intent
 * extras, then requests the plan detail. The success callback sets the title to the plan name and
 * calls initPager. initPager fills mTitleList and mFragmentList, which must stay index-aligned
 * because the adapter pairs them by position. mDestroyed guards every callback so that a reply
 * arriving after onDestroy touches no views.
 */
package com.evberio.clm.ui.course.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.IPlanBiz;
import com.evberio.clm.service.resource.biz.PlanBizImpl;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;
import com.evberio.clm.service.resource.entity.PlanePhasesBean;
import com.evberio.clm.service.resource.entity.PlaneResourcesBean;
import com.evberio.clm.ui.base.BaseFragmentPageAdapter;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.fragment.CoursePlanFragment;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.sliding.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CoursePlanActivity extends BaseStyleActivity {

    private SlidingTabLayout mSlidingTabLayout;

    private ViewPager mViewPager;
    private long mPlanId;
    private IPlanBiz mPlanBiz;
    private String mOriginType;
    /**
     * Phase i takes title stages[i]; phases past the eighth take a numbered title.
     */
    private String [] stages = {"阶段一","阶段二","阶段三","阶段四","阶段五","阶段六","阶段七","阶段八"};
    private String mSource;
    private List<CharSequence> mTitleList ;
    private List<Fragment> mFragmentList;

    LoadingLayout mLoadingLayout;
    Dialog mLoadingDialog;
    /**
     * Set in onDestroy and checked first in each request callback, so a late reply neither shows
     * toasts nor touches the loading layout or the dismissed dialog.
     */
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_plan);

        // initView must run before initData, because getCoursePlanList shows mLoadingDialog, which
        // initView creates.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        initTitle();

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.course_plan_tab);
        mLoadingLayout = (LoadingLayout)findViewById(R.id.load_layout);
        mViewPager = (ViewPager) findViewById(R.id.course_plan_vp);
        mSlidingTabLayout.setIndicatorHeight(0);
        mSlidingTabLayout.setBottomBorderThicknessHeight(0);
        mSlidingTabLayout.setCustomTabView(R.layout.sliding_tab_item_layout,
                R.id.tab_item_view);
        mLoadingDialog = DialogUtil.createLoadingDialog(this);
        mLoadingLayout.setLoadStatus(0);
    }

    private void initEvent() {
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initData() {
        mPlanBiz = PlanBizImpl.getInstance();
        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<Fragment>();
        // Must come before getCoursePlanList, which sends mPlanId and mOriginType; a missing
        // planId extra defaults to 0.
        initIntent();

        getCoursePlanList();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mPlanId = intent.getLongExtra("planId", 0L);
        mOriginType = intent.getStringExtra("originType");
        mSource = intent.getStringExtra("source");
    }


    private void initTitle() {
        setTitleBarTitle(R.string.courses);
    }

    private void getCoursePlanList(){
        mLoadingDialog.show();
        mPlanBiz.getPlanDetail(mPlanId, mOriginType, new ResponseCallback<PlaneDetailBean>() {

            @Override
            public void onFailure(int code, String errMsg) {
                if (mDestroyed) {
                    return;
                }
                ToastUtil.showCustomToast(CoursePlanActivity.this, errMsg);
                // Status 3 with the error text is the failure state; status 1 is used below when
                // the reply has no data.
                mLoadingLayout.setLoadStatus(3);
                mLoadingLayout.setTipsText(errMsg);
            }

            @Override
            public void onRequestFinish() {
                if (mDestroyed) {
                    return;
                }
                // The dialog is dismissed here rather than in onSuccess or onFailure.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<PlaneDetailBean> response) {
                if (mDestroyed) {
                    return;
                }
                PlaneDetailBean data = response.getValues();
                // With no data the loading layout stays visible in status 1 and no tabs are built.
                if (data == null) {
                    mLoadingLayout.setLoadStatus(1);
                    return;
                }
                mLoadingLayout.hide();
                setTitleBarTitle(data.planName);
                List<PlanePhasesBean> planePhasesBean = data.planPhases;
                // A null or empty phase list still sets the title but builds no pager, so not even
                // the "全部" tab appears.
                if(planePhasesBean != null && planePhasesBean.size() > 0){
                    initPager(data.planPhases);
                }
            }
        });
    }

    /**
     * 初始化学习计划的子界面
     * @param phaseList
     */
    final void initPager(final List<PlanePhasesBean>phaseList) {
        // Clearing first keeps a repeated call from appending a second set of tabs and fragments.
        mTitleList.clear();
        mFragmentList.clear();

        final List<PlaneResourcesBean> allResources = new ArrayList<>();
        for(int i = 0; i < phaseList.size(); i++) {
            PlanePhasesBean data = phaseList.get(i);
            CoursePlanFragment f = CoursePlanFragment.newInstance(mSource);
            List<PlaneResourcesBean> list = data.resources;
            // A phase with null resources gets no tab and no fragment, but i still advances, so
            // titles follow the phase's original position: phases [A, null, C] give tabs 阶段一 and
            // 阶段三.
            if (list != null) {
                // Past the table a numbered title is built, e.g. i = 8 gives "阶段9".
                mTitleList.add(i < stages.length ? stages[i] : "阶段" + (i + 1));
                allResources.addAll(list);
                postData(list, f);
                mFragmentList.add(f);
            }
        }
        // The "全部" title and its fragment are both inserted at index 0, keeping the two lists
        // aligned; allResources holds every kept phase's resources in phase order.
        mTitleList.add(0, "全部");
        CoursePlanFragment f = CoursePlanFragment.newInstance(mSource);
        postData(allResources, f);
        mFragmentList.add(0,f);

        FragmentManager fmanger = getSupportFragmentManager();
        BaseFragmentPageAdapter adapter = new BaseFragmentPageAdapter(fmanger, mTitleList, mFragmentList);
        mViewPager.setAdapter(adapter);
        // The limit uses phaseList.size(), which counts skipped phases too. With 3 phases all kept
        // there are 4 pages, and a limit of 3 keeps every other page alive from any page.
        mViewPager.setOffscreenPageLimit(phaseList.size());
        mSlidingTabLayout.setViewPager(mViewPager);

    }

    /**
     * The fragment gets an OnOverInit whose onOver returns the captured list, not the list itself.
     */
    private void postData(final List<PlaneResourcesBean> planList, CoursePlanFragment f){
        f.postData(new CoursePlanFragment.OnOverInit() {

            @Override
            public List<PlaneResourcesBean> onOver() {
                return planList;
            }
        });
    }
}
