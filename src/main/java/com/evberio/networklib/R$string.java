/*
 * Holds integer Android resource identifiers for the library's string messages, read through
 * Resources.getString by OkHttpCallback and ResponseConverter.
 */
package com.evberio.networklib;

public final class R$string {

	public static final int app_name = 2131099719;

	public static final int not_network_message = 2131100144;

	public static final int request_failure = 2131100266;

	public static final int server_error_message = 2131100301;

	public static final int time_out_message = 2131100392;

}
