/*
 * Response bean whose public content field holds a list of items, each with a skipUrl and a url
 * string, stored exactly as given with no checks.
 */
package com.zx.weipin.bean.common;

import com.zx.weipin.bean.BaseResponseBean;

import java.util.List;

public class AdUrlBean extends BaseResponseBean {
    public AdUrlContentBean content;

    public AdUrlContentBean getContent() {
        return content;
    }

    public void setContent(AdUrlContentBean content) {
        this.content = content;
    }

    /**
     * These are non-static inner classes, so building an AdUrlContentBean or AdUrlContentItemBean
     * with new needs an enclosing AdUrlBean instance.
     */
    public class AdUrlContentBean {
        private List<AdUrlContentItemBean> items;

        /**
         * Returns the list itself, not a copy, and null until setItems is called.
         */
        public List<AdUrlContentItemBean> getItems() {
            return items;
        }

        public void setItems(List<AdUrlContentItemBean> items) {
            this.items = items;
        }
    }

    public class AdUrlContentItemBean {
        private String skipUrl;
        private String url;

        public String getSkipUrl() {
            return skipUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
