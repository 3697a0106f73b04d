package com.bradeza.xueba_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.bradeza.xueba_android.Host.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.pojo.ResourcePojo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Merchants, following, collections, resources and their comments, feedback (issue 7), on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MerchantsTest {

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		// 加载框的动画不停: 帧只随时钟前进
		ShadowChoreographer.setPaused(true);
	}

	private static View row(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Brand's directory of all merchants, then the row of 小小探索家亲子乐园 (m1): the intent it opens ShopResource with. */
	private static Intent shopIntent() throws Exception {
		BrandActivity brand = Robolectric.buildActivity(BrandActivity.class).setup().get();
		ListView list = (ListView) brand.findViewById(R.id.listView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		list.performItemClick(list.getChildAt(0), 0, 0);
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
		assertEquals(View.VISIBLE, select.getVisibility());
		assertEquals("上海", select.getAdapter().getItem(1));
		select.performItemClick(null, 1, 1);
		assertEquals(View.GONE, select.getVisibility());
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
		brand.findViewById(R.id.brand_type).performClick();
		assertEquals("所有类别", select.getAdapter().getItem(0));
		// "户外" is the first of Urlinterface.tags
		select.performItemClick(null, 1, 1);
		assertEquals("户外", ((TextView) brand.findViewById(R.id.brand_type)).getText().toString());
		Host.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("m2", ((EventPojo) next(brand, ShopResourceActivity.class).getSerializableExtra("pojo")).getUserid());
	}

	@Test
	public void shopShowsItsActivitiesFollowsUnfollowsAndChats() throws Exception {
		Host.login("13900000071", "123456");
		ShopResourceActivity shop = Robolectric.buildActivity(ShopResourceActivity.class, shopIntent()).setup().get();
		ListView list = (ListView) shop.findViewById(R.id.list);
		// the header and m1's four activities; user/get gives the phone
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5
				&& ((TextView) row(list, 0).findViewById(R.id.phone)).getText().toString().equals("13800000001"));
		assertEquals("+关注", ((Button) row(list, 0).findViewById(R.id.follow)).getText().toString());
		row(list, 0).findViewById(R.id.follow).performClick();
		Host.waitFor(() -> ((Button) row(list, 0).findViewById(R.id.follow)).getText().toString().equals("已关注"));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		row(list, 0).findViewById(R.id.follow).performClick();
		Host.waitFor(() -> ((Button) row(list, 0).findViewById(R.id.follow)).getText().toString().equals("+关注"));
		row(list, 0).findViewById(R.id.chat).performClick();
		assertEquals("m1", next(shop, ChatActivity.class).getStringExtra("user_id"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("周末亲子烘焙课", ((EventPojo) next(shop, EventContentActivity.class).getSerializableExtra("pojo")).getName());
	}

	@Test
	public void followWithoutLoginOpensTheLogin() throws Exception {
		ShopResourceActivity shop = Robolectric.buildActivity(ShopResourceActivity.class, shopIntent()).setup().get();
		ListView list = (ListView) shop.findViewById(R.id.list);
		Host.waitFor(() -> list.getAdapter() != null);
		row(list, 0).findViewById(R.id.follow).performClick();
		Host.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		assertFalse(next(shop, LoginPhoneActivity.class).getBooleanExtra("status", true));
	}

	@Test
	public void myShopListsTheFollowedMerchantsLatestFirst() throws Exception {
		Host.login("13900000072", "123456");
		Host.post("user/follow", "userId", "m1");
		Host.post("user/follow", "userId", "m3");
		MyShopActivity shops = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		ListView list = (ListView) shops.findViewById(R.id.listView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, shops.findViewById(R.id.prompt).getVisibility());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("m3", ((EventPojo) next(shops, ShopResourceActivity.class).getSerializableExtra("pojo")).getUserid());
	}

	@Test
	public void myCollectionsListTheCollectedActivities() throws Exception {
		Host.login("13900000073", "123456");
		Host.post("activity/collect", "activityId", "a2");
		MyColloectActivity collects = Robolectric.buildActivity(MyColloectActivity.class).setup().get();
		ListView list = (ListView) collects.findViewById(R.id.listView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		EventPojo event = (EventPojo) next(collects, EventContentActivity.class).getSerializableExtra("pojo");
		assertEquals("森林公园自然探索", event.getName());
		assertEquals("1", event.getCollected());
	}

	@Test
	public void noCollectionsShowThePrompt() throws Exception {
		Host.login("13900000074", "123456");
		MyColloectActivity collects = Robolectric.buildActivity(MyColloectActivity.class).setup().get();
		View prompt = collects.findViewById(R.id.prompt);
		Host.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
		assertEquals("您还没有收藏过任何活动哦~", ((TextView) prompt.findViewById(R.id.show)).getText().toString());
	}

	/** The grid of resources, newest first, after login; a tap opens its comments. */
	private static Intent resourceIntent() throws Exception {
		StaggeredGridActivity grid = Robolectric.buildActivity(StaggeredGridActivity.class).setup().get();
		AbsListView view = (AbsListView) grid.findViewById(R.id.grid_view);
		Host.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == 3);
		assertEquals("水彩小鱼", ((TextView) row(view, 0).findViewById(R.id.title_name)).getText().toString());
		assertEquals("王老师", ((TextView) row(view, 0).findViewById(R.id.name)).getText().toString());
		row(view, 0).findViewById(R.id.panel_content).performClick();
		Intent intent = shadowOf(grid).getNextStartedActivity();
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
		assertTrue(intent.getSerializableExtra("teacherPojo") != null);
	}

	@Test
	public void gridAsksForALoginFirst() throws Exception {
		Intent intent = resourceIntent();
		assertEquals(LoginPhoneActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.getBooleanExtra("status", true));
	}

	@Test
	public void resourceCommentsArePostedAndItsPhotoOpens() throws Exception {
		Host.login("13900000076", "123456");
		ResourceCommentActivity comments = Robolectric.buildActivity(ResourceCommentActivity.class, resourceIntent()).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.listview);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("水彩小鱼", ((TextView) row(list, 0).findViewById(R.id.title_text)).getText().toString());
		EditText edit = (EditText) comments.findViewById(R.id.edit);
		edit.setText("画得真好");
		comments.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("画得真好", ((TextView) row(list, 1).findViewById(R.id.p_content)).getText().toString());
		// a reply to that comment (the newest comes first)
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("回复13900000076：", edit.getHint().toString());
		edit.setText("谢谢");
		comments.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("回复13900000076：谢谢", ((TextView) row(list, 1).findViewById(R.id.p_content)).getText().toString());
		row(list, 0).findViewById(R.id.image).performClick();
		assertEquals("http://media-one.example/res/r3.jpg", next(comments, ImageActivity.class).getStringArrayListExtra("list").get(0));
	}

	/** The session lost (errCode 1001) with a stored phone login: logged in again, the comment is posted. */
	@Test
	public void aCommentIsPostedAfterLoggingInAgain() throws Exception {
		Host.login("13900000080", "123456");
		ResourceCommentActivity comments = Robolectric.buildActivity(ResourceCommentActivity.class, resourceIntent()).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.listview);
		Host.waitFor(() -> list.getAdapter() != null);
		RuntimeEnvironment.getApplication().getSharedPreferences("xueba", 0).edit().putString("user", "13900000080").putString("psw", "123456")
				.putString("loginType", "phone").putString("cookie", "SESSION=expired").commit();
		((EditText) comments.findViewById(R.id.edit)).setText("再看一遍");
		comments.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		Host.login("13900000077", "123456");
		ResourceCommentActivity comments = Robolectric.buildActivity(ResourceCommentActivity.class, resourceIntent()).setup().get();
		comments.findViewById(R.id.send).performClick();
		assertEquals("亲，评论内容不可为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsSentAndThanked() throws Exception {
		Host.login("13900000078", "123456");
		MyQuestionActivity question = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
		((EditText) question.findViewById(R.id.edit)).setText("希望多些北京的活动");
		question.findViewById(R.id.yes).performClick();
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
		assertTrue(Host.server.table("feedback").isEmpty());
	}
}
