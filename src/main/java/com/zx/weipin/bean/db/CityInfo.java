/*
 * One administrative-region row holding id, name, parent id and type as Strings.
 */
package com.zx.weipin.bean.db;

/**
 * 省市县
 */
public class CityInfo {
    private String id;
    private String name;
    /**
     * pId and type can be set but have no getters here, so only id and name can be read back.
     */
    private String pId;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
