// Stand-in for the app's server (see StandIn): the promo campaigns' applications (sign-up, share, photos).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Campaigns {

	static void routes(StandIn s) {
		s.onLogin("/api/temp_activity/get_application", r -> {
			JSONObject application = application(s, r.user, r.get("tempActivityId"));
			return application == null ? StandIn.fail("0", "您还没有报名") : StandIn.ok(application);
		});
		s.onLogin("/api/temp_activity/sign_up", r -> {
			String[] keys = { "userName", "phone", "address", "babyName" };
			for (String key : keys) {
				if (r.get(key).trim().equals("")) {
					return StandIn.fail("0", "还有选项没填写哦~");
				}
			}
			if (s.find("campaigns", r.get("tempActivityId")) == null) {
				return StandIn.fail("0", "活动不存在");
			}
			if (application(s, r.user, r.get("tempActivityId")) != null) {
				return StandIn.fail("0", "您已经报过名了");
			}
			JSONObject application = new JSONObject(true);
			application.put("id", s.newId());
			for (String key : keys) {
				application.put(key, r.get(key));
			}
			application.put("userId", r.user.getString("id"));
			application.put("tempActivityId", r.get("tempActivityId"));
			application.put("shares", 0);
			application.put("photos", new JSONArray());
			s.table("applications").add(application);
			return StandIn.ok(application);
		});
		s.onLogin("/api/temp_activity/share_register", r -> {
			JSONObject application = mine(s, r, "registerId");
			if (application == null) {
				return StandIn.fail("0", "报名信息不存在");
			}
			application.put("shares", application.getIntValue("shares") + 1);
			return StandIn.ok(null);
		});
		s.onLogin("/api/temp_activity/submit_photos", r -> {
			JSONObject application = mine(s, r, "id");
			if (application == null) {
				return StandIn.fail("0", "报名信息不存在");
			}
			JSONArray photos = new JSONArray();
			for (int i = 0; !r.get("photos[" + i + "].imagePath").equals(""); i++) {
				JSONObject photo = new JSONObject();
				photo.put("imagePath", r.get("photos[" + i + "].imagePath"));
				photos.add(photo);
			}
			if (photos.isEmpty()) {
				return StandIn.fail("0", "还有没有选择图片哦~");
			}
			application.put("photos", photos);
			return StandIn.ok(application);
		});
	}

	/** The user's application to the campaign, or null. */
	static JSONObject application(StandIn s, JSONObject user, String campaignId) {
		synchronized (s.table("applications")) {
			for (JSONObject a : s.table("applications")) {
				if (a.getString("userId").equals(user.getString("id")) && a.getString("tempActivityId").equals(campaignId)) {
					return a;
				}
			}
		}
		return null;
	}

	/** The application whose id the parameter gives, if it is the logged-in user's. */
	private static JSONObject mine(StandIn s, StandIn.Request r, String param) {
		JSONObject application = s.find("applications", r.get(param));
		return application != null && application.getString("userId").equals(r.user.getString("id")) ? application : null;
	}
}
