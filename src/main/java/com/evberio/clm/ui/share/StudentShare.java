/*
 * Shares a course with chosen contacts. share stores the param and opens the contact list for a
 * result under request code 264. ShareManager.onActivityResult routes that result back here. On
 * result code 529 the returned contacts become a name line and a comma-separated id list. These
 * feed an edit dialog whose confirm button sends the typed text through IShareBiz while a loading
 * dialog shows.
 */
package com.evberio.clm.ui.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.share.biz.IShareBiz;
import com.evberio.clm.service.share.biz.ShareBizImpl;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.course.activity.CourseShareContactListActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.share.view.ShareEditDialog;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

public class StudentShare extends AbsShare {

	private IShareBiz mCourseBiz;

	public StudentShare(Context context) {
		super(context);
		mCourseBiz = ShareBizImpl.getInstance();
	}

	/**
	 * getActivity must already be set, as ShareUiHelper does before share is called, because the
	 * activity starts the picker for a result.
	 */
	private void openShareStudent() {
		Intent intent = new Intent(getActivity(), CourseShareContactListActivity.class);
		getActivity().startActivityForResult(intent, getRequestCode());
	}

	/**
	 * Names and ids are joined with commas in the same order. Example: contacts with full names
	 * "abcde" and "fgh" and ids 3 and 7 give "abcde,fgh", 9 chars, cut to "abcde,fg" with a suffix
	 * carrying the count 2, plus ids "3,7". A single long name is cut to 8 chars with no suffix.
	 */
	private void prepareShare(List<Contacts> contactsList) {
		StringBuilder sb = new StringBuilder();
		StringBuilder contactsId = new StringBuilder();
		int length = contactsList.size();
		for (int i = 0; i < length; i++) {
			if (i != 0) {
				sb.append(",");
				contactsId.append(",");
			}
			sb.append(contactsList.get(i).fullName);
			contactsId.append(contactsList.get(i).id);
		}
		String contactsNames = sb.toString();
		if (contactsNames.length() > 8) {
			contactsNames = contactsNames.substring(0, 8);
			if (contactsList.size() > 1) {
				contactsNames = contactsNames + "...等" + contactsList.size() + "个人";
			}
		}
		showEditDialog(contactsNames, contactsId.toString());

	}

	/**
	 * contactsId is captured now, but the typed content is read only when the right button is
	 * clicked.
	 */
	private void showEditDialog(CharSequence to, final String contactsId) {
		final ShareEditDialog dialog = new ShareEditDialog(getActivity());
		dialog.setTitle(to);
		dialog.setTitleBackgroundResource(R.drawable.round_rect);
		dialog.setLeftTextColor(Color.BLACK);
		dialog.setButtonLeftText(R.string.canlcestring);
		dialog.setButtonRight(R.string.myshare, new CustomDialog.OnClickListener() {

			@Override
			public void onClick(CustomDialog customDialog) {
				startShareCourse(dialog.getInputContent(), contactsId);
			}

		});
		dialog.show();
	}

	/**
	 * onRequestFinish dismisses the loading dialog. A failure toasts the server message; a success
	 * shows a fixed toast.
	 */
	final void startShareCourse(String content, String contactsId) {
		final LoadingDialog dialog = new LoadingDialog(getActivity());
		dialog.show();
		ShareParam param = getShareParam();
		mCourseBiz.shareCourse(content, param.getCourseId(), param.getOriginType(), contactsId, new ResponseCallback<Void>() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				ToastUtil.showCustomToast(getActivity(), strMsg);
			}

			@Override
			public void onRequestFinish() {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(Response<Void> data) {
				ToastUtil.showCustomToast(getActivity(), "分享成功");
			}
		});
	}

	@Override
	public int getRequestCode() {
		return 264;
	}

	@Override
	public Drawable getShareIcon() {
		return getResource().getDrawable(R.drawable.share_leaner);
	}

	@Override
	public CharSequence getShareName() {
		return getResource().getString(R.string.share_student_text);
	}

	/**
	 * Only result code 529 is handled, and only when share has already stored a ShareParam.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 529:
			ShareParam params = getShareParam();
			if (params != null) {
				Bundle bundle = data.getExtras();
				List<Contacts> contactsList = (List<Contacts>) bundle.getSerializable("dataBean");
				if (contactsList != null) {
					prepareShare(contactsList);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void share(ShareParam param) {
		super.share(param);
		openShareStudent();
	}

	/**
	 * The key ShareManager uses for this share.
	 */
	@Override
	public int getSharePlatform() {
		return 1;
	}

}
