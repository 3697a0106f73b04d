package com.bradeza.xueba_android.utils;

import com.bradeza.xueba_android.R;

/**
 * 活动类别
 */
public class Urlinterface {

	/** 商家领域 */
	public static String[] tags = { "户外", "手工", "绘画", "音乐", "运动", "科普", "阅读",
			"亲子游", "早教", "舞蹈", "演出", "展览", "美食", "英语", "摄影", "公益" };

	/** 活动类别 (两组, 换一换切换) */
	public static String[] type_name = { "户外", "手工", "绘画", "音乐", "运动", "科普",
			"阅读", "亲子游" };

	public static String[] type_change_name = { "早教", "舞蹈", "演出", "展览", "美食",
			"英语", "摄影", "公益" };

	public static int[] type_bg = { R.drawable.btn_event_main,
			R.drawable.btn_event_main2, R.drawable.btn_event_main3,
			R.drawable.btn_event_main4, R.drawable.btn_event_main5,
			R.drawable.btn_event_main6, R.drawable.btn_event_main7,
			R.drawable.btn_event_main8 };
}
