/*
 * Robolectric tests that drive the account and profile screens one at a time: each test builds an
 * activity from an intent, types into its fields, clicks, and then polls with Host.waitFor,
 * because the screens send their requests off the main thread. Results are read from the latest
 * toast, the activity a screen started next, the shared preferences file named xueba, and the API
 * paths listed in Host.server.secure. Host.login sets up a phone account with a known password
 * before a screen runs, and some tests preload xueba to imitate a stored login. setUp has to run
 * before each test, since it starts the server and pauses the frame clock.
 */
package com.bradeza.xueba_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.bradeza.xueba_android.utils.YiQiWanTools;
import com.soundcloud.android.crop.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Accounts and profile: login (phone, Weibo), register, password reset, re-login on errCode 1001,
 * logout, profile edits (avatar, name, gender), the one-field editor, the address and the about screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * The Robolectric application, used to build intents and to open the same preferences file the
	 * screens write.
	 */
	private Context app;

	@Before
	public void setUp() throws Exception {
		// Started before every test, so each screen's requests find a server answering.
		Host.startServer();
		app = RuntimeEnvironment.getApplication();
		// 加载框的动画不停: 帧只随时钟前进
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * The screens keep login and profile data in this file; the tests both read it to check
	 * results and write it to fake a stored login.
	 */
	private SharedPreferences spf() {
		return app.getSharedPreferences("xueba", Context.MODE_PRIVATE);
	}

	/**
	 * Sets the text directly on the EditText, which is enough for screens that read the field when
	 * the button is clicked.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * peekNextStartedActivity leaves the intent in the queue, so calling this twice gives the same
	 * class name; it returns null when the screen has started nothing.
	 */
	private static String next(Activity activity) {
		Intent next = shadowOf(activity).peekNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * The status extra is passed through unchanged; tests use true for the screen opened after
	 * logout and false for one that should return to its caller.
	 */
	private LoginPhoneActivity loginScreen(boolean status) {
		return Robolectric.buildActivity(LoginPhoneActivity.class, new Intent(app, LoginPhoneActivity.class).putExtra("status", status)).setup().get();
	}

	@Test
	public void phoneLoginOpensHome() throws Exception {
		Host.login("13900000001", "secret1");
		// Clearing xueba after Host.login ensures the uid, cookie and loginType checked below were
		// written by this screen's login and not left over.
		spf().edit().clear().commit();
		LoginPhoneActivity login = loginScreen(true);
		type(login, R.id.phone, "13900000001");
		type(login, R.id.pwd, "secret1");
		login.findViewById(R.id.Login).performClick();
		// The login runs in the background, so the test waits for the screen to finish before
		// asking which activity it started.
		Host.waitFor(login::isFinishing);
		assertEquals(HomePageActivity.class.getName(), next(login));
		assertEquals("phone", spf().getString("loginType", ""));
		// The stored psw must differ from the typed text; the re-login test below stores
		// YiQiWanTools.encrypt of the password in the same key.
		assertNotEquals("secret1", spf().getString("psw", ""));
		assertTrue(Host.server.secure.contains("/api/user/login"));
		assertNotEquals("", spf().getString("uid", ""));
		assertNotEquals("", spf().getString("cookie", ""));
	}

	@Test
	public void loginRefusesEmptyFieldAndWrongPassword() throws Exception {
		Host.login("13900000001", "secret1");
		spf().edit().clear().commit();
		LoginPhoneActivity login = loginScreen(false);
		type(login, R.id.phone, "13900000001");
		// With the password field still empty the click is refused locally, so the toast is
		// already there without waiting.
		login.findViewById(R.id.Login).performClick();
		assertEquals("手机号码或密码不可为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.pwd, "wrong");
		// The wrong password reaches the server, so its toast arrives later and is polled for.
		login.findViewById(R.id.Login).performClick();
		Host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login must leave no cookie and no psw behind, and the screen stays open.
		assertEquals("", spf().getString("cookie", ""));
		assertEquals("", spf().getString("psw", ""));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void weiboLoginReturns() throws Exception {
		// The account's gender is given as m; the assertion on gender below expects it saved as 男.
		Platform.account("SinaWeibo").setUser("wb-1", "m", "微博妈妈", "http://media-one.example/wb.jpg");
		LoginPhoneActivity login = loginScreen(false);
		login.findViewById(R.id.sina).performClick();
		Host.waitFor(login::isFinishing);
		assertEquals("other", spf().getString("loginType", ""));
		assertEquals("微博妈妈", spf().getString("user_name", ""));
		// A Weibo login goes through sso_login instead of the phone login path, and is recorded
		// with loginType other.
		assertTrue(Host.server.secure.contains("/api/user/sso_login"));
		assertEquals("男", spf().getString("gender", ""));
		assertNotEquals("", spf().getString("cookie", ""));
	}

	@Test
	public void registerOpensHome() throws Exception {
		// status false is passed as for the login screen; a successful register still starts the
		// home screen.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent(app, RegisterActivity.class).putExtra("status", false)).setup().get();
		type(register, R.id.tel_edit_view, "13900000002");
		type(register, R.id.pwd_content, "secret2");
		register.findViewById(R.id.register_ok).performClick();
		Host.waitFor(register::isFinishing);
		assertEquals(HomePageActivity.class.getName(), next(register));
		assertTrue(Host.server.secure.contains("/api/user/register"));
		assertNotEquals("", spf().getString("uid", ""));
		assertNotEquals("", spf().getString("cookie", ""));
	}

	@Test
	public void registerRefusesBadMobileAndTakenPhone() throws Exception {
		Host.login("13900000002", "secret2");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent(app, RegisterActivity.class).putExtra("status", false)).setup().get();
		// Seven digits are too few for a mobile number, so this click is rejected locally with the
		// string resource's text and no request is sent.
		type(register, R.id.tel_edit_view, "1390000");
		type(register, R.id.pwd_content, "secret2");
		register.findViewById(R.id.register_ok).performClick();
		assertEquals(app.getString(R.string.please_enter_the_correct_mobile_no), ShadowToast.getTextOfLatestToast());
		// The number used by Host.login above is refused by the server, and the screen stays open.
		type(register, R.id.tel_edit_view, "13900000002");
		register.findViewById(R.id.register_ok).performClick();
		Host.waitFor(() -> "该手机号码已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!register.isFinishing());
	}

	@Test
	public void resetPasswordThenLogin() throws Exception {
		Host.login("13900000003", "secret3");
		ResetPWDActivity reset = Robolectric.buildActivity(ResetPWDActivity.class, new Intent(app, ResetPWDActivity.class).putExtra("status", false)).setup().get();
		type(reset, R.id.tel_edit_view, "13900000003");
		type(reset, R.id.pwd_content, "newsecret");
		// On this screen the submit button has the id register.
		reset.findViewById(R.id.register).performClick();
		Host.waitFor(reset::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.server.secure.contains("/api/user/update_psw"));
		BasicNameValuePair[] params = { new BasicNameValuePair("tel", "13900000003"), new BasicNameValuePair("psw", "newsecret") };
		// Logging in directly through YiQiWanTools with the new password proves the server stored
		// it; result 1 is the success answer.
		String json = YiQiWanTools.httpClientPost("http://www.app-server.example/api/user/login", Arrays.asList(params), app);
		assertEquals("1", new org.json.JSONObject(json).getString("result"));
	}

	/** Session lost (errCode 1001) with a stored phone login: startLogin logs in again and retries the save. */
	@Test
	public void expiredSessionLogsInAgainAndRetries() throws Exception {
		Host.login("13900000004", "secret4");
		// Imitates a phone login whose session died: user, encrypted psw and loginType let
		// startLogin log in again, while the cookie is one the server no longer knows.
		spf().edit().putString("user", "13900000004").putString("psw", YiQiWanTools.encrypt("secret4")).putString("loginType", "phone")
				.putString("cookie", "SESSION=expired").commit();
		// type 1 opens the editor on the gender field, which the man button saves at once.
		Intent intent = new Intent(app, UpdateResourceActivity.class).putExtra("type", 1).putExtra("content", "");
		UpdateResourceActivity edit = Robolectric.buildActivity(UpdateResourceActivity.class, intent).setup().get();
		edit.findViewById(R.id.man).performClick();
		// Gender is only written after the save is retried with the new session, so its appearance
		// in xueba marks the end of the whole retry.
		Host.waitFor(() -> "男".equals(spf().getString("gender", "")));
		// No activity was started, so the login screen was never needed.
		assertEquals(null, next(edit));
		assertTrue(Host.server.secure.contains("/api/user/login"));
	}

	/** Session lost with a stored third-party login that the server refuses: the login screen opens. */
	@Test
	public void refusedThirdPartyLoginOpensLoginScreen() throws Exception {
		// loginType other with listStr holding an empty JSON array gives a third-party login that
		// the server refuses, so no automatic re-login can succeed.
		spf().edit().putString("loginType", "other").putString("listStr", "[]").putString("cookie", "SESSION=expired").commit();
		Intent intent = new Intent(app, UpdateResourceActivity.class).putExtra("type", 1).putExtra("content", "");
		UpdateResourceActivity edit = Robolectric.buildActivity(UpdateResourceActivity.class, intent).setup().get();
		edit.findViewById(R.id.man).performClick();
		// Polls because the login screen is only started after the failed save and the refused
		// login, both off the main thread.
		Host.waitFor(() -> next(edit) != null);
		assertEquals(LoginPhoneActivity.class.getName(), next(edit));
	}

	/** errCode 1001 with no stored login: the login screen opens and returns afterwards (status false). */
	@Test
	public void noLoginOpensLoginScreen() throws Exception {
		// Nothing is stored in xueba here, so the first profile request gets errCode 1001 with no
		// way to log in again.
		UpdatePersonalActivity personal = Robolectric.buildActivity(UpdatePersonalActivity.class).setup().get();
		Host.waitFor(() -> next(personal) != null);
		assertEquals(LoginPhoneActivity.class.getName(), next(personal));
		// getNextStartedActivity removes the intent from the queue; the default of true makes the
		// assertion fail unless the screen put false explicitly.
		assertEquals(false, shadowOf(personal).getNextStartedActivity().getBooleanExtra("status", true));
	}

	@Test
	public void logoutClearsAndOpensLogin() throws Exception {
		// Located in Beijing before home opens, so the later search runs against Beijing's
		// activities.
		Host.locate(39.9042, 116.4074, "北京市");
		Host.login("13900000005", "secret5");
		HomePageActivity home = Host.start(HomePageActivity.class, new Intent());
		// Waiting for the found page's first load makes sure home finished starting before logout
		// empties xueba.
		FoundActivity found = (FoundActivity) home.manager.getActivity("FoundActivity");
		Host.waitFor(() -> found.list.size() == 1);
		Activity my = home.manager.getActivity("My_MainActivity");
		// exit is the logout button on the My tab.
		my.findViewById(R.id.exit).performClick();
		Host.waitFor(my::isFinishing);
		Intent next = shadowOf(my).getNextStartedActivity();
		assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
		// status true marks the login screen opened after logout, unlike the false used when a
		// screen must be returned to.
		assertEquals(true, next.getBooleanExtra("status", false));
		// Logout removed the session cookie from xueba.
		assertEquals("", spf().getString("cookie", ""));
		// 退出清空了 xueba: 之后的定位把当前城市写回, 搜索仍用北京
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// data 0, age 0 and an empty type leave the keyword 亲子 as the only filter; two Beijing
		// activities match.
		SelectResultActivity results = Host.start(SelectResultActivity.class, new Intent()
				.putExtra("data", 0).putExtra("age", 0).putExtra("type", "").putExtra("content", "亲子"));
		ListView events = (ListView) results.findViewById(R.id.listview);
		Host.waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() == 2);
		assertEquals("胡同寻宝亲子游", Host.text(events.getAdapter().getView(0, null, events), R.id.title));
	}

	@Test
	public void avatarCroppedUploadedAndSaved() throws Exception {
		Host.login("13900000006", "secret6");
		UpdatePersonalActivity personal = Robolectric.buildActivity(UpdatePersonalActivity.class).setup().get();
		// The upload token is fetched when the screen opens; reading the private field by
		// reflection shows when that request finished, before the head is changed.
		Host.waitFor(() -> ReflectionHelpers.getField(personal, "imageToken") != null);
		personal.findViewById(R.id.setHead).performClick();
		// The setHead click starts SelectPhotoActivity, which is built from that very intent so
		// the results can be handed back along the same chain.
		Intent toSelect = shadowOf(personal).getNextStartedActivity();
		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, toSelect).setup().get();
		File photo = File.createTempFile("photo", ".png");
		// A 64 by 48 PNG on disk serves as the picked photo, so the crop screen has a real image
		// to decode.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
		// Answers the gallery request that SelectPhotoActivity started, as if the user picked the
		// temp file.
		shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Hands SelectPhotoActivity's result back to the profile screen, which answers by starting
		// the crop screen.
		shadowOf(personal).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		Intent toCrop = shadowOf(personal).getNextStartedActivity();
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
		// 裁剪框在后台准备好以后, "完成" 才保存
		Host.waitFor(() -> crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick() && crop.isFinishing());
		shadowOf(personal).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// user_head only takes the uploaded image's address after both the upload and the profile
		// update succeed, so the prefix check waits for the whole chain.
		Host.waitFor(() -> spf().getString("user_head", "").startsWith("http://cdn.service.example/"));
		assertTrue(Host.server.secure.containsAll(Arrays.asList("/api/file/img_upload_token", "/api/user/update")));
	}

	@Test
	public void nameSavedAndReturned() throws Exception {
		Host.login("13900000007", "secret7");
		// type 0 edits the name; the content extra fills the field first, so the test clears it
		// before the empty check.
		Intent intent = new Intent(app, UpdateResourceActivity.class).putExtra("type", 0).putExtra("content", "13900000007");
		UpdateResourceActivity edit = Robolectric.buildActivity(UpdateResourceActivity.class, intent).setup().get();
		type(edit, R.id.text, "");
		// An empty field is refused locally with a toast, before any request.
		edit.findViewById(R.id.create).performClick();
		assertEquals("内容不可为空", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.text, "豆豆妈");
		edit.findViewById(R.id.create).performClick();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor(edit::isFinishing);
		// The result code is 1, the same value as Activity.RESULT_FIRST_USER that the one-field
		// editor below returns.
		assertEquals(1, shadowOf(edit).getResultCode());
		assertEquals("豆豆妈", shadowOf(edit).getResultIntent().getStringExtra("content"));
		assertEquals("豆豆妈", spf().getString("user_name", ""));
	}

	@Test
	public void oneFieldEditorReturnsText() throws Exception {
		Intent intent = new Intent(app, SignUpResourceActivity.class).putExtra("type", 0).putExtra("content", "");
		SignUpResourceActivity edit = Robolectric.buildActivity(SignUpResourceActivity.class, intent).setup().get();
		// This editor sends nothing to the server, so both the toast and the result are checked
		// right after each click without waiting.
		edit.findViewById(R.id.create).performClick();
		assertEquals("内容不可为空", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.text, "小米");
		edit.findViewById(R.id.create).performClick();
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(edit).getResultCode());
		assertEquals("小米", shadowOf(edit).getResultIntent().getStringExtra("content"));
	}

	@Test
	public void addressPickedAndSaved() throws Exception {
		Host.login("13900000008", "secret8");
		AddressInfoActivity address = Robolectric.buildActivity(AddressInfoActivity.class).setup().get();
		ListView list = (ListView) address.findViewById(R.id.listview);
		// Position 2 is a province; clicking it swaps the list to that province's cities, the
		// first being 石家庄市.
		list.performItemClick(null, 2, 2);
		assertEquals("石家庄市", list.getAdapter().getItem(0));
		// Position 1 in the city list is 唐山市, and choosing it raises the confirm dialog.
		list.performItemClick(null, 1, 1);
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor(address::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
		assertEquals("唐山市", shadowOf(address).getResultIntent().getStringExtra("city"));
		// The address is saved as province and city joined by a vertical bar, while the result
		// intent carries only the city.
		assertEquals("河北省|唐山市", spf().getString("address", ""));
	}

	@Test
	public void aboutFromMyScreen() throws Exception {
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.findViewById(R.id.about).performClick();
		// The about screen is built from the intent that the about button started.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
		assertEquals(app.getString(R.string.about), ((TextView) about.findViewById(R.id.question_name)).getText().toString());
		// The exit button here finishes the about screen directly, so no polling is needed.
		about.findViewById(R.id.exit).performClick();
		assertTrue(about.isFinishing());
	}
}
