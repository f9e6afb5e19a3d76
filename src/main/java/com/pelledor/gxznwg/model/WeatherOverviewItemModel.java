package com.pelledor.gxznwg.model;

import java.io.Serializable;

/**
 * One weather overview document: HTML text when filetype is "txt", a PDF at filepath/filenames
 * when it is "pdf".
 */
public class WeatherOverviewItemModel implements Serializable {
    private int id;
    private String datatitle;
    private String datatime;
    private String datatext;
    private String filetype;
    private String filepath;
    private String filenames;
    private int azFontSize;

    public int getId() {
        return id;
    }

    public String getDatatitle() {
        return datatitle;
    }

    public String getDatatime() {
        return datatime;
    }

    public String getDatatext() {
        return datatext;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getFilenames() {
        return filenames;
    }

    public int getAzFontSize() {
        return azFontSize;
    }
}
