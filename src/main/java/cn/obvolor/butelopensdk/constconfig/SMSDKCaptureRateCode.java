/*
 * Integer codes for four capture frame-rate levels, running from 1 for super-high down to 4 for
 * smooth.
 */
package cn.obvolor.butelopensdk.constconfig;

public class SMSDKCaptureRateCode {
	/** 超高采集帧率 */
	public static final int SUPER_CAPTURE_RATE			=		1;
	/** 高采集帧率 */
	public static final int HIGH_CAPTURE_RATE			=		2;
	/** 标准采集帧率 */
	public static final int STANDARD_CAPTURE_RATE		=		3;
	/** 流畅采集帧率 */
	public static final int SMOOTH_CAPTURE_RATE			=		4;

}
