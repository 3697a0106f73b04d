// Stand-in for the embedded SDK's server (see StandIn): the config and the campaigns it is given at its start (seed "sdk"), and the tracking posts it keeps.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * seed.json "sdk": {ak, config: {e, ss, lbs, sy}, marketing: [{k, ak, iu, wu, e}]}; a test may change it on
 * the StandIn (s.seed.getJSONObject("sdk")) before the app asks. Tracking posts arrive in table "tracking".
 */
class Sdk {

	static void routes(StandIn s) {
		s.on("/config/v2", r -> answer(s, r.get("ak"), s.seed.getJSONObject("sdk").getJSONObject("config")));
		s.on("/marketing/v2", r -> answer(s, r.get("ak"), s.seed.getJSONObject("sdk").getJSONArray("marketing")));
		s.on("/tracking/v2", r -> {
			JSONObject post = JSON.parseObject(new String(r.body, "UTF-8"));
			s.table("tracking").add(post);
			return answer(s, post.getString("ak"), null);
		});
		// a campaign's image (iu): a plain placeholder of one colour
		s.on("/marketing/v2/image", r -> StandIn.picture(0xE65100));
	}

	/** The SDK's envelope {status, msg, data}: status "0" for the app key the stand-in knows. */
	private static JSONObject answer(StandIn s, String ak, Object data) {
		JSONObject answer = new JSONObject(true);
		boolean known = s.seed.getJSONObject("sdk").getString("ak").equals(ak);
		answer.put("status", known ? "0" : "1");
		answer.put("msg", known ? "" : "unknown app key");
		answer.put("data", known ? data : null);
		return answer;
	}
}
