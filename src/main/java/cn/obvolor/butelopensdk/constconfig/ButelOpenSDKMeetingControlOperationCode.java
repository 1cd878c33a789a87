/*
 * Operation codes that tag the result of each meeting-control request, so a result handler can
 * tell which request a reply answers; 0 means no unhandled result is pending.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * Values run from 0 to 26 with no gaps or repeats, each naming one request kind; a new operation
 * needs an unused value, since two operations sharing a number could not be told apart.
 */
public class ButelOpenSDKMeetingControlOperationCode
{
	public final static int NULL = 0;// 标记activiy刚被销毁时没有返回或者上次的返回已经处理过了，下次的返回把它作为一个新的返回看待。
	public final static int JOIN_MEETING = 1;// 主动进会指令 的返回
	public final static int RE_JOIN_MEETING = 2;// 被动进会指令的返回
	public final static int GET_PARTICIPATOR_LIST = 3;// 获取与会人列表的返回
	public final static int ASK_FOR_SPEAK = 4;// 申请发言指令的返回
	public final static int ASK_FOR_STOP_SPEAK = 5;// 申请停止发言指令的返回
	public final static int GIVE_MIC = 6;// 退麦指令的返回
	public final static int LOCK_MEETING = 7;// 锁定会议指令的返回
	public final static int EXIT_MEETING = 8;// 退出/暂停会议指令的返回，没有回调，有返回数据
	public final static int ASK_FOR_EPISODE_START = 9;// 申请开启碎片的返回
	public final static int ASK_FOR_EPISODE_STOP = 10;// 申请关闭碎片的返回
	public final static int ASK_FOR_OPEN_CAMERA = 11;// 申请打开摄像头的返回
	public final static int ASK_FOR_CLOSE_CAMERA = 12;// 申请关闭摄像头的返回
	public final static int SWITCH_VIDEO_OR_AUDIO_MODE = 13;// 切换纯音频或者纯视频的返回
	public final static int MASTER_CHANGE_MEETING_MODE = 14;// 修改会议模式的返回
	public final static int MASTER_SET_USER_START_SPEAK_ON_MIC = 15;// 设置发言状态为开的返回
	public final static int MASTER_SET_USER_STOP_SPEAK_ON_MIC = 16;// 设置发言状态为关的返回
	/**
	 * Same name as a CmdId constant but a different value (17 here, 8093 there); the two tables
	 * are separate number spaces, and this holds for other shared names such as JOIN_MEETING and
	 * LOCK_MEETING too.
	 */
	public final static int USER_ASK_FOR_RAISE_HAND = 17;// 用户上麦申请的返回
	public final static int ASK_FOR_START_LIVE = 18;// 申请直播的返回
	public final static int MASTER_SET_MAIN_SPEAKER = 19;// 设置主会场的返回
	public final static int OPRATOR_STREAM = 20;// 操作用户音视图流的返回
	public final static int ASK_FOR_OPEN_MIC = 21;// 申请打开麦克风的返回
	public final static int ASK_FOR_CLOSE_MIC = 22;// 申请关闭麦克风的返回
	public final static int MASTER_KICK_USER = 23;// 把用户踢出会议的返回
	public final static int PUBLISH_OR_UNPUBLISH_STREAMS = 24;// 发布或取消发布流到服务器的返回
	public final static int ASK_FOR_OPEN_LOUDSPEAKER = 25;// 申请打开扬声器的返回
	public final static int ASK_FOR_CLOSE_LOUDSPEAKER = 26;// 申请关闭扬声器的返回
}
