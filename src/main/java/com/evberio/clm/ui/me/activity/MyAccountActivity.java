/*
 * Shows the current user's account page as a list of CommonItem rows and keeps it in step with
 * profile edits and avatar uploads. initItems builds the rows once, and getUserInfo copies fields
 * of the logged-in user from LoginUserUtils into them and refreshes the adapter. The
 * "changeUserInfo" event, registered in initEvent and removed in onDestroy, reruns getUserInfo
 * whenever an edit succeeds. Rows with a jump intent open another screen, and editable rows carry
 * their current value in that intent so EditInfoActivity opens prefilled. A photo path returned
 * from PhotoActivity is uploaded, and the returned picture id and URL are then saved as the user's
 * photo, which fires the same event.
 */
package com.evberio.clm.ui.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.EventUtils;
import com.evberio.clm.core.utils.EventUtils.Event;
import com.evberio.clm.service.bean.CommonItem;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.me.adapter.MyAccountAdapter;
import com.evberio.clm.ui.photo.activity.PhotoActivity;
import com.evberio.clm.ui.rank.activity.RankActivity;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyAccountActivity extends BaseStyleActivity implements Event {


    private ListView mListView;
    private MyAccountAdapter mAdapter;
    /**
     * Both UserBiz fields hold UserBizImpl.getInstance(); the upload goes through mUserBiz and the
     * photo update through userBiz.
     */
    private UserBiz userBiz;
    /**
     * The adapter holds these same CommonItem objects, so getUserInfo edits them in place and only
     * needs notifyDataSetChanged.
     */
    private List<CommonItem> itemList;
    private UserBiz mUserBiz;
    Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        setContentView(R.layout.common_list);
        initView();
        initData();
        // Order matters: initView finds the ListView, initData needs it to attach the adapter and
        // fill the rows, and only then is the event listener added, so run never meets a null list
        // or adapter.
        initEvent();
    }

    private void initData() {
        userBiz = UserBizImpl.getInstance();
        mUserBiz = UserBizImpl.getInstance();
        itemList = initItems();
        mAdapter = new MyAccountAdapter(this, itemList);
        mListView.setAdapter(mAdapter);
        getUserInfo();
    }

    /**
     * 获取个人资料
     */
    final void getUserInfo() {
        User loginUser = LoginUserUtils.getLoginUser(this);
        // Each row is matched by its id; a row whose id matches no case is left unchanged.
        for (CommonItem item : itemList) {
            switch (item.getId()) {
                case R.id.me_item_header:
                    // The avatar row gets an image loaded from the photo path instead of a text
                    // value.
                    item.setRightDrawableFromNet(loginUser.getPhotoPath());
                    break;
                case R.id.me_item_nickname:
                    setValue(item, loginUser.getNickName());
                    break;
                case R.id.me_item_mobile:
                    // An empty or null mobile number is replaced by getPhone's placeholder text.
                    // setValue then also puts that placeholder into BindPhoneActivity's intent as
                    // PROPERTY_VALUE.
                    setValue(item, getPhone(loginUser.getMobilePhone()));
                    break;
                case R.id.me_item_email:
                    setValue(item, loginUser.getEmail());
                    break;
                case R.id.me_item_job:
                    setValue(item, loginUser.getJobName());
                    break;
                case R.id.me_item_group:
                    setValue(item, loginUser.getDepartmentName());
                    break;
                case R.id.me_item_telephone:
                    setValue(item, loginUser.getTelephone());
                    break;
                case R.id.me_item_sign:
                    setValue(item, loginUser.getSign());
                    break;
                case R.id.me_item_rank:
                    // The rank row bypasses setValue: the score is formatted into the
                    // user_rank_score string, and its RankActivity intent gets no PROPERTY_VALUE.
                    item.setValue(getString(R.string.user_rank_score, loginUser.getIntegral()));
                    break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private String getPhone(String mobile) {
        return TextUtils.isEmpty(mobile) ? "未绑定" : mobile;
    }

    private void initEvent() {
        EventUtils.getInstance().addEvent("changeUserInfo", this);
    }

    private List<CommonItem> initItems() {
        List<CommonItem> items = new ArrayList<>();


        {//头像
            CommonItem headerItem = new CommonItem();
            headerItem.setId(R.id.me_item_header);
            headerItem.setName(getString(R.string.me_item_header_title));
            headerItem.setIsImage(true);
            Intent intent = new Intent(this, PhotoActivity.class);
            // This travels only as an extra on the intent; onActivityResult checks the result
            // code, not the request code, against 100.
            intent.putExtra("requestCode", 100);
            headerItem.setJumpIntent(intent);
            items.add(headerItem);
        }

        {//间隔
            CommonItem spaceItem = new CommonItem();
            spaceItem.setSpace(true);
            items.add(spaceItem);
        }


        {//昵称
            CommonItem nicknameItem = new CommonItem();
            nicknameItem.setId(R.id.me_item_nickname);
            String nickname = getString(R.string.me_item_nickname_title);
            nicknameItem.setNeedArrow(true);
            nicknameItem.setName(nickname);
            Intent intent = new Intent(this, EditInfoActivity.class);
            intent.putExtra(EditInfoActivity.TITLE, nickname);
            intent.putExtra(EditInfoActivity.PROPERTY_TYPE, "nickName");
            nicknameItem.setJumpIntent(intent);
            items.add(nicknameItem);
        }


        {//间隔
            CommonItem spaceItem = new CommonItem();
            spaceItem.setSpace(true);
            items.add(spaceItem);
        }

        {//手机绑定
            CommonItem mobileItem = new CommonItem();
            String phone = getString(R.string.me_item_mobile_title);
            mobileItem.setId(R.id.me_item_mobile);
            mobileItem.setNeedArrow(true);
            mobileItem.setName(phone);
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("title", phone);
            mobileItem.setJumpIntent(intent);
            items.add(mobileItem);
        }


        {//间隔
            CommonItem spaceItem = new CommonItem();
            spaceItem.setSpace(true);
            items.add(spaceItem);
        }

        {//部门
            // The department, job and email rows have no jump intent, so they only display values,
            // and setValue adds no extra for them.
            CommonItem deptItem = new CommonItem();
            deptItem.setId(R.id.me_item_group);
            deptItem.setName(getString(R.string.me_item_group_title));
            deptItem.setShowDivider(true);
            items.add(deptItem);
        }

        {//职务
            CommonItem jobItem = new CommonItem();
            jobItem.setId(R.id.me_item_job);
            jobItem.setName(getString(R.string.me_item_job_title));
            jobItem.setShowDivider(true);
            items.add(jobItem);
        }

        {//我的电话
            CommonItem phoneItem = new CommonItem();
            String phone = getString(R.string.me_item_telephone_title);
            phoneItem.setNeedArrow(true);
            phoneItem.setShowDivider(true);
            phoneItem.setId(R.id.me_item_telephone);
            phoneItem.setName(phone);
            Intent intent = new Intent(this, EditInfoActivity.class);
            intent.putExtra(EditInfoActivity.TITLE, phone);
            intent.putExtra(EditInfoActivity.PROPERTY_TYPE, "telephone");
            phoneItem.setJumpIntent(intent);
            items.add(phoneItem);
        }

        {//我的邮箱
            CommonItem emailItem = new CommonItem();
            emailItem.setName(getString(R.string.me_item_email_title));
            emailItem.setShowDivider(true);
            emailItem.setId(R.id.me_item_email);
            items.add(emailItem);
        }

        {//我的排行榜
            CommonItem rankItem = new CommonItem();
            rankItem.setName(getString(R.string.mypaihang));
            rankItem.setId(R.id.me_item_rank);
            rankItem.setShowDivider(true);
            rankItem.setJumpIntent(new Intent(this, RankActivity.class));
            items.add(rankItem);
        }

        {//个性签名
            CommonItem signItem = new CommonItem();
            String sign = getString(R.string.me_item_sign_title);
            signItem.setId(R.id.me_item_sign);
            signItem.setNeedArrow(true);
            signItem.setName(sign);
            Intent intent = new Intent(this, EditInfoActivity.class);
            intent.putExtra(EditInfoActivity.TITLE, sign);
            intent.putExtra(EditInfoActivity.PROPERTY_TYPE, "sign");
            signItem.setJumpIntent(intent);
            items.add(signItem);
        }

        return items;
    }


    private void initView() {
        setTitleBarTitle(R.string.myzhanghu);
        mListView = (ListView) findViewById(R.id.common_list);
        mListView.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mLoadingDialog = DialogUtil.createLoadingDialog(this);
    }

    /**
     * Shows the value and, when the row has an intent, stores the same value as PROPERTY_VALUE.
     * Because the same intent object is reused, each refresh overwrites the previous extra. For
     * example, after a nickname change the next tap opens EditInfoActivity prefilled with the new
     * nickname.
     */
    private void setValue(CommonItem item, String value) {
        item.setValue(value);
        Intent intent = item.getJumpIntent();
        if (intent != null) {
            intent.putExtra(EditInfoActivity.PROPERTY_VALUE, value);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.getInstance().removeEvent("changeUserInfo", this);
    }


    @Override
    public void run(Object event) {
        // Runs on "changeUserInfo"; the event argument is ignored and every row is re-read from
        // the login user.
        getUserInfo();
    }

    /**
     * 上传个人图片回调
     */
    private ResponseCallback<List<UploadPicResult>> uploadCallBack = new ResponseCallback<List<UploadPicResult>>() {

        @Override
        public void onSuccess(Response<List<UploadPicResult>> response) {
            List<UploadPicResult> picResults = response.getValues();
            // Only the first upload result is used; a null or empty list leaves the photo
            // unchanged and shows no message.
            if (picResults != null && picResults.size() > 0) {
                UploadPicResult picResult = picResults.get(0);
                int id = picResult.getId();
                updateHead(id, picResult.getUrl());
            }
        }

        @Override
        public void onFailure(int errorCode, String message) {
            ToastUtil.showCustomToast(MyAccountActivity.this, message);
        }

        @Override
        public void onRequestFinish() {
            // Dismisses the loading dialog that uploadHead showed.
            mLoadingDialog.dismiss();
        }
    };

    /**
     * Saves the uploaded picture's id and URL as the user's photo. On success it fires
     * "changeUserInfo", which makes this activity's own run refresh the avatar row.
     */
    final void updateHead(int id, String url) {
        userBiz.updateUserPhoto(id, url, new DefaultResponseCallback<Void>() {

            @Override
            public void onSuccess(Response<Void> response) {
                EventUtils.getInstance().execute("changeUserInfo");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // The default failure handling runs first, and then the server message is shown as
                // a toast.
                super.onFailure(errorCode, message);
                ToastUtil.showCustomToast(MyAccountActivity.this, message);
            }
        });
    }

    /**
     * 上传头像
     */
    private void uploadHead(final String path, Bitmap bit) {
        // The dialog stays up until uploadCallBack.onRequestFinish dismisses it.
        mLoadingDialog.show();
        File head = new File(path);
        mUserBiz.uploadUserHeadPhoto(head, uploadCallBack);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An upload starts only for result code 100 with a non-null "path" extra; any other result
        // code is ignored.
        if (resultCode == 100) {
            String path = data.getStringExtra("path");
            if (path != null) {
                uploadHead(path, null);
            }
        }
    }

}
