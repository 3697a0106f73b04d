/*
 * Robolectric tests that drive the message screens (comment replies, system notices, the chat
 * contact list and one-to-one chat) against the local server that Host starts before each test.
 * Each test logs in one or more phone numbers through Host, and the id read back from the "uid"
 * preference is the current user's, so the order of login calls decides who is acting when a later
 * post is made. Results are awaited with Host.waitFor instead of being read right after setup.
 * Host.failOnce breaks one request on a path, to check that a failed page is asked for again.
 */
package com.bradeza.xueba_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradeza.xueba_android.domain.MessagePojo;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Messages: replies to my comments, system notices, private-message contacts and the chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * The same "xueba" preferences the screens use: tests set unread flags here before opening a
	 * screen and check afterwards that the screen cleared them.
	 */
	private final SharedPreferences spf = RuntimeEnvironment.getApplication().getSharedPreferences("xueba", Context.MODE_PRIVATE);

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		ShadowChoreographer.setPaused(true);
	}

	/** Logs in (registering the first time) and gives the user's id. */
	private String login(String tel) throws Exception {
		Host.login(tel, "secret");
		// Gives "" when no uid is stored; callers keep the value to address another user after
		// switching accounts.
		return spf.getString("uid", "");
	}

	private static ListView list(android.app.Activity activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	private static MessagePojo row(android.app.Activity activity, int position) {
		// The adapter item at that position, cast to MessagePojo; any other item type would throw
		// ClassCastException.
		return (MessagePojo) list(activity).getAdapter().getItem(position);
	}

	@Test
	public void repliesToMyCommentsPageAndClearTheUnreadFlag() throws Exception {
		// User 020 writes a comment on activity a1 and keeps its id, so the next user can reply to
		// it through refId.
		login("13900000020");
		String mine = new JSONObject(Host.post("resource/comment", "resId", "a1", "content", "好玩吗")).getJSONObject("data").getString("id");
		login("13900000021");
		// Eleven replies, numbered 0 to 10, give one full page of 10 and one left for the second
		// page.
		for (int i = 0; i < 11; i++) {
			Host.post("resource/comment", "resId", "a1", "content", "好玩" + i, "refId", mine);
		}
		login("13900000020");
		// Set to true first, so the check just after setup shows that opening the screen clears
		// it.
		spf.edit().putBoolean("comment_mess", true).commit();
		MessageResourceActivity replies = Robolectric.buildActivity(MessageResourceActivity.class).setup().get();
		// Read before the list has loaded, so the flag is cleared when the screen opens, not when
		// data arrives.
		assertFalse(spf.getBoolean("comment_mess", true));
		Host.waitFor(() -> list(replies).getAdapter() != null);
		assertEquals(10, list(replies).getAdapter().getCount());
		// Row 0 is reply 10, the last one posted, so the first page runs newest first and reply 0
		// is left for page two.
		assertEquals("13900000021", row(replies, 0).getName());
		assertEquals("回复13900000020：好玩10", row(replies, 0).getP_content());
		assertEquals("好玩吗", row(replies, 0).getY_content());
		// the end of the list asks for the next page; one that fails is asked for again at the next scroll
		Host.failOnce("/api/user/my_replies");
		// Position 9 is the last of the 10 rows, which is what asks for the next page.
		list(replies).setSelection(9);
		Host.waitFor(() -> "数据出错".equals(ShadowToast.getTextOfLatestToast()));
		list(replies).setSelection(9);
		Host.waitFor(() -> list(replies).getAdapter().getCount() == 11);
		// The one reply left, reply 0, is added after the first ten at position 10.
		assertEquals("回复13900000020：好玩0", row(replies, 10).getP_content());
	}

	@Test
	public void systemNoticesShowNewestFirst() throws Exception {
		login("13900000022");
		SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
		Host.waitFor(() -> list(notices).getAdapter() != null);
		// A new user with nothing of their own still gets the two notices the server holds, with
		// the newest in row 0.
		assertEquals(2, list(notices).getAdapter().getCount());
		assertEquals("系统通知", row(notices, 0).getName());
		assertTrue(row(notices, 0).getP_content().startsWith("“晒娃作品领好礼”"));
	}

	@Test
	public void contactsShowTheLastMessageAndUnreadDots() throws Exception {
		// Two accounts, a then b; after the second login, b is the current user.
		String a = login("13900000023");
		String b = login("13900000024");
		Host.post("chat/send", "who", a, "message", "周末一起去吗");
		login("13900000023");
		// User a now has two contacts: b, who wrote to a, and m1, to whom a wrote last.
		Host.post("chat/send", "who", "m1", "message", "请问还有名额吗");
		// Only b has a per-contact unread flag, keyed by b's user id, so only b's row should show
		// the dot.
		spf.edit().putBoolean("chat_mess", true).putBoolean(b, true).commit();
		ActivityController<MessageChatActivity> controller = Robolectric.buildActivity(MessageChatActivity.class).setup();
		MessageChatActivity contacts = controller.get();
		ListView list = list(contacts);
		// Waits for two laid-out rows, not only adapter items, because the dot checks below read
		// child views.
		Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
		// Row 0 is m1, whose exchange holds the later message, with a's own text as the last
		// message.
		assertEquals("小小探索家亲子乐园", row(contacts, 0).getName());
		assertEquals("请问还有名额吗", row(contacts, 0).getP_content());
		assertTrue(Host.server.secure.contains("/api/chat/contacts"));
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.message_tag).getVisibility());
		// Row 1 is b, the contact whose flag was set.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.message_tag).getVisibility());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(b, intent.getStringExtra("user_id"));
		Robolectric.buildActivity(ChatActivity.class, intent).setup();
		// Setting up b's chat screen clears b's unread flag.
		assertFalse(spf.getBoolean(b, true));
		controller.pause().resume();
		// a tap while the contacts load again opens the tapped one
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(b, shadowOf(contacts).getNextStartedActivity().getStringExtra("user_id"));
		// After the reload the flag is false, so b's dot is hidden.
		Host.waitFor(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.message_tag).getVisibility() == View.GONE);

		// a pull to refresh while the screen comes back (the stand-in answers when both have asked): each contact once
		StandIn.Route answer = Host.route("/api/chat/contacts");
		// Each contacts request counts down and then waits up to 10 seconds for the other, so the
		// refresh request and the resume request are in flight together before either is answered
		// by the saved route.
		CountDownLatch both = new CountDownLatch(2);
		Host.server.onLogin("/api/chat/contacts", r -> {
			both.countDown();
			both.await(10, TimeUnit.SECONDS);
			return answer.answer(r);
		});
		contacts.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The refresh load's thread is kept before resume replaces contacts.thread with its own
		// load; joining both makes sure both answers have been handled.
		Thread refresh = contacts.thread;
		controller.pause().resume();
		refresh.join();
		contacts.thread.join();
		Host.waitFor(() -> list.getAdapter().getCount() > 0);
		// Two overlapping loads still leave two rows, not four.
		assertEquals(2, list.getAdapter().getCount());
		controller.pause().stop().destroy();
		// After the screen is destroyed, the overall chat flag is false.
		assertFalse(spf.getBoolean("chat_mess", true));
	}

	@Test
	public void chatPutsMyMessagesRightAndSends() throws Exception {
		// Current user is a; b is the other party of the chat.
		String b = login("13900000025");
		String a = login("13900000026");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("user_id", b)).setup().get();
		EditText edit = (EditText) chat.findViewById(R.id.edit);
		chat.findViewById(R.id.send).performClick();
		// An empty send only raises a toast; the list stays empty.
		assertEquals("亲，回复不可为空", ShadowToast.getTextOfLatestToast());
		edit.setText("你好，周末见");
		chat.findViewById(R.id.send).performClick();
		// The clock is moved on before the list is checked for the sent message.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		Host.waitFor(() -> list(chat).getAdapter() != null && list(chat).getAdapter().getCount() == 1);
		// The input box is emptied once the message is sent.
		assertEquals("", edit.getText().toString());
		// View type 1 marks the current user's own message; the same message seen by the other
		// user has type 0.
		assertEquals(1, list(chat).getAdapter().getItemViewType(0));

		login("13900000025");
		ChatActivity other = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("user_id", a)).setup().get();
		Host.waitFor(() -> list(other).getAdapter() != null && list(other).getAdapter().getCount() == 1);
		// The row is built with getView, so the text checked is the one the screen would show.
		assertEquals("你好，周末见", ((TextView) list(other).getAdapter().getView(0, null, list(other)).findViewById(R.id.content)).getText().toString());
		assertEquals(0, list(other).getAdapter().getItemViewType(0));
	}

	@Test
	public void pullingDownLoadsOlderMessagesUntilTheLastPage() throws Exception {
		String a = login("13900000027");
		String b = login("13900000028");
		// User b sends messages 0 to 10 to a, eleven in all.
		for (int i = 0; i < 11; i++) {
			Host.post("chat/send", "who", a, "message", "消息" + i);
		}
		login("13900000027");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("user_id", b)).setup().get();
		Host.waitFor(() -> list(chat).getAdapter() != null && list(chat).getAdapter().getCount() == 10);
		// The newest message is at the bottom (position 9), so the first page holds messages 1 to
		// 10, oldest at the top.
		assertEquals("消息10", row(chat, 9).getP_content());
		// the older page fails once: the spinner stops, and the next pull asks for it again
		Host.failOnce("/api/chat/chats");
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) chat.findViewById(R.id.swipe_container);
		// Turned on by the test so that the failed load can be seen to turn it off.
		swipe.setRefreshing(true);
		chat.onRefresh();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		Host.waitFor(() -> !swipe.isRefreshing());
		// The pull after the failure asks for the same older page again.
		chat.onRefresh();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		Host.waitFor(() -> list(chat).getAdapter().getCount() == 11);
		// The one older message is put at the top of the list.
		assertEquals("消息0", row(chat, 0).getP_content());
		chat.onRefresh();
		// Asserted straight after onRefresh, so this toast is raised during the call, with no wait
		// for the server.
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
	}
}
