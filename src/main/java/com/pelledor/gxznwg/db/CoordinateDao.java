/*
 * Stores region boundary records in the coordinate table of coordinate.db and reads them back as
 * Coordinate objects. One shared instance, created by the first getInstance call, holds the helper
 * that opens the database. saveCoordinateList replaces the table's whole contents.
 * getCoordinateList and getCoordinate rebuild Coordinate objects and parse the stored center text
 * into centerLatLng. getGuiYangCoordinateList reads a separate table and fills only name and
 * coordinates.
 */
package com.pelledor.gxznwg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoordinateDao {
    public static final String TABLE_NAME = "coordinate";
    public static final String Coordinate_code = "code";
    public static final String Coordinate_center = "center";
    public static final String Coordinate_coordinates = "coordinates";
    public static final String Coordinate_name = "name";
    private static CoordinateDao Dao;
    private CoordinateDbOpenHelper dbHelper;

    public static final String TABLE_CITYNAME = "coordinate_city";

    private CoordinateDao(Context context) {
        dbHelper = CoordinateDbOpenHelper.getInstance(context);
    }

    /**
     * The context passed on the first call decides the helper; contexts passed on later calls are
     * ignored.
     */
    public static synchronized CoordinateDao getInstance(Context context) {

        if (Dao == null)
            Dao = new CoordinateDao(context);

        return Dao;
    }

    /**
     * 保存坐标信息
     *
     * @param coordinateList
     */
    public synchronized void saveCoordinateList(List<Coordinate> coordinateList) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // If the database is not open, the call does nothing and the old rows stay in place.
        if (db.isOpen()) {
            // Clears every row first, so afterwards the table holds exactly the given list; an
            // empty list leaves the table empty.
            db.delete(TABLE_NAME, null, null);

            for (Coordinate coordinate : coordinateList) {
                ContentValues values = new ContentValues();
                values.put(Coordinate_name, coordinate.name);
                values.put(Coordinate_code, coordinate.code);
                values.put(Coordinate_center, coordinate.center);
                values.put(Coordinate_coordinates, coordinate.coordinates);
                // The table as created by CoordinateDbOpenHelper has no key or unique column, so
                // replace adds a new row each time, and duplicate codes become duplicate rows.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 获取坐标信息
     *
     * @return 坐标列表
     */
    public Map<String, Coordinate> getCoordinateList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Coordinate coordinate;
        Map<String, Coordinate> coordinateList = new HashMap<String, Coordinate>();

        if (db.isOpen()) {
            // Every row becomes a Coordinate. The center text must be 'lng,lat': '10,20' becomes
            // LatLng(20,10), and a null or malformed center throws out of this method.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);

            while (cursor.moveToNext()) {
                coordinate = new Coordinate();
                coordinate.name = cursor.getString(cursor
                        .getColumnIndex(Coordinate_name));
                coordinate.code = cursor.getString(cursor
                        .getColumnIndex(Coordinate_code));
                coordinate.center = cursor.getString(cursor
                        .getColumnIndex(Coordinate_center));
                String[] centerArray = coordinate.center.split(",");
                coordinate.centerLatLng = new LatLng(Double.parseDouble(centerArray[1]), Double.parseDouble(centerArray[0]));
                coordinate.coordinates = cursor.getString(cursor
                        .getColumnIndex(Coordinate_coordinates));
                // Keyed by code, so when two rows share a code the row read later replaces the
                // earlier one.
                coordinateList.put(coordinate.code, coordinate);

            }

            cursor.close();
        }
        return coordinateList;
    }

    public Coordinate getCoordinate(String code) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Created up front so that a code with no match returns this blank object, with empty
        // strings and a null centerLatLng, rather than null.
        Coordinate coordinate = new Coordinate();
        if (db.isOpen()) {
            // Bound as a parameter. String.valueOf turns a null code into the text 'null', which
            // is then matched literally.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where code = ?", new String[]{String.valueOf(code)});
            // Only the first matching row is read, even if several rows share the code.
            if (cursor.moveToNext()) {
                coordinate.name = cursor.getString(cursor
                        .getColumnIndex(Coordinate_name));
                coordinate.code = cursor.getString(cursor
                        .getColumnIndex(Coordinate_code));
                coordinate.center = cursor.getString(cursor
                        .getColumnIndex(Coordinate_center));
                String[] centerArray = coordinate.center.split(",");
                coordinate.centerLatLng = new LatLng(Double.parseDouble(centerArray[1]), Double.parseDouble(centerArray[0]));
                coordinate.coordinates = cursor.getString(cursor
                        .getColumnIndex(Coordinate_coordinates));
            }
            cursor.close();
        }
        return coordinate;
    }

    public Map<String, Coordinate> getGuiYangCoordinateList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Coordinate city;
        Map<String, Coordinate> cityList = new HashMap<String, Coordinate>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_CITYNAME, null);

            while (cursor.moveToNext()) {
                city = new Coordinate();
                city.name = cursor.getString(cursor
                        .getColumnIndex(Coordinate_name));
                city.coordinates = cursor.getString(cursor
                        .getColumnIndex(Coordinate_coordinates));
                // Only name and coordinates are set, so code and center stay empty and
                // centerLatLng stays null. The map is keyed by name, and later rows win on
                // duplicate names.
                cityList.put(city.name, city);

            }
            cursor.close();
        }
        return cityList;
    }
}
