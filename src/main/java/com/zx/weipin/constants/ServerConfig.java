/*
 * Holds app-wide server settings; the host comes from the weipin.host system property, falling
 * back to a default.
 */
package com.zx.weipin.constants;

public class ServerConfig {

    public static String host = System.getProperty("weipin.host", "server.example");
    public static boolean enabled = false;
    public static String falseValue = "N";
    public static String trueValue = "Y";
    /**
     * Built once when the class loads, so reassigning host later leaves baseUrl unchanged.
     */
    public static final String baseUrl = "http://" + host + "/intf";

    public static String orderIdKey = "orderId";

}
