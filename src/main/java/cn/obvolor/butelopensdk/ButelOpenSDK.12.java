package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles incoming meeting commands and media-player responses, and notifies
 * registered listeners and operation callbacks about the results.
 */
public class ButelOpenSDK {

    private final String TAG = this.getClass().getName();

    private MeetingInfo mMeetingInfo;
    private SMSDKControl mSMSDKControl;
    private ScreenShareControl mScreenShareControl;
    /**
     * The level starts at 0, which is the baseline for the change check in case 41.
     */
    private int mSignalStrengthLevel = 0;//信号强度等级

    /**
     * A value of 0 means no operation is pending. handleStopSpeak checks for 5 and 6 and resets
     * the field to 0 after the callback.
     */
    private int mMeetingControlOperation;

    private List<ButelOpenSDKNotifyListener> mNotifyListenerList;
    private List<ButelOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList<ButelOpenSDKOperationListener>();
    private List<ButelOpenSDKOperationListener> mAskForSpeakListenerList = new ArrayList<ButelOpenSDKOperationListener>();
    private List<ButelOpenSDKOperationListener> mAskForStopSpeakListenerList = new ArrayList<ButelOpenSDKOperationListener>();
    private List<ButelOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<ButelOpenSDKOperationListener>();
    private List<ButelOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<ButelOpenSDKOperationListener>();
    private List<ButelOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList = new ArrayList<ButelOpenSDKOperationListener>();
    private List<ButelOpenSDKOperationListener> mUserAskForRaiseHandListenerList = new ArrayList<ButelOpenSDKOperationListener>();
    private List<ButelOpenSDKOperationListener> mMasterSetMainSpeakerListenerList = new ArrayList<ButelOpenSDKOperationListener>();
    private List<ButelOpenSDKOperationListener> mMasterKickUserListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	
    private void handleStopSpeak(Cmd cmd) {
        String id = cmd.getAccountId();
        CustomLog.i(TAG, "处理停止发言命令，我的ID = " + mMeetingInfo.accountId + " cmd的ID= " + id);
        // Only a stop command for this user's own account is acted on, with the account match
        // ignoring case. A command for any other account is logged and dropped, and listeners are
        // not notified.
        if (mMeetingInfo.accountId.equalsIgnoreCase(id) == false) {
            CustomLog.w(TAG, "error! 停止发言者不是自己！");
            return;
        }
        // 在发言者列表中找到自己
        SpeakerInfo s = getSpeakerInfoById(id);
        // Returning here leaves mMeetingControlOperation untouched, so a pending stop or give-mic
        // operation gets no callback from this command.
        if (s == null) {
            CustomLog.w(TAG, "error！ 发言者列表中不存在自己。");
            return;
        }
        // Screen sharing is stopped first, before the streams are unpublished and before listeners
        // are notified.
        if (mScreenShareControl != null) {
            mScreenShareControl.setSpeakState(false);
            mScreenShareControl.forceStopSharing(2, "停止发言");
        }

        if (mSMSDKControl != null)
            mSMSDKControl.setSpeakStatus(false);

        // 停止发言，更新自己发言状态
        if(id != null && mMeetingInfo.accountId != null){
            // This comparison is case-sensitive, unlike the check at the top. If the ids differ
            // only in case, the meeting speak status stays unchanged while the streams are still
            // unpublished.
            if(id.equals(mMeetingInfo.accountId)){
                mMeetingInfo.setSpeakStatus(false);
            }
        }

        //停止媒体流
        Iterator entries = s.getmStreamsInfo().entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            int key = (Integer) entry.getKey();
            StreamInfo val = (StreamInfo) entry.getValue();
            CustomLog.i(TAG, "key=" + key + "val=" + val.toString());

            // A result of 0 means success. A failure is only logged, and the loop goes on with the
            // remaining streams.
            int res = mSMSDKControl.unPublish(val.getStreamId());
            if (res == 0) {
                CustomLog.i(TAG, "ButelOpenSDK 取消发布流成功. resourceId: " + key + " mediaType: " + val.getMediaType());
            } else {
                CustomLog.w(TAG, "ButelOpenSDK 取消发布流失败. resourceId: " + key + " mediaType: " + val.getMediaType() + " | result: " + res);
            }
        }

