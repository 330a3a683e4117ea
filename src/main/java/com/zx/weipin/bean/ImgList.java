/*
 * Pairs an image id with its URL, both read-only strings with no setters.
 */
package com.zx.weipin.bean;

/**
 * 订单图片
 */
public class ImgList {
    private String imageId;
    private String imageUrl;

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
