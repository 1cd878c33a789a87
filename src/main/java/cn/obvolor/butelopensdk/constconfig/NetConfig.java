/*
 * Maps the network type code reported by NetConnectHelper onto the NetDetailType numbering
 * declared here. getNetType is the only entry point; it keeps no state and makes one helper call
 * each time, so calls need no order.
 */
package cn.obvolor.butelopensdk.constconfig;

import android.content.Context;

import cn.obvolor.commonutil.NetConnectHelper;

public class NetConfig {

	/**
	 * 网络状态定义
	 */
	private class NetDetailType {
		/**
		 * This is also what getNetType returns for any helper code it has no case for.
		 */
		public final static int NETTYPE_UNDEF = -1; // 未知
		public final static int NETTYPE_WIRED = 0; // 有线
		public final static int NETTYPE_WIFI = 1; // wifi
		public final static int NETTYPE_4G = 2; // 4G
		public final static int NETTYPE_3G = 3; // 3G
		public final static int NETTYPE_10086_3G = 4;// 10086_3G
		public final static int NETTYPE_10086_4G = 5;// 10086_4G
		public final static int NETTYPE_10010_3G = 6;// 10010_3G(cdma)
		public final static int NETTYPE_10010_4G = 7;// 10010_4
		public final static int NETTYPE_189_3G = 8;// 189_3G
		public final static int NETTYPE_189_4G = 9;// 189_4G
		public final static int NETTYPE_10086_2G = 10;// 10086_2G
		public final static int NETTYPE_10010_2G = 11;// 10010_2 (GPRS)
		public final static int NETTYPE_189_2G = 12;// 189_2G
	}

	/**
	 * Starts from NETTYPE_UNDEF and overwrites it only in a matching case, so unlisted codes such
	 * as 0 or 5 return -1. The two numberings do not line up: helper code 6 returns NETTYPE_4G,
	 * which is 2, and helper code 4 returns NETTYPE_3G, which is 3.
	 */
	public static int getNetType(Context context) {
		int net_detail_type = NetDetailType.NETTYPE_UNDEF;
		int net_type = NetConnectHelper.getNetWorkType(context);
		// 将NetConnectHelper返回的网络类型转换为NetDetailType
		switch (net_type) {
		case 1:
			net_detail_type = NetDetailType.NETTYPE_WIRED;
			break;
		// Helper codes 2 and 3 both map to NETTYPE_WIFI, so the result cannot tell them apart.
		case 2:
		case 3:
			net_detail_type = NetDetailType.NETTYPE_WIFI;
			break;
		case 4:
			net_detail_type = NetDetailType.NETTYPE_3G;
			break;
		case 6:
			net_detail_type = NetDetailType.NETTYPE_4G;
			break;
		case 20:
			net_detail_type = NetDetailType.NETTYPE_10086_3G;
			break;
		case 21:
			net_detail_type = NetDetailType.NETTYPE_10086_4G;
			break;
		case 22:
			net_detail_type = NetDetailType.NETTYPE_10010_3G;
			break;
		case 23:
			net_detail_type = NetDetailType.NETTYPE_10010_4G;
			break;
		case 24:
			net_detail_type = NetDetailType.NETTYPE_189_3G;
			break;
		case 25:
			net_detail_type = NetDetailType.NETTYPE_189_4G;
			break;
		case 26:
			net_detail_type = NetDetailType.NETTYPE_10086_2G;
			break;
		case 27:
			net_detail_type = NetDetailType.NETTYPE_10010_2G;
			break;
		case 28:
			net_detail_type = NetDetailType.NETTYPE_189_2G;
		    break;

		default:
			break;
		}
		return net_detail_type;
	}
}
