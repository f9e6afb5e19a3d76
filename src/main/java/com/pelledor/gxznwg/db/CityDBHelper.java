/*
 * Keeps one SQLiteOpenHelper for the whole process. When city.db does not exist yet,
 * SQLiteOpenHelper calls onCreate on first open, and onCreate builds the table from the CityDao
 * column names.
 */
package com.pelledor.gxznwg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens city.db, whose only table caches the built-in Guangxi city list; geocode is the primary key.
 */
public class CityDBHelper extends SQLiteOpenHelper {

    private static final String CITY_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + CityDao.TABLE_NAME + " ("
            + CityDao.CITY_GEOCODE + " TEXT PRIMARY KEY, " + CityDao.CITY_NAME + " TEXT, " + CityDao.CITY_AREA + " TEXT, "
            + CityDao.CITY_LAT + " REAL, " + CityDao.CITY_LNG + " REAL, " + CityDao.CITY_CHECK + " INTEGER); ";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file each time it opens it.
     */
    private static final int DATABASE_VERSION = 1;

    private static CityDBHelper instance;

    private CityDBHelper(Context context) {
        super(context, "city.db", null, DATABASE_VERSION);
    }

    /**
     * synchronized stops two threads from each creating a helper, and the application context is
     * kept so the long-lived helper holds no Activity.
     */
    public static synchronized CityDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CityDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CITY_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
