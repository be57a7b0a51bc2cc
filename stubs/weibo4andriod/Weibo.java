/*
 * Stand-in for the weibo4andriod SDK's Weibo client (an old Sina Weibo SDK that no registry
 * serves). Only the members the app calls. There is no server to sign in to or post to: the
 * request token is always refused, and a status is printed on standard output instead of posted.
 */
package weibo4andriod;

import weibo4andriod.http.RequestToken;

public class Weibo {

	public static String CONSUMER_KEY = "";

	public static String CONSUMER_SECRET = "";

	private String token;

	private String tokenSecret;

	public RequestToken getOAuthRequestToken(String callback) throws WeiboException {
		throw new WeiboException("no authorisation server: cannot bind " + callback);
	}

	public void setToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public void updateStatus(String status) throws WeiboException {
		if (token == null || tokenSecret == null) {
			throw new WeiboException("no access token set");
		}
		System.out.println(status);
	}
}
