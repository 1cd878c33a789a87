/*
 * Status codes the control layer reports across the meeting lifecycle, from not joined (0) through
 * joining, mic start and stop, status reporting and release, to exit.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * 控制层状态码
 */
public class ButelOpenSDKStatusCode
{
	public static final int NOT_JOIN_MEETING = 0;// 未参会
	public static final int JOIN_MEETING_SUC = 1;// 进会成功
	public static final int JOIN_MEETING_FAIL = 2;// 进会失败
	public static final int MIC_1_SPEAK_SUC = 3;// 上麦1成功
	public static final int MIC_1_SPEAK_FAIL = 4;// 上麦1失败
	public static final int MIC_2_SPEAK_SUC = 5;// 上麦2成功
	public static final int MIC_2_SPEAK_FAIL = 6;// 上麦2失败
	public static final int REPORT_STATUS_SUC = 7;// 状态上报成功
	public static final int REPORT_STATUS_FAIL = 8;// 状态上报失败
	public static final int START_MEETING_SUC = 9;// 被动进会成功
	public static final int START_MEETING_FAIL = 10;// 被动进会失败
	public static final int MIC_1_STOP_SPEAK_SUC = 11;// 停麦1成功
	public static final int MIC_1_STOP_SPEAK_FAIL = 12;// 停麦1失败
	public static final int MIC_2_STOP_SPEAK_SUC = 13;// 停麦2成功
	public static final int MIC_2_STOP_SPEAK_FAIL = 14;// 停麦2失败
	public static final int RELEASE_SUC = 15;// 释放资源成功
	public static final int RELEASE_FAIL = 16;// 释放资源失败
	/**
	 * 17 to 19 are one-off events with no paired failure code, while 1 to 16 pair each success
	 * (odd) with its failure (the next even number).
	 */
	public static final int BE_GRABED = 17;// 被抢走麦
	public static final int EXCEPTION = 18;// 发生异常
	public static final int MEETING_STOPPED = 19;// 会议暂停（已经进入未进会状态）
	/**
	 * Here the pairing flips: exit success is even (20) and exit failure odd (21).
	 */
	public static final int EXIT_MEETING_SUC = 20;// 发送退出会议成功（已经进入未进会状态）
	public static final int EXIT_MEETING_FAIL = 21;// 发送退出会议失败,不收回调
}
