/*
 * Creates or edits a learning group on one screen: a grid of members under an inflated header that
 * holds the name, summary, picture and a private/public toggle. The base activity supplies the
 * group details and calls bindView to fill the form. The toggle, the add-member button, the
 * contact picker and the photo picker then change those details in place. Turning the toggle off
 * asks for confirmation in a dialog and, if accepted, empties the member list. On finish, a newly
 * picked picture is uploaded first, and its completion callback then calls commitFinal.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.junlebao.clm.R;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.GroupMember;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.CustomDialog.Gravity;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.learninggroup.adapter.GroupMemberAdapter;
import com.evberio.clm.ui.learninggroup.adapter.GroupMemberAdapter.OnMemberHandleListener;
import com.evberio.clm.ui.view.CircleImageView;
import com.evberio.clm.ui.view.HeaderGridView;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;
import com.evberio.imageloader.ImageLoaderManager;
import com.evberio.imageloader.ImageLoaderManager.ImageConfig;

import java.io.File;
import java.util.List;

public class GroupEditActivity extends AbstractGroupActivity implements OnScrollListener, OnMemberHandleListener {
    private GroupMemberAdapter mGroupMemberAdapter;
    private HeaderGridView mHeaderGridView;

    private FrameLayout mAddMemberLayout;
    private RelativeLayout mHeadNumberLayout;

    private RelativeLayout mTopNumberLayout;
    private TextView mHeadNumberText, mTopNumberText;
    private EditText mEditGroupName, mEditGroupSummary;
    private Button mBtnAddMember;
    private ImageView mImageGroupPic;
    TextView mInputSummaryCount;
    private ToggleButton mToggleGroupType;

    private ImageConfig mImageConfig;
    private File mPicPath;

    /**
     * Set only by onPicSelected; together with mPicPath it decides whether finishing uploads a
     * picture before submitting.
     */
    private boolean mIsPicChanged;
    private CustomDialog mTipsDialog;
    /**
     * Becomes true at the end of onInitView; until then the toggle listener ignores state changes,
     * so no confirmation dialog opens during setup.
     */
    boolean mIsInit = false;

    /**
     * Mode 0 submits a new group and any other mode submits changes; the wait dialog stays up
     * until the base class handles the result.
     */
    private void commitFinal() {
        showWaitDialog(R.string.submit);
        int type = getCurrentMode();
        if (type == 0)
            commitCreate();
        else
            commitModify();
    }

    private OnClickListener mAddMemberListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openContactsActivity();
        }
    };

    protected TextWatcher mInputSummaryWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count is just the current length, for example 37 characters shows "37/100";
            // nothing here stops input past 100. Every keystroke also stores the summary, so no
            // separate read is needed at submit time.
            mInputSummaryCount.setText(String.format("%s/100", s.length()));
            setGroupSummary(s.toString());
        }
    };

    private OnCheckedChangeListener mOnSwitchGroupListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // setChecked calls from showPrivateStatus and showPublicStatus also reach this
            // listener, but CompoundButton only notifies when the checked state actually changes.
            if (mIsInit)
                switchGroupType(isChecked);
        }
    };

    private OnClickListener mGroupPictureListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openPhotoActivity();
        }
    };

    private void initEvent() {
        mBtnAddMember.setOnClickListener(mAddMemberListener);
        mToggleGroupType.setOnCheckedChangeListener(mOnSwitchGroupListener);
        mImageGroupPic.setOnClickListener(mGroupPictureListener);
    }

    private void initHeaderGridView() {
        mHeaderGridView = (HeaderGridView) findViewById(R.id.header_grid_view);
        // The header must be added before any adapter is set; inflating it also assigns all header
        // view fields that initEvent and bindView use.
        mHeaderGridView.addHeaderView(getGroupInfoView());
        mHeaderGridView.setOnScrollListener(this);
    }

    private void initUtils(Activity activity) {
        mImageConfig = new ImageConfig(R.drawable.icon_addtouxiang, R.drawable.icon_addtouxiang);
    }

    /**
     * Stores type "P" and shows the private layout; used both when the toggle is turned on and
     * when the public-switch dialog is cancelled.
     */
    final void setGroupPrivate() {
        setGroupType("P");
        showPrivateStatus();
    }

    final void setGroupPublic() {
        setGroupType("O");
        showPublicStatus();
        // Going public drops every selected member, which is why switchGroupType asks for
        // confirmation first.
        getGroupDetails().members.clear();
        mGroupMemberAdapter.notifyDataSetChanged();
    }

    private void setUpTopView() {
        mTopNumberLayout = (RelativeLayout) findViewById(R.id.rela_topview);
        mTopNumberText = (TextView) findViewById(R.id.tv_creategroup_groupnum3);
    }

    /**
     * With members present, the member-count bar replaces the add-member placeholder and shows
     * memberCount; with a null or empty list, the placeholder stays visible.
     */
    private void showPrivateStatus() {
        mToggleGroupType.setChecked(true);
        mBtnAddMember.setEnabled(true);
        if (getGroupDetails().members != null && getGroupDetails().members.size() > 0) {
            mHeadNumberLayout.setVisibility(View.VISIBLE);
            mAddMemberLayout.setVisibility(View.GONE);
            updateShowMemberNumber(getGroupDetails().memberCount);
        } else {
            mAddMemberLayout.setVisibility(View.VISIBLE);
            mHeadNumberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The public layout always shows the add-member placeholder with its button disabled, because
     * a public group here keeps no member list.
     */
    private void showPublicStatus() {
        mToggleGroupType.setChecked(false);
        mBtnAddMember.setEnabled(false);
        mAddMemberLayout.setVisibility(View.VISIBLE);
        mHeadNumberLayout.setVisibility(View.GONE);
    }

    /**
     * Reuses the single dialog created in onInitView, replacing its text and both button handlers
     * on each call.
     */
    private void showTipsDialog(String content) {
        mTipsDialog.setTitle(R.string.group_type_setting_dialog_title);
        mTipsDialog.setContent(content);
        mTipsDialog.setContentColor(Color.GRAY);
        mTipsDialog.setContentGravity(Gravity.LEFT_CENTER_VERTICAL);

        // The left button confirms the switch to public; the right button undoes the toggle by
        // setting the group private again.
        mTipsDialog.setButtonLeft(R.string.sure, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                setGroupPublic();
            }
        });

        mTipsDialog.setButtonRight(R.string.canlcestring, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                setGroupPrivate();
            }
        });

        mTipsDialog.show();
    }

    final void switchGroupType(boolean isChecked) {
        if (!isChecked) {
            String content;
            // The wording differs only by whether members will be lost; members must not be null
            // here.
            if (getGroupDetails().members.isEmpty())
                content = getString(R.string.group_public_nomember_tips);
            else
                content = getString(R.string.group_public_member_tips);
            showTipsDialog(content);
        } else {
            setGroupPrivate();
        }
    }

    /**
     * Updates both the count in the header and the pinned copy at the top, so they stay in step
     * while scrolling.
     */
    private void updateShowMemberNumber(int size) {
        mHeadNumberLayout.setVisibility(View.VISIBLE);
        LearningGroupHelper.setGroupMemberCount(this, mHeadNumberText, size);
        LearningGroupHelper.setGroupMemberCount(this, mTopNumberText, size);
    }

    @Override
    protected void bindView(GroupBean groupDetail) {
        if (groupDetail != null) {
            // The adapter is rebuilt from this group's member list each time details are bound,
            // and the owner flag decides its create-style behaviour.
            mGroupMemberAdapter = new GroupMemberAdapter(this, groupDetail.members);
            mGroupMemberAdapter.setIsCreate(groupDetail.isOwned());
            mGroupMemberAdapter.setOnMemberHandleListener(this);
            mHeaderGridView.setAdapter(mGroupMemberAdapter);
            mEditGroupName.setText(groupDetail.name);
            mEditGroupSummary.setText(groupDetail.about);
            // Only mode 1 loads the existing logo from its URL; in create mode the image keeps the
            // placeholder from mImageConfig.
            if (getCurrentMode() == 1) {
                setTitleBarTitle(R.string.study_team_edit);
                ImageLoaderManager.getInstance().displayImage(mImageGroupPic, groupDetail.logoURL, mImageConfig);
            } else {
                setTitleBarTitle(R.string.study_team_create);
            }
            // For a public group the toggle keeps its default unchecked state and only the
            // add-member button is disabled.
            if (groupDetail.isPrivateType()) {
                mToggleGroupType.setChecked(true);
                if (!groupDetail.members.isEmpty())
                    mAddMemberLayout.setVisibility(View.GONE);
                else
                    mAddMemberLayout.setVisibility(View.VISIBLE);
            } else
                mBtnAddMember.setEnabled(false);
        }
    }

    @Override
    protected String getEditGroupName() {
        return mEditGroupName.getText().toString();
    }

    @Override
    protected View getGroupInfoView() {
        View contentView = View.inflate(this, R.layout.creategroup_headview, null);
        mInputSummaryCount = (TextView) contentView.findViewById(R.id.tv_creategroup_count);
        mHeadNumberLayout = (RelativeLayout) contentView.findViewById(R.id.rela_groupmember);
        mHeadNumberText = (TextView) contentView.findViewById(R.id.tv_creategroup_groupnum2);
        mEditGroupName = (EditText) contentView.findViewById(R.id.et_creategroup_title);
        mEditGroupSummary = (EditText) contentView.findViewById(R.id.et_creategroup_content);
        mAddMemberLayout = (FrameLayout) contentView.findViewById(R.id.layout_addmember);
        mBtnAddMember = (Button) contentView.findViewById(R.id.bt_creategroup_addmember);
        // The placeholder starts visible; bindView or the member callbacks hide it once members
        // exist.
        mAddMemberLayout.setVisibility(View.VISIBLE);
        mImageGroupPic = (CircleImageView) contentView.findViewById(R.id.ib_creategroup);
        mToggleGroupType = (ToggleButton) contentView.findViewById(R.id.tb_creategroup_state);
        // The watcher also updates the summary counter when bindView calls setText with an
        // existing summary.
        mEditGroupSummary.addTextChangedListener(mInputSummaryWatcher);
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onGroupFinish(GroupBean groupBean) {
        // Upload a newly chosen picture first; commitFinal runs once it is done
        if (mIsPicChanged && mPicPath != null && mPicPath.exists()) {
            // commitFinal shows the same wait dialog again after the upload completes.
            showWaitDialog(R.string.submit);
            commitGroupPicture(mPicPath);
        } else {
            commitFinal();
        }
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setDisplayBackImage(true);
        TitleBarLayout titleBarLayout = getTitleBarLayout();
        titleBarLayout.setDisplayRightMenuView(true);
        titleBarLayout.setRightMenuText(R.string.study_group_finish);
        initUtils(this);
        // The content view must be set before setUpTopView and initHeaderGridView look up views;
        // initEvent must follow initHeaderGridView because the button, toggle and picture come
        // from the inflated header.
        setContentView(R.layout.group_edit_layout);
        mTipsDialog = new CustomDialog(this);
        setUpTopView();
        initHeaderGridView();
        initEvent();
        mIsInit = true;
    }

    @Override
    public void onMemberAdd() {
        openContactsActivity();
    }

    /**
     * Removes the member from the group details, then redraws the grid and refreshes both count
     * labels from getMemberCount.
     */
    @Override
    public void onMemberDelete(final GroupMember member) {
        GroupBean groupDetail = getGroupDetails();
        groupDetail.removeMember(member);
        mGroupMemberAdapter.notifyDataSetChanged();
        updateShowMemberNumber(groupDetail.getMemberCount());
    }

    /**
     * Merges the picked contacts into the group details; the placeholder is hidden even if the
     * picked list is empty.
     */
    @Override
    protected void onMemberSelected(List<Contacts> cs) {
        LearningGroupHelper.addContactToGroup(getGroupDetails(), cs);
        mAddMemberLayout.setVisibility(View.GONE);
        updateShowMemberNumber(getGroupDetails().memberCount);
        mGroupMemberAdapter.notifyDataSetChanged();
    }

    /**
     * Only remembers the file and previews the bitmap; the upload waits until the group is
     * finished.
     */
    @Override
    protected void onPicSelected(String path, Bitmap bitmap) {
        mIsPicChanged = true;
        mPicPath = new File(path);
        mImageGroupPic.setImageBitmap(bitmap);
    }

    /**
     * commitFinal runs whatever commitResult is, so a failed upload still submits the rest of the
     * group.
     */
    @Override
    protected void onPictureCommitFinish(int commitResult) {
        super.onPictureCommitFinish(commitResult);
        commitFinal();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Show the pinned member count once the header has scrolled away
        if (firstVisibleItem == 0) {
            // Item 0 is the header, so while any part of it is the first visible row, the top
            // count bar stays hidden but keeps its space.
            mTopNumberLayout.setVisibility(View.INVISIBLE);
        } else {
            mTopNumberLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
