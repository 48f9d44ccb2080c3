/*
 * Fills announcement rows with a title, the sender name, a formatted send date and a summary.
 * onCreateView builds an AnnouncementHolder from the item layout, and onBindView casts the holder
 * back to that type to fill its four text views.
 */
package com.evberio.clm.ui.message.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.message.MessageHelper;

public class AnnouncementListAdapter extends CommonAdapter<Message> {

	public AnnouncementListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void onBindView(int position, ViewHolder holder, Message message) {
		// The cast holds because onCreateView returns only AnnouncementHolder instances.
		AnnouncementHolder announcementHolder = (AnnouncementHolder) holder;
		announcementHolder.mNoticeTitle.setText(message.getTitle());
		announcementHolder.mNoticeSendDate.setText(MessageHelper.findMessageDate(message.getCreateDateStr()));
		// The sender name is inserted into the announcement_send_user format string.
		announcementHolder.mNoticeSendUser.setText(getResources().getString(R.string.announcement_send_user,
				message.getSenderName()));
		announcementHolder.mNoticeSummary.setText(message.getSummary());
	}

	@Override
	protected ViewHolder onCreateView(int viewType, ViewGroup parent) {
		return new AnnouncementHolder(getContext(), R.layout.announcement_list_item);
	}

	class AnnouncementHolder extends ViewHolder {

		TextView mNoticeTitle, mNoticeSendUser, mNoticeSendDate, mNoticeSummary;

		AnnouncementHolder(Context context, int layout) {
			super(context, layout);
			mNoticeTitle = (TextView) findViewById(R.id.announcement_title);
			mNoticeSendUser = (TextView) findViewById(R.id.announcement_send_user);
			mNoticeSendDate = (TextView) findViewById(R.id.announcement_send_date);
			mNoticeSummary = (TextView) findViewById(R.id.announcement_summary);
		}

	}

}
