// Stand-in for the app's server (see StandIn): activity detail, collect, comments, albums, topics, search and cities.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Activities {

	/** The age filter of activity/search: index 1..3 gives {min, max}. */
	static final int[][] AGES = { {}, { 0, 3 }, { 4, 6 }, { 7, 12 } };

	static void routes(StandIn s) {
		s.on("/api/activity/simple_get", r -> {
			JSONObject a = s.find("activities", r.get("id"));
			return a == null ? StandIn.fail("0", "活动不存在") : StandIn.ok(Home.event(s, a, r.user));
		});
		s.onLogin("/api/activity/collect", r -> {
			if (s.find("activities", r.get("activityId")) == null) {
				return StandIn.fail("0", "活动不存在");
			}
			synchronized (s.table("collects")) {
				if (!Home.has(s, "collects", "userId", r.user.getString("id"), "activityId", r.get("activityId"))) {
					JSONObject collect = new JSONObject(true);
					collect.put("userId", r.user.getString("id"));
					collect.put("activityId", r.get("activityId"));
					s.table("collects").add(collect);
				}
			}
			return StandIn.ok(null);
		});
		s.onLogin("/api/activity/uncollect", r -> {
			s.table("collects").removeIf(c -> c.getString("userId").equals(r.user.getString("id")) && c.getString("activityId").equals(r.get("activityId")));
			return StandIn.ok(null);
		});
		// 评论按 resId 存放: 活动和作品的评论共用, 新的在前
		s.on("/api/resource/v2/comments", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			synchronized (s.table("comments")) {
				for (JSONObject c : s.table("comments")) {
					if (c.getString("resId").equals(r.get("resId"))) {
						rows.add(0, comment(s, c));
					}
				}
			}
			return StandIn.ok(StandIn.page(rows, r, 10));
		});
		s.onLogin("/api/resource/comment", r -> {
			if (r.get("content").trim().equals("")) {
				return StandIn.fail("0", "亲，评论内容不可为空");
			}
			if (!r.get("refId").equals("") && s.find("comments", r.get("refId")) == null) {
				return StandIn.fail("0", "回复的评论不存在");
			}
			JSONObject c = new JSONObject(true);
			c.put("id", s.newId());
			c.put("resId", r.get("resId"));
			c.put("content", r.get("content"));
			c.put("refId", r.get("refId"));
			c.put("userId", r.user.getString("id"));
			c.put("createTime", System.currentTimeMillis());
			s.table("comments").add(c);
			return StandIn.ok(comment(s, c));
		});
		s.on("/api/activity/activity_albums", r -> {
			JSONObject a = s.find("activities", r.get("activityId"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject album : albums(a)) {
				JSONObject row = Home.pick(album, "id", "name", "createTime", "cover");
				row.put("activityId", a.getString("id"));
				row.put("createBy", a.getString("createUser"));
				rows.add(row);
			}
			return StandIn.ok(rows);
		});
		s.on("/api/activity/album_photos", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : s.table("activities")) {
				for (JSONObject album : albums(a)) {
					if (album.getString("id").equals(r.get("albumId"))) {
						for (JSONObject photo : album.getJSONArray("photos").toJavaList(JSONObject.class)) {
							JSONObject row = Home.pick(photo, "id", "imgPath", "createTime");
							row.put("albumId", album.getString("id"));
							rows.add(row);
						}
					}
				}
			}
			return StandIn.ok(rows);
		});
		// 专题的活动: data 是一页活动, 总页数 totalPages 在外层
		s.on("/api/activity_special/activities", r -> {
			JSONObject page = StandIn.page(topic(s, r, null), r, Home.PAGE);
			JSONObject answer = StandIn.ok(page.get("rows"));
			answer.put("totalPages", page.get("totalPages"));
			return answer;
		});
		// city 是城市, 或地区 (江浙沪, 珠三角: seed 的 regions)
		s.on("/api/activity_special/activities_by_city", r -> {
			JSONArray region = s.seed.getJSONObject("regions").getJSONArray(r.get("city"));
			return StandIn.ok(topic(s, r, region == null ? Arrays.asList(r.get("city")) : region.toJavaList(String.class)));
		});
		// 热门关键词: 活动的标签, 按活动热度之和排
		s.on("/api/activity/hot_keywords", r -> {
			Map<String, Integer> hot = new LinkedHashMap<String, Integer>();
			for (JSONObject a : s.table("activities")) {
				for (String tag : a.getString("tags").split(",")) {
					hot.merge(tag, a.getIntValue("hot"), Integer::sum);
				}
			}
			List<String> keywords = new ArrayList<String>(hot.keySet());
			keywords.sort(Comparator.comparingInt((String tag) -> hot.get(tag)).reversed());
			return StandIn.ok(keywords);
		});
		s.on("/api/activity/search", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : Home.inCity(s, r.get("city"))) {
				if (matches(a, r.get("q"), r.get("tags"), r.get("age"))) {
					rows.add(a);
				}
			}
			rows.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("hot")).reversed());
			JSONObject page = StandIn.page(rows, r, Home.PAGE);
			List<JSONObject> events = new ArrayList<JSONObject>();
			for (Object a : page.getJSONArray("rows")) {
				events.add(Home.event(s, (JSONObject) a, r.user));
			}
			page.put("rows", events);
			return StandIn.ok(page);
		});
		s.on("/api/activity/cities", r -> StandIn.ok(s.seed.getJSONArray("cities")));
	}

	/** A comment as the app's comment lists read it; a reply carries what it replies to. */
	static JSONObject comment(StandIn s, JSONObject c) {
		JSONObject row = Home.pick(c, "id", "content", "refId", "resId", "createTime");
		JSONObject user = s.find("users", c.getString("userId"));
		JSONObject createUser = new JSONObject(true);
		createUser.put("name", user.getString("name"));
		createUser.put("userAvatar", user.getString("avatar"));
		row.put("createUser", createUser);
		JSONObject ref = c.getString("refId").equals("") ? null : s.find("comments", c.getString("refId"));
		if (ref != null) {
			row.put("refContent", ref.getString("content"));
			row.put("dirtyContent", "回复" + s.find("users", ref.getString("userId")).getString("name") + "：" + c.getString("content"));
		}
		return row;
	}

	static List<JSONObject> albums(JSONObject a) {
		return a == null || a.getJSONArray("albums") == null ? new ArrayList<JSONObject>() : a.getJSONArray("albums").toJavaList(JSONObject.class);
	}

	/** The activities of the topic r.get("id"), in the given cities (all when null). */
	static List<JSONObject> topic(StandIn s, StandIn.Request r, List<String> cities) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONObject topic = s.find("topics", r.get("id"));
		if (topic != null) {
			for (String id : topic.getJSONArray("activities").toJavaList(String.class)) {
				JSONObject a = s.find("activities", id);
				if (cities == null || cities.contains(a.getString("city"))) {
					rows.add(Home.event(s, a, r.user));
				}
			}
		}
		return rows;
	}

	/** Keyword in the name, description, tags or address; the tag among its tags; an age range that meets the chosen one. */
	static boolean matches(JSONObject a, String q, String tag, String age) {
		String text = a.getString("name") + a.getString("description") + a.getString("tags") + a.getString("addressDetail");
		if (!q.equals("") && !text.contains(q)) {
			return false;
		}
		if (!tag.equals("") && !Arrays.asList(a.getString("tags").split(",")).contains(tag)) {
			return false;
		}
		if (!age.equals("") && a.getIntValue("ageRange") != 0) {
			int[] range = AGES[Integer.parseInt(age)];
			return a.getIntValue("minAge") <= range[1] && a.getIntValue("maxAge") >= range[0];
		}
		return true;
	}
}
