/*
 * Plain holder for a car count and a car type name, both Strings stored and returned as given;
 * unlike the cabinet bean it has no id field.
 */
package com.zx.weipin.bean.orderdetail;

public class OrdOrderLogiCars {

    private String carCount;
    private String carTypeName;

    public String getCarCount() {
        return carCount;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarCount(String carCount) {
        this.carCount = carCount;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }
}
