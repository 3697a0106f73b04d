// Stand-in for Umeng UmengUpdateAgent (service not reachable here): update checks that find no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void silentUpdate(Context context) {
	}

	/**
	 * Does nothing here, while Umeng's update checks its server and offers a newer version.
	 */
	public static void update(Context context) {
	}
}
