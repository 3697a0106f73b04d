/*
 * Queues events as JSON text in a SQLite table and hands them out oldest first, in batches of up
 * to 50 rows. getEventMsg parses each row into an EventPojo and wraps a batch's events in a
 * CompositeEvent serialized with fastjson, keeping the row ids beside it. deleteManyMsg removes
 * those ids. Every public method is synchronized on the class and uses one lazily created helper.
 */
package com.lorvirex.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorvirex.analytics.config.Constant;
import com.lorvirex.analytics.domain.CompositeEvent;
import com.lorvirex.analytics.domain.EventPojo;
import com.lorvirex.common.http.rest.RestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 事件队列(SQLite)：保存事件，按每组50条打包上传，上传成功后删除
 */
public class MessageUtils {
	private static final String DB_NAME = "mw_event.db";
	private static final String TABLE = "event_msg";
	/**
	 * Rows per MessageModel: a read of 120 rows gives batches of 50, 50 and 20.
	 */
	private static final int BATCH = 50;
	private static DBHelper dbHelper;

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id grows with each insert, so ordering by it returns the oldest events first.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static synchronized SQLiteDatabase getDB(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context.getApplicationContext());
		}
		return dbHelper.getWritableDatabase();
	}

	/**
	 * 保存一条事件，返回保存后的事件总数
	 */
	public static synchronized int insertMsgReturnCount(Context context, String type, String msg) {
		SQLiteDatabase db = getDB(context);
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("data", msg);
		db.insert(TABLE, null, values);
		// Counts every row after the insert, including rows already read out but not yet deleted.
		return (int) DatabaseUtils.queryNumEntries(db, TABLE);
	}

	/**
	 * 读出最早的事件(limit 小于 1 时最多 Constant.DB_LIMIT 条)，每50条组成一个 CompositeEvent
	 */
	public static synchronized ArrayList<MessageModel> getEventMsg(Context context, long limit) {
		ArrayList<MessageModel> group = new ArrayList<MessageModel>();
		MessageModel messageModel = new MessageModel();
		List<EventPojo> es = new ArrayList<EventPojo>();
		Cursor cursor = getDB(context).query(TABLE, new String[]{"_id", "data"}, null, null, null, null, "_id",
				limit > 0 ? String.valueOf(limit) : Constant.DB_LIMIT);
		try {
			while (cursor.moveToNext()) {
				// The id is recorded before parsing, so a row that fails to parse still appears in
				// its batch's id list.
				messageModel.addIdList(cursor.getString(0));
				EventPojo event = RestUtil.parseAs(EventPojo.class, cursor.getString(1));
				if (event != null) {
					es.add(event);
				}
				// The batch is cut on row count, not on the number of parsed events, so a batch
				// may carry fewer than 50 events.
				if (messageModel.getIdList().size() == BATCH) {
					addGroup(context, group, messageModel, es);
					messageModel = new MessageModel();
					es = new ArrayList<EventPojo>();
				}
			}
		} finally {
			cursor.close();
		}
		// Leftover rows, fewer than 50, form the last batch. An empty table gives an empty list.
		if (messageModel.getIdList().size() != 0) {
			addGroup(context, group, messageModel, es);
		}
		return group;
	}

	// 没有可解析事件的一组只带 id，data 为空
	private static void addGroup(Context context, List<MessageModel> group, MessageModel messageModel, List<EventPojo> es) {
		if (es.size() > 0) {
			CompositeEvent compositeEvent = new CompositeEvent(context);
			compositeEvent.setEs(es);
			messageModel.setData(JSON.toJSONString(compositeEvent));
		}
		group.add(messageModel);
	}

	/**
	 * 删除已上传的事件
	 */
	public static synchronized void deleteManyMsg(Context context, List<String> ids) {
		// A null or empty list returns without opening the database.
		if (ids == null || ids.isEmpty()) {
			return;
		}
		// One ? per id, so each id is bound as an argument. For example, three ids give _id IN
		// (?,?,?).
		String[] args = ids.toArray(new String[ids.size()]);
		String marks = TextUtils.join(",", Collections.nCopies(args.length, "?"));
		getDB(context).delete(TABLE, "_id IN (" + marks + ")", args);
	}
}
