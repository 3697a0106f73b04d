package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;
import com.bradeza.xueba_android.FoundEventActivity;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.SelectResultActivity;
import com.bradeza.xueba_android.TempActivity;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.domain.TempPojo;
import com.lorvirex.MWImageView;
import com.lorvirex.MarketingHelper;
import com.lorvirex.ServiceConfigHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter whose row 0 is a header (banner pager plus search box) and whose rows 1..n show
 * events, so data row i sits at list index i-1.
 */
@SuppressLint("InflateParams")
public class EventMainAdapter extends BaseAdapter {
	private List<EventPojo> list;
	private List<TempPojo> temps;
	private LayoutInflater mInflater;
	private Context mcontext=null;
	private Bundle bundle;
	private int width;
	private Intent intent=new Intent();
	private int index;
	private int change_index=0;
	public EventMainAdapter(Context context,int width) {
		this.mcontext=context;
		mInflater = LayoutInflater.from(mcontext);
		list=new ArrayList<EventPojo>();
		temps=new ArrayList<TempPojo>();
		this.width=width;
		bundle=new Bundle();
	}

	@Override
	public int getCount() {
		// One extra row for the header; with an empty list the count is still 1.
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Takes the raw position without the header offset, so getItem(n) for the last row goes
		// past the list end.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		Title_ViewHolder title_holder=null;
		// Row 0 is type 0 (header), every other row is type 1; recycled views only arrive with the
		// matching holder tag.
		int type=getItemViewType(position);
		if (convertView == null) {
			if(type==0){
				convertView = mInflater.inflate(R.layout.event_title_adapter, null);
				title_holder = new Title_ViewHolder();
				title_holder.layout=(RelativeLayout) convertView.findViewById(R.id.layout);
				title_holder.viewpager=(AutoScrollViewPager) convertView.findViewById(R.id.view_pager);
				title_holder.guide_dots=(LinearLayout) convertView.findViewById(R.id.guide_dots);
				title_holder.content=(EditText) convertView.findViewById(R.id.content);
				title_holder.ok=(Button) convertView.findViewById(R.id.ok);
				convertView.setTag(title_holder);
			}
			else{
				convertView = mInflater.inflate(R.layout.event_adapter, null);
				holder = new ViewHolder();
				holder.hot_title=(LinearLayout) convertView.findViewById(R.id.hot_title);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.address=(TextView) convertView.findViewById(R.id.address);
				holder.img=(ImageView) convertView.findViewById(R.id.img);
			    holder.number=(TextView) convertView.findViewById(R.id.number);
			    holder.like_tag=(ImageView) convertView.findViewById(R.id.like_tag);
			    holder.crown=(ImageView) convertView.findViewById(R.id.crown);
				convertView.setTag(holder);
			}
		} else {
			if(type==0){
				title_holder=(Title_ViewHolder) convertView.getTag();
			}
			else{
			    holder=(ViewHolder) convertView.getTag();}
		}
		
		if(type==0){
			// The pager, its dots and its listener are rebuilt every time the header row is bound.
			initViewPager(title_holder.viewpager, title_holder.guide_dots, title_holder.layout);
			final Button btn=title_holder.ok;
			final EditText edit=title_holder.content;
			edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						Log.i("path","获取焦点");
						btn.setVisibility(View.VISIBLE);
					}
				}
			});
			// Records which row was touched so the focus can be restored after the list rebinds.
			edit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_UP){
						index=position;
					}
					return false;
				}
			});
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn.setVisibility(View.GONE);
					String content=edit.getText().toString();
					// The same Intent instance is reused for every launch, so extras from earlier
					// clicks stay on it unless overwritten.
					intent.putExtra("data",0);
					intent.putExtra("age", 0);
					intent.putExtra("type","");
					intent.putExtra("content",content);
					intent.setClass(mcontext, SelectResultActivity.class);
					mcontext.startActivity(intent);
					notifyDataSetChanged();
				}
			});
			// Rebinding would otherwise leave focus wherever the recycled view had it; it is
			// restored only for the row last touched.
			edit.clearFocus();
			// index starts at 0, so the header row gets focus back on any rebind until index
			// changes.
			if(index!=-1&&index==position){
				edit.requestFocus();
			}
			// Puts the cursor after the existing text.
			edit.setSelection(edit.getText().length());
			
		}
		else{
			if(list.size()>0){
				EventPojo event=null;
				// Never true here, since type 1 means position is at least 1; every data row reads
				// list.get(position-1).
				if(position<1){event=list.get(position);}
				else{event=list.get(position-1);}
				holder.title.setText(event.getName());
				holder.address.setText(event.getDetail()+" "+event.getUsername());
				holder.number.setText(event.getFavorite());
				// Falls back to the first entry of the image list when the logo is empty, and to
				// the placeholder when that list is empty too.
				if(!event.getLogo().equals("")){
					setPicassoImg(mcontext, event.getLogo(), holder.img, R.drawable.imgmr);
				}
				else{
					try{
						if(event.getImage_list().size()>0){
							setPicassoImg(mcontext, event.getImage_list().get(0), holder.img, R.drawable.imgmr);
						}
						else{
							holder.img.setImageResource(R.drawable.imgmr);
						}
					}
					catch(OutOfMemoryError e){System.gc();}
				}
				// Rows 1..change_index get the crown; for example, with change_index 3, rows 1, 2
				// and 3.
				if(position<=change_index){
					holder.crown.setVisibility(View.VISIBLE);
				}
				else{
					holder.crown.setVisibility(View.GONE);
				}
				// The hot heading shows only on the row whose position equals change_index, as the
				// end of the crowned block.
				if(change_index==position){
					holder.hot_title.setVisibility(View.VISIBLE);
				}
				else{
					holder.hot_title.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Fills the header pager with an optional marketing view first, then one page per temp cover,
	 * and hides the whole header when there is neither.
	 */
	private void initViewPager(AutoScrollViewPager viewpager,final LinearLayout mDotsLayout, RelativeLayout layout) {
		List<View> mImageViews = new ArrayList<View>();
		boolean mwBoolean=false;
		
		// The marketing view is added only when both the service and that campaign key report
		// active, and it takes page 0.
		if(ServiceConfigHelper.currentServiceConfig().isMWActive(mcontext)){
			if(MarketingHelper.currentMarketing(mcontext).isActive("73GBBSGC")){
				RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
				MWImageView mw=new MWImageView(mcontext);
				mw.setLayoutParams(lp);
				mw.bindEvent(mcontext,"73GBBSGC");
				mw.setLayoutParams(lp);
				mImageViews.add(mw);		
				mwBoolean=true;
			}
		}
		if(mwBoolean||temps.size()>0){
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
						// Dot i is selected for page i; with the marketing view present, pages and
						// dots both count it, so the indexes still line up.
						if (i == position) {
							mDotsLayout.getChildAt(i).setSelected(true);
						} else {
							mDotsLayout.getChildAt(i).setSelected(false);
						}

					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			for (int i = 0; i < temps.size(); i++) {
				ImageView imageView = new ImageView(mcontext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Always true inside this loop, so the placeholder branch below never runs.
				if (temps.size() > 0) {
					try{
						setPicassoImg(mcontext, temps.get(i).getCover(), imageView, R.drawable.imgmr);
					}
					catch(OutOfMemoryError e){System.gc();}
			        final TempPojo temp=temps.get(i);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// Temps without a special id open TempActivity with the pojo;
							// otherwise FoundEventActivity gets the id.
							if(temp.getActivitySpecialId()==null){
	                            bundle.putSerializable("pojo",temp);
	                            intent.putExtras(bundle);
								intent.setClass(mcontext, TempActivity.class);
							}
							else{
								intent.putExtra("id",temp.getActivitySpecialId());
	                            intent.putExtra("or", false);
		                        intent.setClass(mcontext, FoundEventActivity.class);
							}
							mcontext.startActivity(intent);
						}
					});
				} else {
					imageView.setBackgroundResource(R.drawable.imgmr);
				}
		        RelativeLayout.LayoutParams lp=
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		        imageView.setLayoutParams(lp);
				mImageViews.add(imageView);
			}
			
			ImageSwitherAdapter imgadapter = new ImageSwitherAdapter();
			imgadapter.setListAdapter(mImageViews);
			viewpager.setAdapter(imgadapter);
			// Clears old dots first, since this runs on every header bind and would otherwise keep
			// adding dots.
			mDotsLayout.removeAllViews();
			initDots(mImageViews.size(), mDotsLayout);
			viewpager.startAutoScroll();
			// The interval is set after auto-scroll has already started.
			viewpager.setInterval(4000);
		}
		// The header hides only when it has neither a marketing view nor a temp page.
		if(temps.size()<=0&&!mwBoolean){
			layout.setVisibility(View.GONE);
		}
		else{
			layout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Requires count of at least 1: getChildAt(0) is null on an empty layout and setSelected would
	 * throw.
	 */
	private void initDots(int count,LinearLayout mDotsLayout) {
		for (int j = 0; j < count; j++) {
			mDotsLayout.addView(initDot());
		}

		mDotsLayout.getChildAt(0).setSelected(true);
	}

	private View initDot() {
		return LayoutInflater.from(mcontext).inflate(R.layout.layout_dot, null);
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		return position==0?0:1;
	}
	/**
	 * Replaces the layout's children with one clickable image per temp, each width pixels wide and
	 * 240dp tall.
	 */
	public void addAdvertisement(LinearLayout layout,List<TempPojo> tempList){
    	layout.removeAllViews();
		for (int i = 0; i < tempList.size(); i++) {
			final TempPojo temp=tempList.get(i);
			ImageView img = new ImageView(mcontext);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			setPicassoImg(mcontext, temp.getCover(), img, R.drawable.imgmr);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,
					dip2px(mcontext, 240));
			img.setLayoutParams(param);
			img.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
					if(temp.getActivitySpecialId()==null){
                        bundle.putSerializable("pojo",temp);
                        intent.putExtras(bundle);
						intent.setClass(mcontext, TempActivity.class);
					}
					else{
						intent.putExtra("id",temp.getActivitySpecialId());
                        intent.putExtra("or", false);
	                    intent.setClass(mcontext, FoundEventActivity.class);
					}
					mcontext.startActivity(intent);
	            }
            });
			layout.addView(img);
		}

    }
	
	/*
	 * 错误提示：
	 */
	public String getErrMsg(String json){
		// Falls back to the default text when the JSON has no errMsg or does not parse.
		String str="请求失败";
		try {
			JSONObject object = new JSONObject(json);
			// Checks the serialized text rather than the key, so "errMsg" appearing only inside a
			// value still leads to getString, which then throws and is caught.
			if (object.toString().contains("errMsg")) {
				str = object.getString("errMsg").toString();
				return str;
			} else {
				return str;
			}
		} catch (JSONException e) {
			return "请求失败";
		}
	}
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds; for example, 100px at density 3.0 gives 33.83,
		// which becomes 33dp.
		return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 240dp at density 2.75 is 660px; the 0.5 rounds non-whole results to the
		// nearest pixel.
		return (int) (dpValue * scale + 0.5f);
	}
	static final class ViewHolder {
		LinearLayout hot_title;
		ImageView img;
		ImageView crown;
		TextView title;
		TextView address;
		TextView number;
		ImageView like_tag;
	}
	static final class Title_ViewHolder {
		RelativeLayout layout;
		AutoScrollViewPager viewpager;
		LinearLayout guide_dots;
		EditText content;
		Button ok;
	}
	/**
	 * Copies the inputs into internal lists, so later changes to the caller's lists are not seen;
	 * change_index sets the crowned and hot rows.
	 */
	public void setListAdapter(List<EventPojo> list,int change_index,List<TempPojo> tempList) {
		this.list.clear();
		this.list.addAll(list);
		this.change_index=change_index;
		temps.clear();
		temps.addAll(tempList);
		notifyDataSetChanged();
	}

}
