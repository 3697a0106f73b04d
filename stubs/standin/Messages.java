// Stand-in for the app's server (see StandIn): replies to my comments, system notices and private chat.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Messages {

	static void routes(StandIn s) {
		// 别人对我的评论的回复 (评论在 Activities 的 "comments" 表), 新的在前; 作者字段是平的
		s.onLogin("/api/user/my_replies", r -> {
			String me = r.user.getString("id");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			synchronized (s.table("comments")) {
				for (JSONObject c : s.table("comments")) {
					JSONObject ref = c.getString("refId").equals("") ? null : s.find("comments", c.getString("refId"));
					if (ref != null && me.equals(ref.getString("userId")) && !me.equals(c.getString("userId"))) {
						JSONObject row = Activities.comment(s, c);
						JSONObject author = (JSONObject) row.remove("createUser");
						row.put("userName", author.getString("name"));
						row.put("userAvatar", author.getString("userAvatar"));
						rows.add(0, row);
					}
				}
			}
			return StandIn.ok(StandIn.page(rows, r, 10));
		});
		s.onLogin("/api/user/notices", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject n : s.table("notices")) {
				if (n.getString("userId") == null || n.getString("userId").equals(r.user.getString("id"))) {
					JSONObject row = Home.pick(n, "id", "content", "createTime");
					row.put("userName", "系统通知");
					rows.add(row);
				}
			}
			rows.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
			return StandIn.ok(StandIn.page(rows, r, 10));
		});
		s.onLogin("/api/chat/send", r -> {
			if (r.get("message").trim().equals("")) {
				return StandIn.fail("0", "亲，回复不可为空");
			}
			if (s.find("users", r.get("who")) == null) {
				return StandIn.fail("0", "用户不存在");
			}
			JSONObject chat = new JSONObject(true);
			chat.put("chatId", s.newId());
			chat.put("fromUserId", r.user.getString("id"));
			chat.put("toUserId", r.get("who"));
			chat.put("message", r.get("message"));
			chat.put("createTime", System.currentTimeMillis());
			s.table("chats").add(chat);
			return StandIn.ok(null);
		});
		// 两人之间的私信, 新的在前 (app 把每行插到最前面)
		s.onLogin("/api/chat/chats", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject chat : between(s, r.user.getString("id"), r.get("who"))) {
				JSONObject from = s.find("users", chat.getString("fromUserId"));
				JSONObject row = Home.pick(chat, "chatId", "fromUserId", "createTime", "message");
				row.put("fromUserName", from.getString("name"));
				row.put("fromUserAvatar", from.getString("avatar"));
				rows.add(0, row);
			}
			return StandIn.ok(StandIn.page(rows, r, 10));
		});
		// 联系人: 和我有私信往来的人, 最近的在前, description 为最后一条
		s.onLogin("/api/chat/contacts", r -> {
			String me = r.user.getString("id");
			Map<String, String> last = new LinkedHashMap<String, String>();
			for (JSONObject chat : between(s, me, null)) {
				String other = me.equals(chat.getString("fromUserId")) ? chat.getString("toUserId") : chat.getString("fromUserId");
				last.remove(other);
				last.put(other, chat.getString("message"));
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Map.Entry<String, String> contact : last.entrySet()) {
				JSONObject row = Home.pick(s.find("users", contact.getKey()), "id", "name", "avatar");
				row.put("description", contact.getValue());
				rows.add(0, row);
			}
			return StandIn.ok(rows);
		});
	}

	/** The chats of a user with another (or with anyone, when other is null), oldest first. */
	static List<JSONObject> between(StandIn s, String me, String other) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		synchronized (s.table("chats")) {
			for (JSONObject chat : s.table("chats")) {
				String from = chat.getString("fromUserId"), to = chat.getString("toUserId");
				if ((me.equals(from) && (other == null || other.equals(to))) || (me.equals(to) && (other == null || other.equals(from)))) {
					list.add(chat);
				}
			}
		}
		return list;
	}
}
