/*
 * Holds the decoded fields of one meeting command or notification as a plain mutable bean, where
 * cmdId decides which of the many fields carry meaning for that message. Callers fill it through
 * setters and read it back through getters, and only getMediaType changes a value on the way out.
 * toString turns cmdId into a short Chinese label for logging. Three static helpers write and read
 * the extraInfo JSON text: createExtraInfo produces a sync id under "sygid" and a capture size
 * under "vdev", and getSyncId and getVideoParam parse that same layout back.
 */
package cn.obvolor.butelopensdk.vo;

import cn.obvolor.butelopensdk.constconfig.CmdId;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.log.CustomLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cmd {
	 /**
	  * Log tag for every message here, including those from the static helpers, which have no
	  * instance to draw on.
	  */
	 private final static String TAG = Cmd.class.getName();
	private int cmdId; // 协议号
	private int meetingId; // 会议ID
	private String userId; // 用户ID
	private int status; // 状态
	private int micId; // 麦克id，从0开始
	private int meetingState; // 会议状态
	private int showMode; // 8021-显示模式(文件、桌面等),8033-会场视频切换生效标志
	private int role; // 8003、8004-角色定义：0 主席，1 代表副主席，2
						// 代表发言人、9005-角色定义：1主席，2发言人（离开），3发言人（返回）
	private int speakerAccountId; // 8023 新发言者ID speakerAccountId
	private String token; // 用户token

	private String userName; // 用户名
	private String partnerListStr; // 9014 getPartnerList
	private int meetingPresenceId; // 是否要显示会场窗口状态 0-不显示 1-显示

	private int connectedStatus; // 9006 会议用服务器状态 1为正常？

	public static final int STREAM_OPERATOR_TYPE_PUBLISH = 1;//有人新发布流
	public static final int STREAM_OPERATOR_TYPE_UNPUBLISH = 2;//有人取消发布流
	private int cmdFlag;//1： 操作流信息供应 2: 参会者信息供应
	//参会者数据包
	private JSONArray participators;
	private String masterId;
	private String masterName;
	private int userType;
	private int meetingStyle;
	private int lockInfo;//0解锁，1加锁
	private JSONArray speakers;
	private JSONArray streams;
	private int camStatus;
	private int speakerType;
	private int streamOperatorType;
	private int newStreamOperatorType;
	private String mic1UserId; // 麦1用户IDmic1_id
	private String mic2UserId; // 麦2用户ID
	private int mic1CamStaus;	//0 没有摄像头  1 有摄像头
	private int mic2CamStaus;	//0 没有摄像头  1 有摄像头 
	private int operatorId; //cmd op power
	private int liveStatus;
	private int screenShareInfo;
	private String liveName;
	private String origUserName;
	/**
	 * Holds the raw value given to setMediaType; getMediaType converts it on every read rather
	 * than storing a converted copy.
	 */
	private int mediaType;
	private String extraInfo;
	private int resourceId;
	
	private int type; // 用于区分 是视频流还是音频流回调
	
	private int loudSpeakerStatus; // 0不开启扬声器  1开启扬声器
	
	
	
	private int mediaPlayId;//0多媒体 1RTSP本地流 2 FTP 
	private int serverStatus;//1 正常 0 异常    会议利用服务器状态
	private int memberStatus;

	public JSONArray getSpeakers() {
		return speakers;
	}

	/**
	 * The array is stored by reference, not copied, so later changes the caller makes to it show
	 * through getSpeakers; the same holds for setStreams and setParticipators.
	 */
	public void setSpeakers(JSONArray speakers) {
		this.speakers = speakers;
	}

	public JSONArray getStreams() {
		return streams;
	}

	public void setStreams(JSONArray streams) {
		this.streams = streams;
	}



	public int getCamStatus() {
		return camStatus;
	}

	public void setCamStatus(int mCamStatus) {
		this.camStatus = mCamStatus;
	}

	public int getSpeakerType() {
		return speakerType;
	}
	public void setSpeakerType(int mSpeakerType) {
		this.speakerType = mSpeakerType;
	}
	
	public int getScreenShareInfo() {
		return screenShareInfo;
	}
	public void setScreenShareInfo(int mScreenShareInfo) {
		this.screenShareInfo = mScreenShareInfo;
	}
	
	public String getLiveName() {
		return liveName;
	}
	public void setLiveName(String mLiveName) {
		this.liveName = mLiveName;
	}
	
	public int getStreamOperatorType() {
		return streamOperatorType;
	}
	public void setStreamOperatorType(int mStreamOperatorType) {
		this.streamOperatorType = mStreamOperatorType;
	}
	public int getNewStreamOperatorType() {
		return newStreamOperatorType;
	}
	
	public void setNewStreamOperatorType(int mNewOperatorType) {
		this.newStreamOperatorType = mNewOperatorType;
	}
	
	
	
	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String mMasterId) {
		this.masterId = mMasterId;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String mMasterName) {
		this.masterName = mMasterName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int mUserType) {
		this.userType = mUserType;
	}

	public int getMeetingStyle() {
		return meetingStyle;
	}

	public void setMeetingStyle(int mMeetingStyle) {
		this.meetingStyle = mMeetingStyle;
	}
	
	
	
	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getSpeakerAccountId() {
		return speakerAccountId;
	}

	public void setSpeakerAccountId(int speakerAccountId) {
		this.speakerAccountId = speakerAccountId;
	}

	public String getPartnerListStr() {
		return partnerListStr;
	}

	public void setPartnerListStr(String partnerListStr) {
		this.partnerListStr = partnerListStr;
	}

	public int getCmdId() {
		return cmdId;
	}

	public void setCmdId(int cmdId) {
		this.cmdId = cmdId;
	}

	public int getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(int meetingId) {
		this.meetingId = meetingId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Deprecated
	public int getMicId() {
		return micId;
	}

	@Deprecated
	public void setMicId(int micId) {
		this.micId = micId;
	}

	public int getMeetingState() {
		return meetingState;
	}

	public void setMeetingState(int meetingState) {
		this.meetingState = meetingState;
	}

	public int getShowMode() {
		return showMode;
	}

	public void setShowMode(int showMode) {
		this.showMode = showMode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserName(String name) {
		this.userName = name;
	}

	public String getUserName() {
		return userName;
	}

	public int getMeetingPresenceId() {
		return meetingPresenceId;
	}

	public void setMeetingPresenceId(int meetingPresenceId) {
		this.meetingPresenceId = meetingPresenceId;
	}

	public int getConnectedStatus() {
		return connectedStatus;
	}

	public void setConnectedStatus(int connectedStatus) {
		this.connectedStatus = connectedStatus;
	}

	public String getMic1UserId() {
		return mic1UserId;
	}

	/**
	 * The parameter is named mic1UserName but the value goes into mic1UserId; the separate
	 * mic1UserName field is only reached through the deprecated accessors further down, and the
	 * same split applies to mic 2.
	 */
	public void setMic1UserId(String mic1UserName) {
		this.mic1UserId = mic1UserName;
	}

	public String getMic2UserId() {
		return mic2UserId;
	}

	public void setMic2UserId(String mic2UserName) {
		this.mic2UserId = mic2UserName;
	}

	public int getMediaPlayId() {
		return mediaPlayId;
	}

	public void setMediaPlayId(int mediaPlayId) {
		this.mediaPlayId = mediaPlayId;
	}

	public int getServerStatus() {
		return serverStatus;
	}

	public void setServerStatus(int serverStatus) {
		this.serverStatus = serverStatus;
	}


	public void setMemberStatus(int status){

		memberStatus =status;

	}

	public int getMemberStatus(){
		return memberStatus;
	}

	@Override
	public String toString() {
		// The label depends on cmdId alone, so two commands with the same id but different
		// payloads print the same text, and no other field appears in it.
		String result = "";
		switch (cmdId) {
		case CmdId.REPORT_STATUS: {
			result = "汇报状态";
		}
			break;
		case CmdId.REPORT_STATUS_RESP: {
			result = "汇报状态回应";
		}
			break;
		case CmdId.JOIN_MEETING: {
			result = "加入会议";
		}
			break;
		case CmdId.JOIN_MEETING_RESP: {
			result = "加入会议回应";
		}
			break;
		case CmdId.EXIT_MEETING: {
			result = "退出会议";
		}
			break;
		case CmdId.EXIT_MEETING_RESP: {
			result = "退出会议回应";
		}
			break;

		case CmdId.ASK_FOR_SPEAK: {
			result = "申请发言";
		}
			break;
		case CmdId.ASK_FOR_SPEAK_RESP: {
			result = "申请发言回应";
		}
			break;
		case CmdId.ASK_FOR_STOP_SPEAK: {
			result = "申请停止发言";
		}
			break;
		case CmdId.ASK_FOR_STOP_SPEAK_RESP: {
			result = "申请停止发言回应";
		}
			break;
		case CmdId.START_SPEAK: {
			result = "开始发言";
		}
			break;
		case CmdId.STOP_SPEAK: {
			result = "停止发言";
		}
			break;

		case CmdId.BE_GRABED: {
			result = "被抢占";
		}
			break;
			

	case CmdId.LOCK_MEETING: {
		result = "加|解锁";
	}
		break;
	case CmdId.LOCK_MEETING_RESP: {
		result = "加|解锁回应";
	}
		break;
	case CmdId.START_MEETING: {
		result = "开始会议";
	}
		break;
		case CmdId.GIVE_MIC: {
			result = "传麦";
		}
			break;
		case CmdId.GIVE_MIC_RESP: {
			result = "传麦回应";
		}
			break;
		case CmdId.NOTIFY_LOCK_INFO: {
			result = "通知会议加锁信息";
		}
			break;
		case CmdId.EXCEPTION: {
			result = "981";
		}
			break;
		case CmdId.SPEAKER_ON_LINE: {
			result = "新发言者产生";
		}
			break;
		case CmdId.SPEAKER_OFF_LINE: {
			result = "发言者被取消";
		}
			break;
		case CmdId.GET_PARTICIPATORS_RESP: {
			result = "获取参会者列表回应";
		}
			break;
		case CmdId.PERSON_JOIN_MEETING: {
			result = "有人加入会议";
		}
			break;
		case CmdId.PERSON_EXIT_MEETING: {
			result = "有人退出会议";
		}
			break;
		case CmdId.PERSON_ASK_FOR_SPEAK: {
			result = "有人申请发言";
		}
			break;
		// Any id not listed above, including zero on a Cmd whose cmdId was never set, falls here
		// and gets the generic abnormal-command label.
		default:
			result = "异常命令";
			break;
		}
		return result;
	}

	public JSONArray getParticipators() {
		return participators;
	}

	public void setParticipators(JSONArray participators) {
		this.participators = participators;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public int getLockInfo() {
		return lockInfo;
	}

	public void setLockInfo(int lockInfo) {
		this.lockInfo = lockInfo;
	}

	private String accountId;

	public int getCmdFlag() {
		return cmdFlag;
	}

	public void setCmdFlag(int cmdFlag) {
		this.cmdFlag = cmdFlag;
	}
	/**
	 * Deprecated accessor for the mic1UserName field declared just below; it is independent of
	 * mic1UserId, and setting one never updates the other.
	 */
	@Deprecated
	public String getMic1UserName() {
		return mic1UserName;
	}

	@Deprecated
	public void setMic1UserName(String mic1UserName) {
		this.mic1UserName = mic1UserName;
	}

	@Deprecated
	public String getMic2UserName() {
		return mic2UserName;
	}

	@Deprecated
	public void setMic2UserName(String mic2UserName) {
		this.mic2UserName = mic2UserName;
	}
	private String mic1UserName; // 麦1用户名
	private String mic2UserName; // 麦2用户名


		public String getOrigUserName() {
		return origUserName;
	}

	public void setOrigUserName(String origUserName) {
		this.origUserName = origUserName;
	}

	public int getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(int mOperatorId) {
		this.operatorId = mOperatorId;
	}

		public int getMic1CamStaus(){
			return mic1CamStaus;
		}

		public void setMic1CamStaus(int state){
			mic1CamStaus = state;
		}

			public int getMic2CamStaus(){
			return mic2CamStaus;
		}

		public void setMic2CamStaus(int state){
			mic2CamStaus = state;
		}


		public int getLiveStatus(){
			return liveStatus;
		}

		public void setLiveStatus(int mLiveStatus){
			liveStatus = mLiveStatus;
		}

		public void setResourceId(int id){
			this.resourceId = id;
		}

		public int getResourceId(){
			return this.resourceId;
		}

		public void setMediaType(int type){
			this.mediaType = type;
		}

		/**
		 * Returns the stored value after conversion by SpeakerInfo.ParseStpMediaTypeToSM, not the
		 * raw value passed to setMediaType, so copying one Cmd into another with
		 * setMediaType(getMediaType()) hands the converted value to the setter and it is converted
		 * again on the next read.
		 */
		public int getMediaType(){
			return SpeakerInfo.ParseStpMediaTypeToSM(mediaType);
		}

		public void setExtraInfo(String extra){
			this.extraInfo = extra;
		}

		public String getExtraInfo(){
			return this.extraInfo;
		}
		

		/*
		 * type表示 是视频流还是 音频流回调类型 
		 */
		public void setType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public void setLoudSpeakerStatus(int loudSpeakerStatus) {
			this.loudSpeakerStatus = loudSpeakerStatus;
		}

		public int getLoudSpeakerStatus() {
			return loudSpeakerStatus;
		}

		/**
		 * Parses extrainfo as a JSON object and reads "sygid" from it. It returns -1 only when the
		 * text is not valid JSON; valid JSON without "sygid", or with a non-numeric one, gives 0
		 * because optInt defaults to 0. For example, the text made by createExtraInfo(7, 1280,
		 * 720) yields 7.
		 */
		public static int getSyncId(String extrainfo){
			CustomLog.d(TAG, "Cmd::getSyncId() extraInfo: " + extrainfo);
			// Kept as the result when the JSON constructor throws, so -1 marks unparseable text,
			// apart from the 0 of a missing key.
			int syncId = -1;

			try {
				JSONObject extraJson = new JSONObject(extrainfo);

				syncId = extraJson.optInt("sygid");

			} catch (JSONException e) {
				CustomLog.e(TAG, "extrainfo format error!");

			}

			return syncId;

		}
		
		
		/**
		 * Starts from a default VideoParameter and overwrites only width and height from the
		 * nested "vdev" object; fps and bitrate always keep their defaults of 15 and 300. Never
		 * returns null. Malformed text or a missing "vdev" leaves the 640x480 defaults, but a
		 * "vdev" lacking "w" or "h" sets that side to 0 through optInt. For example, the text from
		 * createExtraInfo(7, 1280, 720) gives 1280x720 at 15 fps and 300 bitrate.
		 */
		public static VideoParameter getVideoParam(String extrainfo){
			CustomLog.d(TAG, "Cmd::getVideoParam() extraInfo: " + extrainfo);
			VideoParameter param = new VideoParameter();
			
			try {
				JSONObject extraJson = new JSONObject(extrainfo);
				
				// optJSONObject returns null rather than throwing when "vdev" is absent or not an
				// object, which is why the null check below decides between filling in the size
				// and logging.
				JSONObject paramJson = extraJson.optJSONObject("vdev");
				
				if(null != paramJson){
					param.setCapHeight(paramJson.optInt("h"));
					param.setCapWidth(paramJson.optInt("w"));
					
				}else{
					CustomLog.e(TAG,"error! Cmd::getVideoParam() no vdev info in extrainfo.");
				}
				
			} catch (JSONException e) {
				CustomLog.e(TAG, "extrainfo format error!");
				
			}
			
			return param;
		}
		
		/**
		 * Builds an object of the form {"vdev":{"w":width,"h":height},"sygid":syncId}, the layout
		 * that getSyncId and getVideoParam read back. The values are written without range checks,
		 * so zero or negative sizes and ids pass straight through.
		 */
		public static String createExtraInfo(int syncId, int width, int height){
			CustomLog.d(TAG, "Cmd::createExtraInfo() syncId: " + syncId + " width: "
					+ width + " height: " + height);
			JSONObject result = new JSONObject();
			JSONObject paramJson = new JSONObject();
			
			try {
				paramJson.put("w", width);
				paramJson.put("h", height);
				
				result.put("vdev", paramJson);
				result.put("sygid", syncId);
				
			} catch (JSONException e) {
 				// On a JSONException the error is only logged, and the text of whatever was put so
 				// far is still returned, never null.
 				CustomLog.e(TAG, "json 构造出错 : "+ e.getMessage());

			}
			
			CustomLog.d(TAG, "Cmd::createExtraInfo() result: " + result.toString());
			return result.toString();
		}
}
