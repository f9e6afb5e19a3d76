/*
 * Gathers into one Serializable holder an update time, a weather message, a ForeCast2H.DataBean, a
 * TwentyFourHourItemModel, a list of CompetitionModel entries and a NearScenicSpotBean, each read
 * and replaced through its own accessor.
 */
package com.pelledor.gxznwg.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every non-null field is serializable at
 * runtime, including the nested beans and the competition list; the setters store the references
 * they are given without copying.
 */
public class VenuesSwipeCardData implements Serializable {
    private String updateTime;
    private String weatherMessage;
    private ForeCast2H.DataBean foreCast2H;
    private TwentyFourHourItemModel foreCast24H;
    private List<CompetitionModel> competitionModelList;
    private NearScenicSpotBean nearScenicSpotBean;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getWeatherMessage() {
        return weatherMessage;
    }

    public void setWeatherMessage(String weatherMessage) {
        this.weatherMessage = weatherMessage;
    }

    public ForeCast2H.DataBean getForeCast2H() {
        return foreCast2H;
    }

    public void setForeCast2H(ForeCast2H.DataBean foreCast2H) {
        this.foreCast2H = foreCast2H;
    }

    public TwentyFourHourItemModel getForeCast24H() {
        return foreCast24H;
    }

    public void setForeCast24H(TwentyFourHourItemModel foreCast24H) {
        this.foreCast24H = foreCast24H;
    }

    public List<CompetitionModel> getCompetitionModelList() {
        return competitionModelList;
    }

    public void setCompetitionModelList(List<CompetitionModel> competitionModelList) {
        this.competitionModelList = competitionModelList;
    }

    public NearScenicSpotBean getNearScenicSpotBean() {
        return nearScenicSpotBean;
    }

    public void setNearScenicSpotBean(NearScenicSpotBean nearScenicSpotBean) {
        this.nearScenicSpotBean = nearScenicSpotBean;
    }
}
