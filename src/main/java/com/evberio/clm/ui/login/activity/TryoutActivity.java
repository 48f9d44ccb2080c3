/*
 * Provides the trial-account application screen, where the user enters a name, company name and
 * phone number and picks a company size and a job from server-supplied lists. Tapping the size or
 * job field fetches its list through TryoutBiz, and a ListResponseCallback shows it in a dialog;
 * the chosen key is stored as the field's view tag. On submit, the five checks run in order and
 * stop at the first failure. When all pass, the button and title-bar progress are locked and the
 * account request is sent with this activity as callback. Success opens the login screen and
 * closes this one.
 */
package com.evberio.clm.ui.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.CustomLongSparseArray;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.biz.TryoutBiz;
import com.evberio.clm.service.user.biz.TryoutBizImpl;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.login.LoginUiHelp;
import com.evberio.clm.ui.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Collection;

import statistics.StatisticsAgent;
import util.ActivityUtil;

/**
 * 申请试用界面。
 */
public class TryoutActivity extends BaseStyleActivity implements View.OnClickListener, ResponseCallback<Void> {

  /**
   * Shared business object; it serves both list lookups and the final account creation.
   */
  private TryoutBiz mTryoutBiz = TryoutBizImpl.getInstance();
  /** 职位选择回调 */
  private ListResponseCallback mJobResponseCallback;
  /** 公司规模选择回调 */
  private ListResponseCallback mCompanyScaleResponseCallback;
  /**
   * One builder is shared by both list callbacks; each dialog display resets the title and items
   * before showing, so they do not leak between the two lists.
   */
  private AlertDialog.Builder mDialogBuild;
  private EditText mYourNameView;
  private EditText mCompanyNameView;
  private EditText mPhoneView;
  private TextView mYourJobView;
  private TextView mCompanyScaleView;
  private Button mSubmitBtn;

  private String mName;
  private String mCompanyName;
  /**
   * Filled from the company-size view's tag only when its check passes; it is read by
   * prepareCommit.
   */
  private long mCompanyScaleId;
  private String mPhone;
  /**
   * Filled from the job view's tag only when its check passes, in the same way as the company size
   * id.
   */
  private long mJobId;

  /** 验证公司规模 */
  private boolean checkComanyScaleIsNull() {
    String comnayScale = mCompanyScaleView.getText().toString().trim();
    boolean checkStatus = false;
    // A size must be both shown as text and backed by a tag; the tag is set only by choosing from
    // the dialog, so text alone is rejected.
    if (TextUtils.isEmpty(comnayScale) || comnayScale.trim().isEmpty() || null == mCompanyScaleView.getTag()) {
      ToastUtil.showCustomToast(TryoutActivity.this, R.string.not_select_companyScale_tips);
      checkStatus = true;
    } else {
      // The tag is a boxed Long because ListResponseCallback stores list.keyAt(which) there.
      mCompanyScaleId = (Long) mCompanyScaleView.getTag();
    }
    return checkStatus;
  }

  /** 验证公司名称 */
  private boolean checkCompanyNameIsNull() {
    mCompanyName = mCompanyNameView.getText().toString();
    boolean checkStatus = false;
    if (TextUtils.isEmpty(mCompanyName) || mCompanyName.trim().isEmpty()) {
      ToastUtil.showCustomToast(TryoutActivity.this, R.string.not_input_company_tips);
      checkStatus = true;
    }
    return checkStatus;
  }

  /** 验证职位 */
  private boolean checkJobIsNull() {
    String job = mYourJobView.getText().toString();
    boolean checkStatus = false;
    if (TextUtils.isEmpty(job) || job.trim().isEmpty() || null == mYourJobView.getTag()) {
      ToastUtil.showCustomToast(TryoutActivity.this, R.string.not_select_job_tips);
      checkStatus = true;
    } else {
      // The tag is unboxed as a Long here, just as for the company size.
      mJobId = (Long) mYourJobView.getTag();
    }
    return checkStatus;
  }

  /** 验证姓名 */
  private boolean checkNameIsNull() {
    mName = mYourNameView.getText().toString();
    boolean checkStatus = false;
    if (TextUtils.isEmpty(mName) || mName.trim().isEmpty()) {
      ToastUtil.showCustomToast(TryoutActivity.this, R.string.not_input_name);
      checkStatus = true;
    }
    return checkStatus;
  }

  /**
   * 验证手机号。
   * 
   * @return false 表示验证不通过。 true 表示验证通过。
   */
  private boolean checkPhoneValid() {
    // The value is trimmed before the length check, so " 13800000000 " counts as 11 characters and
    // passes.
    mPhone = mPhoneView.getText().toString().trim();
    boolean checkStatus = false;
    // Unlike the other checks, this one returns true on success, so prepareCommit negates it.
    if (!TextUtils.isEmpty(mPhone) && !mPhone.trim().isEmpty()) {
      // Only the length is checked: any 11-character string passes, while 10 or 12 characters show
      // the format error toast.
      if (mPhone.length() != 11) {
        ToastUtil.showCustomToast(TryoutActivity.this, R.string.not_input_phone_error);
      } else {
        checkStatus = true;
      }
    } else {
      ToastUtil.showCustomToast(TryoutActivity.this, R.string.not_input_phone);
    }
    return checkStatus;
  }

