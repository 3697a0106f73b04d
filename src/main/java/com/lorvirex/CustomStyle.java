/*
 * Stores colors for the SDK's web view menus, top bar, social pop-up, pop-up text and share kit.
 * Each color is a string kept under its own fixed key in the default PersistenceUtil instance.
 * Every method here only writes a value and never reads one back.
 */
package com.lorvirex;

import android.content.Context;

import com.lorvirex.common.util.PersistenceUtil;

/**
 * 服务端下发的自定义样式(颜色)，保存在 PersistenceUtil 里
 */
public class CustomStyle {

	/**
	 * The Context is passed on because PersistenceUtil.put takes one. The color string is stored
	 * as given, and its format is not checked.
	 */
	public static void setInternalWebViewLeftMenuNormal(Context context, String color) {
		PersistenceUtil.getDefaultInstance().put(context, "style_webview_left_menu_normal", color);
	}

	public static void setInternalWebViewLeftMenuPressed(Context context, String color) {
		PersistenceUtil.getDefaultInstance().put(context, "style_webview_left_menu_pressed", color);
	}

	public static void setInternalWebViewRightMenuNormal(Context context, String color) {
		PersistenceUtil.getDefaultInstance().put(context, "style_webview_right_menu_normal", color);
	}

	public static void setInternalWebViewRightMenuPressed(Context context, String color) {
		PersistenceUtil.getDefaultInstance().put(context, "style_webview_right_menu_pressed", color);
	}

	public static void setInternalWebViewTopBar(Context context, String color) {
		PersistenceUtil.getDefaultInstance().put(context, "style_webview_top_bar", color);
	}

	public static void setInternalSocialPopUp(Context context, String color) {
		PersistenceUtil.getDefaultInstance().put(context, "style_social_pop_up", color);
	}

	public static void setInternalSocialPopUpText(Context context, String color) {
		PersistenceUtil.getDefaultInstance().put(context, "style_social_pop_up_text", color);
	}

	public static void setInternalSocialShareKit(Context context, String color) {
		PersistenceUtil.getDefaultInstance().put(context, "style_social_share_kit", color);
	}
}
