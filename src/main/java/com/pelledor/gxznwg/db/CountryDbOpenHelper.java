/*
 * Opens china.db through one shared helper and creates its coordinate table, which holds a name
 * and a coordinates text per row, on first open. getInstance builds the helper once from the
 * application context. closeDB closes the database and drops the helper, so the next getInstance
 * builds a new one.
 */
package com.pelledor.gxznwg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CountryDbOpenHelper extends SQLiteOpenHelper {
    /**
     * 用户表建表语句
     */
    private static final String USER_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS coordinate (name TEXT, coordinates TEXT); ";//全国
    /**
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 1;

    private static CountryDbOpenHelper instance;

    private CountryDbOpenHelper(Context context) {

        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static CountryDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CountryDbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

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
        return "china.db";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Left empty, so opening a file whose stored version is above 1 leaves it as it is instead of
     * falling back to the SQLiteOpenHelper default, which throws.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
