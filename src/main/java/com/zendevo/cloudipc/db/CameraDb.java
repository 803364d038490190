/*
 * Stores the logged-in user's session and that user's camera list in the local SQLite tables
 * tab_fsc_userinfo and tab_camera through the CloudDbHelper singleton. saveAccountInfo writes the
 * UserSession singleton, and queryAccountInfo loads a row back into it. The user id, username and
 * camera mac, uid, usr and pwd go through CodeCipher.encrypt on write and decrypt on read, so
 * every lookup encrypts its key first. saveCameras reads the stored list with queryCameras,
 * compares it with the new list by MAC and runs one batch of update, insert and delete statements.
 * incrementPlayTimes raises the counter that queryCameras sorts by.
 */
package com.zendevo.cloudipc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.DomainSuffix;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.model.VideoCodec;
import com.zendevo.cloudipc.util.CodeCipher;

import java.util.ArrayList;
import java.util.List;

/**
 *  本地账户信息及设备列表
 */
public class CameraDb {

	/**
	 * 
	 * @Title: saveAccountInfo
	 * @Description: 保存当前用户信息
	 * @param context
	 */
	public static boolean saveAccountInfo(Context context) {

		boolean result = false;
		// 取当前登录用户
		UserSession user = UserSession.getInstance();

		// 生成tab_fsc_userinfo键值对
		ContentValues contentValues = new ContentValues();
		// The userid column holds encrypted text, so queryAccountInfo and the camera methods must
		// encrypt the id the same way to find this row.
		contentValues.put("userid",
				CodeCipher.encrypt(context, user.getUserId()));
		contentValues.put("username",
				CodeCipher.encrypt(context, user.getUsername()));
		// A missing suffix is stored as an empty string, and queryAccountInfo passes whatever is
		// stored straight to DomainSuffix.fromString.
		if ((null == user.getDomainSuffix())) {
			contentValues.put("zone", "");
		} else {
			contentValues.put("zone", user.getDomainSuffix().toString());
		}

		// Column names do not follow the session fields: nickname goes to url, email to sendMsgUrl
		// and session key to usertag. queryAccountInfo reads them back through the same pairs, so
		// a change on one side needs the same change on the other.
		contentValues.put("url", user.getNickname());
		contentValues.put("sendMsgUrl", user.getEmail());
		contentValues.put("usertag", user.getSessionKey());

		// Avatar URL and push token likewise go to storeUrl and storeTag.
		contentValues.put("storeUrl", user.getAvatarUrl());
		contentValues.put("storeTag", user.getPushToken());

		// 在助手类中保存到数据库中
		CloudDbHelper dbHelper = CloudDbHelper.getInstance(context);
		if (dbHelper != null) {
			// A negative result from insertOrUpdate counts as failure. With no helper, the method
			// returns false.
			result = dbHelper.insertOrUpdate("tab_fsc_userinfo",
					contentValues) >= 0;

		}
		
		return result;

	}

