/*
 * Lays out an article as rows of text, one row per entry of textArr, with the image at the same
 * index of imgList shown under that row. A body with exactly one text entry and no inline images
 * instead gets every imgPath image stacked into its row. setListAdapter supplies all three sources
 * and triggers the redraw, so it has to run before the list is shown.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") public class TextImageAdapter extends BaseAdapter {

	private Context mcontext = null;
	private LayoutInflater mInflater;
	
	private List<String>	imgList;
	private List<String>	imgPath;
	private String[] textArr;
	private int width,height;
	
	public TextImageAdapter(Context context,int w) {
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
		imgList = new ArrayList<String>();
		imgPath = new ArrayList<String>();
		
		width = w;
		// The division is done first, so a width of 1080 gives 1080/4*3 = 810, and 1081 also gives
		// 810.
		height = w/4*3;
	}
	
	@Override
	public int getCount() {
		// textArr is only set by setListAdapter, so the count needs that call to have happened
		// first.
		return textArr.length;
	}
	
	public Object getItem(int position) {
		return textArr[position];
	}
	
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.text_image, null);
			holder = new TextHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}else {
			holder = (TextHolder) convertView.getTag();
		}
		
		String str= textArr[position];
		// An entry of exactly "\n" shows as blank; otherwise each pair of newlines becomes one, so
		// "a\n\nb" shows as "a\nb".
		if (!str.equals("\n")) {
			if (str.contains("\n\n")) {
				str = str.replaceAll("\n\n", "\n");
			}
			holder.text.setText(str);
		}else {
			holder.text.setText("");
		}
		
		// Images pair with text by index, so text entries past the end of imgList get no image.
		if (position < imgList.size()) {
			// A 1.33 width-to-height ratio is about 4:3, matching the height worked out in the
			// constructor.
			holder.imageView.setAspectRatio((float) 1.33);
			Uri uri = Uri.parse(YiQiWanTools.getHTTPUrl(imgList.get(position)));
			holder.imageView.setImageURI(uri);
			holder.imageView.setVisibility(View.VISIBLE);
		}else {
			holder.imageView.setVisibility(View.GONE);
		}
		
		// Every other case clears the row's container, because a recycled view may still hold
		// images stacked by addImgView.
		if (textArr.length == 1 && imgList.size() == 0 && imgPath.size() > 0) {
			addImgView(holder.layout);
		}else {
			holder.layout.removeAllViews();
		}
		
		return convertView;
	}
	
	/**
	 * Clears the layout first, so calling it again on the same row does not add a second set of
	 * images.
	 */
	public void addImgView(LinearLayout layout) {
		layout.removeAllViews();
		for (int i = 0; i < imgPath.size(); i++) {
			SimpleDraweeView img = new SimpleDraweeView(mcontext);
			img.setAspectRatio((float) 1.33);
			Uri uri = Uri.parse(YiQiWanTools.getHTTPUrl(imgPath.get(i)));
			img.setImageURI(uri);
			layout.addView(img);
			// Each image fills the row width, and its height comes from the 1.33 aspect ratio.
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			img.setLayoutParams(lp);
		}
	}
	
	public void setListAdapter(String[] content,List<String> imgList,List<String> imgPath) {
		// The array is kept as passed, while both lists are copied into the adapter's own lists.
		textArr = content;
		this.imgList.clear();
		this.imgList.addAll(imgList);
		this.imgPath.clear();
		this.imgPath.addAll(imgPath);
		notifyDataSetChanged();
	}
	
	static final class TextHolder {
		LinearLayout layout;
        TextView text;
        SimpleDraweeView imageView;
    }
}
