/*
 * Keeps one row per app id in a SQLite table. Adding an app again replaces its row and sets
 * visit_time to now, which moves the app to the front of query's order. The helper is rebuilt
 * whenever the application in SwanAppEnv differs from the one it was opened with.
 */
package history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import launch.LaunchInfo;
import ph.SwanAppEnv;

/**
 * The history of launched apps, newest first.
 */
public final class HistoryDatabase extends SQLiteOpenHelper {
    private static HistoryDatabase instance;
    private final Context context;

    private HistoryDatabase(Context context) {
        super(context, "swan_history.db", null, 1);
        this.context = context;
    }

    private static synchronized HistoryDatabase get() {
        Context context = SwanAppEnv.getApplication();
        // The contexts are compared by reference; the old helper is closed before a new one opens
        // the same database file.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new HistoryDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // app_id is the primary key, so a second add for the same app conflicts and is replaced.
        db.execSQL("CREATE TABLE history (app_id TEXT PRIMARY KEY, app_name TEXT, app_icon TEXT,"
                + " frame_type INTEGER NOT NULL DEFAULT 0, visit_time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds or refreshes a row; frame type 0 is an app, 1 a game.
     */
    public static void add(String appId, String appName, String appIcon, int frameType) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("app_name", appName);
        values.put("app_icon", appIcon);
        values.put("frame_type", frameType);
        // Wall-clock millis; query sorts on this column in descending order, so the latest add
        // comes first.
        values.put("visit_time", System.currentTimeMillis());
        get().getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void add(LaunchInfo info) {
        // Every launch is recorded with frame type 0 (app).
        add(info.getAppId(), info.getAppName(), info.getIconUrl(), 0);
    }

    /**
     * Columns app_name, app_id, app_icon and frame_type.
     */
    public static Cursor query() {
        // Returns an open cursor that the caller must close.
        return get().getReadableDatabase().query("history",
                new String[] {"app_name", "app_id", "app_icon", "frame_type"},
                null, null, null, null, "visit_time DESC");
    }
}
