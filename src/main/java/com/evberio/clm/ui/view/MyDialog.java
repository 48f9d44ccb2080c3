/*
 * Builds a custom dialog from the my_dialog layout with an optional title, a text message or
 * inflated custom content, and up to two buttons. onCreate inflates the layout, binds the child
 * views, then sizes the root view to two thirds of the screen width. Every setter that touches a
 * view therefore needs onCreate to have run first, for example through show(). The button setters
 * share the showBtn1 and showBtn2 flags to pick backgrounds and the divider: ok alone gets the
 * single-button background with no divider, and a cancel button set after ok switches ok to the
 * left-hand background.
 */
package com.evberio.clm.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;

public class MyDialog extends Dialog {
	public Button mOkBtn;
	public Button mCancleBtn;
	public TextView mTitle;
	private TextView mContent;
	private LinearLayout my_content_view;
	private LinearLayout mRootView;
	private View line, btn_line;
	/**
	 * Set true by the ok-button setters and never cleared; read together with showBtn2 to choose
	 * the button backgrounds.
	 */
	private boolean showBtn1 = false;
	private boolean showBtn2 = false;
	/**
	 * Target width of the root view in pixels, computed in initData.
	 */
	private int mDialogWidth;
	private Context mContext;

	public MyDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		mContext = context;
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * Takes two thirds of the default display width with integer math, e.g. 1080 px gives 720, and
	 * applies it to the root view; it reads mRootView, so it must run after initView.
	 */
	private void initData() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		width = width * 2 / 3;
		mDialogWidth = width;
		initWidth();
	}

	private void initView() {
		mRootView = (LinearLayout) findViewById(R.id.dialog_root_view);
		btn_line = (View) findViewById(R.id.my_dialog_btn_line);
		line = (View) findViewById(R.id.my_dialog_line);
		my_content_view = (LinearLayout) findViewById(R.id.my_content_view);
		mTitle = (TextView) findViewById(R.id.my_dialog_title);
		mContent = (TextView) findViewById(R.id.my_dialog_content);
		mOkBtn = (Button) findViewById(R.id.my_dialog_ok_btn);
		mCancleBtn = (Button) findViewById(R.id.my_dialog_cancel_btn);
		setCanceledOnTouchOutside(false);

	}

	/**
	 * Writes the width back only when it differs, which avoids a needless layout request;
	 * mRootView is null until onCreate has bound it.
	 */
	public void initWidth() {
		ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
		if (lp.width != mDialogWidth) {
			lp.width = mDialogWidth;
			mRootView.setLayoutParams(lp);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		initView();
		initData();
	}

	/**
	 * Shows the cancel button and its divider with the caller's listener only, so the dialog stays
	 * open on click. If ok was set earlier, ok moves to the left-hand background; if ok is set
	 * later, setOKBtn sees both flags and leaves the backgrounds alone.
	 */
	public void setCancelBtn(CharSequence text, android.view.View.OnClickListener onClickListener) {
		mCancleBtn.setText(text);
		mCancleBtn.setOnClickListener(onClickListener);
		mCancleBtn.setVisibility(android.view.View.VISIBLE);
		btn_line.setVisibility(View.VISIBLE);
		showBtn2 = true;
		if (showBtn1 & showBtn2) {
			mOkBtn.setBackgroundResource(R.drawable.mydialog_btn_left_selector);
			mOkBtn.setGravity(Gravity.CENTER);
		}
	}
	public void setCancelBtnWithDismiss(CharSequence text, final android.view.View.OnClickListener onClickListener) {
		mCancleBtn.setText(text);
		// Dismisses first, then forwards the click to the caller's listener, which may be null.
		mCancleBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(null!=onClickListener){
					onClickListener.onClick(v);
				}
				
			}
		});
		mCancleBtn.setVisibility(android.view.View.VISIBLE);
		btn_line.setVisibility(View.VISIBLE);
		showBtn2 = true;
		if (showBtn1 & showBtn2) {
			mOkBtn.setBackgroundResource(R.drawable.mydialog_btn_left_selector);
			mOkBtn.setGravity(Gravity.CENTER);
		}
	}

	public void setCancelText(CharSequence reject) {
		mCancleBtn.setText(reject);

	}

	/**
	 * Unlike the String overload, this always shows the divider and the text, since a resource id
	 * has no empty case here.
	 */
	public void setContent(int content) {
		line.setVisibility(View.VISIBLE);
		mContent.setText(content);
		mContent.setVisibility(android.view.View.VISIBLE);
	}

	public void setContent(String content) {
		// Null or empty text hides both the divider and the message, so a dialog with no message
		// shows no line under the title.
		if (null==content || content.length() == 0) {
			line.setVisibility(View.GONE);
			mContent.setVisibility(android.view.View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
			mContent.setText(content);
			mContent.setVisibility(android.view.View.VISIBLE);
		}
	}

	public void setContentColor() {
		if (mContent != null) {
			mContent.setTextColor(Color.GRAY);
			// Padding values are raw pixels and are not scaled for screen density.
			mContent.setPadding(15, 0, 15, 10);
		}
	}

	/**
	 * @param shakeMsgBool
	 *            true表示文字靠左，否则居中
	 */
	public void setContentGravityLeft(boolean shakeMsgBool) {
		if (shakeMsgBool) {
			mContent.setGravity(Gravity.LEFT);
		} else {
			mContent.setGravity(Gravity.CENTER);
		}

	}

	/**
	 * Inflates with no parent, so the layout's own layout_ attributes are not applied and the view
	 * takes the container's defaults. It is appended after any view already added and returned so
	 * the caller can find its children.
	 */
	public View setMyContentView(int resource) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(resource, null);

		my_content_view.addView(v);

		return v;
	}

	public void setMyContentView(View mView) {
		my_content_view.addView(mView);
	}

	@Deprecated
	public void setMyDialogWidth() {
	}

	public void setOKBtn(CharSequence ok, android.view.View.OnClickListener o) {
		mOkBtn.setText(ok);
		mOkBtn.setOnClickListener(o);
		mOkBtn.setVisibility(android.view.View.VISIBLE);
		showBtn1 = true;
		// Both flags are true only if a cancel setter ran before this one; otherwise ok is the
		// sole button, so the divider is hidden and the single-button background is used.
		if (!(showBtn1 & showBtn2)) {
			btn_line.setVisibility(android.view.View.GONE);
			mOkBtn.setBackgroundResource(R.drawable.mydialog_btn_one_selector);
		}
	}
	public void setOKBtnWithDismiss(CharSequence ok, final android.view.View.OnClickListener o) {
		mOkBtn.setText(ok);
		mOkBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(null!=o){
					o.onClick(v);
				}
				
			}
		});
		mOkBtn.setVisibility(android.view.View.VISIBLE);
		showBtn1 = true;
		if (!(showBtn1 & showBtn2)) {
			btn_line.setVisibility(android.view.View.GONE);
			mOkBtn.setBackgroundResource(R.drawable.mydialog_btn_one_selector);
		}
	}

	public void setOkText(CharSequence agree) {
		mOkBtn.setText(agree);

	}

	@Override
	public void setTitle(int title) {
		mTitle.setText(title);
		mTitle.setVisibility(android.view.View.VISIBLE);
	}

	@Override
	public void setTitle(CharSequence title) {

		mTitle.setText(title);
		mTitle.setVisibility(android.view.View.VISIBLE);
	}
}
