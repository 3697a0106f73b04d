/*
 * Robolectric tests for the activity screens, each started through Host.start and read through
 * Host.text, with Host.next picking out the intent a screen started for a given class. The server
 * is seeded with activities a1 to a4, topic s1, albums and comments; some tests add rows through
 * Host.server.table or swap a route's handler with Host.server.on to force failures. The list
 * tests share one pattern: wait for a row count, scroll to the last row so the screen requests the
 * next page, then check the total. Several tests rely on the order of calls: a failure is armed
 * before the scroll or start that should hit it, and the route is restored before the retry.
 */
package com.bradeza.xueba_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bradeza.xueba_android.Host.next;
import static com.bradeza.xueba_android.Host.start;
import static com.bradeza.xueba_android.Host.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.domain.PhotoPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Activities: detail, collect, share, call, comments, albums, topics, search, city. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	/**
	 * Started before every test, with its seeded data, so a test that adds rows or swaps a route
	 * only affects itself.
	 */
	@Before
	public void setUp() throws Exception {
		Host.startServer();
		// 加载框的动画不停: 帧只随时钟前进
		ShadowChoreographer.setPaused(true);
	}

	/** The list of a screen, once it shows count rows. */
	private static ListView rows(Activity screen, int id, int count) throws Exception {
		ListView list = (ListView) screen.findViewById(id);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** The detail as the order list opens it: by the activity's id. */
	private static EventContentActivity detail(String id) throws Exception {
		EventContentActivity detail = start(EventContentActivity.class, new Intent().putExtra("status", false).putExtra("activityId", id));
		rows(detail, R.id.listview, 3);
		return detail;
	}

	/**
	 * Answers which drawable resource the like icon was last set from, so the tests can compare it
	 * with event_like_yes.
	 */
	private static int like(Activity detail) {
		return shadowOf(((ImageView) detail.findViewById(R.id.like)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detailOpensTheMerchantTheMapAndTheCommentsAfterALogin() throws Exception {
		EventContentActivity detail = detail("a1");
		ListView list = (ListView) detail.findViewById(R.id.listview);
		// getView builds the header on demand; its buttons still act on the detail screen, so
		// their clicks start activities from it.
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("周末亲子烘焙课", text(header, R.id.title));
		assertEquals("88-128元", text(header, R.id.money));
		assertEquals("3~8岁", text(header, R.id.age));
		assertEquals("周末亲子烘焙课，欢迎带孩子一起来玩。", text(list.getAdapter().getView(1, null, list), R.id.text));
		header.findViewById(R.id.head).performClick();
		assertEquals("a1", ((EventPojo) next(detail, ShopResourceActivity.class).getSerializableExtra("pojo")).getId());
		header.findViewById(R.id.address).performClick();
		BaiDuMapActivity map = start(BaiDuMapActivity.class, next(detail, BaiDuMapActivity.class));
		assertEquals("上海浦东新区世纪大道", text(map, R.id.address));
		assertEquals("31.2304,121.4737", text(map, R.id.content));

		// Commenting needs a login: without one the click opens the login screen, and after
		// Host.login the same click opens the comments of a1.
		detail.findViewById(R.id.commint).performClick();
		next(detail, LoginPhoneActivity.class);
		Host.login("13900000061", "secret");
		detail.findViewById(R.id.commint).performClick();
		assertEquals("a1", next(detail, EventCommentActivity.class).getStringExtra("id"));
	}

	@Test
	public void collectNeedsALoginAndToggles() throws Exception {
		EventContentActivity detail = detail("a1");
		detail.findViewById(R.id.like).performClick();
		next(detail, LoginPhoneActivity.class);
		Host.login("13900000062", "secret");
		// The uid is read after Host.login so the collect saved on the server can be matched to
		// this user.
		String uid = detail.spf.getString("uid", "");
		detail.findViewById(R.id.like).performClick();
		Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.event_like_yes, like(detail));
		assertEquals(uid, Host.server.table("collects").get(0).getString("userId"));
		// A freshly opened detail of a1 shows the liked icon too, so the state comes from the
		// server and not from the first screen.
		assertEquals(R.drawable.event_like_yes, like(detail("a1")));

		// A second click on the liked icon removes the collect and empties the table.
		detail.findViewById(R.id.like).performClick();
		Host.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Host.server.table("collects").isEmpty());
	}

	@Test
	public void anExpiredSessionLogsInAgainByPhoneAndCollects() throws Exception {
		Host.login("13900000063", "secret");
		EventContentActivity detail = detail("a2");
		// Replaces the session with a dead cookie while keeping phone credentials, so the collect
		// first fails and then succeeds after an automatic phone login.
		detail.spf.edit().putString("cookie", "SESSION=gone").putString("loginType", "phone")
				.putString("user", "13900000063").putString("psw", YiQiWanTools.encrypt("secret")).commit();
		detail.findViewById(R.id.like).performClick();
		Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("a2", Host.server.table("collects").get(0).getString("activityId"));
	}

	@Test
	public void shareAndCallTheOrganiser() throws Exception {
		EventContentActivity detail = detail("a3");
		detail.findViewById(R.id.shop_share).performClick();
		// The share dialog is titled with the activity's name and its message ends with the share
		// link built from the id a3.
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("儿童科技馆半日游", shadowOf(share).getTitle().toString());
		assertTrue(shadowOf(share).getMessage().toString().endsWith("share.html?id=a3"));

		assertEquals("电话咨询", text(detail, R.id.sign_up));
		detail.findViewById(R.id.sign_up).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否呼叫021-60000003", shadowOf(call).getMessage().toString());
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The call is placed in a task posted after the click, so the main looper is run for 20 ms
		// before the dial intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", dial.getAction());
		assertEquals("tel:021-60000003", dial.getDataString());
	}

	@Test
	public void aDetailThatDidNotLoadNeitherSignsUpNorShares() throws Exception {
		// a99 is not on the server, so the detail never gets its data and reports that the server
		// is busy.
		EventContentActivity detail = start(EventContentActivity.class, new Intent().putExtra("status", false).putExtra("activityId", "a99"));
		Host.waitFor(() -> "服务器正忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// With no data loaded, sign-up finds no phone number and share opens no dialog.
		detail.findViewById(R.id.sign_up).performClick();
		assertEquals("手机号码为空。", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.shop_share).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void commentsPageRefuseAnEmptyOneAndTakeAReply() throws Exception {
		// Twelve comments on a1 with createTime 1 to 12; the newest, 评论12, must come first.
		for (int i = 1; i <= 12; i++) {
			JSONObject c = new JSONObject();
			c.put("id", "k" + i);
			c.put("resId", "a1");
			c.put("content", "评论" + i);
			c.put("refId", "");
			c.put("userId", "m1");
			c.put("createTime", i);
			Host.server.table("comments").add(c);
		}
		Host.login("13900000064", "secret");
		EventContentActivity detail = detail("a1");
		detail.findViewById(R.id.commint).performClick();
		EventCommentActivity comments = start(EventCommentActivity.class, next(detail, EventCommentActivity.class));
		ListView list = (ListView) comments.findViewById(R.id.listView);
		// At least 10 rows means page 1 is in; 12 rows means page 2 was added.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
		assertEquals("评论12", text(list.getAdapter().getView(0, null, list), R.id.p_content));
		// 第 2 页出错: 提示; 再滚到底时重新请求第 2 页
		Host.failOnce("/api/resource/v2/comments");
		// Row 9 is the last row of page 1; showing it makes the screen ask for page 2, which fails
		// once.
		list.setSelection(9);
		Host.waitFor(() -> "服务器正忙,请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		// Scrolling to the same row again has to request page 2 again, bringing the list to 12.
		list.setSelection(9);
		rows(comments, R.id.listView, 12);

		comments.findViewById(R.id.send).performClick();
		assertEquals("亲，评论内容不可为空", ShadowToast.getTextOfLatestToast());
		// Tapping row 0, comment k12, turns the next post into a reply to its author, as the hint
		// shows.
		list.performItemClick(list.getChildAt(0), 0, 0);
		EditText edit = (EditText) comments.findViewById(R.id.edit);
		assertEquals("回复小小探索家亲子乐园：", edit.getHint().toString());
		edit.setText("谢谢");
		comments.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// the reload of page 1 may race the scroll's next page on the app's threads: the reply is somewhere in the list
		Host.waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (text(list.getAdapter().getView(i, null, list), R.id.p_content).equals("回复小小探索家亲子乐园：谢谢")) {
					return true;
				}
			}
			return false;
		});
		assertEquals("", edit.getText().toString());
		// The reply is the 13th comment on the server, index 12, and points back to k12.
		assertEquals("k12", Host.server.table("comments").get(12).getString("refId"));
		// 回复之后再写的是新评论
		assertEquals("说点什么吧", edit.getHint().toString());
		edit.setText("好玩");
		comments.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a reply the editor returns to plain comments: the 14th comment, index 13, has an
		// empty refId.
		Host.waitFor(() -> Host.server.table("comments").size() == 14);
		assertEquals("", Host.server.table("comments").get(13).getString("refId"));

		// 发表失败: 加载框收起, 提示出错
		Host.server.on("/api/resource/comment", r -> "<html>busy</html>".getBytes());
		edit.setText("再来");
		comments.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.waitFor(() -> "服务器正忙,请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void albumsPhotosAndOnePhotoFullScreen() throws Exception {
		EventAlbumActivity albums = start(EventAlbumActivity.class, new Intent().putExtra("id", "a1"));
		// a1 has one album, whose title is shown in its row.
		ListView list = rows(albums, R.id.listview, 1);
		assertEquals("上期烘焙课", text(list.getAdapter().getView(0, null, list), R.id.name));
		list.performItemClick(null, 0, 0);
		Intent album = next(albums, EventPhotoActivity.class);
		EventPhotoActivity photos = start(EventPhotoActivity.class, album);
		// The photo list has the album title at row 0 and two photos at rows 1 and 2.
		ListView grid = rows(photos, R.id.listview, 3);
		assertEquals("上期烘焙课", text(grid.getAdapter().getView(0, null, grid), R.id.title));
		// Row 2 is the second photo, so the full-screen view opens at 2/2 with index 1 of the
		// passed list, and swiping to page 0 shows 1/2.
		grid.performItemClick(null, 2, 2);
		Intent full = next(photos, ImageActivity.class);
		assertEquals("上期烘焙课", grid.getAdapter().getItem(0));
		assertEquals(full.getStringArrayListExtra("list").get(1), ((PhotoPojo) grid.getAdapter().getItem(2)).getImgPath());
		ImageActivity image = start(ImageActivity.class, full);
		assertEquals("2/2", text(image, R.id.title_name));
		((ViewPager) image.findViewById(R.id.pager)).setCurrentItem(0);
		assertEquals("1/2", text(image, R.id.title_name));

		// a2 has no albums, so the prompt layout is made visible instead of a list.
		EventAlbumActivity none = start(EventAlbumActivity.class, new Intent().putExtra("id", "a2"));
		LinearLayout prompt = (LinearLayout) none.findViewById(R.id.prompt);
		Host.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
		assertEquals("该活动暂时还没有图片哦~", text(prompt, R.id.show));
		// 照片没取到: 提示
		Host.failOnce("/api/activity/album_photos");
		// Reopens the photo screen with the same album intent, now with its request set to fail
		// once.
		start(EventPhotoActivity.class, album);
		Host.waitFor(() -> "服务器正忙,请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void topicActivitiesPageToTheLastOnce() throws Exception {
		FoundEventActivity topic = start(FoundEventActivity.class, new Intent().putExtra("id", "s1").putExtra("or", true));
		ListView list = (ListView) topic.findViewById(R.id.listview);
		// The first page of topic s1 holds 5 activities and the topic holds 7 in total.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
		// Row 4 is the last of page 1; showing it requests page 2, bringing the list to 7.
		list.setSelection(4);
		rows(topic, R.id.listview, 7);
		list.setSelection(6);
		// Scrolling to the last row again must not add rows: after idling and sleeping the count
		// is still 7 and the 7 ids are all different.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Thread.sleep(300);
		rows(topic, R.id.listview, 7);
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < 7; i++) {
			ids.add(((EventPojo) list.getAdapter().getItem(i)).getId());
		}
		assertEquals(7, ids.size());
		// Row 6 is the last activity, and its intent carries that activity's pojo.
		list.performItemClick(null, 6, 6);
		assertEquals("珠江边亲子骑行", ((EventPojo) next(topic, EventContentActivity.class).getSerializableExtra("pojo")).getName());
	}

	@Test
	public void topicActivitiesAfterAFailedLoad() throws Exception {
		FoundEventActivity topic = start(FoundEventActivity.class, new Intent().putExtra("id", "s1").putExtra("or", true));
		ListView list = rows(topic, R.id.listview, 5);
		// 第 2 页出错 (服务器找不到专题里的一个活动), 再滚到底时重新请求第 2 页
		List<Object> ids = Host.server.find("topics", "s1").getJSONArray("activities");
		ids.add("gone");
		list.setSelection(4);
		Host.waitFor(() -> "服务器正忙,请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		ids.remove("gone");
		list.setSelection(4);
		rows(topic, R.id.listview, 7);

		// 刷新出错: 转圈停下; 清空之后点的行仍打开显示的那个活动
		Host.server.on("/api/activity_special/activities", r -> StandIn.fail("0", "服务器正忙"));
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) topic.findViewById(R.id.swipe_container);
		swipe.setRefreshing(true);
		// setRefreshing(true) before onRefresh sets up the state a swipe would; the test then
		// checks the spinner stops even though the request failed.
		topic.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.performItemClick(null, 6, 6);
		assertEquals("珠江边亲子骑行", ((EventPojo) next(topic, EventContentActivity.class).getSerializableExtra("pojo")).getName());
		Host.waitFor(() -> !swipe.isRefreshing());
	}

	@Test
	public void topicActivitiesByRegion() throws Exception {
		SpecialEventActivity topic = start(SpecialEventActivity.class, new Intent().putExtra("id", "s1"));
		// Six rows: row 0 holds the region buttons, followed by the topic's activities.
		ListView list = rows(topic, R.id.listview, 6);
		LinearLayout hotKeys = (LinearLayout) list.getAdapter().getView(0, null, list).findViewById(R.id.hotKey);
		// Child 1 of the hot-key row is the 珠三角 button; pressing it reloads the list filtered to
		// that region, which has one activity.
		Button pearlRiver = (Button) hotKeys.getChildAt(1).findViewById(R.id.btn);
		assertEquals("珠三角", pearlRiver.getText().toString());
		pearlRiver.performClick();
		rows(topic, R.id.listview, 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.layout).performClick();
		assertEquals("珠江边亲子骑行", ((EventPojo) next(topic, EventContentActivity.class).getSerializableExtra("pojo")).getName());

		// 刷新出错: 转圈停下, 提示出错
		Host.refreshFails(topic, "/api/activity_special/activities_by_city");
		assertEquals("服务器正忙,请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchFormHotKeywordsAndResults() throws Exception {
		SelectEventActivity form = start(SelectEventActivity.class, new Intent());
		LinearLayout hotKeys = (LinearLayout) form.findViewById(R.id.hotkey_layout);
		// The hot keywords arrive from the server as four buttons, the first being 户外.
		Host.waitFor(() -> hotKeys.getChildCount() == 4);
		Button hottest = (Button) hotKeys.getChildAt(0).findViewById(R.id.btn);
		assertEquals("户外", hottest.getText().toString());
		// A hot keyword opens the results at once, with the keyword as content.
		hottest.performClick();
		assertEquals("户外", next(form, SelectResultActivity.class).getStringExtra("content"));

		((EditText) form.findViewById(R.id.select_edit)).setText("烘焙");
		((LinearLayout) form.findViewById(R.id.age_layout)).getChildAt(1).findViewById(R.id.btn).performClick();
		LinearLayout types = (LinearLayout) form.findViewById(R.id.type_layout);
		// change shows the next set of type buttons: after one press the first is 早教, and after a
		// second press child 1 of the first row is 手工.
		form.findViewById(R.id.change).performClick();
		assertEquals("早教", text(((LinearLayout) types.getChildAt(0)).getChildAt(0), R.id.btn));
		form.findViewById(R.id.change).performClick();
		((LinearLayout) types.getChildAt(0)).getChildAt(1).findViewById(R.id.btn).performClick();
		form.findViewById(R.id.create).performClick();
		Intent search = next(form, SelectResultActivity.class);
		assertEquals(2, search.getIntExtra("age", 0));
		assertEquals("手工", search.getStringExtra("type"));
		SelectResultActivity results = start(SelectResultActivity.class, search);
		ListView list = rows(results, R.id.listview, 1);
		list.performItemClick(null, 0, 0);
		EventContentActivity detail = start(EventContentActivity.class, next(results, EventContentActivity.class));
		ListView content = rows(detail, R.id.listview, 3);
		assertEquals("周末亲子烘焙课", text(content.getAdapter().getView(0, null, content), R.id.title));

		// Copies the search intent with the keyword 滑雪, for which nothing matches, so the prompt
		// shows and no adapter is set.
		SelectResultActivity none = start(SelectResultActivity.class, new Intent(search).putExtra("content", "滑雪"));
		LinearLayout prompt = (LinearLayout) none.findViewById(R.id.prompt);
		Host.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
		assertNull(((ListView) none.findViewById(R.id.listview)).getAdapter());
	}

	@Test
	public void typeResultsListTheTagsActivitiesOfTheCity() throws Exception {
		// The 亲子 tag lists two activities in the current city, with 亲子瑜伽体验 at row 1.
		TypeSelectResultActivity results = start(TypeSelectResultActivity.class, new Intent().putExtra("type", "亲子"));
		ListView list = rows(results, R.id.listview, 2);
		list.performItemClick(null, 1, 1);
		assertEquals("亲子瑜伽体验", ((EventPojo) next(results, EventContentActivity.class).getSerializableExtra("pojo")).getName());
	}

	@Test
	public void typeResultsShowAnActivityWithoutPictures() throws Exception {
		// Clones activity a4 as a13, tagged 露营, with empty logo and imgPath; the clone must still
		// be listed under the same name.
		JSONObject bare = (JSONObject) Host.server.find("activities", "a4").clone();
		bare.put("id", "a13");
		bare.put("tags", "露营");
		bare.put("logo", "");
		bare.put("imgPath", "");
		Host.server.table("activities").add(bare);
		TypeSelectResultActivity results = start(TypeSelectResultActivity.class, new Intent().putExtra("type", "露营"));
		ListView list = rows(results, R.id.listview, 1);
		assertEquals("亲子瑜伽体验", text(list.getAdapter().getView(0, null, list), R.id.title));
	}

	@Test
	public void typeResultsTellWhenTheAnswerIsNoList() throws Exception {
		// An empty type lists the first page of 5, out of 7 in the search results.
		TypeSelectResultActivity results = start(TypeSelectResultActivity.class, new Intent().putExtra("type", ""));
		ListView list = rows(results, R.id.listview, 5);
		// 第 2 页的回答不是列表: 提示; 再滚到底时重新请求第 2 页
		StandIn.Route search = Host.route("/api/activity/search");
		// Answers with an HTML page instead of a list, so page 2 fails and the toast appears.
		Host.server.on("/api/activity/search", r -> "<html>502 Bad Gateway</html>".getBytes("UTF-8"));
		list.setSelection(4);
		Host.waitFor(() -> "服务器正忙,请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		// With the original handler back, the repeated scroll loads page 2 and the list reaches 7.
		Host.server.on("/api/activity/search", search);
		list.setSelection(4);
		rows(results, R.id.listview, 7);
	}

	@Test
	public void aPickedCityHoldsWhileTheDeviceKeepsLocating() throws Exception {
		Host.locate(39.9042, 116.4074, "北京市");
		HomePageActivity home = start(HomePageActivity.class, new Intent());
		FoundActivity found = (FoundActivity) home.manager.getActivity("FoundActivity");
		// One found-page entry for Beijing before the city is changed.
		Host.waitFor(() -> found.list.size() == 1);
		SwitchCityActivity cities = start(SwitchCityActivity.class, new Intent());
		// Six cities are listed, with 上海 at position 1.
		ListView list = rows(cities, R.id.listView, 6);
		// 城市没取到: 提示
		Host.failOnce("/api/activity/cities");
		// A second city screen, started after arming the failure, shows the error while the first
		// screen keeps the list it already loaded.
		start(SwitchCityActivity.class, new Intent());
		Host.waitFor(() -> "服务器正忙,请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("上海", list.getAdapter().getItem(1));
		// Picking 上海 sets the app's city, closes the screen and makes the found page reload with
		// Shanghai's two entries.
		list.performItemClick(null, 1, 1);
		assertEquals("上海", cities.app.getCity());
		assertTrue(cities.isFinishing());
		Host.waitFor(() -> found.list.size() == 2);
		// 每 3 s 定位一次: 几次定位之后, 发现页的刷新和搜索仍用选的城市
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// After several location updates gpsCity still holds the picked city and not Beijing.
		assertEquals("上海", cities.spf.getString("gpsCity", ""));
		found.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.waitFor(() -> found.list.size() == 2);
		assertEquals("周末去哪儿", found.list.get(0).getName());
		// A keyword search for 烘焙 finds the Shanghai activity, proving the picked city still
		// filters the results.
		SelectResultActivity results = start(SelectResultActivity.class, new Intent()
				.putExtra("data", 0).putExtra("age", 0).putExtra("type", "").putExtra("content", "烘焙"));
		ListView events = rows(results, R.id.listview, 1);
		assertEquals("周末亲子烘焙课", text(events.getAdapter().getView(0, null, events), R.id.title));
	}
}
