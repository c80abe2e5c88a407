/*
 * Handles JPush broadcasts, but only while push is enabled in the app's preferences. Each call
 * clears four static fields, then printBundle builds a log dump of the extras and parses the extra
 * JSON into those fields. When a notification is opened, the fields are passed to MainActivity.
 * The other actions are only logged, so printBundle must run before the action branch.
 */
package com.evnovik.opera.jpush;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evnovik.opera.act.MainActivity;
import com.evnovik.opera.utils.PreferenceUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
@SuppressLint("NewApi")
public class JpushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * The fields are static but reset at the start of each onReceive, so they only carry values
	 * from printBundle to the launch in the same broadcast.
	 */
	private static int type = 0;
	private static int dataid = 0;
    private static  String title="";
    private static  String wapurl="";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(!PreferenceUtil.getPreferenceUtil().getPushOpen()){
			return ;
		}
		// Without this reset, an opened notification with no extra JSON would reuse the previous
		// push's target.
		type=0;
		dataid=0;
		title="";
		wapurl="";
		Bundle bundle = intent.getExtras();
		try {
			// A non-numeric type or dataid makes parseInt throw outside the JSONException catch.
			// It lands here, and fields parsed before it keep their values.
			Log.e("pushjson",printBundle(bundle));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收Registration Id : "
					+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Intent i = new Intent(context, MainActivity.class);
			i.putExtra("type", type);
			i.putExtra("dataid", dataid);
			i.putExtra("title", title);
			i.putExtra("wapurl", wapurl);
		
			// NEW_TASK is required because this starts an activity from a receiver context rather
			// than from an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据，并从额外JSON中取出 type、dataid、title、wapurl
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id and connection state are stored as int and boolean, so they are
			// read with typed getters. Every other key is read as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra string is skipped and does not appear in the log text.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(
							bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						
						String myKey = it.next();

						if("type".equals(myKey)){
							// The values are read as strings and then converted. For example,
							// {"type":"3","dataid":"12"} gives type 3 and dataid 12, and a JSON
							// number such as 3 also reads as "3".
							type=Integer.parseInt(json.optString(myKey));
						}
						if("dataid".equals(myKey)){
							dataid=Integer.parseInt(json.optString(myKey));
						}
						if("title".equals(myKey)){
							title=json.optString(myKey);
						}
						if("wapurl".equals(myKey)){
							wapurl=json.optString(myKey);
						}
						
					}
					Log.e(TAG, "type=="+type+"dataid=="+dataid+"title=="+title);
				} catch (JSONException e) {
					Log.e(TAG, "得到额外JSON消息错误");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 自定义消息暂不处理
	private void  processCustomMessage(Context context, Bundle bundle) {

	}
	
	public class PushEntity{
		private int type;
		private int dataid;
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getDataid() {
			return dataid;
		}
		public void setDataid(int dataid) {
			this.dataid = dataid;
		}
		
	}
}
