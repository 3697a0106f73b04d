package com.lorvirex.common.imagecache;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads an image URL into an ImageView (Picasso does the download and the caching). A default
 * resource id other than 0 shows while loading and on failure.
 */
public class ImageLoader {
	private Context mContext;
	private int defaultResId;

	public ImageLoader(Context context, int defaultResId) {
		// Application context, so the loader holds no activity after that activity closes.
		this.mContext = context.getApplicationContext();
		this.defaultResId = defaultResId;
	}

	public void displayImage(String url, ImageView imageView) {
		// Picasso rejects an empty path but takes null as no image, then shows the placeholder if
		// one is set.
		RequestCreator request = Picasso.with(mContext).load(TextUtils.isEmpty(url) ? null : url);
		if (defaultResId != 0) {
			request.placeholder(defaultResId).error(defaultResId);
		}
		request.into(imageView);
	}
}
