/*
 * Push channels the app knows; BAIDU is the only one.
 */
package com.evberio.push;

/**
 * 推送渠道
 */
public enum PushType {

	BAIDU
}
