// Stand-in for Getui push PushManager (push service not reachable here): starts nothing and accepts the alias.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	/**
	 * Starts no push service here, unlike Getui's, so no message arrives.
	 */
	public void initialize(Context context) {
	}

	public boolean bindAlias(Context context, String alias) {
		return true;
	}
}
