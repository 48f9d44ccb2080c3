/*
 * A ReaderView that, after its own tap handling, toggles an optional control bar. A tap on the
 * page hides the bar when it is showing and shows it otherwise.
 */
package com.evberio.clm.ui.pdf.view;

import android.content.Context;
import android.util.AttributeSet;

import com.artifex.mupdfdemo.ReaderView;

/**
 * PDF阅读控件, 单击页面切换控制栏的显示
 */
public class PdfPlayView extends ReaderView {

	private IPdfPlayControl mPdfPlayControl;

	public PdfPlayView(Context context) {
		super(context);
	}

	public PdfPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PdfPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onTapMainDocArea() {
		super.onTapMainDocArea();
		// With no control set, taps get only ReaderView's own handling.
		if (mPdfPlayControl != null) {
			if (mPdfPlayControl.isShowing()) {
				mPdfPlayControl.hide();
			} else {
				mPdfPlayControl.show();
			}
		}
	}

	public void setPdfPlayControl(IPdfPlayControl pdfPlayControl) {
		mPdfPlayControl = pdfPlayControl;
	}
}
