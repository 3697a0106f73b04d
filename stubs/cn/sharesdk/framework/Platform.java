// Stand-in for ShareSDK Platform (sign-in service not reachable here): signs in to the account that a test's own call put in account(name); there is none otherwise.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	/** 每个平台的账号（只有测试自己填写）和登录状态 */
	private static final HashMap<String, PlatformDb> accounts = new HashMap<String, PlatformDb>();
	private static final HashMap<String, PlatformDb> logins = new HashMap<String, PlatformDb>();

	private PlatformActionListener listener;

	public Platform(Context context) {
	}

	public abstract String getName();

	public static PlatformDb account(String name) {
		return dbOf(accounts, name);
	}

	private static PlatformDb dbOf(HashMap<String, PlatformDb> map, String name) {
		synchronized (map) {
			if (!map.containsKey(name))
				map.put(name, new PlatformDb());
			return map.get(name);
		}
	}

	public PlatformDb getDb() {
		return dbOf(logins, getName());
	}

	public boolean isValid() {
		return getDb().getUserId() != null;
	}

	public void removeAccount() {
		getDb().setUser(null, null, null, null);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	/**
	 * Here the result comes from the account a test filled in with account(name), and the listener
	 * is called before showUser returns; ShareSDK's class gets the user from the platform itself.
	 */
	public void showUser(String account) {
		PlatformDb user = account(getName());
		if (user.getUserId() == null) {
			listener.onError(this, ACTION_USER_INFOR, new Throwable("no account"));
			return;
		}
		getDb().setUser(user.getUserId(), user.getUserGender(), user.getUserName(),
				user.getUserIcon());
		listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
	}
}
