/*
 * Gson fills carId and vin; each stays null when the entry omits it, and neither has a setter.
 */
package com.beltenor.base.bean;

/**
 * One entry of the account's car list.
 */
public class CarBean {
    private String carId;
    private String vin;

    public String getCarId() {
        return carId;
    }

    public String getVin() {
        return vin;
    }
}
