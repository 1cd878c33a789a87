package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ButelOpenSDK {

    public interface ButelOpenSDKOperationListener {
        /**
         * 操作成功
         */
        void onOperationSuc(Object o);

        /**
         * 操作失败
         */
        void onOperationFail(Object err);
    }

    /**
     * 全局初始化状态
     */
    private static enum InitStatus {
        NULL, INITED
    }

    /**
     * 开放SDK日志的TAG
     */
    private final String TAG = this.getClass().getName();

    /**
     * 渲染视频timer
     */
    private Timer renderVideoTimer;
    /**
     * 渲染视频timerTask
     */
    private TimerTask renderVideoTimerTask;

    /**
     * 全局的初始化状态
     */
    private InitStatus mInitStatus = InitStatus.NULL;

    private String mToken;

    /**
     * Pending long-running operation, with 0 meaning idle. While it is non-zero, askForStopSpeak,
     * giveMic, lockMeeting, exitMeeting and changeCamera return -3. This class sets 5 (stop
     * speaking), 6 (give mic), 7 (lock) and 8 (exit), and it goes back to 0 on release(), on a
     * -900 command status and on the stop-screen-share reply.
     */
    private int mMeetingControlOperation;

    private int mStatus;

    private MeetingInfo mMeetingInfo;


    /**
     * 流控制实例
     */
    private SMSDKControl mSMSDKControl;

    /**
     * 会议控制实例。
     */
    private MeetingControl mMeetingControl;

    /**
     * 屏幕共享控制实例
     */
    private ScreenShareControl mScreenShareControl;


    /**
     * 申请停止发言回调监听
     */
    private List<ButelOpenSDKOperationListener> mAskForStopSpeakListenerList = new ArrayList<ButelOpenSDKOperationListener>();

    /**
     * 传麦回调监听
     */
    private List<ButelOpenSDKOperationListener> mGiveMicListenerList = new ArrayList<ButelOpenSDKOperationListener>();

    /**
     * 锁定会议回调监听。
     */
    private List<ButelOpenSDKOperationListener> mLockMeetingListenerList = new ArrayList<ButelOpenSDKOperationListener>();

    /**
     * 申请停止发言
     *
     */
    public int askForStopSpeak(ButelOpenSDKOperationListener askForStopSpeakListener) {
        CustomLog.i(TAG, "ButelOpenSDK::askForStopSpeak() 申请停止发言");
        if (InitStatus.INITED != mInitStatus) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " +
                    mInitStatus);
            return -5;
        }
        if (!isSpeaking()) {
            CustomLog.w(TAG, "当前没有在发言，不能停止发言");
            return -1;
        }
        // This check comes before the generic busy check so that a repeated stop request gets -4
        // instead of -3.
        if (5 == mMeetingControlOperation) {
            CustomLog.w(TAG, "当前正在操作申请停止发言");
            return -4;
        }

        CustomLog.i(TAG, "发送申请停止发言命令  mMeetingControlOperation = " +
                mMeetingControlOperation);

        if (0 != mMeetingControlOperation) {
            return -3;
        }

        int result = mMeetingControl.askForStopSpeak(mToken);
        if (0 != result) {
            CustomLog.w(TAG, "申请停止发言失败 result: " +
                    result);
            return -1;
        }

        // The operation is marked pending and the listener is queued only after the command was
        // sent, so a failed send (-1) leaves the SDK idle.
        mMeetingControlOperation = 5;

        mAskForStopSpeakListenerList.add(askForStopSpeakListener);
        CustomLog.i(TAG, "发送申请停止发言命令结束");

        return 0;
    }

    /**
     * 传麦
     *
     *
     */
    public int giveMic(ButelOpenSDKOperationListener giveMicListener, String beSpeakedUserId) {
        CustomLog.i(TAG, "ButelOpenSDK::giveMic() 传麦给  " + beSpeakedUserId);
        if (InitStatus.INITED != mInitStatus) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " +
                    mInitStatus);
            return -5;
        }
        if (!isSpeaking()) {
            CustomLog.w(TAG, "当前没有在发言，不能传麦");
            return -4;
        }

        CustomLog.i(TAG, "发送传麦命令  mMeetingControlOperation = " +
                mMeetingControlOperation);

        if (0 != mMeetingControlOperation) {
            return -3;
        }

        // The operation is marked pending before the command is sent, unlike askForStopSpeak and
        // lockMeeting.
        mMeetingControlOperation = 6;

        int result = mMeetingControl.giveMic(mToken, beSpeakedUserId);
        if (0 != result) {
            CustomLog.w(TAG, "传麦失败 result: " +
                    result);
            return -1;
        }


        mGiveMicListenerList.add(giveMicListener);
        CustomLog.i(TAG, "发送传麦命令结束");

        return 0;
    }

    /**
     * 加锁/解锁
     */
    public int lockMeeting(ButelOpenSDKOperationListener lockMeetingListener, int lockstatus) {

        CustomLog.i(TAG, "ButelOpenSDK::lockMeeting() curLockStatus: " +
                mMeetingInfo.intentLockInfo + " desLockStatus: " + lockstatus);

        if (InitStatus.INITED != mInitStatus) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " +
                    mInitStatus);
            return -5;
        }

        // 只有主持人可以加解锁
        if (2 != mMeetingInfo.mCurrentRole) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        if (0 != mMeetingControlOperation) {
            return -3;
        }

        // intentLockInfo holds the last requested state, not a confirmed one, so repeating the
        // same request while the reply is pending also returns -4.
        if (lockstatus == mMeetingInfo.intentLockInfo) {

            CustomLog.w(TAG, "当前已经是加锁或者解锁状态，不需要加解锁 lockInfo=" +
                    lockstatus + "mCurMeetingInfo.intentLockInfo=" +
                    mMeetingInfo.intentLockInfo);
            return -4;
        }

        CustomLog.i(TAG, "发送加|解锁会议命令  mMeetingControlOperation = " +
                mMeetingControlOperation);

        int result = mMeetingControl.lockMeeting(mToken, lockstatus);
        if (0 != result) {
            CustomLog.w(TAG, "加/解锁失败， result: " +
                    result);
            return -1;
        }

        mMeetingControlOperation = 7;

        mLockMeetingListenerList.add(lockMeetingListener);

        // The intended state is recorded as soon as the send succeeds, before the server replies.
        mMeetingInfo.intentLockInfo = lockstatus;

        CustomLog.i(TAG, "发送加|解锁会议命令结束" + "lockInfo=" + lockstatus);

        return 0;
    }

    /**
     * 用户退出会议 会议中禁止重复进行退出会议 
     */
    public int exitMeeting() {
        CustomLog.i(TAG, "ButelOpenSDK::exitMeeting()");
        if (InitStatus.INITED != mInitStatus) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " +
                    mInitStatus);
            return -5;
        }

        if (0 != mMeetingControlOperation) {
            CustomLog.w(TAG, "处理退出会议失败  mMeetingControlOperation = " +
                    mMeetingControlOperation);
            return -3;
        }


        // The operation is marked pending before the exit command goes out. The return value of
        // exitMeeting is not checked, and this method returns 1 rather than 0.
        mMeetingControlOperation = 8;

        mMeetingControl.exitMeeting(mToken, 1);

        CustomLog.i(TAG, "处理退出会议结束");
        return 1;
    }

    /**
     * 本地发言人切换摄像头 摄像头切换前后状态
     *
     * * @return 调用接口返回结果<br>
     * -3 正在进行其他较长耗时操作，不能处理此操作<br>
     * <p>
     * -5 调用流程要求初始化之后才能调用<br>
     */
    public int changeCamera() {
        CustomLog.d(TAG, "ButelOpenSDK::changeCamera() 切换前后置摄像头");
        if (InitStatus.INITED != mInitStatus) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " +
                    mInitStatus);
            return -5;
        }

        if (0 != mMeetingControlOperation) {
            return -3;
        }

        // The media control's result is passed through unchanged.
        int rc = mSMSDKControl.changeCamera();
        return rc;
    }

    /**
     * Kept only for callers of the old API. It calls isSpeaking() and always returns 1 once
     * initialized.
     */
    @Deprecated
    public int stopWatchCamera() {
        CustomLog.i(TAG, "ButelOpenSDK::stopWatchCamera() 关闭摄像头监控");
        if (InitStatus.INITED != mInitStatus) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " +
                    mInitStatus);
            return -5;
        }
        isSpeaking();

        return 1;
    }

    /**
     * Unlike stopWatchCamera, this does not check initialization and always returns 1.
     */
    @Deprecated
    public int startWatchCamera() {
        CustomLog.i(TAG, "ButelOpenSDK::startWatchCamera() 重新开启摄像头监控");
        isSpeaking();
        return 1;
    }


    public void release() {
        CustomLog.i(TAG, "ButelOpenSDK::release()");

        // The timer and its task are cancelled and cleared separately, because either one may
        // exist without the other.
        if (renderVideoTimer != null) {
            renderVideoTimer.cancel();
            renderVideoTimer = null;
        }
        if (renderVideoTimerTask != null) {
            renderVideoTimerTask.cancel();
            renderVideoTimerTask = null;
        }

        // Each control is released and then set to null, so calling release() again skips it.
        releaseMeetingControl();

        releaseSmsdkControl();

        releaseScreenShareControl();

        // Clearing the pending operation keeps later calls from being rejected with -3 after a
        // release.
        mMeetingControlOperation = 0;
    }


    /**
     * Null-guarded so it can run more than once.
     */
    private void releaseMeetingControl() {
        CustomLog.i(TAG, "ButelOpenSDK::releaseMeetingControl()");

        // 判断会议控制实例是否为空，如果不为空则释放会议实例内部组件
        if (null != mMeetingControl) {
            mMeetingControl.release();
            mMeetingControl = null;
        }
    }

    private void releaseSmsdkControl()

    {
        CustomLog.i(TAG, "ButelOpenSDK::releaseSmsdkControl()");
        // 判断流控制实例不为空，如果不为空则释放流控实例内部组件
        if (null != mSMSDKControl) {
            mSMSDKControl.release();
            mSMSDKControl = null;
        }
    }

    private void releaseScreenShareControl() {
        CustomLog.i(TAG, "ButelOpenSDK::releaseScreenShareControl");
        if (null != mScreenShareControl) {
            mScreenShareControl.release();
            mScreenShareControl = null;
        }
    }

    /**
     * 命令分发处理
     *
     * @param cmd Cmd实例
     */
    private void dispatchCmd(Cmd cmd) {

        // Fatal statuses are checked before the command id. Any of them returns before the switch,
        // so the command's own handler never runs.
        CustomLog.i(TAG, "ButelOpenSDK::dispatchCmd 分发命令：" + cmd.getCmdId());

        // -916 and -917 forward the command itself with notify codes 50 and 51. -915 and -999
        // notify 48 and 49 with no payload.
        if (cmd.getStatus() == -916) {
            CustomLog.w(TAG, "发现致命错误ACCOUNT_CONTEXT_NOT_EXIST，直接汇报给上层");
            handleNotifyListenerListOnNotify(50, cmd);
            return;
        }
        if (cmd.getStatus() == -917) {
            CustomLog.w(TAG, "发现致命错误MANAGER_NOT_EXIST，直接汇报给上层");
            handleNotifyListenerListOnNotify(51, cmd);
            return;
        }
        if (cmd.getStatus() == -915) {
            CustomLog.w(TAG, "发现致命错误MEETING_CONTEXT_INIT_FAILED，直接汇报给上层");
            handleNotifyListenerListOnNotify(48, null);
            return;
        } else if (cmd.getStatus() == -999) {
            CustomLog.w(TAG, "发现致命错误OTHER_EXCEPTION，直接汇报给上层");
            handleNotifyListenerListOnNotify(49, null);
            return;
        }
        // -900 drops whatever operation was pending, sets mStatus to 18 and notifies 54. A join
        // reply (7002) with this status is also written as a key event, for example
        // "100045_fail_<accountId>_加入会议失败,错误码=-900".
        if (cmd.getStatus() == -900) {
            if (cmd.getCmdId() == 7002) {
                String valueString = "100045_fail_" + mMeetingInfo.accountId + "_加入会议失败,错误码=" + cmd.getStatus();
                KeyEventWrite.write(valueString);
            }

            mMeetingControlOperation = 0;
            mStatus = 18;

            handleNotifyListenerListOnNotify(54, null);

            return;
        } else {
            CustomLog.i(TAG, "此处分析命令返回状态，未发现致命错误，走正常流程");
        }

        /**
         * 分发具体命令
         */
        switch (cmd.getCmdId()) {
            case 7002://加入会议回复
                handleJoinMeetingResp(cmd);
                break;
            case 9015:
                handlePersonJoinMeeting(cmd);
                break;
            case 9017:
                handlePersonExitMeeting(cmd);
                break;
            case 7004://退出会议回复

                handleExitMeetingResp(cmd);
                break;
            case 7005:
                handleBeGrabed(cmd);
                break;
            case 7006:
                handleException(cmd);
                break;
            case 9014:
                handleGetParticipatorsResp(cmd);
                break;
            case 8008:
                handleAskForSpeakResp(cmd);
                break;
            case 8019:
                handleStartSpeak(cmd);
                break;
            case 8021:
                handleStopSpeak(cmd);
                break;
            case 8032:
                handleAskForStopSpeakResp(cmd);
                break;
            // 8082 and 8083 are accepted and ignored here, so they do not reach handleInvalidCmd.
            case 8082:
                //使用流操作处理，不再单独处理打开、关闭摄像头命令
                CustomLog.d(TAG, "ButelOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理打开、关闭摄像头命令");
                break;
            case 8083:
                //使用流操作处理，不再单独处理远端打开、关闭摄像头命令
                CustomLog.d(TAG, "ButelOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理远端打开、关闭摄像头命令");
                break;
            case 8025:
                handleSpeakerOnLine(cmd);
                break;
            case 8027:
                handleSpeakerOffLine(cmd);
                break;
            case 8036:
                handleGiveMicResp(cmd);
                break;
            case 8038:
                handleLockMeetingResp(cmd);
                break;
            case 8039:
                handleServiceNotifyLockInfo(cmd);
                break;
            case 8086:
                handleNotifyMasterMeetingModeResp(cmd);
                break;
            case 8087:
                handleServerNoticeMeetingModeChange(cmd);
                break;
            case 8090:
                handleMasterSetUserStartSpeakOnMicResp(cmd);
                break;
            case 8140:
                handleUserAskForOperateLoudspeakerResp(cmd);
                break;
            case 8092:
                handleMasterSetUserStopSpeakOnMicResp(cmd);
                break;
            case 8094:
                handleUserAskForRaiseHandResp(cmd);
                break;
            case 8095:
                handleServerNoticeUserAskForRaiseUp(cmd);
                break;
            case 8098:
                handleAskForStartLiveResp(cmd);
                break;
            case 8099:
                handleServerNoticeStartLive(cmd);
                break;
            case 8102://申请开始屏幕分享回应
                handleApplayForStartScreenSharingResp(cmd);
                break;
            case 8103:
                handleServerNoticeStartScreenSharing(cmd);
                break;
            case 8104:
                handleServerReturnApplayForSharingResult(cmd);
                break;
            case 8106://申请停止屏幕分享回应
                handleApplayForStopScreenSharingResp(cmd);
                break;
            case 8107:
                handleServerNoticeStopScrrenSharing(cmd);
                break;
            case 8108:
                handleServerReturnSharingResult(cmd);
                break;
            case 8112:
                handleSetMainSpeakerResp(cmd);
                break;
            case 8113:
                handleServerNoticeNewMainSpeaker(cmd);
                break;
            case 8115:
                handleServerNoticeMainSpeakerInvalid(cmd);
                break;
            case 8118:
                handleAskOpertionStreamResp(cmd);
                break;
            case 8119:
                handleServerNoticeStreamChanged(cmd);
                break;
            case 8122:
                handleMasterKickUserResp(cmd);
                break;
            case 8123:
                handleServerNoticeBeKicked(cmd);
                break;
            case 8133:
                handleServerNoticeUpdateStream(cmd);
                break;
            case 8137:
                handleServerNoticeMasterOperateUserLoudspeaker(cmd);
                break;
            case 8141:
                handleServerNoticeUserChangeLoudspeakerState(cmd);
                break;
            case 8145:
                handleServerNoticeMasterOperateUserStream(cmd);
                break;
            // Any command id not listed goes to handleInvalidCmd.
            default:
                handleInvalidCmd(cmd);
                break;
        }
    }

    /**
     * This only reports whether the request could be sent. The actual result arrives later as 8104
     * (handleServerReturnApplayForSharingResult).
     */
    private void handleApplayForStartScreenSharingResp(Cmd cmd) {
        CustomLog.i(TAG, "处理申请开始屏幕分享回应 status: " + cmd.getStatus());
        if (cmd.getStatus() != 0) {
            CustomLog.e(TAG, "申请开始屏幕分享请求发送失败");
            // A failed send is reported to the screen share control with code 3, the same code
            // used when the server rejects the request.
            mScreenShareControl.responseApplyForStart(3);
            return;
        }
        CustomLog.i(TAG, "申请开始屏幕分享请求发送成功，等待服务器下发通知");
    }

    /**
     * The pending operation is cleared whatever the status is.
     */
    private void handleApplayForStopScreenSharingResp(Cmd cmd) {
        CustomLog.i(TAG, "处理申请停止屏幕分享回应 status: " + cmd.getStatus());
        mMeetingControlOperation = 0;
    }

    private void handleServerReturnApplayForSharingResult(Cmd cmd) {
        CustomLog.i(TAG, "处理申请开始屏幕分享结果  status: " + cmd.getStatus());

        // Any status of zero or above counts as approval.
        if (cmd.getStatus() >= 0) {
            CustomLog.i(TAG, "申请开始屏幕分享成功");
            // Approval is reported before the meeting id and speaker checks below, so it is
            // delivered even when those checks return early without updating the speaker.
            mScreenShareControl.responseApplyForStart(0);

            int meetingId = cmd.getMeetingId();
            String userId = cmd.getAccountId();
            String userName = cmd.getUserName();
            CustomLog.i(TAG, "处理申请开始屏幕分享结果 meetingId: " + meetingId + " | userId: " + userId +
                    " |userName: " + userName);

            // A result for a meeting other than the current one is ignored.
            if (meetingId != mMeetingInfo.meetingId) {
                CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: " + mMeetingInfo.meetingId);
                return;
            }

            // Only a user already in the speaker list can be marked as sharing.
            SpeakerInfo mSpeakerInfo = getSpeakerInfoById(userId);
            if (null == mSpeakerInfo) {
                CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + userId);
                return;
            }
            // If the speaker is already sharing (1), the status is left as it is.
            if (mSpeakerInfo.getScreenShareStatus() == 1) {
                CustomLog.e(TAG, "error! 当前已经在屏幕分享! screen: " + mSpeakerInfo.getScreenShareStatus());
                return;
            }

            mSpeakerInfo.setScreenShareInfo(1);
        } else {
            CustomLog.i(TAG, "申请开始屏幕分享失败");
            mScreenShareControl.responseApplyForStart(3);
        }
    }


}
