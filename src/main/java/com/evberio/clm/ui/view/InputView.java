/*
 * Wraps an inflated input bar, made of a text field, a send button, a praise icon and a container
 * for extra views, and tracks in isOpen whether it is open. open and close focus or clear the
 * field, show or hide the bar, and raise or drop the soft keyboard, changing isOpen only when the
 * state actually flips. init watches a given root view's layout and treats a bottom-edge jump
 * larger than mKeyHeight as the keyboard appearing or disappearing. It reports that to the status
 * listener and closes the bar when the keyboard goes away. Button taps go out through the
 * left-click and send listeners.
 */
package com.evberio.clm.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.AnimationUtils;

public class InputView extends LinearLayout implements View.OnClickListener {
	/**
	 * Milliseconds for the praise icon's scale animation.
	 */
	private static final long ENLARGE_ANIMATION_DURATION = 600;
	private InputMethodManager imm;
	private EditText mEtInput;
	private LinearLayout mLLCustom;
	private OnLeftClickListener mOnLeftClickListener;
	private OnSendClickListener mOnSendClickListener;
	OnStatusChangeListener mOnStatusChangeListener;
	private TextView mSendView;
	private ImageView mPraiseTopicView;
	/**是否是打开状态*/
	boolean isOpen = true;
	/**
	 * When true, close also makes the whole bar invisible; it is set through init.
	 */
	private boolean mHideFlag = false;
	CharSequence mHintText;
	// 判断软键盘弹出或收起的高度阈值（屏幕高度的三分之一）
	int mKeyHeight;
	// 屏幕高度
	private int mScreenHeight;

	public InputView(Context context) {
		super(context);
		// initView must run first, because initEvent attaches listeners to the views it looks up.
		initView();
		initData();
		initEvent();
	}