  private void prepareCommit() {
    // The checks short-circuit, so only the first failing field shows a toast; a later field's id
    // is not refreshed when an earlier check fails.
    if (checkNameIsNull()
        || checkComanyScaleIsNull()
        || checkCompanyNameIsNull()
        || checkJobIsNull()
        || !checkPhoneValid()) {
      return;
    }
    mSubmitBtn.setText(R.string.tryout_apply_ing);
    // Blocking clicks here stops duplicate requests while one is in flight; resetUi restores the
    // button when the request finishes.
    mSubmitBtn.setClickable(false);
    getTitleBarLayout().setDisplayProgressBar(true);
    // The stored fields were refreshed by the checks that just passed.
    mTryoutBiz.createTryoutAccount(mJobId, mPhone, mName, mCompanyScaleId, mCompanyName, this);
  }

  private void resetUi() {
    getTitleBarLayout().setDisplayProgressBar(false);
    mSubmitBtn.setClickable(true);
    mSubmitBtn.setText(R.string.submit);
  }

  private void setupView() {
    setContentView(R.layout.tryout);
    mYourNameView = (EditText) findViewById(R.id.your_name);
    mCompanyNameView = (EditText) findViewById(R.id.company_name);
    mPhoneView = (EditText) findViewById(R.id.phone);
    mCompanyScaleView = (TextView) findViewById(R.id.company_scale);
    mYourJobView = (TextView) findViewById(R.id.your_job);
    mSubmitBtn = (Button) findViewById(R.id.submit_btn);
    // Tapping the blank area only hides the soft keyboard.
    findViewById(R.id.blank_area).setOnClickListener(this);
    mSubmitBtn.setOnClickListener(this);
    mCompanyScaleView.setOnClickListener(this);
    mYourJobView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.blank_area:
        SystemUiUtils.hideSoftInputFromWindow(this, v);
        break;
      case R.id.submit_btn:
        // Submission is skipped entirely when no network is available.
        if (NetWorkUtil.isNetworkAvailable(this)) {
          prepareCommit();
        }
        break;
      case R.id.company_scale:
        if (null == mCompanyScaleResponseCallback) {
          // Created lazily and reused, but the list is fetched again on every tap.
          mCompanyScaleResponseCallback =
              new ListResponseCallback(this, mDialogBuild, mCompanyScaleView, R.string.companyscale_dialog_title);
        }
        mTryoutBiz.getCompanySizeList(mCompanyScaleResponseCallback);
        break;
      case R.id.your_job:
        if (null == mJobResponseCallback) {
          mJobResponseCallback = new ListResponseCallback(this, mDialogBuild, mYourJobView, R.string.job_dialog_title);
        }
        mTryoutBiz.getJobList(mJobResponseCallback);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onInitView(Bundle savedInstanceState) {
    super.onInitView(savedInstanceState);
    mDialogBuild = new AlertDialog.Builder(this);
    // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height for the title view.
    RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(-2, -1);
    getTitleBarLayout().setTitleLayoutParams(relLayoutParams);
    setTitleBarTitle(R.string.go_tryout);
    setDisplayBackImage(true);
    setupView();
  }

  @Override
  public void onPause() {
    super.onPause();
    StatisticsAgent.onPageEnd(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    StatisticsAgent.onPageStart(this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The touch is consumed when the helper reports that it hid the keyboard; otherwise it is
    // handled normally.
    boolean flag = SystemUiUtils.hideSoftInputFromWindow(this, getCurrentFocus());
    if (!flag) {
      return super.onTouchEvent(event);
    }
    return flag;
  }

  @Override
  public void onFailure(int code, String message) {
    ToastUtil.showCustomToast(this, message);
  }

  @Override
  public void onRequestFinish() {
    // Undoes the locked state set in prepareCommit so the user can submit again.
    resetUi();
  }

  @Override
  public void onSuccess(Response<Void> response) {
    ToastUtil.showCustomToast(TryoutActivity.this, R.string.tryout_success);
    // The login screen is opened before this activity finishes.
    LoginUiHelp.openLoginActivity(this);
    finish();
  }

  /**
   * 职位、公司选择回调。
   */
  static class ListResponseCallback implements ResponseCallback<CustomLongSparseArray<String>> {

    private AlertDialog.Builder mDialogBuilder;
    /**
     * A weak reference lets the activity be collected even if a request is still pending.
     */
    private WeakReference<Context> mContext;
    /** 对话框标题 */
    private int mDialogTitle;
    TextView mTvShowSelect;

    ListResponseCallback(Context context, AlertDialog.Builder builder, TextView tv, int dialogTitle) {
      this.mContext = new WeakReference<Context>(context);
      this.mDialogTitle = dialogTitle;
      this.mDialogBuilder = builder;
      this.mTvShowSelect = tv;
    }

    /**
     * 显示列表对话框。
     */
    private void showListDialog(final CustomLongSparseArray<String> list) {
      mDialogBuilder.setTitle(mDialogTitle);
      // The dialog's positions are mapped back with keyAt/valueAt, so values() must list items in
      // index order. For example, choosing row 2 stores keyAt(2) and shows valueAt(2).
      Collection<String> mCollection = list.values();
      String[] collection = new String[mCollection.size()];
      mCollection.toArray(collection);
      mDialogBuilder.setItems(collection, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          mTvShowSelect.setTag(list.keyAt(which));
          mTvShowSelect.setText(list.valueAt(which));
        }
      });
      mDialogBuilder.show();
    }

    @Override
    public void onFailure(int code, String message) {
      ToastUtil.showCustomToast(mContext.get(), message);
    }

    @Override
    public void onSuccess(Response<CustomLongSparseArray<String>> result) {
      // The dialog is shown only if the activity still exists and is not destroyed, since a
      // builder tied to a dead window cannot show. The context is assumed to be an Activity.
      if (null != mContext.get() && !ActivityUtil.isActivityDestroyed((Activity) mContext.get()) && null != result) {
        showListDialog(result.getValues());
      }
    }

    @Override
    public void onRequestFinish() {
    }
  }
}
