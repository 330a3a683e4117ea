package com.zx.weipin.service;

/**
 * 当前定位到的省、市、区县
 */
public class SysStaticDataService {
    public static String province;
    public static String city;
    public static String district;
}
