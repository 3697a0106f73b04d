// Stand-in for the app's server (see StandIn): the endpoints of one part of the app.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Merchants and following them, collected activities, teaching resources, feedback. */
class Merchants {

	static void routes(StandIn s) {
		// 商家目录: 城市与领域筛选, 领域按商家的 tags 包含
		s.on("/api/user/list", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject u : s.table("users")) {
				if ("BUSINESSES".equals(u.getString("userType")) && (r.get("city").equals("") || r.get("city").equals(u.getString("city")))
						&& u.getString("tags").contains(r.get("tag"))) {
					rows.add(Home.user(s, u, r.user));
				}
			}
			return StandIn.ok(StandIn.page(rows, r, Home.PAGE));
		});
		// 我关注的用户, 最近关注的在前
		s.onLogin("/api/user/following_users", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject f : mine(s, "follows", r.user)) {
				JSONObject u = s.find("users", f.getString("followId"));
				if (u != null && (r.get("userType").equals("") || r.get("userType").equals(u.getString("userType")))) {
					rows.add(0, Home.user(s, u, r.user));
				}
			}
			return StandIn.ok(StandIn.page(rows, r, Home.PAGE));
		});
		s.onLogin("/api/user/follow", r -> {
			if (s.find("users", r.get("userId")) == null) {
				return StandIn.fail("0", "用户不存在");
			}
			if (!Home.has(s, "follows", "userId", r.user.getString("id"), "followId", r.get("userId"))) {
				JSONObject f = new JSONObject(true);
				f.put("userId", r.user.getString("id"));
				f.put("followId", r.get("userId"));
				s.table("follows").add(f);
			}
			return StandIn.ok(null);
		});
		s.onLogin("/api/user/unfollow", r -> {
			s.table("follows").removeIf(f -> r.user.getString("id").equals(f.getString("userId")) && r.get("userId").equals(f.getString("followId")));
			return StandIn.ok(null);
		});
		s.on("/api/activity/user_activities", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : s.table("activities")) {
				if (r.get("userId").equals(a.getString("createUser"))) {
					rows.add(Home.event(s, a, r.user));
				}
			}
			return StandIn.ok(StandIn.page(rows, r, Home.PAGE));
		});
		// 我收藏的活动, 最近收藏的在前
		s.onLogin("/api/activity/collected_activities", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : mine(s, "collects", r.user)) {
				JSONObject a = s.find("activities", c.getString("activityId"));
				if (a != null) {
					rows.add(0, Home.event(s, a, r.user));
				}
			}
			return StandIn.ok(StandIn.page(rows, r, Home.PAGE));
		});
		// 资源(作品), 最新的在前; 作者是老师, followed/followCount 来自 follows
		s.on("/api/resource/list", r -> {
			String uid = r.user == null ? "" : r.user.getString("id");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject res : s.table("resources")) {
				JSONObject row = Home.pick(res, "id", "title", "createTime", "description", "resPath", "resType");
				row.put("followCount", Home.count(s, "follows", "followId", res.getString("id")));
				row.put("followed", Home.has(s, "follows", "userId", uid, "followId", res.getString("id")) ? "1" : "0");
				row.put("commentCount", Home.count(s, "comments", "resId", res.getString("id")));
				JSONObject teacher = new JSONObject(true);
				teacher.putAll(s.find("teachers", res.getString("createUser")));
				teacher.put("followed", Home.has(s, "follows", "userId", uid, "followId", teacher.getString("id")) ? "1" : "0");
				row.put("createUser", teacher);
				rows.add(0, row);
			}
			return StandIn.ok(StandIn.page(rows, r, Home.PAGE));
		});
		s.onLogin("/api/user/feedback", r -> {
			JSONObject f = new JSONObject(true);
			f.put("id", s.newId());
			f.put("userId", r.user.getString("id"));
			f.put("content", r.get("content"));
			f.put("createTime", System.currentTimeMillis());
			s.table("feedback").add(f);
			return StandIn.ok(null);
		});
	}

	/** The user's records of a table (userId), in the order they were made. */
	static List<JSONObject> mine(StandIn s, String table, JSONObject user) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		synchronized (s.table(table)) {
			for (JSONObject record : s.table(table)) {
				if (user.getString("id").equals(record.getString("userId"))) {
					list.add(record);
				}
			}
		}
		return list;
	}
}
