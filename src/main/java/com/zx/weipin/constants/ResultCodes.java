/*
 * Holds fixed string codes as public constants, each typed as Object rather than String, for
 * shared use across the app.
 */
package com.zx.weipin.constants;

public class ResultCodes {
    public static final Object emptyValue = "";
    public static final Object codeOne = "100055";
    public static final Object codeTwo = "100065";

    public static final Object codeThree = "100054";
    public static final Object ICODE_AUTHEN = "100050";
}
