/*
 * Chooses and shows contact avatar images. A default drawable is picked by hashing a name or sex
 * string into a fixed set of five head images, or by sex into a man or girl icon. The display
 * methods pass a remote URL to the shared ImageLoaderManager, giving it a default drawable for
 * both ImageConfig arguments, and set that drawable directly on the ImageView when the URL is
 * empty. displayUserHeaderWithUserId reads the login user first and then delegates to
 * displayUserHeadWithSex.
 */
package com.evberio.clm.ui.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.junlebao.clm.R;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.imageloader.ImageLoaderManager;

/**
 * 用户头像工具类
 */
public final class UserHeaderHelper {

    /**
     * One loader instance is fetched when the class loads and is shared by every display call.
     */
    private static ImageLoaderManager sImageLoaderManager = ImageLoaderManager.getInstance();
    /**
     * The candidate default heads; getDefaultHeadResId indexes into this array, so its length sets
     * the modulus.
     */
    private final static int[] HEAD_ARRAY = {
            R.drawable.ic_contact_head01, R.drawable.ic_contact_head02,
            R.drawable.ic_contact_head03, R.drawable.ic_contact_head04, R.drawable.ic_contact_head05};
    private static final String GIRL_USER = "女";
    /**
     * Compared against the sex text in getDefaultHeadBySex; an empty sex is treated the same as
     * this value.
     */
    private static final String MAN_USER = "男";

    public UserHeaderHelper() {
    }

    /**
     * 显示用户信息
     *
     * @param context
     * @param imageView 头像
     * @param url       头像的url
     * @param input     性别/姓名
     */
    public static void displayUserHeadWithName(Context context, ImageView imageView,
                                               String url, String input) {
        // The default is computed before the URL check so the same drawable serves both the loader
        // config and the no-URL case.
        int drawableId = getDefaultHeadResId(input);
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderManager.ImageConfig config = new ImageLoaderManager.ImageConfig(drawableId, drawableId);
            sImageLoaderManager.displayImage(imageView, url, config);
        } else {
            imageView.setImageResource(drawableId);
        }
    }

    /**
     * 根据用户性别显示用户信息
     *
     * @param context
     * @param imageView 头像
     * @param url       头像的url
     * @param sex
     */
    public static void displayUserHeadWithSex(Context context, ImageView imageView, String url, @Deprecated String sex) {
        // The man icon is used for both ImageConfig arguments and for the empty-URL case, whatever
        // sex value is passed.
        int drawableId = R.drawable.icon_header_man;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.icon_header_man);
        } else {
            ImageLoaderManager.ImageConfig config = new ImageLoaderManager.ImageConfig(drawableId, drawableId);
            sImageLoaderManager.displayImage(imageView, url, config);
        }
    }

    /**
     * 根据用户Id显示用户信息
     *
     * @param userId    用户id
     * @param imageView 头像
     * @param url       头像的url
     */
    public static void displayUserHeaderWithUserId(Context context, ImageView imageView, long userId, String url) {
        // The sex is taken only when the requested id is the logged-in user's; any other id passes
        // an empty sex.
        User user = LoginUserUtils.getLoginUser(context);
        String sex = "";
        if (user.getUserId() == userId) {
            sex = user.getSex();
        }
        displayUserHeadWithSex(context, imageView, url, sex);
    }

    public static Drawable getContactsHeadDrawable(Context context, String input) {
        int drawableId = getDefaultHeadResId(input);
        return context.getResources().getDrawable(drawableId);
    }

    /**
     * An empty sex or the man text gives the man icon; any other non-empty text, including the
     * girl text, gives the girl icon.
     */
    private static int getDefaultHeadBySex(String sex) {
        int defaultHeader = R.drawable.icon_header_man;
        if (TextUtils.isEmpty(sex) || MAN_USER.equals(sex)) {
            defaultHeader = R.drawable.icon_header_man;
        } else {
            defaultHeader = R.drawable.icon_header_girl;
        }
        return defaultHeader;
    }

    /**
     * 根据输入的文字,获取默认头像
     *
     * @param input 姓名/性别
     * @return 头像的资源id
     */
    public static int getDefaultHeadResId(String input) {
        // Null or empty input keeps position 0, so it always maps to the first head.
        int position = 0;
        if (!TextUtils.isEmpty(input)) {
            // Java's % keeps the sign of hashCode, so a negative hash gives a negative remainder,
            // for example -7 % 5 = -2, while a hash of 12 gives 12 % 5 = 2 and HEAD_ARRAY[2].
            position = input.hashCode() % HEAD_ARRAY.length;
        }
        // Negative remainders are clamped to 0 rather than wrapped, so -2 becomes index 0, the
        // same head as empty input.
        if (position < 0) {
            position = 0;
        } else if (position >= HEAD_ARRAY.length) {
            position = HEAD_ARRAY.length - 1;
        }
        return HEAD_ARRAY[position];
    }
}
