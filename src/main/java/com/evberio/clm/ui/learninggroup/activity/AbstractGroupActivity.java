/*
 * Runs the shared create, edit and view flow for a learning group screen, leaving layout and field
 * binding to subclasses. The mode extra read in onCreate decides whether mGroupDetails comes from
 * the intent, is built fresh for the logged-in user, or is fetched from the server by group id;
 * each path ends in bindView once data exists. Subclasses then edit that one GroupBean through the
 * setters, upload a picture whose returned id lands in mPicId, and call commitCreate or
 * commitModify. Those send the bean's fields plus mPicId to the biz layout, and on success they
 * delete the temporary head image, set a result code and finish.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.GroupMember;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.photo.activity.PhotoActivity;
import com.evberio.clm.ui.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import util.BitmapDecoder;

public abstract class AbstractGroupActivity extends BaseStyleActivity {
	public static final int GROUP_MODE_CREATE = 0;
	public static final int GROUP_MODE_EDIT = 1;
	public static final int GROUP_MODE_DETAILS = 2;
	public static final String KEY_GROUP_MODE = "group_mode";
	public static final String KEY_GROUP_DETAILS = "group_details";
	/**
	 * 图片选择code
	 */
	private static final int PIC_SELECTED = 100;

	/**
	 * Read from the intent in processIntent; defaults to create mode when the extra is absent.
	 */
	private int mGroupMode = GROUP_MODE_CREATE;
	/**
	 * 上传图片成功后返回的id
	 */
	int mPicId = -1;
	/**
	 * The single bean all setters, validation and commits work on; it stays null in edit mode
	 * without a details extra, and in details mode until the server request succeeds.
	 */
	GroupBean mGroupDetails;
	LoadingDialog mLoadingDialog;
	private int mGroupId;
	protected ILearningGroupBiz mILearningGroupBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingDialog = new LoadingDialog(this);
		// Must be assigned before processIntent, because details mode uses it at once to request
		// the group.
		mILearningGroupBiz = LearningGroupBizImpl.getInstance();
		processIntent();
	}

	/**
	 * 处理intent中的数据
	 */
	private void processIntent() {
		Intent intent = getIntent();
		// An unknown mode value matches no branch below, so nothing is bound and mGroupDetails
		// stays null.
		mGroupMode = intent.getIntExtra(KEY_GROUP_MODE, GROUP_MODE_CREATE);
		// 更新
		if (mGroupMode == GROUP_MODE_EDIT && intent.hasExtra(KEY_GROUP_DETAILS)) {
			mGroupDetails = (GroupBean) intent
					.getSerializableExtra(KEY_GROUP_DETAILS);
			bindView(mGroupDetails);
		} else if (mGroupMode == GROUP_MODE_CREATE) {// 创建
			mGroupDetails = new GroupBean(LoginUserUtils
					.getLoginUserId(AbstractGroupActivity.this));
			bindView(mGroupDetails);
		} else if (mGroupMode == GROUP_MODE_DETAILS) {// 只是请求服务器
			// A missing groupId extra yields -1, which skips the request entirely.
			mGroupId = intent.getIntExtra("groupId", -1);
			if (mGroupId != -1) {
				getGroupDetailFromServer();
			}
		}
	}

	/**
	 * 当前模式
	 * 
	 * @return
	 */
	protected int getCurrentMode() {
		return mGroupMode;
	}

	/**
	 * 从服务器获取学习小组详情数据
	 */
	public void getGroupDetailFromServer() {
		// The dialog is hidden in onRequestFinish, which runs whether the request succeeds or
		// fails.
		showWaitDialog(R.string.loading_tips);
		mILearningGroupBiz.getGroupDetail(mGroupId,
				new ResponseCallback<GroupBean>() {

					@Override
					public void onSuccess(Response<GroupBean> response) {
						mGroupDetails = response.getValues();
						bindView(mGroupDetails);
					}

					@Override
					public void onRequestFinish() {
						mLoadingDialog.dismiss();
					}

					@Override
					public void onFailure(int responseCode, String responseMsg) {
						ToastUtil.showCustomToast(AbstractGroupActivity.this, responseMsg);
					}
				});
	}

	/**
	 * 绑定数据
	 * 
	 * @param details
	 */
	protected abstract void bindView(GroupBean details);

	/**
	 * 提交修改
	 */
	public void commitModify() {
		// Sends mPicId rather than a field of the bean, so the picture only changes if an upload
		// succeeded earlier; otherwise -1 is sent.
		mILearningGroupBiz.updateGroup(mGroupDetails.groupId,
				mGroupDetails.name, mPicId, mGroupDetails.type,
				mGroupDetails.about,
				LearningGroupHelper.objectsToIds(mGroupDetails.members),
				new ResponseCallback<Void>() {

					@Override
					public void onSuccess(Response<Void> response) {
						// Deleting the temporary head file happens on a separate thread so file
						// I/O stays off the callback thread.
						new Thread(new RemoveTempPic(AbstractGroupActivity.this))
								.start();
						ToastUtil.showCustomToast(AbstractGroupActivity.this, R.string.group_edit_success);
						// Result 516 marks an edit and 515 a creation, so the caller can tell
						// which one finished.
						setResult(516);
						finish();
					}

					@Override
					public void onRequestFinish() {
						// Only hides a dialog the caller showed before committing;
						// dismissWaitDialog does nothing when none is showing.
						dismissWaitDialog();
					}

					@Override
					public void onFailure(int responseCode, String responseMsg) {
						ToastUtil.showCustomToast(AbstractGroupActivity.this, responseMsg);
					}
				});
	}

	/**
	 * 提交创建
	 */
	public void commitCreate() {
		mILearningGroupBiz.createGroup(mGroupDetails.name, mPicId,
				mGroupDetails.type, mGroupDetails.about,
				LearningGroupHelper.objectsToIds(mGroupDetails.members),
				new ResponseCallback<Void>() {

					@Override
					public void onSuccess(Response<Void> response) {
						new Thread(new RemoveTempPic(AbstractGroupActivity.this))
								.start();
						ToastUtil.showCustomToast(AbstractGroupActivity.this, R.string.group_create_success);
						setResult(515);
						finish();
					}

					@Override
					public void onRequestFinish() {
						dismissWaitDialog();
					}

					@Override
					public void onFailure(int responseCode, String responseMsg) {
						ToastUtil.showCustomToast(getApplicationContext(), responseMsg);
					}
				});
	}

	/**
	 * 删除小组
	 */
	public void deleteGroup() {
		mILearningGroupBiz.deleteOrExitGroup(mGroupDetails,
				new DefaultResponseCallback<Void>() {

					@Override
					public void onSuccess(Response<Void> response) {
						ToastUtil.showCustomToast(AbstractGroupActivity.this, getString(R.string.delete_success));
						// Subclasses override this hook to react; the base version does nothing.
						onDeleteGroupFinish();
					}

					@Override
					public void onRequestFinish() {
						super.onRequestFinish();
						dismissWaitDialog();
					}

					@Override
					public void onFailure(int responseCode, String responseMsg) {
						super.onFailure(responseCode, responseMsg);
						ToastUtil.showCustomToast(AbstractGroupActivity.this, responseMsg); 
					}
				});
	}

	protected void onDeleteGroupFinish() {

	}

	/**
	 * 提交图片
	 * 
	 * @param uploadFile
	 */
	public void commitGroupPicture(File uploadFile) {
		mILearningGroupBiz.uploadGroupPic(uploadFile, mCommitPicCallback);
	}

	protected void dismissWaitDialog() {
		// Checking isShowing lets every request finish path call this without first knowing
		// whether a dialog was opened.
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	protected void showWaitDialog(int text) {
		mLoadingDialog.setTipsText(text);
		mLoadingDialog.show();
	}

	/**
	 * 图片上传完成后回调
	 * 
	 * @param picId
	 */
	protected void onPictureCommitFinish(int picId) {

	}

	protected abstract void onPicSelected(String path, Bitmap roundBitmap);

	protected abstract void onMemberSelected(List<Contacts> selectObjects);

	public void openPhotoActivity() {
		Intent intent = new Intent();
		intent.setClass(AbstractGroupActivity.this,
				PhotoActivity.class);
		// The result is read in onActivityResult, which dispatches on the result code rather than
		// on this request code.
		startActivityForResult(intent, 265);
	}

	/**
	 * 打开选择联系人界面
	 */
	public void openContactsActivity() {
		Intent intent = new Intent();
		intent.setClass(AbstractGroupActivity.this,
				AddMemberListActivity.class);
		// Existing members are turned into Contacts carrying only id, department and name, so the
		// picker can show them as already selected.
		List<Contacts> list = new ArrayList<Contacts>();
		List<GroupMember> members = mGroupDetails.members;
		if (members != null) {
			for (GroupMember groupMember : members) {
				Contacts contacts = new Contacts();
				contacts.id = groupMember.memberId;
				contacts.departmentName = groupMember.memberDepartment;
				contacts.fullName = groupMember.memberName;
				list.add(contacts);
			}
		}
		intent.putExtra("select_contact", (Serializable) list);
		intent.putExtra("isShowAdmin", false);
		startActivityForResult(intent, 264);
	}

	public void setGroupType(String type) {
		mGroupDetails.type = type;
	}

	/**
	 * 获取学习小组详情
	 * 
	 * @return
	 */
	public GroupBean getGroupDetails() {
		return mGroupDetails;
	}

	/**
	 * 设置学习简介
	 * 
	 * @param summary
	 */
	public void setGroupSummary(String summary) {
		mGroupDetails.about = summary;
	}

	@Override
	public void onRightMenuClick(View view) {
		// Checks run in order: an empty name is rejected first, then a group of type "P" with no
		// members; only when both pass is the name copied into the bean and handed to the
		// subclass.
		String groupName = getEditGroupName();
		if (TextUtils.isEmpty(groupName)) {
			ToastUtil.showCustomToast(AbstractGroupActivity.this, R.string.study_create_name_tips);
		} else if ("P".equals(mGroupDetails.type)
				&& mGroupDetails.members.isEmpty()) {
			ToastUtil.showCustomToast(AbstractGroupActivity.this, R.string.study_create_select_tips);
		} else {
			mGroupDetails.name = groupName;
			onGroupFinish(mGroupDetails);
		}
	}

	/**
	 * 返回显示小组信息的 View
	 * 
	 * @return
	 */
	protected abstract View getGroupInfoView();

	/**
	 * 获取学习小组标题
	 * 
	 * @return
	 */
	protected abstract String getEditGroupName();

	protected abstract void onGroupFinish(GroupBean groupBean);

	/**
	 * Only the first upload result is used; a null or empty list, or a null first item, leaves
	 * mPicId unchanged and skips onPictureCommitFinish.
	 */
	private ResponseCallback<List<UploadPicResult>> mCommitPicCallback = new ResponseCallback<List<UploadPicResult>>() {

		@Override
		public void onSuccess(Response<List<UploadPicResult>> response) {
			List<UploadPicResult> values = response.getValues();
			if (values != null && values.size() > 0) {
				UploadPicResult uploadPicResult = values.get(0);
				if (uploadPicResult != null) {
					mPicId = uploadPicResult.getId();
					onPictureCommitFinish(mPicId);
				}
			}
		}

		@Override
		public void onRequestFinish() {

		}

		@Override
		public void onFailure(int responseCode, String responseMsg) {
			ToastUtil.showCustomToast(AbstractGroupActivity.this, responseMsg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Picture results arrive with result code PIC_SELECTED and member results with 529,
		// whatever request code started them.
		switch (resultCode) {
		case PIC_SELECTED:
			String picFilePath = intent
					.getStringExtra("path");
			if (picFilePath != null) {
				Bitmap bitmap = BitmapDecoder.decodeBitmap(picFilePath);
				Bitmap roundBitmap = null;
				int w = bitmap.getWidth(), h = bitmap.getHeight();
				int realHeight = 0;
				int realWidth = 0;
				float newX = 0;
				float newY = 0;
				float h1 = 0;
				int length = 0;
				// Crops the largest square and rounds its corners. For 400x300, length is 300,
				// newX is (400-300)/2 = 50, so src is (50,0)-(350,300), a centred square drawn
				// into a 300x300 dst. For 300x400, src is (0,0)-(300,300), the top square, because
				// only newX is ever offset.
				if (w <= h) {
					length = w;
					realWidth = w;
					realHeight = w;
					h1 = w;
				} else {
					length = h;
					// (w - h) / 2 is integer division done before the float conversion, so an odd
					// difference rounds down.
					newX = (w - h) / 2;
					newY = 0;
					realWidth = w - (int) newX;
					realHeight = h;
					h1 = h;
				}
				roundBitmap = Bitmap.createBitmap(length, length,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(roundBitmap);
				final int color = 0xff424242;
				final Paint paint = new Paint();
				final Rect src = new Rect((int) newX, (int) newY,
						(int) realWidth, (int) realHeight);
				final Rect dst = new Rect(0, 0, (int) h1, (int) h1);
				final RectF rectF = new RectF(dst);
				float roundPx = 30, roundPy = 30;
				paint.setAntiAlias(true);
				// Clears the new bitmap to fully transparent so that, after the SRC_IN mode is
				// set, only pixels inside the rounded rectangle keep the photo.
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(color);
				canvas.drawRoundRect(rectF, roundPx, roundPy, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				// With SRC_IN set, the photo is kept only where the 30px rounded rectangle was
				// drawn, which gives the rounded corners.
				canvas.drawBitmap(bitmap, src, dst, paint);
				onPicSelected(picFilePath, roundBitmap);
			}
			break;
		case 529:
			// Expects the selected contacts under "dataBean"; a result intent without extras would
			// fail here.
			List<Contacts> selectObjects = (List<Contacts>) intent.getExtras()
					.getSerializable("dataBean");
			onMemberSelected(selectObjects);
			break;

		default:
			break;
		}

	}

	 /**
	  * 删除图片
	  */
	 static class RemoveTempPic implements Runnable {
		 final AbstractGroupActivity activity;

		 RemoveTempPic(AbstractGroupActivity activity) {
			 this.activity = activity;
		 }

		 @Override
		 public void run() {
			 // Any failure is only printed, so a missing or undeletable file never interrupts the
			 // success flow that started this thread.
			 try {
				 File file = new File(Environment
						 .getExternalStorageDirectory().getAbsolutePath()
						 + "/exampleco/zp/head", "newhead.png");
				 if (file.exists()) {
					 file.delete();
				 }
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		 }
	 }
}
