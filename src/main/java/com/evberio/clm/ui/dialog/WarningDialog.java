/*
 * Preset confirmation dialog built on CustomDialog: the constructor sets the title, content, a
 * left cancel button and a right confirm button with their listeners before the dialog is created.
 * It cannot be cancelled by the back key or an outside touch, so a button tap is what closes it.
 */
package com.evberio.clm.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.junlebao.clm.R;

public class WarningDialog extends CustomDialog {

	public WarningDialog(Context context, String warningTitle,
			String warningContent, String cancelStr,
			OnClickListener cancelListener, String sureStr,
			OnClickListener sureListener) {
		super(context);
		initData(warningTitle, warningContent, cancelStr, cancelListener,
				sureStr, sureListener);
	}

	private void initData(String warningTitle, String warningContent,
			String cancelStr,
			OnClickListener cancelListener, String sureStr,
			OnClickListener sureListener) {

		// Empty title and button labels fall back to string resources; empty content is passed on
		// unchanged and hides the body.
		warningTitle = TextUtils.isEmpty(warningTitle) ? getString(R.string.tips_title)
				: warningTitle;
		cancelStr = TextUtils.isEmpty(cancelStr) ? getString(R.string.canlcestring)
				: cancelStr;
		sureStr = TextUtils.isEmpty(sureStr) ? getString(R.string.sure)
				: sureStr;
		setTitle(warningTitle);
		setContent(warningContent);
		setButtonLeft(cancelStr, cancelListener);
		setButtonRight(sureStr, sureListener);
		setCanceledOnTouchOutside(false);
		setCancelable(false);

	}
}
