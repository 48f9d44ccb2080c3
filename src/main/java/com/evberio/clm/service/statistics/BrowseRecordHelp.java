/*
 * Records resource-browse events and either uploads them to the server or caches them in a file,
 * doing all of the work on one background handler thread. init must run before any record is sent,
 * because it sets the cache file and creates the handler that sendOrSaveBrowseRecord posts to. A
 * record goes from recordResourceBrowse to sendOrSaveBrowseRecord, then as a MSG_PREPARE message
 * to StatisticHandler. There the cached JSON array is read, the new entry is appended, and the
 * merged array is uploaded when the network is up or written back to the file when it is not. The
 * context, cache file and user id are set on the caller's thread and read on the handler thread.
 */
package com.evberio.clm.service.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evberio.clm.core.utils.IOUtils;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.service.app.biz.AppBizImpl;
import com.evberio.clm.service.app.biz.IAppBiz;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.networklib.NetworkException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseRecordHelp {
	static final String TAG = BrowseRecordHelp.class.getSimpleName();
	private static BrowseRecordHelp sInstance = new BrowseRecordHelp();
	private IAppBiz mAppBiz;

	private final static String USER_MOBCLICK_FILE_NAME = "mobclick";
	private static final String ACCESS_TARGET = "accessTarget";
	private static final String ACCESS_TIME = "accessTime";
	private static final String ANDROID = "Android";
	private static final int BUFFER_SIZE = 1024;
	private static final String DEVICE_ID = "devId";
	private static final int MSG_PREPARE = 0;
	private static final int MSG_SAVE_LOCAL = 1;
	private static final String USER_ID = "userId";

	private BrowseRecordHelp() {
		mAppBiz = AppBizImpl.getInstance();
	}

	public static BrowseRecordHelp getInstance() {
		return sInstance;
	}

	Context mContext;
	File mRecordFile;

	/**
	 * Volatile so a handler created by init on one thread is seen by threads that later post
	 * records.
	 */
	volatile Handler mStatisticsHandler;
	/**
	 * Read on the handler thread when a message is processed, so an entry takes the user id
	 * current at that moment, not at posting time.
	 */
	long mUserId;

	/**
	 * Creates the thread and handler only on the first call; later calls return early and reuse
	 * the existing handler.
	 */
	private void startStatisticsThread() {
		if (mStatisticsHandler != null) {
			return;
		}
		HandlerThread handlerThread = new HandlerThread("Statistics");
		handlerThread.start();
		mStatisticsHandler = new StatisticHandler(this, handlerThread.getLooper());
	}

	/**
	 * The cache file lives in the app's internal files directory and is resolved once; later calls
	 * keep the first file but replace the stored context.
	 */
	public void init(Context context) {
		mContext = context;
		if (mRecordFile == null) {
			mRecordFile = new File(mContext.getFilesDir(), USER_MOBCLICK_FILE_NAME);

		}
		startStatisticsThread();
	}

	/**
	 * Any failure while building the target object is logged and the record is dropped.
	 */
	public void recordResourceBrowse(String resourceId, String resourceType, String originType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("resourceId", resourceId);
			jsonObject.put("originType", originType);
			jsonObject.put("resourceType", resourceType);
			sendOrSaveBrowseRecord(jsonObject.toString());
		} catch (Exception exception) {
			Log.e(TAG, "Json put error");
		}
	}

	/**
	 * Null or empty input is ignored. Otherwise the string must parse as a JSON object on the
	 * handler thread, or prepareData drops it.
	 */
	public void sendOrSaveBrowseRecord(String json) {
		if (!TextUtils.isEmpty(json)) {
			Message message = mStatisticsHandler.obtainMessage(MSG_PREPARE);
			message.obj = json;
			mStatisticsHandler.sendMessage(message);
		}
	}

	public void setUserId(long userId) {
		mUserId = userId;
	}

	/**
	 * Static nested handler that reaches the helper's state through the explicit mHelper
	 * reference.
	 */
	static class StatisticHandler extends Handler {

		public StatisticHandler(final BrowseRecordHelp helper, final Looper looper) {
			super(looper);
			mHelper = helper;
		}

		/**
		 * 上传浏览记录
		 */
		private void sendRecordToServer(String jsonArr) {
			// Runs synchronously on the handler thread, so queued records wait until this upload
			// returns.
			Response<Void> response = null;
			try {
				response = new CommonRequestBuilder<Void>()
						.url(RequestUrlManager.getBrowseRecordUrl())
						.addParam("token", LoginUserUtils.getToken(mHelper.mContext))
						.addParam("accessData", jsonArr)
						.converter(new BaseCallConverter<Void>() {
						})
						.build().execute();
				// On failure the whole merged array is saved locally. On success the cache
				// is deleted, because the upload already included every cached entry.
				if (response == null || response.getExecuteStatus() != 0) {
					// 上报失败, 后续做缓存
					saveRecordToLocal(jsonArr);
				} else {
					// 删除本地缓存
					if (mHelper.mRecordFile.exists()) {
						// Only the file is removed; the next prepareData then finds no cache and
						// starts a fresh array.
						mHelper.mRecordFile.delete();
					}
				}
			} catch (NetworkException e) {
				Log.d(BrowseRecordHelp.TAG, "Upload record failed.", e);
				saveRecordToLocal(jsonArr);
			}
		}

		/**
		 * 处理本地缓存
		 */
		private String collectLocalRecord() {
			// Returns an empty string when the cache file does not exist yet, which prepareData
			// treats as an empty array.
			FileInputStream ins = null;
			ByteArrayOutputStream outputStream = null;
			String jsonStr = "";
			try {
				ins = new FileInputStream(mHelper.mRecordFile);
				outputStream = new ByteArrayOutputStream();
				IOUtils.writeStream(ins, outputStream, BUFFER_SIZE);
				jsonStr = new String(outputStream.toByteArray(), Charset.forName("UTF-8"));
			} catch (FileNotFoundException e) {
				Log.i(BrowseRecordHelp.TAG, "Not find record file.");
			} finally {
				IOUtils.closeQuietly(ins);
				IOUtils.closeQuietly(outputStream);
			}
			return jsonStr;
		}

		/**
		 * Example: the cache holds [A] and a new target T arrives; the array becomes [A, {devId,
		 * userId, accessTime, accessTarget: T}]. A malformed cache or target raises JSONException,
		 * which is logged, and the new record is lost.
		 */
		private void prepareData(String json) {
			try {
				String jsonStr = collectLocalRecord();
				JSONArray jsonarray = null;
				if (TextUtils.isEmpty(jsonStr)) {
					jsonarray = new JSONArray();
				} else {
					jsonarray = new JSONArray(jsonStr);
				}

				JSONObject object = new JSONObject();
				object.put(BrowseRecordHelp.DEVICE_ID, BrowseRecordHelp.ANDROID);
				object.put(BrowseRecordHelp.USER_ID, mHelper.mUserId);
				object.put(BrowseRecordHelp.ACCESS_TIME, System.currentTimeMillis());
				object.put(BrowseRecordHelp.ACCESS_TARGET, new JSONObject(json));
				jsonarray.put(object);
				jsonStr = jsonarray.toString();
				// When offline, the whole merged array is written back, so the cache keeps growing
				// until an upload succeeds.
				if (!NetWorkUtil.isNetworkConnected(mHelper.mContext)) {
					saveRecordToLocal(jsonStr);
				} else {
					sendRecordToServer(jsonStr);
				}
			} catch (JSONException e) {
				Log.e(BrowseRecordHelp.TAG, e.getMessage());
			}
		}

		/**
		 * FileWriter replaces the file's contents instead of appending, which is why callers
		 * always pass the full merged array.
		 */
		private void saveRecordToLocal(String jsonArr) {
			FileWriter writer = null;
			try {
				writer = new FileWriter(mHelper.mRecordFile);
				writer.write(jsonArr);
			} catch (IOException e) {
				Log.e(BrowseRecordHelp.TAG, e.getMessage());
			} finally {
				IOUtils.closeQuietly(writer);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// MSG_PREPARE merges and sends a record; MSG_SAVE_LOCAL writes the given string
			// straight to the cache file.
			switch (msg.what) {
				case MSG_PREPARE:
					prepareData((String) msg.obj);
					break;
				case MSG_SAVE_LOCAL:
					saveRecordToLocal((String) msg.obj);
					break;
				default:
					break;
			}
		}

		private final BrowseRecordHelp mHelper;
	}
}
