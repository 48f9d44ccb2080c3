/*
 * Watches note text as it is edited. After each change it enables the save view only while there
 * is text and reports the length to the overridable onWriteLength hook. Once the length passes the
 * limit, it shows a toast with the max-length tip. The limit defaults to 300 characters, and the
 * tip string is built once in the constructor.
 */
package com.evberio.clm.ui.note;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.ui.util.ToastUtil;

public class NoteWriteWatcher implements TextWatcher {

	private Context mContext;
	private View mSaveView;
	private int mNoteMaxLen;
	private final CharSequence mInputTips;

	public NoteWriteWatcher(Context context, View saveView) {
		this(context, saveView, 300);
	}

	public NoteWriteWatcher(Context context, View saveView, int maxLen) {
		this.mContext = context;
		this.mSaveView = saveView;
		mNoteMaxLen = maxLen;
		// 设置最大阀值
		mInputTips = mContext.getResources().getString(R.string.note_length_tips, maxLen);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int preStart, int preCount,
			int curCount) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (editable != null) {
			// Empty text disables saving; for example, deleting the last character turns the save
			// view off again.
			mSaveView.setEnabled(editable.length() > 0);

			int textLen = editable.length();
			onWriteLength(textLen);
			// 提示
			if (textLen > mNoteMaxLen) {
				// 文本超过阀值
				ToastUtil.showCustomToast(mContext, mInputTips);
			} else {
				onWriteLength(textLen);
			}
		}
	}

	/**
	 * Does nothing here; subclasses override it to show the current length, for example as a
	 * counter.
	 */
	protected void onWriteLength(int textLen) {

	}
}
