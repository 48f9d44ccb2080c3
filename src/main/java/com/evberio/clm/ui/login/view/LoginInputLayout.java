/*
 * Provides a login text field with a left icon and a right clear icon that is shown only while the
 * field has text. Tapping the clear icon empties the field and notifies an optional
 * OnLoginLayoutHandle, and each delete-key event also notifies it. Every constructor calls init,
 * so the views are always inflated and wired before any setter is used.
 */
package com.evberio.clm.ui.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.junlebao.clm.R;

/**
 * 登录相关的，带有清除内容功能的输入框。
 */
public class LoginInputLayout extends RelativeLayout implements TextWatcher, View.OnClickListener {

  /** 输入框。 */
  private EditText mInputView;

  /** 右侧的图标，用来清除输入框的内容。 */
  private ImageView mRightDeleteView;

  /** 文字左侧的图标。 */
  private ImageView mLeftIconView;

  /**
   * Optional listener; every call to it is guarded against null.
   */
  OnLoginLayoutHandle onLoginLayoutHandle;

  public LoginInputLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LoginInputLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public LoginInputLayout(Context context) {
    super(context);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.login_input_layout, this);
    mInputView = (EditText) findViewById(R.id.text_input);
    mLeftIconView = (ImageView) findViewById(R.id.img_left_view);
    mRightDeleteView = (ImageView) findViewById(R.id.right_view);
    mInputView.addTextChangedListener(this); // 监听输入框的改变。
    mRightDeleteView.setOnClickListener(this);
    // keyCode is checked without the action, so onBackspace fires for both the press and the
    // release of the delete key.
    mInputView.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
          case KeyEvent.KEYCODE_DEL: // 删除按钮。
            if (onLoginLayoutHandle != null) {
              onLoginLayoutHandle.onBackspace();
            }
            break;
        }
        // Returning false leaves the key event unconsumed, so the EditText still deletes the
        // character.
        return false;
      }
    });
  }

  /**
   * 清空用户输入内容。
   */
  public void cleanContent() {
    mInputView.setText("");
    // setText("") also triggers onTextChanged, which hides the icon; this line sets the same state
    // explicitly.
    mRightDeleteView.setVisibility(View.GONE);
  }

  /**
   * 获得用户输入内容。
   */
  public String getInputText() {
    // Leading and trailing spaces are removed, so input of only spaces returns an empty string.
    return mInputView.getText().toString().trim();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.right_view) {
      cleanContent();
      if (onLoginLayoutHandle != null) {
        onLoginLayoutHandle.onCleanContent();
      }
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Keeps the clear icon in step with the content after every edit, including programmatic ones
    // from setInputText.
    mRightDeleteView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void afterTextChanged(Editable s) {}

  /**
   * 设置左边的图标。
   */
  public void setLeftIcon(int resId) {
    mLeftIconView.setImageResource(resId);
  }

  public void setLeftIcon(Drawable drawable) {
    mLeftIconView.setImageDrawable(drawable);
  }

  /**
   * 设置右边图标。
   */
  public void setRightDeleteIcon(int resId) {
    mRightDeleteView.setImageResource(resId);
  }

  public void setRightDeleteIcon(Drawable drawable) {
    mRightDeleteView.setImageDrawable(drawable);
  }

  /**
   * 设置输入框的提示字符，支持资源ID 或者直接传递字符串对象。
   */
  public void setInputHint(int resId) {
    mInputView.setHint(resId);
  }

  public void setInputHint(CharSequence text) {
    mInputView.setHint(text);
  }

  /**
   * 设置输入类型。
   */
  public void setInputType(int inputType) {
    mInputView.setInputType(inputType);
  }

  /**
   * 输入框操作回调接口
   */
  public interface OnLoginLayoutHandle {
    void onBackspace();

    void onCleanContent(); 
  }


  /**
   * 设置输入框操作回调
   */
  public void setOnLoginLayoutHandle(OnLoginLayoutHandle onLoginLayoutHandle) {
    this.onLoginLayoutHandle = onLoginLayoutHandle;
  }

  public void setInputText(CharSequence text) {
    mInputView.setText(text);
  }
}
