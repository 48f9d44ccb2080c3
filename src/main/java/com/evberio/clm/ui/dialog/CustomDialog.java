/*
 * Dialog with an optional title, a text body or custom view, and up to two buttons, configured
 * through chained setters. Each setter stores its value and, once onCreate has inflated the
 * layout, also pushes it to the live view; before that, setupView applies the stored values in the
 * order title, content, buttons. A tap on either button calls that button's listener with the
 * dialog and then dismisses it. Empty text hides the matching title, body or button.
 */
package com.evberio.clm.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.junlebao.clm.R;

public class CustomDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Bit flags for which buttons have text; setupButtons compares their combined value to find a
	 * lone button.
	 */
	private static final int BUTTON_LEFT = 0x01;
	private static final int BUTTON_RIGHT = 0x02;

	private View mRootView;
	private Button mBtnLeft;
	private Button mBtnRight;
	private OnClickListener mBtnLeftListener;
	private View mBtnLineView;
	private OnClickListener mBtnRightListener;
	private CharSequence mContent;
	private int mContentColor;
	private TextView mContentView;
	private CharSequence mLeftText;
	private int mLeftTextColor;
	private CharSequence mRightText;
	private int mRightTextColor;
	private CharSequence mTitle;
	private TextView mTitleView;
	private int mContentGravity;
	private int mTitleGravity;
	private int mTitleColor;
	private boolean mHasTitle;
	private int mTitleBackground;
	private View mCustomView;
	private FrameLayout mCustomLayout;
	private View mLineView;

	public CustomDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	/**
	 * Rebuilds the button row from stored text and colors; it runs at creation and again from the
	 * text setters after creation.
	 */
	private void setupButtons() {

		mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnRight = (Button) findViewById(R.id.btn_right);

		mBtnLineView = findViewById(R.id.my_dialog_btn_line);
		// The divider is shown first and hidden below if either text is empty, so it appears only
		// when both buttons are present.
		mBtnLineView.setVisibility(View.VISIBLE);

		int buttonFlag = 0;

		if (TextUtils.isEmpty(mLeftText)) {
			mBtnLineView.setVisibility(View.GONE);
			mBtnLeft.setVisibility(View.GONE);
		} else {
			buttonFlag |= BUTTON_LEFT;

			mBtnLeft.setVisibility(View.VISIBLE);
			mBtnLeft.setText(mLeftText);

			// A color of 0 counts as unset here, so the layout's default text color is kept.
			if (mLeftTextColor != 0) {
				mBtnLeft.setTextColor(mLeftTextColor);
			}
		}

		if (TextUtils.isEmpty(mRightText)) {
			mBtnLineView.setVisibility(View.GONE);
			mBtnRight.setVisibility(View.GONE);
		} else {
			buttonFlag |= BUTTON_RIGHT;

			mBtnRight.setVisibility(View.VISIBLE);
			mBtnRight.setText(mRightText);

			if (mRightTextColor != 0) {
				mBtnRight.setTextColor(mRightTextColor);
			}
		}

		// Exactly one button: left "OK" with right empty gives buttonFlag 0x01, equal to
		// BUTTON_LEFT, so only the left button gets the bottom selector. With both buttons the
		// flag is 0x03 and neither branch runs.
		if (buttonFlag == BUTTON_LEFT) {
			mBtnLeft.setBackgroundResource(R.drawable.custom_dialog_bottom_selector);
		}

		if (buttonFlag == BUTTON_RIGHT) {
			mBtnRight
					.setBackgroundResource(R.drawable.custom_dialog_bottom_selector);
		}

		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
	}

	/**
	 * A non-null custom view wins over the text body, which is then hidden.
	 */
	private void setupContent() {

		mContentView = (TextView) findViewById(R.id.my_dialog_content);
		mCustomLayout = (FrameLayout) findViewById(R.id.my_content_view);

		if (mCustomView == null) {

			if (TextUtils.isEmpty(mContent)) {
				mContentView.setVisibility(View.GONE);
			} else {

				// Relies on setupTitle having run first to set mHasTitle; without a title the body
				// takes the top background instead.
				if (!mHasTitle) {
					mContentView
							.setBackgroundResource(R.drawable.custom_dialog_top_bg);
				}

				mContentView.setVisibility(View.VISIBLE);
				mContentView.setText(mContent);

				if (mContentColor != 0) {
					mContentView.setTextColor(mContentColor);
				}

				if (mContentGravity != 0) {
					mContentView.setGravity(mContentGravity);
				}
			}
			mCustomLayout.setVisibility(View.GONE);
		} else {
			mContentView.setVisibility(View.GONE);
			mCustomLayout.setVisibility(View.VISIBLE);
			// Clearing before adding keeps a repeated setup from stacking views in the container.
			mCustomLayout.removeAllViews();
			mCustomLayout.addView(mCustomView);
		}
	}

	private void setupTitle() {
		mTitleView = (TextView) findViewById(R.id.my_dialog_title);
		mLineView = (View) findViewById(R.id.my_dialog_line);
		// mHasTitle is recorded here so setupContent can choose the body background.
		if (TextUtils.isEmpty(mTitle)) {

			mHasTitle = false;

			mTitleView.setVisibility(View.GONE);
			mLineView.setVisibility(View.GONE);

		} else {

			mHasTitle = true;

			mTitleView.setText(mTitle);
			mTitleView.setVisibility(View.VISIBLE);
			mLineView.setVisibility(View.VISIBLE);

			if (mTitleGravity != 0) {
				mTitleView.setGravity(mTitleGravity);
			}

			if (mTitleColor != 0) {
				mTitleView.setTextColor(mTitleColor);
			}

			if (mTitleBackground != 0) {
				mTitleView.setBackgroundResource(mTitleBackground);
			}
		}
	}

	private void setupView() {

		// Order matters: setupTitle sets mHasTitle before setupContent reads it.
		setContentView(R.layout.qida_custom_dialog_layout);

		mRootView = findViewById(R.id.dialog_root_view);

		setupTitle();
		setupContent();
		setupButtons();

	}

	public View getCustomView() {
		return mCustomView;
	}

	@Override
	public void onClick(View v) {

		// The matching listener runs first, and dismiss follows for every click, including ids not
		// matched here.
		switch (v.getId()) {

		case R.id.btn_left:
			if (mBtnLeftListener != null) {
				mBtnLeftListener.onClick(this);
			}
			break;
		case R.id.btn_right:
			if (mBtnRightListener != null) {
				mBtnRightListener.onClick(this);
			}
			break;

		default:
			break;
		}

		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupView();

		// Only outside-touch cancelling is switched off here.
		setCanceledOnTouchOutside(false);
	}

	public CustomDialog setButtonLeft(CharSequence text,
			OnClickListener listener) {

		setButtonLeftText(text);

		mBtnLeftListener = listener;

		return this;
	}

	public CustomDialog setButtonLeft(int resId, OnClickListener listener) {

		setButtonLeftText(resId);

		mBtnLeftListener = listener;

		return this;
	}

	public CustomDialog setButtonLeftText(CharSequence text) {
		// Before creation mBtnLeft is null, so only the text is stored for setupButtons to apply.
		if (mBtnLeft != null) {
			mBtnLeft.setText(text);

			mBtnLeft.setVisibility(TextUtils.isEmpty(text) ? View.GONE
					: View.VISIBLE);
		}

		mLeftText = text;

		// After creation setupButtons re-runs so the divider and lone-button background follow the
		// new text.
		if (mBtnLeft != null) {
			setupButtons();
		}

		return this;
	}

	/**
	 * Resolved through BaseDialog's cached Resources.
	 */
	public CustomDialog setButtonLeftText(int resId) {

		setButtonLeftText(getString(resId));

		return this;
	}

	public void setButtonRight(CharSequence text,
			OnClickListener listener) {

		setButtonRightText(text);

		mBtnRightListener = listener;
	}

	public CustomDialog setButtonRight(int resId, OnClickListener listener) {

		setButtonRightText(resId);

		mBtnRightListener = listener;

		return this;
	}

	public CustomDialog setButtonRightText(CharSequence text) {

		if (mBtnRight != null) {
			mBtnRight.setText(text);

			mBtnRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE
					: View.VISIBLE);
		}

		mRightText = text;

		if (mBtnRight != null) {
			setupButtons();
		}

		return this;
	}

	public CustomDialog setButtonRightText(int resId) {

		setButtonRightText(getString(resId));

		return this;
	}

	public CustomDialog setContent(CharSequence text) {

		mContent = text;

		// While a custom view is set, the text is stored but the text view stays hidden.
		if (mContentView != null && mCustomView == null) {
			mContentView
					.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE
							: View.VISIBLE);
			mContentView.setText(text);
		}

		return this;
	}

	public CustomDialog setContent(int resId) {

		return setContent(getString(resId));
	}

	public CustomDialog setContentColor(int color) {

		if (mContentView != null) {
			mContentView.setTextColor(color);
		}

		mContentColor = color;

		return this;
	}

	public CustomDialog setContentGravity(Gravity gravity) {

		mContentGravity = gravity.gravity;

		if (mContentView != null) {
			mContentView.setGravity(mContentGravity);
		}

		return this;
	}

	public CustomDialog setCustomView(int resId) {

		setCustomView(View.inflate(getContext(), resId, null));

		return this;
	}

	/**
	 * Before creation only the reference is kept and setupContent adds it later; a null view after
	 * creation leaves the current views as they are.
	 */
	public CustomDialog setCustomView(View v) {
		mCustomView = v;

		if (mCustomLayout != null && mCustomView != null) {
			mCustomLayout.removeAllViews();
			mCustomLayout.setVisibility(View.VISIBLE);
			mContentView.setVisibility(View.GONE);
			mCustomLayout.addView(mCustomView);
		}

		return this;
	}

	public CustomDialog setLeftTextColor(int color) {

		if (mBtnLeft != null) {
			mBtnLeft.setTextColor(color);
		}

		mLeftTextColor = color;

		return this;
	}

	public CustomDialog setRightTextColor(int color) {

		if (mBtnRight != null) {
			mBtnRight.setTextColor(color);
		}

		mRightTextColor = color;

		return this;
	}

	@Override
	public void setTitle(CharSequence title) {

		mTitle = title;

		// Only text and visibility change here; the title line and mHasTitle keep the state from
		// creation.
		if (mTitleView != null) {
			mTitleView.setText(title);
			mTitleView.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE
					: View.VISIBLE);
		}
	}

	@Override
	public void setTitle(int resId) {

		setTitle(getString(resId));
	}

	public CustomDialog setTitleBackgroundResource(int resId) {

		if (mTitleView != null) {
			mTitleView.setBackgroundResource(resId);
		}

		mTitleBackground = resId;

		return this;
	}

	public CustomDialog setTitleColor(int color) {

		if (mTitleView != null) {
			mTitleView.setTextColor(color);
		}

		mTitleColor = color;

		return this;
	}

	public CustomDialog setTitleGravity(Gravity gravity) {

		mTitleGravity = gravity.gravity;

		if (mTitleView != null) {
			mTitleView.setGravity(mTitleGravity);
		}

		return this;
	}

	/**
	 * Button callback that receives the dialog; it runs before the dialog dismisses itself.
	 */
	public static interface OnClickListener {
		public void onClick(CustomDialog dialog);
	}

	/**
	 * Wraps android.view.Gravity values; LEFT_CENTER_VERTICAL combines two flags with a bitwise
	 * OR.
	 */
	public enum Gravity {
		LEFT(android.view.Gravity.LEFT), CENTER(android.view.Gravity.CENTER), RIGHT(
				android.view.Gravity.RIGHT), CENTER_VERTICAL(
				android.view.Gravity.CENTER_VERTICAL), CENTER_HORIZONTAL(
				android.view.Gravity.CENTER_HORIZONTAL), LEFT_CENTER_VERTICAL(
				android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL), ;

		int gravity;

		private Gravity(int gravity) {
			this.gravity = gravity;
		}
	}
}
