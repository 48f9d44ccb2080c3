/*
 * Shows the learning-group tab, whose list and content view GroupListManager builds and runs.
 * onLoadView gets the group service, the logged-in user and the manager, then wires item clicks. A
 * tap opens the group's topics. A long press opens an edit and delete menu, but only for the
 * group's owner. Edit loads the full group details before starting the edit screen with request
 * code 258, and activity results go back to the manager. Delete asks for confirmation, calls the
 * service, then drops the group locally and reloads the list.
 */
package com.evberio.clm.ui.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.learninggroup.GroupIntentHelper;
import com.evberio.clm.ui.learninggroup.GroupListManager;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.ToicDialog;

public class GroupFragment extends MainFragment {

    /**
     * Created on the first long press and reused after that; showMyDialog resets its texts and
     * listeners on each call.
     */
    ToicDialog mDialog;
    /**
     * A new loading dialog is built on each edit click and closed when the detail request
     * finishes.
     */
    Dialog msubmitdDialog;
    /**
     * Read once in onLoadView; showUserOperateMenu compares its id with each group's owner.
     */
    private User mUser;
    GroupListManager mGroupListManager;
    ILearningGroupBiz groupBiz;

    /**
     * Runs only after the user confirms. On success the group is removed from the manager's list
     * and the list is reloaded. Failures go to DefaultResponseCallback's own handling.
     */
    final void deleteGroup(final GroupBean bean) {
            showDeleteGroupTips(R.string.tips_title,R.string.study_team_delete_warning,bean,new ParamCallback<GroupBean>() {
                @Override
                public void onCallback(GroupBean group) {
                    groupBiz.deleteOrExitGroup(group, new DefaultResponseCallback<Void>() {
                        @Override
                        public void onSuccess(Response<Void> response) {
                            // bean and group are the same object, because showDeleteGroupTips
                            // passes its data argument straight to the callback.
                            mGroupListManager.removeGroup(bean);
                            mGroupListManager.reloadGroupList();

                        }
                    });
                }
            });
    }

    /**
     * Must run after onLoadView has created mGroupListManager.
     */
    private void initEvent() {
        mGroupListManager.setOnGroupListItemClick(new GroupListManager.OnGroupListItemClick() {

            @Override
            public void onGroup(GroupBean groupBean) {
                GroupIntentHelper.openGroupTopic(GroupFragment.this, groupBean);
            }
        });

        mGroupListManager.setOnGroupListItemLongClick(new GroupListManager.OnGroupListItemClick() {
            @Override
            public void onGroup(GroupBean groupBean) {
                showUserOperateMenu(groupBean);
            }
        });
    }

    /**
     * One tips dialog is reused. Each showDeleteGroupTips call sets its title, content and right
     * button again, so only the latest callback fires.
     */
    private CustomDialog mTipsDialog;

    /**
     * The type parameter lets any payload pass through to the confirm callback unchanged. The left
     * button only gets its text here, and no listener is attached to it.
     */
    private <T> void showDeleteGroupTips(int title, int tipConent,final T data,final ParamCallback<T> callback) {
        if (mTipsDialog == null) {
            mTipsDialog = new CustomDialog(getActivity());
        }
        mTipsDialog.setTitle(title);
        mTipsDialog.setContent(tipConent);
        mTipsDialog.setButtonLeftText(R.string.canlcestring);
        mTipsDialog.setButtonRight(R.string.sure, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                if (callback != null) {
                    callback.onCallback(data);
                }
            }
        });
        mTipsDialog.show();
    }


    final void showUserOperateMenu(GroupBean bean) {

        if (bean != null) {
            // Example: for a user with id 7, a group with ownerId 7 opens the menu and a group
            // with ownerId 8 shows the not-enough-level toast.
            if (mUser.getUserId() == bean.ownerId) {
                showMyDialog(bean);
            } else {
                ToastUtil.showCustomToast(getActivity(), getString(R.string.enough_level));
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager sees results before super, including those from the edit screen started with
        // request code 258.
        mGroupListManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onFragmentVisible() {//数据刷新
        super.onFragmentVisible();
        // Loads again only when the list is empty, so going back to a tab that already has groups
        // does not fetch again.
        if (mGroupListManager.isGroupEmpty()) {
            mGroupListManager.reloadGroupList();
        }
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The service and user must be set before any click handler runs, and initEvent needs the
    	// manager, so these steps stay in this order.
    	groupBiz = LearningGroupBizImpl.getInstance();
        mUser = LoginUserUtils.getLoginUser(getContext());
        mGroupListManager = new GroupListManager(getActivity(), getTitleBarLayout());
        mGroupListManager.setFragment(this);
        getTitleBarLayout().setTitle(R.string.main_topic_group_title);
        initEvent();
        return mGroupListManager.getContentView();
    }

    @Override
    public void onRightMenuClick(View view) {
        super.onRightMenuClick(view);
        mGroupListManager.onRightMenuClick(view);
    }

    public void showMyDialog(final GroupBean bean) {

        if (mDialog == null) {
            mDialog = new ToicDialog(getActivity(), true);
        }
        // Shown before its texts and listeners are set. The second item gets only a click listener
        // here, with no text.
        mDialog.show();
        mDialog.setText1(getString(R.string.study_team_edit));
        mDialog.setText1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msubmitdDialog = DialogUtil.createLoadingDialog(getActivity(), getString(R.string.study_team_geting_information));
                msubmitdDialog.show();
                groupBiz.getGroupDetail(bean.groupId, new ResponseCallback<GroupBean>() {
                    @Override
                    public void onFailure(int errorCode, String message) {
                        ToastUtil.showCustomToast(getActivity(), message);
                    }

                    @Override
                    public void onRequestFinish() {
                        // Runs whether the request succeeds or fails, so both the menu and the
                        // loading dialog always close.
                        mDialog.dismiss();
                        msubmitdDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Response<GroupBean> response) {
                        GroupBean detailBean = response.getValues();
                        if (detailBean != null) {
                            Intent intent = GroupIntentHelper.buildEditGroupActivityIntent(getActivity(), detailBean);
                            // Request code 258 comes back through onActivityResult, which hands it
                            // to the manager.
                            startActivityForResult(intent, 258);
                        }
                    }
                });
            }
        });
        mDialog.setText2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        mDialog.setText3(getString(R.string.study_team_delete));
        mDialog.setText3ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the delete confirmation opens.
                mDialog.dismiss();
                deleteGroup(bean);
            }
        });
    }
}
