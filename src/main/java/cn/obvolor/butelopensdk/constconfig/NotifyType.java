/*
 * Integer codes for notifications covering meeting membership, speaking and mic changes, network
 * quality, device failures, document and screen sharing, stream publishing, and host control of
 * other users' camera, mic and loudspeaker. Values run from 0 to 87 with no duplicates, skipping
 * 55 to 57, plus SERVICE_NOTICE_981 at 181, so a switch over them needs one case per code.
 * Deprecated codes keep their numbers and still compile. EPISODE_STOP here is 11, unlike
 * EPISODE_RETURN_STATE.EPISODE_STOP, which is 2, so the two are not interchangeable.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * 定义通知常量
 * 
 */
public class NotifyType {
	/** 人员进入会议 */
	public final static int PERSON_JOIN_MEETING = 0;
	/** 人员退出会议 */
	public final static int PERSON_EXIT_MEETING = 1;
	/** 申请发言 */
	public final static int PERSON_ASK_FOR_SPEAK = 2;
	/** 会议结束 */
	@Deprecated
	public final static int MEETING_FINISHED = 3;
	/** 被抢麦 */
	public final static int BE_GRABED = 4;
	/** 成功开始会议 */
	@Deprecated
	public final static int START_MEETING_SUC = 5;
	/** 开始会议失败 */
	@Deprecated
	public final static int START_MEETING_FAIL = 6;
	/** 会议告警,服务端检测除网络连接不上错误外的结果 */
	public final static int SERVICE_NOTICE_981 = 181;

	/** 处理异常情况,成功 */
	public final static int HANDLE_EXCEPTION_SUC = 7;
	/** 处理异常情况,失败 */
	public final static int HANDLE_EXCEPTION_FAIL = 8;

	/** 转播开始 */
	@Deprecated
	public final static int EPISODE_ADD = 9;
	/** 转播结束 */
	@Deprecated
	public final static int EPISODE_REMOVE = 10;
	/**
	 * 转播中内容发生异常，比如主讲人取消
	 */
	@Deprecated
	public final static int EPISODE_STOP = 11;

	/** 会议的模式改变 */
	public final static int SERVER_NOTICE_MEETING_MODE_CHANGE = 12;
	/** 通知主持人有人举手 */
	public final static int SERVER_NOTICE_USER_ASK_FOR_RAISE_HAND = 13;

	/** 没有讲话人，通知直播下线 */
	public final static int SERVER_NOTICE_LIVE = 14;

	/** 锁住会议的状态变化 */
	public final static int NOTIFY_LOCK_INFO = 15;

	/** 会议内与会人预览状态的变化 */
	public final static int PARTICIPANT_CHANGED = 16;

	/** 音频输入设备初始化失败 */
	public final static int AUDIO_IN_DEVICE_INIT_FAILED = 17;
	/** 音频输出设备初始化失败 */
	public final static int AUDIO_OUT_DEVICE_INIT_FAILED = 18;
	/** 相机打开失败 */
	public final static int CAMERA_OPEN_FAILED = 19;

