/*
 * Plain holder for three String values, a cabinet count, a cabinet type name and an id. Each
 * setter stores its value unchanged and each getter returns it, so the count is text and any
 * parsing is left to the caller.
 */
package com.zx.weipin.bean.orderdetail;

public class OrdOrderLogiCabinets {

    private String cabinetCount;
    private String cabinetTypeName;
    private String id;

    public String getCabinetCount() {
        return cabinetCount;
    }

    public String getCabinetTypeName() {
        return cabinetTypeName;
    }

    public String getId() {
        return id;
    }

    public void setCabinetCount(String cabinetCount) {
        this.cabinetCount = cabinetCount;
    }

    public void setCabinetTypeName(String cabinetTypeName) {
        this.cabinetTypeName = cabinetTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
