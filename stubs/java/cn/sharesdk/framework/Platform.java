// Stand-in for Mob ShareSDK's Platform: a share completes when the platform's client app is installed
// and fails with the client-missing exception when it is not; nothing goes over the network.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.util.HashMap;

import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Platform {

    /** The action code reported to the listener for a share. */
    private static final int ACTION_SHARE = 9;

    private final String mName;
    private final String mClientPackage;
    private PlatformActionListener mListener;

    Platform(String name, String clientPackage) {
        mName = name;
        mClientPackage = clientPackage;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Reports to the listener, on the calling thread. */
    public void share(ShareParams params) {
        PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        Context context = ShareSDK.getContext();
        if (context == null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException("ShareSDK.initSDK has not been called"));
        } else if (!isClientInstalled(context)) {
            listener.onError(this, ACTION_SHARE, mName.startsWith("Wechat")
                    ? new WechatClientNotExistException() : new QQClientNotExistException());
        } else {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    private boolean isClientInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(mClientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The share content; every value is kept in the map it was built on. */
    public static class ShareParams {

        private final HashMap<String, Object> mParams;

        public ShareParams(HashMap<String, Object> params) {
            mParams = params != null ? params : new HashMap<String, Object>();
        }

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            mParams.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            mParams.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            mParams.put("imageData", imageData);
        }

        public void setImageArray(String[] imageArray) {
            mParams.put("imageArray", imageArray);
        }

        public void setSiteUrl(String siteUrl) {
            mParams.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }
    }
}
