package cn.obvolor.butelopensdk;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;

import org.json.JSONArray;

public class ButelOpenSDK {
	private final String TAG = getClass().getName();

	///< 当前等待应答的会议控制操作
	private int mMeetingControlOperation;

	///< 会议 SDK 状态机
	private int mStatus;
	private JSONArray mParticipatorList = new JSONArray();

	///< 会议属性
	private MeetingInfo mMeetingInfo;

	private void handleUserAskForOperateLoudspeakerResp(Cmd cmdInfo) {
		int result = cmdInfo.getStatus();
		CustomLog.i(TAG, "ButelOpenSDK::handleUserAskForOperateLoudspeakerResp() 用户申请操作扬声器回应: " + result);

		if (result == 0) {
			CustomLog.i(TAG, "用户操作扬声器成功");
			
			// 25 means a pending request to open the loudspeaker; the status decides success or
			// failure.
			if (mMeetingControlOperation == 25) {//我请求开启扬声器
				handleAskForOpenLoudSpeakerResp(true, cmdInfo);
			} else if (mMeetingControlOperation == 26) {//我请求关闭扬声器
				handleAskForCloseLoudSpeakerResp(true, cmdInfo);
			}
		} else {
			CustomLog.w(TAG, "用户操作扬声器失败");

			if (mMeetingControlOperation == 25) {//我请求开启扬声器
				handleAskForOpenLoudSpeakerResp(false, cmdInfo);
			} else if (mMeetingControlOperation == 26) {//我请求关闭扬声器
				handleAskForCloseLoudSpeakerResp(false, cmdInfo);
			}
		}

		// Cleared after the callbacks, so while they run the pending operation still reads 25 or
		// 26. Any other pending value gets no callback but is still reset here.
		mMeetingControlOperation = 0;
	}
	
