/*
 * A dialog that shows a chat input over a touchable placeholder area and reports the placeholder's
 * size to a listener. onCreate wires everything. The dialog registers itself as its own show
 * listener, so showing it opens the chat input. The keyboard helper reports size changes when the
 * keyboard appears, and dismisses the dialog when the keyboard hides. A press on the placeholder
 * also dismisses it. setOnSendMessageListener must be called before the dialog is first shown,
 * because onCreate hands that listener to the chat view only once.
 */
package com.evberio.clm.ui.live;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.junlebao.clm.R;
import com.evberio.clm.ui.live.view.LiveChatView;

import keyboard.KeyboardHelper;
import keyboard.KeyboardListener;

/**
 * The window is styled through LiveChatDialogStyle and sized in onCreate to full width with
 * content height.
 */
public class LiveChatWindow extends Dialog implements DialogInterface.OnShowListener {
	public interface LiveChatListener {
		void onSizeChange(int width, int height);
	}

	//----------------------------------------------------------------------------------------------------
	LiveChatView mLiveChatView;
	private View mPlaceholderView;
	private KeyboardHelper mKeyboardHelper;
	//----------------------------------------------------------------------------------------------------
	private LiveChatView.OnSendMessageListener mOnSendMessageListener;
	private LiveChatListener mChatWindowListener;

	//----------------------------------------------------------------------------------------------------
	public LiveChatWindow(Context context) {
		super(context, R.style.LiveChatDialogStyle);
	}

	//----------------------------------------------------------------------------------------------------
	final void callSizeChange() {
		// Reads the placeholder set in onCreate, so this must not run before the dialog has been
		// created.
		if (mChatWindowListener != null) { // 当对话框高度变化时通知其它页面位置信息
			mChatWindowListener.onSizeChange(mPlaceholderView.getWidth(), mPlaceholderView.getHeight());
		}
	}

	//----------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_chat_window);
		// Registers this object, so onShow runs once the dialog is visible, which is when opening
		// the input makes sense.
		super.setOnShowListener(this);

		mPlaceholderView = findViewById(R.id.placeholder);
		mLiveChatView = (LiveChatView) findViewById(R.id.live_chat);

		mKeyboardHelper = new KeyboardHelper(findViewById(R.id.root), new KeyboardListener() {
			@Override
			public void onKeyboardShow() {
				callSizeChange();
			}

			@Override
			public void onKeyboardHide() {
				// Hiding the keyboard closes the whole dialog, then the final placeholder size is
				// still reported.
				dismiss();
				callSizeChange();
			}
		});

		mPlaceholderView.setOnTouchListener(new View.OnTouchListener() { // 主要目的是处理点击空白区域时消失对话框

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					dismiss();
				}
				// Returning false does not consume the touch, so the dismissing press still
				// reaches other handlers.
				return false;
			}
		});

		// Copied here only once; a listener set through setOnSendMessageListener after creation
		// does not reach the chat view.
		mLiveChatView.setSendMessageListener(mOnSendMessageListener);

		// set an attributes for Dialog
		Window window = getWindow();
		// Keyboard starts hidden, and ADJUST_RESIZE resizes the window when it opens, which
		// changes the placeholder size that callSizeChange reports.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.getDecorView().setPadding(0, 0, 0, 0);

		// set dialog size
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Content behind the dialog is not dimmed, so the page underneath stays fully visible.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		mLiveChatView.showChatInput();
	}

	public void setChatWindowListener(LiveChatListener chatWindowListener) {
		this.mChatWindowListener = chatWindowListener;
	}

	public void setOnSendMessageListener(LiveChatView.OnSendMessageListener onSendMessageListener) {
		this.mOnSendMessageListener = onSendMessageListener;
	}
}
