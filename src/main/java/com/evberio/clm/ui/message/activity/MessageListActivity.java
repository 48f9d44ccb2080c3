/*
 * Shows the user's message notices as a paged list, with a banner for the newest announcement
 * above it and a title-bar action that deletes every loaded message. Setup builds the views,
 * requests the newest announcement and starts ListViewLoadHelper. The helper is passed to the
 * message service as the page callback, and the ListViewLoadCallback methods below clear the list,
 * append a page or show an empty state. mMessageList is handed to the adapter when it is built;
 * pages are appended to it and the adapter is then notified. Deleting sends that list to the
 * service and reloads through the helper on success.
 */
package com.evberio.clm.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ArrayUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.message.biz.IMessageBiz;
import com.evberio.clm.service.message.biz.MessageBizImpl;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.PushActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.message.MessageHelper;
import com.evberio.clm.ui.message.MessageIntentHelper;
import com.evberio.clm.ui.message.MessageObserver;
import com.evberio.clm.ui.message.adapter.MessageListAdapter;
import com.evberio.clm.ui.message.view.NewAnnouncementView;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends PushActivity implements ListViewLoadHelper.ListViewLoadCallback<Message> {

	private ViewStub mViewStub, mNewNoticeStub;
	private LoadingLayout mLoadingLayout;
	private XListView mXListView;
	private MessageListAdapter mMessageListAdapter;
	private ButtonImageTipsLayout buttonImageTipsLayout;
	ListViewLoadHelper<Message> mListViewLoadHelper;
	private CustomDialog mTipsDialog;
	LoadingDialog mLoadingDialog;
	NewAnnouncementView mNewAnnouncementView;
	private IMessageBiz mMessageBiz;
	/**
	 * Number of messages asked for per page in onRequestData.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Holds every message loaded so far. It is given to the adapter, sent whole to
	 * deleteMessageNotice, and checked by onRightMenuClick.
	 */
	private List<Message> mMessageList = new ArrayList<Message>();

	/**
	 * Handles the reply to the newest-announcement request made during setup.
	 */
	private PageConverter.PageResponseCallback<Message> mNewAnnouncementCallback = new PageConverter.PageResponseCallback<Message>() {

		@Override
		public void onSuccess(Response<PageResponse<Message>> response) {
			// The reply can arrive after the activity has started finishing; returning here keeps
			// the banner from being inflated into a closing screen.
			if (isFinishing()) {
				return;
			}
			List<Message> result = response.getValues().getResult();
			// With no announcement, read-state observers are notified and no banner is shown;
			// otherwise only the first result is used.
			if (ArrayUtils.isEmpty(result)) {
				MessageObserver.getInstance().notifyMessageReadChange();
			} else {
				updateAnnouncement(result.get(0));
			}
		}

		@Override
		public void onFailure(int code, String error) {
			ToastUtil.show(MessageListActivity.this, error);
		}

		@Override
		public void onRequestFinish() {
		}

	};

	private void configTitleBarMenu() {

		TitleBarLayout titleBarLayout = getTitleBarLayout();
		// The delete menu starts visible; onNotContent hides it and onRequestFinish shows it
		// again.
		setDisplayRightMenu(true);
		titleBarLayout.setRightMenuText(R.string.delete);
	}

	private void requestNewAnnouncement() {
		mMessageBiz.getNewestAnnouncement(mNewAnnouncementCallback);
	}

	private void setupView() {
		setContentView(R.layout.activity_message_list);
		mViewStub = (ViewStub) findViewById(R.id.viewstub);
		mNewNoticeStub = (ViewStub) findViewById(R.id.new_notice_stub);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

		mXListView = (XListView) findViewById(R.id.xlist);
		mLoadingDialog = new LoadingDialog(this);
		mMessageListAdapter = new MessageListAdapter(this, mMessageList);

		mXListView.setAdapter(mMessageListAdapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header and footer rows carry no message. The row shows as read at once; the
				// details request marks it read on the server.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof Message) {
					Message message = (Message) item;
					message.setReadStatus(true);
					mMessageListAdapter.notifyDataSetChanged();
					MessageIntentHelper.openMessageDetails(MessageListActivity.this, message.getId(),
							message.getContentId(), message.getSubType());
				}
			}
		});
		// The adapter is already set on the list, so the helper's first load fills a bound list;
		// the announcement request runs alongside it.
		mListViewLoadHelper = new ListViewLoadHelper<Message>(mXListView, mLoadingLayout, this);
		requestNewAnnouncement();
		mListViewLoadHelper.initData();
	}
	
	private void showTipsDialog() {

		// The dialog is created once and reconfigured on each show.
		if (mTipsDialog == null) {
			mTipsDialog = new CustomDialog(this);
		}
		mTipsDialog.setContent(R.string.dialog_delete_tips);
		mTipsDialog.setContentGravity(CustomDialog.Gravity.LEFT_CENTER_VERTICAL);
		mTipsDialog.setButtonLeftText(R.string.canlcestring);
		mTipsDialog.setButtonRight(R.string.deleteAll, new CustomDialog.OnClickListener() {

			@Override
			public void onClick(CustomDialog dialog) {
				clearMessage();
			}
		});
		mTipsDialog.show();
	}

	/**
	 * 更新最新公告
	 */
	final void updateAnnouncement(final Message announcement) {

		// A ViewStub can be inflated only once, so the banner is inflated on the first
		// announcement and later calls only refresh its read state and date.
		if (mNewAnnouncementView == null) {
			mNewAnnouncementView = (NewAnnouncementView) mNewNoticeStub.inflate();
			mNewAnnouncementView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Observers are notified and the banner is marked read locally before the
					// announcement screen opens.
					MessageObserver.getInstance().notifyMessageReadChange();
					mNewAnnouncementView.setNoticeRead(true);
					MessageIntentHelper.openAnnouncementActivity(MessageListActivity.this);
				}
			});
		}
		mNewAnnouncementView.setNoticeRead(announcement.isReadStatus());
		mNewAnnouncementView.setNoticeSendDate(MessageHelper.findMessageDate(announcement.getCreateDateStr()));
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		ViewUtils.setWindowBackgroundColor(this, R.color.gray);
		setTitleBarTitle(R.string.myxiaoxi);
		configTitleBarMenu();
		mMessageBiz = MessageBizImpl.getInstance();
		setupView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent delivered to the running activity reloads the list through the helper.
		mListViewLoadHelper.reLoadData();
	}

	/**
	 * Only messages already loaded into mMessageList are sent for deletion. The loading dialog
	 * stays up until onRequestFinish dismisses it.
	 */
	final void clearMessage() {
		mLoadingDialog.show();
		mMessageBiz.deleteMessageNotice(mMessageList, new ResponseCallback<Void>() {

			@Override
			public void onSuccess(Response<Void> response) {
				ToastUtil.showCustomToast(MessageListActivity.this, R.string.message_delete_success);
				mListViewLoadHelper.reLoadData();
			}

			@Override
			public void onFailure(int code, String error) {
				ToastUtil.showCustomToast(MessageListActivity.this, error);
			}

			@Override
			public void onRequestFinish() {
				mLoadingDialog.dismiss();
			}

		});
	}

	@Override
	public void onNotContent() {
		mLoadingLayout.hide();
		ViewUtils.hideView(mXListView);
		setDisplayRightMenu(false);
		// The empty-state layout is inflated from its stub the first time and only shown again
		// after that.
		if (buttonImageTipsLayout == null) {
			buttonImageTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
			buttonImageTipsLayout.setDisplayButton(false);
			buttonImageTipsLayout.setTextTips(R.string.message_not_content);
			buttonImageTipsLayout.setImageTips(R.drawable.icon_not_message);
		} else {
			ViewUtils.showView(buttonImageTipsLayout);
		}
	}

	@Override
	public void onRefreshFinish() {
		// Clears the adapter so that a reload starts from an empty list before the next page is
		// appended.
		mMessageListAdapter.clear();
	}

	@Override
	public void onRequestData(int page) {
		mMessageBiz.getMessageNoticeList(page, PAGE_SIZE, mListViewLoadHelper);
	}

	@Override
	public void onRequestFinish(List<Message> list) {
		// Appends the page, then hides the empty state, shows the list and restores the delete
		// menu.
		mMessageList.addAll(list);
		ViewUtils.hideView(buttonImageTipsLayout);
		ViewUtils.showView(mXListView);
		setDisplayRightMenu(true);
		mMessageListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRightMenuClick(View view) {
		super.onRightMenuClick(view);
		// With nothing loaded, the delete dialog is not shown.
		if (mMessageList.size() > 0) {
			showTipsDialog();
		}
	}
}
