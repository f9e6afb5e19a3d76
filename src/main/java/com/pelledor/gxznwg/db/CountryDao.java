/*
 * Saves and loads Country records through CountryDbOpenHelper, in a table named coordinate with
 * name and coordinates columns. A single instance is made on the first getInstance call. Saving
 * wipes the table and then writes the given list; loading returns every row keyed by name.
 */
package com.pelledor.gxznwg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryDao {
    public static final String TABLE_NAME = "coordinate";
    public static final String Coordinate_coordinates = "coordinates";
    public static final String Coordinate_name = "name";
    private static CountryDao Dao;
    private CountryDbOpenHelper dbHelper;

    private CountryDao(Context context) {
        dbHelper = CountryDbOpenHelper.getInstance(context);
    }

    /**
     * The context passed on the first call decides the helper; contexts passed on later calls are
     * ignored.
     */
    public static synchronized CountryDao getInstance(Context context) {

        if (Dao == null)
            Dao = new CountryDao(context);

        return Dao;
    }

    /**
     * 保存坐标信息
     *
     * @param coordinateList
     */
    public synchronized void saveCoordinateList(List<Country> coordinateList) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            // Deleting before inserting leaves exactly the given list in the table. If the
            // database is not open, the whole call does nothing.
            db.delete(TABLE_NAME, null, null);

            for (Country coordinate : coordinateList) {
                ContentValues values = new ContentValues();
                values.put(Coordinate_name, coordinate.name);
                values.put(Coordinate_coordinates, coordinate.coordinates);
                db.replace(TABLE_NAME, null, values);

            }

        }

    }

    /**
     * 获取坐标信息
     *
     * @return 坐标列表
     */
    public Map<String, Country> getCoordinateList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Country coordinate;
        Map<String, Country> coordinateList = new HashMap<String, Country>();

        if (db.isOpen()) {
            // Reads all rows into memory at once; the cursor is closed after the loop.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);

            while (cursor.moveToNext()) {
                coordinate = new Country();
                coordinate.name = cursor.getString(cursor
                        .getColumnIndex(Coordinate_name));
                coordinate.coordinates = cursor.getString(cursor
                        .getColumnIndex(Coordinate_coordinates));
                // Keyed by name, so when rows share a name only the last one read is kept.
                coordinateList.put(coordinate.name, coordinate);

            }

            cursor.close();
        }
        return coordinateList;
    }

}
