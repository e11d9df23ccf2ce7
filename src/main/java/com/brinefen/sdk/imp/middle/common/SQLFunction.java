/*
 * Keeps the customer-service chat in one private SQLite database. The content table holds a single
 * row, id 1, with the current conversation id; the message table holds messages keyed by
 * conversation and message id. Every method opens the database, which also creates any missing
 * table, does its work, and closes it again. MAX_MSG_ID lives only in memory: getMaxMsgId reloads
 * it from disk and saveMessage raises it as messages arrive.
 */
package com.brinefen.sdk.imp.middle.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinefen.sdk.imp.middle.data.Content;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服会话的本地存储：当前会话id（content表）和它的消息（message表）。
 */
public class SQLFunction {

    private static final String DB_NAME = "yofi_chat.db";

    /**
     * Shared holder that ChatView fills when it opens a conversation; no method in this class
     * reads it.
     */
    public static Content content;

    /** 本会话已存消息的最大id，查询新消息时从它开始 */
    public static long MAX_MSG_ID = 0;

    /**
     * Each open runs both CREATE TABLE IF NOT EXISTS statements, so no caller depends on initTable
     * having run first. The caller must close the returned database.
     */
    private static SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS content (id INTEGER PRIMARY KEY, contentId INTEGER NOT NULL)");
        // The composite key lets one msgId appear in different conversations but only once within
        // a conversation.
        db.execSQL("CREATE TABLE IF NOT EXISTS message (msgId INTEGER NOT NULL, contentId INTEGER NOT NULL, "
                + "content TEXT, type INTEGER NOT NULL, PRIMARY KEY (contentId, msgId))");
        return db;
    }

    public static void initTable(Context context) {
        // Opens only to create the file and tables, then closes at once.
        open(context).close();
    }

    /**
     * 已存的会话id，没有时为0
     */
    public static long getContentId(Context context) {
        SQLiteDatabase db = open(context);
        // Only the row with id 1 is ever written, so this reads that single slot.
        Cursor cursor = db.rawQuery("SELECT contentId FROM content WHERE id = ?", new String[]{"1"});
        // An empty table gives 0, which ChatView takes to mean no conversation.
        long contentId = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        db.close();
        return contentId;
    }

    public static void setContentId(Context context, long contentId) {
        SQLiteDatabase db = open(context);
        // INSERT OR REPLACE on the fixed id 1 overwrites the previous conversation. Storing 0
        // clears it without deleting its messages.
        db.execSQL("INSERT OR REPLACE INTO content (id, contentId) VALUES (?, ?)", new Object[]{1, contentId});
        db.close();
    }

    /**
     * 取当前会话已存消息的最大id，存入MAX_MSG_ID
     */
    public static long getMaxMsgId(Context context) {
        // getContentId opens and closes its own connection before this one is opened.
        long contentId = getContentId(context);
        SQLiteDatabase db = open(context);
        Cursor cursor = db.rawQuery("SELECT MAX(msgId) FROM message WHERE contentId = ?",
                new String[]{String.valueOf(contentId)});
        // Overwrites whatever saveMessage had raised in memory with the value stored on disk.
        MAX_MSG_ID = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        db.close();
        return MAX_MSG_ID;
    }

    /**
     * 存查询到的消息（list的每项含id、content、msgType），都记为收到的消息
     */
    public static void saveMessages(Context context, long contentId, JSONArray list) {
        // Null entries are skipped. Every item is stored as RECEIVE, whatever its msgType, so an
        // END message is stored as received too.
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                // A missing id gives 0 and a missing content gives an empty string.
                saveMessage(context, contentId, item.optLong("id"), item.optString("content"),
                        Constants.MESSAGE_TYPE.RECEIVE.getValue());
            }
        }
    }

    public static void saveMessage(Context context, long contentId, long msgId, String content, int type) {
        SQLiteDatabase db = open(context);
        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("contentId", contentId);
        values.put("content", content);
        values.put("type", type);
        // A row whose (contentId, msgId) already exists is dropped, so saving the same poll reply
        // twice keeps the first copy.
        db.insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
        // Raised even when the insert was ignored. Example: with MAX_MSG_ID at 40, saving 42 sets
        // it to 42, and saving 41 afterwards leaves it at 42.
        if (msgId > MAX_MSG_ID) {
            MAX_MSG_ID = msgId;
        }
    }

    /**
     * 会话的消息，按id排序，每项含id、content、type
     */
    public static List<JSONObject> getMessages(Context context, long contentId) {
        List<JSONObject> messages = new ArrayList<>();
        SQLiteDatabase db = open(context);
        // Ascending msgId order is the order in which ChatView shows the messages.
        Cursor cursor = db.rawQuery("SELECT msgId, content, type FROM message WHERE contentId = ? ORDER BY msgId",
                new String[]{String.valueOf(contentId)});
        while (cursor.moveToNext()) {
            JSONObject message = new JSONObject();
            try {
                message.put("id", cursor.getLong(0));
                message.put("content", cursor.getString(1));
                message.put("type", cursor.getInt(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is added even if a put failed, so the list has one entry per row.
            messages.add(message);
        }
        cursor.close();
        db.close();
        return messages;
    }
}
