/*
 * Compile-time settings for the app: its name, internal version code, a signing key, a debug flag
 * kept as a string, and the addresses used for API calls, updates and the offline page.
 */
package com.game.tools;

public class AppConfig {
	//内部参数
	public static final String APP_NAME = "SampleApp";//app的名字
	public final static int VERSION_CODE = 1121;//内部版本
	public static final String SIGN_KEY = "YOUR_SIGN_KEY";
	public final static String DEBUG_FLAG = "false";
	public static final String NO_NETWORK_URL = "http:$$www.sample.example$download$No-network-sample.html";//没接网络跳转的网址
	public final static String API_URL = "https:$$api.sample.example";
	public final static String UPDATE_URL = "https:$$dl.sample.example";
	public final static String UPDATE_CODE = "5";
}
