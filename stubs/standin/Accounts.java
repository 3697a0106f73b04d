// Stand-in for the app's server (see StandIn): accounts (login, register, password, profile) and image upload with its token.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Accounts {

	static void routes(StandIn s) {
		s.on("/api/user/register", r -> {
			if (r.get("tel").equals("") || r.get("psw").equals("")) {
				return StandIn.fail("0", "手机号码和密码不可为空");
			}
			synchronized (s.table("users")) {
				if (byTel(s, r.get("tel")) != null) {
					return StandIn.fail("0", "该手机号码已注册");
				}
				JSONObject user = new JSONObject(true);
				user.put("id", s.newId());
				user.put("tel", r.get("tel"));
				user.put("psw", r.get("psw"));
				user.put("name", r.get("tel"));
				user.put("avatar", "");
				user.put("gender", "");
				user.put("userType", "PARENTS");
				s.table("users").add(user);
				s.login(r, user);
				return StandIn.ok(Home.user(s, user, user));
			}
		});
		s.on("/api/user/login", r -> {
			JSONObject user = byTel(s, r.get("tel"));
			if (user == null) {
				return StandIn.fail("0", "该手机号码未注册");
			}
			if (!user.getString("psw").equals(r.get("psw"))) {
				return StandIn.fail("0", "密码错误");
			}
			s.login(r, user);
			return StandIn.ok(Home.user(s, user, user));
		});
		// 第三方登录: 同一平台的同一 uid 是同一个用户, 第一次登录时建立
		s.on("/api/user/sso_login", r -> {
			if (r.get("uid").equals("") || r.get("clientType").equals("")) {
				return StandIn.fail("0", "第三方账号无效");
			}
			JSONObject user;
			synchronized (s.table("users")) {
				user = null;
				for (JSONObject u : s.table("users")) {
					if (r.get("uid").equals(u.getString("ssoUid")) && r.get("clientType").equals(u.getString("clientType"))) {
						user = u;
					}
				}
				if (user == null) {
					user = new JSONObject(true);
					user.put("id", s.newId());
					user.put("ssoUid", r.get("uid"));
					user.put("clientType", r.get("clientType"));
					user.put("name", r.get("name"));
					user.put("avatar", r.get("avatar"));
					user.put("gender", r.get("gender"));
					user.put("userType", "PARENTS");
					s.table("users").add(user);
				}
			}
			s.login(r, user);
			return StandIn.ok(Home.user(s, user, user));
		});
		s.on("/api/user/update_psw", r -> {
			JSONObject user = byTel(s, r.get("tel"));
			if (user == null) {
				return StandIn.fail("0", "该手机号码未注册");
			}
			if (r.get("newPsw").equals("")) {
				return StandIn.fail("0", "密码不可为空");
			}
			user.put("psw", r.get("newPsw"));
			return StandIn.ok(null);
		});
		// 只改请求里带的字段
		s.onLogin("/api/user/update", r -> {
			for (String key : new String[] { "name", "gender", "avatar", "address" }) {
				if (r.params.containsKey(key)) {
					r.user.put(key, r.get(key));
				}
			}
			return StandIn.ok(Home.user(s, r.user, r.user));
		});
		s.onLogin("/api/file/img_upload_token", r -> {
			JSONObject token = new JSONObject(true);
			token.put("id", UUID.randomUUID().toString());
			token.put("userId", r.user.getString("id"));
			s.table("upload_tokens").add(token);
			return StandIn.ok(token.getString("id"));
		});
		// 七牛上传 (multipart: token, key, file); 没有 key 时以内容的 hash 为 key; 文件以 "/<key>" 取回.
		// 无效的 token 没有回答 (404, 七牛为 401): 客户端都走 onFailure
		s.on("/", r -> {
			Map<String, byte[]> parts = multipart(r);
			if (parts.get("file") == null || parts.get("token") == null
					|| s.find("upload_tokens", new String(parts.get("token"), StandardCharsets.UTF_8)) == null) {
				return null;
			}
			byte[] file = parts.get("file");
			// The hash is the 40-digit hex SHA-1 of the bytes. Qiniu's hash is its etag, a
			// URL-safe Base64 string, so the default key differs from Qiniu's as well.
			String hash = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(file)));
			String key = parts.get("key") == null ? hash : new String(parts.get("key"), StandardCharsets.UTF_8);
			s.on("/" + key, get -> file);
			JSONObject answer = new JSONObject(true);
			answer.put("key", key);
			answer.put("hash", hash);
			return answer;
		});
	}

	static JSONObject byTel(StandIn s, String tel) {
		synchronized (s.table("users")) {
			for (JSONObject user : s.table("users")) {
				if (tel.equals(user.getString("tel"))) {
					return user;
				}
			}
		}
		return null;
	}

	/** The parts of a multipart/form-data body by name. */
	static Map<String, byte[]> multipart(StandIn.Request r) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = r.headers.containsKey("Content-Type") ? r.headers.get("Content-Type").get(0) : "";
		if (!type.contains("boundary=")) {
			return parts;
		}
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head || !part.endsWith("\r\n")) {
				continue;
			}
			String content = part.substring(head + 4, part.length() - 2);
			parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}
}
