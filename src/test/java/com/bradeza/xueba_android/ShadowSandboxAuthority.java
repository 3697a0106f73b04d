package com.bradeza.xueba_android;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part under Robolectric on SDK 35: LocalActivityManager (HomePageActivity's tabs) starts its
 * children through a sandbox check that needs a package-manager call Robolectric does not support.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Answers no for every intent, so the tabs' child activities start the ordinary way.
		return false;
	}
}
