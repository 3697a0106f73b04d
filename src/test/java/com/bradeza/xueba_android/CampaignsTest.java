/*
 * Runs the campaign screens under Robolectric against the local server that Host starts, with a
 * parent logged in before each test. Most tests open TempActivity with the server's record "c1" as
 * its "pojo" extra. Each test then checks the first row of the server's "applications" table. A
 * parent signs up either through the form screen or straight through YiQiWanTools. After a direct
 * sign-up the test calls onEventMainThread itself so the page switches to its upload button. The
 * photo test links TempImageActivity, ApplyPhotoActivity and the picker result by hand, and serves
 * the pictures as content URIs through the shadow ContentResolver.
 */
package com.bradeza.xueba_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.TempPojo;
import com.bradeza.xueba_android.utils.YiQiWanApplication;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The promo campaign: its page, the sign-up, sharing, and the photos of the work. */
@RunWith(RobolectricTestRunner.class)
public class CampaignsTest {

	/**
	 * Host.startServer replaces the server and clears the EventBus and Picasso singletons, so the
	 * login must come after it: it registers the user on the new, empty server.
	 */
	@Before
	public void setUp() throws Exception {
		Host.startServer();
		// With the choreographer paused, frame callbacks run only as Host.waitFor advances the
		// looper clock.
		ShadowChoreographer.setPaused(true);
		Host.login("13900000010", "secret");
	}

	/** The home banner's extra: the campaign as temp_activity/list gives it. */
	private static ActivityController<TempActivity> campaign() {
		// The record is written as JSON text and parsed back, so the screen gets a TempPojo built
		// from the server's own fields.
		TempPojo pojo = JSON.parseObject(Host.server.find("campaigns", "c1").toJSONString(), TempPojo.class);
		return Robolectric.buildActivity(TempActivity.class, new Intent().putExtra("pojo", pojo)).setup();
	}

	private static JSONObject application() {
		// Null until someone signs up; no test here creates more than one application, so the
		// first row belongs to the logged-in parent.
		return Host.server.table("applications").isEmpty() ? null : Host.server.table("applications").get(0);
	}

	/** Signs up through the app's own client, as TempSignUpActivity does. */
	private static void signUp(Activity context) throws Exception {
		// The same fields the form sends, babyName included; the form refuses to post while that
		// field is blank.
		Map<String, String> map = new HashMap<String, String>();
		map.put("tempActivityId", "c1");
		map.put("userName", "王妈妈");
		map.put("phone", "13900000010");
		map.put("address", "上海市浦东新区世纪大道100号");
		map.put("babyName", "小宝");
		YiQiWanTools.doPost("http://www.studyapp.example/api/temp_activity/sign_up", map, context);
	}

	private static void waitForText(TextView view, int res) throws Exception {
		// Compares against the resolved string because the button holds only text; the wait fails
		// after Host.waitFor's real-time limit.
		Host.waitFor(() -> view.getText().toString().equals(view.getResources().getString(res)));
	}

	@Test
	public void signUpFromTheCampaignPageTurnsItsButtonToUpload() throws Exception {
		TempActivity temp = campaign().get();
		TextView btn = (TextView) temp.findViewById(R.id.btn);
		// errMsg comes from the server's answer for a parent without an application, so the page's
		// state is settled before the button text is read.
		Host.waitFor(() -> temp.errMsg.equals("您还没有报名"));
		assertEquals(temp.getString(R.string.tempMF), btn.getText().toString());
		assertEquals("晒娃作品领好礼", ((TextView) temp.findViewById(R.id.title)).getText().toString());
		// The campaign record c1 gives two rows in the description list.
		assertEquals(2, ((ListView) temp.findViewById(R.id.listview)).getAdapter().getCount());

		btn.performClick();
		Intent intent = shadowOf(temp).getNextStartedActivity();
		assertEquals(TempSignUpActivity.class.getName(), intent.getComponent().getClassName());
		TempSignUpActivity form = Robolectric.buildActivity(TempSignUpActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.name)).setText("王妈妈");
		((EditText) form.findViewById(R.id.phone)).setText("13900000010");
		((EditText) form.findViewById(R.id.address)).setText("上海市浦东新区世纪大道100号");
		form.findViewById(R.id.sign_up).performClick();
		// The baby name is still blank, so the form shows its warning; the null application shows
		// that nothing reached the server.
		assertEquals("还有选项没填写哦~", ShadowToast.getTextOfLatestToast());
		assertEquals(null, application());

