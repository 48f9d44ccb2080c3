/*
 * Abstract contact picker screen whose subclasses supply the title, the no-selection tip, and
 * optionally the rules for marking the current user and allowing select-all. onCreate runs
 * initView first, which reads contacts already chosen from the intent, then initData, which builds
 * the adapter and starts the load. Last comes initEvent, which wires the search, scroll and
 * letter-bar listeners. Loaded contacts live in the static contactBeans list, which the adapter,
 * ContactsCallback and the listener classes all read and mutate. The selection count
 * mCurrentChoiceNum is kept in step by ItemClickListener and recounted after search, and the right
 * menu returns the selected contacts with result code 529.
 */
package com.evberio.clm.ui.contacts.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.contacts.adapter.ContactLetterAdapter;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.MyLetterListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表界面
 */
public abstract class ContactListActivity extends BaseStyleActivity {

    public static final String KEY_SELECT_CONTACT = "select_contact";
    public static final String KEY_SHOW_ADMIN = "isShowAdmin";
    /**
     * Static and shared: ContactsCallback refills it in place, and the adapter, listeners and
     * search result handling read the same instance, so it must not be reassigned.
     */
    public static List<Contacts> contactBeans = new ArrayList<>();
    ContactLetterAdapter adapter;
    ListView mContactList;
    TextView mContactLetter;
    MyLetterListView mContactLetterList;
    LinearLayout mContactSearchView;
    String[] mLetterArray;
    /**
     * Starts at the number of contacts passed in through KEY_SELECT_CONTACT, then goes up and down
     * with item clicks.
     */
    int mCurrentChoiceNum = 0;
    /**
     * 已经添加过的联系人
     */
    List<Contacts> mPassChoiceContacts;
    Dialog mLoadingDialog;
    /**
     * Set to the number of loaded contacts in ContactsCallback; onRightMenuClick compares against
     * it to detect select-all.
     */
    int mTotalSize = 0;
    /**
     * 添加已经添加过的联系人的条数
     */
    private int mAlreadyAddSize = 0;
    private UserBiz mUserBiz;
    private boolean mShowAdmin = true;

    private final Handler mHideLetterHandler = new Handler();
    private final Runnable mHideCenterLetterRunnable = new HideLetterRunnable(this);

    /**
     * Attached to the list only after contacts load, in ContactsCallback.onSuccess.
     */
    AdapterView.OnItemClickListener listener = new ItemClickListener(this);

