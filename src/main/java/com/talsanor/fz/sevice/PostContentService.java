/*
 * Publishes a post in two network steps and reports progress through one notification.
 * onStartCommand copies the intent extras into fields and calls postPhoto, which uploads the
 * image, retries when the server answers 200 without a path, and on success hands the returned
 * path to postPhotoWithText. That method builds the JSON body, posts it, and on success may store
 * the chosen template locally. Every outcome is sent as a message code to mHander, which shows,
 * replaces or cancels the notification with id 1060 on the thread that created the service.
 */
package com.talsanor.fz.sevice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import org.json.JSONObject;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.TemplateDBService;
import com.talsanor.fz.easyshare.ShareModelAdapter;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.PostContentReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.ImageResp;
import com.talsanor.fz.vo.template.Template;
import com.talsanor.fz.vo.user63.PhotoWall63;

/**
 * 发布图片和文字内容的服务.
 */
public class PostContentService extends Service {
	/**
	 * Set to the service itself in onCreate; used later by the template database helper inside the
	 * request callback.
	 */
	private Context context;
	private NotificationManager notificationManager;
	private Notification notification;
	/** 发布的标签. */
	private String tag = "";
	/** 发布内容. */
	private String content;
	/** 发布类型. */
	private int type;
	/**
	 * Spliced verbatim into the JSON body after the content entry, so it must hold one or more
	 * "key":value pairs without braces for the body to form one JSON object.
	 */
	private String locationJson;
	/** 图片实体. */
	private PhotoWall63 path;
	/** 选择的模板. */
	private Template useTemplate;
	private int mStartMode;
	/** 重新发布的次数. */
	private int postCount = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Const.judgeCustomerId(context);
		// A null intent carries no post, so nothing is sent and no notification appears.
		if (intent != null) {
			tag = intent.getStringExtra("key_tag");
			content = intent.getStringExtra("key_content");
			type = intent.getIntExtra("key_type", 0);
			path = (PhotoWall63) intent.getSerializableExtra("key_path");
			useTemplate = (Template) intent.getSerializableExtra("key_template");
			locationJson = intent.getStringExtra("key_location");
			// The post's fields travel with its upload, so a second start mid-upload leaves the
			// text and template of the first one as they were.
			postCount = 0;
			postPhoto(path, locationJson, tag, content, type, useTemplate);
		}
		return mStartMode;
	}

	/**
	 * 上传图片获取索引.
	 * 
	 * @param postContent
	 *            图片实体
	 * @param locationJson
	 *            定位数据
	 */
	public void postPhoto(final PhotoWall63 postContent, final String locationJson, final String tag, final String content,
			final int type, final Template useTemplate) {
		// Message 0 shows the uploading notification before any request and is sent again on each
		// retry; when postContent is null no request follows, so this notification stays until
		// another message replaces it.
		mHander.obtainMessage(0).sendToTarget();
		if (postContent != null) {
			// 先上传图片，成功后再发布内容
			PostContentReq.postPhoto(postContent.getPath(), postContent.getName(), new RequestCallback<ImageResp>() {
				@Override
				public void onException(ILoveGameException iloveGameException) {
					mHander.obtainMessage(3).sendToTarget();
				}

				@Override
				public void done(ImageResp t) {
					// Only code "200" continues; any other code shows the error notification and
					// does not retry.
					if (t.getCode().equals("200")) {
						String path = t.getPath();
						if (!TextUtils.isEmpty(path)) {
							// The server path replaces the local one on the same entity, so the
							// entity passed on carries the uploaded location.
							postContent.setPath(path);
							postPhotoWithText(postContent, locationJson, tag, content, type, useTemplate);
						} else {
							// postCount is a field, reset for each new upload: at most 3
							// retries, then message 2 removes the notification.
							postCount++;
							if (postCount <= 3)
								postPhoto(postContent, locationJson, tag, content, type, useTemplate);
							else
								mHander.obtainMessage(2).sendToTarget();
						}
					} else {
						mHander.obtainMessage(3).sendToTarget();
					}
				}
			});
		}
	}

	/**
	 * 发布内容.
	 * 
	 * @param path
	 *            图片信息实体
	 * @param locationJson
	 *            位置信息
	 */
	private void postPhotoWithText(PhotoWall63 path, String locationJson, String tag, String content, int type,
			final Template useTemplate) {
		// 内容需转义后再拼入JSON
		String quotedContent = content == null ? "\"null\"" : JSONObject.quote(content);
		// tag and path.toString() go inside square brackets unquoted, so tag must already be JSON
		// array items; e.g. tag "a","b" (with quotes) and content hi "x" give
		// {"tag":["a","b"],"photo":[...],"content":"hi \"x\"",...}, and a null content becomes the
		// string "null".
		String jsonContent = "{\"tag\":[" + tag + "],\"photo\":[" + path.toString() + "],\"content\":" + quotedContent + "," + locationJson + "}";
		Log.i("jsonContent:", jsonContent);
		PostContentReq.postTimeLineData(jsonContent, type, new RequestCallback<BaseResp>() {
			@Override
			public void onException(ILoveGameException iloveGameException) {
				// Handled before 3, so the error notification replaces the removed one.
				mHander.obtainMessage(2).sendToTarget();
				mHander.obtainMessage(3).sendToTarget();
			}

			@Override
			public void done(BaseResp t) {
				// A null response sends no message, so the uploading notification stays in place.
				if (t != null) {
					Logs.i("resp;", t.toString());
					if (t.getCode().equals("200")) {
						if (useTemplate != null) {
							TemplateDBService tdbs = new TemplateDBService(context);
							// Templates are kept in list 57 for the current customer id, and only
							// while that list has fewer than 20 entries, so once 20 are stored
							// later templates are not saved.
							if (tdbs.commonGetListCount(57, Customer.talsanorId) < 20)
								tdbs.commonInsertData(57, Customer.talsanorId, SerializeUtil.serializeObject(useTemplate),
										"-1", System.currentTimeMillis());
						}
						// Message 1 shows the success text first; message 2, delayed by 100 ms,
						// then removes it.
						mHander.obtainMessage(1).sendToTarget();
						mHander.sendMessageDelayed(mHander.obtainMessage(2), 100);
					} else {
						mHander.obtainMessage(3).sendToTarget();
					}
				}
			}
		});
	}

	/**
	 * Built with the no-argument constructor during field initialization, so it is bound to the
	 * looper of the thread that constructs the service, and all notification work runs there.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				createNotifcation(getString(R.string.uploading), 1, 1);
				break;
			case 1:
				// Asks receivers to refresh the home page and the share list; no extras are
				// attached.
				sendBroadcast(new Intent("com.talsanor.action.updatehomepagebroadcast"));
				sendBroadcast(new Intent(ShareModelAdapter.DELETE_AFTER_REFRESH));
				createNotifcation(getString(R.string.uploading_ok), 1, 1);
				break;
			case 2:
				// notificationManager is only assigned inside createNotifcation, so it can still
				// be null here.
				if (notificationManager != null)
					notificationManager.cancel(1060);
				break;
			case 3:
				createNotifcation(getString(R.string.uploading_error), 1, 1);
				break;
			}
		}
	};

	/**
	 * size and oneof become the progress bar's maximum and current value; every caller passes 1
	 * and 1, so the bar is drawn full. Each call builds a fresh Notification and posts it under id
	 * 1060, replacing the previous one; FLAG_NO_CLEAR stops the user from swiping it away, so the
	 * cancel in message 2 removes it.
	 */
	private void createNotifcation(String msg, int size, int oneof) {
		try {
			if (notificationManager == null)
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notification = new Notification(R.drawable.icon_notification, msg, System.currentTimeMillis());
			notification.defaults = Notification.DEFAULT_LIGHTS;
			
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.when = System.currentTimeMillis();
			notification.iconLevel = 5;
			notification.icon = R.drawable.icon_notification;
			notification.contentView = new RemoteViews(getPackageName(), R.layout.notification);
			notification.contentView.setViewVisibility(R.id.uploadpb, View.VISIBLE);
			notification.contentView.setTextViewText(R.id.uploadText, msg);
			notification.contentView.setProgressBar(R.id.uploadpb, size, oneof, false);
			Intent notificationIntent = new Intent(this, MainActivity.class);
			// Tapping the notification opens MainActivity; with request code 0 and flags 0 the
			// same PendingIntent is returned on every call.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			notification.contentIntent = contentIntent;
			notificationManager.notify(1060, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
