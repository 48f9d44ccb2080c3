/*
 * Shows the date header of a message list. onFinishInflate binds the date TextView, and
 * setMessageDateTime passes that view and the raw date string to MessageHelper.setMessageDay for
 * display.
 */
package com.evberio.clm.ui.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.message.MessageHelper;

public class MessageDateTimeItem extends LinearLayout {
	private TextView mTvMessageDateTime;

	public MessageDateTimeItem(Context context) {
		super(context);
	}

	public MessageDateTimeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mTvMessageDateTime = (TextView) findViewById(R.id.tv_message_datetime);
	}

	/**
	 * Call only after inflation, because the TextView field is null before onFinishInflate.
	 */
	public void setMessageDateTime(String dateTime) {
		MessageHelper.setMessageDay(mTvMessageDateTime, dateTime);
	}
}
