/*
 * Keeps process-wide static state: the access token that the Weibo posting code reads, the current
 * trip id and title, and a sort order defaulting to "good_star".
 */
package cn.quaralin.app;

import android.app.Application;

import weibo4andriod.http.AccessToken;

public class MyApplication extends Application {
	
	private static AccessToken accessToken;
	
	public static Integer tripId;
	
	public static String tripTitle;
	
	public static String CURRENTORDER = "good_star";
	
	public static AccessToken getAccessToken() {
		return accessToken;
	}

	public static void setAccessToken(AccessToken accessToken) {
		MyApplication.accessToken = accessToken;
	}
	
}