	/**
	 * 
	 * @Title: queryAccountInfo
	 * @Description: 查询本地数据库获取用户信息存放到内存中
	 * @param userId
	 */
	public static boolean queryAccountInfo(Context context, String userId) {
		boolean result = false;
		CloudDbHelper dbHelper = CloudDbHelper
				.getInstance(context);
		if (dbHelper != null) {
			String encryptUserId = CodeCipher.encrypt(context, userId);

			Cursor cursor = null;
			SQLiteDatabase sd = null;

			// This locks the shared helper instance, the same lock queryCameras takes, so the
			// open, query and close steps of the two readers do not interleave.
			synchronized (dbHelper) {
				try {

					sd = dbHelper.getReadableDatabase();
					cursor = sd.rawQuery(
							"select * from tab_fsc_userinfo where userid=?",
							new String[] { encryptUserId });

					// Only the first matching row is used. With no row, the session is left
					// unchanged and the method returns false.
					if (null != cursor && cursor.moveToFirst()) {
						// The user id itself is not copied from the row. The caller's userId is
						// only the search key.
						UserSession loggedUser = UserSession.getInstance();
						loggedUser.setUsername(CodeCipher.decrypt(context,
								cursor.getString(cursor
										.getColumnIndex("username"))));
						loggedUser.setDomainSuffix(DomainSuffix
								.fromString(cursor.getString(cursor
										.getColumnIndex("zone"))));
						loggedUser
								.setNickname(cursor.getString(cursor
										.getColumnIndex("url")));
						loggedUser
								.setEmail(cursor.getString(cursor
										.getColumnIndex("sendMsgUrl")));
						loggedUser
								.setSessionKey(cursor.getString(cursor
										.getColumnIndex("usertag")));

						loggedUser
								.setAvatarUrl(cursor.getString(cursor
										.getColumnIndex("storeUrl")));
						loggedUser
								.setPushToken(cursor.getString(cursor
										.getColumnIndex("storeTag")));

						result = true;
					}

				} catch (Exception e) {
					LogUtil.logException("DBBll", "queryAccountInfo异常", e);
				} finally {
					// cursor关闭要处理数据之后，在处理完成之后再关闭，不然后面获取不到前面查询的数据。
					if (null != cursor) {
						if (!cursor.isClosed()) {
							cursor.close();
						}
					}
					if (sd != null) {
						// The database is closed after the cursor, and both happen after every
						// field has been copied into the session.
						sd.close();
					}
				}
			}
		}
		return result;
	}

	

