/*
 * Renders one message row from a Message. After inflation, onFinishInflate looks up the title and
 * summary TextViews. showMessage then fills them: the title is prefixed with the bracketed
 * sub-type name, the summary is set as plain text, and the title colour reflects the read status.
 * Both colours are resolved once, when the view is constructed. showMessage relies on
 * onFinishInflate having run, since the TextViews are null until then.
 */
package com.evberio.clm.ui.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.ui.message.MessageHelper;

public class MessageContentItemLayout extends LinearLayout {
	private TextView mTvMessageTitle;
	private TextView mTvMessageContent;
	/**
	 * Produces titles like "[sub-type name] title": the first %s takes the name looked up by
	 * MessageHelper, the second takes the message's own title.
	 */
	private final static String MESSAGE_TYPE_FORMAT = "[%s] %s";

	/**
	 * Field initializers run after the LinearLayout constructor, so getResources() is already
	 * usable here.
	 */
	private final int mReadStatusColor = getResources().getColor(
			R.color.message_read_color);

	private final int mNotReadStatusColor = getResources().getColor(
			R.color.message_noread_color);

	public MessageContentItemLayout(Context context) {
		this(context, null);
	}

	public MessageContentItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setMessageContent(String messageContent) {
		mTvMessageContent.setText(messageContent);
	}

	/**
	 * True picks the read colour and false the unread colour; only the title is recoloured, and
	 * the summary keeps its layout colour.
	 */
	private void setMessageReadStatus(boolean status) {
		mTvMessageTitle.setTextColor(status ? mReadStatusColor
				: mNotReadStatusColor);
	}

	private void setMessageTitle(Message message) {
		String messageTitle = MessageHelper.getSubTypeNameByMessageType(
				getResources(), message.getSubType());
		messageTitle = StringUtil.format(MESSAGE_TYPE_FORMAT, messageTitle,
				message.getTitle());

		mTvMessageTitle.setText(messageTitle);
	}

	private void setMessageType(String messageType) {
		messageType = MessageHelper.getSubTypeNameByMessageType(getResources(),
				messageType);
		mTvMessageTitle.setText(messageType);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mTvMessageTitle = (TextView) findViewById(R.id.tv_message_title);
		mTvMessageContent = (TextView) findViewById(R.id.tv_message_summary);
	}

	public void showMessage(Message message) {
		setMessageTitle(message);
		setMessageContent(message.getSummary());
		setMessageReadStatus(message.isReadStatus());
	}
}
