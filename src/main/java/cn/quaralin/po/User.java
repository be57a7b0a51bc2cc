/*
 * Holds a user's name, password, token and token secret as plain strings, each with a getter and
 * setter; id has only a setter, so it can be written but not read back.
 */
package cn.quaralin.po;

/**
 * The bound Weibo user, one row of NT_USER.
 */
public class User {
	private Integer id;

	private String userName;

	private String password;

	private String token;

	private String tokenSecret;

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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
