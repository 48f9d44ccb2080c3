/*
 * Fluent holder for a target share platform plus count and limit values. Each setter returns the
 * builder, so calls can be chained. count and limit default to 0.
 */
package share;

public final class ShareBuilder {

	private SharePlatform platform;

	private int count;

	private int limit;

	private ShareBuilder(SharePlatform platform) {
		this.platform = platform;
	}

	/**
	 * Static factory, and the only way to create a builder, because the constructor is private.
	 */
	public static ShareBuilder forPlatform(SharePlatform platform) {
		return new ShareBuilder(platform);
	}

	public final int getCount() {
		return count;
	}

	public final ShareBuilder setCount(int count) {
		this.count = count;
		return this;
	}

	public final int getLimit() {
		return limit;
	}

	public final ShareBuilder setLimit(int limit) {
		this.limit = limit;
		return this;
	}

	public final SharePlatform getPlatform() {
		return platform;
	}
}
