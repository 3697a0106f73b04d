// Stand-in for the app's server (see StandIn): the home tabs' endpoints, and the rows that every list answers with.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Home {

	static final int PAGE = 5;

	static void routes(StandIn s) {
		s.on("/api/activity/hot_activities", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : inCity(s, r.get("city"))) {
				rows.add(event(s, a, r.user));
			}
			rows.sort(Comparator.comparingInt((JSONObject a) -> s.find("activities", a.getString("id")).getIntValue("hot")).reversed());
			return StandIn.ok(StandIn.page(rows, r, PAGE));
		});
		s.on("/api/activity/nearby_activities", r -> {
			String[] gps = r.get("gps").split(",");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : inCity(s, r.get("city"))) {
				JSONObject row = event(s, a, r.user);
				row.put("distance", String.valueOf(distance(gps, a.getString("gps").split(","))));
				rows.add(row);
			}
			rows.sort(Comparator.comparingDouble((JSONObject a) -> a.getDoubleValue("distance")));
			return StandIn.ok(StandIn.page(rows, r, PAGE));
		});
		s.on("/api/temp_activity/list", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : s.table("campaigns")) {
				rows.add(pick(c, "id", "title", "cover", "description", "activitySpecialId"));
			}
			return StandIn.ok(rows);
		});
		s.on("/api/activity_special/list", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject t : s.table("topics")) {
				if (t.getString("city").equals(r.get("city"))) {
					rows.add(pick(t, "id", "name", "cover", "description"));
				}
			}
			return StandIn.ok(rows);
		});
		s.on("/api/user/get", r -> {
			JSONObject user = s.find("users", r.get("id"));
			return user == null ? StandIn.fail("0", "用户不存在") : StandIn.ok(user(s, user, r.user));
		});
		s.on("/api/user/logout", r -> {
			s.logout(r);
			return StandIn.ok(null);
		});
	}

	static List<JSONObject> inCity(StandIn s, String city) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : s.table("activities")) {
			if (city.equals("") || city.equals(a.getString("city"))) {
				list.add(a);
			}
		}
		return list;
	}

	/** Kilometres between two "lat,lng" points. */
	static double distance(String[] from, String[] to) {
		double lat1 = Math.toRadians(Double.parseDouble(from[0])), lat2 = Math.toRadians(Double.parseDouble(to[0]));
		double dLng = Math.toRadians(Double.parseDouble(to[1]) - Double.parseDouble(from[1]));
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
	}

	static JSONObject pick(JSONObject from, String... keys) {
		JSONObject to = new JSONObject(true);
		for (String key : keys) {
			to.put(key, from.get(key));
		}
		return to;
	}

	/** Whether the table holds a record with these two values (e.g. collects: userId, activityId). */
	static boolean has(StandIn s, String table, String key1, String value1, String key2, String value2) {
		synchronized (s.table(table)) {
			for (JSONObject record : s.table(table)) {
				if (value1.equals(record.getString(key1)) && value2.equals(record.getString(key2))) {
					return true;
				}
			}
		}
		return false;
	}

	static int count(StandIn s, String table, String key, String value) {
		int n = 0;
		synchronized (s.table(table)) {
			for (JSONObject record : s.table(table)) {
				if (value.equals(record.getString(key))) {
					n++;
				}
			}
		}
		return n;
	}

	/** An activity as the app's lists read it, for the logged-in user (or null). */
	static JSONObject event(StandIn s, JSONObject a, JSONObject user) {
		JSONObject row = new JSONObject(true);
		row.putAll(a);
		row.remove("hot");
		row.remove("ticketTypes");
		row.remove("albums");
		String uid = user == null ? "" : user.getString("id");
		row.put("favoriteCount", String.valueOf(a.getIntValue("favoriteCount") + count(s, "collects", "activityId", a.getString("id"))));
		row.put("collected", has(s, "collects", "userId", uid, "activityId", a.getString("id")) ? "1" : "0");
		row.put("signedUp", has(s, "signups", "userId", uid, "activityId", a.getString("id")) ? "1" : "0");
		JSONObject merchant = s.find("users", a.getString("createUser"));
		JSONObject createUser = pick(merchant, "id", "name", "avatar");
		createUser.put("followed", has(s, "follows", "userId", uid, "followId", merchant.getString("id")) ? "1" : "0");
		row.put("createUser", createUser);
		return row;
	}

	/** A user as user/get answers it (no password), with whether the logged-in user follows them. */
	static JSONObject user(StandIn s, JSONObject u, JSONObject me) {
		JSONObject row = new JSONObject(true);
		row.putAll(u);
		row.remove("psw");
		row.put("followed", me != null && has(s, "follows", "userId", me.getString("id"), "followId", u.getString("id")) ? "1" : "0");
		return row;
	}
}
