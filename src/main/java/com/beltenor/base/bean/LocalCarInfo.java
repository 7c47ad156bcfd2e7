/*
 * Every shown field except carSeriesCode can be both set and read, so the app can build and change
 * entries without Gson. carSeriesCode can only be set here. checked and control start as false.
 */
package com.beltenor.base.bean;

/**
 * A car as the car list shows it.
 */
public class LocalCarInfo {
    /**
     * A plain flag that the list can toggle with setChecked; nothing here keeps it unique across
     * entries.
     */
    private boolean checked;
    private String carVehicle;
    private String carId;
    private String carSeriesCode;
    /**
     * False until setControl is called; Constans.isControl is the rule that maps a series code to
     * it.
     */
    private boolean control;
    private String carType;
    private String carLicensePlate;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCarVehicle() {
        return carVehicle;
    }

    public void setCarVehicle(String carVehicle) {
        this.carVehicle = carVehicle;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarSeriesCode(String carSeriesCode) {
        this.carSeriesCode = carSeriesCode;
    }

    public boolean isControl() {
        return control;
    }

    public void setControl(boolean control) {
        this.control = control;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarLicensePlate() {
        return carLicensePlate;
    }

    public void setCarLicensePlate(String carLicensePlate) {
        this.carLicensePlate = carLicensePlate;
    }
}