	/**
	 * 
	 * @Title: saveCameras
	 * @Description: 保存设备列表到数据库中去
	 * @param context
	 * @param cameraList
	 * @param userId
	 * @return boolean
	 */
	public static boolean saveCameras(Context context,
			ArrayList cameraList, String userId) {

		if (null != cameraList) {
			// 获取数据库中当前摄像头统计
			List sameMacList = new ArrayList<>();
			List dbMacList = new ArrayList<>(); // 数据库中已有的MAC列表
			List camMacList = new ArrayList<>(); // 本次摄像头MAC列表
			// queryCameras returns an empty list on any failure, so every new camera would then be
			// treated as an insert.
			ArrayList dbCameras = queryCameras(context, userId);

			for (Camera camera : (ArrayList<Camera>) dbCameras) {
				dbMacList.add(camera.getMac());
				sameMacList.add(camera.getMac());
			}

			for (Camera camera : (ArrayList<Camera>) cameraList) {
				camMacList.add(camera.getMac());
			}

			// The lists are matched on getMac, stored as mac. For example, if the database
			// holds A and B and the new list holds B and C, B is updated, A is deleted and C is
			// inserted.
			sameMacList.retainAll(camMacList); // 取交集，数据库与本次接口都存在
			dbMacList.removeAll(sameMacList); // 需删除的摄像头
			camMacList.removeAll(sameMacList); // 真正需要新增的摄像头

			// Slots are laid out as one per position in cameraList for the update or insert
			// statements, followed by the delete statements.
			String[] sqls = new String[dbCameras.size() + camMacList.size()
					+ sameMacList.size()];

			String encryptUserId = CodeCipher.encrypt(context, userId);
			for (Camera camera : (ArrayList<Camera>) cameraList) {
				// The slot is the camera's position in cameraList. For a list [X, Y], X's
				// statement goes to slot 0 and Y's to slot 1.
				int index = cameraList.indexOf(camera);

				// 存在需要更新
				if (sameMacList.contains(camera.getMac())) {
					// An update leaves playtimes unchanged, so the play order survives a refresh.
					// It clears additionInfo and fixes productType and supportP2p at 0.
					sqls[index] = "update tab_camera set "
							+ "uid='"
							+ CodeCipher.encrypt(context,
									camera.getUniqueName())
							+ "',"
							+ "usr='"
							+ CodeCipher.encrypt(context,
									camera.getUsername())
							+ "',"
							+ "pwd='"
							+ CodeCipher.encrypt(context,
									camera.getPassword())
							+ "',"
							+ "additionInfo='',"
							+ "ddns='"
							+ escapeSql(camera.getDdnsHost())
							+ "',"
							+ "ddnsPort="
							+ camera.getDdnsPort()
							+ ","
							+ "ip='"
							+ escapeSql(camera.getServerHost())
							+ "',"
							+ "ipPort="
							+ camera.getHttpPort()
							+ ","
							+ "ipMediaPort="
							+ camera.getRtspPort()
							+ ","
							+ "ipcID='"
							+ escapeSql(camera.getDeviceId())
							+ "',"
							+ "productType=0,"
							+ "deviceType="
							+ VideoCodec.codeOf(camera
									.getCodecLabel())
							+ ","
							+ "deviceName='"
							+ escapeSql(camera.getCameraName())
							+ "',"
							+ "supportP2p=0,"
							+ "hasusertag="
							+ camera.getChannelCount()
							+ " where mac='"
							+ CodeCipher.encrypt(context,
									camera.getMac())
							+ "' and userid='" + encryptUserId + "';";
				} else {
					// A new row starts with playtimes 0, so it sorts after cameras that have
					// already been played.
					sqls[index] = "insert into tab_camera("
							+ "userid,mac,uid,usr,pwd,ddns,ddnsPort,ip,ipPort,ipMediaPort,ipcID,productType,"
							+ "deviceType,deviceName,supportP2p,hasusertag,playtimes) values('"
							+ encryptUserId
							+ "','"
							+ CodeCipher.encrypt(context,
									camera.getMac())
							+ "','"
							+ CodeCipher.encrypt(context,
									camera.getUniqueName())
							+ "','"
							+ CodeCipher.encrypt(context,
									camera.getUsername())
							+ "','"
							+ CodeCipher.encrypt(context,
									camera.getPassword())
							+ "','"
							+ escapeSql(camera.getDdnsHost())
							+ "',"
							+ camera.getDdnsPort()
							+ ",'"
							+ escapeSql(camera.getServerHost())
							+ "',"
							+ camera.getHttpPort()
							+ ","
							+ camera.getRtspPort()
							+ ",'"
							+ escapeSql(camera.getDeviceId())
							+ "',"
							+ 0
							+ ","
							+ VideoCodec.codeOf(camera
									.getCodecLabel())
							+ ",'"
							+ escapeSql(camera.getCameraName())
							+ "',"
							+ 0
							+ "," + camera.getChannelCount() + "," + 0 + ");";
				}
			}

			// 生成删除设备SQL
			for (Object mac : dbMacList) {
				// Deletes go after the cameraList slots. With three new cameras and stale MACs [A,
				// B], A goes to slot 3 and B to slot 4.
				int index = cameraList.size() + dbMacList.indexOf(mac);
				sqls[index] = "delete from tab_camera where mac='"
						+ CodeCipher.encrypt(context, (String) mac)
						+ "' and userid='" + encryptUserId + "';";
			}

			CloudDbHelper dbHelper = CloudDbHelper.getInstance(context);
			if (dbHelper == null) {
				return false;
			} else {

				// The result is the batch result from the helper. Updates, inserts and deletes are
				// all sent in a single call.
				return dbHelper.execSqlBatch(sqls);
			}
		} else {
			// 不需要更新
			return false;
		}
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(Object value) {
		// Single quotes are doubled, so O'Neil becomes O''Neil inside a quoted literal.
		// String.valueOf turns null into the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 
	 * @Title: queryCameras
	 * @Description: 查询数据库中当前用户的设备列表
	 * @param context
	 * @param userId
	 *            查询当前用户的设备列表
	 * @return ArrayList
	 */
	public static ArrayList queryCameras(Context context, String userId) {

		ArrayList cameraList = new ArrayList<>();

		CloudDbHelper dbHelper = CloudDbHelper
				.getInstance(context);
		if (dbHelper != null) {
			String encryptUserId = CodeCipher.encrypt(context, userId);

			Cursor cursor = null;
			SQLiteDatabase sd = null;

			synchronized (dbHelper) {
				try {

					sd = dbHelper.getReadableDatabase();
					// The most played cameras come first, because playtimes is raised by
					// incrementPlayTimes.
					cursor = sd.rawQuery(
							"select * from tab_camera where userid=? order by playtimes desc",
							new String[] { encryptUserId });

					if (null != cursor) {
						if (cursor.moveToFirst()) {
							do {
								Camera camera = new Camera();
								// Each encrypted column is decrypted back to plain text before it
								// is set on the camera.
								camera.setMac(CodeCipher.decrypt(context,
										cursor.getString(cursor
												.getColumnIndex("mac"))));
								camera.setUniqueName(CodeCipher.decrypt(context,
										cursor.getString(cursor
												.getColumnIndex("uid"))));
								camera.setUsername(CodeCipher.decrypt(context,
										cursor.getString(cursor
												.getColumnIndex("usr"))));
								camera.setPassword(CodeCipher.decrypt(context,
										cursor.getString(cursor
												.getColumnIndex("pwd"))));
								// The ddns, ip, ipcID and deviceName columns hold plain text,
								// apart from the quote doubling applied in saveCameras.
								camera.setDdnsHost(cursor.getString(cursor
										.getColumnIndex("ddns")));
								camera.setDdnsPort(cursor.getInt(cursor
										.getColumnIndex("ddnsPort")));
								camera.setServerHost(cursor.getString(cursor
										.getColumnIndex("ip")));
								camera.setHttpPort(cursor.getInt(cursor
										.getColumnIndex("ipPort")));
								camera.setRtspPort(cursor.getInt(cursor
										.getColumnIndex("ipMediaPort")));
								camera.setDeviceId(cursor.getString(cursor
										.getColumnIndex("ipcID")));
								camera.setCodecLabel(VideoCodec
										.labelOf(cursor.getInt(cursor
												.getColumnIndex("deviceType"))));
								camera.setCameraName(cursor.getString(cursor
										.getColumnIndex("deviceName")));
								// The channel count is stored in the hasusertag column and read
								// back from there.
								camera.setChannelCount(cursor.getInt(cursor
										.getColumnIndex("hasusertag")));

								cameraList.add(camera);
							} while (cursor.moveToNext());
						}
					}
				} catch (Exception e) {
					// On an exception, the cameras already added are still returned, so the caller
					// may get a partial list.
					LogUtil.logException("DBBll", "", e);
				} finally {
					// cursor关闭要处理数据之后，在处理完成之后再关闭，不然后面获取不到前面查询的数据。
					if (null != cursor) {
						if (!cursor.isClosed()) {
							cursor.close();
						}
					}
					if (sd != null) {
						sd.close();
					}
				}
			}
		}
		return cameraList;
	}

	/**
	 * 
	 * @Title: incrementPlayTimes
	 * @Description: 设备的播放次数累加，用于排序
	 * @param context
	 * @param camera
	 * @param userId
	 * @return boolean
	 */
	public static boolean incrementPlayTimes(Context context, Camera camera,
			String userId) {
		// An empty userId would match no row, so the method returns early without contacting the
		// helper.
		if (null == context || null == camera || TextUtils.isEmpty(userId)) {
			return false;
		}

		CloudDbHelper sqlHelper = CloudDbHelper
				.getInstance(context);
		if (null == sqlHelper) {
			return false;
		}

		// The counter is raised inside SQL, so no read of the current value is needed. The mac is
		// encrypted to match the form stored by saveCameras.
		String sql = "update tab_camera set playtimes=playtimes+1 where userid='"
				+ CodeCipher.encrypt(context, userId) + "' and mac='"
				+ CodeCipher.encrypt(context, camera.getMac()) + "'";
		// The result is whatever execSqlCommand reports. A statement that matches no row does not
		// change this method's path.
		return sqlHelper.execSqlCommand(sql);
	}
}
