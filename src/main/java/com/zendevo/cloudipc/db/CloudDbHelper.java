/*
 * Stores the app's system messages, alarm messages, cameras and users in the SQLite file
 * "CloudIPC.db" (version 1) and exposes insert, query, raw-SQL and delete helpers over it. Every
 * helper locks on the shared static instance, so getInstance must have created it before any of
 * them runs. Each helper opens its own handle, runs one statement or one transaction and closes
 * the handle in finally. Mac and session-key values pass through CodeCipher.encrypt before they
 * are compared or deleted by, and mac values go through CodeCipher.decrypt when alarm rows are
 * read back into MediaItem objects.
 */
package com.zendevo.cloudipc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.MediaItem;
import com.zendevo.cloudipc.model.UserSession;
import com.zendevo.cloudipc.util.CodeCipher;

/**
 * 应用内经常要操作的数据库
 * 
 * @ClassName: CloudDbHelper
 * 
 */
public class CloudDbHelper extends SQLiteOpenHelper {

	private Context context = null;
	/**
	 * Single shared helper; it is also the lock object that serialises every database method
	 * below.
	 */
	private static volatile CloudDbHelper instance = null;

	public CloudDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	public CloudDbHelper(Context context) {
		// Fixed file name and version 1; with version 1 onUpgrade has no range to walk on a fresh
		// install.
		this(context, "CloudIPC.db", null, 1);
		this.context = context;
	}
	
	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static synchronized CloudDbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (CloudDbHelper.class) {
				if (instance == null) {
					instance = new CloudDbHelper(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All four tables use an autoincrement seqno and fill createdate from SQLite's local time.
		// tab_fsc_userinfo makes userid UNIQUE, which is what lets insertOrUpdate replace a user
		// row.
		synchronized (db) {
			// 系统消息
			db.execSQL("CREATE TABLE IF NOT EXISTS tab_systemmsg(seqno INTEGER PRIMARY KEY AUTOINCREMENT,mac TEXT,title TEXT,message TEXT,date TEXT,times TEXT,read INTEGER DEFAULT 0,createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')),usertag TEXT)");
			// 警报消息
			db.execSQL("CREATE TABLE IF NOT EXISTS tab_alarmmsg(seqno INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,mac TEXT,title TEXT,message TEXT,date TEXT,media TEXT,mediaReseve TEXT,times TEXT,msgId TEXT,read INTEGER DEFAULT 0,createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')),usertag TEXT,mediaId TEXT,mediaRes TEXT,mediaPre TEXT)");
			// 摄影机列表
			db.execSQL("CREATE TABLE IF NOT EXISTS tab_camera(seqno INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,mac TEXT,uid TEXT,usr TEXT,pwd TEXT,additionInfo TEXT,ddns TEXT,ddnsPort INTEGER,ip TEXT,ipPort INTEGER,ipMediaPort INTEGER,ipcID TEXT,productType INTEGER,deviceType INTEGER,deviceName TEXT,supportP2p INTEGER,hasusertag INTEGER,playtimes INTEGER,createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");
			// 用户列表
			db.execSQL("CREATE TABLE IF NOT EXISTS tab_fsc_userinfo(seqno INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT UNIQUE,username TEXT,zone TEXT,url TEXT,sendMsgUrl TEXT,usertag TEXT,storeUrl TEXT,storeTag TEXT,createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// 目前没有需要升级的版本
		for (int versionCode = oldVersion; versionCode < newVersion; versionCode++) {
			// Walks each version step, e.g. old 1 to new 3 visits 1 and 2, and every step hits the
			// empty default.
			switch (versionCode) {
			default:
				break;
			}
		}

	}

	/**
	 * 警报信息去重操作(以时间为准)
	 * 
	 * @param tableName表名
	 * @param cv数据
	 * @param times时间
	 * @param camera摄影机Mac
	 * @return 是否插入记录成功,已存在时间戳返回false
	 */
	public boolean insertUniqueAlarmMessage(Context context, String tableName,
			ContentValues cv, String times, String camera) {
		boolean result = false;
		Cursor c = null;
		// Duplicates are judged by times plus the transformed camera mac plus the transformed
		// session key. cv itself is inserted exactly as passed, so its mac and usertag must
		// already be in the same transformed form for later lookups to match.
		synchronized (instance) {
			SQLiteDatabase db = null;
			try {
				db = this.getReadableDatabase();
				String selectSql = "select * from " + tableName
						+ " where times=? and mac=? and usertag=?";
				c = db.rawQuery(selectSql, new String[] {
						String.valueOf(times),
						String.valueOf(CodeCipher.encrypt(context, camera)),
						String.valueOf(CodeCipher.encrypt(context, UserSession.getInstance().getSessionKey())) });
				// Inserts only when no match exists. A true result means no match was found and
				// the row was inserted.
				if(!c.moveToFirst()) {
					db = this.getWritableDatabase();
					// insert gives the new row id or -1. A duplicate also leaves result at its
					// initial false, so callers cannot tell "already stored" from "insert failed".
					result = db.insert(tableName, null, cv) != -1;
				}
			} catch (Exception e) {
				// Any exception, including one from CodeCipher or the session lookup, is logged
				// and reported as false.
				LogUtil.logException("DBA", "insertAlarmMessage异常，操作表名为：" + tableName,
						e);
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return result;
	}

	/**
	 * 执行单个插入语句
	 * 
	 * @return 是否插入成功
	 */
	public boolean insertRow(String tableName, ContentValues cv) {
		boolean result = false;
		synchronized (instance) {
			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();
				db.beginTransaction();
				// The single insert runs inside its own transaction; -1 from insert means failure
				// and yields false.
				result = db.insert(tableName, null, cv) != -1;
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (Exception e) {
				LogUtil.logException("DBA", "insert异常，操作表名为：" + tableName, e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return result;
	}

	/**
	 * 插入或更新指定记录
	 * 
	 * @param tableName表名
	 * @param cv数据
	 * @return 行ID,失败时返回-1
	 */
	public long insertOrUpdate(String tableName, ContentValues cv) {
		long id = -1;
		synchronized (instance) {
			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();
				db.beginTransaction();
				// CONFLICT_REPLACE deletes any row that clashes on a unique column and inserts the
				// new one. For example, a second tab_fsc_userinfo row with an existing userid
				// replaces the old row and gets a new seqno.
				id = db.insertWithOnConflict(tableName, null, cv,
						SQLiteDatabase.CONFLICT_REPLACE);
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (Exception e) {
				// Reset so the caller sees -1 even if the insert had already returned an id before
				// a later step threw.
				id = -1;
				LogUtil.logException("DBA", "insertOrUpdate异常，操作表为：" + tableName, e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return id;
	}

	/**
	 * 执行单个操作语句
	 * 
	 * @param sql单条操作语句
	 * @return 是否执行成功
	 */
	public boolean execSql(String sql) {
		boolean result = false;
		synchronized (instance) {
			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();
				db.beginTransaction();
				// The caller's string is executed verbatim, so result becomes true only when
				// execSQL does not throw.
				db.execSQL(sql);
				result = true;
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (Exception e) {
				// 失败时只通过返回值体现
			} finally {
				if (db != null) {
					// A failed statement leaves the transaction open, which would keep the
					// database locked; it is ended (rolled back) before closing.
					if (db.inTransaction()) {
						db.endTransaction();
					}
					db.close();
				}
			}
		}
		return result;
	}
	
	/**
	 * 执行单个操作语句
	 * 
	 * @param sql单条操作语句
	 * @return 是否执行成功
	 */
	public boolean execSqlCommand(String sql) {
		boolean result = false;
		synchronized (instance) {
			SQLiteDatabase db = null;
			try {
				// Same steps and result as execSql.
				db = this.getWritableDatabase();
				db.beginTransaction();
				db.execSQL(sql);
				result = true;
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (Exception e) {
				// 失败时只通过返回值体现
			} finally {
				if (db != null) {
					if (db.inTransaction()) {
						db.endTransaction();
					}
					db.close();
				}
			}
		}
		return result;
	}

	/**
	 * 执行多条操作语句
	 * 
	 * @param sql操作语句字符串数组
	 * @return 是否全部执行成功
	 */
	public boolean execSqlBatch(String[] sql) {
		boolean result = false;
		synchronized (instance) {
			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();
				db.beginTransaction();
				// All statements share one transaction. Null or empty entries are skipped, e.g.
				// {"A", "", "B"} runs A then B. If any statement throws, the transaction is never
				// marked successful and the endTransaction in finally rolls all of them back.
				for (int i = 0; i < sql.length; i++) {
					if (!TextUtils.isEmpty(sql[i])) {
						db.execSQL(sql[i]);
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				// Set only after the commit, so true means every non-empty statement ran.
				result = true;
			} catch (Exception e) {
				LogUtil.logException("DBA", "exec，执行多条操作语句时异常：", e);
			} finally {
				if (db != null) {
					if (db.inTransaction()) {
						db.endTransaction();
					}
					db.close();
				}
			}
		}
		return result;
	}

	/**
	 * 根据where条件语句获取警报信息
	 * 
	 * @param context
	 * @param whereCase
	 *            where条件，包括除了selcet * from tab_alarmmsg无其他内容即可
	 * @return 警报信息,出错时返回null
	 */
	public MediaItem[] getAlarmMessages(Context context, String whereCase) {
		MediaItem[] msgs = null;
		Cursor c = null;
		synchronized (instance) {
			SQLiteDatabase db = null;
			try {
				db = this.getReadableDatabase();
				// whereCase is appended after a space exactly as given. It must therefore be a
				// valid trailing clause, such as a where or order by. An empty string selects
				// every row.
				String sql = "select * from tab_alarmmsg " + whereCase;
				LogUtil.info("DBA", "getAlarmMsg sql = " + sql);

				c = db.rawQuery(sql, null);

				LogUtil.info("DBA", "getAlarmMsg c.getCount() = " + c.getCount());
				
				// The array is sized from the row count before iterating, so index ends exactly at
				// its length.
				msgs = new MediaItem[c.getCount()];
				int index = 0;
				if (c.moveToFirst()) {
					do {
						int seqNo = c.getInt(c.getColumnIndex("seqno"));
						String time = c.getString(c.getColumnIndex("times"));
						MediaItem mItem = new MediaItem(seqNo);

						mItem.setType(c.getInt(c.getColumnIndex("type")));
						// The label is the decrypted form of the stored mac.
						mItem.setLabel(CodeCipher.decrypt(context, c.getString(c.getColumnIndex("mac"))));
						mItem.setTitle(c.getString(c.getColumnIndex("title")));
						mItem.setPath(c.getString(c.getColumnIndex("message")));
						mItem.setDate(c.getString(c.getColumnIndex("date")));
						mItem.setSubtitle(time);
						mItem.setTag(c.getString(c.getColumnIndex("msgId")));
						// Joins seqno and times as text, e.g. seqno 12 and times "0930" give
						// "120930".
						mItem.setSourceUrl(seqNo + time);
						mItem.setCacheKey(c.getString(c.getColumnIndex("mediaReseve")));
						int read = c.getInt(c.getColumnIndex("read"));
						// A read of 0 means unread, and any other value marks the item selected.
						if (read == 0) {
							mItem.setSelected(false);
						} else {
							mItem.setSelected(true);
						}

						msgs[index++] = mItem;
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				// On any failure the caller gets null rather than a partly filled array.
				msgs = null;
				LogUtil.logException("DBA", "getMemoryAlarmMsg", e);
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return msgs;
	}

	/**
	 * 根据where条件获取警报信息
	 * 
	 * @param context
	 * @param whereCase
	 *            where条件，包括除了selcet * from tab_alarmmsg无其他内容即可
	 * @return 警报信息,出错时返回null
	 */
	public MediaItem[] fetchAlarmMessages(Context context, String whereCase) {
		return getAlarmMessages(context, whereCase);
	}

	/**
	 * 获取摄影机的未读警报消息条数
	 * 
	 * @param context
	 * @param camera
	 * @return 未读条数
	 */
	public int countUnreadAlarmMessages(Context context, Camera camera) {
		int size = 0;
		Cursor c = null;
		synchronized (instance) {
			SQLiteDatabase db = null;
			try {
				db = this.getReadableDatabase();
				String condition = "where mac=? and usertag=? and read=0";
				String sql = "select * from tab_alarmmsg " + condition;
				c = db.rawQuery(sql, new String[] {
						String.valueOf(CodeCipher.encrypt(context, camera.getMac())),
						String.valueOf(CodeCipher.encrypt(context, UserSession.getInstance().getSessionKey())) });
				// Counts unread rows for the camera's mac, matched in its encrypted form,
				// under the current session.
				size = c.getCount();
			} catch (Exception e) {
				LogUtil.logException("DBA", "getMemoryAlarmMsg", e);
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return size;
	}

	/**
	 * 删除摄影机的警报信息
	 * 
	 * @param context
	 * @param camera
	 */
	public void deleteAlarmMessages(Context context, Camera camera) {
		synchronized (instance) {
			// The transformed mac and session key are quoted straight into the SQL text. execSql
			// re-enters the same lock and opens and closes its own handle, and its success flag is
			// discarded.
			String sql = "delete from tab_alarmmsg where mac='"
					+ (CodeCipher.encrypt(context, camera.getMac()))
					+ "' and usertag='"
					+ (CodeCipher.encrypt(context, UserSession.getInstance().getSessionKey())) + "'";
			execSql(sql);
		}
	}

	/**
	 * 删除摄影机的系统信息
	 * 
	 * @param context
	 * @param camera
	 */
	public void deleteSystemMessages(Context context, Camera camera) {
		synchronized (instance) {
			// Same as deleteAlarmMessages but against tab_systemmsg.
			String sql = "delete from tab_systemmsg where mac='"
					+ (CodeCipher.encrypt(context, camera.getMac()))
					+ "' and usertag='"
					+ (CodeCipher.encrypt(context, UserSession.getInstance().getSessionKey())) + "'";
			execSql(sql);
		}
	}

}
