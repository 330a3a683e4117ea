/*
 * Response bean whose content carries one record of strings (address, provinceId, cityId and
 * countyId, courierCompanyId and its name, courierId, idCode, authState with its name and remark,
 * remark, userBill and userName) plus a list of images, each given by an id and a URL. Every value
 * is held as a String, including the numeric-looking ids, and is stored exactly as set. The
 * nesting runs from EchoDataBean to EchoDataContentBean to a list of EchoImageBean.
 */
package com.zx.weipin.bean.common;

import com.zx.weipin.bean.BaseResponseBean;

import java.util.List;

public class EchoDataBean extends BaseResponseBean {
    /**
     * Public field, so callers can read or replace content directly as well as through the
     * accessors.
     */
    public EchoDataContentBean content;

    public EchoDataContentBean getContent() {
        return content;
    }

    public void setContent(EchoDataContentBean content) {
        this.content = content;
    }

    /**
     * Inner classes, not static ones: each instance is tied to an enclosing EchoDataBean, which
     * must exist before one is built with new.
     */
    public class EchoDataContentBean {
        private String address;
        private String authRemark;
        /**
         * authState and authStateName are kept separately, so setting one does not update the
         * other.
         */
        private String authState;
        private String authStateName;
        /**
         * Region ids are Strings here, while CommonAddressItemBean stores its place codes as ints;
         * moving values between them needs a parse.
         */
        private String cityId;
        private String countyId;
        private String courierCompanyId;
        private String courierCompanyName;
        private String courierId;
        private String idCode;
        private String provinceId;
        private String remark;
        private String userBill;
        private String userName;

        public String getAddress() {
            return address;
        }

        public String getAuthRemark() {
            return authRemark;
        }

        public String getAuthState() {
            return authState;
        }

        public String getAuthStateName() {
            return authStateName;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCountyId() {
            return countyId;
        }

        public String getCourierCompanyId() {
            return courierCompanyId;
        }

        public String getCourierCompanyName() {
            return courierCompanyName;
        }

        public String getCourierId() {
            return courierId;
        }

        public String getIdCode() {
            return idCode;
        }

        /**
         * Returns the stored list reference itself, so adding or removing elements through it
         * changes this bean's list; it is null until setImgList is called.
         */
        public List<EchoImageBean> getImgList() {
            return imgList;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getRemark() {
            return remark;
        }

        public String getUserBill() {
            return userBill;
        }

        public String getUserName() {
            return userName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAuthRemark(String authRemark) {
            this.authRemark = authRemark;
        }

        public void setAuthState(String authState) {
            this.authState = authState;
        }

        public void setAuthStateName(String authStateName) {
            this.authStateName = authStateName;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCountyId(String countyId) {
            this.countyId = countyId;
        }

        public void setCourierCompanyId(String courierCompanyId) {
            this.courierCompanyId = courierCompanyId;
        }

        public void setCourierCompanyName(String courierCompanyName) {
            this.courierCompanyName = courierCompanyName;
        }

        public void setCourierId(String courierId) {
            this.courierId = courierId;
        }

        public void setIdCode(String idCode) {
            this.idCode = idCode;
        }

        public void setImgList(List<EchoImageBean> imgList) {
            this.imgList = imgList;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUserBill(String userBill) {
            this.userBill = userBill;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Declared last but used by getImgList and setImgList above; declaration order does not
         * matter for fields read inside methods.
         */
        private List<EchoImageBean> imgList;
    }

    /**
     * Declared inside EchoDataBean rather than EchoDataContentBean, so the image element type is
     * EchoDataBean.EchoImageBean.
     */
    public class EchoImageBean {
        private String imageId;

        public String getImageId() {
            return imageId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        private String imageUrl;
    }
}
