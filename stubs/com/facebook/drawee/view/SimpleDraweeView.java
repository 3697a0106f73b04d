// Stand-in for Fresco drawee 0.9.0 SimpleDraweeView (its aar needs support-v4 newer than r7): an ImageView that shows res:// ids directly and loads other URIs through Picasso, with a width/height ratio.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class SimpleDraweeView extends ImageView {

	private float aspectRatio;

	public SimpleDraweeView(Context context) {
		super(context);
	}

	/**
	 * XML attributes such as placeholderImage are ignored here, unlike Fresco, which applies them.
	 */
	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * res://包名/资源id 直接显示该资源，其余（http、https、file）交给 Picasso
	 */
	@Override
	public void setImageURI(Uri uri) {
		Picasso.with(getContext()).cancelRequest(this);
		if (uri != null && "res".equals(uri.getScheme())) {
			setImageResource(Integer.parseInt(uri.getLastPathSegment()));
		} else {
			Picasso.with(getContext()).load(uri).into(this);
		}
	}

	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
