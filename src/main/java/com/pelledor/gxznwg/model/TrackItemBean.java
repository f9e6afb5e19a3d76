/*
 * Holds one named entry through plain accessors: a distance, two text fields (data and dataPoints)
 * and three Long values (id, sort, type).
 */
package com.pelledor.gxznwg.model;

public class TrackItemBean {
    private Double distance;

    private String data;

    private String name;

    private String dataPoints;

    private Long id;

    private Long sort;

    private Long type;
    /**
     * Each numeric field is a boxed Double or Long, but its setter takes a primitive, so a value
     * stays null until set and cannot be reset to null; the id accessors keep the lowercase names
     * getid and setid.
     */
    public Double getDistance(){
        return this.distance;
    }
    public void setDistance(double distance){
        this.distance = distance;
    }
    public String getData(){
        return this.data;
    }
    public void setData(String data){
        this.data = data;
    }
    public String getName(){
        return this.name;
    }
    public void setName(String name){
        this.name = name;
    }
    public String getDataPoints(){
        return this.dataPoints;
    }
    public void setDataPoints(String dataPoints){
        this.dataPoints = dataPoints;
    }
    public Long getid(){
        return this.id;
    }
    public void setid(long id){
        this.id = id;
    }
    public Long getSort(){
        return this.sort;
    }
    public void setSort(long sort){
        this.sort = sort;
    }
    public Long getType(){
        return this.type;
    }
    public void setType(long type){
        this.type = type;
    }
}