    /**
     * Linear scan by id over the passed-in contacts; returns false when that list is null or
     * empty.
     */
    final boolean checkAlreadyAdd(long id) {
        boolean alreadyAdd = false;
        if (mPassChoiceContacts != null && mPassChoiceContacts.size() > 0) {
            for (Contacts bean : mPassChoiceContacts) {
                if (bean.id == id) {
                    alreadyAdd = true;
                    break;
                }
            }
        }
        return alreadyAdd;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 181 forwards the extras from the launched screen unchanged as this screen's 529
        // result and closes it.
        if (resultCode == 181) {
            Bundle bundle = data.getExtras();
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(529, intent);
            finish();
        } else if (resultCode == 190) {
            mCurrentChoiceNum = 0;
            if (ContactListActivity.contactBeans != null && ContactListActivity.contactBeans.size() > 0) {
                for (int i = 0; i < ContactListActivity.contactBeans.size(); i++) {
                    if (ContactListActivity.contactBeans.get(i) != null) {
                        if (ContactListActivity.contactBeans.get(i).isSelect) {
                            mCurrentChoiceNum += 1;
                        }
                    }
                }
            }
            updateRightText();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getContacts(boolean isShowAdmin) {
        mUserBiz.getContacts(isShowAdmin, new ContactsCallback(this));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setDisplayBackImage(true);
        this.setDisplayRightMenu(true);
        // initView must run before initData so that mPassChoiceContacts is set before the load
        // callback marks already-added contacts.
        this.setContentView(R.layout.contact_list);
        initView();
        initData();
        initEvent();
    }

    protected abstract String getContactListTitle();

    protected abstract String getNoSelectContactTips();

    private void initData() {
        mUserBiz = UserBizImpl.getInstance();
        // The dialog is dismissed by ContactsCallback.onRequestFinish.
        showLoadingDialog();
        mLetterArray = this.getResources().getStringArray(R.array.letter);
        mShowAdmin = getIntent().getBooleanExtra(KEY_SHOW_ADMIN, true);
        adapter = new ContactLetterAdapter(contactBeans, this);
        mContactList.setAdapter(adapter);
        getContacts(mShowAdmin);
    }

    private void initHead() {
        // The preselected count seeds both the running selection count and mAlreadyAddSize, which
        // later offsets the select-all check.
        mPassChoiceContacts = (List<Contacts>) this.getIntent().getSerializableExtra(KEY_SELECT_CONTACT);
        if (mPassChoiceContacts != null) {
            mCurrentChoiceNum = getContactSize(mPassChoiceContacts);
            mAlreadyAddSize = mCurrentChoiceNum;
        }
        this.setTitleBarTitle(getContactListTitle());
        this.updateRightText();
    }

    private void initView() {
        initHead();
        mContactLetter = (TextView) findViewById(R.id.contact_letter_tv);
        mContactList = (ListView) findViewById(R.id.contact_lv);
        mContactLetterList = (MyLetterListView) findViewById(R.id.contact_letter);
        mContactSearchView = (LinearLayout) findViewById(R.id.contact_search_layout);

    }

    private void initEvent() {
        mContactSearchView.setOnClickListener(new SearchClickListener(this));
        mContactList.setOnScrollListener(new ListScrollListener(this));
        mContactLetterList.setOnTouchingLetterChangedListener(new LetterTouchListener(this));
    }

    /**
     * 是否将当前用户标记为已添加
     *
     * @return true标记，false不标记
     */
    protected boolean whetherStampCurrentUser() {
        return false;
    }

    final void showLetter(String letter) {
        mContactLetter.setText(letter);
        mContactLetter.setVisibility(View.VISIBLE);
        // Removing the pending hide before reposting restarts the 500 ms timer, so the letter
        // stays visible until 500 ms after the last touch.
        mHideLetterHandler.removeCallbacks(mHideCenterLetterRunnable);
        mHideLetterHandler.postDelayed(mHideCenterLetterRunnable, 500);
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // The dialog is created lazily once and reused.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.createLoadingDialog(this, getString(R.string.loading_tips));
        }
        mLoadingDialog.show();
    }

    final void updateRightText() {
        // Shows the count in the right menu text when positive, otherwise the plain select label.
        if (mCurrentChoiceNum > 0) {
            this.getTitleBarLayout().setRightMenuText(getString(R.string.member_add_selected, mCurrentChoiceNum));
        } else {
            this.getTitleBarLayout().setRightMenuText(R.string.member_add_select);
        }
    }

    @Override
    protected void onResume() {
        // Restores the search bar that SearchClickListener hides when it opens the search screen.
        mContactSearchView.setVisibility(View.VISIBLE);
        super.onResume();
    }

    @Override
    public void onRightMenuClick(View view) {
        // The selected list is rebuilt from isSelect flags instead of trusting the counter, so an
        // empty result still shows the no-selection tip.
        if (mCurrentChoiceNum > 0) {
            //将选择结果返回
            List<Contacts> selectContacts = new ArrayList<Contacts>();
            int contactsSize = contactBeans.size();
            for (int i = 0; i < contactsSize; i++) {
                Contacts bean = contactBeans.get(i);
                if (bean.isSelect) {
                    selectContacts.add(bean);
                }
            }
            int totalSize = this.getContactSize(selectContacts);
            // Select-all means new picks plus preselected contacts equal the loaded total, for
            // example 8 picked + 2 passed in = 10 loaded.
            boolean isAllSelect = (totalSize + mAlreadyAddSize == mTotalSize);
            if (selectContacts.isEmpty()) {
                ToastUtil.showCustomToast(this, this.getNoSelectContactTips());
            } else if (isAllSelect && !isAllowAllSelect()) {
                this.remindContactAllSelect();
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("dataBean", (Serializable) selectContacts);
                intent.putExtras(bundle);
                setResult(529, intent);
                finish();
            }
        } else {
            ToastUtil.showCustomToast(this, this.getNoSelectContactTips());
        }
    }

    /**
     * 提示选择所有的人
     */
    protected void remindContactAllSelect() {
        // Empty Implements
    }

    /**
     * 是否允许选中所有联系人
     */
    protected boolean isAllowAllSelect() {
        return false;
    }

    /**
     * Null-safe size, returning 0 for a null list.
     */
    protected int getContactSize(List<Contacts> contacts) {
        int size = 0;
        if (contacts != null) {
            size = contacts.size();
        }
        return size;
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending hide keeps HideLetterRunnable from touching views after destroy.
        mHideLetterHandler.removeCallbacks(mHideCenterLetterRunnable);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }


}
