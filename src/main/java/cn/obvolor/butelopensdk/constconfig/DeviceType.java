/*
 * Short string identifiers for device kinds, held in public static fields.
 */
package cn.obvolor.butelopensdk.constconfig;

public class DeviceType {
	public static String DEVICE_M1 = "m1";
	public static String DEVICE_M1S = "m1s";
	public static String DEVICE_N8 = "n8";
	public static String DEVICE_PHONE = "phone";
	


}
