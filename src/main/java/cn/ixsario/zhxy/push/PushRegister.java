/*
 * Registers the device with the push SDK and stores the token it returns. It also installs a
 * handler that turns each custom message into a toast and, when the message carries extras, a
 * custom-layout notification. Custom-message callbacks are moved onto the main looper before any
 * UI work. Tapping the notification sends a broadcast to PushReceiver carrying the message's
 * returnType and ids values. onAppStart and getDeviceToken pass straight through to the SDK's
 * PushAgent.
 */
package cn.ixsario.zhxy.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.broadcastReceiver.PushReceiver;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 推送注册
 */

public class PushRegister {
	
	public static void register(Application application) {
		// Declared final so the registration thread below can capture it.
		final PushAgent mPushAgent = PushAgent.getInstance(application);
		UmengMessageHandler messageHandler = new UmengMessageHandler(){
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// Posting to the main looper lets the Toast and notification work whatever thread
				// delivered the message.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						showNotification(context,msg);
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
					}
				});
			}
		};
		mPushAgent.setMessageHandler(messageHandler);

		// Registration runs on a new background thread, so this method returns without waiting for
		// it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mPushAgent.register(new IUmengRegisterCallback() {
					@Override
					public void onSuccess(String deviceToken) {
						// Saved under "device_token"; a failed registration saves nothing and
						// keeps any earlier value.
						SPManager.saveString("device_token",deviceToken);
					}

					@Override
					public void onFailure(String s, String s1) {
					}
				});
			}
		}).start();
	}

	public static void onAppStart(Context context) {
		PushAgent.getInstance(context).onAppStart();
	}

	public static String getDeviceToken(Context context) {
		// Asks the SDK, not the value SPManager stored.
		return PushAgent.getInstance(context).getRegistrationId();
	}

	
	private static void showNotification(Context context, UMessage msg) {
		// Messages without extras produce no notification, though the toast is still shown.
		if(msg.extra != null){
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The builder only sets auto-cancel; the icon, sound, vibration, ticker and views are
			// set on the Notification fields afterwards.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setAutoCancel(true);
			Notification mNotification = mBuilder.build();
			//设置通知图标
			mNotification.icon = R.mipmap.ic_launcher;
			//设置通知提示声音
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			//设置震动
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			//设置状态栏上的提示消息
			mNotification.tickerText = msg.ticker;
			//自定义的通知栏的消息启动动作
			Intent myIntent = new Intent(context, PushReceiver.class);
			Log.e(context.getClass().getName(), "要传的值" + msg.extra.get("returnType") + "--" + msg.extra.get("ids"));
			// A missing key puts a null extra.
			myIntent.putExtra("returnType", msg.extra.get("returnType"));
			myIntent.putExtra("ids", msg.extra.get("ids"));
			// Request code 0 and the same target make these PendingIntents match, so
			// FLAG_UPDATE_CURRENT replaces the extras with the newest message's values.
			PendingIntent contentIntent = PendingIntent.getBroadcast(context,0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.contentIntent = contentIntent;

			// The custom layout shows the app icon, the message title and the message text.
			RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.activity_umeng_push);
			//使用默认样式的时候，这个也需要设置 所以一般默认图标就是app的logo
			mRemoteViews.setImageViewResource(R.id.notification_large_icon, R.mipmap.ic_launcher);
			//这只要更新remoteviews即可
			mRemoteViews.setTextViewText(R.id.push_title, msg.title);
			mRemoteViews.setTextViewText(R.id.push_content, msg.text);
			mNotification.contentView = mRemoteViews;
			// Plain assignment replaces any flags already set and leaves only auto-cancel.
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			//发送通知 id需要在应用内唯一，如果重复的话，前面的消息会被后面的覆盖
			mNotificationManager.notify(0, mNotification);
		}
	}
}
