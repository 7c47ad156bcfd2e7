/*
 * Gson fills the fields from the answer, and only seriesCode and control can change afterwards.
 * control stays false, the Java default, until setControl runs, whatever the series.
 */
package com.beltenor.base.bean;

/**
 * A car as the cloud describes it. control is not sent by the cloud; the app derives it from the
 * series code.
 */
public class CarInfo {
    private String carId;
    private String vin;
    private String carName;
    private String plateNumber;
    private String seriesCode;
    private String userId;
    /**
     * Constans.isControl gives this value for a series code: true only for its two listed codes.
     */
    private boolean control;

    public String getCarId() {
        return carId;
    }

    public String getVin() {
        return vin;
    }

    public String getCarName() {
        return carName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isControl() {
        return control;
    }

    public void setControl(boolean control) {
        this.control = control;
    }
}
