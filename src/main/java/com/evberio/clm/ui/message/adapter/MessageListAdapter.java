/*
 * Binds message rows and shows a date header above a row only where its day differs from the row
 * before it. For example, three rows dated on days A, A and B show headers at positions 0 and 2,
 * while position 1 hides its header. Each holder inflates its header from a ViewStub the first
 * time one is needed and keeps it for later binds.
 */
package com.evberio.clm.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.junlebao.clm.R;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.message.MessageHelper;
import com.evberio.clm.ui.message.view.MessageContentItemLayout;
import com.evberio.clm.ui.message.view.MessageDateTimeItem;

import java.util.List;

public class MessageListAdapter extends CommonAdapter<Message> {

	public MessageListAdapter(Context context, List<Message> list) {
		super(context, list);
	}

	@Override
	protected void onBindView(int position, ViewHolder holder, Message value) {
		// Null items and holders of any other type are left unbound.
		if ((value != null) && (holder instanceof MessageListHolder)) {
			MessageListHolder messageListHolder = (MessageListHolder) holder;
			boolean showMessageDateTime = false;
			String messageDate = value.getCreateDateStr();
			// The first row always gets a header.
			if (position != 0) {
				Message preMessage = getItem(position - 1);
				// If the previous item is null, neither branch runs and the header keeps whatever
				// visibility the reused row had.
				if (preMessage != null) {
					String preMessageDate = preMessage.getCreateDateStr();
					if (MessageHelper.isMessageEqualDay(preMessageDate, messageDate)) {
						messageListHolder.hideMessageDateTime();
					} else {
						showMessageDateTime = true;
					}
				}
			} else {
				showMessageDateTime = true;
			}
			if (showMessageDateTime) {
				messageListHolder.showMessageDateTime(messageDate);
			}
			messageListHolder.messageContentItemLayout.setTag(value);
			messageListHolder.messageContentItemLayout.showMessage(value);
		}
	}

	@Override
	protected ViewHolder onCreateView(int viewType, ViewGroup parent) {
		// The row is inflated with no parent view.
		return new MessageListHolder(inflater(R.layout.mesage_list_item, null));
	}

	class MessageListHolder extends ViewHolder {

		MessageDateTimeItem messageDateTimeItem;
		MessageContentItemLayout messageContentItemLayout;
		private ViewStub mDateViewStub;

		public MessageListHolder(View view) {
			super(view);
			// This lookup can return null while the header is still held in its stub;
			// hideMessageDateTime skips a null header and showMessageDateTime inflates it.
			messageDateTimeItem = (MessageDateTimeItem) view.findViewById(R.id.message_datetime);
			messageContentItemLayout = (MessageContentItemLayout) view.findViewById(R.id.message_content);
			mDateViewStub = (ViewStub) view.findViewById(R.id.view_stub);
		}

		public void hideMessageDateTime() {
			if (messageDateTimeItem != null) {
				messageDateTimeItem.setVisibility(View.GONE);
			}
		}

		public void showMessageDateTime(String dateTime) {
			if (messageDateTimeItem == null) {
				// Inflates the stub only on the first show, because a stub can be inflated once.
				messageDateTimeItem = (MessageDateTimeItem) mDateViewStub.inflate();
			}
			messageDateTimeItem.setVisibility(View.VISIBLE);
			messageDateTimeItem.setMessageDateTime(dateTime);
		}

	}

}
