/*
 * Builds a share-editing screen and installs it as the whole content view of the given activity.
 * The constructor does all the work, so it reads the static shareData at that moment. The header
 * has a back control that finishes the activity, the platform title, and a share button. The body
 * shows the share text in an editable field and an image preview taken from the image URL. The
 * share button only forwards to the registered OnShareBtnPressedListener; this class does no
 * sharing itself.
 */
package com.lorvirex.share.view;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirex.common.imagecache.ImageLoader;
import com.lorvirex.common.util.Util;
import com.lorvirex.share.domain.BMPlatform;
import com.lorvirex.share.domain.ShareData;
import com.lorvirex.share.listener.BMShareListener;

import java.io.IOException;

public class SharePopup {
	protected TextView shareBt;
	protected String shortUrl, realUrl;
	/**
	 * Static and shared by every popup; it must be assigned before construction, because initView
	 * reads it from the constructor.
	 */
	public static ShareData shareData;
	/**
	 * Static, so a single listener is shared by all popups.
	 */
	public static BMShareListener listener;
	private String platformName;
	private BMPlatform platform;

	protected Activity mActivity;
	/**
	 * Fixed ids let the title's RelativeLayout rules refer to the back and share views.
	 */
	private final int BACK_ID = 140901;
	private final int SHAREBT_ID = 140902;
	private OnShareBtnPressedListener shareBtnPressedListener;

	/**
	 * Calling this immediately replaces the activity's current content view.
	 */
	public SharePopup(Activity activity, String name, BMPlatform bmPlatform) {
		super();
		mActivity = activity;
		initView(name, bmPlatform);
	}

	/**
	 * Must be set before the share button is tapped, because the click handler calls it without
	 * checking for null.
	 */
	public void setOnItemSelectedListener(OnShareBtnPressedListener mSelectedListener) {
		shareBtnPressedListener = mSelectedListener;
	}

	private void initView(String name, BMPlatform bmPlatform) {
		LinearLayout mainLinear = new LinearLayout(mActivity);
		mainLinear.setOrientation(LinearLayout.VERTICAL);
		mainLinear.setBackgroundColor(0xffe9ecff);

		RelativeLayout headerLayout = new RelativeLayout(mActivity);
		RelativeLayout.LayoutParams headerLinearParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mActivity, 50));
		headerLayout.setLayoutParams(headerLinearParams);
		headerLayout.setBackgroundColor(0xff66c0ff);

		LinearLayout back = new LinearLayout(mActivity);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				Util.dip2px(mActivity, 50), ViewGroup.LayoutParams.MATCH_PARENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		back.setHorizontalGravity(Gravity.CENTER);
		back.setVerticalGravity(Gravity.CENTER);
		back.setId(BACK_ID);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the activity is the only way back, because the popup is the activity's
				// whole content.
				mActivity.finish();
			}
		});
		ImageView backImage = new ImageView(mActivity);
		ViewGroup.LayoutParams backImageParams = new ViewGroup.LayoutParams(
				Util.dip2px(mActivity, 20),  Util.dip2px(mActivity, 20));
		backImage.setLayoutParams(backImageParams);
		AssetManager asset = mActivity.getAssets();
		Bitmap backBitmap = null;
		// If the asset can't be opened, the trace is printed and backBitmap stays null, so the
		// back area shows no arrow but still works.
		try {
			backBitmap = BitmapFactory.decodeStream(asset.open("yt_left_arrow.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		backImage.setImageBitmap(backBitmap);
		back.addView(backImage);

		TextView title = new TextView(mActivity);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The rule can refer to SHAREBT_ID before that button is added, because RelativeLayout
		// resolves ids when it lays out its children.
		titleParams.addRule(RelativeLayout.RIGHT_OF, BACK_ID);
		titleParams.addRule(RelativeLayout.LEFT_OF, SHAREBT_ID);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setText(name);
		title.setTextSize(16);
		title.setTextColor(Color.WHITE);

		TextView shareBt = new TextView(mActivity);
		shareBt.setId(SHAREBT_ID);
		RelativeLayout.LayoutParams shareBtParams = new RelativeLayout.LayoutParams(
				Util.dip2px(mActivity, 50), ViewGroup.LayoutParams.MATCH_PARENT);
		shareBtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		shareBt.setText("分享");
		shareBt.setGravity(Gravity.CENTER_VERTICAL);
		shareBt.setTextColor(Color.WHITE);
		shareBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareBtnPressedListener.OnShareBtnPressed();
			}
		});

		headerLayout.addView(back, backParams);
		headerLayout.addView(title, titleParams);
		headerLayout.addView(shareBt, shareBtParams);

		LinearLayout bodyLayout = new LinearLayout(mActivity);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mActivity, 270));
		bodyLayout.setLayoutParams(bodyParams);
		bodyLayout.setBackgroundColor(0xfff4f4f4);

		EditText editText = new EditText(mActivity);
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mActivity, 160));
		// Raw pixel margins, unlike the dip-based sizes around them.
		editParams.setMargins(8, 8, 8, 8);
		editText.setLayoutParams(editParams);
		// A null shareData or null text leaves the field empty.
		if (shareData != null) {
			if (shareData.getText() != null) {
				editText.setText(shareData.getText());
			}
		}
		editText.setGravity(Gravity.TOP);
		editText.setTextColor(0xffa1a1a1);
		editText.setTextSize(13);
		// Removing the background drops the EditText's default underline, so it blends into the
		// grey body.
		editText.setBackgroundDrawable(null);

		ImageView shareImage = new ImageView(mActivity);
		LinearLayout.LayoutParams shareImageParams = new LinearLayout.LayoutParams(
				Util.dip2px(mActivity, 100), Util.dip2px(mActivity, 100));
		shareImageParams.setMargins(8,0,8,8);
		shareImage.setLayoutParams(shareImageParams);

		if (shareData != null) {
			// Only an image URL is loaded; a local path alone shows no preview.
			if (shareData.getImageUrl() != null) {
				Bitmap imageBit = ImageLoader.getInstance(mActivity.getApplicationContext(), 0)
						.loadBitmap(shareData.getImageUrl());
				BitmapDrawable bitDraw = new BitmapDrawable(imageBit);
				// Because it is set as the background rather than the image, the picture is
				// stretched to fill the 100dp square.
				shareImage.setBackgroundDrawable(bitDraw);
			}
		}

		bodyLayout.addView(editText);
		bodyLayout.addView(shareImage);

		// The header has its own background and fixed height, and the body has a fixed height of
		// 270dp, so the screen doesn't grow with the text.
		mainLinear.addView(headerLayout, headerLinearParams);
		mainLinear.addView(bodyLayout, bodyParams);
		mActivity.setContentView(mainLinear);
	}

	public interface OnShareBtnPressedListener {
		void OnShareBtnPressed();
	}
}
