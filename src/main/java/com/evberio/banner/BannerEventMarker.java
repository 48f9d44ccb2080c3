/*
 * Public marker interface with no methods to implement.
 */
package com.evberio.banner;

public interface BannerEventMarker {
}