	private void handleMasterSetUserStopSpeakOnMicResp(Cmd cmdInfo) {
		int result = cmdInfo.getStatus();
		// Cleared before the callback, so the callback may start a new control operation.
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "handleMasterSetUserStopSpeakOnMicResp 主持人指定停止发言回应："+result);
		if (result == 0) {
			CustomLog.i(TAG, "主持人指定停止发言成功");
			callbackMasterSetUserStopSpeakOperation(true, cmdInfo);
		} else {
			CustomLog.w(TAG, "主持人指定停止发言失败");
			callbackMasterSetUserStopSpeakOperation(false, cmdInfo);
		}
	}
	
	private void handleMasterKickUserResp(Cmd cmdInfo) {
		int result = cmdInfo.getStatus();
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "handleMasterKickUserResp 主持人踢人回应："+result);
		if (result == 0) {
			CustomLog.i(TAG, "主持人指定停止发言成功");
			callbackMasterKickUserOperation(true, cmdInfo);
		} else {
			CustomLog.w(TAG, "主持人指定停止发言失败");
			callbackMasterKickUserOperation(false, cmdInfo);
		}
	}

	private void handleServerNoticeBeKicked(Cmd cmdInfo) {
		int meetingId = cmdInfo.getMeetingId();
		String accountId = cmdInfo.getAccountId();
		CustomLog.i(TAG, "handleServerNoticeBeKicked() 服务器通知被踢。 meetingId: " + meetingId + " | accountId: "+ accountId);
		// The notice is dropped unless both the meeting id and the account id match the current
		// meeting. Either check alone returns without notifying.
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeBeKicked() error! 会议id不一致，当前会议： " + mMeetingInfo.meetingId);
			return;
		}
		if (!accountId.equals(mMeetingInfo.accountId)) {
			CustomLog.e(TAG, "handleServerNoticeBeKicked() error! 视讯号不一致，当前视讯号： " + mMeetingInfo.accountId);
			return;
		}
		handleNotifyListenerListOnNotify(69, cmdInfo);
	}
	private void handleUserAskForRaiseHandResp(Cmd cmdInfo) {
		int result = cmdInfo.getStatus();
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "handleUserAskForRaiseHandResp 举手回应："+result);
		if (cmdInfo.getStatus() == 0) {
			CustomLog.i(TAG, "举手成功");
			callbackAskForRaiseHandOperation(true, cmdInfo);
		} else {
			CustomLog.w(TAG, "举手失败");
			callbackAskForRaiseHandOperation(false, cmdInfo);
		}
	}

	private void handleServerNoticeMeetingModeChange(Cmd cmdInfo) {
		int style = cmdInfo.getMeetingStyle();
		CustomLog.d(TAG, "ButelOpenSDK::handleServerNoticeMeetingModeChange() 服务器通知模式改变, 当前模式: " + mMeetingInfo.mMeetingStyle + " | 目标模式：" + style );

		// A notice for the current style is ignored, so listeners are told only of real changes.
		if (mMeetingInfo.mMeetingStyle == style) {
			CustomLog.w(TAG, "模式相同，不需要改变");
			return ;
		}

		// Stored before notifying, so listeners reading mMeetingInfo see the new style.
		mMeetingInfo.mMeetingStyle = cmdInfo.getMeetingStyle();

		handleNotifyListenerListOnNotify(12, cmdInfo);
	}


	private void handleServerNoticeUserAskForRaiseUp(Cmd cmdInfo)
	{
		String userId = cmdInfo.getAccountId();
		String userName = cmdInfo.getUserName();
		CustomLog.i(TAG, "ButelOpenSDK::handleServerNoticeUserAskForRaiseUp 收到服务器转发用户举手命令  userId: " + userId +" |userName:" + userName);

		// Only role 2 forwards raise-hand notices; any other role logs and drops them.
		if (mMeetingInfo.mCurrentRole == 2) {
			handleNotifyListenerListOnNotify(13, cmdInfo);
		} else {
			CustomLog.i(TAG, "当前角色为参会方，不应该收到举手命令");
		}
	}

	private void handleAskForStartLiveResp(Cmd cmdInfo) {
		int result = cmdInfo.getStatus();
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "ButelOpenSDK::handleAskForStartLiveResp 开启直播回应： " + result);
		if (result == 0) {
			// Live status is set only when the start request succeeds.
			mMeetingInfo.mLiveStatus = 1;
			callbackAskForStartLiveOperation(true, cmdInfo);
		} else {
			callbackAskForStartLiveOperation(false, cmdInfo);
		}
	}

	private void handleServerNoticeStartLive(Cmd cmdInfo)
	{
		String liveName = cmdInfo.getLiveName();
		CustomLog.i(TAG, "ButelOpenSDK::handleServerNoticeStartLive 服务器通知开启直播  name: " + liveName);
		// Set from the server notice as well, so a start by another party is also recorded.
		mMeetingInfo.mLiveStatus = 1;
		handleNotifyListenerListOnNotify(14, cmdInfo);
	}

	private void handleExitMeetingResp(Cmd cmdInfo) {
		int result = cmdInfo.getStatus();
		CustomLog.i(TAG, "ButelOpenSDK::handleExitMeetingResp() 处理退出会议回应命令: " + result);
		mMeetingControlOperation = 0;
		if (result == 0) {
			// The listener is called before release(), so it still sees the meeting state as it
			// was. On failure nothing is released.
			callbackExitMeetingOperation(true, cmdInfo);
			release();
		} else {
			callbackExitMeetingOperation(false, cmdInfo);
		}
		CustomLog.i(TAG, "处理退出会议回应命令结束");
	}

	private void handleAskForSpeakResp(Cmd cmdInfo) {
		String keyEventWriteStr;
		int result = cmdInfo.getStatus();
		CustomLog.i(TAG, "ButelOpenSDK::handleAskForSpeakResp 处理申请发言回应命令: " + result);

		// Success leaves mMeetingControlOperation set, because the request stays pending until the
		// server notice or the timeout. Only failure clears it and reports back at once.
		if (result == 0) {
			keyEventWriteStr = "100048_ok_" + mMeetingInfo.accountId + "_申请发言成功";
			KeyEventWrite.write(keyEventWriteStr);

			// 等待服务器通知，超时后由超时处理接管
			mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10000L);

		} else {
			keyEventWriteStr = "100048_fail_" + mMeetingInfo.accountId + "_申请发言失败";
			KeyEventWrite.write(keyEventWriteStr);
			
			mMeetingControlOperation = 0;
			callbackAskForSpeakOperation(false, null);
		}
	}
	
	private void handleAskForStopSpeakResp(Cmd cmdInfo) {
		String keyEventWriteStr;
		int result = cmdInfo.getStatus();
		CustomLog.i(TAG, "ButelOpenSDK::handleAskForStopSpeakResp处理申请停止发言回应命令： " + result );

		// Same as speaking: success keeps the operation pending for the notice or the 10000 ms
		// timeout.
		if (result == 0) {
			keyEventWriteStr = "100049_ok_" + mMeetingInfo.accountId + "_申请停止发言成功";
			KeyEventWrite.write(keyEventWriteStr);

			// 等待服务器通知，超时后由超时处理接管
			mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10000L);

		} else {
			keyEventWriteStr = "100049_fail_" + mMeetingInfo.accountId + "_申请停止发言失败";
			KeyEventWrite.write(keyEventWriteStr);
			
			mMeetingControlOperation = 0;
			callbackAskForStopSpeakOperation(false, cmdInfo);
		}
	}

	private void handleGetParticipatorsResp(Cmd cmdInfo) {
		String keyEventWriteStr;
		int result = cmdInfo.getStatus();
		CustomLog.i(TAG, "ButelOpenSDK::handleGetParticipatorsResp() 处理获取参会者列表回应命令: " + result);
		mMeetingControlOperation = 0;

		if (result == 0) {
			keyEventWriteStr = "100047_ok_" + mMeetingInfo.accountId + "_获取参会者列表成功";
			KeyEventWrite.write(keyEventWriteStr);

			// The list is replaced only on success; on failure the previous list is kept.
			mParticipatorList = cmdInfo.getParticipators();
			CustomLog.i(TAG, "mParticipatorList size = " + mParticipatorList.length());
			handleNotifyListenerListOnNotify(16, cmdInfo);
		} else {
			keyEventWriteStr = "100047_fail_" + mMeetingInfo.accountId + "_获取参会者列表失败";
			KeyEventWrite.write(keyEventWriteStr);
		}
		// Runs on both branches with true, after any participator notification.
		callbackJoinMeetingOperation(true, cmdInfo);
	}

	private void handleJoinMeetingWithExceptionResp(Cmd cmdInfo) {
		String keyEventWriteStr;
		int result = cmdInfo.getStatus();
		CustomLog.i(TAG, "ButelOpenSDK::handleJoinMeetingWithExceptionResp() 处理异常加入会议回应命令: " + result);
		mMeetingControlOperation = 0;

		if (result == 0) {
			// On success the retry count, mStatus and isDealWith981 are all reset. Failure leaves
			// them unchanged and only notifies 8.
			mMeetingInfo.exceptionRetryTime = 0;
			
			keyEventWriteStr = "100046_ok_" + mMeetingInfo.accountId + "_处理981成功";
			KeyEventWrite.write(keyEventWriteStr);

			boolean isExistedCmd = updateSpeakerInfo(cmdInfo);
			// Tells listeners whether updateSpeakerInfo found an existing command, before the
			// status changes.
			handleNotifyListenerListOnNotify(7, isExistedCmd);

			mStatus = 1;
			
			mMeetingInfo.isDealWith981 = false;
		} else {
			keyEventWriteStr = "100046_fail_" + mMeetingInfo.accountId + "_处理981失败";
			KeyEventWrite.write(keyEventWriteStr);
			
			handleNotifyListenerListOnNotify(8, null);
		}
		
		CustomLog.i(TAG, "处理异常加入会议回应命令结束");
	}

	private void handleServerNoticeMasterOperateUserLoudspeaker(Cmd cmdInfo) {
		int meetingId = cmdInfo.getMeetingId();
		String accountId = cmdInfo.getAccountId();
		CustomLog.i(TAG, "handleServerNoticeMasterOperateUserLoudspeaker() 服务器通知主持人要求某人操作扬声器。 meetingId: " + meetingId + " | accountId: "+ accountId);
		// Notices for another meeting are dropped without notifying.
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeMasterOperateUserLoudspeaker() error! 会议id不一致，当前会议：" + mMeetingInfo.meetingId);
			return;
		}
		handleNotifyListenerListOnNotify(76, cmdInfo);
	}

	private void handleServerNoticeMasterOperateUserStream(Cmd cmdInfo) {
		int meetingId = cmdInfo.getMeetingId();
		String accountId = cmdInfo.getAccountId();
		CustomLog.i(TAG, "handleServerNoticeMasterOperateUserStream() 服务器通知用户更改媒体状态。 meetingId: " + meetingId + " | accountId: "+ accountId);
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeMasterOperateUserStream() error! 会议id不一致，当前会议：" + mMeetingInfo.meetingId);
			return;
		}
		// 媒体类型 1、3 含视频，2 为音频；操作类型 1 打开，2 关闭
		if(cmdInfo.getMediaType() == 1 || cmdInfo.getMediaType() == 3 ) {
			if(cmdInfo.getNewStreamOperatorType() == 1) {
				handleNotifyListenerListOnNotify(81, null);
			}else if(cmdInfo.getNewStreamOperatorType() == 2) {
				handleNotifyListenerListOnNotify(82, null);
			}else {
				CustomLog.e(TAG, "video getNewStreamOperatorType:" + cmdInfo.getNewStreamOperatorType());
			}
		}
		if(cmdInfo.getMediaType() == 2 ) {
			if(cmdInfo.getNewStreamOperatorType() == 1) {
				handleNotifyListenerListOnNotify(83, null);
			}else if(cmdInfo.getNewStreamOperatorType() == 2) {
				handleNotifyListenerListOnNotify(84, null);
			}else {
				CustomLog.e(TAG, "audio getNewStreamOperatorType:" + cmdInfo.getNewStreamOperatorType());
			}
		}
	}

	private void handleServerNoticeUserChangeLoudspeakerState(Cmd cmdInfo) {
		int meetingId = cmdInfo.getMeetingId();
		String accountId = cmdInfo.getAccountId();
		String userName = cmdInfo.getUserName();
		CustomLog.i(TAG, "handleServerNoticeUserChangeLoudspeakerState() 服务器通知用户更改媒体状态。 meetingId: " + meetingId + " | accountId: "+ accountId+" | userName"+userName);
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeUserChangeLoudspeakerState() error! 会议id不一致，当前会议："+ mMeetingInfo.meetingId);
			return;
		}
		// Types other than 1 and 2 are ignored without a log.
		if(cmdInfo.getType() == 1) {
			handleNotifyListenerListOnNotify(73, cmdInfo);
		}else if(cmdInfo.getType() == 2){
			handleNotifyListenerListOnNotify(74, cmdInfo);
		}
	}

}
