/*
 * Holds canned JSON texts that mimic what the meeting-control server sends: success replies, most
 * of them only a cmdID with status 0, and notices that carry a meetingId and user fields instead
 * of a status. Every text is a public static, non-final String built once when the class
 * initializes by joining literal pieces with +. The // notes between the pieces are Java comments
 * and never reach the JSON. Many cmdIDs match CmdId constants, such as 7002 for the join reply and
 * 8039 for the lock notice. Keys keep their exact spellings, such as camStaus, paticipators and
 * acountId, so code reading them must use those spellings.
 */
package cn.obvolor.butel.test;

/**
 * Has no methods and no instance state; every member is static, so callers read the texts straight
 * off the class without creating an object.
 */
public class MeetingControlCmdTest
{
	/**
	 * Public and not final, so any code can switch it at run time; nothing in this class reads it.
	 */
	public static boolean isDebug = true;// 当前是否调试状态

	// 成功加入会议时的json
	public static String join_meeting_response = "{\"cmdID\":7002," + "\"lockInfo\":0," + "\"meetingState\":2,"// 会议状态（0：未开始 1：正在会议
			// 2：会议已停止）
			+ "\"serverStatus\":1,\"showMode\":0,"// 视频展现模式
			+ " \"speakers\":["// 发言人list
			+ "{\"streamTypes\":1,"// 流，位或，1：视频 2：音频 4：碎片 8：共享桌面;当streamTypes为3时为视频+音频
			+ "\"userId\":\"60010630\","// 用户Id
			+ "\"userName\":\"lisi0\","// 用户名称
			+ "\"camStaus\":1,"// 当前Camera状态（1：open 2：close ）
			+ "\"speakerType\":2,"// 发言人类型（1：主席 2：普通发言人）
			+ "\"screenShareInfo\":2,"// 桌面共享 1：共享桌面 2: 未开始共享桌面
			+ "\"streams\": [{ \"resourceId\": \"6789\",\"mediaType\": 1,\"extraInfo\": \"abcd\"}]},"
			+ "{\"streamTypes\":1,"// 流，位或，1：视频 2：音频 4：碎片 8：共享桌面
			+ "\"userId\":\"60010631\","// 用户Id
			+ "\"userName\":\"lisi1\","// 用户名称
			+ "\"camStaus\":1,"// 当前Camera状态（1：open 2：close ）
			+ "\"speakerType\":2,"// 发言人类型（1：主席 2：普通发言人）
			+ "\"screenShareInfo\":2,"// 桌面共享 1：共享桌面 2: 未开始共享桌面
			+ "\"streams\": [{ \"resourceId\": \"6789\",\"mediaType\": 1,\"extraInfo\": \"abcd\"}]},"
			+ "{\"streamTypes\": 3,"
			+ "\"userId\": \"60010632\", \"userName\": \"lisi2\", \"camStaus\":1,"
			+ "\"speakerType\":2,"
			+ "\"screenShareInfo\":1," // 桌面共享 1：共享桌面 2: 未开始共享桌面
			+ "\"streams\": [{ \"resourceId\": \"6789\",\"mediaType\": 3,\"extraInfo\": \"abcd\"}]},"
			+ "{\"streamTypes\":1,"// 流，位或，1：视频 2：音频 4：碎片 8：共享桌面
			+ "\"userId\":\"60010633\","// 用户Id
			+ "\"userName\":\"lisi3\","// 用户名称
			+ "\"camStaus\":1,"// 当前Camera状态（1：open 2：close ）
			+ "\"speakerType\":1,"// 发言人类型（1：主席 2：普通发言人）
			+ "\"screenShareInfo\":2,"// 桌面共享 1：共享桌面 2: 未开始共享桌面
			+ "\"streams\": [{ \"resourceId\": \"6789\",\"mediaType\": 1,\"extraInfo\": \"abcd\"}]}"
			+ "],"
			+ "\"status\":0,"// 状态（0：成功）
			+ "\"masterId\": \"60010633\","// 主席Id
			+ "\"userType\": 1,"// 进会者类型：1为发言人；2为旁听者
			+ "\"meetingStyle\": 1,"// 会议模式1为自由模式（默认）；2为主席模式
			+ "\"masterName\": \"lisi3\","// 主席名称
			+ " \"liveStatus\": 1" // 直播状态：1正在直播，2没有直播
			+ "}";
	// 成功退出会议时的json
	public static String exit_meeting_response = "{\"cmdID\":7004," + "\"status\":0}";
	// 成功请求会议participate list
	public static String get_meeting_partner_list_response = "{\"audience\":0," + "\"cmdID\":9014,"
			+ "\"meetingId\":20080099,"// 会议号
			+ "\"meetingName\":\"TestMeeting\","// 会议名称
			+ "\"paticipators\":["// 参会人list
			+ "{\"acountId\":\"60010630\","// 参会人id
			+ "\"memberStatus\":1,"// 1：speaking
			// 4：listening
			+ "\"role\":2,"// 角色 2：发言人 3：知己 4：旁听者
			+ "\"userName\":\"lisi0\","// 参会人名称
			+ "\"streamTypes\":1},"// 该参会人当前已经上架的流类型
			+ "{\"acountId\":\"60010631\"," + "\"memberStatus\":1," + "\"role\":2," + "\"userName\":\"lisi1\","
			+ "\"streamTypes\":1" + "}," + "{\"acountId\":\"60010632\"," + "\"memberStatus\":1," + "\"role\":2,"
			+ "\"userName\":\"lisi2\"," + "\"streamTypes\":3" + "},"
			+ "{\"acountId\":\"60010633\",\"memberStatus\":1,\"role\":2,\"userName\":\"lisi3\",\"streamTypes\":1},"
			+ "{\"acountId\":\"60010634\",\"memberStatus\":4,\"role\":2,\"userName\":\"lisi4\",\"streamTypes\":0}]," + "\"status\":0}";
	// 申请发言执行后返回的json
	public static String apply_speak_response = "{\"cmdID\":8008," + "\"status\":0}";
	// 申请停止返回的json
	public static String apply_stop_speak_response = "{\"cmdID\":8032," + "\"status\":0}";
	// 允许向后台上报流信息
	public static String start_speak_response = "{\"cmdID\":8020," + "\"status\":0}";
	// 允许向后台上报流信息（停止发言）
	public static String stop_speak_response = "{\"cmdID\":8022," + "\"status\":0}";
	// auth服务器通知新发言人上线
	public static String server_notice_new_speaker_create = "{" + "\"stream\":1," + "\"cmdID\":8025," + "\"meetingId\":5,"
			+ "\"accountId\":\"123\"," + "\"userName\":\"testName\"," + "\"cmdFlag\":" + 0 + ", " + "\"origUserName\":"
			+ "\"testNameOrig\"," + "\"speakerType\":" + 1 + "}";
	// auth服务器通知发言人下线
	public static String server_notice_new_speaker_destroy = "{" + "\"micId\":1," + "\"cmdID\":8027," + "\"meetingId\":5,"
			+ "\"userName\":\"testName\"," + "\"cmdFlag\":" + 0 + ", " + "\"origUserName\":" + "\"testNameOrig\"," + "\"speakerType\":" + 1 + "}";
	// 旁听者加入会议
	public static String partner_join_meeting_response = "{\"cmdID\":9016," + "\"status\":0}";
	// 旁听者退出会议
	public static String partner_exit_meeting_response = "{\"cmdID\":9018," + "\"status\":0}";
	// 申请锁定/解锁会议的返回
	public static String lock_unlock_response = "{\"cmdID\":8038," + "\"status\":0}";
	// (通知)会议锁定情况
	public static String notice_lock_unlock = "{" + "\"lockInfo\":1," + "\"cmdID\":8039," + "\"meetingId\":5}";
	// 申请让麦后返回
	public static String ask_for_pass_mic_response = "{" + "\"cmdID\":8036," + "\"status\":0}";
	// 主席申请切换模式的响应
	public static String master_change_meeting_style_response = "{"
			+ "\"accountId\":\"123\"," + "\"cmdID\":8085,"
			+ "\"meetingId\":5," + "\"token\":\"35cbeb61-2389-4706-998c-85dd843c5011\", " +
					"\"meetingStyle\":1}";
	// 会议 模式切换的通知响应
	public static String notice_change_meeting_style = "{" + "\"meetingStyle\":1," + "\"cmdID\":8087,"
			+ "\"meetingId\":5}";
	// 服务器将某个发言人设置为自由发言状态（仅主席模式下生效）
	public static String master_set_user_speak_response = "{" + "\"cmdID\":8090," + "\"status\":0}";
	// 服务器将某个发言人停止自由发言状态（仅主席模式下生效）
	public static String master_set_user_stop_speak_response = "{" + "\"cmdID\":8092," + "\"status\":0}";
	// 普通旁听者举手的返回,以及后台通知主持人有人举手
	public static String user__hands_up_response = "{" + "\"cmdID\":8094," + "\"status\":0}";
	/**
	 * Notice half of the raise-hand pair: 8095 goes to the host and names the raiser by accountId
	 * and userName, while the reply just above (8094) only reports status 0.
	 */
	public static String server_notice_hands_up = "{" + "\"accountId\":\"handupId\"," + "\"userName\":\"handupName\","
			+ "\"cmdID\":8095," + "\"meetingId\":5" + "}";
	// 主持人申请开启直播后的返回
	public static String ask_for_start_live_response = "{" + "\"cmdID\":8098," + "\"status\":0}";
	// 服务器通知直播开启
	public static String server_notice_start_live = "{" + "\"liveName\":\"Mylive\"," + "\"cmdID\":8099," + "\"meetingId\":5}";
	// 主持人开启或关闭与会人的摄像头返回
	public static String ask_for_open_close_camera_response = "{\"cmdID\":8082,\"status\":0}";
	/**
	 * Notice 8083 goes to the user whose camera was switched remotely. It names that user as
	 * accountId 456 and the operator as operatorId 1, and it carries no open or closed flag,
	 * unlike the 8082 reply above, which holds only the status.
	 */
	public static String server_notice_open_close_camera = "{\"cmdID\":8083,\"meetingId\":5,\"userName\":\"testName\",\"accountId\":\"456\",\"operatorId\":1}";
	// 订阅用户流 资源
	public static String subscribe_user_response = "{\"cmdID\":8042,\"status\":0,\"stream\":3,\"isSpeaker\":false}";
	/**
	 * Unsubscribe reply 8044 holds only the status, whereas the subscribe reply 8042 above also
	 * carries stream 3, which by the bit rule noted in the join reply is video plus audio, and
	 * isSpeaker false.
	 */
	public static String unsubscribe_user_response = "{\"cmdID\":8044,\"status\":0}";
	// 停止上报音视频流 response
	public static String user_stop_stream_response = "{\"cmdID\":8046,\"status\":0}";

}
