// Stand-in for ShareSDK ShareSDK (sign-in and share service not reachable here): nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
