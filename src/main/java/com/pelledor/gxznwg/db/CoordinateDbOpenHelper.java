/*
 * Opens coordinate.db at schema version 1 and, when the file is first created, adds the coordinate
 * table with four text columns. Upgrade and downgrade do nothing, so raising DATABASE_VERSION
 * alone would not change an existing table.
 */
package com.pelledor.gxznwg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CoordinateDbOpenHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper, which calls onUpgrade when this exceeds the version stored in an
     * existing file.
     */
    private static final int DATABASE_VERSION = 1;
    // 创建坐标表
    private static final String USER_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + CoordinateDao.TABLE_NAME + " ("
            + CoordinateDao.Coordinate_code + " TEXT, "
            + CoordinateDao.Coordinate_name + " TEXT, "
            + CoordinateDao.Coordinate_center + " TEXT, "
            + CoordinateDao.Coordinate_coordinates + " TEXT); ";

    private static CoordinateDbOpenHelper instance;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(USER_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private CoordinateDbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    /**
     * Keeps the application context rather than the caller's, so the helper outlives whatever
     * component first asked for it.
     */
    public static CoordinateDbOpenHelper getInstance(Context context) {

        if (instance == null) {
            instance = new CoordinateDbOpenHelper(
                    context.getApplicationContext());
        }

        return instance;
    }


    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // After closing, instance is cleared, so the next getInstance call builds a new helper.
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

    /**
     * 获取数据库名称
     *
     * @return 数据库名称
     */
    private static String getUserDatabaseName() {
        return "coordinate" + ".db";
    }
}
