package com.bradeza.xueba_android.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像 (无边框)
 */
public class CircularImage extends CircleImageView {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