        //  仅通知
        handleNotifyListenerListOnNotify(29, cmd);

        // 回调
        if (mMeetingControlOperation == 5) {
            // Value 5 routes to the stop-speak callback and 6 to the give-mic callback. Queued
            // messages with what 0 are removed from mTimeoutCmdHandler before the success
            // callback. The operation is then reset to 0, so a later stop command only notifies
            // listeners.
            mTimeoutCmdHandler.removeMessages(0);
            callbackAskForStopSpeakOperation(true, cmd);
            mMeetingControlOperation = 0;
        } else if (mMeetingControlOperation == 6) {
            mTimeoutCmdHandler.removeMessages(0);
            callbackGiveMicOperation(true, cmd);
            mMeetingControlOperation = 0;
        } else {
            CustomLog.i(TAG, "处理停止发言命令");
        }
    }
	
    /**
     * 处理参会者加入会议信令
     * 
     * @param cmd cmd 信令内容
     */
    private void handlePersonJoinMeeting(Cmd cmd) {
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();

        CustomLog.i(TAG, "ButelOpenSDK::handlePersonJoinMeeting() 处理参会者加入会议命令 userId: " + userId + " | userName: " + userName);

        // Only the host's name is updated, and only when it differs ignoring case. A change in
        // case alone keeps the old name.
        if (userId.equalsIgnoreCase(mMeetingInfo.mMeetingMasterAccountId)
                && !userName.equalsIgnoreCase(mMeetingInfo.mMeetingMasterName)) { //主持人进入会议，名称改变
            CustomLog.i(TAG, "ButelOpenSDK::handlePersonJoinMeeting() 主持人名称发生改变，更新主持人名称为： " + userName);
            mMeetingInfo.mMeetingMasterName = userName;
        }

        // 发送通知。
        handleNotifyListenerListOnNotify(0, cmd);
        CustomLog.i(TAG, "处理参会者加入会议命令结束");
    }

    /**
     * 参会者退出会议信令
     * 
     * @param cmd cmd 信令内容
     */
    private void handlePersonExitMeeting(Cmd cmd) {
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();

        CustomLog.i(TAG, "ButelOpenSDK::handlePersonExitMeeting() 处理参会者退出会议命令 userId: " + userId + " | userName: " + userName);

        // 发送通知。
        handleNotifyListenerListOnNotify(1, cmd);
        CustomLog.i(TAG, "处理参会者退出会议命令结束");
    }

    /**
     * 处理MediaPlaySDK触发的事件
     * 
     * @param notifyCode navitveSDK 触发的事件
     * @param data 附加数据
     */
	private void dispatchSMSDKResp(int notifyCode, Object data) {
		CustomLog.i(TAG, "处理MediaPlaySDK返回的命令");
		// Codes 10, 11, 12, 20 and 21 are accepted and ignored. Codes not listed here fall to the
		// default branch and are only logged as a warning.
		switch (notifyCode) {
		case 10:
		case 11:
		case 12:
		case 20:
		case 21:
			break;
		case 22:
			handleNotifyListenerListOnNotify(33, null);
			break;
		case 23:
			handleNotifyListenerListOnNotify(34, null);
			break;
		case 24:
			handleNotifyListenerListOnNotify(35, null);
			break;
		case 25:
			handleNotifyListenerListOnNotify(36, null);
			break;
		case 26:
			handleNotifyListenerListOnNotify(37, null);
			break;
		case 27:
			CustomLog.i(TAG, "MEDIAPLAY_GET_NET_INFO");
			setRssiNetInfo();
			break;
		case 28:
			CustomLog.i(TAG, "网络差，自动提示切换到语音模式");
			handleNotifyListenerListOnNotify(42, null);
			break;
		case 29:
			CustomLog.i(TAG, "音频采集设备初始化失败");
			handleNotifyListenerListOnNotify(17, null);
			break;
		case 30:
			CustomLog.i(TAG, "音频播放设备初始化失败");
			handleNotifyListenerListOnNotify(18, null);
			break;
		case 31:
			CustomLog.i(TAG, "CAMERA_OPEN_FAILED");
			handleNotifyListenerListOnNotify(19, null);
			break;
		case 32:
			handleNotifyListenerListOnNotify(44, null);
			CustomLog.i(TAG, "START_SHARE_DOC");
			break;
		case 33:
			// data must be a String here. The name is stored before notifying 46, and the
			// notification carries null, so listeners have to read the name from the meeting info.
			mMeetingInfo.shareDocName = (String) data;
			CustomLog.i(TAG, "SHARE_NAME_CHANGE" + mMeetingInfo.shareDocName);
			handleNotifyListenerListOnNotify(46, null);
			break;
		case 34:
			handleNotifyListenerListOnNotify(45, null);
			CustomLog.i(TAG, "STOP_SHARE_DOC");
			break;

		case 39:
			// 自己的发言分辨率通知，先更新自己的视频视频流的分辨率，再通知，再请求更新自适应广播
			CustomLog.i(TAG, "VIDEO_PARAM_UPDATE 自己的发言分辨率更新");
			// The order matters here. The own video parameters are updated first, so listeners
			// handling 64 read the new values. Only after that is the update for stream type 101
			// requested.
			getSpeakerInfoById(mMeetingInfo.accountId).setVideoParam(mSMSDKControl.getVideoParam());
			handleNotifyListenerListOnNotify(64, mMeetingInfo.accountId);
			askUpdateStreams(101);
			break;
		case 40:
			// data must be a non-null Integer. The new id is written into the own stream of type
			// 101, and no listener is notified.
			int videoStreamID = (int) data;
			CustomLog.i(TAG, "VIDEO_STREAMID_UPDATE 视频 streamId 更新: " + videoStreamID);
			SpeakerInfo speakerInfo1 = getSpeakerInfoById(mMeetingInfo.accountId);
			StreamInfo MediarStreamsInfo = speakerInfo1.getStreamInfo(101);
			MediarStreamsInfo.setStreamId(videoStreamID);
			break;
		case 41:
			int level = (Integer) data; // 收到的是level
			CustomLog.i(TAG, "mSignalStrengthLevel ：" + mSignalStrengthLevel + " level: " + level);
			// Listeners hear code 70 only when the level changes. The field starts at 0, so a
			// first report of 0 is silent. For example, the reports 0, 3, 3, 2 notify only 3 and
			// then 2.
			if (mSignalStrengthLevel != level) {
				CustomLog.i(TAG, "mSignalStrengthLevel != level 更新网络信号强度");
				mSignalStrengthLevel = level;
				handleNotifyListenerListOnNotify(70, mSignalStrengthLevel);
			}
			break;
		case 42:
			// Code 42 sends the same notification 17 as code 29.
			handleNotifyListenerListOnNotify(17, null);
			break;
		case 43:
			// data must be a non-null Integer, here and in cases 44 and 45.
			CustomLog.i(TAG, "CPU_OVERLOAD,cpuStatus:" + String.valueOf((int) data));
			int cpuStatus = (int) data;
			handleNotifyListenerListOnNotify(85, cpuStatus);
			break;
		case 44:
			CustomLog.i(TAG, "NET_STATUS,netStatus:" + String.valueOf((int) data));
			int netStatus = (int) data;
			handleNotifyListenerListOnNotify(86, netStatus);
			break;

		case 45:
			CustomLog.i(TAG, "VIDEO_CLOSE_ADAPT,videoCloseStreamId:" + String.valueOf((int) data));
			int videoCloseStreamId = (int) data;
			List<SpeakerInfo> speakerList = mMeetingInfo.getSpeakers();
			Cmd cmd = new Cmd();

			// Speakers are searched in list order, and the first match ends the whole loop. For
			// each speaker, the video stream (type 1) is compared before the document video stream
			// (type 3). If nothing matches, the Cmd is still sent with 87 but without an account
			// id or media type being set here.
			for (int i = 0; i < speakerList.size(); i++) {// 遍历发言者流列表
				SpeakerInfo speakerInfo2 = speakerList.get(i);
				int videoStreamId = -1;
				int docVideoStreamId = -1;
				if (String.valueOf(speakerInfo2.getSreamIdByMediaType(1/* 视频类型 */)) != null) {// 轮询到的发言者是否有视频流
					videoStreamId = speakerInfo2.getSreamIdByMediaType(1/* 视频类型 */);
					CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,videoStreamId:" + String.valueOf(videoStreamId));
					if (videoStreamId == videoCloseStreamId) {// 对应
						String accountId = speakerInfo2.getAccountId();// 获取cmd的accountId value
						cmd.setAccountId(accountId);// 对应则加入对应的cmd的accountId
						cmd.setMediaType(1);
						CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,cmd.getAccountId():" + cmd.getAccountId() + " cmd.getMediaType():" + String.valueOf(cmd.getMediaType()));
						break;// 找到对应的跳出循环
					}

				}
				if (String.valueOf(speakerInfo2.getSreamIdByMediaType(3/* 文档视频类型 */)) != null) {// 轮询到的发言者是否有文档视频流
					docVideoStreamId = speakerInfo2.getSreamIdByMediaType(3);
					CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,docVideoStreamId:" + String.valueOf(docVideoStreamId));
					if (docVideoStreamId == videoCloseStreamId) {// 对应
						String accountId = speakerInfo2.getAccountId();// 获取cmd的accountId value
						cmd.setAccountId(accountId);// 对应则加入对应的cmd的accountId
						cmd.setMediaType(3);
						CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,cmd.getAccountId():" + cmd.getAccountId() + " cmd.getMediaType():" + String.valueOf(cmd.getMediaType()));
						break; // 找到对应的跳出循环
					}
				}
			}
			handleNotifyListenerListOnNotify(87, cmd);
			break;
		default:
			CustomLog.w(TAG, "MediaPlaySDK返回非法命令");
			break;
		}
	}

    /*
     * 通知监听者，有事件发生。
     */
    private void handleNotifyListenerListOnNotify(int code, Object object) {
        CustomLog.i(TAG, "ButelOpenSDK::handleNotifyListenerListOnNotify() 通知回调。 " + code + " | listener size: " + mNotifyListenerList.size());
        // Listeners are called synchronously in list order. The size is read again on every pass,
        // so a listener added during a callback is also called.
        for (int i = 0; i < mNotifyListenerList.size(); i++) {
            ButelOpenSDKNotifyListener l = (ButelOpenSDKNotifyListener) mNotifyListenerList.get(i);
            l.onNotify(code, object);
        }
    }

    /*
     * 通知加入会议的回调。
     */
    private void callbackJoinMeetingOperation(boolean status, Object object) {
        CustomLog.i(TAG, "ButelOpenSDK::callbackJoinMeetingOperation() 加入会议操作回调。 listener size: "
                + mJoinMeetingListenerList.size() + " | status: " + status);

        // Unlike the other operation lists, join listeners are not cleared after the callback, so
        // they receive every later join result too.
        for (int i = 0; i < mJoinMeetingListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = mJoinMeetingListenerList.get(i);
            if (status) {
                l.onOperationSuc(object);
            } else {
                l.onOperationFail(object);
            }
        }
    }

    // 回调方法。
    private void callbackAskForSpeakOperation(boolean status, Object object) {
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForSpeakOperation() 请求发言操作回调。 listener size: " + mAskForSpeakListenerList.size() + " | status: " + status);
        // Each of these operation lists is one-shot. After every listener has been called it is
        // cleared, so a registration only gets one result.
        for (int i = 0; i < mAskForSpeakListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = (ButelOpenSDKOperationListener) mAskForSpeakListenerList.get(i);
            if (status) {
                l.onOperationSuc(object);
            } else {
                l.onOperationFail(object);
            }
        }

        // 用完就清零
        mAskForSpeakListenerList.clear();
    }

    /*
     * 通知：申请停止发言操作回调
     */
    private void callbackAskForStopSpeakOperation(boolean status, Object object) {
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForStopSpeakOperation() 申请停止发言操作回调。 listener size: " + mAskForStopSpeakListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForStopSpeakListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = (ButelOpenSDKOperationListener) mAskForStopSpeakListenerList.get(i);
            if (status) {
                l.onOperationSuc(object);
            } else {
                l.onOperationFail(object);
            }
        }

        // 用完就清零
        mAskForStopSpeakListenerList.clear();
    }

    /*
     * 通知：改变会议模式操作回调
     */
    private void callbackChangeMeetingModeOperation(boolean status, Object object) {
        CustomLog.i(TAG, "ButelOpenSDK::callbackChangeMeetingModeOperation() 改变会议模式回调。 listener size: " + mMasterChangeMeetingModeListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterChangeMeetingModeListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = (ButelOpenSDKOperationListener) mMasterChangeMeetingModeListenerList.get(i);
            if (status) {
                l.onOperationSuc(object);
            } else {
                l.onOperationFail(object);
            }
        }

        // 用完就清零
        mMasterChangeMeetingModeListenerList.clear();
    }

    /*
     * 通知：主持人设置参会方发言
     */
    private void callbackMasterSetUserStartSpeakOperation(boolean status, Object object) {
        CustomLog.i(TAG, "ButelOpenSDK::callbackMasterSetUserStartSpeakOperation() 主持人指定参会方发言回调。 listener size: " + mMasterSetUserStartSpeakOnMicListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterSetUserStartSpeakOnMicListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = (ButelOpenSDKOperationListener) mMasterSetUserStartSpeakOnMicListenerList.get(i);
            if (status) {
                l.onOperationSuc(object);
            } else {
                l.onOperationFail(object);
            }
        }

        // 用完就清零
        mMasterSetUserStartSpeakOnMicListenerList.clear();
    }

    /*
     * 通知：主持人设置参会方停止发言
     */
    private void callbackMasterSetUserStopSpeakOperation(boolean status, Object object) {
        CustomLog.i(TAG, "ButelOpenSDK::callbackMasterSetUserStopSpeakOperation() 主持人指定参会方发言回调。 listener size: " + mMasterSetUserStopSpeakOnMicListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterSetUserStopSpeakOnMicListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = (ButelOpenSDKOperationListener) mMasterSetUserStopSpeakOnMicListenerList.get(i);
            if (status) {
                l.onOperationSuc(object);
            } else {
                l.onOperationFail(object);
            }
        }

        // 用完就清零
        mMasterSetUserStopSpeakOnMicListenerList.clear();
    }

    /*
     * 通知：主持人设置主讲人回调
     */
    private void callbackMasterSetMainSpeakerOperation(boolean status, Object object) {
        CustomLog.i(TAG, "ButelOpenSDK::callbackMasterSetMainSpeakerOperation() 主持人设定主讲人操作回调。 listener size: " + mMasterSetMainSpeakerListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterSetMainSpeakerListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = (ButelOpenSDKOperationListener) mMasterSetMainSpeakerListenerList.get(i);
            if (status) {
                l.onOperationSuc(object);
            } else {
                l.onOperationFail(object);
            }
        }

        // 用完就清零
        mMasterSetMainSpeakerListenerList.clear();
    }

    /*
     * 通知：主持人踢人操作回调。
     */
    private void callbackMasterKickUserOperation(boolean status, Object object) {
        CustomLog.i(TAG, "ButelOpenSDK::callbackMasterKickUserOperation() 主持人踢人操作回调。 listener size: " + mMasterKickUserListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterKickUserListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = (ButelOpenSDKOperationListener) mMasterKickUserListenerList.get(i);
            if (status) {
                l.onOperationSuc(object);
            } else {
                l.onOperationFail(object);
            }
        }

        // 用完就清零
        mMasterKickUserListenerList.clear();
    }

    /*
     * 通知：参会方主动向主持人举手操作回调
     */
    private void callbackAskForRaiseHandOperation(boolean status, Object object) {
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForRaiseHandOperation() 参会方举手操作回调。 listener size: " + mUserAskForRaiseHandListenerList.size() + " | status: " + status);
        for (int i = 0; i < mUserAskForRaiseHandListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = (ButelOpenSDKOperationListener) mUserAskForRaiseHandListenerList.get(i);
            if (status) {
                l.onOperationSuc(object);
            } else {
                l.onOperationFail(object);
            }
        }

        // 用完就清零
        mUserAskForRaiseHandListenerList.clear();
    }

}
