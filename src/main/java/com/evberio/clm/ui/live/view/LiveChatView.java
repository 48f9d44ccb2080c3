/*
 * A chat input bar that shows itself with focus and a soft keyboard. On send it hides and clears
 * itself, then passes non-empty text to a registered listener. showChatInput and hideChatInput
 * pair up visibility, text and keyboard, and onClick drives the send path.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.junlebao.clm.R;

public class LiveChatView extends LinearLayout implements View.OnClickListener {
    private EditText mChatInput;
    private Button mSendChatMessage;
    private InputMethodManager mInputMethodManager;
    private OnSendMessageListener mSendMessageListener;

    public interface OnSendMessageListener {
        void onSendMessage(String message);
    }

    public LiveChatView(Context context) {
        super(context);
        init();
    }

    public LiveChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_chat_layout, this, true);
        mChatInput = (EditText) findViewById(R.id.chat_input);
        mSendChatMessage = (Button) findViewById(R.id.chat_send);
        mSendChatMessage.setOnClickListener(this);

        // Fetched once and reused by both show and hide.
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showChatInput() {
        setVisibility(VISIBLE);
        mChatInput.setFocusable(true);
        mChatInput.setFocusableInTouchMode(true);
        mChatInput.requestFocus();
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // up hides it.
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideChatInput() {
        setVisibility(GONE);
        // Clearing here means a later showChatInput always starts with an empty field.
        mChatInput.setText("");
        mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public boolean isChatInputShow() {
        // INVISIBLE counts as not shown; only VISIBLE returns true.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_send) {
            // Read before hideChatInput, which clears the field; reversing the order would send an
            // empty string. Empty text does nothing and leaves the bar open.
            String message = mChatInput.getText().toString();
            if (!TextUtils.isEmpty(message)) {
                hideChatInput();
                // Without a listener the bar still hides, and the message is dropped.
                if (mSendMessageListener != null) {
                    mSendMessageListener.onSendMessage(message);
                }
            }
        }
    }

    public void setSendMessageListener(OnSendMessageListener sendMessageListener) {
        mSendMessageListener = sendMessageListener;
    }
}
