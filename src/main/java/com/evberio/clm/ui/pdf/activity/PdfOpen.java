/*
 * Loads a PDF into a MuPDFCore and attaches it to the activity's page view. open(Uri) resolves a
 * path and calls open(String). playPdf opens the core, rejects files with no pages, and asks for a
 * password when needed. Only then does createPdfView build the adapter and call onOpenSuccess,
 * which subclasses override to choose the first page. The core, adapter and view live in
 * package-private fields of PdfPlayActivity.
 */
package com.evberio.clm.ui.pdf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.OutlineActivityData;
import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ContentProviderUtils;

class PdfOpen implements FilePicker.FilePickerSupport {

	private String mFileName;

	/**
	 * Stays 0 until playPdf reads a page count, so getTotalPage returns 0 before a successful
	 * open.
	 */
	private int mTotalPage;

	private Context mContext;
	/** Alert弹出框 **/
	private AlertDialog.Builder mDialogBuilder;
	final PdfPlayActivity activity;

	/**
	 * 
	 * 构造方法
	 * 
	 * @param context
	 */
	public PdfOpen(PdfPlayActivity activity, Context context) {
		this.activity = activity;
		mContext = context;
		mDialogBuilder = new AlertDialog.Builder(mContext);
	}

	/**
	 * The view must be inflated first, because mPdfPlayView is null until then. onOpenSuccess runs
	 * last, once the adapter is set.
	 */
	final void createPdfView() {
		this.activity.inflatePdfView();
		activity.mPDFPageAdapter = new MuPDFPageAdapter(mContext, this, activity.mPDFCore);
		activity.mPdfPlayView.setAdapter(activity.mPDFPageAdapter);
		onOpenSuccess();
	}

	// 私有方法
	private MuPDFCore openPdfFile(String path) {
		Log.i(PdfPlayActivity.TAG, String.format("Trying to open %s", path));
		int lastSlashPos = path.lastIndexOf('/');
		// The name is the text after the last '/', or the whole path if there is none; for
		// example, "/sdcard/a.pdf" gives "a.pdf".
		mFileName = new String(lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1));
		try {
			// The core is stored on the activity straight away, and the outline data from any
			// earlier file is cleared.
			activity.mPDFCore = new MuPDFCore(mContext, path);
			// New file: drop the old outline data
			OutlineActivityData.set(null);
		} catch (Exception e) {
			Log.e(PdfPlayActivity.TAG, e.getMessage());
			// Any failure while opening yields null, which playPdf turns into an "open failed"
			// alert.
			return null;
		}
		return activity.mPDFCore;
	}

	// 私有方法
	private void playPdf(final String filePath) {
		// On failure this writes null into the activity's core field.
		activity.mPDFCore = openPdfFile(filePath);
		if (activity.mPDFCore == null) {
			activity.alertIfNotPdf();
		} else {
			mTotalPage = activity.mPDFCore.countPages();
			// A file that opens but reports no pages gets the same alert as one that could not be
			// opened.
			if (mTotalPage <= 0) {
				activity.alertIfNotPdf();
			} else if (activity.mPDFCore.needsPassword()) {
				// 需要检测密码
				requestPassword();
			} else {
				createPdfView();
			}
		}
	}

	/**
	 * Each wrong password builds and shows a new dialog, so the prompt repeats until the password
	 * is accepted or the user cancels. Cancelling finishes the whole activity.
	 */
	final void requestPassword() {
		final EditText passwordView = new EditText(mContext);
		passwordView.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		passwordView.setTransformationMethod(new PasswordTransformationMethod());

		AlertDialog alertDialog = mDialogBuilder.create();
		alertDialog.setTitle(R.string.please_input_password);
		alertDialog.setView(passwordView);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (activity.mPDFCore.authenticatePassword(passwordView.getText().toString())) {
							createPdfView();
						} else {
							requestPassword();
						}
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.canlcestring),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				});

		alertDialog.show();
	}

	@Override
	public void performPickFor(FilePicker picker) {
	}

	/***
	 * 获取文件名
	 * 
	 * @return
	 */
	public String getFileName() {
		return mFileName;
	}

	/**
	 * 获取总页数
	 * 
	 * @return
	 */
	public int getTotalPage() {
		return mTotalPage;
	}

	/***
	 * 打开成功回调方法
	 */
	protected void onOpenSuccess() {
		// The default start page is mCurSelectIndex, which holds the index restored from saved
		// state, or 0.
		this.activity.mPdfPlayView.setDisplayedViewIndex(activity.mCurSelectIndex);
	}

	/** 打开PDF文件 **/
	public PdfOpen open(Uri uri) {
		// The content Uri is turned into a file path before the same open path is followed.
		return open(ContentProviderUtils.getPath(mContext, uri));
	}

	public PdfOpen open(String filePath) {
		playPdf(filePath);
		return this;
	}
}
