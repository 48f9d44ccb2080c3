/*
 * Binds ShareBean items to list rows that show a share's people, date, optional title and course.
 * onBindView fills a row in one of two ways, picked by shareType. For SHARE_FROM, the list of
 * receivers is shown with the logged-in user's photo. For SHARE_WITH, the sender is shown, with an
 * unread dot. It then fills the common fields and greys out courses that are not available.
 * Clicking the course area asks IShareBiz to mark an unread share as read, then opens the course
 * through CourseNavigator.
 */
package com.evberio.clm.ui.share.adapter;

import static com.evberio.clm.ui.share.activity.ShareActivity.SHARE_FROM;
import static com.evberio.clm.ui.share.activity.ShareActivity.SHARE_WITH;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.navigation.CourseNavigator;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ArrayUtils;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.share.biz.IShareBiz;
import com.evberio.clm.service.share.biz.ShareBizImpl;
import com.evberio.clm.service.share.entity.ShareBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.contacts.UserHeaderHelper;
import com.evberio.imageloader.ImageLoaderManager;

import java.util.List;
import java.util.Locale;

public class ShareAdapter extends CommonAdapter<ShareBean> {

    Resources mRes;
    String mShareMeTitle;
    IShareBiz mShareBiz;
    /**
     * Either SHARE_FROM or SHARE_WITH; any other value skips both people layouts in onBindView.
     */
    private int shareType;
    /**
     * The logged-in user, read once at construction; used to swap their own name for mShareMeTitle
     * and to show their photo on sent shares.
     */
    User mCurrentUser;

    public ShareAdapter(Context context, int shareType,
                        @NonNull List<ShareBean> datas) {
        super(context, datas);
        this.shareType = shareType;
        mRes = getResources();
        mShareBiz = ShareBizImpl.getInstance();
        mCurrentUser = LoginUserUtils.getLoginUser(getContext());
        mShareMeTitle = mRes.getString(R.string.share_me_title);
    }

    class ShareHolder extends ViewHolder {
        public TextView tv_share_count;
        public TextView tv_user_pre;
        public TextView tv_user_suffix;
        public TextView tv_date;
        public TextView tv_suggest;
        public TextView tv_course_name;
        public ImageView img_noread;
        public ImageView img_course;
        public View lineRoot;
        public ImageView userPhotoView;
        public View courseItemView;

        public ShareHolder(View itemView) {
            super(itemView);
            tv_share_count = itemView.findViewById(R.id.tv_share_count);
            tv_user_pre = itemView.findViewById(R.id.tv_user_pre);
            tv_user_suffix = itemView.findViewById(R.id.tv_user_suffix);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_suggest = itemView.findViewById(R.id.tv_suggest);
            tv_course_name = itemView.findViewById(R.id.tv_course_name);
            img_noread = itemView.findViewById(R.id.img_noread);
            img_course = itemView.findViewById(R.id.img_course);
            lineRoot = itemView.findViewById(R.id.share_list_item_lineroot);
            userPhotoView = itemView.findViewById(R.id.share_user_photo);
            courseItemView = itemView.findViewById(R.id.item_course_layout);
        }

        /**
         * 设置发送者
         */
        public void setSendShare(final ShareBean share) {
            Resources res = ShareAdapter.this.getResources();
            // Receiver names joined with commas; the logged-in user's full name is then replaced
            // by the "me" title and every double quote is removed.
            String nameStr = ArrayUtils.listToString(share.receiversName, ',');
            String pre = res.getString(R.string.send_share);
            // Colours only the first character of the prefix blue (span 0 to 1).
            tv_user_pre.setText(SpannedUtils.convertSpanned(pre,
                    res.getColor(R.color.blue), 0, 1));
            nameStr = nameStr.replace(ShareAdapter.this.mCurrentUser.getFullName(),
                    ShareAdapter.this.mShareMeTitle).replace("\"", "");
            String suffixStr = nameStr;
            // Above three receivers the count is added through a format string, e.g. 5 receivers
            // gives the share_user_count text built from the names and 5; with 3 or fewer only the
            // names are shown.
            if (share.receiverCount > 3) { // 添加限制数量
                suffixStr = res.getString(R.string.share_user_count, nameStr,
                        share.receiverCount);
            }
            // The text-appearance span covers the first nameStr.length() characters of the suffix.
            Spannable spannableS = SpannedUtils.convertTextAppearanceSpan(
                    getContext(), suffixStr,
                    R.style.StyleShareNeibu, 0, nameStr.length());
            tv_user_suffix.setText(spannableS);
            // Sent shares never show the unread dot, and hiding it here clears it on a recycled
            // row.
            img_noread.setVisibility(View.GONE);
            UserHeaderHelper.displayUserHeadWithSex(getContext(), userPhotoView,
                    ShareAdapter.this.mCurrentUser.getPhotoPath(),
                    ShareAdapter.this.mCurrentUser.getSex());
        }

