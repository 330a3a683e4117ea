/*
 * Collects the data for one transport order as mutable fields: shipper, receiver and customer
 * contacts, source and destination region ids and addresses, order, payment and delivery flags,
 * plus a list of goods lines and a list of attached files. GoodsInfoBean describes one goods line
 * and FileBean one file; both are inner classes, so each instance belongs to an enclosing order.
 * Accessors store and return values unchanged, except getCuId, which maps a blank customer id to
 * an empty string. Several fields are declared after the accessors that use them, which Java
 * permits.
 */
package com.zx.weipin.bean.request;

import com.zx.weipin.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets a whole order be written as one object; the inner GoodsInfoBean and FileBean
 * are Serializable as well, so the goods and file lists can be written with it as long as the List
 * implementation supports it.
 */
public class InputTransportOrderBean implements Serializable{

    /**
     * Dates here and in deliveryDate are free-form Strings; nothing in this class parses or checks
     * their format.
     */
    private String askArriveDate;
    private String consigneeBill;//送货单位联系电话
    private String consigneeLinkmanName;//收货联系人
    private String consigneeName;//收货人
    private String consignorBill;//发货单位联系电话
    private String consignorLinkmanName;//发货联系人
    private String consignorName;//发货人
    private String cuBill;//客商联系电话
    /**
     * Read back through getCuId, which substitutes an empty string for a blank value, while the
     * field itself keeps whatever was set.
     */
    private String cuId; //客商
    private String cuLinkman; //客商联系人
    private String cuName; //客商
    /**
     * cuOrgId and cuTenantId get no special handling, unlike cuId, and stay null until set.
     */
    private String cuOrgId;
    private String cuPhone; //客商联系电话
    private String cuTenantId;
    private String deliveryDate;//发货日期
    /**
     * The destination address and its province, city and county ids mirror the source fields
     * below; the two groups are independent and nothing checks that the ids match the address
     * text.
     */
    private String destAddress;
    private String destCityId;
    private String destCountyId;
    private String destProvinceId;
    /**
     * Null until setGoodList is called, and getGoodList returns it as is, so callers must check
     * for null, unlike GoodsInfoListBean.getGoodList, which creates an empty list.
     */
    private List<GoodsInfoBean> goodList;
    private String inWarehouseId; //入库仓库
    /**
     * These yes or no flags are kept as Strings, so their accepted values depend on what caller
     * and receiver agree; nothing converts them to booleans.
     */
    private String isPayIn; //是否落地配
    private String isReceiveHouse; //是否需要楼上收货
    private String isSendHouse;
    private String orderNo;//开单号
    /**
     * Order state, order type and payment type are stored as raw String codes with no mapping or
     * validation in this class.
     */
    private String orderState;
    private String orderType;
    private String outWarehouseId;
    private String paymentType;
    private String productName;
    private String remark; //备注
    private String salesDepartmentsId;
    private String salesmanId;
    private String sourceAddress;
    private String sourceCityId;
    private String sourceCountyId;
    private String sourceProvinceId;
    /**
     * Attached file records; null until setFiles is called, and returned as the same reference by
     * getFiles.
     */
    private List<FileBean> files;
    public String getAskArriveDate() {
        return askArriveDate;
    }

    public String getConsigneeBill() {
        return consigneeBill;
    }

