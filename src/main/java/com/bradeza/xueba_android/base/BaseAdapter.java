/*
 * Gives list adapters shared Picasso helpers that tag each request with the context. The two
 * address overloads treat a null, "null" or empty address as missing and show the fallback
 * resource id instead. Otherwise they load the address through getHTTPUrl with placeholder and
 * error images, and the second overload also resizes the image.
 */
package com.bradeza.xueba_android.base;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import org.json.JSONObject;

/**
 * 列表 adapter 的基类, 与 BaseActivity 一样用 Picasso 加载图片
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

	/**
	 * 按原尺寸加载; 地址为空时显示默认图
	 */
	public void setPicassoImg(Context context, String uri, ImageView imageView, int id) {
		if (uri != null && uri != JSONObject.NULL && !uri.equals("null") && !uri.equals("")) {
			Picasso.with(context).load(YiQiWanTools.getHTTPUrl(uri)).placeholder(id).error(R.drawable.imgerror).tag(context).into(imageView);
		} else {
			Picasso.with(context).load(id).tag(context).into(imageView);
		}
	}

	/**
	 * type 为 true 时按头像尺寸, 否则按列表图片尺寸
	 */
	public void setPicassoImg(Context context, String uri, ImageView imageView, int id, boolean type) {
		if (uri != null && uri != JSONObject.NULL && !uri.equals("null") && !uri.equals("")) {
			// True resizes to the square list_detail_image_size; false uses image_width by
			// image_height. Both scale the image to fit inside those bounds.
			if (type) {
				Picasso.with(context).load(YiQiWanTools.getHTTPUrl(uri)).placeholder(id).error(R.drawable.imgerror).resizeDimen(R.dimen.list_detail_image_size, R.dimen.list_detail_image_size).centerInside().tag(context).into(imageView);
			} else {
				Picasso.with(context).load(YiQiWanTools.getHTTPUrl(uri)).placeholder(id).error(R.drawable.imgerror).tag(context).resizeDimen(R.dimen.image_width, R.dimen.image_height).centerInside().into(imageView);
			}
		} else {
			Picasso.with(context).load(id).tag(context).into(imageView);
		}
	}

	/**
	 * Loads a bundled drawable by resource id, with img as its placeholder.
	 */
	public void setPicassoImg(Context context, int resId, ImageView imageView, int img) {
		Picasso.with(context).load(resId).placeholder(img).error(R.drawable.imgerror).tag(context).into(imageView);
	}
}
