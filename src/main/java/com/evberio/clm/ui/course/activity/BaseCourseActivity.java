/*
 * Base class for course screens. It loads course details and hands the outcome to overridable
 * hooks. onInitView creates the loading dialog and the course service singletons, then reads the
 * course id, origin type and source from the launching intent; source falls back to "C".
 * requestCourseDetail shows the dialog and asks the course service for the detail. The shared
 * callback passes success to onRequestCourseDetails, three error codes to onNoCourse and any other
 * error to onFailure. The type, name and image getters stay null until a non-null detail has
 * arrived.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.biz.CourseTrackBiz;
import com.evberio.clm.service.resource.biz.CourseTrackBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 课程相关界面需要继承这个类
 *
 */
public abstract class BaseCourseActivity extends BaseStyleActivity {
    protected LoadingDialog mLoadingDialog;

    protected CourseBiz mCourseBiz;

    protected CourseTrackBiz mCourseTrackBiz;

    private long mCourseId;

    /**
     * 课程的类型
     */
    private String mCourseType;

    private String mSource;

    /**
     * 课程的名称
     */
    private String mCourseName;

    private CourseBean mCourseDetail;

    /**
     * 来源的类型
     */
    private String mOriginType;

    /**
     * 课程图片的地址
     */
    private String mImgPath;

    public final long getCourseId() {
        return mCourseId;
    }

    public final String getCourseType() {
        return mCourseType;
    }

    public final String getOriginType() {
        return mOriginType;
    }

    public final String getCourseName() {
        return mCourseName;
    }

    public final String getCourseImgUrl() {
        return mImgPath;
    }

    protected final CourseBean getCourse() {
        return mCourseDetail;
    }

    public final String getSource(){
        return mSource;
    }

    /**
     * One callback instance is reused for every detail request made through loadCourseDetail.
     */
    private ResponseCallback<CourseBean> mCourseDetailResponse = new DefaultResponseCallback<CourseBean>() {

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // After the activity starts finishing, errors are dropped without a toast or a hook
            // call.
            if (!isFinishing()) {
                ToastUtil.showCustomToast(BaseCourseActivity.this, strMsg);
                // The toast is always shown first; the switch only picks which hook runs next.
                switch (errorNo) {
                    // 课程不存在时返回的错误码
                    case 20001001:
                    case 50001004:
                    case 50002001:
                        onNoCourse(strMsg);
                        break;
                    default:
                        BaseCourseActivity.this.onFailure(errorNo, strMsg);
                        break;
                }
            }
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            // The dialog is dismissed here rather than in onSuccess or onFailure, so it closes
            // whichever way the request ends.
            mLoadingDialog.dismiss();
        }

        @Override
        public void onSuccess(Response<CourseBean> response) {
            if (!isFinishing()) {
                onRequestCourseDetails(response.getValues());
            }
        }
    };

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        mLoadingDialog = DialogUtil.createLoadingDialog(this);
        mCourseBiz = CourseBizImpl.getInstance();
        mCourseTrackBiz = CourseTrackBizImpl.getInstance();
        // Runs after the service fields are set, so an override of onProcessIntent can already use
        // them.
        onProcessIntent(getIntent());
    }

    /**
     * 对intent传过来的数据进行处理
     */
    protected void onProcessIntent(Intent intent) {
        // A missing courseId becomes 0, and that value is sent as is by loadCourseDetail.
        mCourseId = intent.getLongExtra("courseId", 0);
        mOriginType = intent.getStringExtra("originType");
        mSource = intent.getStringExtra("source");
        // An empty or missing source is replaced, so getSource never returns an empty value after
        // this runs.
        if(TextUtils.isEmpty(mSource)){
            mSource = "C";
        }
    }

    /**
     * 课程不存在，返回
     */
    protected void onNoCourse(String strMsg) {

    }

    protected void onFailure(int errorNo, String strMsg){

    }

    /**
     * Subclasses can call loadCourseDetail directly to request again without showing the dialog.
     */
    protected void requestCourseDetail(){
        mLoadingDialog.show();
        loadCourseDetail();
    }

    protected void loadCourseDetail(){
        mCourseBiz.getCourseDetail(getCourseId(), getOriginType(), mCourseDetailResponse);
    }

    /**
     * 请求到课程信息
     */
    protected void onRequestCourseDetails(CourseBean courseDetail) {
        // The detail is stored even when null, but the type, name and image fields then keep
        // whatever values they held before.
        mCourseDetail = courseDetail;
        if (mCourseDetail != null) {
            mCourseType = mCourseDetail.getType();
            mCourseName = mCourseDetail.getName();
            mImgPath = mCourseDetail.getImgPath();
        }
    }
}