    public String getConsigneeLinkmanName() {
        return consigneeLinkmanName;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsignorBill() {
        return consignorBill;
    }

    public String getConsignorLinkmanName() {
        return consignorLinkmanName;
    }

    public String getConsignorName() {
        return consignorName;
    }

    public String getCuBill() {
        return cuBill;
    }

    public String getCuId() {
        // Returns the empty string whenever StringUtil.isBlank(cuId) is true and cuId itself
        // otherwise; for example "C01" comes back as "C01". Only this getter substitutes, so code
        // reading the field directly sees the stored value.
        return StringUtil.isBlank(cuId)?"":cuId;
    }

    public String getCuLinkman() {
        return cuLinkman;
    }

    public String getCuName() {
        return cuName;
    }

    public String getCuOrgId() {
        return cuOrgId;
    }

    public String getCuPhone() {
        return cuPhone;
    }

    public String getCuTenantId() {
        return cuTenantId;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public String getDestCityId() {
        return destCityId;
    }

    public String getDestCountyId() {
        return destCountyId;
    }

    public String getDestProvinceId() {
        return destProvinceId;
    }

    /**
     * Hands out the stored list itself, so adding or removing goods through the result changes
     * this order.
     */
    public List<GoodsInfoBean> getGoodList() {
        return goodList;
    }

    public String getInWarehouseId() {
        return inWarehouseId;
    }

    public String getIsPayIn() {
        return isPayIn;
    }

    public String getIsReceiveHouse() {
        return isReceiveHouse;
    }

    public String getIsSendHouse() {
        return isSendHouse;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOutWarehouseId() {
        return outWarehouseId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getProductName() {
        return productName;
    }

    public String getRemark() {
        return remark;
    }

    public String getSalesDepartmentsId() {
        return salesDepartmentsId;
    }

    public String getSalesmanId() {
        return salesmanId;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public String getSourceCityId() {
        return sourceCityId;
    }

    public String getSourceCountyId() {
        return sourceCountyId;
    }

    public String getSourceProvinceId() {
        return sourceProvinceId;
    }


    /**
     * Reads sourceSystem, one of three fields declared further down the class beside thirdNo and
     * tenantId.
     */
    public String getSourceSystem() {
        return sourceSystem;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getThirdNo() {
        return thirdNo;
    }

    public void setAskArriveDate(String askArriveDate) {
        this.askArriveDate = askArriveDate;
    }

    public void setConsigneeBill(String consigneeBill) {
        this.consigneeBill = consigneeBill;
    }

    public void setConsigneeLinkmanName(String consigneeLinkmanName) {
        this.consigneeLinkmanName = consigneeLinkmanName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setConsignorBill(String consignorBill) {
        this.consignorBill = consignorBill;
    }

    public void setConsignorLinkmanName(String consignorLinkmanName) {
        this.consignorLinkmanName = consignorLinkmanName;
    }

    public void setConsignorName(String consignorName) {
        this.consignorName = consignorName;
    }

    public void setCuBill(String cuBill) {
        this.cuBill = cuBill;
    }

    public void setCuId(String cuId) {
        this.cuId = cuId;
    }

    public void setCuLinkman(String cuLinkman) {
        this.cuLinkman = cuLinkman;
    }

    public void setCuName(String cuName) {
        this.cuName = cuName;
    }

    public void setCuOrgId(String cuOrgId) {
        this.cuOrgId = cuOrgId;
    }

    public void setCuPhone(String cuPhone) {
        this.cuPhone = cuPhone;
    }

    public void setCuTenantId(String cuTenantId) {
        this.cuTenantId = cuTenantId;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public void setDestCityId(String destCityId) {
        this.destCityId = destCityId;
    }

    public void setDestCountyId(String destCountyId) {
        this.destCountyId = destCountyId;
    }

    public void setDestProvinceId(String destProvinceId) {
        this.destProvinceId = destProvinceId;
    }


    /**
     * Stores the given reference without copying, so later changes to the caller's list also show
     * up in this order.
     */
    public void setGoodList(List<GoodsInfoBean> goodList) {
        this.goodList = goodList;
    }

    public void setInWarehouseId(String inWarehouseId) {
        this.inWarehouseId = inWarehouseId;
    }

    public void setIsPayIn(String isPayIn) {
        this.isPayIn = isPayIn;
    }

    public void setIsReceiveHouse(String isReceiveHouse) {
        this.isReceiveHouse = isReceiveHouse;
    }

    public void setIsSendHouse(String isSendHouse) {
        this.isSendHouse = isSendHouse;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOutWarehouseId(String outWarehouseId) {
        this.outWarehouseId = outWarehouseId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSalesDepartmentsId(String salesDepartmentsId) {
        this.salesDepartmentsId = salesDepartmentsId;
    }

    public void setSalesmanId(String salesmanId) {
        this.salesmanId = salesmanId;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public void setSourceCityId(String sourceCityId) {
        this.sourceCityId = sourceCityId;
    }

    public void setSourceCountyId(String sourceCountyId) {
        this.sourceCountyId = sourceCountyId;
    }

    public void setSourceProvinceId(String sourceProvinceId) {
        this.sourceProvinceId = sourceProvinceId;
    }


    public void setSourceSystem(String sourceSystem) {
        this.sourceSystem = sourceSystem;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setThirdNo(String thirdNo) {
        this.thirdNo = thirdNo;
    }

    /**
     * These three fields sit after the methods that use them; field placement has no effect on how
     * Java resolves them.
     */
    private String sourceSystem;
    private String tenantId;
    private String thirdNo;//外部单号

    /**
     * Returns the same list reference set by setFiles, or null if none was set.
     */
    public List<FileBean> getFiles() {
        return files;
    }

    public void setFiles(List<FileBean> files) {
        this.files = files;
    }

    /**
     * Describes one goods line. As a non-static inner class it needs an enclosing order to be
     * created, as in order.new GoodsInfoBean(), and serializing it also serializes that enclosing
     * order through its hidden outer reference.
     */
    public class GoodsInfoBean implements Serializable {

        private String approvalNumber;//批准文号
        private String batchNum;  //生产批号
        /**
         * Quantities, prices, volumes and weights are all Strings, so any arithmetic must parse
         * them first, and a malformed value fails only where the caller parses it.
         */
        private String count; //数量
        private String goodPrice; //物品价值
        /**
         * The type code and its display name are separate fields with no link kept between them.
         */
        private String goodsType; //货物类型
        private String goodsTypeName;
        private String intel;
        private String packaging;//包装规格
        private String proAddress;//生产地址
        private String productCode;//产品代码
        private String productName;//物品名称
        private String productionDate;//生产日期
        private String standard;//执行标准
        private String sterilizationBatchNum; //灭菌批号
        private String unit; //数量单位
        /**
         * unitPrice, count and goodPrice are independent; nothing computes goodPrice from
         * unitPrice times count, so callers must keep them consistent.
         */
        private String unitPrice;

        public String getApprovalNumber() {
            return approvalNumber;
        }

        public String getBatchNum() {
            return batchNum;
        }

        public String getCount() {
            return count;
        }

        public String getGoodPrice() {
            return goodPrice;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getGoodsTypeName() {
            return goodsTypeName;
        }

        public String getIntel() {
            return intel;
        }

        public String getPackaging() {
            return packaging;
        }

        public String getProAddress() {
            return proAddress;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductionDate() {
            return productionDate;
        }

        public String getStandard() {
            return standard;
        }

        public String getSterilizationBatchNum() {
            return sterilizationBatchNum;
        }

        public String getUnit() {
            return unit;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        /**
         * Reads unitVolume, declared after the accessors together with the other four trailing
         * fields.
         */
        public String getUnitVolume() {
            return unitVolume;
        }

        public String getUnitWeight() {
            return unitWeight;
        }

        public String getValidDate() {
            return validDate;
        }

        public String getVolume() {
            return volume;
        }

        public String getWeight() {
            return weight;
        }

        public void setApprovalNumber(String approvalNumber) {
            this.approvalNumber = approvalNumber;
        }

        public void setBatchNum(String batchNum) {
            this.batchNum = batchNum;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setGoodPrice(String goodPrice) {
            this.goodPrice = goodPrice;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public void setGoodsTypeName(String goodsTypeName) {
            this.goodsTypeName = goodsTypeName;
        }

        public void setIntel(String intel) {
            this.intel = intel;
        }

        public void setPackaging(String packaging) {
            this.packaging = packaging;
        }

        public void setProAddress(String proAddress) {
            this.proAddress = proAddress;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductionDate(String productionDate) {
            this.productionDate = productionDate;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public void setSterilizationBatchNum(String sterilizationBatchNum) {
            this.sterilizationBatchNum = sterilizationBatchNum;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setUnitVolume(String unitVolume) {
            this.unitVolume = unitVolume;
        }

        public void setUnitWeight(String unitWeight) {
            this.unitWeight = unitWeight;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        /**
         * Unit volume and unit weight sit beside the totals volume and weight; no code here
         * derives a total from a unit value and count.
         */
        private String unitVolume;
        private String unitWeight;
        private String validDate;//有效期
        private String volume; //总体积
        private String weight; //总重量

    }

    /**
     * Describes one attached file; like GoodsInfoBean it is a non-static inner class, so it needs
     * an enclosing order to be created and carries that order with it when serialized.
     */
    public class FileBean implements Serializable {
        private String fileType;
        private String flowId;
        /**
         * The full URL and the short URL are stored separately; nothing here builds one from the
         * other.
         */
        private String picFullUrl;
        private String picUrl;

        public String getFileType() {
            return fileType;
        }

        public String getFlowId() {
            return flowId;
        }

        public String getPicFullUrl() {
            return picFullUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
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
         * Prints only fileType and flowId and leaves out both URL fields, so logged output never
         * shows picUrl or picFullUrl.
         */
        @Override
        public String toString() {
            return "FileBean{" +
                    "fileType='" + fileType + '\'' +
                    ", flowId='" + flowId + '\'' +
                    '}';
        }
    }
}
