/*
 * Stores logged-in users in one SQLite table, one row per uid. getInstance hands out a single
 * helper bound to the application context. addUser writes a user and, when it is the login, first
 * clears every other row's is_login flag, so getLoginedUser can pick the one row whose flag is 1
 * and rebuild a User from it through a JSON object.
 */
package com.renletro.youshidao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renletro.youshidao.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存的登录用户（SQLite）。
 */
public class UserSqlHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "chuyouyun_user.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "user";

    /**
     * Shared helper, replaced only when a different application context is passed in.
     */
    private static UserSqlHelper instance;
    private final Context context;

    private UserSqlHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static synchronized UserSqlHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares against the application context, so calls from different activities of the same
        // app reuse one helper and one open database.
        if (instance == null || instance.context != app) {
            instance = new UserSqlHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (uid INTEGER PRIMARY KEY, uname TEXT, userface TEXT,"
                + " oauth_token TEXT, oauth_token_secret TEXT, is_login INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table with every saved user and login token, then recreates it
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * 保存用户；isLogin 为 true 时它成为当前登录的用户。
     */
    public void addUser(User user, boolean isLogin) {
        SQLiteDatabase db = getWritableDatabase();
        // Clearing every flag before the insert keeps at most one row marked as logged in by this
        // method.
        if (isLogin) {
            ContentValues off = new ContentValues();
            off.put("is_login", 0);
            db.update(TABLE, off, null, null);
        }
        ContentValues values = new ContentValues();
        values.put("uid", user.getUid());
        values.put("uname", user.getUserName());
        values.put("userface", user.getUserFace());
        values.put("oauth_token", user.getOauthToken());
        values.put("oauth_token_secret", user.getOauthTokenSecret());
        values.put("is_login", isLogin ? 1 : 0);
        // uid is the primary key, so saving the same user again replaces the old row, including
        // its tokens and login flag.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 当前登录的用户，没有时返回 null。
     */
    public User getLoginedUser() {
        // Rows with is_login 1 only; if several existed, the first one returned by the query is
        // used.
        Cursor c = getReadableDatabase().query(TABLE, null, "is_login = ?", new String[]{"1"}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            JSONObject json = new JSONObject();
            json.put("uid", c.getInt(c.getColumnIndex("uid")));
            json.put("uname", c.getString(c.getColumnIndex("uname")));
            // Written under the userface key because User reads it as the fallback when
            // avatar_middle is absent.
            json.put("userface", c.getString(c.getColumnIndex("userface")));
            json.put("oauth_token", c.getString(c.getColumnIndex("oauth_token")));
            json.put("oauth_token_secret", c.getString(c.getColumnIndex("oauth_token_secret")));
            return new User(json);
        } catch (JSONException e) {
            return null;
        } finally {
            // Closes the cursor on every path, including the early null return and the exception.
            c.close();
        }
    }

    public void clear() {
        // Deletes every saved user, which also means getLoginedUser returns null afterwards.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
