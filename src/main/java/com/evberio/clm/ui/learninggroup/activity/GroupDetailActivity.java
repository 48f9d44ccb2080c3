/*
 * Shows one learning group's details: a header with topic count, name, introduction, creation
 * date, logo and member count, above a grid of members. Setup runs in onInitView, which reads the
 * owner id and membership flag from the launching intent, and bindView then fills the views from a
 * GroupBean. Adding or removing members goes through mILearningGroupBiz, and each success updates
 * the same bean. dateHasChange records any such edit so that onBackPressed returns the new values
 * to the caller with result code 516.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.BitmapUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.GroupMember;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.learninggroup.GroupIntentHelper;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.learninggroup.adapter.GroupMemberAdapter;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.CircleImageView;
import com.evberio.clm.ui.view.HeaderGridView;
import com.evberio.imageloader.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 学习小组详细页面
 */
public class GroupDetailActivity extends AbstractGroupActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private TextView tv_topicnum;
    private TextView tv_groupname;
    private CircleImageView iv_group;
    private TextView tv_introduce;
    private TextView tv_createtime;
    private TextView tv_membernum;
    /**
     * Member count in the activity layout, outside the grid header; onScroll shows it only once
     * the header has scrolled away.
     */
    private TextView tv_topMemberNum;
    private ImageView iv_self;
    private HeaderGridView gv_content;
    /**
     * Created anew on every bindView call from the bean's members list, so it is null until the
     * first bind.
     */
    GroupMemberAdapter mGroupMemberAdapter;
    private TextView tv_nomember;
    // 解散按钮，
    private Button mBtnQuit;
    /**
     * Holds the most recently bound bean; the member callbacks, the edit menu and onBackPressed
     * all read from it.
     */
    GroupBean mDetailBean;
    // 记录当前小组成员信息是否发生了变化
    boolean dateHasChange = false;

    @Override
    protected String getEditGroupName() {
        // 小组详情页不显示Name
        return null;
    }

    @Override
    protected View getGroupInfoView() {
        // 小组详情页不显示Info
        return null;
    }

    @Override
    protected void onGroupFinish(GroupBean entity) {
        // 小组详情页不处理
    }

    @Override
    protected void onMemberSelected(List<Contacts> members) {
        // Turns the picked contacts into GroupMember objects and adds them all in a single server
        // request.
        addGroupMember(LearningGroupHelper.convertGroupMembers(members));
    }

    @Override
    protected void onPicSelected(String picPath, Bitmap picBitmap) {
        // 小组详情页不用处理
    }

    private void addGroupMember(final List<GroupMember> members) {
        // Sends only the members' ids. The local bean changes only after the server confirms, so a
        // failed request leaves the grid and counts as they were.
        mILearningGroupBiz.addGroupMember(mDetailBean.groupId, LearningGroupHelper.objectsToIds(members),
                new ResponseCallback<Void>() {

                    @Override
                    public void onSuccess(Response<Void> response) {
                        // memberCount is read on the next line, after addMemberList has run. The
                        // adapter is then told to redraw from the updated bean.
                        mDetailBean.addMemberList(members);
                        updateShowMemberNumber(mDetailBean.memberCount);
                        dateHasChange = true;
                        mGroupMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        // Shows the server's message; no local state is changed on failure.
                        ToastUtil.showCustomToast(GroupDetailActivity.this, message);
                    }

                    @Override
                    public void onRequestFinish() {
                    }

                });
    }

    // 删除群成员
    final void deleteGroupMember(final List<GroupMember> members) {
        // Mirrors addGroupMember: ids are sent, the bean is trimmed only on success, and the
        // change is flagged so it reaches the caller.
        mILearningGroupBiz.deleteGroupMember(mDetailBean.groupId, LearningGroupHelper.objectsToIds(members),
                new ResponseCallback<Void>() {

                    @Override
                    public void onSuccess(Response<Void> response) {
                        mDetailBean.removeMemberList(members);
                        updateShowMemberNumber(mDetailBean.memberCount);
                        dateHasChange = true;

                        mGroupMemberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        ToastUtil.showCustomToast(GroupDetailActivity.this, message);
                    }

                    @Override
                    public void onRequestFinish() {
                    }

                });
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // Order matters here. initView assigns the views that initEvent uses, and initData sets
        // mOwnerId before setUiStatus compares it.
        initView();
        initData();
        setUiStatus();
        initEvent();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 设置UI状态
    private void setUiStatus() {
        // Owner与成员显示不同Ui
        if (mOwnerId == mLoginUser.getUserId()) {
            // The right menu opens the edit screen (see onRightMenuClick), so only the owner sees
            // it.
            getTitleBarLayout().setDisplayRightMenuView(true);
        } else {
            getTitleBarLayout().setDisplayRightMenuView(false);
        }
    }

    private void initEvent() {
        mBtnQuit.setOnClickListener(this);

        gv_content.setOnScrollListener(this);
    }

    /**
     * Both values come from the launching intent. mOwnerId defaults to 0 when the extra is
     * missing.
     */
    private long mOwnerId;
    private String mIsMember;

    private void initData() {
        Intent intent = getIntent();
        mOwnerId = intent.getLongExtra("ownerId", 0);
        mIsMember = intent.getStringExtra("isMember");// 是否是小组成员(1:是)
    }

    /**
     * The views found here are later filled by bindView, so this must run before any bind.
     */
    private View getHeaderView() {
        View view = View.inflate(this, R.layout.header_groupdetail, null);
        setHeaderBackground((ViewGroup) view.findViewById(R.id.header_layout));
        this.tv_topicnum = (TextView) view.findViewById(R.id.tv_groupdetail_topicnum);
        this.tv_groupname = (TextView) view.findViewById(R.id.tv_groupdetail_groupname);
        this.tv_introduce = (TextView) view.findViewById(R.id.tv_groupdetail_introduce);
        this.tv_createtime = (TextView) view.findViewById(R.id.tv_groupdetail_createtime);
        this.tv_membernum = (TextView) view.findViewById(R.id.tv_groupdetail_membernum);
        this.iv_self = (ImageView) view.findViewById(R.id.iv_groupdetail_self);
        this.iv_group = (CircleImageView) view.findViewById(R.id.iv_groupdetail_pic);
        tv_nomember = (TextView) view.findViewById(R.id.tv_groupdetail_nomember);
        return view;
    }

    private void setHeaderBackground(ViewGroup layoutBg) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The drawable is requested at the screen width and the header-height dimension rather
        // than at its full resource size.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(resources, R.drawable.bg_grouptopic, dm.widthPixels,
                resources.getDimensionPixelOffset(R.dimen.group_detail_header_height));

        ViewUtils.setBackground(layoutBg, new BitmapDrawable(bitmap));
    }

    public void initView() {
        setDisplayBackImage(true);
        setTitleBarTitle(getString(R.string.study_team_detail));
        getTitleBarLayout().setRightMenuText(getString(R.string.editestring));

        // setContentView comes after the title bar setup and before any findViewById call on the
        // activity's views.
        setContentView(R.layout.activity_groupdetail);
        this.mBtnQuit = (Button) findViewById(R.id.btn_acdetail_delete);
        gv_content = (HeaderGridView) findViewById(R.id.gv_groupdetail);
        this.tv_topMemberNum = (TextView) findViewById(R.id.tv_acdetail_membernum);
        View headerView = getHeaderView();
        gv_content.addHeaderView(headerView);

    }

    @Override
    protected void bindView(GroupBean detailBean) {
        this.mDetailBean = detailBean;
        // Formats threadCount with %s, so any numeric type prints as its plain string form.
        this.tv_topicnum.setText(String.format(Locale.getDefault(), "话题数:%s", this.mDetailBean.threadCount));
        this.tv_groupname.setText(String.valueOf(this.mDetailBean.name));
        this.tv_introduce.setText(String.valueOf(this.mDetailBean.about));
        this.tv_createtime.setText(String.valueOf(this.mDetailBean.createDate));
        ImageLoaderManager.getInstance().displayImage(this.iv_group, this.mDetailBean.logoURL, null);
        mGroupMemberAdapter = new GroupMemberAdapter(this, this.mDetailBean.members);
        mGroupMemberAdapter.setIsCreate(this.mDetailBean.isOwned());
        gv_content.setAdapter(mGroupMemberAdapter);
        // Beans with type "O" hide the member count and the self icon. INVISIBLE keeps the icon's
        // space in the layout, while GONE removes the count view entirely.
        if ("O".equals(this.mDetailBean.type)) {
            iv_self.setVisibility(View.INVISIBLE);
            tv_membernum.setVisibility(View.GONE);
        } else {
            // A count of zero or below shows the empty-members text instead.
            if (this.mDetailBean.memberCount <= 0) {
                tv_nomember.setVisibility(View.VISIBLE);
            } else {
                tv_nomember.setVisibility(View.GONE);
            }
            tv_membernum.setVisibility(View.VISIBLE);
            updateShowMemberNumber(this.mDetailBean.memberCount);
        }

        // The adapter reports add and delete taps back here: add opens contact picking, whose
        // result comes back through onMemberSelected, and delete removes one member.
        mGroupMemberAdapter.setOnMemberHandleListener(new GroupMemberAdapter.OnMemberHandleListener() {

            @Override
            public void onMemberAdd() {
                openContactsActivity();
            }

            @Override
            public void onMemberDelete(GroupMember groupMember) {
                // Wraps the single member in a list because deleteGroupMember takes a batch.
                List<GroupMember> members = new ArrayList<GroupMember>();
                members.add(groupMember);
                deleteGroupMember(members);
            }

        });

        // The owner always sees the button, with the admin delete text. A member ("1") sees it
        // only for type "P" beans. Any other case leaves its visibility as the layout set it.
        if (mOwnerId == mLoginUser.getUserId()) {
            mBtnQuit.setVisibility(View.VISIBLE);
            mBtnQuit.setText(getString(R.string.study_team_delete_quit_admin));
        } else if ("1".equals(mIsMember)) {
            if ("P".equals(this.mDetailBean.type)) {
                mBtnQuit.setVisibility(View.VISIBLE);
            }
        }
        // Copies the intent's membership flag onto the bean, so the bean passed to the edit screen
        // carries it.
        detailBean.isMember = mIsMember;
    }

    // 更新显示的群成员总人数
    final void updateShowMemberNumber(int memberCount) {
        // Writes the same count to both the header view and the top view so they never disagree.
        LearningGroupHelper.setGroupMemberCount(this, tv_membernum, memberCount);
        LearningGroupHelper.setGroupMemberCount(this, tv_topMemberNum, memberCount);
    }

    @Override
    public void onRightMenuClick(View v) {
        // The edit screen's result comes back through onActivityResult with code 516.
        GroupIntentHelper.openEditGroupActivity(this, mDetailBean);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_acdetail_delete:
                showQuitDialog();
                break;
            default:
                break;
        }
    }

    // 解散小组操作
    protected void onDeleteGroupFinish() {
        super.onDeleteGroupFinish();
        // Result code 517 tells the caller the group no longer exists, and the screen then closes.
        setResult(517);
        finish();
    }

    // 显示退出小组对话框
    private void showQuitDialog() {
        // Only the right button acts. It shows a wait dialog and then calls deleteGroup, whose
        // completion arrives through onDeleteGroupFinish.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.tips_title);
        dialog.setContent(R.string.study_team_delete_warning);
        dialog.setContentGravity(CustomDialog.Gravity.LEFT);
        dialog.setButtonRight(R.string.delete, new CustomDialog.OnClickListener() {

            @Override
            public void onClick(CustomDialog dialog) {
                showWaitDialog(R.string.submiting);
                deleteGroup();
            }
        });
        dialog.setButtonLeftText(R.string.canlcestring);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 516 is handled, whatever the requestCode. The details are fetched again
        // and the change is flagged so that back navigation reports it.
        switch (resultCode) {
            case 516:// 编辑小组返回
                getGroupDetailFromServer();
                dateHasChange = true;
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Without a change, no result is set here and the caller gets whatever result was set
        // earlier, if any.
        if (dateHasChange) {
            Intent groupBeanIntent = new Intent();
            groupBeanIntent.putExtra("GroupName", mDetailBean.name);
            groupBeanIntent.putExtra("LogoUrl", mDetailBean.logoURL);
            groupBeanIntent.putExtra("TopicNums", mDetailBean.threadCount);
            groupBeanIntent.putExtra("MemberNums", mDetailBean.memberCount);
            groupBeanIntent.putExtra("IsSecreteGroup", mDetailBean.type);
            setResult(516, groupBeanIntent);
        }
        super.onBackPressed();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is the header row added in initView. While it is the first visible item, the
        // header's own count is on screen, so the duplicate top count is hidden.
        if (firstVisibleItem == 0) {
            tv_topMemberNum.setVisibility(View.GONE);
        } else {
            tv_topMemberNum.setVisibility(View.VISIBLE);
        }

    }

}
