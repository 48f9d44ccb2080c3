/*
 * Wraps an EditText and a clear-text ImageView, both looked up by id once the layout is inflated,
 * into a single search field. The view registers itself as the box's text watcher, so the clear
 * icon tracks whether there is any non-blank text. A tap on the icon empties the box and then
 * notifies the optional OnClearTextListener. Every method that touches mSearchBox or mClearText
 * needs onFinishInflate to have run first, because both fields stay null until then.
 */
package com.evberio.clm.ui.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SystemUiUtils;

public class SearchView extends FrameLayout implements TextWatcher {
	private EditText mSearchBox;
	private ImageView mClearText;

	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds the caller's watcher alongside this view's own, so both see each change.
	 */
	public void addTextChangedListener(TextWatcher textWatcher) {
		mSearchBox.addTextChangedListener(textWatcher);
	}

	@Override
	public void afterTextChanged(Editable arg0) {}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {}

	public void clearInputBox() {
		mSearchBox.setText("");
	}

	/**
	 * Only disabling has an effect: passing true leaves the current input type unchanged.
	 */
	public void setEnableSearch(boolean able) {
		if (!able)
			mSearchBox.setInputType(InputType.TYPE_NULL);
	}

	public String getInputText() {
		return mSearchBox.getText().toString();
	}

	public void hideSoft() {
		SystemUiUtils.hideSoftInputFromWindow(this.getContext(), mSearchBox);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mSearchBox = (EditText) findViewById(R.id.search_edit_box);
		mSearchBox.addTextChangedListener(this);

		mClearText = (ImageView) findViewById(R.id.clear_text);
		mClearText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting empty text fires onTextChanged, which hides this icon before the
				// listener runs.
				clearInputBox();

				if (mOnClearTextListener != null) {
					mOnClearTextListener.onClearText();
				}
			}
		});
	}

	/**
	 * Shows the clear icon only for non-blank text; for example "  " trims to length 0 and hides
	 * it.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (getInputText().trim().length() > 0)
			mClearText.setVisibility(View.VISIBLE);
		else
			mClearText.setVisibility(View.GONE);
	}

	/**
	 * The same listener is also set on the inner box, so taps on the text field reach it as well.
	 */
	@Override
	public void setOnClickListener(android.view.View.OnClickListener l) {
		super.setOnClickListener(l);
		mSearchBox.setOnClickListener(l);
	}

	/**
	 * Selects the whole new text, e.g. 0 to 3 for "abc", so the next keystroke replaces it; null
	 * or empty text skips the selection.
	 */
	public void setInputText(CharSequence text) {
		mSearchBox.setText(text);
		if (text != null && text.length() > 0)
			mSearchBox.setSelection(0, text.length());
	}

	public void showSoft() {
		SystemUiUtils.showSoftInput(this.getContext());
	}

	OnClearTextListener mOnClearTextListener;

	public void setOnClearTextListener(OnClearTextListener mOnClearTextListener) {
		this.mOnClearTextListener = mOnClearTextListener;
	}

	public interface OnClearTextListener {
		public void onClearText();
	}

}
