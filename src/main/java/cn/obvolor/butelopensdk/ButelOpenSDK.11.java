package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButelOpenSDK {

	/**
	 * The tag uses the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getName();

	// =========================================================
	// 会议相关状态
	// =========================================================
	private int mStatus;

	private String mToken;

	private MeetingInfo mMeetingInfo;

	// =========================================================
	// 音视频相关参数
	// =========================================================
	private SMSDKControl mSMSDKControl;

	private MeetingControl mMeetingControl;

	private ScreenShareControl mScreenShareControl;

	/**
	 * MeetingControl对象当前执行的操作
	 */
	private int mMeetingControlOperation;

	private void clearSpeakerPublishStreams() {
		SpeakerInfo speaker = mMeetingInfo
				.getSpeakerByAccountId(mMeetingInfo.accountId);
		if (null == speaker) {
			CustomLog.d(
					TAG,
					"ButelOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的发布信息, 自己不是发言者，不用清理 ");
			return;
		} else {
			CustomLog.d(
					TAG,
					"ButelOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的发布信息 ： "
							+ speaker.getAccountId());
		}

		// Each stream is unpublished, but the entries are not removed from the map here. A failed
		// unPublish is logged and the loop goes on.
		Iterator<Map.Entry<Integer, StreamInfo>> entries = mMeetingInfo
				.getSpeakerByAccountId(mMeetingInfo.accountId)
				.getmStreamsInfo().entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, StreamInfo> entry = entries.next();
			int key = entry.getKey();
			StreamInfo val = entry.getValue();
			CustomLog.i(TAG, "key=" + key + "val=" + val.toString());

			int result = mSMSDKControl.unPublish(val.getStreamId());
			if (0 == result) {
				CustomLog.i(TAG, "ButelOpenSDK 取消发布流成功. resourceId: "
						+ key + " |mediaType: " + val.getMediaType());
			} else {
				CustomLog
						.w(TAG, "ButelOpenSDK 取消发布流失败. resourceId: " + key
								+ " |mediaType: " + val.getMediaType()
								+ " | result: " + result);
			}
		}
	}

	/**
	 * @brief 处理发布/取消发布流请求的响应
	 * @param aIsOkResp
	 *            true——服务器响应成功，false——服务器响应超时或响应失败
	 * @param aCmd
	 *            响应的命令
	 */
	private void handlePublishOrUnpublishResp(boolean aIsOkResp, Cmd aCmd) {

		int operatorType = aCmd.getStreamOperatorType();

		CustomLog.d(TAG, "ButelOpenSDK::handlePublishOrUnpublishResp() ");

		// Only operator type 1 is handled. A successful type 1 response only logs, and other
		// operator types do nothing.
		if (aIsOkResp == true && operatorType == 1) {
			CustomLog
					.d(TAG,
							"ButelOpenSDK::handlePublishOrUnpublishResp() 解析到为发布流成功回应");
		} else if (aIsOkResp == false && operatorType == 1) {
			CustomLog
					.w(TAG,
							"ButelOpenSDK::handlePublishOrUnpublishResp() 发布流信息失败，将摄像头、麦克风置为关闭状态");
			// 将摄像头和麦克风设置为off状态
			mSMSDKControl.closeCamera();

			// 释放摄像头资源
			int result = mSMSDKControl.releaseCamera();
			if (0 != result) {
				CustomLog.e(TAG, "关闭摄像头失败,result = " + result);
			}

			SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
			if (null == speaker) {
				CustomLog
						.e(TAG,
								"ButelOpenSDK::CloseCamera error! 当前未发言，无法关闭摄像头");
				return;
			} else if (speaker.getCamStatus() == 2) {
				CustomLog
						.e(TAG, "ButelOpenSDK::CloseCamera error! 当前已是关闭状态。");
			}

			// 调用停止发布视频流方法把摄像头的视频流关闭掉
			int videoStreamId = speaker
					.getStreamIdByResource(101);
			CustomLog.d(TAG,
					"ButelOpenSDK::CloseCamera 停止发布的streamId: "
							+ videoStreamId);
			// The return value is only logged. The camera is marked off (2) and stream 101 is
			// dropped even if unPublish fails.
			int ret = mSMSDKControl.unPublish(videoStreamId);// 取消发布视频流
			if (ret != 0)// 无论返回值成功与否都更新当前状态
			{
				CustomLog.e(TAG,
						"ButelOpenSDK::CloseCamera 取消发布视频流失败! ret: " + ret);
			}
			// 将 自己的摄像头置为关闭状态
			speaker.setCamStatus(2);
			speaker.removeStreamInfo(101);

			// 将 自己的麦克风置为关闭状态
			if (speaker.getMICStatus() == 2) {
				CustomLog.e(TAG,
						"ButelOpenSDK::openMicrophone error! 当前已是关闭状态。");
			}

			// 调用停止发布音频流方法把麦克风的音频流关闭掉
			int audioStreamId = speaker
					.getStreamIdByResource(301);
			CustomLog.d(TAG,
					"ButelOpenSDK::closeMicrophone 停止发布的streamId: "
							+ audioStreamId);
			// As with video, a failed audio unPublish still marks the microphone off and removes
			// stream 301.
			int retAudio = mSMSDKControl.unPublish(audioStreamId);// 取消发布音频流
			if (retAudio != 0)// 无论返回值成功与否都更新当前状态
			{
				CustomLog.e(TAG,
						"ButelOpenSDK::closeMicrophone 取消发布音频流失败! ret: "
								+ retAudio);
			}
			speaker.setMICStatus(2);
			speaker.removeStreamInfo(301);

			handleNotifyListenerListOnNotify(66,
					null);
			handleNotifyListenerListOnNotify(68,
					null);
		}

	}

	/**
	 * @brief 向自己和其他与会者发布自己的流信息
	 */
	private void publishStremsInfo() {
		CustomLog.e(TAG, "ButelOpenSDK::publishStremsInfo() 发布自己作为发言者的流信息");
		SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
		if (null == speaker) {
			CustomLog.e(TAG, "ButelOpenSDK::publishStremsInfo() 自己未发言");
		}
		int syncId;
		speaker.setVideoParam(mSMSDKControl.getVideoParam());
		syncId = speaker.getSyncId();
		// step1
		// 发布摄像头视频流
		StreamInfo videoStream = new StreamInfo(-1,
			101, syncId, 1);
		int videoStreamId = mSMSDKControl.publishCameraVideo(
				101, syncId);
		videoStream.setStreamId(videoStreamId);
		CustomLog.i(TAG, "发布视频流  streamId: " + videoStreamId);
		speaker.setCamStatus(1);
		speaker.addStreamInfo(101, videoStream);

		// step2
		// 发布音频流, 绑定音频设备和发言者syncId
		StreamInfo audioStream = new StreamInfo(-1,
				301, syncId, 2);
		int audioStreamId = mSMSDKControl.publishMicAudio(
				301, syncId);
		// A negative id means the microphone stays off and no audio StreamInfo is kept. -9 is also
		// reported to the UI below.
		if (audioStreamId < 0) {
			CustomLog.e(TAG, "发布音频流失败  streamId： " + audioStreamId);
		} else {
			audioStream.setStreamId(audioStreamId);
			CustomLog.i(TAG, "发布音频流  streamId: " + audioStreamId);
			speaker.setMICStatus(1);
			speaker.addStreamInfo(301, audioStream);
		}

		// step3
		// 把新发布的流信息向STP发送
		JSONArray jsonArray = new JSONArray();
		JSONObject videoStreamJson = new JSONObject();
		JSONObject audeoStreamJson = new JSONObject();
		try {
			videoStreamJson.put("resourceId",
					String.valueOf(101));
			videoStreamJson.put("mediaType",
					SpeakerInfo.ParseSmMediaTypeToStp(1));
			videoStreamJson
					.put("extraInfo",
							Cmd.createExtraInfo(syncId, speaker
									.getVideoResolution()[0], speaker
									.getVideoResolution()[1]));
			jsonArray.put(videoStreamJson);

			// Audio goes into the STP request only for an id above zero. A failed publish, whose
			// id is below zero, is left out and only video is sent.
			if (audioStreamId > 0) {
				audeoStreamJson.put("resourceId",
						String.valueOf(301));
				audeoStreamJson
						.put("mediaType",
								SpeakerInfo
										.ParseSmMediaTypeToStp(2));
				audeoStreamJson.put("extraInfo", Cmd.createExtraInfo(syncId, -1,
						-1));
				jsonArray.put(audeoStreamJson);
			}

			CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
			int result = mMeetingControl.askPublishOrUnPublishStreams(mToken,
					1, jsonArray);
			if (result != 0) {
				CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
			} else {
				// Operation 24 is recorded only when the STP request was accepted. It is not set
				// on a JSONException.
				mMeetingControlOperation = 24;
			}
		} catch (JSONException e) {
			CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
		}

		// 音频采集失败时通知界面层
		if (audioStreamId == -9) {
			CustomLog.d(TAG, "ButelOpenSDK::publishStremsInfo() 通知UI音频采集失败");
			handleNotifyListenerListOnNotify(17, null);
		}

	}

	/**
	 * @brief 处理传麦回应命令
	 * @param aCmd
	 *            传麦回应命令
	 */
	private void handleGiveMicResp(Cmd aCmd) {
		int status = aCmd.getStatus();
		CustomLog.i(TAG, "ButelOpenSDK::handleGiveMicResp() 处理传麦回应命令: " + status);
		if (status == 0) {
			String str = "100050_ok_" + mMeetingInfo.accountId + "_"
					+ "传麦成功";
			KeyEventWrite.write(str);
			// On success the operation stays pending; only the 10-second timeout message 0 is
			// armed here, and mMeetingControlOperation is left unchanged.
			mTimeoutCmdHandler.sendEmptyMessageDelayed(
					0, 10000L);
		} else {
			String str = "100050_fail_" + mMeetingInfo.accountId + "_"
					+ "传麦失败";
			KeyEventWrite.write(str);
			mMeetingControlOperation = 0;
			callbackGiveMicOperation(false, aCmd);
		}
		CustomLog.i(TAG, "处理传麦回应命令结束");
	}

	/**
	 * @brief 处理加锁会议回应命令
	 * @param aCmd
	 *            加锁会议回应命令
	 */
	private void handleLockMeetingResp(Cmd aCmd) {
		int status = aCmd.getStatus();
		CustomLog.i(TAG, "ButelOpenSDK::handleLockMeetingResp() 处理加锁会议回应命令: "
				+ status);
		if (status == 0) {
			String str = "100052_ok_" + mMeetingInfo.accountId + "_"
					+ "加|解锁成功";
			KeyEventWrite.write(str);
			// On success the lock operation stays pending until the lock-info notification or the
			// 10-second timeout arrives.
			mTimeoutCmdHandler.sendEmptyMessageDelayed(
					0, 10000L);
		} else {
			String str = "100052_fail_" + mMeetingInfo.accountId + "_"
					+ "加|解锁失败";
			KeyEventWrite.write(str);
			mMeetingControlOperation = 0;
			// 还原预期的加解锁状态
			mMeetingInfo.intentLockInfo = 1 - mMeetingInfo.intentLockInfo;
			callbackLockMeetingOperation(false, aCmd);
		}
		CustomLog.i(TAG, "处理加锁会议回应命令结束");
	}

	/**
	 * @brief 处理账户被抢占命令
	 * @param aCmd
	 *            账户被抢占命令
	 */
	private void handleBeGrabed(Cmd aCmd) {
		CustomLog.i(TAG, "ButelOpenSDK::handleBeGrabed() 处理账户被抢占命令");
		handleNotifyListenerListOnNotify(4, null);
	}

	/**
	 * @brief 处理981异常命令
	 * @param aCmd
	 *            981异常命令
	 */
	private void handleException(Cmd aCmd) {
		CustomLog.i(TAG, "ButelOpenSDK::handleException() 处理981异常命令");
		mMeetingInfo.isDealWith981 = true;
		// The state flag and the reset operation are set before listeners are notified, so they
		// see status 18 and no pending operation. Rejoin uses the same token.
		mStatus = 18;
		// 重置会议操作状态
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "通知上层出现981，开始重新加入会议");
		handleNotifyListenerListOnNotify(47,
				aCmd);
		handleNotifyListenerListOnNotify(181,
				aCmd);

		reJoinMeeting(mToken);
		CustomLog.i(TAG, "处理981异常命令结束");
	}

	/**
	 * @brief 处理通知更新状态命令
	 * @param aCmd
	 *            通知更新状态命令
	 */
	private void handleServiceNotifyLockInfo(Cmd aCmd) {
		int lockInfo = aCmd.getLockInfo();
		CustomLog.i(TAG,
				"ButelOpenSDK::handleServiceNotifyLockInfo() 处理通知更新状态命令  mMeetingControlOperation: "
						+ mMeetingControlOperation + " |lockInfo: " + lockInfo);
		// The result is compared only while a lock request (operation 7) is pending. Either way
		// the timeout is cancelled and the operation is reset to 0 before the general notification
		// below.
		if (mMeetingControlOperation == 7) {
			// 加解锁完成
			if (aCmd.getLockInfo() == mMeetingInfo.intentLockInfo) {
				mTimeoutCmdHandler
						.removeMessages(0);
				callbackLockMeetingOperation(true, aCmd);
				mMeetingControlOperation = 0;
			} else {
				// 加解锁结果与预期不符
				mTimeoutCmdHandler
						.removeMessages(0);
				callbackLockMeetingOperation(false, aCmd);
				mMeetingControlOperation = 0;
			}
		}
		// Listeners get the lock-info notification whether or not it answered a pending request.
		handleNotifyListenerListOnNotify(15, aCmd);
		CustomLog.i(TAG, "处理通知更新状态命令结束");
	}

	/**
	 * @brief 处理非法命令
	 * @param aCmd
	 *            非法命令
	 */
	private void handleInvalidCmd(Cmd aCmd) {
		CustomLog.i(TAG, "处理非法命令 cmdId: " + aCmd.getCmdId());
	}

	/**
	 * @brief 处理新发言者产生命令
	 * @param aCmd
	 *            新发言者产生命令
	 */
	private void handleSpeakerOnLine(Cmd aCmd) {
		String userId = aCmd.getAccountId();
		String userName = aCmd.getUserName();
		CustomLog.i(TAG, "处理新发言者产生命令，我的ID = " + mMeetingInfo.accountId
				+ " cmd的ID= " + userId);
		// Both the self check and the duplicate check stop before anything is added, so a repeated
		// or self-directed command changes no state.
		if (mMeetingInfo.accountId.equalsIgnoreCase(userId)) {
			CustomLog.e(TAG,
					"error! 根据接口协议自己不应该收到新发言者是自己的命令！");
			return;
		}
		SpeakerInfo speaker = getSpeakerInfoById(userId);
		if (null != speaker) {
			CustomLog.w(TAG,
					"error! 该发言者已存在于发言列表，不应该再次收到其作为新发言者产生的命令！");
			return;
		}
		speaker = new SpeakerInfo();
		speaker.setAccountId(userId);
		speaker.setAccountName(userName);
		speaker.setSpeakerType(2);
		mMeetingInfo.addSpeaker(speaker);
		// 通知界面层处理新发言者
		handleNotifyListenerListOnNotify(31, aCmd);
		CustomLog.i(TAG, "处理新发言者产生命令结束");
	}

	/**
	 * @brief 处理新发言者失效命令
	 * @param aCmd
	 *            新发言者失效命令
	 */
	private void handleSpeakerOffLine(Cmd aCmd) {
		String userId = aCmd.getAccountId();
		String userName = aCmd.getUserName();
		CustomLog.i(TAG, "处理新发言者失效命令，我的ID = " + mMeetingInfo.accountId
				+ " cmd的ID= " + userId
				+ " | userName: " + userName);
		// The offline speaker is not removed from mMeetingInfo here; only listeners are notified.
		if (mMeetingInfo.accountId.equalsIgnoreCase(userId)) {
			CustomLog.w(TAG,
					"error! 根据接口协议自己不应该收到发言者失效是自己的命令！");
			return;
		}
		SpeakerInfo speaker = getSpeakerInfoById(userId);
		if (null == speaker) {
			CustomLog.w(TAG,
					"error! 该发言者不存在于发言列表，不应该再次收到其作为发言者失效的命令！");
			return;
		}
		// 通知界面层处理发言者失效
		handleNotifyListenerListOnNotify(32, aCmd);
		CustomLog.i(TAG, "处理发言者被取消命令结束");
	}

	/**
	 * @brief 处理开始发言命令
	 * @param aCmd
	 *            开始发言命令
	 */
	private void handleStartSpeak(Cmd aCmd) {
		String accountId = aCmd.getAccountId();
		CustomLog.i(TAG, "处理开始发言命令，我的ID = " + mMeetingInfo.accountId
				+ " cmd的ID= " + accountId);
		if (mMeetingInfo.accountId.equalsIgnoreCase(accountId) == false) {
			CustomLog.w(TAG, "error! 开始发言者不是自己！");
			return;
		}

		// 通知sm 设置为发言状态
		if (mScreenShareControl != null) {
			mScreenShareControl.setSpeakState(true);
		}
		if (mSMSDKControl != null) {
			mSMSDKControl.setSpeakStatus(true);
		}

		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if (null != speaker) {
			CustomLog.e(TAG, "error！ 已存在于发言者列表中。");
			return;
		}
		// This uses case-sensitive equals, while the check above is case-insensitive. The speak
		// status is set only on an exact match.
		if (accountId != null && mMeetingInfo.accountId != null
				&& accountId.equals(mMeetingInfo.accountId)) {
			mMeetingInfo.setSpeakStatus(true);
		}
		speaker = new SpeakerInfo();
		speaker.setAccountId(accountId);
		speaker.setAccountName(mMeetingInfo.accountName);
		speaker.setSpeakerType(2);
		mMeetingInfo.addSpeaker(speaker);
		// Operation 4 is the pending ask-to-speak. Its timeout is cancelled and success is
		// reported before streams are published.
		if (mMeetingControlOperation == 4) {
			// 取消超时处理
			mTimeoutCmdHandler
					.removeMessages(0);
			callbackAskForSpeakOperation(true, null);
			mMeetingControlOperation = 0;
		}
		// This must follow addSpeaker, because publishStremsInfo looks up this account's
		// SpeakerInfo.
		publishStremsInfo();
		// 通知界面层处理自己可以发言了
		handleNotifyListenerListOnNotify(28, aCmd);
	}

}
