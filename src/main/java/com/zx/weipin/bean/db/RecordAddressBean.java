/*
 * Builds one location record for a bill: coordinates, content, a time text and a timestamp, all
 * kept as Strings.
 */
package com.zx.weipin.bean.db;

/**
 * 一条GPS记录
 */
public class RecordAddressBean {
    /**
     * Only timeStamp has a getter; the other fields can be set through this class but not read
     * back through it.
     */
    private String billId;
    private String latitude;
    private String longitude;
    private String content;
    private String time;
    private String timeStamp;

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