        /**
         * 接收推荐
         */
        public void setShareReceive(ShareBean share) {
            Resources res = ShareAdapter.this.getResources();
            tv_user_pre.setText(share.shareUserName);
            tv_user_pre.setTextColor(ShareAdapter.this.mRes.getColor(R.color.blue));
            String suffix = res.getString(R.string.received_share);
            int sufLen = suffix.length();
            // Colours only the last character of the received-share text blue (span sufLen - 1 to
            // sufLen).
            tv_user_suffix.setText(SpannedUtils.convertSpanned(suffix, res.getColor(R.color.blue), sufLen - 1, sufLen));
            // The unread dot is shown for unread shares and hidden otherwise, so a recycled row
            // does not keep it.
            if (share.isRead == 0) {
                img_noread.setVisibility(View.VISIBLE);
            } else {
                img_noread.setVisibility(View.GONE);
            }
            UserHeaderHelper.displayUserHeadWithSex(getContext(), userPhotoView,
                    share.sharePhotoPath, "");
            userPhotoView.setImageResource(R.drawable.icon_header_man);
        }
    }

    @Override
    protected void onBindView(final int position, @NonNull ViewHolder holder,
                              final ShareBean bean) {
        final ShareHolder holder1 = (ShareHolder) holder;
        // The branch must set every field it owns, because rows are recycled between the two share
        // types only through shareType.
        if (shareType == SHARE_FROM) {
            holder1.setSendShare(bean);
        } else if (shareType == SHARE_WITH) {
            holder1.setShareReceive(bean);
        }

        holder1.tv_date.setText(bean.createDate);
        if (TextUtils.isEmpty(bean.title)) {
            holder1.tv_suggest.setVisibility(View.GONE);
        } else {
            holder1.tv_suggest.setVisibility(View.VISIBLE);
            holder1.tv_suggest.setText(bean.title);
        }
        ImageLoaderManager.getInstance().displayImage(holder1.img_course,
                bean.logoPath, null);
        final CourseStatus courseStatus = bean.courseStatus;
        // A disabled course area does not deliver clicks, so unavailable courses cannot be opened
        // from the row.
        holder1.courseItemView.setEnabled(courseStatus.isAvailable());
        holder1.tv_course_name.setText(bean.courseName);
        // Name and colour are reset on every bind so a recycled row does not keep the grey,
        // status-suffixed text of an unavailable course.
        holder1.tv_course_name.setTextColor(mRes.getColor(R.color.dark_black));
        if (!courseStatus.isAvailable()) {
            // Wraps the status message in brackets, e.g. a message "X" becomes "(X)", and appends
            // it in red after the course name.
            String statusInfo = String.format(Locale.getDefault(), "(%s)",
                    courseStatus.getStatusMsg());
            holder1.tv_course_name.setText(SpannedUtils.convertHtmlSpanned("", bean.courseName, statusInfo, "red"));
            holder1.tv_course_name.setTextColor(Color.GRAY);
        }
        holder1.courseItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read request runs alongside navigation: the course opens at once, while the
                // dot is cleared only if the server call succeeds.
                if (bean.isUnRead()) {
                    mShareBiz.updateShareToRead(bean.id,
                            new ResponseCallback<Void>() {

                                @Override
                                public void onSuccess(Response<Void> response) {
                                    // Updates the bound item as well as the view, so the dot stays
                                    // hidden when the row is bound again.
                                    bean.haveRead();
                                    holder1.img_noread.setVisibility(View.GONE);
                                }

                                @Override
                                public void onRequestFinish() {

                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {

                                }
                            });
                }
                // Runs on every click whether or not the share was unread.
                CourseNavigator.startCourseDetailIfAvailable(getContext(),
                        courseStatus, bean.courseId, bean.originType);
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateView(int viewType, ViewGroup parent) {
        // Inflated without a parent, so the item's layout parameters come from the list when the
        // row is attached.
        return new ShareHolder(inflater(R.layout.share_list_item, null));
    }

}
