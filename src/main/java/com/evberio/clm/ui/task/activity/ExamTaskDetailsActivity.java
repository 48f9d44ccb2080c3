/*
 * Shows the details of one exam task whose id arrives as an intent extra. onInitView reads the id,
 * builds the row descriptors and inflates the layout, then requests the details from the task
 * business layer, with a loading dialog shown until the request finishes. A successful response
 * goes to onUpdateView, which fills each row's value from the entity, rebuilds the row views and
 * sets the action button from the phase status. The button starts the exam or the result screen
 * under request code 256. When one of three result codes comes back, the details are reloaded and
 * that code is handed back to the caller on back press.
 */
package com.evberio.clm.ui.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.ExamTaskDetails;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.StyleHelper;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.exam.activity.ExamShowResultActivity;
import com.evberio.clm.ui.exam.activity.TaskExamActivity;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.evberio.clm.ui.task.TaskUiHelp;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamTaskDetailsActivity extends BaseStyleActivity implements OnClickListener {
	private static final String TAG = "ExamTaskDetailsActivity";
	/**
	 * Row type ids matched in onUpdateView. The mark score row is added only by
	 * showMakingComplete; the others are added by initData.
	 */
	private static final int TYPE_TASK_STATUS = 0;
	private static final int TYPE_TASK_START_TIME = 1;
	private static final int TYPE_TASK_END_TIME = 2;
	private static final int TYPE_TASK_TOTAL_DURATION = 3;
	private static final int TYPE_TASK_TOTAL_SCORE = 4;
	private static final int TYPE_TASK_PASS = 5;
	private static final int TYPE_EXAM_ASSIGN = 7;
	private static final int TYPE_EXAM_MARK_SCORE = 8;

	/**
	 * Descriptor for one detail row. The title resource is fixed at creation, while the value and
	 * text color are filled in on each update; the color starts grey.
	 */
	static class DetailItem {
		final ExamTaskDetailsActivity activity;

		String value;
		int colorRes;
		int itemType;
		int titleRes;

		DetailItem(ExamTaskDetailsActivity activity, int itemType, int titleRes) {
			this.activity = activity;
			this.colorRes = R.color.grey;
			this.itemType = itemType;
			this.titleRes = titleRes;
		}
	}

	private Button mBtnExamAction;

	private LinearLayout mExamTaskDetailLayout;
	private LinearLayout.LayoutParams mItemParams;
	/**
	 * Row descriptors in display order. The list persists across reloads, so onUpdateView
	 * overwrites values rather than recreating rows.
	 */
	private final List<DetailItem> mDetailsItems = new ArrayList<DetailItem>();

	private ExamTaskDetails mExamTaskBean;
	private int mPhaseStatus;
	private long mTaskId;
	private ITaskBiz mTaskBiz;
	private TextView mTvTaskTitle;
	LoadingDialog mWaitDialog;
	/**
	 * Last result code from the exam flow, 0 until one arrives; onBackPressed returns it to the
	 * caller.
	 */
	private int mResultCode;
	
	/**
	 * Inflated without a parent, so the row's size comes from mItemParams, which must be set
	 * before the first call. The line under the row is hidden for the last row.
	 */
	private void addTaskDetailsItem(DetailItem detailItem, int bottomLineVisibility) {
		View itemView = getLayoutInflater().inflate(R.layout.item_exam_task_details, null);
		TextView title = (TextView) itemView.findViewById(R.id.exam_detail_item_title);
		TextView text = (TextView) itemView.findViewById(R.id.exam_detail_item_text);
		title.setText(detailItem.titleRes);
		text.setText(detailItem.value);
		text.setTextColor(getResources().getColor(detailItem.colorRes));
		View bottomLine = itemView.findViewById(R.id.item_bottom_line);
		bottomLine.setVisibility(bottomLineVisibility);
		mExamTaskDetailLayout.addView(itemView, mItemParams);
	}

	private void bindListener() {
		mBtnExamAction.setOnClickListener(this);
	}

	/**
	 * Codes 19 and 25 open the exam with the paper id and with the task id as ref_Id. Code 40
	 * opens the result screen with the trace id and the pass flag. Both use request code 256 so
	 * that onActivityResult can react. Other codes only log, matching the button that
	 * setViewPhaseStatus disables for them.
	 */
	private void executeAction(int phaseStatus) {
		switch (phaseStatus) {
		case 25:
		case 19:
			long taskId = mExamTaskBean.getTaskId();
			long paoerId = mExamTaskBean.getPaperId();
			Intent intent = new Intent();
			intent.setClass(this, TaskExamActivity.class);
			intent.putExtra("paper_id", paoerId);
			intent.putExtra("ref_Id", taskId);
			startActivityForResult(intent, 256);

			break;

		case 40:
			long traceId = mExamTaskBean.getTraceId();
			boolean isPassScore = mExamTaskBean.isPassScore();
			Intent examResult = new Intent(this, ExamShowResultActivity.class);
			examResult.putExtra("trace_id", traceId);
			examResult.putExtra("exam_pass", isPassScore);
			startActivityForResult(examResult, 256);
			break;

		default:
			Log.i(TAG, "Not support phaseStatus:" + phaseStatus);
			break;
		}
	}

	/**
	 * Creates the seven fixed rows. The mark score row is appended later, and only if marking is
	 * complete.
	 */
	private void initData() {
		mDetailsItems.add(new DetailItem(this, TYPE_TASK_STATUS, R.string.exam_task_status_title));
		mDetailsItems.add(new DetailItem(this, TYPE_TASK_START_TIME, R.string.exam_task_start_time));
		mDetailsItems.add(new DetailItem(this, TYPE_TASK_END_TIME, R.string.exam_task_end_time));
		mDetailsItems.add(new DetailItem(this, TYPE_TASK_TOTAL_DURATION, R.string.exam_task_total_duration));
		mDetailsItems.add(new DetailItem(this, TYPE_TASK_TOTAL_SCORE, R.string.exam_task_total_score_title));
		mDetailsItems.add(new DetailItem(this, TYPE_TASK_PASS, R.string.exam_task_pass_title));
		mDetailsItems.add(new DetailItem(this, TYPE_EXAM_ASSIGN, R.string.exam_task_assign_title));
	}

	/**
	 * Ignores null. showMakingComplete must run before the row count is taken so that a newly
	 * appended mark score row is drawn. removeAllViews keeps a reload from doubling the rows. For
	 * example, with the mark score row present there are 8 rows, and only index 7 hides its bottom
	 * line.
	 */
	final void onUpdateView(ExamTaskDetails examTaskBean) {
		if (examTaskBean != null) {
			mExamTaskBean = examTaskBean;
			mPhaseStatus = mExamTaskBean.getPhaseStatus();
			mTvTaskTitle.setText(mExamTaskBean.getPaperName());
			TaskUiHelp.setViewPhaseStatus(mBtnExamAction, mPhaseStatus);
			showMakingComplete();
			final int typeCount = mDetailsItems.size();
			mExamTaskDetailLayout.removeAllViews();
			for (int i = 0; i < typeCount; i++) {
				DetailItem detailItem = mDetailsItems.get(i);

				switch (detailItem.itemType) {
				case TYPE_EXAM_ASSIGN:
					detailItem.value = mExamTaskBean.getAssignName();
					break;

				case TYPE_EXAM_MARK_SCORE:
					detailItem.value = getResources().getString(R.string.exam_score_text, mExamTaskBean.getScore());
					detailItem.colorRes = R.color.green;
					break;

				case TYPE_TASK_STATUS:
					detailItem.value = TaskUiHelp.getStatusTextFromExamStatus(getResources(), mExamTaskBean.getStatus());
					break;

				case TYPE_TASK_START_TIME:
					detailItem.value = mExamTaskBean.getStartDate();
					break;

				case TYPE_TASK_END_TIME:
					detailItem.value = mExamTaskBean.getEndDate();
					break;

				case TYPE_TASK_TOTAL_DURATION:
					detailItem.value = getResources().getString(R.string.exam_duration_text, mExamTaskBean.getExamDuration());
					break;

				case TYPE_TASK_PASS:
					detailItem.value = getResources().getString(R.string.exam_score_text, mExamTaskBean.getPassScore());
					break;

				case TYPE_TASK_TOTAL_SCORE:
					detailItem.value = getResources().getString(R.string.exam_score_text, mExamTaskBean.getTotalScore());
					break;
				}
				addTaskDetailsItem(detailItem, i != (typeCount - 1) ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * -1 when the extra is absent; requestData then does nothing.
	 */
	private void processIntent() {
		mTaskId = getIntent().getLongExtra(TaskOpenHelpers.EXTRA_TASK_ID, -1);
	}

	/**
	 * Skipped for a missing id. The dialog is dismissed in onRequestFinish. A null value in a
	 * successful response leaves the screen unchanged.
	 */
	private void requestData() {
		if (mTaskId != -1) {
			mWaitDialog.show();
			mTaskBiz.getExamTaskDetails(mTaskId, new ResponseCallback<ExamTaskDetails>() {
				@Override
				public void onFailure(int errorCode, String errorMessage) {
					ToastUtil.showCustomToast(ExamTaskDetailsActivity.this, errorMessage);
				}

				@Override
				public void onRequestFinish() {
					mWaitDialog.dismiss();
				}

				@Override
				public void onSuccess(Response<ExamTaskDetails> response) {
					ExamTaskDetails examTaskDetails = response.getValues();
					if (examTaskDetails != null) {
						onUpdateView(examTaskDetails);
					}
				}
			});
		}
	}

	private void setupView() {
		setContentView(R.layout.clm_exam_task_details_layout);
		mExamTaskDetailLayout = (LinearLayout) findViewById(R.id.exam_task_detail_layout);
		mTvTaskTitle = (TextView) findViewById(R.id.tv_exam_task_name);
		mBtnExamAction = (Button) findViewById(R.id.btn_action);
		mWaitDialog = new LoadingDialog(this);
	}

	private void showExamTime() {

	}

	/**
	 * Appends at the end of the list, so the score shows as the last row.
	 */
	private void showMakingComplete() {
		if ("C".equals(mExamTaskBean.getMarkingStatus())) {
			// Add the marking score row only once, even when the details are reloaded
			for (DetailItem detailItem : mDetailsItems) {
				if (detailItem.itemType == TYPE_EXAM_MARK_SCORE) {
					return;
				}
			}
			mDetailsItems.add(new DetailItem(this, TYPE_EXAM_MARK_SCORE, R.string.exam_task_making_score));
		}
	}

	private void showScore() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 256 考试的访问码
		if (requestCode == 256) {
			// Only these three result codes store the code and reload the details. Any other
			// result, including RESULT_CANCELED from a plain back in the child, is ignored.
			switch (resultCode) {
			case 514:
			case 512:
			case 513:
				mResultCode = resultCode;
				requestData();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Returns the stored code, or 0 (RESULT_CANCELED) when no exam result came back, before
		// closing.
		setResult(mResultCode);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Acts on mPhaseStatus, which is 0 before the details load, so an early click only logs.
		switch (v.getId()) {
		case R.id.btn_action:
			executeAction(mPhaseStatus);
			break;
		}
	}

	/**
	 * Order matters here. The id is read before requestData runs, and the row params and
	 * descriptors exist before any row is added. setupView creates the dialog and views that
	 * requestData and onUpdateView use.
	 */
	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		StyleHelper.applyBlueTitleStyle(this, getTitleBarLayout());
		processIntent();
		setTitleBarTitle(R.string.exam_detail);
		getTitleBarLayout().setDisplayBackIcon(true);
		mTaskBiz = TaskBizImpl.getInstance();
		final int height = getResources().getDimensionPixelSize(R.dimen.exam_task_details_item_height);
		mItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		initData();
		setupView();
		bindListener();
		requestData();
	}
}
