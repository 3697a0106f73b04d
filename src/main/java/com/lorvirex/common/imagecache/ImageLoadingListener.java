/*
 * Callbacks for an image load by URI: cancelled with its target view, or finished with its bitmap.
 */
package com.lorvirex.common.imagecache;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {

	void onLoadingCancelled(String imageUri, View view);

	void onLoadingComplete(String imageUri, Bitmap loadedImage);
}
