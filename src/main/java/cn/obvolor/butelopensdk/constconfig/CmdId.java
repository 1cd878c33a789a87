/*
 * Command ids carried in the cmdID field of meeting-control messages, one per request, reply or
 * server notice. Join, exit and their server callbacks sit in the 7000s, participant commands in
 * the 9000s and the rest in the 8000s, grouped by feature. Every _RESP constant is its request
 * plus one, as 7001 to 7002 or 8139 to 8140, and most server notices take the number after the
 * reply. No two constants share a value, so a switch on cmdID can have one case per constant.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * 指令值
 */
public class CmdId
{
	public static final int JOIN_MEETING = 7001;// 进会请求
	public static final int JOIN_MEETING_RESP = 7002;// 进会响应
	public static final int EXIT_MEETING = 7003;// 退出会议请求
	public static final int EXIT_MEETING_RESP = 7004;// 退出会议回复
	/**
	 * 7005 and 7006 arrive from the server unasked, so they have no request or reply partner.
	 */
	public static final int BE_GRABED = 7005;// 服务器回调发言人被抢麦子
	public static final int EXCEPTION = 7006;// 服务器回调发生异常
	public static final int REPORT_STATUS = 8001;// 状态上报请求
	public static final int REPORT_STATUS_RESP = 8002;// 状态上报回复
	public static final int ASK_FOR_SPEAK = 8007;// 申请发言
	public static final int ASK_FOR_SPEAK_RESP = 8008;// 申请发言回复
	public static final int START_MEETING = 8015;// 被动进会
	/**
	 * Start and stop speaking have no reply constants here; the canned replies in the test data
	 * use 8020 and 8022, one above each.
	 */
	public static final int START_SPEAK = 8019;// 上麦
	public static final int STOP_SPEAK = 8021;// 停麦
	/**
	 * Online and offline notices 8025 and 8027 are server pushes, not replies to a request.
	 */
	public static final int SPEAKER_ON_LINE = 8025;// 发言人上线
	public static final int SPEAKER_OFF_LINE = 8027;// 发言人下线
	public static final int ASK_FOR_STOP_SPEAK = 8031;// 取消申请
	public static final int ASK_FOR_STOP_SPEAK_RESP = 8032;// 取消申请回复
	public static final int GET_PARTICIPATORS = 9013;// 获取旁听者
	public static final int GET_PARTICIPATORS_RESP = 9014;// 返回旁听者列表
	/**
	 * Join and exit for this participant kind leave 9016 and 9018 for replies, the values the test
	 * replies use.
	 */
	public static final int PERSON_JOIN_MEETING = 9015;// 知己进会
	public static final int PERSON_EXIT_MEETING = 9017;// 知己退会
	public static final int PERSON_ASK_FOR_SPEAK = 9019;// 申请上麦
	public static final int GIVE_MIC = 8035;// 上麦/下麦
	public static final int GIVE_MIC_RESP = 8036;// 上麦/下麦回复
	public static final int LOCK_MEETING = 8037;// 锁定会议
	public static final int LOCK_MEETING_RESP = 8038;// 锁定会议返回
	public static final int NOTIFY_LOCK_INFO = 8039;// 通知会议锁定情况
	public static final int ASK_FOR_START_EPISODE = 8071;// 申请开始碎片
	public static final int ASK_FOR_START_EPISODE_RESP = 8072;// 申请开始碎片回复
	public static final int START_RECEIVE_EPISODE = 8073;// 开始接收碎片
	public static final int ASK_FOR_STOP_EPISODE = 8075;// 申请停止碎片
	public static final int ASK_FOR_STOP_EPISODE_RESP = 8076;// 申请停止碎片回复
	public static final int STOP_RECEIVE_EPISODE = 8077;// 停止接收碎片
	public static final int ASK_FOR_OPENORCLOSE_CAMERA = 8081;// 申请开、关摄像头
	public static final int ASK_FOR_OPENORCLOSE_CAMERA_RESP = 8082;// 申请开、关摄像头回复
	/**
	 * 8083 goes to the user whose camera was switched, not to the requester, who gets 8082.
	 */
	public static final int REMOTE_USER_OPENORCLOSE_CAMERA = 8083;// 通知被操作对象远程开、关摄像头

	public static final int MASTER_CHANGE_MEETING_MODE = 8085;// 主持人请求切换会议模式
	public static final int MASTER_CHANGE_MEETING_MODE_RESP = 8086;// 主持人请求切换会议模式回复
	public static final int SERVER_NOTICE_MEETING_MODE_CHANGE = 8087;// 通知会议切换

