/*
 * String constants for the field names used in operation commands; nothing here runs, so the only
 * rules are the exact string values. Several constants share a value, and several values differ
 * from their constant names in spelling or case, so a lookup always matches the value as written,
 * never the constant name.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * 定义操作指令的一些常量key
 */
public class CmdKey {
	public final static String CMD_ID = "cmdID";
	public final static String TOKEN = "token";
	public final static String USER_ID = "userId";
	/**
	 * ACOUNT_ID and ACCOUNT_ID hold different strings, "acountId" and "accountId", so swapping one
	 * for the other names a different field.
	 */
	public final static String ACOUNT_ID = "acountId";
	public final static String ACCOUNT_ID = "accountId";
	public final static String MEETING_ID = "meetingId";
	public final static String STATUS = "status";
	public final static String MIC_ID = "micId";
	public final static String MEETING_PRESENCE_ID = "meetingPresenceId";
	public final static String SPEAKER_ACCOUNT_ID = "speakerAccountId";
	public final static String SHOW_MODE = "showMode";
	public final static String PARTNER_LIST = "partnerList";
	/**
	 * PARTICIPATORS and PATICIPATORS both hold "paticipators", so the two constants are
	 * interchangeable.
	 */
	public final static String PARTICIPATORS = "paticipators";
	public final static String ROLE = "role";
	public final static String MEETING_STATE = "meetingState";
	public final static String USERNAME = "userName";
	public final static String MEETING_NAME = "meetingName";
	/**
	 * The Mic1 and Mic2 values start with an upper-case letter and read "Accout", so the constant
	 * name cannot be used to rebuild the string.
	 */
	public final static String MIC1SPEAKER_ACCOUNT_ID = "Mic1SpeakerAccoutId";
	public final static String MIC2SPEAKER_ACCOUNT_ID = "Mic2SpeakerAccoutId";
	public final static String AUDIENCE = "audience";
	public final static String MEMBER_STATUS = "memberStatus";
	public final static String PATICIPATORS = "paticipators";
	public final static String MIC_1_USERNAME = "Mic1UserName";
	public final static String MIC_2_USERNAME = "Mic2UserName";
	public final static String EXIT_MODE = "exitMode";
	public final static String SERVER_STATUS = "serverStatus";
	/**
	 * These values end in upper-case "ID", unlike the Mic1UserName style and the lower-camel keys
	 * elsewhere.
	 */
	public final static String MIC_1_USERID = "Mic1UserID";
	public final static String MIC_2_USERID = "Mic2UserID";
	public final static String LOCK_INFO = "lockInfo";
	public final static String CMD_FLAG = "cmdFlag";
	public final static String ORIG_USER_NAME = "origUserName";
	/**
	 * The per-mic camera values read "CamStaus", while CAM_STATUS below holds lower-case
	 * "camStaus", so the two never match each other.
	 */
	public final static String MIC1_CAM_STATUS = "Mic1CamStaus";
	public final static String MIC2_CAM_STATUS = "Mic2CamStaus";
	public final static String OPERATOR_ID = "operatorId";
	

	public final static String MASTER_ID = "masterId";
	public final static String USER_TYPE = "userType";
	public final static String MEETING_STYLE = "meetingStyle";
	public final static String MASTER_NAME = "masterName";

	public final static String BE_SPEAKED_USER_ID = "beSpeakedUserId";
	public final static String LIVE_STATUS = "liveStatus";
	public final static String SPEAKERS = "speakers";
	public final static String CAM_STATUS = "camStaus";
	public final static String SPEAKER_TYPE = "speakerType";
	public final static String SCREEN_SHARING_INFO = "screenShareInfo";
	public final static String STREAMS = "streams";
	public final static String RESOURCE_ID = "resourceId";
	public final static String MEDIA_TYPE = "mediaType";
	public final static String BE_KICKED_USERID = "beKickedUserId";
	public final static String STREAM_TYPES = "streamTypes";
	
	public final static String EXTRAINFO = "extraInfo";

	//分块music
	public final static String SYNC_ID ="sygid";
	
	//视频分辨率
	public final static String VIDEO_PARAM = "vdev";
	public final static String VIDEO_PARAM_WIDTH = "w";
	public final static String VIDEO_PARAM_HEIGHT = "h";
	//控制讲话人类型
	public final static String OPERATE_TYPE ="type";

	//通知主持人对其他人某个操作成功
	public final static String LOUDSPEAKER_STATUS = "loudSpeakerStatus";
	/**
	 * The value starts with an upper-case S, unlike SPEAKER_ACCOUNT_ID and most keys here.
	 */
	public final static String SPEAKER_USER_ID = "SpeakerUserId";
	/**
	 * OPERATOR_TYPE and STREAM_OPERATORTYPE both hold "operatorType", while STREAM_NEWOPERATORTYPE
	 * holds the different "operateType".
	 */
	public final static String OPERATOR_TYPE = "operatorType";
	
	//针对单个流的操作
	public final static String STREAM_OPERATORTYPE = "operatorType";
	public final static String STREAM_NEWOPERATORTYPE = "operateType";
	
	// 会议内通用消息格式
	public final static String UI_CMD_TARGET_ID = "targetId";
	public final static String UI_CMD_FROM_ID = "fromId";
	public final static String UI_CMD_DATA = "data";
	public final static String UI_CMD_TIMESTAMP = "timestamp";
	// 白名单指令中白名单用户列表字段
	public final static String WHITE_LIST = "whiteList";
 }
