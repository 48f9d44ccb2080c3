/*
 * Row view for a new announcement. onFinishInflate binds the read-tag TextView and the time
 * indicator, and loads the read and unread colours from resources. setNoticeRead recolours the
 * tag, and setNoticeSendDate forwards the date text to the indicator. Both setters depend on
 * onFinishInflate having run, because the views and colours are only assigned there.
 */
package com.evberio.clm.ui.message.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.view.RightIndicatorView;

/***************************************************************************************
 * @说明： 新的公告 信息的ui界面
 **/
public class NewAnnouncementView extends LinearLayout {

	/** 是否查看标记 **/
	private TextView mNewNoticeTag;
	/** 发布时间 **/
	private RightIndicatorView mNewNoticeTime;
	/** 已读状态的颜色 **/
	private int mReadColor;
	/** 未读状态的颜色 **/
	private int mNoReadColor;

	public NewAnnouncementView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewAnnouncementView(Context context) {
		super(context);
	}

	public NewAnnouncementView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 是否已被读试
	 * 
	 * @param isRead
	 *            true 为已读 否则为false
	 */
	public void setNoticeRead(boolean isRead) {
		// Unread announcements use notice_noread_color, not the message_noread_color used by
		// message rows; read ones share message_read_color.
		mNewNoticeTag.setTextColor(isRead ? mReadColor : mNoReadColor);
	}

	/**
	 * 发布时间
	 * 
	 * @param sendDate
	 *            时间
	 */
	public void setNoticeSendDate(String sendDate) {
		mNewNoticeTime.setIndicatorText(sendDate);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mNewNoticeTime = (RightIndicatorView) findViewById(R.id.new_notice_time); // 时间
		mNewNoticeTag = (TextView) findViewById(R.id.new_notice_tag);
		// The colours are loaded here rather than in field initializers, so they stay 0 until
		// inflation finishes.
		Resources res = getResources();
		mReadColor = res.getColor(R.color.message_read_color);
		mNoReadColor = res.getColor(R.color.notice_noread_color);
	}
}
