/* Plain stand-in for the Baidu navigation SDK (a vendor engine that is not served): a sensor sample. */
package com.baidu.navisdk.model.datastruct;

public class SensorData {
}
