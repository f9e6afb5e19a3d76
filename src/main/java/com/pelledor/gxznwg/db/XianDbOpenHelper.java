/*
 * Owns coordinate_xian.db and its coordinate_xian table, keyed by citycode, with NAME, code and
 * coordinates as text. XianDao's replace overwrites rows by citycode, while its update and getXian
 * look rows up by code instead. getInstance keeps one helper built from the application context.
 */
package com.pelledor.gxznwg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class XianDbOpenHelper extends SQLiteOpenHelper {
    /**
     * 用户表建表语句
     */
    private static final String USER_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS coordinate_xian (citycode TEXT  PRIMARY KEY, NAME TEXT, code TEXT, coordinates TEXT); ";//全国
    /**
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 1;

    private static XianDbOpenHelper instance;

    private XianDbOpenHelper(Context context) {

        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static XianDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new XianDbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Any failure while opening or closing is printed, not thrown, and instance is still cleared
     * so that getInstance builds a new helper.
     */
    public void closeDB() {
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

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(USER_TABLE_CREATE);
    }

    private static String getUserDatabaseName() {
        return "coordinate_xian.db";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Left empty so that a file with a higher stored version does not make opening throw.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
