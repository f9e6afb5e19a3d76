/*
 * Stores City records in the SQLite table city through one shared CityDao that opens databases
 * from CityDBHelper. saveCityMap clears the table and writes a whole map, saveCity writes one
 * record, and getCityMap and getCity read rows back into City objects, storing isCheck as 1 or 0.
 */
package com.pelledor.gxznwg.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.services.core.LatLonPoint;
import com.pelledor.gxznwg.base.BaseApplication;

import java.util.LinkedHashMap;
import java.util.Map;

public class CityDao {
    public static final String TABLE_NAME = "city";
    public static final String CITY_GEOCODE = "geocode";
    public static final String CITY_NAME = "cityname";
    public static final String CITY_AREA = "areaname";
    public static final String CITY_LAT = "lat";
    public static final String CITY_LNG = "lng";
    public static final String CITY_CHECK = "checked";

    private CityDBHelper dbHelper;
    /**
     * Created when the class loads, so BaseApplication.context must be set before CityDao is first
     * used.
     */
    private static CityDao LDao = new CityDao();

    private CityDao(){
        dbHelper = CityDBHelper.getInstance(BaseApplication.context);
    }

    public static synchronized CityDao getInstance(){
        if(LDao==null){
            LDao = new CityDao();
        }
        return LDao;
    }

    /**
     * Deletes every row first, so a City with a null latLng throws NullPointerException partway,
     * after the delete. Does nothing when the database is not open.
     */
    public synchronized void saveCityMap(Map<String, City> map){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.delete(TABLE_NAME, null, null);
            ContentValues cv = null;
            for(City val:map.values()){
                cv = new ContentValues();
                cv.put(CITY_GEOCODE,val.geoCode);
                cv.put(CITY_NAME,val.cityName);
                cv.put(CITY_AREA,val.areaName);
                cv.put(CITY_LAT,val.latLng.getLatitude());
                cv.put(CITY_LNG,val.latLng.getLongitude());
                cv.put(CITY_CHECK,val.isCheck?1:0);
                // replace runs INSERT OR REPLACE, so a row that conflicts on a unique column is
                // overwritten instead of failing.
                db.replace(TABLE_NAME,null,cv);
            }
        }
    }

    /**
     * Not synchronized, unlike the map methods; other rows are kept.
     */
    public void saveCity(City city){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            ContentValues cv = new ContentValues();
            cv.put(CITY_GEOCODE,city.geoCode);
            cv.put(CITY_NAME,city.cityName);
            cv.put(CITY_AREA,city.areaName);
            cv.put(CITY_LAT,city.latLng.getLatitude());
            cv.put(CITY_LNG,city.latLng.getLongitude());
            cv.put(CITY_CHECK,city.isCheck?1:0);
            db.replace(TABLE_NAME,null,cv);
        }
    }

    /**
     * Returns an empty map when the database is not open or has no rows, which sends City.init to
     * its built-in data. If rows share a geocode, only the last one read is kept.
     */
    public synchronized LinkedHashMap<String,City> getCityMap(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        LinkedHashMap<String, City> cityMap = new LinkedHashMap<>();
        if(db.isOpen()){
            Cursor c = db.rawQuery("select * from "+TABLE_NAME, null);
            while (c.moveToNext()) {
                City city = new City();
                city.geoCode = c.getString(c.getColumnIndex(CITY_GEOCODE));
                city.cityName = c.getString(c.getColumnIndex(CITY_NAME));
                city.areaName = c.getString(c.getColumnIndex(CITY_AREA));
                city.latLng = new LatLonPoint(c.getDouble(c.getColumnIndex(CITY_LAT)),c.getDouble(c.getColumnIndex(CITY_LNG)));
                city.isCheck = c.getInt(c.getColumnIndex(CITY_CHECK))==1;
                cityMap.put(city.geoCode,city);
            }
            c.close();
        }
        return cityMap;
    }

    /**
     * For a null code or no match this returns a fresh City with empty strings and a null latLng,
     * so callers test geoCode rather than null. If several rows match, the last one read fills the
     * object.
     */
    public City getCity(String geoCode){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        City city = new City();
        if(geoCode==null){
            return city;
        }
        if(db.isOpen()){
            Cursor c = db.rawQuery("select * from "+TABLE_NAME+" where "+CITY_GEOCODE+"=?", new String[]{geoCode});
            while (c.moveToNext()) {
                city.geoCode = c.getString(c.getColumnIndex(CITY_GEOCODE));
                city.cityName = c.getString(c.getColumnIndex(CITY_NAME));
                city.areaName = c.getString(c.getColumnIndex(CITY_AREA));
                city.latLng = new LatLonPoint(c.getDouble(c.getColumnIndex(CITY_LAT)),c.getDouble(c.getColumnIndex(CITY_LNG)));
                city.isCheck = c.getInt(c.getColumnIndex(CITY_CHECK))==1;
            }
            c.close();
        }
        return city;
    }

}
