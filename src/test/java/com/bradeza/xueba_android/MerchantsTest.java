/*
 * Covers the merchant directory, the shop page, followed merchants, collections, the resource grid
 * with its comments, and feedback, each against the local server Host starts. Data is seeded
 * either in server tables directly or through Host.post as the logged-in user. Screens are then
 * built with Robolectric and polled with Host.waitFor until their lists reach the expected counts.
 * Failures are forced one call at a time with Host.failOnce, or by replacing a route with
 * server.on, and the tests check the toast and that the spinner stops. shopIntent and
 * resourceIntent return the intents that later screens are opened with.
 */
package com.bradeza.xueba_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.bradeza.xueba_android.Host.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.pojo.ResourcePojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Merchants, following, collections, resources and their comments, feedback, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MerchantsTest {

	@Before
	public void setUp() throws Exception {
		// Each test gets an empty server and no login, so tests that need a user log in
		// themselves.
		Host.startServer();
		// 加载框的动画不停: 帧只随时钟前进
		ShadowChoreographer.setPaused(true);
	}

	private static View row(AbsListView list, int position) {
		// The row is built with no convertView, so each call gives a new view filled from the
		// adapter's current data, with its click listeners attached.
		return list.getAdapter().getView(position, null, list);
	}

	/** Brand's directory of all merchants, then the row of 小小探索家亲子乐园 (m1): the intent it opens ShopResource with. */
	private static Intent shopIntent() throws Exception {
		// The directory lists all four merchants; row 0 is m1.
		BrandActivity brand = Robolectric.buildActivity(BrandActivity.class).setup().get();
		ListView list = (ListView) brand.findViewById(R.id.listView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// next asserts the target screen before returning the intent.
		return next(brand, ShopResourceActivity.class);
	}

	@Test
	public void brandFiltersMerchantsByTagAndOpensOne() throws Exception {
		BrandActivity brand = Robolectric.buildActivity(BrandActivity.class).setup().get();
		ListView list = (ListView) brand.findViewById(R.id.listView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// the cities: "全城", then those of activity/cities
		brand.findViewById(R.id.brand_city).performClick();
		ListView select = (ListView) brand.findViewById(R.id.selectListView);
		// The city button shows the shared pick list; picking an item hides it again.
		assertEquals(View.VISIBLE, select.getVisibility());
		assertEquals("上海", select.getAdapter().getItem(1));
		// Position 1 is the first city after the whole-city entry; the clicked view may be null.
		select.performItemClick(null, 1, 1);
		assertEquals(View.GONE, select.getVisibility());
		// Two merchants are in that city.
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
		brand.findViewById(R.id.brand_type).performClick();
		// Item 0 is the all-categories entry, so position 1 is the first tag.
		assertEquals("所有类别", select.getAdapter().getItem(0));
		// "户外" is the first of Urlinterface.tags
		select.performItemClick(null, 1, 1);
		assertEquals("户外", ((TextView) brand.findViewById(R.id.brand_type)).getText().toString());
		// City and tag filters combine, leaving one merchant, m2.
		Host.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("m2", ((EventPojo) next(brand, ShopResourceActivity.class).getSerializableExtra("pojo")).getUserid());
	}

	@Test
	public void shopShowsItsActivitiesFollowsUnfollowsAndChats() throws Exception {
		// Following needs a login; without one the button opens the login screen, as a later test
		// shows.
		Host.login("13900000071", "123456");
		ShopResourceActivity shop = Robolectric.buildActivity(ShopResourceActivity.class, shopIntent()).setup().get();
		ListView list = (ListView) shop.findViewById(R.id.list);
		// the header and m1's four activities; user/get gives the phone
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5
				&& ((TextView) row(list, 0).findViewById(R.id.phone)).getText().toString().equals("13800000001"));
		assertEquals("+关注", ((Button) row(list, 0).findViewById(R.id.follow)).getText().toString());
		// The first tap follows and toasts; the second unfollows and puts the label back.
		row(list, 0).findViewById(R.id.follow).performClick();
		Host.waitFor(() -> ((Button) row(list, 0).findViewById(R.id.follow)).getText().toString().equals("已关注"));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		row(list, 0).findViewById(R.id.follow).performClick();
		Host.waitFor(() -> ((Button) row(list, 0).findViewById(R.id.follow)).getText().toString().equals("+关注"));
		row(list, 0).findViewById(R.id.chat).performClick();
		// Chat passes the merchant's id as "user_id".
		assertEquals("m1", next(shop, ChatActivity.class).getStringExtra("user_id"));
		// Position 1 is the first activity below the header.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("周末亲子烘焙课", ((EventPojo) next(shop, EventContentActivity.class).getSerializableExtra("pojo")).getName());
	}

	@Test
	public void shopPagesItsActivities() throws Exception {
		// Seven copies of a1 give m1 eleven activities; each copy gets its own id so the rows are
		// separate records.
		for (int i = 0; i < 7; i++) {
			JSONObject copy = (JSONObject) Host.server.find("activities", "a1").clone();
			copy.put("id", "a1-" + i);
			Host.server.table("activities").add(copy);
		}
		ShopResourceActivity shop = Robolectric.buildActivity(ShopResourceActivity.class, shopIntent()).setup().get();
		ListView list = (ListView) shop.findViewById(R.id.list);
		// the header and ten of m1's eleven activities; the end of the list asks for the last one
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		// the page fails once: told, and the next scroll asks for it again
		Host.failOnce("/api/activity/user_activities");
		// Row 10 is the last of the eleven loaded, so selecting it asks for the next page; the
		// second selection retries and adds the twelfth row.
		list.setSelection(10);
		Host.waitFor(() -> "服务器正忙,请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		list.setSelection(10);
		Host.waitFor(() -> list.getAdapter().getCount() == 12);
	}

	@Test
	public void followWithoutLoginOpensTheLogin() throws Exception {
		ShopResourceActivity shop = Robolectric.buildActivity(ShopResourceActivity.class, shopIntent()).setup().get();
		ListView list = (ListView) shop.findViewById(R.id.list);
		Host.waitFor(() -> list.getAdapter() != null);
		row(list, 0).findViewById(R.id.follow).performClick();
		// The login screen may start after a server answer, so the wait polls until an intent is
		// queued.
		Host.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		// The "status" extra is read with a default of true, so false must have been set by the
		// shop.
		assertFalse(next(shop, LoginPhoneActivity.class).getBooleanExtra("status", true));
	}

	@Test
	public void myShopListsTheFollowedMerchantsLatestFirst() throws Exception {
		Host.login("13900000072", "123456");
		// m1 is followed first and m3 second, so a latest-first list puts m3 in row 0.
		Host.post("user/follow", "userId", "m1");
		Host.post("user/follow", "userId", "m3");
		MyShopActivity shops = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		ListView list = (ListView) shops.findViewById(R.id.listView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The empty prompt stays hidden once rows exist.
		assertEquals(View.GONE, shops.findViewById(R.id.prompt).getVisibility());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("m3", ((EventPojo) next(shops, ShopResourceActivity.class).getSerializableExtra("pojo")).getUserid());
	}

	@Test
	public void myCollectionsListTheCollectedActivities() throws Exception {
		Host.login("13900000073", "123456");
		// Collecting through the client as the user puts a2 in that user's collection.
		Host.post("activity/collect", "activityId", "a2");
		MyColloectActivity collects = Robolectric.buildActivity(MyColloectActivity.class).setup().get();
		ListView list = (ListView) collects.findViewById(R.id.listView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		EventPojo event = (EventPojo) next(collects, EventContentActivity.class).getSerializableExtra("pojo");
		assertEquals("森林公园自然探索", event.getName());
		// The event opened from the collection carries collected "1".
		assertEquals("1", event.getCollected());
	}

	@Test
	public void noCollectionsShowThePrompt() throws Exception {
		Host.login("13900000074", "123456");
		MyColloectActivity collects = Robolectric.buildActivity(MyColloectActivity.class).setup().get();
		View prompt = collects.findViewById(R.id.prompt);
		// The prompt appears only after the empty list comes back from the server.
		Host.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
		assertEquals("您还没有收藏过任何活动哦~", ((TextView) prompt.findViewById(R.id.show)).getText().toString());
	}

	/** A pull to refresh on a screen whose list has loaded; the spinner stops. */
	private static void refresh(Activity screen, int seconds) throws Exception {
		// The screen must implement SwipeRefreshLayout.OnRefreshListener, or the cast fails.
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_container);
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
		// Some screens start their reload on a delay, so the clock is advanced by the given
		// seconds before polling for the spinner to stop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		Host.waitFor(() -> !swipe.isRefreshing());
	}

	@Test
	public void aFailedRefreshIsToldAndStopsTheSpinner() throws Exception {
		Host.login("13900000083", "123456");
		Host.post("user/follow", "userId", "m1");
		MyShopActivity shops = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		Host.waitFor(() -> ((ListView) shops.findViewById(R.id.listView)).getAdapter() != null);
		// Each screen's list route fails once; resetting the toast keeps the next screen's check
		// from reading an older one.
		Host.failOnce("/api/user/following_users");
		refresh(shops, 1);
		assertEquals("服务器正忙,请稍后再试！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		MyColloectActivity collects = Robolectric.buildActivity(MyColloectActivity.class).setup().get();
		Host.waitFor(() -> collects.findViewById(R.id.prompt).getVisibility() == View.VISIBLE);
		Host.failOnce("/api/activity/collected_activities");
		refresh(collects, 1);
		assertEquals("服务器正忙,请稍后再试！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		BrandActivity brand = Robolectric.buildActivity(BrandActivity.class).setup().get();
		Host.waitFor(() -> ((ListView) brand.findViewById(R.id.listView)).getAdapter() != null);
		Host.failOnce("/api/user/list");
		refresh(brand, 1);
		assertEquals("服务器正忙,请稍后再试！", ShadowToast.getTextOfLatestToast());
		StaggeredGridActivity grid = Robolectric.buildActivity(StaggeredGridActivity.class).setup().get();
		Host.waitFor(() -> ((AbsListView) grid.findViewById(R.id.grid_view)).getAdapter() != null);
		Host.failOnce("/api/resource/list");
		// No toast is checked for the grid; it must only stop its spinner.
		refresh(grid, 2);
		// and a page with no rows
		Host.server.on("/api/resource/list", r -> StandIn.ok(StandIn.page(new ArrayList<JSONObject>(), r, 5)));
		refresh(grid, 2);
	}

	/** The grid of resources, newest first, after login; a tap opens its comments. */
	private static Intent resourceIntent() throws Exception {
		StaggeredGridActivity grid = Robolectric.buildActivity(StaggeredGridActivity.class).setup().get();
		AbsListView view = (AbsListView) grid.findViewById(R.id.grid_view);
		// Three resources; the newest, r3, is first.
		Host.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == 3);
		assertEquals("水彩小鱼", ((TextView) row(view, 0).findViewById(R.id.title_name)).getText().toString());
		assertEquals("王老师", ((TextView) row(view, 0).findViewById(R.id.name)).getText().toString());
		row(view, 0).findViewById(R.id.panel_content).performClick();
		Intent intent = shadowOf(grid).getNextStartedActivity();
		// With a login the tap opens the comments with isWork false; without one it opens the
		// login screen instead.
		if (intent.getComponent().getClassName().equals(ResourceCommentActivity.class.getName())) {
			assertFalse(intent.getBooleanExtra("isWork", true));
		}
		return intent;
	}

	@Test
	public void gridOpensAResourceAfterLogin() throws Exception {
		Host.login("13900000075", "123456");
		Intent intent = resourceIntent();
		assertEquals(ResourceCommentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("r3", ((ResourcePojo) intent.getSerializableExtra("ResourcePojo")).getId());
		// The tap passes the resource and its teacher as extras.
		assertTrue(intent.getSerializableExtra("teacherPojo") != null);
	}

	@Test
	public void gridAsksForALoginFirst() throws Exception {
		Intent intent = resourceIntent();
		assertEquals(LoginPhoneActivity.class.getName(), intent.getComponent().getClassName());
		// The login screen gets "status" false, as from the shop's follow.
		assertFalse(intent.getBooleanExtra("status", true));
	}

	@Test
	public void resourceCommentsArePostedAndItsPhotoOpens() throws Exception {
		Host.login("13900000076", "123456");
		ResourceCommentActivity comments = Robolectric.buildActivity(ResourceCommentActivity.class, resourceIntent()).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.listview);
		// Before any comment the only row is the resource header.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("水彩小鱼", ((TextView) row(list, 0).findViewById(R.id.title_text)).getText().toString());
		EditText edit = (EditText) comments.findViewById(R.id.edit);
		edit.setText("画得真好");
		comments.findViewById(R.id.send).performClick();
		// One second of looper clock covers the loading dialog before the list is polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
		// Row 1, below the header, holds the newest comment.
		assertEquals("画得真好", ((TextView) row(list, 1).findViewById(R.id.p_content)).getText().toString());
		// a reply to that comment (the newest comes first)
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Tapping a comment row sets the hint to reply to its author's phone.
		assertEquals("回复13900000076：", edit.getHint().toString());
		edit.setText("谢谢");
		comments.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.waitFor(() -> list.getAdapter().getCount() == 3);
		// The reply is stored with the reply prefix in its content.
		assertEquals("回复13900000076：谢谢", ((TextView) row(list, 1).findViewById(R.id.p_content)).getText().toString());
		// the next comment is no reply; each row's item is its comment
		assertEquals("说点什么吧", edit.getHint().toString());
		edit.setText("再画一张");
		comments.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("再画一张", ((TextView) row(list, 1).findViewById(R.id.p_content)).getText().toString());
		// Row 3 is the first comment, now the oldest of three, and its adapter item is a
		// MessagePojo.
		assertEquals("画得真好", ((MessagePojo) list.getAdapter().getItem(3)).getP_content());
		// The header's image opens ImageActivity with the resource photo's URL first in "list".
		row(list, 0).findViewById(R.id.image).performClick();
		assertEquals("http://media-one.example/res/r3.jpg", next(comments, ImageActivity.class).getStringArrayListExtra("list").get(0));
	}

	@Test
	public void resourceCommentsPageAndTellAFailure() throws Exception {
		Host.login("13900000081", "123456");
		// Eleven comments, so the first page shows ten below the header, making eleven rows.
		for (int i = 0; i < 11; i++) {
			Host.post("resource/comment", "resId", "r3", "content", "第" + i + "条");
		}
		ResourceCommentActivity comments = Robolectric.buildActivity(ResourceCommentActivity.class, resourceIntent()).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.listview);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		// the end of the list asks for the next page; one that fails is asked for again at the next scroll
		Host.failOnce("/api/resource/v2/comments");
		list.setSelection(10);
		// This screen's failure toast differs from the busy toast the other screens show.
		Host.waitFor(() -> "请求失败!".equals(ShadowToast.getTextOfLatestToast()));
		list.setSelection(10);
		Host.waitFor(() -> list.getAdapter().getCount() == 12);
		// The last page brings the oldest comment, so the first one posted ends at row 11.
		assertEquals("第0条", ((TextView) row(list, 11).findViewById(R.id.p_content)).getText().toString());
		// a post that fails closes the loading dialog
		Host.failOnce("/api/resource/comment");
		((EditText) comments.findViewById(R.id.edit)).setText("画得真好");
		comments.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The latest dialog is the loading dialog shown on send; it must close after the failed
		// post.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The session lost (errCode 1001) with a stored phone login: logged in again, the comment is posted. */
	@Test
	public void aCommentIsPostedAfterLoggingInAgain() throws Exception {
		Host.login("13900000080", "123456");
		ResourceCommentActivity comments = Robolectric.buildActivity(ResourceCommentActivity.class, resourceIntent()).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.listview);
		Host.waitFor(() -> list.getAdapter() != null);
		// The stored session now has a cookie the server rejects, but keeps the user, encrypted
		// password and login type, so the app can log in again before retrying.
		RuntimeEnvironment.getApplication().getSharedPreferences("xueba", 0).edit().putString("user", "13900000080").putString("psw", YiQiWanTools.encrypt("123456"))
				.putString("loginType", "phone").putString("cookie", "SESSION=expired").commit();
		((EditText) comments.findViewById(R.id.edit)).setText("再看一遍");
		comments.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Header plus one comment: the retried post succeeded.
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		Host.login("13900000077", "123456");
		ResourceCommentActivity comments = Robolectric.buildActivity(ResourceCommentActivity.class, resourceIntent()).setup().get();
		// Nothing is typed, so the screen refuses before any request.
		comments.findViewById(R.id.send).performClick();
		assertEquals("亲，评论内容不可为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsSentAndThanked() throws Exception {
		Host.login("13900000078", "123456");
		MyQuestionActivity question = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
		((EditText) question.findViewById(R.id.edit)).setText("希望多些北京的活动");
		question.findViewById(R.id.yes).performClick();
		// The thank-you dialog appears after the server answers, and the table then holds the
		// text.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("感谢您的反馈！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("希望多些北京的活动", Host.server.table("feedback").get(0).getString("content"));
	}

	@Test
	public void anEmptyFeedbackIsRefused() throws Exception {
		Host.login("13900000079", "123456");
		MyQuestionActivity question = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
		question.findViewById(R.id.yes).performClick();
		assertEquals("亲，反馈内容不可为空！", ShadowToast.getTextOfLatestToast());
		// The empty feedback is stopped before any request, so the table stays empty.
		assertTrue(Host.server.table("feedback").isEmpty());
	}
}
