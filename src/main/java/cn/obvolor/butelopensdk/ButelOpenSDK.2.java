package cn.obvolor.butelopensdk;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButelOpenSDK {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getName();

    /**
     * 初始化状态
     */
    private enum InitStatus {
        NULL, INITED
    }


	//----- 变量声明 ------
	private InitStatus mInitStatus = InitStatus.NULL;
	private String mToken;
	/**
	 * Gate for the single request in flight: 0 means idle, and every request below returns -3
	 * while it is nonzero. Each request sets its own code (12, 14–19, 23) only after the control
	 * call returns 0.
	 */
	private int mMeetingControlOperation;
	private MeetingInfo mMeetingInfo;
	private MeetingControl mMeetingControl;
	/**
	 * Each request adds its listener here only after it has been sent. A failed or rejected call
	 * adds nothing, and null listeners are not filtered out.
	 */
	private List<ButelOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<>();
	private List<ButelOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<>();
	private List<ButelOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<>();
	private List<ButelOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList = new ArrayList<>();
	private List<ButelOpenSDKOperationListener> mUserAskForRaiseHandListenerList = new ArrayList<>();
	private List<ButelOpenSDKOperationListener> mAskForStartLiveListenerList = new ArrayList<>();
	private List<ButelOpenSDKOperationListener> mMasterSetMainSpeakerListenerList = new ArrayList<>();
    private List<ButelOpenSDKOperationListener> mMasterKickUserListenerList = new ArrayList<>();

	/**
	 * 关闭本端摄像头
	 * @param askForCloseCameraListener 请求关闭摄像头回调接口
	 * @return 0成功 -1失败 -3有其他操作正在进行 -4已经是关闭状态 -5未进行初始化
	 */
	public int askForCloseCamera(ButelOpenSDKOperationListener askForCloseCameraListener) {
		CustomLog.i(TAG, "ButelOpenSDK::askForCloseCamera() 申请关闭摄像头");

        // The order of checks sets which code a caller sees. Init comes first, then speaker,
        // camera state, and finally the busy gate.
        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: "+mInitStatus);
            return -5;
        }

		// Only the local account can be the subject here; if it is not currently a speaker, this
		// returns -1.
		SpeakerInfo speakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);

		if (speakerInfo == null) {
			CustomLog.w(TAG, "ButelOpenSDK::askForCloseCamera error! 当前" +
					"未发言，无法关闭麦克风");
			return -1;
		}

		if (speakerInfo.getCamStatus() == 2) {
			CustomLog.w(TAG, "ButelOpenSDK::askForCloseCamera error! 当" +
					"前已是关闭状态。");
			return -4;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " +
					mMeetingControlOperation);
			return -3;
		}

		// Builds a single-entry stream array. The extraInfo fields come from the speaker's sync id
		// and entries 0 and 1 of its video resolution.
		JSONArray jsonArray = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("resourceId", String.valueOf(101));
			object.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(1));
			object.put("extraInfo",
					Cmd.createExtraInfo(speakerInfo.getSyncId(), speakerInfo.getVideoResolution()[0],
							speakerInfo.getVideoResolution()[1]));

			jsonArray.put(object);
			CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());

			// If this returns nonzero, no operation code is set and no listener is kept, so the
			// next request is not blocked.
			int result = mMeetingControl.askPublishOrUnPublishStreams(mToken,
					2, jsonArray);
			if (result != 0) {
				CustomLog.e(TAG, "向 STP 取消发布视频流失败 result: " + result);
				return -1;
			}
			//操作码
			mMeetingControlOperation = 12;
			mAskForCloseCameraListenerList.add(askForCloseCameraListener);
		} catch (JSONException e) {
			CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
			return -1;
		}
		return 0;
	}

	/**
	 *  打开一个远端的视频画面。
	 * @param accountId 参会方id
	 * @return 0-成功 非0-失败
	 */
	public int openRemoteVideo(String accountId ){
		CustomLog.d(TAG, "ButelOpenSDK::openRemoteVideo accountId: " + accountId);

		SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
		// -1 is kept when there is no local speaker record; the subscribe is still attempted in
		// that case.
		int lastReason = -1;
		if(speakerInfo != null){
			if (speakerInfo.getVideoStatus() == 1) {
				CustomLog.d(TAG, "ButelOpenSDK::openRemoteVideo 视频画面已是打开状态，无需再次操作");
				return 0;
			}
			// 记录关闭原因，打开失败时恢复
			lastReason = speakerInfo.getVideoOffReason();
			speakerInfo.setVideoStatus(1,-1);
		}
		int result = resumeSubscribe(accountId,1);
		if (result == 0) {
			CustomLog.d(TAG, "ButelOpenSDK::openRemoteVideo 打开视频画面成功");
		}else {
			CustomLog.e(TAG, "ButelOpenSDK::openRemoteVideo 打开视频画面失败. result: " + result);
			if(speakerInfo != null)
            	speakerInfo.setVideoStatus(2,lastReason);
		}
		return result;
	}

	/**
	 * 取消订阅一个远端的视频画面，注意，音频流不受影响。
	 * @param accountId 参会方id
	 * @return 0-成功 非0-失败
	 */
	public int closeRemoteVideo(String accountId ){
		CustomLog.d(TAG, "ButelOpenSDK::closeRemoteVideo accountId: " + accountId);

		int result = pauseSubscribe(accountId, 1);
		// A -3 from pauseSubscribe is also taken as closed, and the caller gets 0 for it.
		if (result == 0 || result == -3) {
			CustomLog.d(TAG, "ButelOpenSDK::openRemoteVideo 关闭视频画面成功");
			SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
			// Closes with reason 2; openRemoteVideo saves this reason and restores it if a later
			// open fails.
			speakerInfo.setVideoStatus(2, 2);
			result = 0;
		}
		return result;
	}
	/**
	 * 打开一个远端的文档视频画面。
	 * @param accountId 参会方id
	 * @return 0-成功 非0-失败
	 */
	public int openRemoteDocVideo(String accountId ){
		CustomLog.d(TAG, "ButelOpenSDK::openRemoteDocVideo accountId: " + accountId);

		SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
		if(speakerInfo != null){
			if (speakerInfo.getDocVideoStatus() == 1) {
				CustomLog.d(TAG, "ButelOpenSDK::openRemoteDocVideo 文档视频画面已是打开状态，无需再次操作");
				return 0;
			}
			// Same early-open marking as openRemoteVideo, but no off reason is kept; failure
			// resets the status to 2.
			speakerInfo.setDocVideoStatus(1);
		}
		int result = resumeSubscribe(accountId,3);
		if (result == 0) {
			CustomLog.d(TAG, "ButelOpenSDK::openRemoteVideo 打开文档视频画面成功");
		}else if(speakerInfo != null){
            speakerInfo.setDocVideoStatus(2);
        }
		return result;
	}

	/**
	 * 取消订阅一个远端的文档视频画面
	 * @param accountId 参会方id
	 * @return 0-成功 非0-失败
	 */
	public int closeRemoteDocVideo(String accountId ){
		CustomLog.d(TAG, "ButelOpenSDK::closeRemoteDocVideo accountId: " + accountId);

		int result = pauseSubscribe(accountId, 3);
		// Unlike closeRemoteVideo, only 0 counts as closed here.
		if (result == 0) {
			CustomLog.d(TAG, "ButelOpenSDK::openRemoteVideo 关闭文档视频画面成功");
			SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
			speakerInfo.setDocVideoStatus(2);
		}
		return result;
	}

	/**
	 * @deprecated
	 * 主持人指定主讲人。
	 * @param mainSpeakerId 被指定的发言人id，若不能通过 getSpeakerInfoById(mainSpeakerId)
	 *                      	获取到该发言人，则无法成功设置主讲人。
	 * 							其他情况下发送请求。
	 * @param masterSetMainSpeakerListener 回调
	 * @return 0成功 -1失败 -2表示不是主持人 -3有其他操作正在进行
	 */
	@Deprecated
	public int masterSetMainSpeaker(
			String mainSpeakerId,
			ButelOpenSDKOperationListener masterSetMainSpeakerListener) {

		// This path has no init check, so it is the role test that runs first.
		if (mMeetingInfo.mCurrentRole != 2) {
			CustomLog.w(TAG, "不是主持人，不具有操作权限");
			return -2;
		}

		SpeakerInfo speakerInfo = getSpeakerInfoById(mainSpeakerId);

		if (speakerInfo == null) {
			CustomLog.w(TAG, "指定的主持人非发言人，无法设置");
			return -1;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " +
					mMeetingControlOperation);
			return -3;
		}

		int result = mMeetingControl.masterSetSpeaker(mToken, mainSpeakerId);
		if(result != 0)
			return -1;
		mMasterSetMainSpeakerListenerList.add(masterSetMainSpeakerListener);

		CustomLog.i(TAG,"mMasterChangeMeetingModeListenerList 发送请求");
		// Operation code 19 marks a pending main-speaker request.
		mMeetingControlOperation = 19;

		return 0;
	}

    /** 主持人改变当前会议模式
     * @param meetingStyle 模式
     * @return 0成功 -1失败 -2表示不是主持人 -3有其他操作正在进行 -4模式相同 -5未进行初始化
     */
    public int masterChangeMeetingMode(int meetingStyle,
									   ButelOpenSDKOperationListener masterChangeMeetingModeListener) {
		CustomLog.d(TAG,
				"ButelOpenSDK::masterChangeMeetingMode() meetingStyle: "
						+ meetingStyle);

        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: "+mInitStatus);
            return -5;
        }

		// Same-mode is checked before role, so a non-host asking for the current mode gets -4, not
		// -2.
		if (mMeetingInfo.mMeetingStyle == meetingStyle) {
			CustomLog.w(TAG, "模式相同，不能改变模式");
			return -4;
		}
		if (mMeetingInfo.mCurrentRole != 2) {
			CustomLog.w(TAG, "不是主持人，不具有操作权限");
			return -2;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " +
					mMeetingControlOperation);
			return -3;
		}

		int result = mMeetingControl.masterChangeMeetingMode(mToken,
				meetingStyle);
		if(result != 0)
			return -1;
		mMasterChangeMeetingModeListenerList.add(masterChangeMeetingModeListener);

		CustomLog.i(TAG,"mMasterChangeMeetingModeListenerList 发送请求");
        mMeetingControlOperation = 14;

		return 0;
    }

    /** 请求指定临时加入会议人员 开始/恢复 上麦发言。
     * @param beSpeakedUserId 被指定发言的参会方的id
     * @param beSpeakedUserName 被指定发言的参会方的名称
     * @param replaceId 被替换人的 id。
     * @return 0-成功；
     */
    public int masterSetUserStartSpeakOnMic(String beSpeakedUserId, String beSpeakedUserName, String replaceId,
											ButelOpenSDKOperationListener masterSetUserStartSpeakOnMicListener) {
		CustomLog.i(TAG, "ButelOpenSDK::masterSetUserStartSpeakOnMic() beSpeakedUserId " + beSpeakedUserId +
				" | beSpeakedUserName: " + beSpeakedUserName +
				" | replaceId:" + replaceId);

        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: "+mInitStatus);
            return -5;
        }

		if (mMeetingInfo.mCurrentRole != 2) {
			CustomLog.w(TAG, "不是主持人，不具有此权限");
			return -2;
		}

		// Already speaking gives -4, a code the method's doc does not list. The lookup goes
		// through mMeetingInfo directly rather than getSpeakerInfoById.
		SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(beSpeakedUserId);
		if (speaker != null) {
			CustomLog.w(TAG, "指定发言的参会方，已经在发言");
			return -4;
		}
		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " +
					mMeetingControlOperation);
			return -3;
		}

		int resultId = mMeetingControl.masterSetUserStartSpeakOnMic(mToken,
				beSpeakedUserId, replaceId);
		if(resultId != 0){
			CustomLog.w(TAG, "指定发言失败 resultId: " + resultId);
			return -1;
		}
		mMasterSetUserStartSpeakOnMicListenerList.add(masterSetUserStartSpeakOnMicListener);

		CustomLog.i(TAG,"masterSetUserStartSpeakOnMic 发送请求");
        mMeetingControlOperation = 15;

		return 0;
    }

    /** 主持人请求指定临时加入会议人员 停止/暂停 上麦发言。
     * @param beSpeakedUserId 被指定发言的参会方的id
     * @return 0-成功；
     */
    public int masterSetUserStopSpeakOnMic(String beSpeakedUserId,
										   ButelOpenSDKOperationListener masterSetUserStopSpeakOnMicListener) {
		CustomLog.i(TAG, "ButelOpenSDK::masterSetUserStopSpeakOnMic() beSpeakedUserId " + beSpeakedUserId);

        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: "+mInitStatus);
            return -5;
        }

		if (mMeetingInfo.mCurrentRole != 2) {
			CustomLog.w(TAG, "不是主持人，不具有此权限");
			return -2;
		}
		// Stopping needs the target to be a current speaker; otherwise this returns -1 before the
		// busy gate is checked.
		SpeakerInfo speaker = getSpeakerInfoById(beSpeakedUserId);
		if (speaker == null) {
			CustomLog.w(TAG, "指定取消发言的参会方未做发言，无法取消");
			return -1;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " +
					mMeetingControlOperation);
			return -3;
		}

        int resultId = mMeetingControl.masterSetUserStopSpeakOnMic(mToken,beSpeakedUserId);
		if(resultId != 0){
			CustomLog.w(TAG, "取消指定发言失败 resultId: " + resultId);
			return -1;
		}

		mMasterSetUserStopSpeakOnMicListenerList.add(masterSetUserStopSpeakOnMicListener);

		CustomLog.i(TAG,"masterSetUserStopSpeakOnMic 发送请求");
        mMeetingControlOperation = 16;

		return 0;
    }

	/** 主持人踢人
	 * @param beKickedUserId 被踢出参会方的id
	 * @return 0-成功；
	 */
	public int masterKickUser(String beKickedUserId,
							  ButelOpenSDKOperationListener masterKickUserListener) {
		CustomLog.i(TAG, "ButelOpenSDK::masterKickUser() beKickedUserId " + beKickedUserId);

		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: "+mInitStatus);
			return -5;
		}

		// No check that the target is in the meeting; only role and the busy gate are enforced
		// before sending.
		if (mMeetingInfo.mCurrentRole != 2) {
			CustomLog.w(TAG, "不是主持人，不具有此权限");
			return -2;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " +
					mMeetingControlOperation);
			return -3;
		}

		int resultId = mMeetingControl.masterKickUser(mToken,beKickedUserId);
		if(resultId != 0){
			CustomLog.w(TAG, "主持人踢人失败。 resultId: " + resultId);
			return -1;
		}

		mMasterKickUserListenerList.add(masterKickUserListener);

		CustomLog.i(TAG,"masterKickUser 发送请求");
		mMeetingControlOperation = 23;

		return 0;
	}

    /** 参会方举手发言
     * @return 0-成功；
     */
    public int userAskForRaiseHand(
			ButelOpenSDKOperationListener userAskForRaiseHandListener
	) {
		CustomLog.d(TAG, "ButelOpenSDK::userAskForRaiseHand()");

        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: "+mInitStatus);
            return -5;
        }

		// Only role 1 may raise a hand, so the host (role 2) gets -2.
		if (mMeetingInfo.mCurrentRole != 1) {
			CustomLog.w(TAG, "参会方才能举手");
			return -2;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " +
					mMeetingControlOperation);
			return -3;
		}

		int resultId = mMeetingControl.userAskForRaiseHand(mToken);
		if(resultId != 0){
			return -1;
		}
		mUserAskForRaiseHandListenerList.add(userAskForRaiseHandListener);

		CustomLog.i(TAG,"USER_ASK_FOR_RAISE_HAND 发送请求");
		mMeetingControlOperation = 17;
		return 0;
    }


    /** 开启直播
     *
     * @param liveName 直播名称
     *
	 * @return  0-成功发送请求；
	 * 			-1-请求发送失败
	 * 			-2-不是主持人，不能开启直播
	 * 			-3-当前已经有其他操作
	 * 			-4-已经是直播状态
	 * 		 	-5-未进行初始化
     */
    public int askForStartLive(String liveName,
							   ButelOpenSDKOperationListener askForLive)
	{
		CustomLog.d(TAG, "ButelOpenSDK::askForStartLive 开启直播 liveName: " + liveName);

        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: "+mInitStatus);
            return -5;
        }

		// Live state is checked before role, so a non-host gets -4 while live is already on.
		if (mMeetingInfo.mLiveStatus == 1) {
			CustomLog.w(TAG, "已经是直播状态，不能开启直播");
			return -4;
		}

		if (mMeetingInfo.mCurrentRole != 2) {
			CustomLog.w(TAG, "不是主持人，不能开启直播");
			return -2;
		}
		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " +
					mMeetingControlOperation);
			return -3;
		}

		int resultId = mMeetingControl.askForStartLive(mToken,liveName);
		if(resultId != 0){
			CustomLog.w(TAG, "开启直播失败 result: " + resultId);
			return -1;
		}
		mAskForStartLiveListenerList.add(askForLive);

		CustomLog.i(TAG,"askForStartLive 发送请求");
		mMeetingControlOperation = 18;

		return 0;

    }

	/**
	 * 已废弃，仅记录日志，不做任何切换。
	 *
	 * @deprecated
	 * @param modeType 模式类型
	 * @param askForCloseOrOpenCameraListener 回调
	 * @return 0
	 */
	@Deprecated
	public int switchVideoOrAudioMode(int modeType,
			ButelOpenSDKOperationListener askForCloseOrOpenCameraListener
	) {
		CustomLog.i(TAG, "ButelOpenSDK::switchVideoOrAudioMode() modeType: " + modeType);
		return 0;
	}

    /**
     * The same listener type serves every request; the type of data in each callback depends on
     * the operation that is pending.
     */
    public interface ButelOpenSDKOperationListener {
        public void onOperationSuc(Object data);

        public void onOperationFail(Object data);
    }


}
