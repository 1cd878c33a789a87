package cn.obvolor.butelopensdk;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButelOpenSDK {

    private final String TAG = this.getClass().getName();

    /**
     * 当前登录的token
     */
    private String mToken;

	private int mMeetingControlOperation = 0;

	private int mStatus;

    private MeetingInfo mMeetingInfo;

	private SMSDKControl mSMSDKControl = null;

	private String mRelayIdWhiteList;

	private MeetingControl mMeetingControl;

	/*---------------------------------------------
	 * Section: Handle cloud-meeting callback jobs
	 * • JoinMeeting
	 *--------------------------------------------*/

	// 申请关闭摄像头
	private void handleAskForCloseCameraResp(boolean isSuccess, Cmd cmdObj) {
		CustomLog.d(TAG,
				"ButelOpenSDK::handleAskForCloseCamera()处理申请关闭摄像头回应，是否操作成功：" + isSuccess);

		// 1. 申请关闭摄像头成功，才做实际关闭
		if (isSuccess) {

			// closeCamera runs before releaseCamera, and both run before the speaker lookup.
			// Capture therefore stops even if that lookup fails.
			this.mSMSDKControl.closeCamera(); // 关闭本地采集，清pickbufreq

			int result = this.mSMSDKControl.releaseCamera();// 停止本地采集

			// If releasing the camera fails, the caller is told the request failed even though it
			// was granted. The speaker's camera status and stream entry are then left as they
			// were.
			if (result != 0) {
				CustomLog.e(TAG, "关闭摄像头失败,result = " + result);
				// 无论是否偶成功，都要通知上层
				callbackAskForCloseCameraOperation(false, cmdObj);
				return;
			}

			SpeakerInfo mLocalSpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);

			// 2. 获取用户信息
			if (mLocalSpeakerInfo == null) {
				CustomLog.e(TAG,
						"ButelOpenSDK::CloseCamera error! 当前未发言，无法关闭摄像头");
				// 无论是否偶成功，都要通知上层
				callbackAskForCloseCameraOperation(false, cmdObj);
				return;
			}

			// A camera that is already closed (status 2) is only logged. The unpublish and cleanup
			// below still run and the request still reports success.
			if (mLocalSpeakerInfo.getCamStatus() == 2) {
				CustomLog.e(TAG,
						"ButelOpenSDK::CloseCamera error! 当前已是关闭状态。");
			}

			/*
			 * 3. 关闭摄像头
			 */
			// 获取当前摄像头的streamId
			int streamId = mLocalSpeakerInfo
					.getStreamIdByResource(101);
			CustomLog.d(TAG, "ButelOpenSDK::CloseCamera 停止发布的streamId: "
					+ streamId);

			// 取消发布流
			int ret = this.mSMSDKControl.unPublish(streamId);
			if (ret != 0) {
				CustomLog.e(TAG, "ButelOpenSDK::CloseCamera 取消发布视频流失败! ret: "
						+ ret);
			}

			// 修改摄像头状态
			mLocalSpeakerInfo
					.setCamStatus(2);
			// 移除流信息
			mLocalSpeakerInfo
					.removeStreamInfo(101);
		}

		// 4. 通知上层关闭摄像头操作完成
		callbackAskForCloseCameraOperation(isSuccess, cmdObj);
	}

	// 申请打开麦克风
	private void handleAskForOpenMicResp(boolean isSuccess, Cmd cmdObj) {
		CustomLog.d(TAG,
				"ButelOpenSDK::handleAskForOpenMicResp()处理申请打开麦克风回应，是否操作成功："
						+ isSuccess);

		// 打开麦克风
		if (isSuccess) {

			// 2. 获取用户信息
			SpeakerInfo localSpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);

			if (localSpeakerInfo == null) {
				CustomLog.e(TAG,
						"ButelOpenSDK::openMicrophone error! 当前未发言，无法打开麦克风");
				// 无论是否偶成功，都要通知上层
				callbackAskForOpenMic(false, cmdObj);
				return;
			}

			if (localSpeakerInfo.getMICStatus() == 1) {
				CustomLog.e(TAG, "ButelOpenSDK::openMicrophone error! 当前已是打开状态。");
			}

			// 3. 打开麦克风
			int resource = 301;
			int syncId = localSpeakerInfo.getSyncId();
			// The stream record starts with streamId -1. It gets the real id and is stored only
			// after publishing succeeds, so a failed publish leaves no entry behind.
			StreamInfo streamInfo = new StreamInfo(-1, resource, syncId,
					2);

			// 发布流，拿到streamId
			int streamId = this.mSMSDKControl.publishMicAudio(resource, syncId);

			// Any negative streamId means publishing failed. The caller gets false first. Only for
			// -9 is the listener also sent event 17.
			if (streamId < 0) {
				CustomLog.e(TAG, "ButelOpenSDK::openMicrophone error! 发布音频流失败。");

				// 无论是否偶成功，都要通知上层
				callbackAskForOpenMic(false, cmdObj);
				// 音频采集失败时通知UI
				if(streamId == -9){
					CustomLog.d(TAG, "ButelOpenSDK::publishStremsInfo() 通知UI音频采集失败");
					handleNotifyListenerListOnNotify(17, null);
				}
				return;
			}

			localSpeakerInfo.setMICStatus(1);
			streamInfo.setStreamId(streamId);
			CustomLog.i(TAG, "发布音频流" + "  streamId: " + streamId);
			// 添加流类型为麦克风类型的流
			localSpeakerInfo.addStreamInfo(
					resource,
					streamInfo);
		}

		// 4. 通知上层打开麦克风操作完成
		callbackAskForOpenMic(isSuccess, cmdObj);
	}

	// 申请关闭麦克风
	private void handleAskForCloseMicResp(boolean isSuccess, Cmd cmdObj) {
		CustomLog.d(TAG,
				"ButelOpenSDK::handleAskForCloseMicResp()处理申请关闭麦克风回应，是否操作成功："
						+ isSuccess);
		// 关闭麦克风
		if (isSuccess) {

			// 2. 获取用户信息
			SpeakerInfo localSpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);

			if (localSpeakerInfo == null) {
				CustomLog.e(TAG,
						"ButelOpenSDK::closeMicrophone error! 当前未发言，无法关闭麦克风");
				// 无论是否偶成功，都要通知上层
				callbackAskForCloseMic(isSuccess, cmdObj);
				return;
			}

			if (localSpeakerInfo.getMICStatus() == 2) {
				CustomLog.e(TAG,
						"ButelOpenSDK::closeMicrophone error! 当前已是关闭状态。");
			}

			/*
			 * 3. 关闭麦克风
			 */
			// 获取当前麦克风的streamId
			int streamId = localSpeakerInfo
					.getStreamIdByResource(301);
			CustomLog.d(TAG, "ButelOpenSDK::closeMicrophone 停止发布的streamId: "
					+ streamId);

			// 取消发布流
			int ret = this.mSMSDKControl.unPublish(streamId);

			if (ret != 0) {
				CustomLog.e(TAG,
						"ButelOpenSDK::closeMicrophone 取消发布音频流失败! ret: " + ret);
			}

			// The mic is marked closed and its stream entry removed even when unPublish failed, so
			// local state always follows the granted request. The camera path does the same.
			localSpeakerInfo.setMICStatus(2);
			// 移除流信息
			localSpeakerInfo
					.removeStreamInfo(301);

		}

		// 5. 通知上层麦克风操作完成
		callbackAskForCloseMic(isSuccess, cmdObj);

	}

	/**
	 * 处理加入会议回应
	 * @param cmdObj
	 *            加入会议的结果
	 */
	private void handleJoinMeetingResp(Cmd cmdObj) {
		int status = cmdObj.getStatus();
		CustomLog.i(TAG, "处理加入会议回应命令 status: " + status);

		// Cleared on every join response, whatever its status.
		mMeetingControlOperation = 0;
		// The lock info is stored before the status is checked, so it is updated for failed joins
		// too.
		mMeetingInfo.intentLockInfo = cmdObj.getLockInfo();
		CustomLog.i(TAG, "mCurMeetingInfo.intentLockInfo="+mMeetingInfo.intentLockInfo);
		//获取会议主持人，会议主持人账号ID，会议状态
		if (status == 0) {
			int state = cmdObj.getMeetingState();

			// State 0 means the response lacks the meeting state, so the join is reported as
			// failed.
			if(state == 0){
				CustomLog.w(TAG, "收到7002命令缺少参数");
				callbackJoinMeetingOperation(false, cmdObj);
				return;
			}
			mMeetingInfo.mMeetingMasterName = cmdObj.getMasterName();
			mMeetingInfo.mMeetingMasterAccountId = cmdObj.getMasterId();
			mMeetingInfo.mLiveStatus = cmdObj.getLiveStatus();

            // When rejoining after -981 (mStatus 18) as user type 2, the local meeting style is
            // kept rather than taken from the response.
            if(mStatus == 18 && cmdObj.getUserType() == 2){
                //-981重连参会，并且是主持人，不修改模式
                CustomLog.i(TAG, "-981重连参会，并且是主持人，不修改模式");
            }else{
                mMeetingInfo.mMeetingStyle = cmdObj.getMeetingStyle();
            }

			mMeetingInfo.mCurrentRole = cmdObj.getUserType();

            String event = "100045_ok_" + mMeetingInfo.accountId + "_加入会议成功";
			KeyEventWrite.write(event);

			// Speakers are built and streams subscribed only when the meeting state is 2. Any
			// other non-zero state succeeds here without either.
			if (cmdObj.getMeetingState() == 2) {
                if (mStatus == 18) {
				    //处理981的逻辑
                    CustomLog.i(TAG, "加入会议，会议已经开始，发现正在处理981，恢复本地状态");
                    handleJoinMeetingWithExceptionResp(cmdObj);
				} else {
                    initSpeakerInfo(cmdObj);
                    CustomLog.i(TAG, "mCurMeetingInfo.mSpeakerInfoList.size="+mMeetingInfo.getSpeakers().size()+mMeetingInfo.getSpeakers().toString());

                    subscribeStreams();
                    mStatus = 1; //参会成功
                    //获取参会人列表
                    int result = askForParticipatorList();
                    // The join is reported here only when the participant-list request returns a
                    // negative value. A non-negative result gets no callback from this method.
                    if (result < 0) {
                        callbackJoinMeetingOperation(true, cmdObj);
                    }
                }
			}
			if(mMeetingInfo.isSpeaker == 1){
				mSMSDKControl.setSpeakMode(mMeetingInfo.isSpeaker);
			}
		}else if(cmdObj.getStatus() == -982){
            String event = "100045_fail_" + mMeetingInfo.accountId + "_加入会议失败,错误码="+cmdObj.getStatus();
            KeyEventWrite.write(event);

            if(mStatus == 18) {
                CustomLog.i(TAG, "处理981过程中，发现参会返回超时，继续重试");
                // The counter runs 0 to 4 before each retry, so at most five re-joins are sent.
                // The next timeout reports failure. The counter is not reset in this method.
                if(mMeetingInfo.exceptionRetryTime < 5){
                    mMeetingInfo.exceptionRetryTime++;
                    mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId, isSpeaking()? 1:4, 1, mMeetingInfo.accountName, mMeetingInfo.getStreamDesp(mMeetingInfo.accountId), mRelayIdWhiteList, mMeetingInfo.isAutoSpeak);
                }else {
                    callbackJoinMeetingOperation(false, cmdObj);
                }
            }else{
                CustomLog.i(TAG, "参会返回超时，通知上层退出会议");
                callbackJoinMeetingOperation(false, cmdObj);
            }
        }else {
			String event = "100045_fail_" + mMeetingInfo.accountId + "_加入会议失败,错误码="+cmdObj.getStatus();
			KeyEventWrite.write(event);
			callbackJoinMeetingOperation(false, cmdObj);
		}
		CustomLog.i(TAG, "处理加入会议回应命令结束");
	}

	/**
	 * 根据从服务器给的发言者信息，构造发言者信息列表
	 *
	 * @param cmdObj
	 *            从服务器给的发言者信息的cmd
	 * @return 0：成功；负数：错误码
	 */
	private int initSpeakerInfo(Cmd cmdObj) {
		CustomLog.i(TAG, "ButelOpenSDK::initSpeakerInfo()");

		JSONArray speakers = cmdObj.getSpeakers();

		if (speakers != null) {

			try {
				// 逐个构造发言者流信息
				for (int i = 0; i < speakers.length(); i++) {
					JSONObject user = speakers.optJSONObject(i);

					// Null array entries are skipped without stopping the loop.
					if (user != null) {
						CustomLog.d(TAG, "开始构造发言者信息   " + i);

						SpeakerInfo speaker = new SpeakerInfo("", "");
						// String，发言者唯一账号id
						speaker.setAccountId(user
								.optString("userId"));
						// String 发言者账号称呼名

						speaker.setAccountName(user
								.optString("userName"));

						speaker.setSpeakerType(2);

						speaker.setScreenShareInfo(user.optInt("screenShareInfo"));

						// The speaker is added before its streams are parsed. A speaker with no
						// "streams" array stays in the list; the continue below skips only the
						// closing log.
						mMeetingInfo.addSpeaker(speaker);

						// 判断是否存在流信息
						CustomLog.d(TAG, "开始构造发言者流信息");

						JSONArray streamParams = user.optJSONArray("streams");
						if (streamParams != null) {
							JSONObject streamJson;
							for (int j = 0; j < streamParams.length(); j++) {
								// This call throws if an element is not an object. The method then
								// returns -1, and speakers already added stay in mMeetingInfo.
								// handleJoinMeetingResp ignores that return value.
								streamJson = streamParams.getJSONObject(j);
								// Each stream's extraInfo is written into cmdObj and read straight
								// back. It is overwritten for every stream.
								cmdObj.setExtraInfo( streamJson.optString("extraInfo"));

								StreamInfo streamInfo = new StreamInfo();

								int resourceId = streamJson.optInt("resourceId");
								int mediaType = SpeakerInfo.ParseStpMediaTypeToSM(streamJson.optInt("mediaType"));

								if (mediaType == 1) { // 视频

									CustomLog.d(TAG, "解析到视频流的发布信息,将摄像头置为打开状态");
									speaker.setCamStatus(1);

									speaker.setVideoParam(Cmd.getVideoParam(cmdObj.getExtraInfo()));

								} else if(mediaType == 2) { // 音频
									CustomLog.d(TAG, "解析到音频流的发布信息,将麦克风置为打开状态");
									speaker.setMICStatus(1);
								} else if(mediaType == 3) { //文档讲台视频流
									speaker.setDocVideoParam(Cmd.getVideoParam(cmdObj.getExtraInfo()));
								}

								streamInfo.setResourcesId(resourceId);

								// An extraInfo the parser cannot read gives syncId -1 instead of
								// aborting the speaker.
								try {
									streamInfo.setSyncId(Cmd.getSyncId(cmdObj.getExtraInfo()));
								}catch (Exception e){
									CustomLog.e(TAG, "error! streamJson.optString(CmdKey.SYNC_ID)"+streamJson.optString("extraInfo"));
									streamInfo.setSyncId(-1);
								}

								streamInfo.setMediaType(mediaType);
								CustomLog.d(TAG, "添加发言者 " + i + " 的流信息: " + streamInfo.toString());
								speaker.addStreamInfo(resourceId, streamInfo);
							}
						}else{
							CustomLog.d(TAG, "该发言者无流信息");
							continue;
						}

						CustomLog.d(TAG, "构造发言者及流信息结束  " + i + ":" + speaker.toString());
					}
				}
			} catch (JSONException e) {
				CustomLog.e(TAG, "ButelOpenSDK::initSpeakerInfo() error! " + e.toString());
				return -1;
			}

			CustomLog.i(TAG, "ButelOpenSDK::initSpeakerInfo() 完成 ");

			mMeetingInfo.LogSpeakersInfo();
		}

		return 0;
	}

	/**
	 * 订阅除自己以外所有发言者的流
	 */
	private void subscribeStreams() {

		CustomLog.i(TAG, "ButelOpenSDK::subscribeStreams() 解析所有流信息订阅流");

		for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {

			SpeakerInfo speaker = (SpeakerInfo) mMeetingInfo.getSpeakers().get(i);
			String userId = speaker.getAccountId();
            CustomLog.e(TAG, "userId="+userId+"mMeetingInfo.accountId="+mMeetingInfo.accountId);
			// The local account's own streams are never subscribed.
			if(!userId.equals(mMeetingInfo.accountId)) {
				// The sync id comes from the speaker, not from each stream, and the same value is
				// used for all of that speaker's subscriptions.
				int syncId = speaker.getSyncId();

				Iterator<Map.Entry<Integer, StreamInfo>> it = speaker
						.getmStreamsInfo().entrySet().iterator();

				while (it.hasNext()) {

					Map.Entry<Integer, StreamInfo> StreamInfoEntry = it.next();
					StreamInfo streamInfo = StreamInfoEntry.getValue();

					int mediaType = streamInfo.getMediaType();
					CustomLog.i(TAG, "ButelOpenSDK::subscribeStreams() mediaType="
							+ mediaType + "streamInfo ="
							+ streamInfo.toString());

					int streamId = mSMSDKControl.subscribe(userId,
							mediaType, streamInfo.getResourcesId(), syncId);

					// Only a positive streamId counts as subscribed, so 0 is treated as a failure.
					if (streamId > 0) {
						CustomLog.i(TAG, "ButelOpenSDK 订阅流成功. mediaType: "
								+ mediaType + " | streamId: " + streamId);
						streamInfo.setStreamId(streamId);

						if (mediaType == 1) { // 视频

							CustomLog.d(TAG,
									"ButelOpenSDK::subscribeStreams() 存在视频流，摄像头置为打开状态");
							speaker.setCamStatus(1);
							// A speaker whose video status is 2 is still subscribed, then paused
							// at once.
							if(speaker.getVideoStatus() == 2) {
								CustomLog.d(TAG,
										"ButelOpenSDK::subscribeStreams() 视频画面关闭状态，暂停订阅");
								pauseSubscribe(userId,1);
							}
						}else if(mediaType  == 2){
							
							CustomLog.d(TAG,
									"ButelOpenSDK::subscribeStreams()  存在音频流发布，将麦克风置为打开状态");
							speaker.setMICStatus(1);
						}
					} else {
						CustomLog.w(TAG, "ButelOpenSDK::subscribeStreams() 订阅流失败. mediaType: "
								+ mediaType + " | streamId: " + streamId);
					}
				}
			} else {
				CustomLog.d(TAG, "ButelOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
			}
		}
		CustomLog.i(TAG, "ButelOpenSDK::subscribeStreams() 订阅流结束 ");
	}

	/**
	 * 处理设置会议模式回应 会议中被设置模式
	 */
	private void handleNotifyMasterMeetingModeResp(Cmd cmdObj) {
		int status = cmdObj.getStatus();
		CustomLog.i(TAG, "ButelOpenSDK::handleNotifyMasterMeetingModeResp() status: " + status);
		mMeetingControlOperation = 0;
		// 设置成功
		if (status == 0) {
			// This flips the local style between 1 and 2 without reading it from the response. Any
			// value other than 1 becomes 1.
			if (mMeetingInfo.mMeetingStyle == 1) {
				mMeetingInfo.mMeetingStyle = 2;
			} else {
				mMeetingInfo.mMeetingStyle = 1;
			}
			CustomLog.i(TAG, "设置会议模式成功 mCurMeetingInfo.mMeetingStyle: " + mMeetingInfo.mMeetingStyle);
			callbackChangeMeetingModeOperation(true, cmdObj);
		} else {
			CustomLog.i(TAG, "设置会议模式失败！");
			callbackChangeMeetingModeOperation(false, cmdObj);
		}
	}

	/**
	 * 处理主持人设置发言回应
	 *
	 * @param cmdObj
	 *            主持人指定发言回应
	 */
	private void handleMasterSetUserStartSpeakOnMicResp(Cmd cmdObj) {
		int status = cmdObj.getStatus();
		mMeetingControlOperation = 0;

		CustomLog.i(TAG, "ButelOpenSDK::handleMasterSetUserStartSpeakOnMicResp() 主持人指定发言回应: "
				+ status);

		if (status == 0) {
			CustomLog.i(TAG, "主持人指定发言成功");

			// 通知上层主持人同意用户发言
			callbackMasterSetUserStartSpeakOperation(true, cmdObj);

		} else {
			CustomLog.w(TAG, "主持人指定发言失败");
			callbackMasterSetUserStartSpeakOperation(false, cmdObj);
		}
	}

}
