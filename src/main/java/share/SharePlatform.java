/*
 * Share targets, each paired with the SDK platform name it is looked up by. NONE, with an empty
 * label, is the fallback.
 */
package share;

public enum SharePlatform {
	NONE(""),
	QQ("QQ"),
	QZONE("QZone"),
	WECHAT("Wechat"),
	WECHAT_TIME_LINE("WechatMoments"),
	WECHAT_FAVORITE("WechatFavorite");

	private String label;

	SharePlatform(String label) {
		this.label = label;
	}

	/**
	 * Exact, case-sensitive label match. Unknown names and null both return NONE.
	 */
	public static SharePlatform fromLabel(String name) {
		for (SharePlatform platform : SharePlatform.values()) {
			if (platform.getLabel().equals(name)) {
				return platform;
			}
		}
		return NONE;
	}

	public final String getLabel() {
		return label;
	}
}
