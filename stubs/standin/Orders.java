// Stand-in for the app's server (see StandIn): children, ticket types, orders (with the payment service's notify), refunds and sign-ups.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

class Orders {

	static final String[] BABY = { "name", "gender", "birthday", "avatar" };

	static void routes(StandIn s) {
		// 宝宝: 每个家长自己的
		s.onLogin("/api/baby/my_babies", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject b : mine(s, "babies", r)) {
				rows.add(Home.pick(b, "id", "name", "gender", "birthday", "avatar"));
			}
			return StandIn.ok(rows);
		});
		s.onLogin("/api/baby/add", r -> {
			if (r.get("name").equals("")) {
				return StandIn.fail("0", "宝宝姓名不能为空");
			}
			JSONObject b = new JSONObject(true);
			b.put("id", s.newId());
			b.put("userId", r.user.getString("id"));
			for (String key : BABY) {
				b.put(key, r.get(key));
			}
			s.table("babies").add(b);
			return StandIn.ok(b.getString("id"));
		});
		s.onLogin("/api/baby/update", r -> {
			JSONObject b = own(s, "babies", r.get("id"), r);
			if (b == null) {
				return StandIn.fail("0", "宝宝不存在");
			}
			for (String key : BABY) {
				if (r.params.containsKey(key)) {
					b.put(key, r.get(key));
				}
			}
			return StandIn.ok(b.getString("id"));
		});
		s.onLogin("/api/baby/delete", r -> {
			JSONObject b = own(s, "babies", r.get("id"), r);
			if (b == null) {
				return StandIn.fail("0", "宝宝不存在");
			}
			s.table("babies").remove(b);
			return StandIn.ok(null);
		});
		// 票种: quota 为剩余名额 (减去未退款、未失效的订单的票数)
		s.on("/api/activity/ticket_types", r -> {
			JSONObject a = s.find("activities", r.get("activityId"));
			if (a == null) {
				return StandIn.fail("0", "活动不存在");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray types = a.getJSONArray("ticketTypes");
			for (int i = 0; types != null && i < types.size(); i++) {
				JSONObject t = Home.pick(types.getJSONObject(i), "id", "name", "price");
				t.put("quota", left(s, types.getJSONObject(i)));
				rows.add(t);
			}
			return StandIn.ok(rows);
		});
		// 下单: 待付款, 答 tradeNo
		s.onLogin("/api/activity/order", r -> {
			JSONObject a = s.find("activities", r.get("activityId"));
			JSONObject type = a == null ? null : ticketType(a, r.get("ticketTypeId"));
			if (type == null) {
				return StandIn.fail("0", "票种不存在");
			}
			int count = r.get("ticketCount").matches("[0-9]+") ? Integer.parseInt(r.get("ticketCount")) : 0;
			if (count < 1) {
				return StandIn.fail("0", "票数不能为0");
			}
			if (count > left(s, type)) {
				return StandIn.fail("0", "亲，只剩" + left(s, type) + "张票了");
			}
			JSONArray babies = new JSONArray();
			for (String id : r.get("babyIds").split(",")) {
				if (own(s, "babies", id, r) == null) {
					return StandIn.fail("0", "请选择宝宝");
				}
				JSONObject baby = new JSONObject();
				baby.put("id", id);
				babies.add(baby);
			}
			JSONObject o = new JSONObject(true);
			o.put("id", s.newId());
			o.put("userId", r.user.getString("id"));
			o.put("activityId", a.getString("id"));
			o.put("ticketTypeId", type.getString("id"));
			o.put("ticketCount", String.valueOf(count));
			o.put("sum", String.valueOf(count * type.getIntValue("price")));
			o.put("babies", babies);
			o.put("mobile", r.get("mobile"));
			o.put("reservationTime", r.get("reservationTime"));
			o.put("status", "TO_BE_PAID");
			o.put("consumerCode", "");
			o.put("paymentServiceProvider", "");
			o.put("chargeMethod", a.getString("chargeMethod"));
			s.table("orders").add(o);
			return StandIn.ok(o.getString("id"));
		});
		// 支付服务的通知: 已付款, 发消费码
		s.on("/api/pay/notify", r -> {
			JSONObject o = s.find("orders", r.get("out_trade_no"));
			if (o == null || !r.get("trade_status").equals("TRADE_SUCCESS")) {
				return StandIn.fail("0", "订单不存在");
			}
			if (o.getString("status").equals("TO_BE_PAID")) {
				o.put("status", "PAID");
				o.put("consumerCode", String.format("%08d", new Random().nextInt(100000000)));
				o.put("paymentServiceProvider", "ALIPAY");
			}
			return StandIn.ok(null);
		});
		s.onLogin("/api/user/order", r -> {
			JSONObject o = own(s, "orders", r.get("orderId"), r);
			return o == null ? StandIn.fail("0", "订单不存在") : StandIn.ok(order(s, o));
		});
		// 我的订单和报名 (报名作为线下的订单), 新的在前
		s.onLogin("/api/user/orders", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : mine(s, "orders", r)) {
				rows.add(order(s, o));
			}
			for (JSONObject u : mine(s, "signups", r)) {
				JSONObject a = s.find("activities", u.getString("activityId"));
				JSONObject row = new JSONObject(true);
				row.put("id", u.getString("id"));
				row.put("activityId", a.getString("id"));
				row.put("ticketType", new JSONObject());
				row.getJSONObject("ticketType").put("name", "");
				row.put("ticketCount", "1");
				row.put("sum", "0");
				row.put("activity", Home.pick(a, "logo", "name", "infoTel"));
				JSONObject baby = new JSONObject();
				baby.put("id", u.getString("babyId"));
				row.put("babies", Arrays.asList(baby));
				row.put("reservationTime", u.getString("when"));
				row.put("status", "");
				row.put("consumerCode", "");
				row.put("chargeMethod", "OFFLINE");
				rows.add(row);
			}
			rows.sort((x, y) -> Integer.parseInt(y.getString("id")) - Integer.parseInt(x.getString("id")));
			return StandIn.ok(rows);
		});
		s.onLogin("/api/activity/refund", r -> {
			JSONObject o = own(s, "orders", r.get("orderId"), r);
			if (o == null || !o.getString("status").equals("PAID")) {
				return StandIn.fail("0", "该订单不能退款");
			}
			o.put("status", "TO_BE_REFUNDED");
			return StandIn.ok(null);
		});
		s.onLogin("/api/activity/sign_up", r -> {
			JSONObject a = s.find("activities", r.get("activityId"));
			if (a == null || own(s, "babies", r.get("babyId"), r) == null || r.get("mobile").equals("") || r.get("when").equals("")) {
				return StandIn.fail("0", "报名信息不完整");
			}
			if (Home.has(s, "signups", "userId", r.user.getString("id"), "activityId", a.getString("id"))) {
				return StandIn.fail("0", "您已报名过该活动");
			}
			JSONObject u = new JSONObject(true);
			u.put("id", s.newId());
			u.put("userId", r.user.getString("id"));
			u.put("activityId", a.getString("id"));
			u.put("babyId", r.get("babyId"));
			u.put("mobile", r.get("mobile"));
			u.put("when", r.get("when"));
			s.table("signups").add(u);
			return StandIn.ok(u.getString("id"));
		});
	}

	/** The logged-in user's records of a table (by userId). */
	static List<JSONObject> mine(StandIn s, String table, StandIn.Request r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		synchronized (s.table(table)) {
			for (JSONObject record : s.table(table)) {
				if (r.user.getString("id").equals(record.getString("userId"))) {
					rows.add(record);
				}
			}
		}
		return rows;
	}

	/** The record with this id, if the logged-in user owns it. */
	static JSONObject own(StandIn s, String table, String id, StandIn.Request r) {
		JSONObject record = s.find(table, id);
		return record != null && r.user.getString("id").equals(record.getString("userId")) ? record : null;
	}

	static JSONObject ticketType(JSONObject a, String id) {
		JSONArray types = a.getJSONArray("ticketTypes");
		for (int i = 0; types != null && i < types.size(); i++) {
			if (types.getJSONObject(i).getString("id").equals(id)) {
				return types.getJSONObject(i);
			}
		}
		return null;
	}

	/** Tickets of a type still to be had: its quota less those of the orders that hold them. */
	static int left(StandIn s, JSONObject type) {
		int left = type.getIntValue("quota");
		synchronized (s.table("orders")) {
			for (JSONObject o : s.table("orders")) {
				if (o.getString("ticketTypeId").equals(type.getString("id"))
						&& !Arrays.asList("REFUNDED", "INVALID").contains(o.getString("status"))) {
					left -= o.getIntValue("ticketCount");
				}
			}
		}
		return left;
	}

	/** An order as OrderJson reads it. */
	static JSONObject order(StandIn s, JSONObject o) {
		JSONObject a = s.find("activities", o.getString("activityId"));
		JSONObject row = new JSONObject(true);
		row.putAll(o);
		row.remove("userId");
		row.put("ticketType", Home.pick(ticketType(a, o.getString("ticketTypeId")), "name", "price"));
		row.put("activity", Home.pick(a, "logo", "name", "infoTel"));
		return row;
	}
}
