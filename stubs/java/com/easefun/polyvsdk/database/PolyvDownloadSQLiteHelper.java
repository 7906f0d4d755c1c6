// Stand-in for the Polyv demo's download list database: the queued downloads, kept in SQLite.
package com.easefun.polyvsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easefun.polyvsdk.bean.PolyvDownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class PolyvDownloadSQLiteHelper extends SQLiteOpenHelper {
    private static final String TABLE = "downloadlist";
    private static PolyvDownloadSQLiteHelper instance;
    private final Context app;

    private PolyvDownloadSQLiteHelper(Context context) {
        super(context, "downloadlist.db", null, 1);
        app = context;
    }

    public static synchronized PolyvDownloadSQLiteHelper getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new PolyvDownloadSQLiteHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (vid TEXT, bitrate INTEGER, title TEXT, duration TEXT, filesize INTEGER,"
                + " percent INTEGER DEFAULT 0, total INTEGER DEFAULT 0, PRIMARY KEY (vid, bitrate))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isAdd(PolyvDownloadInfo info) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT vid FROM " + TABLE + " WHERE vid = ? AND bitrate = ?",
                new String[]{info.getVid(), String.valueOf(info.getBitrate())});
        boolean added = cursor.moveToFirst();
        cursor.close();
        return added;
    }

    public void insert(PolyvDownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("vid", info.getVid());
        values.put("bitrate", info.getBitrate());
        values.put("title", info.getTitle());
        values.put("duration", info.getDuration());
        values.put("filesize", info.getFilesize());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void update(PolyvDownloadInfo info, long percent, long total) {
        ContentValues values = new ContentValues();
        values.put("percent", percent);
        values.put("total", total);
        getWritableDatabase().update(TABLE, values, "vid = ? AND bitrate = ?",
                new String[]{info.getVid(), String.valueOf(info.getBitrate())});
        info.setProgress(percent, total);
    }

    public List<PolyvDownloadInfo> getAll() {
        List<PolyvDownloadInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT vid, duration, filesize, bitrate, title, percent, total FROM " + TABLE, null);
        while (cursor.moveToNext()) {
            PolyvDownloadInfo info = new PolyvDownloadInfo(cursor.getString(0), cursor.getString(1), cursor.getLong(2),
                    cursor.getInt(3), cursor.getString(4));
            info.setProgress(cursor.getLong(5), cursor.getLong(6));
            list.add(info);
        }
        cursor.close();
        return list;
    }
}
