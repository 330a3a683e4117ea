package com.zx.weipin.bean;

/**
 * 基础信息内容
 */
public class BasicInfoContentBean {
}
