package dev.calnotia.chelaile.core.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * When each user last read a line's notice, so a newer notice shows the red point.
 */
public class NoticeRecord {

    private final DatabaseHelper helper;

    public NoticeRecord(DatabaseHelper helper) {
        this.helper = helper;
        helper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS notice_read (account_id TEXT, line_no TEXT, line_id TEXT,"
                + " notice_id TEXT, station INTEGER, read_time INTEGER, PRIMARY KEY (account_id, line_id, notice_id))");
    }

    /** Records the notice as read now; station tells a station notice from a line notice. */
    public void saveReadRecord(String accountId, String lineNo, String lineId, String noticeId, boolean station) {
        ContentValues values = new ContentValues();
        values.put("account_id", String.valueOf(accountId));
        values.put("line_no", lineNo);
        values.put("line_id", lineId);
        values.put("notice_id", noticeId);
        values.put("station", station ? 1 : 0);
        values.put("read_time", System.currentTimeMillis());
        helper.getWritableDatabase().insertWithOnConflict("notice_read", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** When the notice was last read, 0 if never. */
    public long getLastReadTime(String accountId, String lineId, String noticeId) {
        try (Cursor c = helper.getReadableDatabase().query("notice_read", new String[]{"read_time"},
                "account_id = ? AND line_id = ? AND notice_id = ?", new String[]{String.valueOf(accountId), lineId, noticeId},
                null, null, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