	public InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initData();
		initEvent();
	}

	public InputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		initData();
		initEvent();
	}
	
	private void hideSoftInput() {
		// Focus is cleared before the keyboard is hidden through this view's window token.
		mEtInput.clearFocus();
		imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	
	private void initData() {
		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getContext() instanceof Activity) {
			// When the context is not an Activity, mKeyHeight stays 0, so any nonzero bottom
			// change passes the threshold. A 1920-pixel display gives a threshold of 640.
			mScreenHeight = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getHeight();
			mKeyHeight = mScreenHeight / 3;
		}
	}
	
	private void initEvent(){
		mSendView.setOnClickListener(this);
		mPraiseTopicView.setOnClickListener(this);
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.input_layout, this);
		mLLCustom = (LinearLayout) view.findViewById(R.id.input_custom);
		mEtInput = (EditText) view.findViewById(R.id.input_et);
		mSendView = (TextView) view.findViewById(R.id.input_send);
		mPraiseTopicView = (ImageView) view.findViewById(R.id.praise_topic_view);
	}
	
	private void showSoftInput() {
		// Toggles the keyboard rather than forcing it to show.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	@Override
	public void addView(View view) {
		// Views added from outside go into the custom container, not next to the inflated
		// children.
		mLLCustom.addView(view);
	}

	public void clear() {
		mEtInput.setText("");
	}

	public void close() {
		if (isOpen) {
			if (mHideFlag) {
				hide();
			}
			hideSoftInput();
			isOpen = false;
		}
	}

	@Override
	protected boolean fitSystemWindows(Rect rect) {
		if (rect != null) {
			// Only the top inset is zeroed before the default handling.
			rect.top = 0;
		}
		return super.fitSystemWindows(rect);
	}

	public CharSequence getText() {
		return mEtInput.getText();
	}

	public void hide() {
		setVisibility(INVISIBLE);
	}

	public void init(View view) {
		init(view, false);
	}

	public void init(View view, boolean mHideFlag) {
		this.mHideFlag = mHideFlag;
		view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Both bottoms must be nonzero, which skips the first layout. With mKeyHeight at
				// 640, a bottom that drops from 1800 to 1000 (a change of 800) reports open, and a
				// rise of more than 640 reports close.
				if(oldBottom != 0 && bottom != 0 && oldBottom - bottom > mKeyHeight) {
	                if(mOnStatusChangeListener != null) {
	                	mOnStatusChangeListener.onOpen();
	                }
	            }else if(oldBottom != 0 && bottom != 0 && bottom - oldBottom > mKeyHeight){
	                if(mOnStatusChangeListener != null) {
	                	mOnStatusChangeListener.onClose();
	                }
	                // Brings isOpen and visibility in line with a keyboard that was dismissed
	                // outside this view.
	                close();
	            }
			}
		});
		
	}
	
	public boolean isInputActive() {
		return mEtInput.isInputMethodTarget();
	}

	public boolean isOpen() {
		// Also reports open while the field is the input method's target, even when isOpen is
		// false.
		return isOpen || isInputActive();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.praise_topic_view:
			if (mOnLeftClickListener != null) {
				mOnLeftClickListener.onClick();
			}
			break;
		case R.id.input_send:
			if (mOnSendClickListener != null) {
				// Passes the trimmed text, so a blank field yields an empty string; the field is
				// not cleared here.
				mOnSendClickListener.onText(mEtInput.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	public void open() {
		if (!isOpen) {
			mEtInput.requestFocus();
			// The bar is shown before the keyboard is toggled, and isOpen is set last, so a
			// repeated call does nothing.
			show();
			showSoftInput();
			isOpen = true;
		}

	}

	public void playEnlargeAnimation(){
		Animation animation = AnimationUtils.createSelfCenterScaleAnimation(1.f, 2.f, 1.f, 2.f);
		// Because fillAfter is false, the icon returns to normal size once the 1x to 2x scale
		// ends.
		animation.setFillAfter(false);
		animation.setDuration(ENLARGE_ANIMATION_DURATION);
		mPraiseTopicView.startAnimation(animation);
	}
	
	public void setButtonBackgroundColor(int color) {
		mSendView.setBackgroundColor(color);
	}

	public void setButtonBackgroundDrawable(Drawable drawable) {
		mSendView.setBackgroundDrawable(drawable);
	}

	public void setButtonBackgroundResource(int res) {
		mSendView.setBackgroundResource(res);
	}

	public void setButtonText(CharSequence text) {
		mSendView.setText(text);
	}

	public void setEditBackgroundDrawable(Drawable drawable) {
		mEtInput.setBackgroundDrawable(drawable);
	}

	public void setEditBackgroundResource(int res) {
		mEtInput.setBackgroundResource(res);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mSendView.setEnabled(enabled);
		mEtInput.setEnabled(enabled);
		mPraiseTopicView.setEnabled(enabled);
		// Each call replaces the field's touch listener. Returning false leaves the touch to the
		// EditText, so it still takes focus.
		mEtInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!isOpen) {
					// Re-applies the stored hint and marks the bar open without changing
					// visibility or the keyboard.
					setHintText(mHintText);
					isOpen = true;
				}
				return false;
			}
		});
	}


	public void setHintText(CharSequence text) {
		mHintText = text;
		mEtInput.setHint(text);
	}

	public void setMaxLength(int length) {
		// Replaces every existing filter on the field with a single length limit.
		mEtInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
		this.mOnLeftClickListener = onLeftClickListener;
	}

	public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
		this.mOnSendClickListener = onSendClickListener;
	}

	public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
		this.mOnStatusChangeListener = onStatusChangeListener;
	}
	
	
	public void setPraiseTopicStatus(int id){
		mPraiseTopicView.setImageResource(id);
	}
	public void show() {
		setVisibility(VISIBLE);
	}

	public interface OnLeftClickListener {
		public void onClick();
	}

	public interface OnSendClickListener {
		public void onText(String text);
	}

	public interface OnStatusChangeListener {
		/**
		 * onOpen and onClose are called only from the layout listener that init sets up.
		 */
		public void onOpen();
		public void onClose();
	}
}
