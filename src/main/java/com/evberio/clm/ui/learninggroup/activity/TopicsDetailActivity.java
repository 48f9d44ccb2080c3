/*
 * Shows one learning-group topic with its paged list of comments, and lets the user comment, reply
 * to a comment, like the topic and, depending on role, delete, lock or stick it. onCreate runs
 * initView, initData and initEvent in that order, because each later step uses views and helpers
 * the earlier one built. The topic bean passed in the intent is drawn first and is then replaced
 * by the server copy, and every redraw rebuilds the title-bar popup menu for the user's role.
 * mTopicDiscussReply carries the pending comment target from tapping an item to sending text, and
 * any successful change sets mIsModifyTopic so that finish can report it.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.junlebao.clm.R;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.group.entity.TopicDiscussBean;
import com.evberio.clm.service.group.entity.TopicDiscussReply;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.PushActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.learninggroup.adapter.TopicDiscussAdapter;
import com.evberio.clm.ui.learninggroup.view.GroupTopicDetailHolder;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.InputView;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;
import com.evberio.clm.ui.widget.MenuPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：学习小组主贴评论，回复页面
 */
public class TopicsDetailActivity extends PushActivity implements ListViewLoadHelper.ListViewLoadCallback<TopicDiscussBean> {

	// 主贴ID
	private int mThreadId;
	// 小组所有者ID
	private long ownerId;
	/**
	 * Number of comments requested per page in onRequestData.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Created on first use in showDeleteTipDialog and then reused for both topic and comment
	 * deletion prompts.
	 */
	private CustomDialog mTipsDialog;
	// 评论内容最多可输入的字数
	private static final int TEXT_MAX_LENGTH = 150;

	InputView mInputView;
	XListView mTopicDetailList;
	Dialog mLoadingDialog;
	/**
	 * Drives paging of the comment list and calls back into this activity's onRequestData,
	 * onRefreshFinish and onRequestFinish.
	 */
	ListViewLoadHelper<TopicDiscussBean> mDiscussLoadHelper;
	TopicDiscussAdapter mAdapter;
	GroupTopicDetailHolder mGroupTopicDetailHolder;
	// 主贴讨论部分
	final TopicDiscussReply mTopicDiscussReply = new TopicDiscussReply();

	/**
	 * Set in initData from LearningGroupBizImpl.getInstance(); every network action on this screen
	 * goes through it.
	 */
	private ILearningGroupBiz mGroupBiz;
	// 标记是否已经修改主贴状态
	private boolean mIsModifyTopic;

	/** 主帖详情对象(此字段可能已经修改了) */
	TopicBean mTopicDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		getTitleBarLayout().setTitleLayoutParams(layoutParams);
		setDisplayBackImage(true);
		TitleBarLayout titleBar = getTitleBarLayout();
		titleBar.setRightMenuIcon(R.drawable.topic_control);
		titleBar.setDisplayProgressBar(true);
		setTitleBarTitle(getString(R.string.topic_detail));
		setContentView(R.layout.topics_detail_show);

		// initView must come first because initData writes into the header holder, list and load
		// helper it creates, and initEvent reads mAdapter, which initData sets.
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onRightMenuClick(View view) {
		showOrDismissMenu();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Acts only on a finger-down while the input box is open, comparing the box's on-screen
		// rectangle with the raw touch point. Example: a box at left 0, top 1500, width 1080 and
		// height 200 has bottom 1700, so a touch at y 800 closes it and a touch at y 1600 does
		// not.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mInputView.isOpen()) {
			View v = mInputView;
			int[] leftTop = {
			        0, 0};
			// 获取输入框当前的location位置
			v.getLocationOnScreen(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (ev.getRawX() < left || ev.getRawX() > right || ev.getRawY() < top || ev.getRawY() > bottom) {
				// 点击口位于评论输入区域之外，关闭评论输入框
				mInputView.close();
			}
		}
		// The event is always passed on, so a touch that closes the input still reaches the view
		// beneath it.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		// Result code 520 is set only after a successful comment, deletion, like, lock or stick;
		// otherwise the default result stays.
		if (mIsModifyTopic) {
			setResult(520);
		}
		super.finish();
	}