		((EditText) form.findViewById(R.id.babyName)).setText("小宝");
		form.findViewById(R.id.sign_up).performClick();
		// The form finishes only once the sign-up is accepted, so this wait orders the check of
		// the stored row below.
		Host.waitFor(form::isFinishing);
		assertEquals("小宝", application().getString("babyName"));
		// TempActivity hears the sign-up: it shows the share hint and its button uploads
		waitForText(btn, R.string.upload);
		// The stored flag is read with a default of true, so the check fails if the sign-up never
		// wrote the key.
		assertEquals(View.VISIBLE, temp.findViewById(R.id.mask).getVisibility());
		assertFalse(temp.spf.getBoolean("TempSignUp", true));
	}

	@Test
	public void aBlankParagraphBetweenTwoPicturesShowsNoText() throws Exception {
		TempPojo pojo = JSON.parseObject(Host.server.find("campaigns", "c1").toJSONString(), TempPojo.class);
		// Only a newline lies between the two image tags, so the text piece between them is blank.
		pojo.setDescription("报名并上传作品。<image>temp/c1_1.jpg</image>\n<image>temp/c1_2.jpg</image>分享给好友。");
		TempActivity temp = Robolectric.buildActivity(TempActivity.class, new Intent().putExtra("pojo", pojo)).setup().get();
		ListView list = (ListView) temp.findViewById(R.id.listview);
		// The first row's view is passed back as convertView, so the check sees whether a reused
		// row keeps its old text.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("", Host.text(list.getAdapter().getView(1, first, list), R.id.text));
	}

	@Test
	public void sharingTheCampaignIsRegistered() throws Exception {
		ActivityController<TempActivity> controller = campaign();
		signUp(controller.get());
		TempActivity temp = controller.get();
		// signUp posts directly and sends no event, so a bare TempActivity is posted by hand as
		// the event object the handler takes.
		temp.onEventMainThread(new TempActivity());
		waitForText((TextView) temp.findViewById(R.id.btn), R.string.upload);

		temp.findViewById(R.id.shop_share).performClick();
		// Share opens a dialog and hides the share-hint mask at once.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(View.GONE, temp.findViewById(R.id.mask).getVisibility());
		// A pause and resume stands for leaving to the share target and coming back; the first
		// return records one share.
		controller.pause().resume();
		Host.waitFor(() -> application().getIntValue("shares") == 1);
		controller.pause().resume();
		// The second return shows the completion toast and records a second share.
		assertEquals("您已完成免费领取步骤，只需静候礼品到家门。", ShadowToast.getTextOfLatestToast());
		Host.waitFor(() -> application().getIntValue("shares") == 2);
	}

	@Test
	public void chosenPhotosAreUploadedAndSubmitted() throws Exception {
		TempActivity temp = campaign().get();
		signUp(temp);
		temp.onEventMainThread(new TempActivity());
		TextView btn = (TextView) temp.findViewById(R.id.btn);
		waitForText(btn, R.string.upload);
		btn.performClick();
		Intent intent = shadowOf(temp).getNextStartedActivity();
		assertEquals(TempImageActivity.class.getName(), intent.getComponent().getClassName());
		// imageToken is static and may keep a value from an earlier test; clearing it lets the
		// wait below see the token this screen fetches.
		BaseActivity.imageToken = null;
		TempImageActivity images = Robolectric.buildActivity(TempImageActivity.class, intent).setup().get();
		Host.waitFor(() -> BaseActivity.imageToken != null);

		// the gallery gives one picture
		images.findViewById(R.id.cover_layout).performClick();
		Intent choose = shadowOf(images).getNextStartedActivity();
		assertEquals(ApplyPhotoActivity.class.getName(), choose.getComponent().getClassName());
		ApplyPhotoActivity apply = Robolectric.buildActivity(ApplyPhotoActivity.class, choose).setup().get();
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// A real 40x30 PNG is served under the content URI, so decoding the chosen picture yields
		// a bitmap.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentResolver resolver = apply.getContentResolver();
		shadowOf(resolver).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		// ApplyPhotoActivity starts a picker first; that request is answered with the URI as its
		// data.
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
		assertTrue(apply.isFinishing());
		// Results between separately built activities are not passed on by Robolectric, so the
		// chooser's code and intent are handed over by hand.
		shadowOf(images).receiveResult(choose, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());

		GridView grid = (GridView) images.findViewById(R.id.myGrid);
		// The one chosen picture plus the add cell.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(View.GONE, images.findViewById(R.id.cover_layout).getVisibility());
		// the last cell adds more
		grid.getAdapter().getView(1, null, grid).performClick();
		// The add cell sends the pictures chosen so far as "dataList".
		assertEquals(1, shadowOf(images).getNextStartedActivity().getStringArrayListExtra("dataList").size());

		// a device has been up for more than a second; the pictures are read a second after the tap
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		images.findViewById(R.id.load).performClick();
		// Three rounds of idling plus real sleep let the upload threads run; nothing is submitted
		// yet at the check below.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(400);
		}
		assertTrue(application().getJSONArray("photos").isEmpty());
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The dialog shows once the photos are submitted; the stored imagePath is a server key,
		// not a local file path.
		String key = application().getJSONArray("photos").getJSONObject(0).getString("imagePath");
		assertFalse(key.startsWith("/"));
		// a second submit sends the same photo once
		ShadowAlertDialog.reset();
		images.findViewById(R.id.load).performClick();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The second submit leaves a single photo: one already sent is not stored again.
		assertEquals(1, application().getJSONArray("photos").size());
		// the campaign page reloads the application: the next visit shows the photo
		Host.waitFor(() -> {
			// Each tap reopens the image screen while the page reloads the application into
			// YiQiWanApplication; taps repeat until the stored sign-up lists the photo.
			btn.performClick();
			return ((YiQiWanApplication) temp.getApplication()).getSignUpPojo().getPhotos().size() == 1;
		});
		TempImageActivity again = Robolectric.buildActivity(TempImageActivity.class, shadowOf(temp).getNextStartedActivity()).setup().get();
		// Photos already sent appear as the key turned into a full URL by getHTTPUrl.
		assertEquals(YiQiWanTools.getHTTPUrl(key), ((GridView) again.findViewById(R.id.myGrid)).getAdapter().getItem(0));

		// the photo sent, one more picture and a file that is no picture: the two photos are sent
		GridView more = (GridView) again.findViewById(R.id.myGrid);
		more.getAdapter().getView(1, null, more).performClick();
		choose = shadowOf(again).getNextStartedActivity();
		apply = Robolectric.buildActivity(ApplyPhotoActivity.class, choose).setup().get();
		Uri second = Uri.parse("content://media/external/images/media/8");
		Uri broken = Uri.parse("content://media/external/images/media/9");
		shadowOf(apply.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(apply.getContentResolver()).registerInputStream(broken, new ByteArrayInputStream("no picture".getBytes()));
		// The two picked URIs travel as ClipData, as a multiple selection returns them.
		ClipData clip = ClipData.newRawUri("", second);
		clip.addItem(new ClipData.Item(broken));
		Intent pictures = new Intent();
		pictures.setClipData(clip);
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, pictures);
		shadowOf(again).receiveResult(choose, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
		ShadowAlertDialog.reset();
		// as on a device, a file that is no picture decodes to nothing
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		again.findViewById(R.id.load).performClick();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The photo already sent and the new picture make two; the broken file adds none.
		assertEquals(2, application().getJSONArray("photos").size());
	}
}
