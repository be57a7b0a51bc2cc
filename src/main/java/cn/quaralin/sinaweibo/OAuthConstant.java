/*
 * Lazily created singleton that keeps the OAuth request and access tokens for Sina Weibo and posts
 * status updates through one Weibo client held in a static field. The token used for posting comes
 * from MyApplication, while checkAccessTokenExists falls back to a user's stored token pair.
 */
package cn.quaralin.sinaweibo;

import android.util.Log;

import cn.quaralin.app.MyApplication;
import cn.quaralin.po.User;

import weibo4andriod.Weibo;
import weibo4andriod.WeiboException;
import weibo4andriod.http.AccessToken;
import weibo4andriod.http.RequestToken;

public class OAuthConstant {

	private final static String TAG = "OAuthConstant";

	private static Weibo weibo = null;

	private static OAuthConstant instance = null;
	
	private RequestToken requestToken;

	private AccessToken accessToken;

	private String token;

	private String tokenSecret;

	private OAuthConstant() {

	}

	public static synchronized OAuthConstant getInstance() {
		if (instance == null) {
			instance = new OAuthConstant();
		}
		return instance;
	}

	public Weibo getWeibo() {
		// Created on first use and then shared, so the token that sendWeibo sets on it applies to
		// every caller.
		if (weibo == null) {
			weibo = new Weibo();
		}
		return weibo;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
		// Copies the token and secret strings out; a null argument throws NullPointerException
		// after accessToken is already set to null.
		this.token = accessToken.getToken();
		this.tokenSecret = accessToken.getTokenSecret();

	}
	
	public AccessToken checkAccessTokenExists(User user) {
		AccessToken accessToken = MyApplication.getAccessToken();
		if (accessToken == null) {
			// Builds a new token from the user's stored pair without saving it to MyApplication or
			// this instance.
			accessToken = new AccessToken(user.getToken(), user.getTokenSecret());
		}
		return accessToken;
	}

	/**
	 * Signs with MyApplication's token, not this instance's, so that token must be set first.
	 * Returns false when the post failed; the failure is logged.
	 */
	public boolean sendWeibo(String content) {
		Weibo weibo1 = this.getInstance().getWeibo();
		weibo1.setToken(MyApplication.getAccessToken().getToken(), MyApplication.getAccessToken().getTokenSecret());
		try {
			// Only WeiboException is caught; any other runtime failure propagates to the caller.
			weibo1.updateStatus(content);
		} catch (WeiboException e) {
			Log.i(TAG, e.toString());
			return false;
		}
		return true;
	}
	
	

	public RequestToken getRequestToken() {
		return requestToken;
	}

	public void setRequestToken(RequestToken requestToken) {
		this.requestToken = requestToken;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

}
