/*
 * Wraps SharedPreferences with typed get and put helpers that pick their file from SP_KEY and
 * share one open mode. When the context is null they do nothing or return the default. Each helper
 * resolves the preferences through getSP, and each put writes with commit, so the write reaches
 * storage before the call returns.
 */
package com.lorvirex.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

/**
 * The singleton reads and writes the default file; setSpKey gives a separate instance for another
 * file, so the singleton's users are not moved to it.
 */
public class PersistenceUtil {

	private static volatile PersistenceUtil defaultInstance;

	private PersistenceUtil() {
		SP_KEY = "";
		// preferenceMode is static, so every construction rewrites it for all instances: above API
		// 8 it becomes MODE_MULTI_PROCESS, otherwise it stays MODE_PRIVATE.
		preferenceMode = Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
				: Context.MODE_PRIVATE;
	}

	/**
	 * Its SP_KEY stays empty, so it always uses the default file.
	 */
	public static PersistenceUtil getDefaultInstance() {
		// The volatile field lets this unsynchronized check see a fully built instance. The second
		// check inside the lock stops two threads that both saw null from each creating one.
		if (defaultInstance == null) {
			synchronized (PersistenceUtil.class) {
				if (defaultInstance == null) {
					defaultInstance = new PersistenceUtil();
				}
			}
		}

		return defaultInstance;
	}

	private static final String SP_KEY_DEFAULT = "persistent_data";
	public static final String SP_KEY_SETTING = "setting_data";
	private String SP_KEY = "";
	private static int preferenceMode = Context.MODE_PRIVATE;

	/**
	 * Returns a new instance that keeps spKey as its file; this instance keeps its own.
	 */
	public PersistenceUtil setSpKey(String spKey) {
		// An empty or null spKey makes the new instance fall back to the default file, like the
		// singleton.
		PersistenceUtil persistenceUtil = new PersistenceUtil();
		persistenceUtil.SP_KEY = spKey;
		return persistenceUtil;
	}

	private SharedPreferences getSP(Context context) {
		if (context == null) {
			return null;
		}
		// Any non-empty SP_KEY is used as the file name itself, and an empty one maps to
		// persistent_data.
		if (TextUtils.isEmpty(SP_KEY)) {
			return context.getSharedPreferences(SP_KEY_DEFAULT, preferenceMode);
		} else {
			return context.getSharedPreferences(SP_KEY, preferenceMode);
		}
	}

	public void putBoolean(Context context, String key, boolean value) {
		// A null context returns before any write. Otherwise getSP runs again on the next line and
		// fetches the preferences a second time.
		if (getSP(context) == null)
			return;
		Editor editor = getSP(context).edit();
		editor.putBoolean(key, value);
		// commit blocks until the data is written, and its success flag is dropped, so the caller
		// is not told whether the write succeeded.
		editor.commit();
	}

	public boolean getBoolean(Context context, String key, boolean defaultValue) {
		boolean value = defaultValue;
		if (getSP(context) != null) {
			value = getSP(context).getBoolean(key, defaultValue);
		}
		return value;
	}

	/**
	 * With no default given, a missing key or a null context gives false. The other overloads
	 * without a default likewise give 0, an empty string or 0L.
	 */
	public boolean getBoolean(Context context, String key) {
		boolean value = false;
		if (getSP(context) != null) {
			value = getSP(context).getBoolean(key, false);
		}
		return value;
	}

	public void putInt(Context context, String key, int value) {
		if (getSP(context) == null)
			return;
		Editor editor = getSP(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public int getInt(Context context, String key, int defaultValue) {
		int value = defaultValue;
		if (getSP(context) != null) {
			value = getSP(context).getInt(key, defaultValue);
		}
		return value;
	}

	public int getInt(Context context, String key) {
		int value = 0;
		if (getSP(context) != null) {
			value = getSP(context).getInt(key, 0);
		}
		return value;
	}

	/**
	 * put and putString store values the same way, so either get or getString reads what either
	 * one wrote.
	 */
	public void put(Context context, String key, String value) {
		if (getSP(context) == null)
			return;
		Editor editor = getSP(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void remove(Context context, String key) {
		if (getSP(context) == null)
			return;
		Editor editor = getSP(context).edit();
		editor.remove(key);
		editor.commit();
	}

	public String get(Context context, String key, String defaultValue) {
		String value = defaultValue;
		if (getSP(context) != null) {
			value = getSP(context).getString(key, defaultValue);
		}
		return value;
	}

	public String get(Context context, String key) {
		String value = "";
		if (getSP(context) != null) {
			value = getSP(context).getString(key, "");
		}
		return value;
	}

	public void putString(Context context, String key, String value) {
		if (getSP(context) == null)
			return;
		Editor editor = getSP(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getString(Context context, String key, String defaultValue) {
		String value = defaultValue;
		if (getSP(context) != null) {
			value = getSP(context).getString(key, defaultValue);
		}
		return value;
	}

	public String getString(Context context, String key) {
		String value = "";
		if (getSP(context) != null) {
			value = getSP(context).getString(key, "");
		}
		return value;
	}

	/**
	 * Editor.putLong unboxes value, so passing null throws NullPointerException once the context
	 * is non-null.
	 */
	public void putLong(Context context, String key, Long value) {
		if (getSP(context) == null)
			return;
		Editor editor = getSP(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public Long getLong(Context context, String key) {
		Long value = 0L;
		if (getSP(context) != null) {
			value = getSP(context).getLong(key, 0L);
		}
		return value;
	}

	/**
	 * A null defaultValue is unboxed too, so it throws whenever the context is non-null, even if
	 * the key exists.
	 */
	public Long getLong(Context context, String key, Long defaultValue) {
		Long value = defaultValue;
		if (getSP(context) != null) {
			value = getSP(context).getLong(key, defaultValue);
		}
		return value;
	}

}