	/**
	 * 描述：初始化控件(程序入口)
	 */
	private void initView() {
		mGroupTopicDetailHolder = new GroupTopicDetailHolder(this);
		mTopicDetailList = (XListView) findViewById(R.id.topic_detail_list);
		mInputView = (InputView) findViewById(R.id.topic_detail_input);
		mLoadingDialog = DialogUtil.createLoadingDialog(activity, getString(R.string.submiting));
		// This anonymous subclass keeps the default failure handling and then shows the list view
		// again.
		mDiscussLoadHelper = new ListViewLoadHelper<TopicDiscussBean>(mTopicDetailList, null, this) {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ViewUtils.showView(mTopicDetailList);
			}
		};

		mInputView.init(findViewById(R.id.topic_root));
		mInputView.setButtonText(getString(R.string.topic_comment_send_title));
		mInputView.setHintText(getString(R.string.topic_comment_input_hint));
		mInputView.setMaxLength(TEXT_MAX_LENGTH);
		// The topic header sits above the comments as a list header view.
		mTopicDetailList.addHeaderView(mGroupTopicDetailHolder.getConvertView());
		// 初始化菜单控制
		getTitleBarLayout().setRightMenuIcon(R.drawable.icon_more);
		// The right menu stays hidden until matchUserMenu decides from the user's role whether to
		// show it.
		getTitleBarLayout().setDisplayRightMenuView(false);
	}

	/**
	 * 描述：初始化数据
	 */
	private void initData() {
		mGroupBiz = LearningGroupBizImpl.getInstance();
		Intent intent = getIntent();
		// Reads the group name, the serialized topic, the thread id and the group owner id from
		// the intent; missing ints and longs fall back to 0.
		mGroupTopicDetailHolder.setGroupName(intent.getStringExtra("groupName"));
		mTopicDetail = (TopicBean) intent.getSerializableExtra("topic");
		mThreadId = intent.getIntExtra("threadId", 0);
		ownerId = intent.getLongExtra("ownerId", 0L);
		// With no thread id nothing is loaded and mAdapter stays null, so the list gets no
		// adapter.
		if (mThreadId != 0) {
			mAdapter = new TopicDiscussAdapter(this, new ArrayList<TopicDiscussBean>());
			mTopicDetailList.setAdapter(mAdapter);
			// The intent's topic is shown at once; getTopicDetail then fetches the current copy
			// and calls setTopicDetails again on success.
			setTopicDetails(mTopicDetail);
			getTopicDetail();
			// 获取主帖下面的评论、回复帖子列表
			mDiscussLoadHelper.initData();
		}
	}

	/**
	 * 描述：事件初始化
	 */
	private void initEvent() {
		// The positions handed to both proxy methods go straight to mAdapter.getItem.
		ListViewHeaderClick listViewClick = new ListViewHeaderClick(mTopicDetailList) {

			@Override
			public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
				super.onProxyItemClick(parent, view, position, id);
				// Tapping a comment prepares a reply to that comment's author.
				showRemarkDiscussKeyboard((TopicDiscussBean) mAdapter.getItem(position));
			}

			@Override
			public void onProxyItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				super.onProxyItemLongClick(parent, view, position, id);
				// A long press offers deletion only if checkUserDeleteDiscussPermissions allows
				// it.
				checkUserDeleteDiscussPermissions((TopicDiscussBean) mAdapter.getItem(position));
			}
		};
		mTopicDetailList.setOnItemClickListener(listViewClick);
		mTopicDetailList.setOnItemLongClickListener(listViewClick);

		mInputView.setOnSendClickListener(new InputView.OnSendClickListener() {

			@Override
			public void onText(String text) {
				// Checks run in this order: empty text, then network, then length. Any failure
				// shows a toast and returns without closing the input.
				if (text.length() == 0) {
					showToast(R.string.topic_reply_input_tips);
					return;
				}
				if (!NetWorkUtil.isNetworkConnected(activity)) {
					showToast(getString(R.string.network_anomaly));
					return;
				}
				if (text.length() > TEXT_MAX_LENGTH) {
					showToast(getString(R.string.text_max_length, TEXT_MAX_LENGTH));
					return;
				}
				mInputView.close();
				mLoadingDialog.show();
				// If no comment was tapped, the target is set to the topic creator with post id 0,
				// so the text is sent as a reply to the topic.
				if (!mTopicDiscussReply.isDiscussReply()) {
					// 标记 为：回复主贴
					updateTopicReplyOrDiscuss((int) mTopicDetail.creatorId, 0);
				}
				// 提交新的评论或回复信息
				commitTopicDiscuss(text);
			}
		});

		// The input view's left button likes the topic.
		mInputView.setOnLeftClickListener(new InputView.OnLeftClickListener() {

			@Override
			public void onClick() {
				praiseTopic();
			}
		});
	}

	/**
	 * Decides the menu by role, checked in this order: a super admin or the group owner gets the
	 * full set through showAllControllerMenu, the topic's creator gets only the delete menu, and
	 * anyone else gets no menu. A creator who is also the group owner matches the owner branch
	 * first.
	 */
	private void matchUserMenu() {
		// 设置菜单控制
		// 管理员权限和主贴创建者拥有菜单权限
		if (mLoginUser.isSuperAdmin()) {
			getTitleBarLayout().setDisplayRightMenuView(true);
			showAllControllerMenu();
		} else if (ownerId == mLoginUser.getUserId()) {
			// 各小组中的role角色为owner的可以编辑此页面任何信息
			getTitleBarLayout().setDisplayRightMenuView(true);
			showAllControllerMenu();
		} else if (mTopicDetail.creatorId == mLoginUser.getUserId()) {
			getTitleBarLayout().setDisplayRightMenuView(true);
			inflateDeleteTopicMenu();
		} else {
			getTitleBarLayout().setDisplayRightMenuView(false);
		}
	}

	/**
	 * 描述：获取主贴详情
	 */
	private void getTopicDetail() {
		// On success the server copy replaces mTopicDetail and is redrawn. The title-bar progress
		// bar turned on in onCreate is hidden whatever the outcome.
		mGroupBiz.getTopicDetail(mThreadId, new ResponseCallback<TopicBean>() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				ToastUtil.showCustomToast(activity, strMsg);
			}

			@Override
			public void onSuccess(Response<TopicBean> response) {
				mTopicDetail = response.getValues();
				setTopicDetails(mTopicDetail);
			}

			@Override
			public void onRequestFinish() {
				getTitleBarLayout().setDisplayProgressBar(false);
			}
		});
	}

	/**
	 * 描述：获取更多控制权限
	 */
	private MenuPopupWindow mMenuPopupWindow;

	/**
	 * 描述：初始化菜单控制
	 */
	private void initControllerMenu() {
		// A new popup is built every time setTopicDetails runs, so the menu follows the latest
		// topic state. matchUserMenu inflates the role's menu before the click listener is
		// attached.
		mMenuPopupWindow = new MenuPopupWindow(this);
		mMenuPopupWindow.setAnchorView(getTitleBarLayout().getRightMenuView());
		matchUserMenu();
		mMenuPopupWindow.setOnMenuItemClickListener(new MenuPopupWindow.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int menuId, MenuItem menuView) {
				// The lock and stick items are toggles: the biz call receives the current topic
				// bean, and the success handlers read the new state back from it.
				switch (menuId) {
				case R.id.topic_delete: // 删除主贴
					showDeleteTipDialog(R.string.topics_delete_warning, mTopicDetail, new ParamCallback<TopicBean>() {

						@Override
						public void onCallback(TopicBean data) {
							deleteTopic();
						}
					});
					break;
				case R.id.topic_lock: // 锁定主贴
					// 锁定或解锁主贴
					setTopicLockStatus();
					break;
				case R.id.topic_stick: // 置顶主贴
					// 置顶或取消置顶
					stickOrCancelStickTopic();
					break;
				}
				return true;
			}
		});
	}

	/**
	 * 描述：加载全部权限
	 */
	private void showAllControllerMenu() {
		// If the topic is locked and its lock user id is not the current user's, only the stick
		// menu is offered; otherwise every action is offered.
		if (isTopicLocked() && !mTopicDetail.isLockUserId(mLoginUser.getUserId())) {
			inflateStickTopicMenu();
		} else {
			inflateAllTopicMenu();
		}
	}

	private void inflateDeleteTopicMenu() {
		mMenuPopupWindow.inflate(R.menu.topic_delete_menu);
	}

	private void inflateAllTopicMenu() {
		mMenuPopupWindow.inflate(R.menu.topic_all_menu);
	}

	private void inflateStickTopicMenu() {
		mMenuPopupWindow.inflate(R.menu.topic_stick_menu);
	}

	private void showOrDismissMenu() {
		// Each tap on the right title-bar button toggles the popup.
		if (mMenuPopupWindow.isShowing()) {
			mMenuPopupWindow.dismiss();
		} else {
			mMenuPopupWindow.show();
		}
	}

	/**
	 * 描述：评论讨论对话框
	 */
	final void showRemarkDiscussKeyboard(TopicDiscussBean replyBean) {
		// A locked topic refuses replies with a toast. Otherwise the reply flag makes onText keep
		// this target instead of the topic creator, and the hint shows "@" followed by the comment
		// author's name.
		if (!isTopicLocked()) {
			mTopicDiscussReply.setDiscussReply(true);
			updateTopicReplyOrDiscuss(replyBean.creatorId, replyBean.postId);
			mInputView.setHintText(StringUtil.format("@%s", replyBean.creatorName));
			mInputView.open();
		} else {
			// 提示主贴已经被锁定
			showToast(getString(R.string.topics_is_locked));
		}
	}

	/**
	 * 描述：设置主贴详情
	 */
	final void setTopicDetails(TopicBean topicDetail) {
		// A null topic is ignored. The lock state disables the input and is passed to the adapter.
		// initControllerMenu inflates a fresh menu, and only after that are the stick and lock
		// item titles and icons set on it.
		if (topicDetail != null) {
			boolean isLocked = isTopicLocked();
			mAdapter.setTopicLock(isLocked);
			mTopicDiscussReply.setTopic(topicDetail);
			mInputView.setEnabled(!isLocked);
			// 设置点赞按钮Icon显示
			mInputView.setPraiseTopicStatus(LearningGroupHelper.getPraiseStatusIcon(topicDetail.isPraise()));
			initControllerMenu();
			// 设置菜单状态
			setStickMenuStatus(isTopicSticked());
			setLockMenuStatus(isLocked);
			// 设置头部布局显示信息
			mGroupTopicDetailHolder.setGroupTopicInfo(topicDetail);
		}
	}

	/**
	 * 描述：主贴是否置顶
	 */
	final boolean isTopicSticked() {
		return mTopicDetail != null && mTopicDetail.isStick();
	}

	/**
	 * 描述：主贴是否锁定
	 */
	final boolean isTopicLocked() {
		return (mTopicDetail != null && mTopicDetail.isLock());
	}

	/**
	 * Shows the action opposite to the current state: a stuck topic gets the cancel-stick title
	 * and icon, and any other topic gets the stick ones. setLockMenuStatus does the same for
	 * locking.
	 */
	final void setStickMenuStatus(boolean isStick) {
		int iconId = R.drawable.topic_zhiding_control;
		int title = R.string.stick_topic_title;
		if (isStick) {
			iconId = R.drawable.topic_quxiaozhiding;
			title = R.string.cancel_stick_title;
		}
		mMenuPopupWindow.setMenuTitle(R.id.topic_stick, title);
		mMenuPopupWindow.setMenuIcon(R.id.topic_stick, iconId);
	}

	final void setLockMenuStatus(boolean isLocked) {
		int iconId = R.drawable.topic_suo_control;
		int title = R.string.lock_topic_title;
		if (isLocked) {
			iconId = R.drawable.topic_quxiaosuoding;
			title = R.string.cancel_lock_title;
		}
		mMenuPopupWindow.setMenuTitle(R.id.topic_lock, title);
		mMenuPopupWindow.setMenuIcon(R.id.topic_lock, iconId);
	}

	/**
	 * 描述：主贴置顶或取消置顶
	 */
	final void stickOrCancelStickTopic() {
		// On success the stick state is read back from mTopicDetail, so the menu and header show
		// whatever stick state the shared bean holds after the biz call.
		mGroupBiz.setTopicStickStatus(mTopicDetail, new DefaultResponseCallback<Void>() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ToastUtil.showCustomToast(TopicsDetailActivity.this, strMsg);
			}

			@Override
			public void onSuccess(Response<Void> response) {
				updateChangeStatus();
				boolean isStick = isTopicSticked();
				setStickMenuStatus(isStick);
				// 重新设置置顶图标显示
				mGroupTopicDetailHolder.setStickStatus(isStick);
			}
		});
	}

	/**
	 * 描述：设置主贴锁定或解锁状态
	 */
	final void setTopicLockStatus() {
		// On success the lock state read back from mTopicDetail drives the adapter, whether the
		// input is enabled, the header icon and the menu item, which keeps all four in agreement.
		mGroupBiz.setTopicLockStatus(mTopicDetail, new DefaultResponseCallback<Void>() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ToastUtil.showCustomToast(TopicsDetailActivity.this, strMsg);
			}

			@Override
			public void onSuccess(Response<Void> response) {
				updateChangeStatus();
				boolean isLocked = isTopicLocked();
				mAdapter.setTopicLock(isLocked);
				mInputView.setEnabled(!isLocked);
				// 重设锁定图标显示
				mGroupTopicDetailHolder.setLockStatus(isLocked);
				// 根据主贴的锁定状态设置菜单恢复
				setLockMenuStatus(isLocked);
			}
		});
	}

	/**
	 * 描述：设置主贴回复或评论的用户和回复评论的id
	 * 
	 * @param formId
	 *             用户id
	 * @param formPostId
	 *            评论ID
	 */
	final void updateTopicReplyOrDiscuss(long formId, int formPostId) {
		// Called with the tapped comment's author and post id, or from onText with the topic
		// creator and 0.
		mTopicDiscussReply.setFromPostId(formPostId).setFromUserId(formId);
	}

	/**
	 * 描述：删除主贴
	 */
	final void deleteTopic() {
		// After a successful delete the screen closes; updateChangeStatus runs first, so finish
		// reports result 520.
		mGroupBiz.deleteTopic(mTopicDetail, new DefaultResponseCallback<Void>() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ToastUtil.showCustomToast(TopicsDetailActivity.this, strMsg);
			}

			@Override
			public void onSuccess(Response<Void> response) {
				updateChangeStatus();
				ToastUtil.showCustomToast(TopicsDetailActivity.this, R.string.topics_remove_success);
				finish();
			}
		});
	}

	/**
	 * 描述：删除评论、回复
	 */
	final void deleteTopicDiscuss(final TopicDiscussBean bean) {
		mGroupBiz.deleteTopicDiscuss(bean.postId, bean.threadId, new ResponseCallback<Void>() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				showToast(strMsg);
			}

			@Override
			public void onSuccess(Response<Void> response) {
				// The list and the header count are updated locally without a reload: the item is
				// removed and postCount drops by one, for example from 8 to 7.
				mAdapter.removeItem(bean);
				mTopicDetail.postCount--;
				updateChangeStatus();
				// 重新设置评论数
				mGroupTopicDetailHolder.setTopicCommentCount(mTopicDetail.postCount);
			}

			// Left empty because deletion shows no progress or dialog that would need hiding.
			@Override
			public void onRequestFinish() {
			}
		});
	}

	/**
	 * 描述：点赞
	 */
	final void praiseTopic() {
		// The like is sent with the group id and the topic bean. On success the header and the
		// button icon are redrawn from mTopicDetail's praise state, and then the enlarge animation
		// plays.
		mGroupBiz.praiseTopic(mTopicDetail.groupId, mTopicDetail, new DefaultResponseCallback<Void>() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ToastUtil.showCustomToast(TopicsDetailActivity.this, strMsg);
			}

			@Override
			public void onSuccess(Response<Void> response) {
				updateChangeStatus();
				// 修改赞显示
				mGroupTopicDetailHolder.setTopicPraiseInfo(mTopicDetail);
				// 点赞按钮图标改变
				mInputView.setPraiseTopicStatus(LearningGroupHelper.getPraiseStatusIcon(mTopicDetail.isPraise()));
				// 播放图标放大动画
				mInputView.playEnlargeAnimation();
			}
		});
	}

	final void checkUserDeleteDiscussPermissions(final TopicDiscussBean selectReplyBean) {
		// 管理员，和回复发表者可以删除
		if (mLoginUser.isSuperAdmin() || selectReplyBean.creatorId == mLoginUser.getUserId()) {
			showDeleteTipDialog(R.string.delete_discuss_tip_msg, selectReplyBean, new ParamCallback<TopicDiscussBean>() {

				@Override
				public void onCallback(TopicDiscussBean data) {
					deleteTopicDiscuss(data);
				}
			});
		}
	}

	/**
	 * Generic so that one dialog serves both topic and comment deletion. Each call replaces the
	 * message and the confirm listener, and the value reaches the callback only when the user
	 * confirms.
	 */
	final <T> void showDeleteTipDialog(int resId, final T value, final ParamCallback<T> callback) {
		if (mTipsDialog == null) {
			mTipsDialog = new CustomDialog(this);
		}
		mTipsDialog.setContent(resId);
		mTipsDialog.setButtonLeftText(R.string.canlcestring);
		mTipsDialog.setButtonRight(R.string.sure, new CustomDialog.OnClickListener() {

			@Override
			public void onClick(CustomDialog dialog) {
				if (callback != null) {
					callback.onCallback(value);
				}
			}
		});
		mTipsDialog.show();
	}

	/**
	 * 描述：主贴提交评论后参数的重置
	 */
	final void reset() {
		// Restores the default hint and clears the text, then clears the reply target so that the
		// next send defaults to the topic.
		mInputView.setHintText(getString(R.string.topic_comment_input_hint));
		mInputView.clear();
		resetTopicDiscussReply();
	}

	/**
	 * 描述：重置评论内容
	 */
	private void resetTopicDiscussReply() {
		// Zero ids and empty content mean there is no pending target.
		mTopicDiscussReply.setDiscussReply(false);
		mTopicDiscussReply.setReplyContent("");
		mTopicDiscussReply.setFromUserId(0L);
		mTopicDiscussReply.setFromPostId(0L);
	}

	final void updateChangeStatus() {
		mIsModifyTopic = true;
	}

	final void commitTopicDiscuss(final String text) {
		mTopicDiscussReply.setReplyContent(text);
		// Sends the shared reply object, which carries the content, target user and target post.
		// On success the topic is marked changed, the header count is refreshed from
		// mTopicDetail.postCount and the comment list is reloaded.
		mGroupBiz.commitTopicDiscuss(mTopicDiscussReply, new DefaultResponseCallback<Void>() {

			@Override
			public void onSuccess(Response<Void> response) {
				updateChangeStatus();
				// 重新设置评论数
				mGroupTopicDetailHolder.setTopicCommentCount(mTopicDetail.postCount);
				mDiscussLoadHelper.reLoadData();
			}

			@Override
			public void onRequestFinish() {
				// Runs after success or failure: the input is reset and the loading dialog shown
				// in onText is dismissed.
				super.onRequestFinish();
				reset();
				mLoadingDialog.dismiss();
			}
		});
	}

	@Override
	public void onRequestFinish(List<TopicDiscussBean> datasList) {
		// Appends each loaded page to the adapter.
		mAdapter.addAll(datasList);
	}

	@Override
	public void onRequestData(int currentPageIndex) {
		// Requests one page of comments for this thread and passes the load helper itself as the
		// response callback.
		mGroupBiz.getTopicDiscussList(currentPageIndex, PAGE_SIZE, mThreadId, mDiscussLoadHelper);
	}

	@Override
	public void onRefreshFinish() {
		// Clears the adapter on refresh so the reloaded rows replace the old ones instead of being
		// appended to them.
		mAdapter.clear();
	}

	/**
	 * Nothing is done when the thread has no comments.
	 */
	@Override
	public void onNotContent() {
	}
}
