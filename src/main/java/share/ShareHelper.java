/*
 * Builds ShareSDK share parameters from a title, a text, an image source and a web page URL, then
 * shares them on the builder's platform with the given handler as the result listener.
 */
package share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public final class ShareHelper {

	public static void share(ShareBuilder shareBuilder, String title, String imageTitle, Object imagePathOrData, String webPageUrl, ShareActionHandler actionHandler) {
		HashMap<String, Object> shareData = new HashMap<>();
		// The share type goes in through the initial map handed to ShareParams, not through a
		// setter.
		shareData.put("shareType", 4);
		Platform.ShareParams paramsToShare = new Platform.ShareParams(shareData);
		// The image source is chosen by runtime type. A String starting with "http" becomes an
		// image URL, any other non-empty String becomes a local path, and an empty String sets no
		// image.
		if (imagePathOrData instanceof String) {
			String imagePath = (String) imagePathOrData;
			if (!TextUtils.isEmpty(imagePath)) {
				if (imagePath.startsWith("http")) {
					paramsToShare.setImageUrl(imagePath);
				} else {
					paramsToShare.setImagePath(imagePath);
				}
			}
		} else if (imagePathOrData instanceof Bitmap) {
			paramsToShare.setImageData((Bitmap) imagePathOrData);
		} else {
			Class<?> clazz = imagePathOrData.getClass();
			// Only String arrays are accepted here; any other type leaves the image unset.
			if (clazz.isArray() && clazz.getComponentType() == String.class) {
				paramsToShare.setImageArray((String[]) imagePathOrData);
			}
		}
		paramsToShare.setTitle(title);
		// The same web page URL fills the title URL, site URL and URL fields.
		paramsToShare.setTitleUrl(webPageUrl);
		// imageTitle is sent as the share body text.
		paramsToShare.setText(imageTitle);
		paramsToShare.setSiteUrl(webPageUrl);
		paramsToShare.setUrl(webPageUrl);
		// The SDK platform is looked up by the enum's label, so labels must match SDK platform
		// names.
		Platform platform = ShareSDK.getPlatform(shareBuilder.getPlatform().getLabel());
		platform.setPlatformActionListener(actionHandler);
		platform.share(paramsToShare);
	}
}
