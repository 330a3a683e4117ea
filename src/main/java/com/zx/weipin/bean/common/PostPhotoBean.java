/*
 * Holds three strings (flowId, picFullUrl and picUrl), each with an unchecked getter and setter.
 */
package com.zx.weipin.bean.common;

public class PostPhotoBean {
    private String flowId;
    private String picFullUrl;
    private String picUrl;

    public String getFlowId() {
        return flowId;
    }

    public String getPicFullUrl() {
        return picFullUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setPicFullUrl(String picFullUrl) {
        this.picFullUrl = picFullUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Renders all three fields in quotes, as PostPhotoBean{flowId='…', picFullUrl='…',
     * picUrl='…'}; unset fields print as null.
     */
    @Override
    public String toString() {
        return "PostPhotoBean{" +
                "flowId='" + flowId + '\'' +
                ", picFullUrl='" + picFullUrl + '\'' +
                ", picUrl='" + picUrl + '\'' +
                '}';
    }
}
