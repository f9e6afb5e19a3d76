/*
 * Holds three YouthSportCityModel references named left, middle and right; the constructor sets
 * all three together, and each can be replaced on its own.
 */
package com.pelledor.gxznwg.model;

public class YouthSportVenuesModel {
    private YouthSportCityModel leftModel;
    private YouthSportCityModel rightModel;
    private YouthSportCityModel middleModel;
    /**
     * The parameters come in left, middle, right order, unlike the field order, so the second
     * argument becomes middleModel; there is no no-argument constructor, so all three must be
     * supplied, and null is accepted.
     */
    public YouthSportVenuesModel(YouthSportCityModel leftModel, YouthSportCityModel middleModel, YouthSportCityModel rightModel) {
        this.leftModel = leftModel;
        this.rightModel = rightModel;
        this.middleModel = middleModel;
    }

    public YouthSportCityModel getMiddleModel() {
        return middleModel;
    }

    public void setMiddleModel(YouthSportCityModel middleModel) {
        this.middleModel = middleModel;
    }

    public YouthSportCityModel getLeftModel() {
        return leftModel;
    }

    public void setLeftModel(YouthSportCityModel leftModel) {
        this.leftModel = leftModel;
    }

    public YouthSportCityModel getRightModel() {
        return rightModel;
    }

    public void setRightModel(YouthSportCityModel rightModel) {
        this.rightModel = rightModel;
    }
}
