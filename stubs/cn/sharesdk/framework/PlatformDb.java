// Stand-in for ShareSDK PlatformDb (not served by any registry): the user a platform account holds.
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;
	private String userGender;
	private String userName;
	private String userIcon;

	public String getUserId() {
		return userId;
	}

	public String getUserGender() {
		return userGender;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	/** 由测试设置账号：id、性别（"m" 为男）、昵称、头像地址 */
	public void setUser(String userId, String userGender, String userName, String userIcon) {
		this.userId = userId;
		this.userGender = userGender;
		this.userName = userName;
		this.userIcon = userIcon;
	}
}
