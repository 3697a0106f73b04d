// Stand-in for the embedded SDK's server (see StandIn): the config and the campaigns it is given at its start (seed "sdk"), and the tracking posts it keeps.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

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
		s.on("/marketing/v2/image", r -> {
			BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(new Color(0xE65100));
			g.fillRect(0, 0, 64, 32);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		});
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
