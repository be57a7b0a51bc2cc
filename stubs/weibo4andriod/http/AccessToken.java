/*
 * Stand-in for the weibo4andriod SDK's access token (see weibo4andriod.Weibo): the stored pair.
 */
package weibo4andriod.http;

public class AccessToken {

	private String token;

	private String tokenSecret;

	public AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
