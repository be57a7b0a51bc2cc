/*
 * Stand-in for the weibo4andriod SDK's exception (see Weibo).
 */
package weibo4andriod;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
