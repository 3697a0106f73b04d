/*
 * Robolectric tests for the child, ticket, order, payment and sign-up screens, run against Host's
 * local server as user 13900000080, who is logged in by setUp. A screen is started with
 * Host.start, the intent it launched is taken with Host.next, and where a launched screen returns
 * a result, the test delivers it with receiveResult in place of running that screen. Children and
 * orders are often made straight through server calls, and the outcome is checked in the server's
 * tables (Host.server.table and find) as well as on the screen. Dates picked in dialogs use
 * zero-based months, so a picked month 5 is stored as June.
 */
package com.bradeza.xueba_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bradeza.xueba_android.Host.next;
import static com.bradeza.xueba_android.Host.start;
import static com.bradeza.xueba_android.Host.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bradeza.xueba_android.adapter.BabyPagerAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.BabyPojo;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.domain.OrderPojo;
import com.bradeza.xueba_android.domain.TicketPojo;
import com.bradeza.xueba_android.json.EventListJson;
import com.soundcloud.android.crop.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/** Children, tickets, orders and payment, sign-ups and my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Before
	public void setUp() throws Exception {
		// Login here gives every test the same parent, so server rows made in one test carry this
		// user.
		Host.startServer();
		Host.login("13900000080", "secret");
		// the loading dialog's endless rotation, run frame by frame, would keep the main looper busy for good
		ShadowView.setUseRealViewAnimations(true);
	}

	/** A child of the logged-in parent, made through the server; its id. */
	private static String child(String name) throws Exception {
		// The "data" field of the baby/add answer, which the tests use as the child's id.
		return new org.json.JSONObject(Host.post("baby/add", "name", name, "gender", "MALE", "birthday", "2020-01-02")).getString("data");
	}

	/** The activity as the hot list hands it to the detail screen. */
	private static EventPojo event(String id) throws Exception {
		// Parsed with the app's EventListJson, so the pojo has the same fields the detail screen
		// receives from the hot list.
		String json = Host.post("activity/hot_activities", "city", "上海", "limit", "20");
		for (EventPojo event : new EventListJson().setEventJson(new ArrayList<EventPojo>(), json)) {
			if (event.getId().equals(id)) {
				return event;
			}
		}
		// The id was not among the first 20 hot activities for this city.
		throw new AssertionError(id);
	}

	private static void pickDate(Activity screen, int id, int year, int month, int day) {
		screen.findViewById(id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based: (2019, 4, 1) is saved as 2019-05-01.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the date callback that was posted to the main looper, so the screen shows the date
		// before the method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Chooses the first child in the list that the screen opened (rc 1), and hands the choice back. */
	private static void chooseChild(Activity screen) throws Exception {
		Intent toList = next(screen, BabyListActivity.class);
		BabyListActivity babies = start(BabyListActivity.class, toList);
		ListView list = (ListView) babies.findViewById(R.id.listview);
		Host.waitFor(() -> list.getAdapter() != null);
		// Chooses the row at position 0 without a row view.
		list.performItemClick(null, 0, 0);
		babies.findViewById(R.id.ok).performClick();
		// The same intent is passed back, so the result reaches the screen under the request code
		// it used to launch the list.
		shadowOf(screen).receiveResult(toList, shadowOf(babies).getResultCode(), shadowOf(babies).getResultIntent());
	}

	@Test
	public void myChildrenShownEditedAndDeleted() throws Exception {
		String id = child("豆豆");
		MyBabyActivity mine = start(MyBabyActivity.class, new Intent());
		ViewPager pager = (ViewPager) mine.findViewById(R.id.pager);
		Host.waitFor(() -> pager.getAdapter() != null);
		// The page is built directly from the adapter, without scrolling the pager.
		View page = ((BabyPagerAdapter) pager.getAdapter()).getView(0, null, pager);
		assertEquals("豆豆", text(page, R.id.signup_name));
		// The server's MALE gender is shown as the localized text.
		assertEquals("男", text(page, R.id.signup_sex));
		page.findViewById(R.id.update).performClick();
		Intent edit = next(mine, CreateBabyActivity.class);
		// type false opens the create screen for editing, carrying the child's pojo.
		assertEquals(false, edit.getBooleanExtra("type", true));
		assertEquals(id, ((BabyPojo) edit.getSerializableExtra("pojo")).getId());
		page.findViewById(R.id.del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// deleted: the list reloads on the event, and with no child left the create screen opens
		Host.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
		assertEquals(true, next(mine, CreateBabyActivity.class).getBooleanExtra("type", false));
		// The babies table on the server is empty after the delete.
		assertEquals(0, Host.server.table("babies").size());
	}

	@Test
	public void childAddedWithItsCroppedPhoto() throws Exception {
		CreateBabyActivity create = start(CreateBabyActivity.class, new Intent().putExtra("type", true));
		// The screen asks for an upload token when it opens; the test waits until the server holds
		// the one kept in BaseActivity.imageToken.
		Host.waitFor(() -> Host.server.find("upload_tokens", BaseActivity.imageToken) != null);
		create.findViewById(R.id.save).performClick();
		// Saving with nothing set only raises the missing-options toast.
		assertEquals("还有未设置的选项", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.setName).performClick();
		// The name and sex pickers reply with RESULT_FIRST_USER, a type (0 for name, 1 for sex)
		// and the chosen content.
		shadowOf(create).receiveResult(next(create, SignUpResourceActivity.class), Activity.RESULT_FIRST_USER,
				new Intent().putExtra("type", 0).putExtra("content", "朵朵"));
		create.findViewById(R.id.setSex).performClick();
		shadowOf(create).receiveResult(next(create, SignUpResourceActivity.class), Activity.RESULT_FIRST_USER,
				new Intent().putExtra("type", 1).putExtra("content", "女"));
		pickDate(create, R.id.setdath, 2019, 4, 1);
		create.findViewById(R.id.setHead).performClick();
		Intent toSelect = next(create, SelectPhotoActivity.class);
		SelectPhotoActivity select = start(SelectPhotoActivity.class, toSelect);
		File photo = File.createTempFile("photo", ".png");
		// A real 64×48 PNG on disk, so the crop screen has a file to load.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The photo picker's result, the file's Uri, is handed back to the create screen, which
		// then opens the crop screen.
		shadowOf(create).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		Intent toCrop = next(create, CropImageActivity.class);
		CropImageActivity crop = start(CropImageActivity.class, toCrop);
		// "done" does nothing until the crop has loaded the photo (its own thread)
		Host.waitFor(() -> crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick() && crop.isFinishing());
		shadowOf(create).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// Waits until the private baby_head field holds a value after the cropped photo comes
		// back, before saving.
		Host.waitFor(() -> !ReflectionHelpers.getField(create, "baby_head").equals(""));
		create.findViewById(R.id.save).performClick();
		Host.waitFor(() -> Host.server.table("babies").size() == 1);
		JSONObject baby = Host.server.table("babies").get(0);
		assertEquals("朵朵", baby.getString("name"));
		// The chosen sex is stored as FEMALE.
		assertEquals("FEMALE", baby.getString("gender"));
		assertEquals("2019-05-01", baby.getString("birthday"));
		// The avatar was stored as a URL on the image host.
		assertTrue(baby.getString("avatar").startsWith("http://img.app-server.example/"));
	}

	@Test
	public void activitySoldInTheAppShowsItsTicketTypes() throws Exception {
		EventContentActivity detail = start(EventContentActivity.class, new Intent().putExtra("pojo", event("a1")));
		detail.findViewById(R.id.sign_up).performClick();
		// The sign-up button on the detail screen opens the ticket list for the event.
		PayTicketActivity tickets = start(PayTicketActivity.class, next(detail, PayTicketActivity.class));
		ListView list = (ListView) tickets.findViewById(R.id.listview);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("儿童单人", text(row, R.id.name));
		row.findViewById(R.id.buy).performClick();
		Intent form = next(tickets, PayParamActivity.class);
		// The ticket in row 1 is passed on with getNumber() equal to 2.
		assertEquals(2, ((TicketPojo) form.getSerializableExtra("pojo")).getNumber());
		assertEquals("a1", ((EventPojo) form.getSerializableExtra("eventPojo")).getId());
	}

	private static PayParamActivity form(String ticket, String name, int price, int quota) throws Exception {
		// A ticket of event a1 with the given id, name, unit price and quota, set straight into
		// the order form's intent.
		Intent intent = new Intent().putExtra("pojo", new TicketPojo(ticket, name, price, quota)).putExtra("eventPojo", event("a1"));
		return start(PayParamActivity.class, intent);
	}

	@Test
	public void orderFormTakesTheChosenChildrenAndGoesToPay() throws Exception {
		String id = child("豆豆");
		PayParamActivity form = form("t11", "一大一小", 128, 20);
		// One tap of add brings the count to 2, so the total shows 2 × 128 = 256.
		form.findViewById(R.id.add).performClick();
		assertEquals("256", text(form, R.id.Count));
		form.findViewById(R.id.baby).performClick();
		chooseChild(form);
		// The child button shows how many children were chosen.
		assertEquals("1名宝宝", text(form, R.id.baby));
		((EditText) form.findViewById(R.id.phone)).setText("13900000080");
		// Picked month 5 is saved as 2030-06-01.
		pickDate(form, R.id.dath, 2030, 5, 1);
		form.findViewById(R.id.payBuy).performClick();
		OrderPojo order = (OrderPojo) next(form, PayModeActivity.class).getSerializableExtra("orderPojo");
		// The order carries the chosen child's id, the ticket count as "2" and the reservation
		// date.
		assertEquals(Arrays.asList(id), order.getBabyIds());
		assertEquals("2", order.getTicketCount());
		assertEquals("2030-06-01", order.getReservationTime());
	}

	@Test
	public void orderFormRefusesNoChildAndCapsTheCountAtTheQuota() throws Exception {
		PayParamActivity form = form("t12", "儿童单人", 88, 2);
		form.findViewById(R.id.add).performClick();
		// With a quota of 2, the first add reaches 2 and the second is refused with the
		// remaining-tickets toast.
		form.findViewById(R.id.add).performClick();
		assertEquals("亲，只剩2张票了", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(form, R.id.number));
		((EditText) form.findViewById(R.id.phone)).setText("13900000080");
		pickDate(form, R.id.dath, 2030, 5, 1);
		form.findViewById(R.id.payBuy).performClick();
		// No child was chosen, so paying is refused with the missing-options toast.
		assertEquals("还有未设置的选项", ShadowToast.getTextOfLatestToast());
		// No payment screen was started.
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void unpaidOrderIsPaidAgainFromTheResult() throws Exception {
		String id = child("豆豆");
		EventPojo event = event("a1");
		// An empty order id, so the order is created on the server when paying.
		OrderPojo order = new OrderPojo("", "a1", "t11", "一大一小", "128", "2", "256", "2030-06-01", event.getLogo(), event.getName(),
				new ArrayList<String>(Arrays.asList(id)), "13900000080", "2030-06-01", "", "");
		// The charge method comes from the event, not from the constructor.
		order.setChargeMethod(event.getChargeMethod());
		PayModeActivity mode = start(PayModeActivity.class, new Intent().putExtra("orderPojo", order));
		mode.findViewById(R.id.payBuy).performClick();
		// The result screen is started only after the payment step has finished.
		Host.waitFor(() -> shadowOf(mode).peekNextStartedActivity() != null);
		PayResultActivity result = start(PayResultActivity.class, next(mode, PayResultActivity.class));
		JSONObject saved = Host.server.table("orders").get(0);
		assertEquals("TO_BE_PAID", saved.getString("status"));
		// Sum is 2 tickets × 128 = 256, and the unpaid order stays TO_BE_PAID.
		assertEquals("256", saved.getString("sum"));
		assertEquals(saved.getString("id"), text(result, R.id.orderID));
		assertEquals("抱歉,支付失败,请重新再试。", text(result, R.id.text_result));
		// pay again: the same order, and this time the payment goes through
		result.findViewById(R.id.orderType).performClick();
		PayModeActivity again = start(PayModeActivity.class, next(result, PayModeActivity.class));
		// Called before the second tap on pay; after it, that payment's result screen shows the
		// success text.
		PayTask.payNext();
		again.findViewById(R.id.payBuy).performClick();
		Host.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		PayResultActivity paid = start(PayResultActivity.class, next(again, PayResultActivity.class));
		assertEquals("恭喜,支付完成,请按时参加活动。", text(paid, R.id.text_result));
		// The consumer code arrives after the screen opens, so the test waits for its 8
		// characters.
		Host.waitFor(() -> text(paid, R.id.consumerCode).length() == 8);
		// Paying again reuses the same order; no second row is made.
		assertEquals(1, Host.server.table("orders").size());
		assertEquals(saved.getString("consumerCode"), text(paid, R.id.consumerCode));
		assertEquals("PAID", saved.getString("status"));
		paid.findViewById(R.id.black).performClick();
		// The back button closes the result screen.
		assertTrue(paid.isFinishing());
	}

	@Test
	public void signedUpWithAChildChosenFromTheList() throws Exception {
		String id = child("豆豆");
		SignUpActivity signUp = start(SignUpActivity.class, new Intent().putExtra("eventID", "a2"));
		signUp.findViewById(R.id.create).performClick();
		// Creating with nothing set only raises the not-set toast.
		assertEquals("还有选项未设置", ShadowToast.getTextOfLatestToast());
		signUp.findViewById(R.id.setName).performClick();
		chooseChild(signUp);
		assertEquals("豆豆", text(signUp, R.id.personal_name));
		signUp.findViewById(R.id.setPhone).performClick();
		shadowOf(signUp).receiveResult(next(signUp, SignUpResourceActivity.class), Activity.RESULT_FIRST_USER,
				new Intent().putExtra("type", 2).putExtra("content", "13900000080"));
		pickDate(signUp, R.id.setdath, 2030, 5, 1);
		signUp.findViewById(R.id.create).performClick();
		// Waits for the row to be stored on the server.
		Host.waitFor(() -> Host.server.table("signups").size() == 1);
		JSONObject row = Host.server.table("signups").get(0);
		assertEquals(Arrays.asList("a2", id, "13900000080", "2030-06-01"),
				Arrays.asList(row.getString("activityId"), row.getString("babyId"), row.getString("mobile"), row.getString("when")));
		// a second time the server refuses, and its message shows
		signUp.findViewById(R.id.create).performClick();
		// The refusal message comes from the server, so the test waits for it.
		Host.waitFor(() -> "您已报名过该活动".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myOrdersAndSignUpsListedThenRefunded() throws Exception {
		String id = child("豆豆");
		// Order for activity a4 with ticket type t41 and one ticket for the child; its id is the
		// "data" field.
		String orderId = new org.json.JSONObject(Host.post("activity/order", "activityId", "a4", "ticketTypeId", "t41", "ticketCount", "1",
				"babyIds", id, "mobile", "13900000080", "reservationTime", "2030-06-01")).getString("data");
		// Marks the order paid through the payment notice path, with no trip through the pay
		// screens.
		Host.post("pay/notify", "out_trade_no", orderId, "trade_status", "TRADE_SUCCESS");
		// A sign-up for another activity, so the list holds one sign-up and one order.
		Host.post("activity/sign_up", "activityId", "a2", "babyId", id, "mobile", "13900000080", "when", "2030-06-02");
		MySignUpActivity mine = start(MySignUpActivity.class, new Intent());
		ListView list = (ListView) mine.findViewById(R.id.listView);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the sign-up, shown as reserved.
		assertEquals("森林公园自然探索", text(list.getAdapter().getView(0, null, list), R.id.activityName));
		assertEquals("已预约", text(list.getAdapter().getView(0, null, list), R.id.orderType));
		View order = list.getAdapter().getView(1, null, list);
		assertEquals("亲子瑜伽体验", text(order, R.id.activityName));
		// The paid order in row 1 offers a refund.
		assertEquals("申请退款", text(order, R.id.orderType));
		order.findViewById(R.id.orderType).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// refunded: the list reloads on its event
		Host.waitFor(() -> text(list.getAdapter().getView(1, null, list), R.id.orderType).equals("退款中"));
		// Once confirmed, the server holds the order as TO_BE_REFUNDED.
		assertEquals("TO_BE_REFUNDED", Host.server.find("orders", orderId).getString("status"));
	}
}