	public static final int MASTER_SET_USER_START_SPEAK_ON_MIC = 8089;// 设置某个人为自由发言状态
	public static final int MASTER_SET_USER_START_SPEAK_ON_MIC_RESP = 8090;// 设置某个人为自由发言状态回复
	public static final int MASTER_SET_USER_STOP_SPEAK_ON_MIC = 8091;// 设置某个人为停止自由发言状态
	public static final int MASTER_SET_USER_STOP_SPEAK_ON_MIC_RESP = 8092;// 设置某个人为停止自由发言状态回复
	public static final int USER_ASK_FOR_RAISE_HAND = 8093;// 普通旁听者举手请求
	public static final int USER_ASK_FOR_RAISE_HAND_RESP = 8094;// 普通旁听者举手请求回复
	public static final int SERVER_NOTICE_USER_ASK_FOR_RAISE_UP = 8095;// 服务器通知主持人有人举手

	public static final int ASK_FOR_START_LIVE = 8097;// 申请直播
	public static final int ASK_FOR_START_LIVE_RESP = 8098;// 申请直播回复
	public static final int SERVER_NOTICE_START_LIVE = 8099;// 通知开始直播

	public static final int APPLY_FOR_START_SCREEN_SHAREING = 8101;// 申请共享桌面
	public static final int APPLY_FOR_START_SCREEN_SHAREING_RESP = 8102;// 申请共享桌面回复
	public static final int SERVER_NOTICE_START_SCREEN_SHAREING = 8103;// 通知某人开始共享桌面
	public static final int SERVER_RETURN_APPLY_FOR_START_SCREEN_SHAREING = 8104;// 服务器返回共享桌面申请

	public static final int APPLY_FOR_STOP_SCREEN_SHAREING = 8105;// 申请停止共享桌面
	public static final int APPLY_FOR_STOP_SCREEN_SHAREING_RESP = 8106;// 申请停止共享桌面回复
	public static final int SERVER_NOTICE_STOP_SCREEN_SHAREING = 8107;// 通知停止共享桌面
	public static final int SERVER_RETURN_STOP_SCREEN_SHAREING = 8108;// 服务器通知停止共享桌面

	public static final int MASTER_SET_MAIN_SPEAKER = 8111;// 设置主会场
	public static final int MASTER_SET_MAIN_SPEAKER_RESP = 8112;// 设置主会场回复
	public static final int SERVER_NOTICE_NEW_MAIN_SPEAKER = 8113;// 通知新的主会场
	/**
	 * 8114 is not used; the invalid notice takes 8115.
	 */
	public static final int SERVER_NOTICE_MAIN_SPEAKER_INVALID = 8115;// 通知主会场失效

	public static final int ASK_PUBLISH_OR_UNPUBLISH_STREAMS = 8117;// 通知发布或取消发布流
	public static final int ASK_PUBLISH_OR_UNPUBLISH_STREAMS_RESP = 8118;// 通知发布或取消发布流回复
	public static final int SERVER_NOTICE_PUBLISH_OR_UNPUBLISH_STREAMS = 8119;// 服务器通知发布或取消发布流

	public static final int MASTER_KICK_USER = 8121;// 踢人
	public static final int MASTER_KICK_USER_RESP = 8122;// 踢人回复
	public static final int SERVER_NOTICE_BE_KICKED = 8123;// 服务器通知被踢

	public static final int ASK_UPDATE_STREAMS = 8131;// 通知操作用户音视图流命令
	public static final int ASK_UPDATE_STREAMS_RESP = 8132;// 通知操作用户音视图流命令回复
	public static final int SERVER_NOTICE_UPDATE_STREAMS = 8133;// 服务器通知被用户音视图流状态有变

	public static final int SERVER_NOTICE_MASTER_OPERATE_USER_LOUDSPEAKER = 8137;// 主持人通知用户开关喇叭
	public static final int ASK_FOR_OPERATE_LOUDSPEAKER = 8139;// 申请开启用户扬声器
	public static final int ASK_FOR_OPERATE_LOUDSPEAKER_RESP = 8140;// 申请开启用户扬声器回复

	/**
	 * 8145 stands alone, with no request or reply of its own in this table.
	 */
	public static final int SERVER_NOTICE_MASTER_OPERATE_USER_STREAM = 8145;// 服务器通知主持人操作用户音视图流
	
	/**
	 * Declared last but numbered 8141, right after the loudspeaker reply 8140, so order in the
	 * file does not follow value order.
	 */
	public static final int SERVER_NOTICE_USER_CHANGE_LOUDSPEAKER_STATE = 8141;//服务器通知用户开关扬声器



	/**
	 * 100 lies far below the 7000 to 9000 server range, so the page's own command never shares a
	 * value with a server message.
	 */
	public static final int UI_SEND_CMD_ID = 100;// 网页发送指令

}
