/*
 * Shows a dialog anchored to the bottom of the screen with a grid of share platforms. The
 * constructor turns each opened platform from BMPlatform.getOpenedShare into its name and stores
 * it in enList, in the order returned. onCreate builds the grid from that list. Tapping a cell
 * maps the name back to a BMPlatform and passes it with shareData to bmShare.doListShare. enList
 * feeds both the adapter and the click handler, so a grid position and a list index always point
 * to the same platform.
 */
package com.lorvirex.share.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvirex.CustomStyle;
import com.lorvirex.common.util.BitmapUtils;
import com.lorvirex.common.util.Util;
import com.lorvirex.share.adapter.GridViewAdapter;
import com.lorvirex.share.domain.BMPlatform;
import com.lorvirex.share.domain.ShareData;

import java.util.ArrayList;
import java.util.List;

/**
 *选择平台列表.
 */
public class GridDialog extends Dialog implements AdapterView.OnItemClickListener {
	protected Context act;
	private BMShare bmShare;
	private ShareData shareData;
	private GridViewAdapter adapter;
	/**
	 * Upper limit on grid columns; fewer platforms than this shrink the grid to one row with
	 * exactly that many columns.
	 */
	private int column = 3;
	/**
	 * Platform names in display order; the adapter renders them and onItemClick looks them up by
	 * position.
	 */
	private ArrayList<String> enList = new ArrayList<String>();
	private String mWindowKey;

	public GridDialog(Context context,BMShare bmShare,ShareData shareData,String windowKey) {
		super(context);
		this.act = context;
		this.bmShare=bmShare;
		this.shareData=shareData;
		this.mWindowKey=windowKey;

		List<BMPlatform> opened = BMPlatform.getOpenedShare(context);
		// Only the eleven platforms with a case below are added; any other opened platform is
		// silently left out of the grid.
		for (BMPlatform bmPlatform : opened) {
			switch (bmPlatform) {
				case PLATFORM_WXSESSION:
					enList.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_WXSESSION));
					break;
				case PLATFORM_WXTIMELINE:
					enList.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_WXTIMELINE));
					break;
				case PLATFORM_TENCENTWEIBO:
					enList.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_TENCENTWEIBO));
					break;
				case PLATFORM_EMAIL:
					enList.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_EMAIL));
					break;
				case PLATFORM_MESSAGE:
					enList.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_MESSAGE));
					break;
				case PLATFORM_COPYLINK:
					enList.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_COPYLINK));
					break;
				case PLATFORM_SINAWEIBO:
					enList.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_SINAWEIBO));
					break;
				case PLATFORM_RENN:
					enList.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_RENN));
					break;
				case PLATFORM_QQ:
					enList.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_QQ));
					break;
				case PLATFORM_QZONE:
					enList.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_QZONE));
					break;
				case PLATFORM_MORE_SHARE:
					enList.add(BMPlatform.getPlatformName(BMPlatform.PLATFORM_MORE_SHARE));
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// An empty drawable replaces the default dialog frame, so the rounded grid background is
		// all that shows.
		window.setBackgroundDrawable(new BitmapDrawable());
		setContentView(initView());
	}

	private LinearLayout initView() {
		LinearLayout mainLinear = new LinearLayout(act);
		mainLinear.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not dip, so their visible size depends on screen density.
		mainLayoutParams.setMargins(0, 25, 0, 25);
		mainLinear.setLayoutParams(mainLayoutParams);
		ShapeDrawable shapeDrawable = BitmapUtils.createRoundCornerShapeDrawable(15,
				CustomStyle.getSocialPopUpBg(act, mWindowKey));

		GridView gridView = new GridView(act);
		gridView.setSelector(new BitmapDrawable());
		// For example, 2 platforms give 2 columns, while 5 platforms give 3 columns over two rows.
		int columns = enList.size();
		if (columns < column) {
			gridView.setNumColumns(columns);
		} else {
			gridView.setNumColumns(column);
		}
		gridView.setBackgroundDrawable(shapeDrawable);
		// The same params object as the outer layout is reused, so the grid also gets full width
		// and the 25px vertical margins.
		gridView.setLayoutParams(mainLayoutParams);
		gridView.setPadding(0, 40, 0, 40);
		adapter =new GridViewAdapter(act,enList,mWindowKey);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		mainLinear.addView(gridView);
		return mainLinear;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without network the dialog stays open and only a toast is shown, so the user can retry.
		if(Util.isNetworkEnabled(act)){
			// The name is converted back to a BMPlatform; a name that doesn't round-trip would
			// reach doListShare as whatever getBMPlatformByName returns.
			bmShare.doListShare(BMPlatform.getBMPlatformByName(enList.get(position)), shareData);
			this.dismiss();
		}else{
			Toast.makeText(act, "无网络连接，请查看您的网络情况", Toast.LENGTH_SHORT).show();
		}
	}
}
