/*
 * Stand-in for the weibo4andriod SDK's request token (see weibo4andriod.Weibo). The stand-in
 * client never issues one, since there is no server to authorise against.
 */
package weibo4andriod.http;

public class RequestToken {

	private String authenticationURL;

	public String getAuthenticationURL() {
		return authenticationURL;
	}
}
