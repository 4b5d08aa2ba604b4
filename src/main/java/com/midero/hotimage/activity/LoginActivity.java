/*
 * Logs the user in through ShareSDK with QQ, WeChat or Weibo, then registers that user with the
 * backend. A button tap asks the chosen platform for its user. onComplete copies the platform's
 * user record into a User and posts it. On code "200" it stores the user, the returned id and the
 * screen size in ConstantSet, then opens HomeActivity and closes itself. Errors show a toast, and
 * a cancelled login leaves the screen as it is.
 */
package com.midero.hotimage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midero.hotimage.R;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.domain.User;
import com.midero.hotimage.utils.ConstantSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Signs in through a ShareSDK platform (QQ, WeChat, Weibo), registers the user with the backend,
 * keeps the user in ConstantSet and opens the home screen.
 */
public class LoginActivity extends Activity implements PlatformActionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		login(R.id.login_qq, "QQ");
		login(R.id.login_weixin, "Wechat");
		login(R.id.login_weibo, "SinaWeibo");
	}

	private void login(int buttonId, final String platformName) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Platform platform = ShareSDK.getPlatform(platformName);
				platform.setPlatformActionListener(LoginActivity.this);
				// Fetches the user's profile; the outcome comes back to this activity's
				// onComplete, onError or onCancel.
				platform.showUser(null);
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		PlatformDb db = platform.getDb();
		final User user = new User();
		user.setUser_nickname(db.getUserName());
		// 性别: "0" 男, "1" 女, "2" 未知
		String gender = db.getUserGender();
		// Example: "m" gives "0", "f" gives "1", and any other value, null included, gives "2".
		user.setUser_gender("m".equals(gender) ? "0" : "f".equals(gender) ? "1" : "2");
		user.setUser_profileimage(db.getUserIcon());
		user.setIswhere(platform.getName());
		user.setFrom_id(db.getUserId());
		// Local time of this login, sent to the backend as user_date.
		user.setUser_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		StringRequest rq = new StringRequest(Request.Method.POST, ConstantSet.addUserAddress, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The answer is read as a flat JSON object of strings, so code and user_id must be
				// plain values.
				Map<String, String> map = new Gson().fromJson(response, new TypeToken<Map<String, String>>() {}.getType());
				// Any other code does nothing: no toast is shown and the user stays on this
				// screen.
				if ("200".equals(map.get("code"))) {
					ConstantSet.setUser(user);
					ConstantSet.setUserId(map.get("user_id"));
					ConstantSet.setIsLogin(1);
					// Screen metrics are recorded only on a successful login.
					DisplayMetrics metrics = getResources().getDisplayMetrics();
					ConstantSet.setScreenWidth(metrics.widthPixels);
					ConstantSet.setScreenDensity(metrics.density);
					startActivity(new Intent(LoginActivity.this, HomeActivity.class));
					// Finished so that Back from the home screen does not return to the login
					// screen.
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(LoginActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Built from the final user captured above, so the body sent matches what is
				// stored on success.
				Map<String, String> map = new HashMap<String, String>();
				map.put("act", "adduser");
				map.put("user_nickname", user.getUser_nickname());
				map.put("user_gender", user.getUser_gender());
				map.put("user_profileimage", user.getUser_profileimage());
				map.put("iswhere", user.getIswhere());
				map.put("from_id", user.getFrom_id());
				map.put("user_date", user.getUser_date());
				return map;
			}
		};
		MyApplication.getRq().add(rq);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
