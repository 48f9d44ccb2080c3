/*
 * Screen for writing a note on a course chapter. It reads the course, chapter, origin type and
 * play time from the intent, and shows an editor with a length counter. Submitting through the
 * title bar's right menu sends a non-empty note via NoteUtils.createNote while a loading dialog is
 * shown. The callback closes the dialog when the request finishes; on success it toasts and closes
 * the screen, and on failure it toasts the returned message.
 */
package com.evberio.clm.ui.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.note.NoteUtils;
import com.evberio.clm.ui.note.NoteWriteWatcher;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 编写笔记页面
 */
public class WriteNoteActivity extends BaseStyleActivity {

	private long mNoteCourseId;
	private long mNoteChapterId;
	TextView mTvCount;
	private EditText mEditNote;
	LoadingDialog mLoadingDialog;
	private String mOriginType;
	private int mPlayTime;

	private NoteUtils mNoteUtils;
	private View mSubmitView;

	public static final String ACTION_CREATE_NOTE = "create_note";

	private ResponseCallback<Void> mCreateResponse = new ResponseCallback<Void>() {

		@Override
		public void onRequestFinish() {
			// Closes the dialog that saveNote showed before sending the request.
			mLoadingDialog.dismiss();
		}

		@Override
		public void onSuccess(Response<Void> response) {
			// 提示创建成功
			ToastUtil.showCustomToast(WriteNoteActivity.this, R.string.note_create_success);

			WriteNoteActivity.this.finish();
		}

		@Override
		public void onFailure(int errorCode, String msg) {
			// 提示创建失败
			ToastUtil.showCustomToast(WriteNoteActivity.this, msg);
		}
	};

	private void extractIntent() {
		Intent intent = getIntent();
		// Missing extras become 0 for the ids and play time and null for originType, and are sent
		// unchanged with the create request.
		mNoteCourseId = intent.getLongExtra("courseId", 0);
		mNoteChapterId = intent.getLongExtra("chapterId", 0);
		mOriginType = intent.getStringExtra("originType");
		mPlayTime = intent.getIntExtra("playTime", 0);

	}

	private void initData() {
		// Must run after extractIntent so NoteUtils receives the course id and origin type taken
		// from the intent.
		mNoteUtils = new NoteUtils(mNoteCourseId, mOriginType);
	}

	/**
	 * 保存笔记
	 *
	 * @param note
	 */
	private void saveNote(String note) {
		mLoadingDialog.show();

		// 发送保存笔记请求
		mNoteUtils.createNote(mNoteChapterId, note, mPlayTime, mCreateResponse);
	}

	private void setupListener() {
		// Overrides the watcher's default of 300; the warning toast and the counter both use 250,
		// so typing 12 characters shows "12/250".
		NoteWriteWatcher noteWriteWatcher = new NoteWriteWatcher(this, mSubmitView, 250) {
			@Override
			protected void onWriteLength(int textLen) {
				super.onWriteLength(textLen);
				mTvCount.setText(StringUtil.format("%d/%d", textLen, 250));
			}
		};
		mEditNote.addTextChangedListener(noteWriteWatcher);
	}

	/**
	 * 创建窗口
	 */
	private void setupView() {
		setContentView(R.layout.activity_write_note_layout);
		mTvCount = (TextView) findViewById(R.id.tv_write_note_count);
		mEditNote = (EditText) findViewById(R.id.et_write_note);
		mLoadingDialog = new LoadingDialog(this);

		// The title bar's right menu acts as the submit button; it starts disabled and the watcher
		// enables it once text is entered.
		mSubmitView = getTitleBarLayout().getRightMenuView();
		mSubmitView.setEnabled(false);
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);

		extractIntent();
		setDisplayRightMenu(true);
		setTitleBarTitle(R.string.write_note_title);
		getTitleBarLayout().setRightMenuText(R.string.submit);

		initData();
		// setupView must precede setupListener, which uses the editor, counter and submit view
		// that setupView assigns.
		setupView();
		setupListener();
	}

	@Override
	public void onRightMenuClick(View view) {
		super.onRightMenuClick(view);
		String note = mEditNote.getText().toString();
		// The submit view is normally disabled while the editor is empty, but an empty note still
		// gets a toast here instead of a request.
		if (!TextUtils.isEmpty(note)) {
			saveNote(note);
		} else {
			ToastUtil.showCustomToast(WriteNoteActivity.this,
					R.string.note_input_not_content);
		}
	}
}