	/** 申请麦克风1发言成功 */
	public final static int MIC_1_SPEAK_SUC = 20;
	/** 申请麦克风1发言失败 */
	public final static int MIC_1_SPEAK_FAIL = 21;
	/** 麦克风1停止发言成功 */
	public final static int MIC_1_STOP_SPEAK_SUC = 22;
	/** 麦克风1停止发言失败 */
	public final static int MIC_1_STOP_SPEAK_FAIL = 23;
	/** 申请麦克风2发言成功 */
	public final static int MIC_2_SPEAK_SUC = 24;
	/** 申请麦克风2发言失败 */
	public final static int MIC_2_SPEAK_FAIL = 25;
	/** 麦克风2停止发言成功 */
	public final static int MIC_2_STOP_SPEAK_SUC = 26;
	/** 麦克风2停止发言失败 */
	public final static int MIC_2_STOP_SPEAK_FAIL = 27;
	/** 开始发言 */
	public final static int START_SPEAK = 28;
	/** 停止发言 */
	public final static int STOP_SPEAK = 29;
	/** 模式变更 */
	public final static int CHANGE_MODE = 30;
	/** 讲话人上线 */
	public final static int SPEAKER_ON_LINE = 31;
	/** 结束时视图处理的情况 */
	public final static int SPEAKER_OFF_LINE = 32;
	/** 网络稳定的情况，可以上传vga的分辨率参数 */
	public final static int CHANGE_TO_VGA = 33;
	/** 网络不是很好，就上传Qvga的分辨率参数 */
	public final static int CHANGE_TO_QVGA = 34;
	/** 媒体发送或者接收的时候的通知 */
	/** 对方的网络不好 */
	public final static int MEDIAPLAY_REMOTE_NETWORK_POOR = 35;
	/** 自身的网络不好 */
	public final static int MEDIAPLAY_LOCAL_NETWORK_POOR = 36;
	/** 对方和自身的网络都不好 */
	public final static int MEDIAPLAY_ALL_NETWORK_POOR = 37;
	/** 主持人打开用户的相机和麦克风 */
	public final static int REMOTE_OPEN_MIC_CAMERA = 38;
	/** 主持人关闭用户的相机和麦克风 */
	public final static int REMOTE_CLOSE_MIC_CAMERA = 39;
	/** 用户自身的视频转音频失败 */
	public final static int OWN_CHANGE_VIDEOTOAUDIO_FAIL = 40;
	/** 用户自身的从音频转视频 */
	public final static int OWN_CHANGE_AUDIOTOVIDEO = 41;
	/** 自动切换到纯音频通话 */
	public final static int AUTO_SWITCH_TO_AUDIO = 42;
	/** 获取到网络的情况，拥有上下行带宽 */
	public final static int GET_NET_INFO = 43;
	/** 开始共享DOC文件 */
	public final static int START_SHARE_DOC = 44;
	/** 停止共享DOC文件 */
	public final static int STOP_SHARE_DOC = 45;
	/** DOC共享文件的名称信息 */
	public final static int SHARE_NAME_CHANGE = 46;
	/* 异常情况的告警信息 */
	/** 内部异常 */
	public final static int EXCEPTION = 47;
	/** 会议的上下文初始化失败 */
	public final static int MEETING_CONTEXT_INIT_FAILED = 48;
	/**
	 * Has no description of its own; it sits in the exception block 47 to 52, between the
	 * context-init failure and missing-account codes.
	 */
	public final static int OTHER_EXCEPTION = 49;
	/** 帐号信息不存在 */
	public final static int ACCOUNT_CONTEXT_NOT_EXIST = 50;
	/** 可能是receive的异常 */
	public final static int MANAGER_NOT_EXIST = 51;
	/** 服务端告警 */
	public final static int SERVER_WRONG = 52;
	/** 资源释放成功 */
	public final static int RELEASE_SUC = 53;
	/** token超时，调用loginService更新token */
	public final static int TOKEN_TIME_OUT = 54;
	/** 服务器通知开始屏幕共享 */
	public final static int SERVER_NOTICE_START_SCREEN_SHAREING = 58;
	/** 服务器通知停止屏幕共享 */
	public final static int SERVER_NOTICE_STOP_SCREEN_SHAREING = 59;
	/** 服务器通知新的主讲人 */
	public final static int SERVER_NOTICE_NEW_MAIN_SPEAKER = 60;
	/** 服务器通知原主讲人失效 */
	public final static int SERVER_NOTICE_MAIN_SPEAKER_INVALID = 61;
	/** notify 流数据发布 */
	public final static int SERVER_NOTICE_STREAM_PUBLISH = 62;
	/** notify流数据停止发布 */
	public final static int SERVER_NOTICE_STREAM_UNPUBLISH = 63;
	/** 讲者的分辨率发生了变化 */
	public final static int SPEAKER_VIDEO_PARAM_UPDATE = 64;
	/** 相机打开 */
	public final static int OPEN_CAMERA = 65;
	/** 相机关闭 */
	public final static int CLOSE_CAMERA = 66;
	/** mic打开 */
	public final static int OPEN_MIC = 67;
	/** mic关闭 */
	public final static int CLOSE_MIC = 68;
	/** 被踢出房间 */
	public final static int BE_KICKED = 69;
	/** 信号强度变化通知 **/
	public final static int SIGNAL_STRENGTH_UPDATE = 70;
	/** 开启扬声器 */
	public final static int OPEN_LOUNDSPEAKER = 71;
	/** 关闭扬声器 */
	public final static int CLOSE_LUNDSPEAKER = 72;

	/** 通知主持人用户主动打开扬声器 */
	public final static int USER_OPEN_LOUNDSPEAKER = 73;
	/** 通知主持人用户主动关闭扬声器 */
	public final static int USER_CLOSE_LUNDSPEAKER = 74;

	/** 服务器通知对流的操作 */
	public final static int SERVER_NOTICE_OPERATE_STREAM = 75;
	/** 主持人打开用户的扬声器 **/
	public final static int MASTER_OPERATE_USER_LOUDSPEAKER = 76;
	/** 主持人打开指定用户扬声器成功 */
	public final static int MASTER_OPEN_USERLOUDSPEAKER_SUCCESS = 77;
	/** 主持人打开指定用户扬声器失败 */
	public final static int MASTER_OPEN_USERLOUDSPEAKER_FAIL = 78;
	/** 主持人关闭指定用户扬声器成功 */
	public final static int MASTER_CLOSE_USERLOUDSPEAKER_SUCCESS = 79;
	/** 主持人关闭指定用户扬声器失败 */
	public final static int MASTER_CLOSE_USERLOUDSPEAKER_FAIL = 80;

	/** 主持人打开指定用户摄像头**/
	public final static int MASTER_OPEN_USER_CAMERA = 81;
	/** 主持人关闭指定用户摄像头**/
	public final static int MASTER_CLOSE_USER_CAMERA = 82;

	/**主持人打开指定用户Mic**/
	public final static int MASTER_OPEN_USER_MIC = 83;
	/**主持人关闭指定用户Mic**/
	public final static int MASTER_CLOSE_USER_MIC = 84;

	/**通知CPU是否负荷过高**/
	public final static int NOTIFY_CPU_OVERLOAD = 85;
	/**网络状态通知**/
	public final static int NOTIFY_NET_STATUS = 86;

	/**通知视频主动转音频状态**/
	public final static int NOTIFY_VIDEO_CLOSE_ADAPT = 87;
	
}
