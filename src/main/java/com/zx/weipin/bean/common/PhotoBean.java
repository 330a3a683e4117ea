/*
 * Response bean whose public content field is a PostPhotoBean, with a matching getter and setter.
 */
package com.zx.weipin.bean.common;

import com.zx.weipin.bean.BaseResponseBean;

public class PhotoBean extends BaseResponseBean {
    public PostPhotoBean content;

    public PostPhotoBean getContent() {
        return content;
    }

    public void setContent(PostPhotoBean content) {
        this.content = content;
    }
}
