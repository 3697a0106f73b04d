/*
 * Shows a dialog anchored to the bottom of the window, holding a grid of the platforms that
 * BMPlatform reports as opened. A tapped platform is handed to BMShare together with the stored
 * share data. The constructor builds the list of platform names, and onCreate builds the grid from
 * that list. On a click, the cell position is mapped back to a platform through its name.
 */
package com.zx.share.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zx.CustomStyle;
import com.zx.common.util.BitmapUtils;
import com.zx.common.util.Util;
import com.zx.share.adapter.GridViewAdapter;
import com.zx.share.domain.BMPlatform;
import com.zx.share.domain.ShareData;

import java.util.ArrayList;
import java.util.List;

public class GridDialog extends Dialog implements AdapterView.OnItemClickListener {
	protected Context act;
	private GridViewAdapter adapter;
	private BMShare bmShare;
	private ShareData shareData;

	/**
	 * Platform names in the order getOpenedShare returns them; grid positions index into this
	 * list, so the adapter and click handler rely on the same order.
	 */
	private ArrayList<String> enList = new ArrayList<String>();

	public GridDialog(Context context, BMShare bmShare, ShareData shareData) {
		super(context);
		act = context;
		this.bmShare = bmShare;
		this.shareData = shareData;
		List<BMPlatform> opened = BMPlatform.getOpenedShare();
		// Only the eleven listed platforms get a name; any other opened platform falls to the
		// default branch and never appears in the grid.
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
			default:
				break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// An empty BitmapDrawable replaces the default dialog background, leaving the grid's
		// rounded background visible.
		window.setBackgroundDrawable(new BitmapDrawable());
		setContentView(initView());
	}

	private LinearLayout initView() {
		LinearLayout mainLinear = new LinearLayout(act);
		mainLinear.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLinear.setLayoutParams(mainLayoutParams);
		// Rounded background with a 15.0 corner radius, styled from CustomStyle for this context.
		ShapeDrawable shapeDrawable = BitmapUtils.createRoundCornerShapeDrawable(15.0f,
				CustomStyle.getSocialPopUp(act));
		GridView gridView = new GridView(act);
		// An empty selector drops the default highlight on touched cells.
		gridView.setSelector(new BitmapDrawable());
		// Columns equal the platform count capped at four, e.g. three platforms give three
		// columns, seven give four columns over two rows.
		int columns = enList.size();
		if (columns < 4) {
			gridView.setNumColumns(columns);
		} else {
			gridView.setNumColumns(4);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 15, 0, 15);
		gridView.setBackgroundDrawable(shapeDrawable);
		gridView.setLayoutParams(layoutParams);
		adapter = new GridViewAdapter(act, enList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		mainLinear.addView(gridView);
		return mainLinear;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The share runs and the dialog closes only when a network is available; otherwise the
		// dialog stays open with a toast so the user can tap again.
		if (Util.isNetworkEnabled(act)) {
			// The position is converted back to a platform through its name, so getPlatformName
			// and getBMPlatformByName must map each other's values.
			bmShare.doListShare(BMPlatform.getBMPlatformByName(enList.get(position)), shareData);
			this.dismiss();
		} else {
			Toast.makeText(act, "无网络连接，请查看您的网络情况", Toast.LENGTH_SHORT).show();
		}
	}
}
