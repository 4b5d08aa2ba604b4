/*
 * Uploads one picture file to Qiniu storage, reads its size back, records it on the app server,
 * and after the batch is done opens the package detail page. The constructor sets the static batch
 * size and resets the static counter, so it must run once per batch before the updown calls. Each
 * updown chains three asynchronous steps: the Qiniu put, a Volley GET of the stored image's info,
 * and a POST to updownAddress. Each accepted POST raises the counter, and the reply that makes it
 * equal the batch size finishes the batch. Every failure branch closes the dialog.
 */
package com.midero.hotimage.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.Data;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.midero.hotimage.activity.PacketDetailActivity;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.updowm.TestPicActivity;
import com.midero.hotimage.widget.ProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QianNiuUpdown {
	/**
	 * Number of uploads in the current batch. The field is static and shared by all calls, even
	 * though the constructor writes it through this.
	 */
	static int size;

	public QianNiuUpdown(int size) {
		this.size = size;
		flag = 0;
	}

	/**
	 * Count of server records accepted so far in the batch. It is reset by the constructor and
	 * again after the last record.
	 */
	static int flag = 0;

	/**
	 * 上传一张照片，全部上传完成后打开表情包详情
	 * 
	 * @param uploadManager
	 * @param filePath
	 * @param dialog
	 * @param context
	 * @param handler
	 */
	public static void updown(UploadManager uploadManager, final String filePath,
			final ProgressDialog dialog, final Context context,
			final Handler handler) {
		String token = ConstantSet.qiNiuToken;
		// The key joins "images/", the user id, the string form of a new Data object, a random
		// double in [0, 100) and the file's extension with its dot. A ".gif" path therefore gives
		// a key ending in ".gif". filePath must contain a dot, or substring(-1) throws.
		final String key = "images/" + ConstantSet.getUserId() + new Data()
				+ Math.random() * 100
				+ filePath.substring(filePath.lastIndexOf("."));
		final Gson gson = new Gson();
		// The handler runs once the put finishes, and no upload options are passed.
		uploadManager.put(filePath, key, token, new UpCompletionHandler() {
			@Override
			public void complete(String retkey, ResponseInfo info, JSONObject res) {
				// Continues only when the returned key equals the key that was sent. Otherwise it
				// closes the dialog and shows a toast.
				if (retkey.equals(key)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
					final String t = sdf.format(new Date());
					// GETs qiNiuAddress + key + "?imageInfo". Its JSON reply is read as a string
					// map so the POST below can take height and width from it.
					JsonObjectRequest rq = new JsonObjectRequest(
							ConstantSet.qiNiuAddress + retkey + "?imageInfo",null, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									final Map<String, String> params = gson.fromJson(response
											.toString(),
											new TypeToken<Map<String, String>>() {
											}.getType());
									StringRequest sq = new StringRequest(Request.Method.POST,
											ConstantSet.updownAddress,
											new Response.Listener<String>() {
												@Override
												public void onResponse(String response) {
													final Map<String, String> map = gson
															.fromJson(
																	response,
																	new TypeToken<Map<String, String>>() {
																	}.getType());
													// Only a code of "200" counts toward the batch. Any
													// other code just closes the dialog.
													if (map.get("code").equals("200")) {
														System.out.println("updow  "
																+ response);
														flag = flag + 1;
														// For example, with size 3 the third accepted reply
														// finishes the batch. Uploads run independently, so
														// the replies may arrive in any order.
														if (flag == size) {
															dialog.closeDialog();
															Toast.makeText(context,
																	"",
																	Toast.LENGTH_LONG)
																	.show();
															Intent intent = new Intent(
																	context,
																	PacketDetailActivity.class);
															// The showtagid from this last reply is the one the
															// package page gets.
															ConstantSet.setShowtagid(map
																	.get("showtagid"));
															// Message 1 makes the caller's handler reset
															// selections; TestPicActivity.mHandler calls clear()
															// for it.
															Message message = Message.obtain(
																			handler, 1);
															message.sendToTarget();
															ConstantSet.setShowtag_name(MyApplication.getAppString());
															context.startActivity(intent);
															// Reset here so a later batch counts from zero even
															// before a new constructor call. The cast on the
															// next line requires context to be a
															// TestPicActivity.
															flag = 0;
															((TestPicActivity)context).finish();
														}
													} else {
														dialog.closeDialog();
													}
												}
											}, new Response.ErrorListener() {
												@Override
												public void onErrorResponse(
														VolleyError error) {
													dialog.closeDialog();
													Toast.makeText(context, "\ufffd\u03f4\ufffd\u02a7\ufffd\ufffd",
															Toast.LENGTH_LONG).show();
												}
											}) {
										@Override
										protected Map<String, String> getParams() {
											Map<String, String> map = new HashMap<String, String>();
											map.put("act", "upQiniu");
											map.put("user_id", ConstantSet
													.getUserId());
											map.put("showtag_name",
													MyApplication.getAppString());
											map.put("emoji_name", key );
											map.put("emoji_time", t);
											// The file size in bytes picks the thumbnail scale,
											// with smaller files keeping a larger percentage.
											long sizes = new File(filePath).length();
											String sufix = filePath
													.substring(filePath
															.lastIndexOf(".") + 1);
											// Only "GIF" and "gif" take this branch, so ".Gif"
											// does not. For example, a 300 KB gif gets !70p and a
											// 1024 KB gif gets !50p. From 2048 KB up no branch
											// matches and emoji_thumname is not sent.
											if (sufix.equals("GIF") || sufix.equals("gif")) {
												if ((sizes > 1024 * 1024) && sizes < 2048 * 1024) {
													map.put("emoji_thumname", key
															+ "?imageMogr2/thumbnail/!40p");
												} else if ((sizes > 512 * 1024)
														&& (sizes <= 1024 * 1024)) {
													map.put("emoji_thumname", key
															+ "?imageMogr2/thumbnail/!50p");
												} else if ((sizes > 100 * 1024)
														&& (sizes <= 512 * 1024)) {
													map.put("emoji_thumname", key
															+ "?imageMogr2/thumbnail/!70p");
												} else if (sizes <= 100 * 1024) {
													map.put("emoji_thumname", key
															+ "?imageMogr2/thumbnail/!90p");
												}
											} else {
												// Other types are scaled harder. A 700 KB jpg gets
												// !20p and a 40 KB one gets !60p, and from 2048 KB
												// up no thumbnail name is sent.
												if ((sizes > 1024 * 1024)
														&& sizes < 2048 * 1024) {
													map.put("emoji_thumname", key
															+ "?imageMogr2/thumbnail/!10p");
												} else if ((sizes > 512 * 1024)
														&& (sizes <= 1024 * 1024)) {
													map.put("emoji_thumname", key
															+ "?imageMogr2/thumbnail/!20p");
												} else if ((sizes > 100 * 1024)
														&& (sizes <= 512 * 1024)) {
													map.put("emoji_thumname", key
															+ "?imageMogr2/thumbnail/!30p");
												} else if ((sizes > 50 * 1024)
														&& (sizes <= 100 * 1024)) {
													map.put("emoji_thumname", key
															+ "?imageMogr2/thumbnail/!50p");
												} else if (sizes <= 50 * 1024) {
													map.put("emoji_thumname", key
															+ "?imageMogr2/thumbnail/!60p");
												}
											}
											// 宽高取自七牛返回的图片信息
											map.put("emoji_height",params.get("height"));
											map.put("emoji_width", params.get("width"));
											// Thumbnail size is 80% of the original, truncated: a
											// height of 250 gives 200 and a width of 333 gives
											// 266.
											map.put("emoji_thumheight",""+ (int) (Double.parseDouble(params.get("height"))* 0.8));
											map.put("emoji_thumwidth",""+ (int) (Double.parseDouble(params.get("width"))* 0.8));
											return map;
										}
									};
									// Queued on the app's shared Volley queue, like the GET above.
									MyApplication.getRq().add(sq);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									dialog.closeDialog();
									Toast.makeText(context, "", Toast.LENGTH_LONG)
											.show();
								}
							});
					MyApplication.getRq().add(rq);
				} else {
					dialog.closeDialog();
					Toast.makeText(context, "", Toast.LENGTH_LONG).show();
				}
			}
		}, null);
	}
}
