/*
 * Drives one client's side of a meeting. It coordinates three controllers: a signalling controller
 * (MeetingControl), a media engine wrapper (SMSDKControl) and a screen-share controller. It keeps
 * the shared meeting picture in MeetingInfo, with one SpeakerInfo per speaker and one StreamInfo
 * per published or subscribed resource. Public request methods check init state, role where needed
 * and the pending-operation code, then send a command and park the caller's listener in a
 * per-operation list. Server replies and notices come in through
 * MeetingControlListener.onReceiveCmd and dispatchCmd to a handle method, which updates the
 * speaker and stream records and media engine before calling a callback method or the notify
 * listeners; media-engine events enter through dispatchSMSDKResp and only notify.
 */
package cn.obvolor.butelopensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import cn.obvolor.butelopensdk.constconfig.ButelOpenSDKMeetingControlOperationCode;
import cn.obvolor.butelopensdk.constconfig.ButelOpenSDKOperationCode;
import cn.obvolor.butelopensdk.constconfig.ButelOpenSDKStatusCode;
import cn.obvolor.butelopensdk.constconfig.CmdId;
import cn.obvolor.butelopensdk.constconfig.MediaType;
import cn.obvolor.butelopensdk.constconfig.NetConfig;
import cn.obvolor.butelopensdk.constconfig.NotifyType;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.commonutil.PhoneStateMonitor;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 音视频通讯API，提供音视频通话接口，如加入会议/离开会议/发布本地音视频流/订阅/取消订阅远端流</p>
 * <p>
 * Facade over the meeting control, SMSDK media and screen share controllers. Only one request runs
 * at a time: mMeetingControlOperation holds 1 while joining, 4 while asking to speak, 5 for stop
 * speaking, 6 for giving the mic, 7 for locking and 11 for opening the camera; 0 means idle.
 * <p>
 * Handles incoming meeting commands and media-player responses, and notifies
 * registered listeners and operation callbacks about the results.
 * <p>
 * Holds the meeting and media controls and fans each operation's result out to the listeners
 * queued for that operation.
 */
public class ButelOpenSDK {

    /**
     * SDK初始化状态
     */
    private enum InitStatus{
        /**
         * 未初始化
         */
        NULL,
        /**
         * 已初始化
         */
        INITED
    }

    private final String TAG = this.getClass().getName();

    /**
     * Becomes INITED only at the end of init, after all three controllers have started. While it
     * is NULL, many public methods return -5 (or null from getRenderVideoInfo), and onReceiveCmd
     * drops every command except the join reply.
     */
    private InitStatus mInitStatus = InitStatus.NULL;// 内部初始化状态

	/**
	 * 全局的Context对象，由用户创建后传入
	 */
	private Context mContext;

    /*控制初始化状态 Done*/

    /*STP信息*/
    private String mToken;

    /**
     * Single-slot guard for requests that wait on a server reply. Request methods return -3 while
     * it is non-zero. The matching reply handler, the timeout handler, handleException, a -900
     * status in dispatchCmd or release() set it back to 0. joinMeeting, askForSpeak, giveMic,
     * reJoinMeeting and askForParticipatorList set it before sending and undo it on a send
     * failure. The other requests set it only after a successful send, so a failed send never
     * leaves it set.
     */
    private int mMeetingControlOperation;

	// =========================================================
	// 会议相关状态
	// =========================================================
	private int mStatus;

	/**
	 * 用户终端的设置分辨率类型
	 */
	@SuppressWarnings("unused")
	@Deprecated
	private int mDeviceResolutionType;

    /**
     * SDK配置文件路径
     */
    private String mCfgPath;

    /**
     * SDK日志文件路径
     */
    private String mLogFileOutPath;

    /**
     * 参会者列表
     */
    private JSONArray mParticipatorList = new JSONArray();

	/**
	 * 初始化时传入
	 * 服务器URL地址 
	 */
	private String mRcURL;

    /**
     * 设备类型
     */
    private String mDeviceType;

    /**
     * 关闭摄像头显示图片id
     */
    private int mCloseCameraId;

	/**
	 * 当前会议信息
	 */
	private MeetingInfo mMeetingInfo;

	// =========================================================
	// 音视频相关参数
	// =========================================================
	private SMSDKControl mSMSDKControl;

    /**
     * Written only by the SIGNAL_STRENGTH_UPDATE case in dispatchSMSDKResp, and only when the new
     * level differs from this value; that same case notifies listeners. It starts at 0 and
     * release() does not reset it.
     */
    private int mSignalStrengthLevel = 0;//信号强度等级

	/**
	 * 中继ID 白名单
	 */
	private String mRelayIdWhiteList;

    /**
     * SMSDK状态回调，统一转交dispatchSMSDKResp处理
     */
    private SMSDKControl.SMSDKListener mSMSDKListener = new SMSDKControl.SMSDKListener() {
        // Every status code from the media engine, whatever its payload, is forwarded unchanged to
        // dispatchSMSDKResp, which decides whether listeners hear about it.
        @Override
        public void onStatus(int status, Object obj) {
            ButelOpenSDK.this.dispatchSMSDKResp(status, obj);
        }
    };

    /**
     * MeetingControl会议控制功能对象
     */
    private MeetingControl mMeetingControl;

	/**
	 * Receives each command MeetingControl decodes, applies the joining filter below and hands the
	 * rest to dispatchCmd; dispatchCmd has no other caller, so server replies and notices enter
	 * this class only here.
	 */
	private MeetingControl.MeetingControlListener mMeetingControlListener = new MeetingControl.MeetingControlListener() {

		@Override
		public void onReceiveCmd(Cmd cmd) {

			// The join reply always passes. Any other command is dropped while init has not
			// completed or while a first join (JOIN_MEETING) is pending. For example, a
			// PERSON_JOIN_MEETING notice is discarded while JOIN_MEETING is pending. The same
			// notice arriving while RE_JOIN_MEETING is pending is dispatched, because only the
			// JOIN_MEETING code is tested.
			CustomLog.i(TAG, "ButelOpenSDK::MeetingControlListener onReceiveCmd.id = " + cmd.getCmdId());
			// 7002：加入会议回应；1：正在加入会议
			if (cmd.getCmdId() != CmdId.JOIN_MEETING_RESP
					&& (mInitStatus != InitStatus.INITED 
							|| mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.JOIN_MEETING)) {
				CustomLog.i(TAG, "在加入会议回应之前收到其它命令，直接丢弃");
				return;
			}

			dispatchCmd(cmd);
		}
	};

    /**
     * ScreenShareControl 屏幕共享功能对象
     */
    private ScreenShareControl mScreenShareControl;

	/**
	 * Callbacks from ScreenShareControl. applyForStart and applyForStop only forward requests to
	 * the meeting server. startShareing and stopShareing do the local work: publish or unpublish
	 * the doc-video stream, update the local SpeakerInfo, tell the server and notify listeners.
	 */
	private ScreenShareControl.ScreenShareListener mScreenShareListener = new ScreenShareControl.ScreenShareListener() {

		@Override
		public void onNameChanged(String name) {

			CustomLog.i(TAG, "ButelOpenSDK::ScreenShareListener onNameChanged name: " + name);
			// Routed through dispatchSMSDKResp rather than notifying directly, so the name is
			// first stored in mMeetingInfo.shareDocName; listeners receive null as the payload and
			// read the name with getShareDocName.
			dispatchSMSDKResp(SMSDKControl.MediaPlaySDKReturnCode.SHARE_NAME_CHANGE, name);

		}

		// Frame data from the share side is not used by this class.
		@Override
		public void frameDateArrive(byte[] fdata) {
		}

		@Override
		public void applyForStart() {
			CustomLog.i(TAG, "ButelOpenSDK::ScreenShareListener applyForStart");

			// The outcome comes back later in two steps. APPLY_FOR_START_SCREEN_SHAREING_RESP says
			// whether the request was accepted, and SERVER_RETURN_APPLY_FOR_START_SCREEN_SHAREING
			// carries the grant. Both steps can end in responseApplyForStart on the share side.
			int ret = mMeetingControl.applyForStartScreenSharing(mToken);

			// A request that could not be sent is refused at once with REFUSE_CONNECT_UI_BUSY, so
			// the share side gets an answer without waiting for a server reply that will not come.
			if (ret != 0) {
				CustomLog.d(TAG, "ButelOpenSDK::applyForStart() 申请开始屏幕分享失败，ret: 0");
				mScreenShareControl.responseApplyForStart(ScreenShareControl.REFUSE_CONNECT_UI_BUSY);// 0表示允许开启，其他值表示不允许
			}

		}

		@Override
		public void applyForStop() {
			CustomLog.i(TAG, "ButelOpenSDK::ScreenShareListener applyForStop");

			// Only the server is asked here; no local stream is touched and
			// mMeetingControlOperation is left alone. The local teardown runs in stopShareing or,
			// when the server ends the share, in handleServerReturnSharingResult.
			mMeetingControl.applyForStopScreenShareing(mToken);
		}

		@Override
		public void stopShareing() {

			CustomLog.i(TAG, "ButelOpenSDK::stopShareing()");

			// The local account's own SpeakerInfo decides what happens. Each guard below returns
			// quietly, so stopShareing does nothing when the user is not speaking, is not sharing,
			// or has no doc-video stream record.
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);

			if (speaker == null) {
				CustomLog.w(TAG, "ButelOpenSDK::stopShareing() 未发言，不用停止屏幕分享!");
				return;

			}

			// 1：正在屏幕分享
			if (speaker.getScreenShareStatus() != SpeakerInfo.SCREEN_SHARING) {
				CustomLog.w(TAG, "warning! ButelOpenSDK::stopShareing()，已经未进行屏幕分享，无需停止");
				return;
			}

			// 201：文档共享视频流资源ID
			StreamInfo workShareStream = speaker.getStreamInfo(StreamInfo.RESOURCE_TYPE_DOC_VIDEO);

			if (workShareStream == null) {
				CustomLog.w(TAG, "error! ButelOpenSDK::stopShareing() 无文档共享视频流信息");
				return;
			}

			int streamID = workShareStream.getStreamId();

			// Without a media controller, for example after release(), the method stops before
			// unpublishing or telling the server.
			if (null == mSMSDKControl) {
				return;
			}

			// The stream is unpublished locally first, then the server is asked to stop, then
			// listeners get STOP_SHARE_DOC. The speaker's stream record and screen-share status
			// are not changed in this method.
			mSMSDKControl.unPublish(streamID);

			mMeetingControl.applyForStopScreenShareing(mToken);
			
			// 45：停止屏幕共享通知
			handleNotifyListenerListOnNotify(NotifyType.STOP_SHARE_DOC, null);
		}

		@Override
		public void startShareing(int height, int width, int bitrate, int filmformat) {

			CustomLog.i(TAG, "ButelOpenSDK::startShareing() height: " + height + " |width: " + width + " |bitrate: "
					+ bitrate + " filmformat: " + filmformat);

			// Sharing requires that the local account is a speaker. Otherwise the share side is
			// forced to stop with STOP_SHARING_STOP_SPEAK before anything is published.
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);

			if (null == speaker) {
				CustomLog.e(TAG, "ButelOpenSDK::startShareing() 未发言，无法开始屏幕分享!");
				mScreenShareControl.forceStopSharing(ScreenShareControl.STOP_SHARING_STOP_SPEAK, "未发言");
				return;
			}

			// 201：文档共享视频流资源ID
			int typeId = StreamInfo.RESOURCE_TYPE_DOC_VIDEO;
			// The speaker's sync id is used twice: as the index passed to the media engine, and as
			// the sync id inside the extraInfo sent to the server.
			int index = speaker.getSyncId();

			// The returned stream id is saved in two places: in ScreenShareControl for the later
			// stop, and in the speaker's stream map under RESOURCE_TYPE_DOC_VIDEO. stopShareing
			// and stopLocalVideo look it up there.
			int streamID = mSMSDKControl.publishDocVideo(typeId, width, height, bitrate, index, filmformat);

			speaker.setScreenShareInfo(SpeakerInfo.SCREEN_SHARING);

			// Width, height and bitrate come from the share side; the third VideoParameter
			// argument is fixed at 15 whatever the share settings are.
			speaker.setDocVideoParam(new VideoParameter(width, height, 15, bitrate));// 设置屏幕分享视频参数

			mScreenShareControl.setStreamId(streamID);// 保存streamID ，停止时使用

			CustomLog.i(TAG, "ButelOpenSDK::startShareing() streamId: " + streamID);

			// 3：视频流类型
			StreamInfo newStreamInfo = new StreamInfo(streamID, typeId, index, MediaType.TYPE_DOC_VIDEO);

			// Keyed by RESOURCE_TYPE_DOC_VIDEO, the same key stopShareing,
			// handleServerReturnSharingResult and stopLocalVideo use to find and drop it.
			speaker.addStreamInfo(typeId, newStreamInfo);// 保存发布的流

			CustomLog.d(TAG, "speaker = " + speaker.toString());

			// A JSONException is only logged. The object is still added to the array with whatever
			// fields were put before the failure, and the publish request is still sent.
			JSONArray jsonArray = new JSONArray();
			JSONObject streamJsonObject = new JSONObject();
			try {

				streamJsonObject.put("resourceId", String.valueOf(typeId));
				streamJsonObject.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_DOC_VIDEO));
				// extraInfo carries the sync id plus the doc-video width and height from the
				// record, as the camera publish requests do for video.
				streamJsonObject.put("extraInfo", Cmd.createExtraInfo(index, speaker.getDocVideoResolution()[0],
						speaker.getDocVideoResolution()[1]));

			} catch (JSONException e) {
				CustomLog.e(TAG, "error ! 构造json 出错! " + e.toString());
			}

			// This publish request leaves mMeetingControlOperation unchanged. When its
			// ASK_PUBLISH_OR_UNPUBLISH_STREAMS_RESP arrives, handleAskOpertionStreamResp picks a
			// branch only from whatever operation is pending at that moment.
			jsonArray.put(streamJsonObject);

			// 1：发布流
			mMeetingControl.askPublishOrUnPublishStreams(mToken, 1, jsonArray);

			// 44：开始屏幕共享通知
			handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC, null);
		}
	};

	/**
	 * 操作相关结果 超时处理类 
	 */
	private Handler mTimeoutCmdHandler = new Handler() {

		// The Handler is built with the no-argument constructor, so it runs on the looper of the
		// thread that created this object. Message 0 is posted 10000 ms after a success reply to
		// ask-for-speak, ask-for-stop-speak, give-mic or lock. The notice that completes the
		// operation removes message 0 first, so this runs only when that notice never came.
		@Override
		public void handleMessage(Message msg) {
			CustomLog.i(TAG, "mTimeoutCmdHandler 相关操作无返回，触发timeout 认为操作失败处理");
			// 4：申请发言；5：停止发言；7：锁定会议；6：传麦
			if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_SPEAK) {
				callbackAskForSpeakOperation(false, null);
			} else if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_STOP_SPEAK) {
				callbackAskForStopSpeakOperation(false, null);
			} else if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.LOCK_MEETING) {
				//如果锁会失败，则之前锁的状态取反
				//如为0，则为解锁动作，变为1，为上锁状态
				//如为1，则为上锁动作，变为0，为解锁状态
				mMeetingInfo.intentLockInfo = 1 - mMeetingInfo.intentLockInfo;
				// Example: with intentLockInfo 0, lockMeeting(listener, 1) stores 1. If no lock
				// notice arrives in time, 1 - 1 restores 0, so getLockInfo again reports the state
				// before the request.
				callbackLockMeetingOperation(false, null);
			} else if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.GIVE_MIC) {
				callbackGiveMicOperation(false, null);
			}
			// The reset comes after the callbacks, so a listener that starts another request
			// inside its failure callback still sees the old code and gets -3. Codes not named in
			// the branches above are also cleared here, without any callback.
			mMeetingControlOperation = 0;
		}
	};

    /**
     * Stays null until addButelOpenSDKNotifyListener first runs, and
     * handleNotifyListenerListOnNotify reads its size directly. A notify listener therefore has to
     * be added before any command or media event is dispatched.
     */
    private List<ButelOpenSDKNotifyListener> mNotifyListenerList;

	/**
	 * 用于存储参与某个操作的全部listener，并在回调时对这些listener进行通知
	 */
	private List<ButelOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList<ButelOpenSDKOperationListener>();

    
    // Pending listeners per operation; each list is notified once and then cleared
    private List<ButelOpenSDKOperationListener> mExitMeetingListenerList = new ArrayList<>();

    /**
     * Filled by askForSpeak only after the request is sent. callbackAskForSpeakOperation empties
     * it once a result is reported: from START_SPEAK, from a failure reply, or from the timeout
     * handler.
     */
    private List<ButelOpenSDKOperationListener> mAskForSpeakListenerList = new ArrayList<ButelOpenSDKOperationListener>();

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
	 * Filled by askForOpenCamera after a successful send. handleAskForOpenCameraResp reports
	 * through callbackAskForOpenCameraOperation, which empties it.
	 */
	private List<ButelOpenSDKOperationListener> mAskForOpenCameraListenerList = new ArrayList<ButelOpenSDKOperationListener>();

	/**
	 * Filled by askForCloseCamera and emptied by callbackAskForCloseCameraOperation after
	 * handleAskForCloseCameraResp.
	 */
	private List<ButelOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<>();

    /**
     * Filled by openMicrophone and emptied by callbackAskForOpenMic when handleAskForOpenMicResp
     * reports.
     */
    private List<ButelOpenSDKOperationListener> mAskForOpenMicPhoneListenerList = new ArrayList<>();

	/**
	 * Filled by closeMicrophone and emptied by callbackAskForCloseMic when
	 * handleAskForCloseMicResp reports.
	 */
	private List<ButelOpenSDKOperationListener> mAskForCloseMicPhoneListenerList = new ArrayList<ButelOpenSDKOperationListener>();

    /** 等待扬声器申请结果的监听器 **/
    private List<ButelOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList = new ArrayList<ButelOpenSDKOperationListener>();

    /**
     * Filled by askForCloseLoudspeaker and emptied by callbackAskForCloseLoudspeakerOperation
     * after handleAskForCloseLoudSpeakerResp. Either the stream reply or the loudspeaker reply can
     * trigger that handler.
     */
    private List<ButelOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList = new ArrayList<ButelOpenSDKOperationListener>();

    /**
     * Filled by masterChangeMeetingMode. handleNotifyMasterMeetingModeResp reports through
     * callbackChangeMeetingModeOperation, which empties it.
     */
    private List<ButelOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<ButelOpenSDKOperationListener>();

    /**
     * Filled by masterSetUserStartSpeakOnMic and emptied by
     * callbackMasterSetUserStartSpeakOperation when the reply is handled.
     */
    private List<ButelOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<ButelOpenSDKOperationListener>();

    /**
     * Filled by masterSetUserStopSpeakOnMic and emptied by callbackMasterSetUserStopSpeakOperation
     * when the reply is handled.
     */
    private List<ButelOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList = new ArrayList<ButelOpenSDKOperationListener>();

    /**
     * Filled by userAskForRaiseHand and emptied by callbackAskForRaiseHandOperation when the
     * raise-hand reply arrives.
     */
    private List<ButelOpenSDKOperationListener> mUserAskForRaiseHandListenerList = new ArrayList<ButelOpenSDKOperationListener>();

	/**
	 * Filled by askForStartLive and emptied by callbackAskForStartLiveOperation when the live
	 * reply arrives.
	 */
	private List<ButelOpenSDKOperationListener> mAskForStartLiveListenerList = new ArrayList<ButelOpenSDKOperationListener>();

	/*
	 * 主持人把普通与会者转为主讲人
	 */
	private List<ButelOpenSDKOperationListener> mMasterSetMainSpeakerListenerList = new ArrayList<ButelOpenSDKOperationListener>();

	/*
	 * 踢与会人员
	 */
	private List<ButelOpenSDKOperationListener> mMasterKickUserListenerList = new ArrayList<ButelOpenSDKOperationListener>();

    /**
     * 渲染视频timer
     */
    private Timer renderVideoTimer;

    /**
     * 渲染视频timerTask
     */
    private TimerTask renderVideoTimerTask;

	/*
	 * ******************************变量 End*******************
	 * **********************************
	 */

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            全局上下文
	 * */
	public ButelOpenSDK(Context context) {
		// Only keeps the context. No controller exists until init runs, and no MeetingInfo until
		// init or setAutoSpeak runs, so the other methods must wait for init.
		CustomLog.i(TAG, "构造ButelOpenSDK");
		this.mContext = context;
	}

	/**
	 * <pre>
	 * 调用先于任何其他调用之前，一般由用户触发
	 * </pre>
	 * 
	 * @param accountId
	 *            用户/终端ID
	 * 
	 * @param accountName
	 *            用户名显示给会议其它与会成员
	 * @param meetingId
	 * @param deviceResolutionType
	 *            会议音视频发布、订阅 的分辨率类型
	 * 
	 * @param cfgPath
	 *            SM_SDK配置文件路径
	 * 
	 * @param logFileOutPath
	 *            SMSDK日志输出路径
	 *            
	 * @param rcURL
	 *            服务器URL，由用户设置
	 * 
	 * @param deviceType
	 *            终端类型
	 * 
	 * @param closecameraid
	 *            关闭终端摄像头编号
	 * 
	 * @return 0 成功  -1 初始化会控失败  -2 初始化SM_SDK失败  -3 初始化屏幕分享失败
	 * */
	public int init(String accountId, String accountName, int meetingId, int deviceResolutionType, String cfgPath,
			String logFileOutPath, String rcURL, String deviceType, int closecameraid) {

		CustomLog.i(TAG, "初始化ButelOpenSDK" + this + "accountId=" + accountId + "accountName=" + accountName
				+ "meetingI" + meetingId+"deviceResolutionType="+deviceResolutionType+"logFileOutPath="+logFileOutPath+"cfgPath="+cfgPath  +"rcURL="+rcURL+"deviceType="+deviceType);
		
		// An existing MeetingInfo is reused, so a flag set earlier through setAutoSpeak survives
		// init; only the meeting id, account id and name are overwritten below.
		if (mMeetingInfo == null) {
			mMeetingInfo = new MeetingInfo();
		}

		mMeetingInfo.meetingId = meetingId;
		mMeetingInfo.accountId = accountId;
		mMeetingInfo.accountName = accountName;

		// Stored for initSMSDKControl, which hands it to the media engine only after a successful
		// media-engine init.
		mCloseCameraId = closecameraid;

		mDeviceResolutionType = deviceResolutionType;
		// The paths, server URL and device type are read by the three init helpers below, so they
		// must be assigned before those calls.
		mCfgPath = cfgPath;
		mLogFileOutPath = logFileOutPath;
		mRcURL = rcURL;
		mDeviceType = deviceType;


		// Controllers start in a fixed order: meeting control, media engine, screen share. A
		// failure returns at once with -1, -2 or -3 and leaves mInitStatus unchanged. Controllers
		// created by earlier steps stay in their fields; for example, a media-engine failure
		// returns -2 with mMeetingControl already initialized.
		int result = 0;
		result = initMeetingControl();
		if (result != 0) {
			CustomLog.w(TAG, "初始化会控失败:" + result);
			return -1;
		}
		CustomLog.i(TAG, "初始化会控成功");

		result = initSMSDKControl();
		if (result != 0) {
			CustomLog.w(TAG, "初始化SM_SDK 失败:" + result);
			return -2;
		}
		CustomLog.i(TAG, "初始SM_SDK成功");

		result = initScreenSharingControl();
		// Screen-share init counts as success only for a positive result; 0 or a negative value
		// maps to -3. The two checks above instead require exactly 0.
		if (result <= 0) {
			CustomLog.w(TAG, "初始化屏幕分享失败:" + result);
			return -3;
		}
		CustomLog.i(TAG, "初始屏幕分享成功");

		CustomLog.i(TAG, "初始化ButelOpenSDK完成" + this);

		// Set last, so the state becomes INITED only when all three steps passed.
		this.mInitStatus = InitStatus.INITED;
		return 0;
	}

	/**
	 * 增加ButelOpenSDK的通知监听，该接口为多接口。
	 * 
	 * @param notifyListener 新增的通知监听接口。
	 * @return 0
	 */
	public int addButelOpenSDKNotifyListener(ButelOpenSDKNotifyListener notifyListener) {
		// The list is created on first use. The contains check keeps one entry per listener, so
		// adding the same listener twice still gives one notification per event. The result is 0
		// in every case.
		if (mNotifyListenerList == null) {
			mNotifyListenerList = new ArrayList<ButelOpenSDKNotifyListener>();
		}
		if (!mNotifyListenerList.contains(notifyListener)) {
			mNotifyListenerList.add(notifyListener);
		}
		return 0;
	}

	/**
	 * 删除ButelOpenSDK的通知监听，该接口为多接口。
	 * 
	 * @param notifyListener
	 *            待删除的通知监听接口。
	 * @return 移除成功返回TRUE，失败返回FALSE
	 */
	public boolean removeButelOpenSDKNotifyListener(ButelOpenSDKNotifyListener notifyListener) {
		boolean result = false;
		// Returns false, with nothing changed, when no listener was ever added or this one is not
		// registered.
		if (mNotifyListenerList != null && mNotifyListenerList.contains(notifyListener)) {
			result = mNotifyListenerList.remove(notifyListener);
		}
		return result;
	}

	/**
	 * 申请加入会议，结果由服务器返回后通过joinMeetingListener回调
	 * 
	 * @param joinMeetingListener
	 *            加入会议结果回调句柄
	 * @param token
	 *            会议token
	 * @param adminId
	 *            会议主持人ID，由用户传入
	 * @return 
	 *         0 : 成功。 
	 *         -1 ：发送加入会议命令失败 
	 *         -3 ：有其他操作正在进行，请完成后再试
	 *         -5：未进行初始化
	 * */
	public int joinMeeting(ButelOpenSDKOperationListener joinMeetingListener, String token, String adminId) {

		CustomLog.i(TAG, "发送加入会议命令  mMeetingControlOperation = " + mMeetingControlOperation);

		// Unlike askForSpeak, the join requires init, since it uses mMeetingControl and the
		// MeetingInfo that init fills.
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		
		// The operation is set to 1 before the join is sent, so a second joinMeeting returns -3
		// while a reply is pending; a join that could not be sent sets it back to 0.
		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "加入会议失败,存在正在操作事件: " + -3);
			return -3;
		}
		
		// 1：正在加入会议
		this.mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.JOIN_MEETING;

		// The token is kept in mToken and passed to the later commands sent through
		// MeetingControl.
		this.mToken = token;
		mMeetingInfo.adminId = adminId;

		// The third argument is 1 when the local account already has a speaker record and 4
		// otherwise. The fourth and sixth arguments are 0 here; reJoinMeeting and the -982 retry
		// pass 1 and the local stream description instead. The relay white list and the auto-speak
		// flag come from setRelayWhiteList and setAutoSpeak.
		int result = mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId, isSpeaking() ? 1 : 4, 0,
				mMeetingInfo.accountName, 0, mRelayIdWhiteList, mMeetingInfo.isAutoSpeak);

		if (result != 0) {
			CustomLog.w(TAG, "加入会议失败-1");
			this.mMeetingControlOperation = 0;
			return -1;
		}

		// The listener is kept only after a successful send, so on -1, -3 or -5 it will never be
		// called.
		mJoinMeetingListenerList.add(joinMeetingListener);

		CustomLog.i(TAG, "加入会议操作请求成功，等待服务器返回！");

		return 0;
	}

	/**
	 * 申请发言
	 * 
	 * @param askForSpeakListener
	 *            结果回调句柄
	 * @param replaceId
	 *            待替换者ID
	 * @return 0 成功  -1 发送命令失败  -3 正在执行其他操作  -4 正在发言
	 */
	public int askForSpeak(ButelOpenSDKOperationListener askForSpeakListener, String replaceId) {

		// This check runs before the busy check, so a speaker gets -4 even while another operation
		// is pending.
		if (isSpeaking()) {
			CustomLog.w(TAG, "正在发言，不能在申请发言");
			return -4;
		}
		
		CustomLog.i(TAG, "发送申请发言命令  mMeetingControlOperation = " + mMeetingControlOperation);
		// The listener is kept only when the request was sent, as in joinMeeting. No init check is
		// made here.
		if (mMeetingControlOperation != 0) {
			return -3;
		}
		// 4：申请发言
		this.mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.ASK_FOR_SPEAK;
		
		// A 0 result only means the command was sent. The reply goes to handleAskForSpeakResp, and
		// the grant itself arrives as START_SPEAK in handleStartSpeak.
		int ret = mMeetingControl.askForSpeak(mToken, replaceId);
		if (ret != 0) {
			this.mMeetingControlOperation = 0;
			return -1;
		}
		// Added after the send succeeded, so only callers whose request reached MeetingControl are
		// later told the result.
		this.mAskForSpeakListenerList.add(askForSpeakListener);
		CustomLog.i(TAG, "发送申请发言命令结束");
		return 0;
	}

	
	/**
	 * 向业务服务器发送申请打开摄像头的命令
	 * 
	 * @param askForOpenCameraListener
	 *            结果回调句柄
	 * @return
	 *          0 : 成功
	 *          -1 : 未发言或打开摄像头失败
	 *          -2 : 摄像头处于打开状态
	 *          -3 : 正在执行其他操作
	 *          -5 : 未进行初始化
	 * */
	public int askForOpenCamera(ButelOpenSDKOperationListener askForOpenCameraListener) {
		

		CustomLog.d(TAG, "ButelOpenSDK::askForOpenCamera()申请打开摄像头");
		
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		// The local account must already be a speaker; getSpeakerInfoById looks it up in
		// mMeetingInfo.
		SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);

		if (speaker == null) {
			CustomLog.w(TAG, "ButelOpenSDK::openMicrophone error! 当前未发言，无法打开摄像头");
			return -1;
		}

		// 1：摄像头已打开
		if (speaker.getCamStatus() == SpeakerInfo.CAM_STATUS_OPEN) {
			CustomLog.w(TAG, "ButelOpenSDK::openCamera error! 当前已是打开状态。");
			return -2;
		}
		// The busy check comes after the state checks, so a non-speaker or an already-open camera
		// returns -1 or -2 even while another operation is pending.
		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "askForOpenCamera,正在执行其他操作,mMeetingControlOperation = " + mMeetingControlOperation);

			return -3;
		}

		// The request describes one video stream: RESOURCE_TYPE_VIDEO, the converted media type,
		// and extraInfo built from the speaker's sync id and its stored video width and height.
		JSONArray jsonArray = new JSONArray();
		JSONObject streamJsonObject = new JSONObject();
		try {

			// 101：视频流资源ID，1：视频媒体类型
			streamJsonObject.put("resourceId", String.valueOf(StreamInfo.RESOURCE_TYPE_VIDEO));
			streamJsonObject.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_VIDEO));
			streamJsonObject.put("extraInfo", Cmd.createExtraInfo(speaker.getSyncId(),
					speaker.getVideoResolution()[0], speaker.getVideoResolution()[1]));

			jsonArray.put(streamJsonObject);

			CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());

			// 1：发布流
			int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 1,
					jsonArray);

			// Only the server's permission is asked here. The camera is started and the stream
			// published in handleAskForOpenCameraResp, when the stream reply arrives with status
			// 0. A send failure leaves mMeetingControlOperation at 0 and the listener
			// unregistered.
			if (result != 0) {
				CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
				return -1;
			}

			// 11：申请打开摄像头
			mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_CAMERA;

			// The operation code above is set before the listener is stored; both happen only
			// after a successful send.
			this.mAskForOpenCameraListenerList.add(askForOpenCameraListener);

		} catch (JSONException e) {
			// A JSONException also returns -1, before anything is sent or stored.
			CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
			return -1;
		}

		return 0;
	}

	/**
	 * Used for unsolicited events; type is a NotifyType code and object depends on it. It is the
	 * Cmd for many server notices, the account id String for SPEAKER_VIDEO_PARAM_UPDATE, an
	 * Integer for signal-strength, CPU and network events, a Boolean for HANDLE_EXCEPTION_SUC, and
	 * null for many others.
	 */
	public static interface ButelOpenSDKNotifyListener {

		/**
		 * 异步回调
		 * @param type 回调类型
		 * @param object 该类型回调关联内容
		 */
		void onNotify(int type, Object object); 
	}

	
	/**
	 * For a request it was passed to, one of the two methods is called when the result is known.
	 * object is the reply Cmd or null; for example, it is null when the timeout handler reports a
	 * failure.
	 */
	public static interface ButelOpenSDKOperationListener {

		/**
		 * 操作成功
		 */
		public void onOperationSuc(Object object);

		/**
		 * 操作失败
		 */
		public void onOperationFail(Object object);

	}

	/**
	 * 关闭本端摄像头
	 * @param askForCloseCameraListener 请求关闭摄像头回调接口
	 * @return 0成功 -1失败 -3有其他操作正在进行 -4已经是关闭状态 -5未进行初始化
	 */
	public int askForCloseCamera(ButelOpenSDKOperationListener askForCloseCameraListener) {
		CustomLog.i(TAG, "ButelOpenSDK::askForCloseCamera() 申请关闭摄像头");

        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: "+mInitStatus);
            return -5;
        }

		SpeakerInfo speakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);

		// The local account must be a speaker. The -1 here is the same code used for send and JSON
		// failures.
		if (speakerInfo == null) {
			CustomLog.w(TAG, "ButelOpenSDK::askForCloseCamera error! 当前" +
					"未发言，无法关闭麦克风");
			return -1;
		}

		// An already closed camera returns -4 here, whereas askForOpenCamera uses -2 for the
		// already-open case.
		if (speakerInfo.getCamStatus() == SpeakerInfo.CAM_STATUS_CLOSE) {
			CustomLog.w(TAG, "ButelOpenSDK::askForCloseCamera error! 当" +
					"前已是关闭状态。");
			return -4;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " +
					mMeetingControlOperation);
			return -3;
		}

		JSONArray jsonArray = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("resourceId", String.valueOf(StreamInfo.RESOURCE_TYPE_VIDEO));
			object.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_VIDEO));
			object.put("extraInfo",
					Cmd.createExtraInfo(speakerInfo.getSyncId(), speakerInfo.getVideoResolution()[0],
							speakerInfo.getVideoResolution()[1]));

			jsonArray.put(object);
			CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());

			// Operator 2 asks the server to unpublish the video stream. The local camera keeps
			// running until handleAskForCloseCameraResp receives a success reply.
			int result = mMeetingControl.askPublishOrUnPublishStreams(mToken,
					2, jsonArray);
			if (result != 0) {
				CustomLog.e(TAG, "向 STP 取消发布视频流失败 result: " + result);
				return -1;
			}
			//操作码
			mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_CAMERA;
			// The code and listener are stored only after a successful send, so a failed send
			// leaves nothing pending.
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
		// -1 is the fallback when no speaker record exists. It is only written back on failure
		// when a record exists.
		int lastReason = -1;
		if(speakerInfo != null){
			if (speakerInfo.getVideoStatus() == SpeakerInfo.VIDEO_OPEN) {
				CustomLog.d(TAG, "ButelOpenSDK::openRemoteVideo 视频画面已是打开状态，无需再次操作");
				return 0;
			}
			// 记录关闭原因，打开失败时恢复
			lastReason = speakerInfo.getVideoOffReason();
			// The record is switched before resuming, because resumeSubscribe returns -4 while
			// getVideoStatus() reads VIDEO_OFF. The reason saved above lets the failure path
			// restore it.
			speakerInfo.setVideoStatus(1,-1);
		}
		// 1 selects the video stream. Without a speaker record, resumeSubscribe itself returns -2,
		// or -1 for an empty or own account id.
		int result = resumeSubscribe(accountId,1);
		if (result == 0) {
			CustomLog.d(TAG, "ButelOpenSDK::openRemoteVideo 打开视频画面成功");
		}else {
			CustomLog.e(TAG, "ButelOpenSDK::openRemoteVideo 打开视频画面失败. result: " + result);
			// On failure the record is set back to status 2 with the saved reason, so the earlier
			// close reason is not lost.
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

		// 1 selects the video stream of that speaker.
		int result = pauseSubscribe(accountId, 1);
		// -3 (the speaker has no video stream) counts as success: there is nothing to pause. The
		// record is still set to status 2 with reason 2, and the caller receives 0.
		if (result == 0 || result == -3) {
			CustomLog.d(TAG, "ButelOpenSDK::openRemoteVideo 关闭视频画面成功");
			SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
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
			if (speakerInfo.getDocVideoStatus() == SpeakerInfo.DOC_VIDEO_OPEN) {
				CustomLog.d(TAG, "ButelOpenSDK::openRemoteDocVideo 文档视频画面已是打开状态，无需再次操作");
				return 0;
			}
			// Marked open first, because resumeSubscribe returns -4 while getDocVideoStatus() is
			// DOC_VIDEO_OFF. The status is put back to DOC_VIDEO_OFF below when resuming fails.
			speakerInfo.setDocVideoStatus(SpeakerInfo.DOC_VIDEO_OPEN);
		}
		// 3 selects the doc-video stream.
		int result = resumeSubscribe(accountId,3);
		if (result == 0) {
			CustomLog.d(TAG, "ButelOpenSDK::openRemoteVideo 打开文档视频画面成功");
		}else if(speakerInfo != null){
            speakerInfo.setDocVideoStatus(SpeakerInfo.DOC_VIDEO_OFF);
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

		// 3 selects the doc-video stream. Unlike closeRemoteVideo, -3 (no doc stream) is returned
		// as a failure and the record is left unchanged.
		int result = pauseSubscribe(accountId, 3);
		if (result == 0) {
			CustomLog.d(TAG, "ButelOpenSDK::openRemoteVideo 关闭文档视频画面成功");
			SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
			speakerInfo.setDocVideoStatus(SpeakerInfo.DOC_VIDEO_OFF);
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
	 * @return 0成功 -1失败 -2表示不是主持人 -3有其他操作正在进行 -5未进行初始化
	 */
	@Deprecated
	public int masterSetMainSpeaker(
			String mainSpeakerId,
			ButelOpenSDKOperationListener masterSetMainSpeakerListener) {

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		if (mMeetingInfo.mCurrentRole != ButelOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			CustomLog.w(TAG, "不是主持人，不具有操作权限");
			return -2;
		}

		// The target must be a current speaker in mMeetingInfo; otherwise -1 is returned before
		// the busy check.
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

		// On a send failure, -1 is returned with nothing pending. On success the listener is
		// stored first and then the code is set. The reply is handled by handleSetMainSpeakerResp.
		int result = mMeetingControl.masterSetSpeaker(mToken, mainSpeakerId);
		if(result != 0)
			return -1;
		mMasterSetMainSpeakerListenerList.add(masterSetMainSpeakerListener);

		CustomLog.i(TAG,"mMasterChangeMeetingModeListenerList 发送请求");
		mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.MASTER_SET_MAIN_SPEAKER;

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

		// The same-mode check runs before the role check, so a non-master asking for the current
		// mode receives -4 rather than -2.
		if (mMeetingInfo.mMeetingStyle == meetingStyle) {
			CustomLog.w(TAG, "模式相同，不能改变模式");
			return -4;
		}
		if (mMeetingInfo.mCurrentRole != ButelOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			CustomLog.w(TAG, "不是主持人，不具有操作权限");
			return -2;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " +
					mMeetingControlOperation);
			return -3;
		}

		// The requested style is sent, but on success handleNotifyMasterMeetingModeResp toggles
		// the local style rather than storing this value.
		int result = mMeetingControl.masterChangeMeetingMode(mToken,
				meetingStyle);
		if(result != 0)
			return -1;
		mMasterChangeMeetingModeListenerList.add(masterChangeMeetingModeListener);

		CustomLog.i(TAG,"mMasterChangeMeetingModeListenerList 发送请求");
        mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.MASTER_CHANGE_MEETING_MODE;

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

		if (mMeetingInfo.mCurrentRole != ButelOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			CustomLog.w(TAG, "不是主持人，不具有此权限");
			return -2;
		}

		// The target must not already be a speaker; an existing record returns -4 before the busy
		// check.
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

		// replaceId is passed through unchecked, and the reply goes to
		// handleMasterSetUserStartSpeakOnMicResp.
		int resultId = mMeetingControl.masterSetUserStartSpeakOnMic(mToken,
				beSpeakedUserId, replaceId);
		if(resultId != 0){
			CustomLog.w(TAG, "指定发言失败 resultId: " + resultId);
			return -1;
		}
		mMasterSetUserStartSpeakOnMicListenerList.add(masterSetUserStartSpeakOnMicListener);

		CustomLog.i(TAG,"masterSetUserStartSpeakOnMic 发送请求");
        mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.MASTER_SET_USER_START_SPEAK_ON_MIC;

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

		if (mMeetingInfo.mCurrentRole != ButelOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			CustomLog.w(TAG, "不是主持人，不具有此权限");
			return -2;
		}
		// The target must be a current speaker; otherwise -1 is returned before the busy check.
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

        // A send failure returns -1 with no listener stored and no code set.
        int resultId = mMeetingControl.masterSetUserStopSpeakOnMic(mToken,beSpeakedUserId);
		if(resultId != 0){
			CustomLog.w(TAG, "取消指定发言失败 resultId: " + resultId);
			return -1;
		}

		mMasterSetUserStopSpeakOnMicListenerList.add(masterSetUserStopSpeakOnMicListener);

		CustomLog.i(TAG,"masterSetUserStopSpeakOnMic 发送请求");
        mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.MASTER_SET_USER_STOP_SPEAK_ON_MIC;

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

		if (mMeetingInfo.mCurrentRole != ButelOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			CustomLog.w(TAG, "不是主持人，不具有此权限");
			return -2;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " +
					mMeetingControlOperation);
			return -3;
		}

		// The target id is not looked up locally; the server decides, and its reply goes to
		// handleMasterKickUserResp.
		int resultId = mMeetingControl.masterKickUser(mToken,beKickedUserId);
		if(resultId != 0){
			CustomLog.w(TAG, "主持人踢人失败。 resultId: " + resultId);
			return -1;
		}

		mMasterKickUserListenerList.add(masterKickUserListener);

		CustomLog.i(TAG,"masterKickUser 发送请求");
		mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.MASTER_KICK_USER;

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

		// Only COMMON_ROLE may raise a hand; a master or any other role value gets -2.
		if (mMeetingInfo.mCurrentRole != ButelOpenSDKOperationCode.CurrentRoleStatus.COMMON_ROLE) {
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
		mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.USER_ASK_FOR_RAISE_HAND;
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

		// The living check comes before the role check, so while mLiveStatus is LIVING_NOW any
		// initialized caller gets -4.
		if (mMeetingInfo.mLiveStatus == ButelOpenSDKOperationCode.LiveStatus.LIVING_NOW) {
			CustomLog.w(TAG, "已经是直播状态，不能开启直播");
			return -4;
		}

		if (mMeetingInfo.mCurrentRole != ButelOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			CustomLog.w(TAG, "不是主持人，不能开启直播");
			return -2;
		}
		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " +
					mMeetingControlOperation);
			return -3;
		}

		// mLiveStatus becomes LIVING_NOW only in handleAskForStartLiveResp on success, or when
		// SERVER_NOTICE_START_LIVE arrives.
		int resultId = mMeetingControl.askForStartLive(mToken,liveName);
		if(resultId != 0){
			CustomLog.w(TAG, "开启直播失败 result: " + resultId);
			return -1;
		}
		mAskForStartLiveListenerList.add(askForLive);

		CustomLog.i(TAG,"askForStartLive 发送请求");
		mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.ASK_FOR_START_LIVE;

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
        // -1 here means not speaking; the same code is returned when the send fails below.
        if (!isSpeaking()) {
            CustomLog.w(TAG, "当前没有在发言，不能停止发言");
            return -1;
        }
        // A repeated stop-speak request gets -4 from this check. It runs before the general busy
        // check, which would give -3 for any other pending operation.
        if (ButelOpenSDKMeetingControlOperationCode.ASK_FOR_STOP_SPEAK == mMeetingControlOperation) {
            CustomLog.w(TAG, "当前正在操作申请停止发言");
            return -4;
        }

        CustomLog.i(TAG, "发送申请停止发言命令  mMeetingControlOperation = " +
                mMeetingControlOperation);

        if (0 != mMeetingControlOperation) {
            return -3;
        }

        // A 0 result means the command was sent. handleAskForStopSpeakResp handles the reply, and
        // handleStopSpeak completes the request when STOP_SPEAK arrives.
        int result = mMeetingControl.askForStopSpeak(mToken);
        if (0 != result) {
            CustomLog.w(TAG, "申请停止发言失败 result: " +
                    result);
            return -1;
        }

        mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.ASK_FOR_STOP_SPEAK;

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
        // Giving the mic requires being a speaker; -4 is returned before the busy check.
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
        // lockMeeting, and set back to 0 when it could not be sent.
        mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.GIVE_MIC;

        // The reply goes to handleGiveMicResp. The transfer completes when STOP_SPEAK for the
        // local account arrives and handleStopSpeak finds GIVE_MIC pending.
        int result = mMeetingControl.giveMic(mToken, beSpeakedUserId);
        if (0 != result) {
            CustomLog.w(TAG, "传麦失败 result: " +
                    result);
            mMeetingControlOperation = 0;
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

        // The busy check runs before the same-state check, so a pending operation returns -3 even
        // when the requested lock state already holds.
        if (0 != mMeetingControlOperation) {
            return -3;
        }

        // intentLockInfo holds the state last requested, restored after a failure, or taken from
        // the join reply; asking for that same value returns -4.
        if (lockstatus == mMeetingInfo.intentLockInfo) {

            CustomLog.w(TAG, "当前已经是加锁或者解锁状态，不需要加解锁 lockInfo=" +
                    lockstatus + "mCurMeetingInfo.intentLockInfo=" +
                    mMeetingInfo.intentLockInfo);
            return -4;
        }

        CustomLog.i(TAG, "发送加|解锁会议命令  mMeetingControlOperation = " +
                mMeetingControlOperation);

        // lockstatus is sent as given. handleLockMeetingResp handles the reply, and
        // handleServiceNotifyLockInfo completes the request.
        int result = mMeetingControl.lockMeeting(mToken, lockstatus);
        if (0 != result) {
            CustomLog.w(TAG, "加/解锁失败， result: " +
                    result);
            return -1;
        }

        mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.LOCK_MEETING;

        mLockMeetingListenerList.add(lockMeetingListener);

        // The requested state is recorded before any reply, so getLockInfo reports the target
        // while the request is pending. handleLockMeetingResp and the timeout handler restore it
        // as 1 - value. Example: a pending request for 1 that fails gives 1 - 1 = 0. That
        // arithmetic gives back the old value only when values are 0 and 1.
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

        // Exit is refused while any other request is pending, including a pending join.
        if (0 != mMeetingControlOperation) {
            CustomLog.w(TAG, "处理退出会议失败  mMeetingControlOperation = " +
                    mMeetingControlOperation);
            return -3;
        }


        // The code is set before sending and stays set until EXIT_MEETING_RESP reaches
        // handleExitMeetingResp or release() runs.
        mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.EXIT_MEETING;

        mMeetingControl.exitMeeting(mToken, 1);

        CustomLog.i(TAG, "处理退出会议结束");
        // Success returns 1, where the other request methods return 0. -5 and -3 are the only
        // other results.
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

        // Switching is refused while any request is pending. Otherwise the media engine's result
        // is returned as is.
        if (0 != mMeetingControlOperation) {
            return -3;
        }

        return mSMSDKControl.changeCamera();
    }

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

    @Deprecated
    public int startWatchCamera() {
        CustomLog.i(TAG, "ButelOpenSDK::startWatchCamera() 重新开启摄像头监控");
        isSpeaking();
        return 1;
    }

    /**
     * Stops the doc-video refresh timer, releases the three controllers and clears the pending
     * code. The notify listeners, the per-operation listener lists and mMeetingInfo are left as
     * they are.
     */
    public void release() {
        CustomLog.i(TAG, "ButelOpenSDK::release()");

        // Cancelling the timer first stops the 2-second task that reads render info through
        // mSMSDKControl before that controller is released.
        if (renderVideoTimer != null) {
            renderVideoTimer.cancel();
            renderVideoTimer = null;
        }
        if (renderVideoTimerTask != null) {
            renderVideoTimerTask.cancel();
            renderVideoTimerTask = null;
        }

        // Controllers are released in the order init created them. Each helper null-checks and
        // nulls its field, so calling release() a second time does nothing more.
        releaseMeetingControl();

        releaseSmsdkControl();

        releaseScreenShareControl();

        mMeetingControlOperation = 0;
    }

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

        // Status checks come before the id switch. A fatal status is reported to listeners
        // whatever command carries it, and that command's own handler does not run.
        CustomLog.i(TAG, "ButelOpenSDK::dispatchCmd 分发命令：" + cmd.getCmdId());

        // -916 and -917 forward the Cmd to listeners; -915 and -999 below send null. None of these
        // four changes mMeetingControlOperation, so a request pending at that moment stays
        // pending.
        if (cmd.getStatus() == -916) {
            CustomLog.w(TAG, "发现致命错误ACCOUNT_CONTEXT_NOT_EXIST，直接汇报给上层");
            handleNotifyListenerListOnNotify(NotifyType.ACCOUNT_CONTEXT_NOT_EXIST, cmd);
            return;
        }
        if (cmd.getStatus() == -917) {
            CustomLog.w(TAG, "发现致命错误MANAGER_NOT_EXIST，直接汇报给上层");
            handleNotifyListenerListOnNotify(NotifyType.MANAGER_NOT_EXIST, cmd);
            return;
        }
        if (cmd.getStatus() == -915) {
            CustomLog.w(TAG, "发现致命错误MEETING_CONTEXT_INIT_FAILED，直接汇报给上层");
            handleNotifyListenerListOnNotify(NotifyType.MEETING_CONTEXT_INIT_FAILED, null);
            return;
        } else if (cmd.getStatus() == -999) {
            CustomLog.w(TAG, "发现致命错误OTHER_EXCEPTION，直接汇报给上层");
            handleNotifyListenerListOnNotify(NotifyType.OTHER_EXCEPTION, null);
            return;
        }
        // -900 ends any pending request by resetting the code, without calling its listeners. It
        // also sets mStatus to EXCEPTION, which makes handleJoinMeetingResp treat a later join
        // reply as a recovery. A join reply with this status also writes the failure event.
        if (cmd.getStatus() == -900) {
            if (cmd.getCmdId() == CmdId.JOIN_MEETING_RESP) {
                String valueString = "100045_fail_" + mMeetingInfo.accountId + "_加入会议失败,错误码=" + cmd.getStatus();
                KeyEventWrite.write(valueString);
            }

            mMeetingControlOperation = 0;
            mStatus = ButelOpenSDKStatusCode.EXCEPTION;

            handleNotifyListenerListOnNotify(NotifyType.TOKEN_TIME_OUT, null);

            return;
        } else {
            CustomLog.i(TAG, "此处分析命令返回状态，未发现致命错误，走正常流程");
        }

        /**
         * 分发具体命令
         */
        switch (cmd.getCmdId()) {
            // Each id maps to one handler. The two camera ids below are only logged, because
            // camera state follows the stream publish and unpublish commands instead. Unknown ids
            // fall to handleInvalidCmd, which only logs.
            case CmdId.JOIN_MEETING_RESP://加入会议回复
                handleJoinMeetingResp(cmd);
                break;
            case CmdId.PERSON_JOIN_MEETING:
                handlePersonJoinMeeting(cmd);
                break;
            case CmdId.PERSON_EXIT_MEETING:
                handlePersonExitMeeting(cmd);
                break;
            case CmdId.EXIT_MEETING_RESP://退出会议回复

                handleExitMeetingResp(cmd);
                break;
            case CmdId.BE_GRABED:
                handleBeGrabed(cmd);
                break;
            case CmdId.EXCEPTION:
                handleException(cmd);
                break;
            case CmdId.GET_PARTICIPATORS_RESP:
                handleGetParticipatorsResp(cmd);
                break;
            case CmdId.ASK_FOR_SPEAK_RESP:
                handleAskForSpeakResp(cmd);
                break;
            case CmdId.START_SPEAK:
                handleStartSpeak(cmd);
                break;
            case CmdId.STOP_SPEAK:
                handleStopSpeak(cmd);
                break;
            case CmdId.ASK_FOR_STOP_SPEAK_RESP:
                handleAskForStopSpeakResp(cmd);
                break;
            case CmdId.ASK_FOR_OPENORCLOSE_CAMERA_RESP:
                //使用流操作处理，不再单独处理打开、关闭摄像头命令
                CustomLog.d(TAG, "ButelOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理打开、关闭摄像头命令");
                break;
            case CmdId.REMOTE_USER_OPENORCLOSE_CAMERA:
                //使用流操作处理，不再单独处理远端打开、关闭摄像头命令
                CustomLog.d(TAG, "ButelOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理远端打开、关闭摄像头命令");
                break;
            case CmdId.SPEAKER_ON_LINE:
                handleSpeakerOnLine(cmd);
                break;
            case CmdId.SPEAKER_OFF_LINE:
                handleSpeakerOffLine(cmd);
                break;
            case CmdId.GIVE_MIC_RESP:
                handleGiveMicResp(cmd);
                break;
            case CmdId.LOCK_MEETING_RESP:
                handleLockMeetingResp(cmd);
                break;
            case CmdId.NOTIFY_LOCK_INFO:
                handleServiceNotifyLockInfo(cmd);
                break;
            case CmdId.MASTER_CHANGE_MEETING_MODE_RESP:
                handleNotifyMasterMeetingModeResp(cmd);
                break;
            case CmdId.SERVER_NOTICE_MEETING_MODE_CHANGE:
                handleServerNoticeMeetingModeChange(cmd);
                break;
            case CmdId.MASTER_SET_USER_START_SPEAK_ON_MIC_RESP:
                handleMasterSetUserStartSpeakOnMicResp(cmd);
                break;
            case CmdId.ASK_FOR_OPERATE_LOUDSPEAKER_RESP:
                handleUserAskForOperateLoudspeakerResp(cmd);
                break;
            case CmdId.MASTER_SET_USER_STOP_SPEAK_ON_MIC_RESP:
                handleMasterSetUserStopSpeakOnMicResp(cmd);
                break;
            case CmdId.USER_ASK_FOR_RAISE_HAND_RESP:
                handleUserAskForRaiseHandResp(cmd);
                break;
            case CmdId.SERVER_NOTICE_USER_ASK_FOR_RAISE_UP:
                handleServerNoticeUserAskForRaiseUp(cmd);
                break;
            case CmdId.ASK_FOR_START_LIVE_RESP:
                handleAskForStartLiveResp(cmd);
                break;
            case CmdId.SERVER_NOTICE_START_LIVE:
                handleServerNoticeStartLive(cmd);
                break;
            case CmdId.APPLY_FOR_START_SCREEN_SHAREING_RESP://申请开始屏幕分享回应
                handleApplayForStartScreenSharingResp(cmd);
                break;
            case CmdId.SERVER_NOTICE_START_SCREEN_SHAREING:
                handleServerNoticeStartScreenSharing(cmd);
                break;
            case CmdId.SERVER_RETURN_APPLY_FOR_START_SCREEN_SHAREING:
                handleServerReturnApplayForSharingResult(cmd);
                break;
            case CmdId.APPLY_FOR_STOP_SCREEN_SHAREING_RESP://申请停止屏幕分享回应
                handleApplayForStopScreenSharingResp(cmd);
                break;
            case CmdId.SERVER_NOTICE_STOP_SCREEN_SHAREING:
                handleServerNoticeStopScrrenSharing(cmd);
                break;
            case CmdId.SERVER_RETURN_STOP_SCREEN_SHAREING:
                handleServerReturnSharingResult(cmd);
                break;
            case CmdId.MASTER_SET_MAIN_SPEAKER_RESP:
                handleSetMainSpeakerResp(cmd);
                break;
            case CmdId.SERVER_NOTICE_NEW_MAIN_SPEAKER:
                handleServerNoticeNewMainSpeaker(cmd);
                break;
            case CmdId.SERVER_NOTICE_MAIN_SPEAKER_INVALID:
                handleServerNoticeMainSpeakerInvalid(cmd);
                break;
            case CmdId.ASK_PUBLISH_OR_UNPUBLISH_STREAMS_RESP:
                handleAskOpertionStreamResp(cmd);
                break;
            case CmdId.SERVER_NOTICE_PUBLISH_OR_UNPUBLISH_STREAMS:
                handleServerNoticeStreamChanged(cmd);
                break;
            case CmdId.MASTER_KICK_USER_RESP:
                handleMasterKickUserResp(cmd);
                break;
            case CmdId.SERVER_NOTICE_BE_KICKED:
                handleServerNoticeBeKicked(cmd);
                break;
            case CmdId.SERVER_NOTICE_UPDATE_STREAMS:
                handleServerNoticeUpdateStream(cmd);
                break;
            case CmdId.SERVER_NOTICE_MASTER_OPERATE_USER_LOUDSPEAKER:
                handleServerNoticeMasterOperateUserLoudspeaker(cmd);
                break;
            case CmdId.SERVER_NOTICE_USER_CHANGE_LOUDSPEAKER_STATE:
                handleServerNoticeUserChangeLoudspeakerState(cmd);
                break;
            case CmdId.SERVER_NOTICE_MASTER_OPERATE_USER_STREAM:
                handleServerNoticeMasterOperateUserStream(cmd);
                break;
            default:
                handleInvalidCmd(cmd);
                break;
        }
    }

    /**
     * Status 0 only means the request was accepted; the grant comes later in
     * handleServerReturnApplayForSharingResult. A non-zero status refuses at once with
     * REFUSE_CONNECT_REQUEST_FAILED.
     */
    private void handleApplayForStartScreenSharingResp(Cmd cmd) {
        CustomLog.i(TAG, "处理申请开始屏幕分享回应 status: " + cmd.getStatus());
        if (cmd.getStatus() != 0) {
            CustomLog.e(TAG, "申请开始屏幕分享请求发送失败");
            mScreenShareControl.responseApplyForStart(ScreenShareControl.REFUSE_CONNECT_REQUEST_FAILED);
            return;
        }
        CustomLog.i(TAG, "申请开始屏幕分享请求发送成功，等待服务器下发通知");
    }

    /**
     * Only resets the pending code; the status is logged but not otherwise used.
     */
    private void handleApplayForStopScreenSharingResp(Cmd cmd) {
        CustomLog.i(TAG, "处理申请停止屏幕分享回应 status: " + cmd.getStatus());
        mMeetingControlOperation = 0;
    }

    /**
     * A status of 0 or above grants the share. The share side is told REQUEST_CONNECT_SUCCESS
     * before the meeting, speaker and sharing checks, so it proceeds even when those checks return
     * early and the record stays unchanged.
     */
    private void handleServerReturnApplayForSharingResult(Cmd cmd) {
        CustomLog.i(TAG, "处理申请开始屏幕分享结果  status: " + cmd.getStatus());

        if (cmd.getStatus() >= 0) {
            CustomLog.i(TAG, "申请开始屏幕分享成功");
            mScreenShareControl.responseApplyForStart(ScreenShareControl.REQUEST_CONNECT_SUCCESS);

            int meetingId = cmd.getMeetingId();
            String userId = cmd.getAccountId();
            String userName = cmd.getUserName();
            CustomLog.i(TAG, "处理申请开始屏幕分享结果 meetingId: " + meetingId + " | userId: " + userId +
                    " |userName: " + userName);

            if (meetingId != mMeetingInfo.meetingId) {
                CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: " + mMeetingInfo.meetingId);
                return;
            }

            SpeakerInfo speakerInfo = getSpeakerInfoById(userId);
            if (null == speakerInfo) {
                CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + userId);
                return;
            }
            if (speakerInfo.getScreenShareStatus() == SpeakerInfo.SCREEN_SHARING) {
                CustomLog.e(TAG, "error! 当前已经在屏幕分享! screen: " + speakerInfo.getScreenShareStatus());
                return;
            }

            // Marked here already; startShareing sets SCREEN_SHARING again when the share side
            // actually starts.
            speakerInfo.setScreenShareInfo(SpeakerInfo.SCREEN_SHARING);
        } else {
            CustomLog.i(TAG, "申请开始屏幕分享失败");
            mScreenShareControl.responseApplyForStart(ScreenShareControl.REFUSE_CONNECT_REQUEST_FAILED);
        }
    }

    /**
     * 处理服务器给通知屏幕分享用户产生.
     * 
     * @param cmd
     */
    private void handleServerNoticeStartScreenSharing(Cmd cmd) {
        // Handles another user's share start. Listeners hear SERVER_NOTICE_START_SCREEN_SHAREING
        // only when the meeting id matches, the user is a speaker, and the status actually changes
        // to SCREEN_SHARING.
        int meetingId = cmd.getMeetingId();
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "处理服务器下发的新屏幕分享用户产生 meetingId: " + meetingId + " | userId: "
                + userId + " |userName: " + userName);

        // 会议室id不一致，给出提醒
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "
                    + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speaker = getSpeakerInfoById(userId);
        // 当前用户不在speakerlist中
        if (speaker == null) {
            CustomLog.e(TAG, "error! 服务器通知的屏幕分享用户没有发言 userId: " + userId);
            return;
        }

        // 用户正在屏幕分享处理中，不处理
        if (speaker.getScreenShareStatus() == SpeakerInfo.SCREEN_SHARING) {
            CustomLog.e(TAG, "error! 当前用户已经在屏幕分享: " + speaker.getAccountId()
                    + " | screen " + speaker.getScreenShareStatus());
            return;
        }

        speaker.setScreenShareInfo(SpeakerInfo.SCREEN_SHARING);
        CustomLog.i(TAG, "通知UI端新屏幕分享产生。  " + "meetingId: " + meetingId + " | userId: "
                + userId + " |userName: " + userName);
        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_START_SCREEN_SHAREING,
                cmd);
    }

    /**
     * 处理服务器通知屏幕分享用户断开.
     * 
     * @param cmd
     */
    private void handleServerReturnSharingResult(Cmd cmd) {

        // Handles the server ending the local user's own share. After the checks, the status goes
        // back to SCREEN_NORMAL and the share side is forced to stop with STOP_SHARING_BE_GRABED.
        // The doc-video stream is then unpublished and listeners get STOP_SHARE_DOC.
        int meetingId = cmd.getMeetingId();
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "服务器通知屏幕分享用户断开 " + " meetingId: " + meetingId + " | userId: "
                + userId + " |userName: " + userName);

        // 会议室id不一致，给出提醒
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "
                    + mMeetingInfo.meetingId);
            return;
        }

        // Only the local account is accepted; a notice naming anyone else is logged and ignored.
        if (!userId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "STP error! 服务器通知屏幕分享用户断开 应该只发给自己");
            return;
        }

        SpeakerInfo speaker = getSpeakerInfoById(userId);
        // 当前用户不在speakerlist中
        if (speaker == null) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + userId);
            return;
        }

        // 用户正在未处于屏幕分享状态
        if (speaker.getScreenShareStatus() == SpeakerInfo.SCREEN_NORMAL) {
            CustomLog.e(TAG, "error! 当前没有进行屏幕分享! screen: " + speaker.getScreenShareStatus());
            return;
        }

        speaker.setScreenShareInfo(SpeakerInfo.SCREEN_NORMAL);
        mScreenShareControl.forceStopSharing(ScreenShareControl.STOP_SHARING_BE_GRABED,
                "未发言");
        // The stream id is looked up by RESOURCE_TYPE_DOC_VIDEO; the record itself stays in the
        // speaker's map.
        mSMSDKControl.unPublish(speaker.getStreamIdByResource(StreamInfo.RESOURCE_TYPE_DOC_VIDEO));
        handleNotifyListenerListOnNotify(
                NotifyType.STOP_SHARE_DOC, null);
    }

    /**
     * 处理服务器下发屏幕分享用户失效.
     * 
     * @param cmd
     */
    private void handleServerNoticeStopScrrenSharing(Cmd cmd) {
        // Mirror of the start notice for other users. Listeners hear
        // SERVER_NOTICE_STOP_SCREEN_SHAREING only when the status actually changes from
        // SCREEN_SHARING to SCREEN_NORMAL.
        int meetingId = cmd.getMeetingId();
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "处理服务器下发屏幕分享用户失效 meetingId: " + meetingId + " | userId: "
                + userId + " |userName: " + userName);

        // 会议室id不一致，给出提醒
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "
                    + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speaker = getSpeakerInfoById(userId);
        // 当前用户不在speakerlist中
        if (speaker == null) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + userId);
            return;
        }

        // 用户正在未处于屏幕分享状态
        if (speaker.getScreenShareStatus() != SpeakerInfo.SCREEN_SHARING) {
            CustomLog.e(TAG, "error! 当前该用户没有进行屏幕分享: " + speaker.getAccountId()
                    + " | screen " + speaker.getScreenShareStatus());
            return;
        }

        speaker.setScreenShareInfo(SpeakerInfo.SCREEN_NORMAL);
        handleNotifyListenerListOnNotify(
                NotifyType.SERVER_NOTICE_STOP_SCREEN_SHAREING, cmd);
    }

    /**
     * 处理主持人返回的设置主讲人回应.
     * 
     * @param cmd
     */
    private void handleSetMainSpeakerResp(Cmd cmd) {
        CustomLog.i(TAG, "处理收到主持人设置主讲人回应命令 status: " + cmd.getStatus());
        // The code is reset before the callback, so a listener may start a new request from inside
        // onOperationSuc or onOperationFail.
        mMeetingControlOperation = 0;

        // 设置成功。返回给UI
        if (cmd.getStatus() == 0) {
            callbackMasterSetMainSpeakerOperation(true, cmd);
        } else {
            // 设置失败。返回给UI
            callbackMasterSetMainSpeakerOperation(false, cmd);
        }
    }

    /**
     * 处理服务器下发通知为新的主讲人.
     * 
     * @param cmd
     */
    private void handleServerNoticeNewMainSpeaker(Cmd cmd) {
        // Marks the named speaker as SPEAKER_TYPE_MAIN. Other speakers keep their type; only
        // SERVER_NOTICE_MAIN_SPEAKER_INVALID sets a speaker back to normal.
        int meetingId = cmd.getMeetingId();
        String speakerId = cmd.getAccountId();
        String speakerName = cmd.getUserName();
        CustomLog.i(TAG, "处理收到服务器下发的新主讲人产生 meetingId: " + meetingId + " | speakerId: "
                + speakerId + " |speakerName: " + speakerName);

        // 会议室id不一致，给出提醒
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "
                    + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speaker = getSpeakerInfoById(speakerId);
        // 当前用户不在speakerlist中
        if (speaker == null) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + speakerId);
            return;
        }

        speaker.setSpeakerType(SpeakerInfo.SPEAKER_TYPE_MAIN);

        handleNotifyListenerListOnNotify(
                NotifyType.SERVER_NOTICE_NEW_MAIN_SPEAKER, cmd);
    }

    /**
     * 处理服务器下发主讲人失效.
     * 
     * @param cmd
     */
    private void handleServerNoticeMainSpeakerInvalid(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String speakerId = cmd.getAccountId();
        String speakerName = cmd.getUserName();
        CustomLog.i(TAG, "处理收到服务器下发的新主讲人产生 meetingId: " + meetingId + " | speakerId: "
                + speakerId + " |speakerName: " + speakerName);

        // 会议室id不一致，给出提醒
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "
                    + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speaker = getSpeakerInfoById(speakerId);
        // 当前用户不在speakerlist中
        if (speaker == null) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + speakerId);
            return;
        }

        // Reverts the named speaker to SPEAKER_TYPE_NORMAL. The notice is ignored for another
        // meeting, or for a user without a speaker record.
        speaker.setSpeakerType(SpeakerInfo.SPEAKER_TYPE_NORMAL);
        handleNotifyListenerListOnNotify(
                NotifyType.SERVER_NOTICE_MAIN_SPEAKER_INVALID, cmd);
    }

    /**
     * 处理我发布、取消发布流服务器回应指令。
     * 
     * @param cmd
     */
    private void handleAskOpertionStreamResp(Cmd cmd) {
        // One reply id serves every publish or unpublish request, so the pending operation code
        // decides which handler reads it. Example: status 0 with ASK_FOR_OPEN_MIC pending calls
        // handleAskForOpenMicResp(true, cmd). With no matching code, only the reset below happens.
        int status = cmd.getStatus();
        CustomLog.i(TAG, "处理发布、取消发布流回应命令。 status: " + cmd.getStatus());
        boolean flag = status == 0 ? true : false;

        if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_MIC) {
            handleAskForOpenMicResp(flag, cmd);
        } else if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_MIC) {
            handleAskForCloseMicResp(flag, cmd);
        } else if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_CAMERA) {
            handleAskForOpenCameraResp(flag, cmd);
        } else if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_CAMERA) {
            handleAskForCloseCameraResp(flag, cmd);
        } else if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.PUBLISH_OR_UNPUBLISH_STREAMS) {
            handlePublishOrUnpublishResp(flag, cmd);
        } else if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_LOUDSPEAKER) {
            handleAskForOpenLoudSpeakerResp(flag, cmd);
        } else if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_LOUDSPEAKER) {
            handleAskForCloseLoudSpeakerResp(flag, cmd);
        }
        // The reset comes after the handler, so a listener that starts another request from inside
        // its callback still sees the old code and gets -3.
        mMeetingControlOperation = 0;

    }

    /**
     * 处理服务器下发其他参会发言者变化.
     * 开启摄像头，打开麦克风，发布流，关闭摄像头，关闭麦克风，取消发布流。
     * 
     * @param cmd
     */
    private void handleServerNoticeStreamChanged(Cmd cmd) {
        // Another speaker published or unpublished a stream, and the account must be a speaker in
        // this meeting. Operator 1 subscribes and records the stream, operator 2 unsubscribes and
        // forgets it, and any other operator value is ignored without notifying.
        int meetingId = cmd.getMeetingId();
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "处理收到服务器下发言者发布、取消发布流 " + " meetingId: " + meetingId
                + " | userId: " + userId + " |userName: " + userName);

        // 会议室id不一致，给出提醒
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "
                    + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speaker = getSpeakerInfoById(userId);
        // 当前用户不在speakerlist中
        if (speaker == null) {
            CustomLog.e(TAG, "error! 不存在该发言者 userId: " + userId);
            return;
        }

        // 解析ResourceId 决议他是视频还是音频流
        int streamOperatorType = cmd.getStreamOperatorType();
        int resourceId = cmd.getResourceId();
        int mediaType = cmd.getMediaType();
        // The sync id comes from the command's extraInfo, not from the speaker record, so the
        // subscription uses what the publisher announced.
        int syncid = Cmd.getSyncId(cmd.getExtraInfo());

        // 1 发布，2，取消发布
        if (streamOperatorType == 1) {

            CustomLog.i(TAG, "解析 operatorType 为发布流  resourceId: " + resourceId + " |mediaType："
                    + mediaType + "syncId:" + syncid);
            // The id returned by subscribe is stored in a new StreamInfo keyed by resourceId.
            // Later pause, resume, render and unsubscribe calls find it there by resource or media
            // type.
            int streamId = mSMSDKControl.subscribe(userId, mediaType, resourceId, syncid);
            speaker.addStreamInfo(resourceId, new StreamInfo(streamId, resourceId, syncid,
                    mediaType));

            // 1 视频流, 2音频流, 3辅流-视频
            if (mediaType == MediaType.TYPE_VIDEO) {
                CustomLog.d(TAG, "视频流发布");
                speaker.setCamStatus(SpeakerInfo.CAM_STATUS_OPEN);
                speaker.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                // If the local user had closed this speaker's video, the fresh subscription is
                // paused at once, so the closed state set through closeRemoteVideo still holds for
                // the new stream.
                if (speaker.getVideoStatus() == SpeakerInfo.VIDEO_OFF) {
                    CustomLog.d(TAG, "ButelOpenSDK::handleServerNoticeStreamChanged()，"
                            + "视频画面关闭状态，暂停订阅");
                    pauseSubscribe(userId,
                            1);
                }
            } else if (mediaType == MediaType.TYPE_AUDIO) {
                CustomLog.d(TAG, "ButelOpenSDK::handleServerNoticeStreamChanged() "
                        + "发布音频流，将麦克风置为打开状态");
                speaker.setMICStatus(SpeakerInfo.MIC_STATUS_ON);

            } else if (mediaType == MediaType.TYPE_DOC_VIDEO) {
                // A doc-video publish only updates the stored parameters; screen-share status is
                // handled by the separate screen-share notices.
                speaker.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));

            }

            // Listeners get the Cmd, with the server's media type, for every publish, including
            // types none of the branches above handle.
            handleNotifyListenerListOnNotify(
                    NotifyType.SERVER_NOTICE_STREAM_PUBLISH, cmd);

        } else if (streamOperatorType == 2) {
            // 根据资源类型获取 MediaType
            mediaType = speaker.getMediaTypeFormResourceId(resourceId);
            // For an unpublish, the media type is taken from the cached stream record, converted
            // back to the server form and written into the Cmd. Listeners of
            // SERVER_NOTICE_STREAM_UNPUBLISH therefore see the type the local record held.
            cmd.setMediaType(SpeakerInfo.ParseSmMediaTypeToStp(mediaType));

            CustomLog.i(TAG, "解析 operatorType 为取消发布流  resourceId: " + resourceId + " |mediaType："
                    + mediaType + "syncId:" + syncid);

            // The stream id is read from the record before removeStreamInfo drops it, so these two
            // calls must stay in this order.
            mSMSDKControl.unSucscribe(speaker.getStreamIdByResource(resourceId));
            speaker.removeStreamInfo(resourceId);

            // 1 视频流, 2音频流
            if (mediaType == MediaType.TYPE_VIDEO) {
                CustomLog.d(TAG,
                        "ButelOpenSDK::handleServerNoticeStreamChanged() "
                                + "取消发布视频流，将摄像头置为关闭状态");
                speaker.setCamStatus(SpeakerInfo.CAM_STATUS_CLOSE);
            } else if (mediaType == MediaType.TYPE_AUDIO) {
                CustomLog.d(TAG, "ButelOpenSDK::handleServerNoticeStreamChanged() "
                        + "取消发布音频流，将麦克风置为关闭状态");
                speaker.setMICStatus(SpeakerInfo.MIC_STATUS_OFF);
            }

            handleNotifyListenerListOnNotify(
                    NotifyType.SERVER_NOTICE_STREAM_UNPUBLISH, cmd);

        }

    }

    /**
     * 服务器下发，处理发言者更新流消息。判断是视频参数变化还是文档视频参数变化。
     * 
     * @param cmd
     */
    private void handleServerNoticeUpdateStream(Cmd cmd) {
        // Refreshes parameters of a speaker's existing stream. Only video and doc-video parameters
        // are updated, but once the meeting and speaker checks pass, listeners get
        // SPEAKER_VIDEO_PARAM_UPDATE with the account id for any media type.
        int meetingId = cmd.getMeetingId();
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "处理收到服务器流更新 " + " meetingId: " + meetingId + " | userId: "
                + userId + " |userName: " + userName);

        // 会议室id不一致，给出提醒
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "
                    + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speaker = getSpeakerInfoById(userId);
        // 当前用户不在speakerlist中
        if (speaker == null) {
            CustomLog.e(TAG, "error! 不存在该发言者 userId: " + userId);
            return;
        }

        // 目前只对视频流 更新。音频流暂时不需要更新。
        int mediaType = cmd.getMediaType();
        // 更新视频参数
        if (mediaType == MediaType.TYPE_VIDEO) {
            CustomLog.d(TAG, "更新视频流");
            speaker.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
        } else if (mediaType == MediaType.TYPE_DOC_VIDEO) {
            CustomLog.d(TAG, "更新文档视频流");
            speaker.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
        }

        // 通知界面刷新
        handleNotifyListenerListOnNotify(
                NotifyType.SPEAKER_VIDEO_PARAM_UPDATE, userId);

    }

    /**
     * 暂停订阅某个发言者的流
     * 
     * @param accountId 被订阅用户的账号ID，该用户的ID为注册ID或游客ID
     * @param mediaType 流类型
     * @return 暂停订阅结果，参数或状态错误时返回负值
     */
    public int pauseSubscribe(String accountId, int mediaType) {
        CustomLog.i(TAG, "ButelOpenSDK::pauseSubscribe() accountId: " +
                accountId + " | StreamType: " + mediaType);

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // Only remote speakers can be paused. An empty or own account id returns -1, an unknown
        // speaker -2, and a speaker without a stream of this media type -3. mediaType follows the
        // stream types used by the callers here: 1 for video, 3 for doc video.
        if (!TextUtils.isEmpty(accountId) && !accountId.equals(mMeetingInfo.accountId)) {
            SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
            if (speaker == null) {
                CustomLog.e(TAG, "该视讯号没有发言，无法暂停订阅");
                return -2;
            }
            int streamId = speaker.getSreamIdByMediaType(mediaType);
            if (streamId == -1) {
                CustomLog.e(TAG, "该视讯号没有对应的流信息发布");
                return -3;
            }
            // The media engine's result is returned as is; closeRemoteVideo treats 0 as success.
            // The stream stays subscribed and its record is unchanged.
            int ret = mSMSDKControl.pauseSubscribe(streamId);
            CustomLog.d(TAG, "ButelOpenSDK::pauseSubscribe() " + "result: " + ret);
            return ret;
        } else {
            CustomLog.e(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }
    }

    /**
     * Counterpart of pauseSubscribe, with the same -1, -2 and -3 checks plus a -4 refusal when the
     * stored state says the stream should stay closed.
     */
    public int resumeSubscribe(String accountid, int StreamType) {
        CustomLog.i(TAG, "ButelOpenSDK::resumeSubscribe() accountId: " + accountid + " | StreamType: " + StreamType);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (TextUtils.isEmpty(accountid) || accountid.equals(mMeetingInfo.accountId)) {
            //accountId 既不能为空，也不能是自己
            CustomLog.w(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountid);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountid);
        if (speaker == null) {
            CustomLog.w(TAG, "该视讯号没有发言，无法暂停订阅");
            return -2;
        }
        // For video, resuming is blocked when the publisher's camera is closed or the local user
        // closed the view. openRemoteVideo switches the view status first so that this check
        // passes.
        if (StreamType == 1) {
            if (speaker.getCamStatus() == SpeakerInfo.CAM_STATUS_CLOSE) {
                CustomLog.d(TAG, "恢复订阅视频流，但对方摄像头是关闭状态，不予订阅");
                return -4;
            }
            if (speaker.getVideoStatus() == SpeakerInfo.VIDEO_OFF) {
                CustomLog.d(TAG, "恢复订阅视频流，但视频画面是关闭状态，不予订阅");
                return -4;
            }
        }
        // For doc video, only the local view status is checked; openRemoteDocVideo sets it to
        // DOC_VIDEO_OPEN before calling.
        if (StreamType == 3) {
            if (speaker.getDocVideoStatus() == SpeakerInfo.DOC_VIDEO_OFF) {
                CustomLog.d(TAG, "恢复订阅文档画面流，但文档画面是关闭状态，不予订阅");
                return -4;
            }
        }

        int streamId = speaker.getSreamIdByMediaType(StreamType);
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return -3;
        }
        int result = mSMSDKControl.continueSubscribe(streamId);
        CustomLog.d(TAG, "ButelOpenSDK::resumeSubscribe() result: " + result);
        return result;
    }

    /**
     * Renders the local account's own published stream of this media type into surfaceView. The
     * stream must already be in the record, put there by handleAskForOpenCameraResp,
     * publishStremsInfo or startShareing.
     */
    public int startLocalVideo(int mediaType, SurfaceView surfaceView) {

        CustomLog.i(TAG, "ButelOpenSDK::startLocalVideo() 开始本地渲染 mediaType: " + mediaType);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
        if (speaker == null) {
            CustomLog.w(TAG, "error! 当前没有发言");
            return -2;
        }

        int streamId = speaker.getSreamIdByMediaType(mediaType);
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return -3;
        }
        mSMSDKControl.startRenderLocalVedio(streamId, mediaType, surfaceView);
        return 0;
    }

    /**
     * 取消发布指定媒体类型的本地流并停止其本地渲染
     * @param mediaType
     * @return 停止本地渲染的结果，未找到流时为0；未初始化为-5，当前没有发言为-2
     */
    public int stopLocalVideo(int mediaType) {
        CustomLog.i(TAG, "ButelOpenSDK::stopLocalVideo() 停止本地渲染 mediaType: " + mediaType);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
        if (speaker == null) {
            CustomLog.w(TAG, "error! 当前没有发言");
            return -2;
        }
        CustomLog.d(TAG, "speaker = " + speaker.toString());
        int streamId = speaker.getSreamIdByMediaType(mediaType);
        CustomLog.d(TAG, "stopLocalVideo streamType=" + mediaType + "streamId=" + streamId);
        // Stays 0 when no stream of this type is recorded; stopping an unpublished type then still
        // reports success, and the record cleanup below still runs.
        int ret = 0;
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
        } else {
            // The unpublish result is only logged; the value returned to the caller is the
            // render-stop result.
            int result = mSMSDKControl.unPublish(streamId);
            if (result == 0) {
                CustomLog.i(TAG, "ButelOpenSDK 取消发布流成功. streamId: " + streamId);
            } else {
                CustomLog.w(TAG, "ButelOpenSDK 取消发布流失败. streamId: " + streamId + " | result: " + result);
            }
            ret = mSMSDKControl.stopRenderLocalVedio(streamId, mediaType);
        }

        // Stopping video drops the audio resource record together with the video one.
        if (mediaType == MediaType.TYPE_VIDEO) {
            speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_VIDEO);
            speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_AUDIO);
            CustomLog.i(TAG, "stopLocalVideo 移除视频流，删除accountId信息");
        } else if (mediaType == MediaType.TYPE_DOC_VIDEO) {
            //本地的共享流，需要重置屏幕共享状态
            speaker.setScreenShareInfo(SpeakerInfo.SCREEN_NORMAL);
            // The share stream id is reset to -1 in ScreenShareControl, matching the removed
            // doc-video record.
            mScreenShareControl.setStreamId(-1);
            speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_DOC_VIDEO);
            speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_DOC_AUDIO);
            CustomLog.i(TAG, "stopLocalVideo 移除文档流");
        }
        // The record goes only when its stream map is empty and getSpeakStatus() is false, which
        // handleStopSpeak sets. Example: after STOP_SPEAK, stopLocalVideo(TYPE_VIDEO) on a map
        // holding only video and audio empties it and removes the record, and isSpeaking() turns
        // false.
        if (speaker.getmStreamsInfo().size() <= 0) {
            CustomLog.i(TAG, "stopLocalVideo 已无视频流信息,删除发言者信息");
            if (!mMeetingInfo.getSpeakStatus()) {
                mMeetingInfo.removeSpeaker(mMeetingInfo.accountId);
            }
        }
        CustomLog.i(TAG, "mMeetingInfo..." + mMeetingInfo.getSpeakers().size());
        return ret;
    }

    public int startRemoteVideo(String accountid, int StreamType, SurfaceView surfaceView) {

        CustomLog.i(TAG, "ButelOpenSDK::startRemoteVideo() accountId: " + accountid + " | StreamType: " + StreamType+"surfaceView: " + surfaceView.toString());
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // Only remote accounts can be rendered; an empty or own id returns -1.
        if (TextUtils.isEmpty(accountid) || accountid.equals(mMeetingInfo.accountId)) {
            //accountId 既不能为空，也不能是自己
            CustomLog.w(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountid);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountid);
        if (speaker == null) {
            CustomLog.w(TAG, "该视讯号没有发言，无法开始渲染");
            return -2;
        }

        // Only video (1) and doc video (3) can be rendered; other types return -4 before the
        // stream lookup.
        if (StreamType != 1 &&
                StreamType != 3) {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持开启远端渲染");
            return -4;
        }

        int streamId = speaker.getSreamIdByMediaType(StreamType);
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return -3;
        }

        //文档流：开启定时器，定时刷新文档画面参数
        if (StreamType == 3){
            //首次设置文档清晰度
            if (getRenderVideoInfo(accountid,StreamType) !=null){
                // The first refresh happens here, so the doc parameters are current before
                // rendering starts. getRenderVideoInfo is called twice and the second result is
                // stored.
                speaker.setDocVideoParam(getRenderVideoInfo(accountid,StreamType));
            }

            // One timer serves the whole object, so starting a second doc render replaces the
            // first one's refresh task.
            setRenderVideoTimeTask(accountid,StreamType,speaker);

        }


        // The media engine's render result is returned. The refresh timer is already running even
        // when this call fails.
        return mSMSDKControl.startRenderRemoteVedio(streamId, StreamType, surfaceView);
    }

    //修改文档流清晰度的定时器
    private void setRenderVideoTimeTask(final String accountId, final int streamType, final SpeakerInfo speakerInfo) {
        // Each call cancels the Timer these fields hold, then builds a new Timer and task and
        // stores them here. stopRemoteVideo cancels whichever pair these fields hold, whatever
        // stream type it stops.
        if (renderVideoTimer != null) {
            renderVideoTimer.cancel();
        }
        renderVideoTimer = new Timer();
        renderVideoTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, not the thread that created this
                // object, so listeners receive SPEAKER_VIDEO_PARAM_UPDATE from that background
                // thread.
                int getResult = -1;
                if (getRenderVideoInfo(accountId,streamType)!=null) {
                    getResult = speakerInfo.setDocVideoParam(getRenderVideoInfo(accountId, streamType));

                }
                // Listeners are told only when setDocVideoParam returns 1. Other results, and the
                // -1 kept when no render info is available, send nothing.
                if (getResult == 1){
                    handleNotifyListenerListOnNotify(NotifyType.SPEAKER_VIDEO_PARAM_UPDATE,accountId);
                }

            }
        };
        //每2秒刷新一次文档画面参数
        renderVideoTimer.schedule(renderVideoTimerTask, 0L, 2000L);

    }

    public int stopRemoteVideo(String accountid, int streamType) {
        CustomLog.i(TAG, "ButelOpenSDK::stopRemoteVideo() accountId: " + accountid + " | StreamType: " + streamType);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "ButelOpenSDK::stopRemoteVideo() error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if (TextUtils.isEmpty(accountid) || accountid.equals(mMeetingInfo.accountId)) {
            //accountId 既不能为空，也不能是自己
            CustomLog.e(TAG, "ButelOpenSDK::stopRemoteVideo()参数错误 accoutId不能为空，且不是自己: " + accountid);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountid);
        if (speaker == null) {
            CustomLog.e(TAG, "ButelOpenSDK::stopRemoteVideo()该视讯号没有发言，无法停止渲染");
            return -2;
        }

        // A missing stream is only logged. The cleanup below still runs, and the method returns 0
        // once the account checks have passed.
        int streamId = speaker.getSreamIdByMediaType(streamType);
        if (streamId == -1) {
            CustomLog.w(TAG, "ButelOpenSDK::stopRemoteVideo()该视讯号没有对应的流信息发布");
        }
        // Rendering is stopped only for video or doc video with a known stream id.
        if ((streamType == MediaType.TYPE_VIDEO || streamType == MediaType.TYPE_DOC_VIDEO) && streamId != -1) {
            mSMSDKControl.stopRenderRemoteVideo(streamId);
        }


        // Stopping video unsubscribes every cached stream of this speaker through
        // clearSpeakerSubscribeStrems, audio and doc video included. The speaker record is removed
        // once no stream remains.
        if (streamType == MediaType.TYPE_VIDEO) {
            clearSpeakerSubscribeStrems(speaker);
            CustomLog.i(TAG, "stopRemoteVideo 移除视频流");
            if (speaker.getmStreamsInfo().size() <= 0) {
                CustomLog.i(TAG, "stopRemoteVideo 已无视频流信息,删除发言者信息");
                mMeetingInfo.removeSpeaker(accountid);
            }
        } else if (streamType == MediaType.TYPE_DOC_VIDEO) {
            // Doc video drops only the doc-video and doc-audio records, after unsubscribing the
            // doc-video stream.
            mSMSDKControl.unSucscribe(speaker.getSreamIdByMediaType(MediaType.TYPE_DOC_VIDEO));
            speaker.removeStreamInfoByMediaType(streamType);
            speaker.removeStreamInfoByMediaType(MediaType.TYPE_DOC_AUDIO);
            CustomLog.i(TAG, "stopRemoteVideo 移除文档流");
        }

        //停止文档画面参数刷新定时器
        if (renderVideoTimer !=null){
            renderVideoTimer.cancel();
            renderVideoTimer = null;
        }
        if (renderVideoTimerTask != null){
            renderVideoTimerTask.cancel();
            renderVideoTimerTask = null;
        }

        CustomLog.i(TAG, "ButelOpenSDK::stopRemoteVideo() speaker size: " + mMeetingInfo.getSpeakers().size());
        return 0;
    }

    /**
     * Mirrors askForOpenCamera for audio. It checks init, speaker, mic state and the pending code,
     * asks the server to publish the audio resource, and leaves the actual publish to
     * handleAskForOpenMicResp.
     */
    public int openMicrophone(ButelOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "ButelOpenSDK::openMicrophone 打开本地麦克风");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if (speaker == null) {
            CustomLog.w(TAG, "ButelOpenSDK::openMicrophone error! 当前未发言，无法打开麦克风");
            return -1;
        }
        if (speaker.getMICStatus() == SpeakerInfo.MIC_STATUS_ON) {
            CustomLog.w(TAG, "ButelOpenSDK::openMicrophone error! 当前已是打开状态。");
            return -2;
        }
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject audeoStreamJson = new JSONObject();
        try {
            audeoStreamJson.put("resourceId", String.valueOf(StreamInfo.RESOURCE_TYPE_AUDIO));
            audeoStreamJson.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_AUDIO));
            // Audio carries no resolution, so width and height are sent as -1 in extraInfo.
            audeoStreamJson.put("extraInfo", Cmd.createExtraInfo(speaker.getSyncId(), -1, -1));
            jsonArray.put(audeoStreamJson);
            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 1, jsonArray);
            if (result != 0) {
                CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
                return -1;
            }
            // The code and listener are stored only after a successful send.
            mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_MIC;
            mAskForOpenMicPhoneListenerList.add(listener);
            return 0;
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
            return -1;
        }
    }

    /**
     * Mirror of openMicrophone with operator 2. The local audio stream is unpublished in
     * handleAskForCloseMicResp once the server agrees.
     */
    public int closeMicrophone(ButelOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "ButelOpenSDK::closeMicrophone 关闭本地麦克风");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if (speaker == null) {
            CustomLog.w(TAG, "ButelOpenSDK::openMicrophone error! 当前未发言，无法关闭麦克风");
            return -1;
        }
        if (speaker.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF) {
            CustomLog.w(TAG, "ButelOpenSDK::openMicrophone error! 当前已是关闭状态。");
            return -2;
        }
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject audeoStreamJson = new JSONObject();
        try {
            audeoStreamJson.put("resourceId", String.valueOf(StreamInfo.RESOURCE_TYPE_AUDIO));
            audeoStreamJson.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_AUDIO));
            audeoStreamJson.put("extraInfo", Cmd.createExtraInfo(speaker.getSyncId(), -1, -1));
            jsonArray.put(audeoStreamJson);
            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 2, jsonArray);
            if (result != 0) {
                CustomLog.w(TAG, "向 STP 取消发布流失败 result: " + result);
                return -1;
            }
            mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_MIC;
            mAskForCloseMicPhoneListenerList.add(listener);
            return 0;
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
            return -1;
        }
    }

    /**
     * 取消订阅其他发言者的音频流，并将扬声器置为关闭状态
     */
    public void personJoinMeetingCloseUserLoudSpeaker(){
        CustomLog.d(TAG,"personJoinMeetingCloseUserLoudSpeaker");
        for(int i=0;i<mMeetingInfo.getSpeakers().size();i++){
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers().get(i);
            String userId = speakerInfo.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);

            // The local account's own streams are skipped; only subscriptions to other speakers
            // are touched.
            if (userId.equals(mMeetingInfo.accountId)) {
                // 针对自己的流信息，不做处理。
                CustomLog.d(TAG, "ButelOpenSDK::unsubscribeStreams() 针对自己的流信息，不做处理。");
                continue;
            }
            // The speaker's sync id is written onto each audio stream record this loop
            // unsubscribes.
            int syncId = speakerInfo.getSyncId();
            ArrayList<Integer> removeStreamIdList = new ArrayList<Integer>();
            Iterator<Map.Entry<Integer, StreamInfo>> iter = speakerInfo.getmStreamsInfo().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, StreamInfo> entry = iter.next();
                int key = entry.getKey();
                int val = 0;
                StreamInfo streamInfo = entry.getValue();
                //目前只支持音频
                val = 2;
                // The media type here is fixed at 2 and only appears in log lines; the real filter
                // is the stream's own media type below.
                int mediaType = val;
                CustomLog.i(TAG, "ButelOpenSDK::unsubscribeStreams() mediaType=" + mediaType + "streamInfo ="  + streamInfo.toString());
                // A speaker with the mic off stays subscribed, but the loudspeaker status is still
                // set to LOUNDSPEAKER_CLOSE once for each of its cached streams.
                if(speakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF){
                    CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                    mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);
                    continue;
                }
                if(speakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_ON) {
                    if(streamInfo.getMediaType() == MediaType.TYPE_AUDIO) {
                        int refCode = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                        streamInfo.setSyncId(syncId);
                        if (refCode == 0) {
                            CustomLog.i(TAG,"ButelOpenSDK 取消订阅流成功。" + " mediaType： " + mediaType + " | streamId: "
                                            + String.valueOf(streamInfo.getStreamId())
                            );
                            CustomLog.d(TAG, "ButelOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                            // Keys are collected and removed after the entry-set walk, so the map
                            // is not changed while it is iterated. Unlike
                            // masterCloseUserLoudSpeaker, this method neither tells the server nor
                            // notifies listeners.
                            removeStreamIdList.add(key);
                            mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);
                        } else {
                            CustomLog.w(TAG, "ButelOpenSDK::unsubscribeStreams() 取消订阅流失败."
                                    + " mediaType: " + mediaType
                                    + " | streamId: " + String.valueOf(streamInfo.getStreamId())
                            );
                        }
                    }
                }
            }
            // As in masterCloseUserLoudSpeaker, the resource id is kept for a later reopen.
            for (Integer streamId : removeStreamIdList) {
                // With more than one removed audio resource, each call overwrites the saved id, so
                // the last key wins.
                speakerInfo.setAudioResourceId(streamId);
                speakerInfo.removeStreamInfo(streamId);
            }
            CustomLog.d(TAG, "ButelOpenSDK::personJoinMeetingCloseUserLoudSpeaker() 清理发言者的订阅信息结束 "
                    + speakerInfo.toString());
        }
    }

    /**
     * 取消订阅其他发言者的音频流，移除对应的流信息，并通知扬声器关闭结果
     */
    public void masterCloseUserLoudSpeaker(){
        CustomLog.d(TAG,"masterCloseUserLoudSpeaker");
        // Keeps the server request and the listener event to at most one per call. Example:
        // speaker A's audio unsubscribe fails, then speaker B's succeeds. Listeners get
        // MASTER_CLOSE_USERLOUDSPEAKER_FAIL from A; B's success neither notifies nor calls
        // notifyUserClosedLoudspeaker, though B's stream is still removed.
        boolean hasCallBack = false;
        for(int i=0;i<mMeetingInfo.getSpeakers().size();i++){
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers().get(i);
            String userId = speakerInfo.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);

            if (userId.equals(mMeetingInfo.accountId)) {
                // 针对自己的流信息，不做处理。
                CustomLog.d(TAG, "ButelOpenSDK::unsubscribeStreams() 针对自己的流信息，不做处理。");
                continue;
            }
            int syncId = speakerInfo.getSyncId();
            ArrayList<Integer> removeStreamIdList = new ArrayList<Integer>();
            Iterator<Map.Entry<Integer, StreamInfo>> iter = speakerInfo.getmStreamsInfo().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, StreamInfo> entry = iter.next();
                int key = entry.getKey();
                int val = 0;
                StreamInfo streamInfo = entry.getValue();
                //目前只支持音频
                val = 2;
                int mediaType = val;
                CustomLog.i(TAG, "ButelOpenSDK::unsubscribeStreams() mediaType=" + mediaType + "streamInfo ="  + streamInfo.toString());
                // This branch runs once per cached stream, so a speaker with the mic off but no
                // cached streams triggers no notification. With no such stream anywhere, listeners
                // hear nothing from this call.
                if(speakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF){
                    CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                    mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);
                    // 只通知一次
                    if (!hasCallBack) {
                        // notifyUserClosedLoudspeaker sends a close-loudspeaker request for the
                        // local account, and listeners are told success right after.
                        notifyUserClosedLoudspeaker();
                        hasCallBack = true;
                        handleNotifyListenerListOnNotify(NotifyType.MASTER_CLOSE_USERLOUDSPEAKER_SUCCESS, null);
                    }
                    continue;
                }
                if(speakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_ON) {
                    if(streamInfo.getMediaType() == MediaType.TYPE_AUDIO) {
                        int refCode = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                        streamInfo.setSyncId(syncId);
                        if (refCode == 0) {
                            CustomLog.i(TAG,"ButelOpenSDK 取消订阅流成功。" + " mediaType： " + mediaType + " | streamId: "
                                    + String.valueOf(streamInfo.getStreamId())
                            );
                            CustomLog.d(TAG, "ButelOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                            removeStreamIdList.add(key);
                            mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);
                            if (!hasCallBack) { // 只通知一次
                                notifyUserClosedLoudspeaker();
                                hasCallBack = true;
                                handleNotifyListenerListOnNotify(NotifyType.MASTER_CLOSE_USERLOUDSPEAKER_SUCCESS, null);
                            }
                        } else {
                            CustomLog.w(TAG, "ButelOpenSDK::unsubscribeStreams() 取消订阅流失败."
                                    + " mediaType: " + mediaType
                                    + " | streamId: " + String.valueOf(streamInfo.getStreamId())
                            );
                            if (!hasCallBack) {
                                handleNotifyListenerListOnNotify(NotifyType.MASTER_CLOSE_USERLOUDSPEAKER_FAIL, null);
                                hasCallBack = true;
                            }
                        }
                    }
                }
            }
            for (Integer streamId : removeStreamIdList) {
                speakerInfo.setAudioResourceId(streamId);
                speakerInfo.removeStreamInfo(streamId);
            }
            CustomLog.d(TAG, "ButelOpenSDK::masterCloseUserLoudSpeaker() 清理发言者的订阅信息结束 "
                    + speakerInfo.toString());
        }
    }

    /**
     * 订阅其他发言者的音频流，并通知扬声器打开结果
     */
    public void masterOpenUserLoudSpeaker(){
        boolean hasCallBack = false;
        CustomLog.d(TAG,"masterOpenUserLoudSpeaker");
        for(int i=0;i<mMeetingInfo.getSpeakers().size();i++){
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers().get(i);
            String userId = speakerInfo.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);

            if (userId.equals(mMeetingInfo.accountId)) {
                // 针对自己的流信息，不做处理。
                CustomLog.d(TAG, "ButelOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
                continue;
            }
            int syncId = speakerInfo.getSyncId();
            Iterator<Map.Entry<Integer, StreamInfo>> iter = speakerInfo.getmStreamsInfo().entrySet().iterator();
            // A fresh record is built for each other speaker instead of reusing the cached map. It
            // uses the resource id saved when the audio was closed, or RESOURCE_TYPE_AUDIO when
            // none was saved.
            StreamInfo streamInfo = new StreamInfo();
            //目前只支持音频
            int mediaType = 2;
            if (speakerInfo.getAudioResourceId() == -1) {
                speakerInfo.setAudioResourceId(StreamInfo.RESOURCE_TYPE_AUDIO);
            }
            streamInfo.setResourcesId(speakerInfo.getAudioResourceId());
            // The saved resource id is cleared once used, so the next close stores a new one.
            speakerInfo.setAudioResourceId(-1);
            streamInfo.setMediaType(mediaType);
            streamInfo.setSyncId(syncId);

            // A speaker with the mic off counts as success without subscribing. The server request
            // and listener event happen at most once per call, shared with the branch below.
            if (speakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF) {
                CustomLog.i(TAG, "麦克风为关闭状态,不订阅音频流");
                mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_OPEN);

                if (!hasCallBack) { // 只通知一次
                    notifyUserOpenedLoudspeaker();
                    hasCallBack = true;
                    handleNotifyListenerListOnNotify(NotifyType.MASTER_OPEN_USERLOUDSPEAKER_SUCCESS, null);
                }
            } else if (speakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_ON) {
                int streamId = mSMSDKControl.subscribe(userId, mediaType, streamInfo.getResourcesId(), syncId);
                // Only a positive id counts as success. Zero or below reports
                // MASTER_OPEN_USERLOUDSPEAKER_FAIL, unless a result was already reported in this
                // call.
                if (streamId > 0) {
                    CustomLog.i(TAG, "ButelOpenSDK 订阅流成功。" + " mediaType： " + mediaType + " | streamId: "
                                    + String.valueOf(streamId)
                                    + " | resourceId:" + String.valueOf(streamInfo.getResourcesId())
                    );
                    CustomLog.d(TAG, "ButelOpenSDK::subscribeStreams() 存在音频流发布，将扬声器置为打开状态");
                    streamInfo.setStreamId(streamId);
                    mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_OPEN);
                    if (!hasCallBack) {
                        notifyUserOpenedLoudspeaker();
                        hasCallBack = true;
                        handleNotifyListenerListOnNotify(NotifyType.MASTER_OPEN_USERLOUDSPEAKER_SUCCESS, null);
                    }
                } else {
                    CustomLog.w(TAG, "ButelOpenSDK::subscribeStreams() 订阅流失败."
                                    + " mediaType: " + mediaType
                                    + " | streamId: " + String.valueOf(streamInfo.getStreamId())
                                    + " | resourceId:" + String.valueOf(streamInfo.getResourcesId())
                    );
                    if (!hasCallBack) {
                        handleNotifyListenerListOnNotify(NotifyType.MASTER_OPEN_USERLOUDSPEAKER_FAIL, null);
                        hasCallBack = true;
                    }
                }
                // 分配了流id时，以资源id为key记录订阅信息
                if (streamInfo.getStreamId() != -1) {
                    speakerInfo.addStreamInfo(streamInfo.getResourcesId(), streamInfo);

                }
                CustomLog.d(TAG, "ButelOpenSDK::addSpeakerSubscribeStrems() 添加发言者的订阅信息结束 "
                        + speakerInfo.toString());

            }
        }
    }

    /**
     * @brief 申请打开本地扬声器
     *
     * @param listener 操作结果监听器
     * @return 错误码<br/>
     *         -1 未知错误<br/>
     *         -2 当前扬声器已是打开状态<br/>
     *         -3 当前正在执行其他操作，请稍后重试<br/>
     *         -5 未进行初始化
     */
    public int askForOpenLoudspeaker(ButelOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "ButelOpenSDK::askForOpenLoudspeaker 申请打开本地扬声器");

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // The check reads the local loudspeaker state kept in MeetingInfo.
        if (mMeetingInfo.getLoudspeakerStatus() == MeetingInfo.LOUNDSPEAKER_OPEN) {
            CustomLog.w(TAG, "ButelOpenSDK::askForOpenLoudspeaker error! 当前已是打开状态。");
            return -2;
        }

        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation=" + mMeetingControlOperation);
            return -3;
        }

        // The reply can arrive as the stream reply or as ASK_FOR_OPERATE_LOUDSPEAKER_RESP. While
        // this code is pending, both route to handleAskForOpenLoudSpeakerResp.
        int ret = mMeetingControl.askForOpenLoudspeaker(mToken);
        if (ret != 0) {
            CustomLog.d(TAG, "ButelOpenSDK::askForOpenLoudspeaker() 申请打开本地扬声器失败");
            return -1;
        }

        mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_LOUDSPEAKER;
        mAskForOpenLoudspeakerListenerList.add(listener);
        // The state is switched as soon as the request is sent, so a repeated call returns -2 at
        // once. A failed reply is only reported through the callback.
        mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_OPEN);

        return 0;
    }

    /**
     * @brief 申请关闭本地扬声器
     *
     * @param listener 操作结果监听器
     * @return 错误码：<br/>
     *         -1 未知错误<br/>
     *         -2 当前扬声器已是关闭状态。<br/>
     *         -3 当前正在执行其他操作，请稍后重试<br/>
     *         -5 未进行初始化
     */
    public int askForCloseLoudspeaker(ButelOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "ButelOpenSDK::askForCloseLoudspeaker 申请关闭本地扬声器");

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if (mMeetingInfo.getLoudspeakerStatus() == MeetingInfo.LOUNDSPEAKER_CLOSE) {
            CustomLog.w(TAG, "ButelOpenSDK::askForCloseLoudspeaker error! 当前已是关闭状态。");
            return -2;
        }

        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation=" + mMeetingControlOperation);
            return -3;
        }

        int ret = mMeetingControl.askForCloseLoudspeaker(mToken);
        if (ret != 0) {
            CustomLog.d(TAG, "ButelOpenSDK::askForCloseLoudspeaker() 申请关闭本地扬声器失败");
            return -1;
        }

        mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_LOUDSPEAKER;
        mAskForCloseLoudspeakerListenerList.add(listener);
        // Same pattern as askForOpenLoudspeaker: the state becomes LOUNDSPEAKER_CLOSE at send
        // time, before the reply.
        mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);

        return 0;
    }

    /**
     * 通知其他终端本地扬声器已打开。
     */
    public void notifyUserOpenedLoudspeaker() {
        CustomLog.d(TAG, "ButelOpenSDK::notifyUserOpenedLoudspeaker "
                + "通过请求打开扬声器来改变自己在其他终端显示的扬声器状态");

        // Reuses the open-loudspeaker command without a pending code or listener. Its reply
        // reaches handleUserAskForOperateLoudspeakerResp, which acts only when an open or close
        // loudspeaker request is pending.
        mMeetingControl.askForOpenLoudspeaker(mToken);
    }

    /**
     * 通知其他终端本地扬声器已关闭。
     */
    public void notifyUserClosedLoudspeaker() {
        CustomLog.d(TAG, "ButelOpenSDK::notifyUserClosedLoudspeaker "
                + "通过请求关闭扬声器来改变自己在其他终端显示的扬声器状态");

        // Counterpart of notifyUserOpenedLoudspeaker, sending the close-loudspeaker command
        // without a pending code or listener.
        mMeetingControl.askForCloseLoudspeaker(mToken);
    }

    /**
     * @param isAutoSpeak 是否自动上麦
     */
    public int setAutoSpeak(boolean isAutoSpeak) {
        // May be called before init; the MeetingInfo created here is reused by init. The flag is
        // sent with every join, rejoin and -982 retry.
        if (mMeetingInfo == null) {
            mMeetingInfo = new MeetingInfo();
        }

        mMeetingInfo.isAutoSpeak = isAutoSpeak;
        return 0;
    }

    /**
     * @brief 音视频视频设置采集模式
     *
     * @param videoCaptureRate  视频采集模式
     * @return int 错误码。
     *         -5 未进行初始化
     *         0 设置成功
     */
    @Deprecated
    public int setVideoCaptureRate(int videoCaptureRate) {
        CustomLog.d(TAG, "ButelOpenSDK::setVideoCaptureRate 设置视频采集模式: " + videoCaptureRate);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        return 0;
    }

    /**
     * @brief 设置视频采集参数.
     * @param resourcesId  资源id
     * @param videoParam  视频采集参数
     * @return int 错误码。
     *         -5 未进行初始化
     *         其他 设置结果
     * @see VideoParameter
     */
    public int setVideoParam(int resourcesId, VideoParameter videoParam) {
        // Passes straight to the media engine and returns its result; no stream record or server
        // message is updated here.
        CustomLog.d(TAG, "ButelOpenSDK::setVideoParam 设置视频采集模式.resourceId: "+resourcesId);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        return mSMSDKControl.setVideoParam(resourcesId,videoParam);
    }

    /**
     * @brief 设置媒体自适应参数配置。
     * @param param  配置参数json字符串
     * @return int 错误码。
     *         -5 未进行初始化
     *         其他 设置结果
     */
    public int setMediaAdaptiveParam(String param) {
        CustomLog.d(TAG, "ButelOpenSDK::setMediaAdaptiveParam 设置媒体自适应配置.param: "+param);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        return mSMSDKControl.setMediaAdaptiveParam(param);
    }

    /**
     * @brief 设置relay白名单。
     * @param param  配置参数字符串

     * @return 错误码。
     *         -5 未进行初始化
     *         0 设置成功
     */
    public int setRelayWhiteList(String param) {
        CustomLog.d(TAG, "ButelOpenSDK::setRelayWhiteList() 设置relay白名单. "+param);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // Stored only. It takes effect as a join argument on the next joinMeeting, reJoinMeeting
        // or -982 retry; a meeting already joined is not told.
        mRelayIdWhiteList = param;
        return 0;
    }

    /**
     * @brief 获取视频流进行渲染时候的window信息。
     *
     * @param accountId  对应的视频用户的id
     * @param streamType  流类型，仅支持 1 视频流 和 3 文档视频流
     * @return videoInfo，渲染视频的window信息
     * @see VideoParameter
     */
    public VideoParameter getRenderVideoInfo(String accountId, int streamType){
        CustomLog.e(TAG, "ButelOpenSDK::getRenderVideoInfo() ");
        CustomLog.i(TAG, "ButelOpenSDK::getRenderVideoInfo() "+"accountId: "+accountId+" | StreamType: " + streamType);

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return null;
        }

        if(TextUtils.isEmpty(accountId)){
            CustomLog.w(TAG,"参数错误 accoutId不能为空: "+accountId);
            return null;
        }

        if((streamType != MediaType.TYPE_VIDEO)&&(streamType != MediaType.TYPE_DOC_VIDEO)){
            CustomLog.w(TAG,"Warning! mediaType不是视频或者文档视频，不支持获取窗口渲染参数");
            return null;
        }

        // Each failed check returns null, and the doc-video refresh task treats null as no update.
        SpeakerInfo speakerInfo = mMeetingInfo.getSpeakerByAccountId(accountId);
        if(speakerInfo == null){
            return null;
        }
        int streamId = speakerInfo.getSreamIdByMediaType(streamType);
        if (streamId == -1) {
            CustomLog.w(TAG,"该视讯号没有对应的流信息发布");
            return null;
        }
        // The null check on mSMSDKControl covers calls made after release(), which nulls that
        // field but leaves mInitStatus as it was.
        if(mSMSDKControl!=null&&(String.valueOf(streamId)!=null)) {
            CustomLog.d(TAG,"mSMSDKControl.getRenderVideoInfo");
            return mSMSDKControl.getRenderVideoInfo( streamId);
        }else {
            CustomLog.d(TAG,"mSMSDKControl==null||String.valueOf(streamId)==null");
            return null;
        }

    }

    /**
     * 获取网络信号强度级别
     */
    public int getSignalStrengthLevel(){
        CustomLog.d(TAG, "ButelOpenSDK::getSignalStrengthLevel() 获取网络信号强度： "+mSignalStrengthLevel);
        return mSignalStrengthLevel;
    }

    public int getScreenSharingPort(){
        return mScreenShareControl.getPort();
    }

    public JSONArray getParticipatorList() {
        // Returns the held array itself. handleGetParticipatorsResp replaces the field with a new
        // array, so a caller keeping this reference does not see later updates.
        return mParticipatorList;
    }

    /**
     * 获取自己发音权限
     * @return true:有权限发音，可发布媒体流。
     */
    public boolean isSpeaking(){
        // Being a speaker here means only that the local account has a SpeakerInfo.
        // handleStartSpeak and updateSpeakerInfo add it, and handleStopSpeak keeps it, so this
        // stays true after STOP_SPEAK until stopLocalVideo or updateSpeakerInfo removes the
        // record.
        if (getSpeakerInfoById(mMeetingInfo.accountId) != null){
            return true;
        }
        return false;
    }

    /**
     * 获取当前会议模式
     */
    public int getMeetingMode(){
        return mMeetingInfo.mMeetingStyle;
    }

    public String getMasterAccountId(){
        return mMeetingInfo.mMeetingMasterAccountId;
    }

    public String getMasterName(){
        return mMeetingInfo.mMeetingMasterName;
    }

    /**
     * 获取自己当前角色
     */
    public int getCurrentRole(){
        return mMeetingInfo.mCurrentRole;
    }

    /**
     * 获取直播状态
     */
    public int getLiveStatus(){
        return mMeetingInfo.mLiveStatus;
    }

    /**
     * 已废弃，始终返回true
     */
    @Deprecated
    public boolean isVideoMode(){
        return true;
    }

    /**
     * 获取数据会议锁定状态信息
     */
    public int getLockInfo(){
        return mMeetingInfo.intentLockInfo;
    }

    public String getShareDocName() {
        return mMeetingInfo.shareDocName;
    }

    public List<SpeakerInfo> getSpeakers(){
        return mMeetingInfo.getSpeakers();
    }

    public SpeakerInfo getSpeakerInfoById(String accountId){
        return mMeetingInfo.getSpeakerByAccountId(accountId);
    }

    /**
     * 获取自己扬声器最新状态
     * @return 1:扬声器打开状态； 2:扬声器关闭状态。
     */
    public int getMyLoudspeakerStatus(){
        return mMeetingInfo.getLoudspeakerStatus();
    }

    /**
     * 反向操作数据视图画面
     * @param dataviewerId 视图ID
     * @param valueX 坐标X
     * @param valueY 坐标Y
     * @return  0:成功
     <p>-2:当前未发言，没有权限进行反向操作数据视图
     <p>-5:当前SDK未初始化调用错误
     <p>-1:发送反向操作数据视图画面失败
     */
    public int sendDataViewControlPoint(String dataviewerId, float valueX, float valueY){
        // Only a speaker may send. The call neither reads nor sets mMeetingControlOperation, so it
        // works while another request is pending, and no token is passed.
        CustomLog.i(TAG, "ButelOpenSDK::sendDataViewControlPoint() 反向操作数据视图画面 dataviewerId: "+dataviewerId+" |valueX: "+valueX+" |valueY: "+valueY);
        if (mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: "+mInitStatus);
            return -5;
        }

        SpeakerInfo info = getSpeakerInfoById(mMeetingInfo.accountId);

        if (info == null){
            CustomLog.w(TAG, "ButelOpenSDK::sendDataViewControlPoint error! 当前未发言，没有权限进行反向操作数据视图");
            return -2;
        }

        int result = mMeetingControl.sendDataViewControlPoint(dataviewerId,valueX,valueY);
        if (result != 0){
            CustomLog.e(TAG, "向 STP 发送反向操作数据视图画面失败 result: "+result);
            return -1;
        }
        return 0;
    }

    /**
     * 调节预览画面大小
     * @param previewWidth 预览的画面的宽
     * @param previewHeight 预览画面的高
     */
    @Deprecated
    public int adjustPreviewSize(int previewWidth, int previewHeight){
        return mSMSDKControl.adjustPreviewSize(previewWidth, previewHeight);
    }

    /**
     * 初始化会议管理控制功能对象
     * @return 0：成功；其他：失败
     */
    private int initMeetingControl(){
        CustomLog.i(TAG, "ButelOpenSDK::initMeetingControl()");
        // A new MeetingControl is created on each call. Its listener is the field that filters
        // commands before dispatchCmd.
        mMeetingControl = new MeetingControl(mContext);
        int result = mMeetingControl.init(mMeetingControlListener, mMeetingInfo.meetingId, mMeetingInfo.accountId, mRcURL, mCfgPath, mLogFileOutPath);
        CustomLog.i(TAG, "ButelOpenSDK::initMeetingControl() result: "+result);
        return result;
    }

    /**
     * 初始化音视频功能对象
     * @return 0：成功；其他：失败
     */
    private int initSMSDKControl(){
        CustomLog.i(TAG, "ButelOpenSDK::initSMSDKControl()");
        mSMSDKControl = new SMSDKControl(mContext);
        int result = mSMSDKControl.initSMSDK(mMeetingInfo.meetingId, mMeetingInfo.accountId,
                mRcURL, mCfgPath, mLogFileOutPath, mDeviceType, mSMSDKListener);
        // Network info and the close-camera image id are pushed only after a successful
        // media-engine init.
        if (result == 0){
        	setRssiNetInfo();
        	mSMSDKControl.setCloseCameraBackGroundId(mCloseCameraId);
        }
        return result;
    }

    /**
     * 初始化屏幕共享功能对象
     * @return 0：成功；其他：失败
     */
    private int initScreenSharingControl(){
        CustomLog.i(TAG, "ButelOpenSDK::initScreenSharingControl()");
        mScreenShareControl = new ScreenShareControl();
        // The local IP is read once, at init time, from NetConnectHelper.
        int result = mScreenShareControl.init(mContext,mMeetingInfo.accountId, NetConnectHelper.getLocalIp(mContext),
                mCfgPath, mLogFileOutPath, mScreenShareListener);
        return result;
    }

    /**
     * 设置网络信息
     */
    private void setRssiNetInfo(){
        // Also runs when the media engine asks through MEDIAPLAY_GET_NET_INFO, so the engine gets
        // the current network type, IP, link speed and RSSI.
        CustomLog.i(TAG, "ButelOpenSDK::setNetInfo()");
        if (mSMSDKControl != null){
        	int netType = NetConfig.getNetType(mContext);
        	String activeIp = NetConnectHelper.getLocalIp(mContext);
			int speed = PhoneStateMonitor.getInstance(mContext).getLinkSpeed();
	        int rssi = PhoneStateMonitor.getInstance(mContext).getRSSI();
	        mSMSDKControl.setNetInfo(activeIp, netType, speed, rssi, "");
	        CustomLog.i(TAG, "mActiveIp="+activeIp+"mNetType"+netType+"mSpeed"+speed+"mRssi="+rssi);
        }
    }

    /**
     * Used by handleException to join again. It passes 1 as the fourth argument and the local
     * stream description, where joinMeeting passes 0 and 0. The reply is a normal
     * JOIN_MEETING_RESP. Since the pending code is RE_JOIN_MEETING and not JOIN_MEETING, other
     * commands are not filtered out meanwhile.
     */
    private int reJoinMeeting(String token){
        CustomLog.i(TAG, "发送重新加入会议命令  mMeetingControlOperation = "+mMeetingControlOperation);
        if (mMeetingControlOperation != 0){
            CustomLog.i(TAG, "重新加入会议失败,存在正在操作事件: -3");
            return -3;
        }
        mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.RE_JOIN_MEETING;

        this.mToken = token;
        int returnCode = mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId, isSpeaking() ? 1 : 4,
                1,mMeetingInfo.accountName,mMeetingInfo.getStreamDesp(mMeetingInfo.accountId),mRelayIdWhiteList,mMeetingInfo.isAutoSpeak);

        if (returnCode != 0){
            CustomLog.i(TAG, "重新加入会议失败 : -1");
            mMeetingControlOperation = 0;
            return -1;
        }
        CustomLog.i(TAG, "重新加入会议操作请求成功，等待服务器返回！");
        return 0;
    }

    /**
     * Called by handleJoinMeetingResp right after it has reset the pending code, so the busy check
     * normally passes. The reply reaches handleGetParticipatorsResp, which reports the join
     * result.
     */
    private int askForParticipatorList(){
        CustomLog.i(TAG, "发送获取参会者列表命令  mMeetingControlOperation = "+mMeetingControlOperation);
        if (mMeetingControlOperation != 0){
            return -3;
        }
        mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.GET_PARTICIPATOR_LIST;
        int returnCode = mMeetingControl.getParticipatorList(mToken);
        // A send failure clears the code and returns -1; handleJoinMeetingResp then reports the
        // join as successful itself.
        if (returnCode != 0){
            mMeetingControlOperation = 0;
            return -1;
        }
        CustomLog.i(TAG, "发送获取参会者列表命令结束");
        return 0;
    }

    private void handleAskForOpenCameraResp(boolean isSuccess,Cmd cmd){
        CustomLog.d(TAG, "ButelOpenSDK::handleAskForOpenCamera()处理申请打开摄像头回应，是否操作成功："+isSuccess);
        if(isSuccess){
            // The preview starts before the speaker checks below. A preview failure reports
            // failure with a null payload instead of the reply.
            int result = mSMSDKControl.startCameraPreview();
            if (result != 0){
                CustomLog.e(TAG, "打开摄像头失败,result = " + result);
                callbackAskForOpenCameraOperation(false, null);
                return;
            }
            SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
            if (speaker == null){
                CustomLog.e(TAG, "ButelOpenSDK::OpenCamera error! 当前未发言，无法打开摄像头");
                callbackAskForOpenCameraOperation(false, cmd);
                return;
            }
            // An already open camera is only logged, and the stream is published again.
            if (speaker.getCamStatus() == SpeakerInfo.CAM_STATUS_OPEN){
                CustomLog.e(TAG, "ButelOpenSDK::OpenCamera error! 当前已是打开状态。");
            }
            int syncId = speaker.getSyncId();
            StreamInfo streamInfo = new StreamInfo(-1, StreamInfo.RESOURCE_TYPE_VIDEO, syncId, MediaType.TYPE_VIDEO);
            // The record is created with stream id -1 and gets the real id only after a successful
            // publish. A negative id reports failure and stores nothing.
            int streamId = mSMSDKControl.publishCameraVideo(StreamInfo.RESOURCE_TYPE_VIDEO,syncId);
            if (streamId < 0){
                CustomLog.e(TAG, "ButelOpenSDK::OpenCamera error! 发布视频流失败。");
                callbackAskForOpenCameraOperation(false, cmd);
                return;
            }
            // Camera status is set open only once the publish has returned an id.
            speaker.setCamStatus(SpeakerInfo.CAM_STATUS_OPEN);
            streamInfo.setStreamId(streamId);
            CustomLog.i(TAG, "发布音频流  streamId: "+streamId);

            speaker.addStreamInfo(StreamInfo.RESOURCE_TYPE_VIDEO, streamInfo);
        }
        // A failed reply reaches here with false. A success reaches here only if every step above
        // worked, since each failure returns after its own callback.
        callbackAskForOpenCameraOperation(isSuccess, cmd);
    }

    /**
     * On success, unsubscribes the audio of every other speaker whose mic is on, as
     * personJoinMeetingCloseUserLoudSpeaker does. The close-loudspeaker listeners are told the
     * outcome in either case.
     */
    private void handleAskForCloseLoudSpeakerResp(boolean isSuccess,Cmd cmd){
        CustomLog.d(TAG, "ButelOpenSDK::handleAskForCloseLoudspeakerResp()处理申请关闭扬声器回应，是否操作成功："+isSuccess);
        if(isSuccess){
            for(int i = 0;i<mMeetingInfo.getSpeakers().size();i++) {
                SpeakerInfo speaker = mMeetingInfo.getSpeakers().get(i);
                String userId = speaker.getAccountId();
                CustomLog.e(TAG, "userId="+userId+"mMeetingInfo.accountId="+mMeetingInfo.accountId);
                if (userId.equals(mMeetingInfo.accountId)){
                    CustomLog.d(TAG, "ButelOpenSDK::unsubscribeStreams() 针对自己的流信息，不做处理。");
                }else{
                    int syncId = speaker.getSyncId();
                    Map<Integer, StreamInfo> streams = speaker.getmStreamsInfo();
                    ArrayList<Integer> removeStreamIdList = new ArrayList<Integer>();
                    for(Map.Entry<Integer, StreamInfo> entry : streams.entrySet()) {
                        int key = entry.getKey();
                        StreamInfo streamInfo = entry.getValue();
                        int mediaType = 2;
                        CustomLog.i(TAG, "ButelOpenSDK::unsubscribeStreams() mediaType="+mediaType+"streamInfo ="+streamInfo.toString() );
                        // A speaker with the mic off keeps its subscriptions; only the loudspeaker
                        // status is set closed.
                        if(speaker.getMICStatus()==SpeakerInfo.MIC_STATUS_OFF){
                            CustomLog.i(TAG,"麦克风为关闭状态,不取消订阅音频流");
                            mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);
                        }else{
                            if (speaker.getMICStatus() == SpeakerInfo.MIC_STATUS_ON&&streamInfo.getMediaType() == MediaType.TYPE_AUDIO) {
                            	int result = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                            	streamInfo.setSyncId(syncId);
                            	if (result == 0) {
                            		CustomLog.i(TAG, "ButelOpenSDK " + "取消订阅流成功。" + " mediaType： " + mediaType + " | streamId: " + String.valueOf(streamInfo.getStreamId()));
                                    CustomLog.d(TAG, "ButelOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                                    // Removal is deferred until the entry-set loop ends, so the
                                    // map is not changed during iteration.
                                    removeStreamIdList.add(key);
                                    mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);
                            	} else {
                            		CustomLog.w(TAG, "ButelOpenSDK::unsubscribeStreams() " + "取消订阅流失败." + " mediaType: " + mediaType + " | streamId: " + String.valueOf(streamInfo.getStreamId()));
                            	}
                            }
                        }
                    }
                    // 记住被取消订阅的资源ID，以便重新打开扬声器时再次订阅
                    for(Integer key:removeStreamIdList){
                        int res = key;
                        speaker.setAudioResourceId(res);
                        speaker.removeStreamInfo(res);
                    }
                    CustomLog.d(TAG, "ButelOpenSDK::handleAskForCloseLoudSpeakerResp() 清理发言者的订阅信息结束 " + speaker.toString());
                }
            }
        }
        callbackAskForCloseLoudspeakerOperation(isSuccess,cmd);

    }

    /**
     * On success, subscribes the audio of every other speaker whose mic is on. It uses the
     * resource id saved at close time, or RESOURCE_TYPE_AUDIO when none was saved. On failure it
     * only reports.
     */
    private void handleAskForOpenLoudSpeakerResp(boolean isSuccess,Cmd cmd){
        CustomLog.d(TAG, "ButelOpenSDK::handleAskForOpenLoudSpeakerResp()处理申请打开扬声器回应，是否操作成功："+isSuccess);
        if(isSuccess){
            for(int i = 0;i<mMeetingInfo.getSpeakers().size();i++) {
                SpeakerInfo speaker = mMeetingInfo.getSpeakers().get(i);
                String userId = speaker.getAccountId();
                CustomLog.e(TAG, "userId="+userId+"mMeetingInfo.accountId="+mMeetingInfo.accountId);
                if (userId.equals(mMeetingInfo.accountId)){
                    CustomLog.d(TAG, "ButelOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
                }else{
                    int syncId = speaker.getSyncId();
                    speaker.getmStreamsInfo().entrySet().iterator();
                    StreamInfo streamInfo = new StreamInfo();
                    int mediaType = 2;
                    if(speaker.getAudioResourceId()==-1){
                        speaker.setAudioResourceId(StreamInfo.RESOURCE_TYPE_AUDIO);
                    }
                    streamInfo.setResourcesId(speaker.getAudioResourceId());
                    // The saved id is consumed and cleared, so the next close stores a fresh one.
                    speaker.setAudioResourceId(-1);
                    streamInfo.setMediaType(mediaType);
                    streamInfo.setSyncId(syncId);
                    if(speaker.getMICStatus()==SpeakerInfo.MIC_STATUS_OFF){
                        CustomLog.i(TAG,"麦克风为关闭状态,不订阅音频流");
                        mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_OPEN);
                    }else{
                        if (speaker.getMICStatus() == SpeakerInfo.MIC_STATUS_ON) {
                            int streamID = mSMSDKControl.subscribe(userId, mediaType, streamInfo.getResourcesId(), syncId);
                            if (streamID > 0) {
                                CustomLog.i(TAG, "ButelOpenSDK " + "订阅流成功。" + " mediaType： " + mediaType + " | streamId: " + String.valueOf(streamID) + " | resourceId:" + String.valueOf(streamInfo.getResourcesId()));
                                CustomLog.d(TAG, "ButelOpenSDK::subscribeStreams() 存在音频流发布，将扬声器置为打开状态");
                                streamInfo.setStreamId(streamID);
                                mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_OPEN);
                            } else {
                                CustomLog.w(TAG, "ButelOpenSDK::subscribeStreams() " + "订阅流失败." + " mediaType: " + mediaType + " | streamId: " + String.valueOf(streamInfo.getStreamId()) + " | resourceId:" + String.valueOf(streamInfo.getResourcesId()));
                            }
                            // The record is added when its stream id is not -1, which covers a
                            // successful subscribe.
                            if (streamInfo.getStreamId() != -1){speaker.addStreamInfo(streamInfo.getResourcesId(),streamInfo);}
                            CustomLog.d(TAG, "ButelOpenSDK::addSpeakerSubscribeStrems() 添加发言者的订阅信息结束 " + speaker.toString());
                        }
                    }
                }
            }

        }
        callbackAskForOpenLoudspeakerOperation(isSuccess,cmd);

    }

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

			// Capture is closed first and then released. If releasing fails, failure is reported
			// although closeCamera already ran, and the speaker record is left unchanged.
			this.mSMSDKControl.closeCamera(); // 关闭本地采集，清pickbufreq

			int result = this.mSMSDKControl.releaseCamera();// 停止本地采集

			if (result != 0) {
				CustomLog.e(TAG, "关闭摄像头失败,result = " + result);
				// 无论是否偶成功，都要通知上层
				callbackAskForCloseCameraOperation(false, cmdObj);
				return;
			}

			SpeakerInfo localSpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);

			// 2. 获取用户信息
			if (localSpeakerInfo == null) {
				CustomLog.e(TAG,
						"ButelOpenSDK::CloseCamera error! 当前未发言，无法关闭摄像头");
				// 无论是否偶成功，都要通知上层
				callbackAskForCloseCameraOperation(false, cmdObj);
				return;
			}

			if (localSpeakerInfo.getCamStatus() == SpeakerInfo.CAM_STATUS_CLOSE) {
				CustomLog.e(TAG,
						"ButelOpenSDK::CloseCamera error! 当前已是关闭状态。");
			}

			/*
			 * 3. 关闭摄像头
			 */
			// 获取当前摄像头的streamId
			int streamId = localSpeakerInfo
					.getStreamIdByResource(StreamInfo.RESOURCE_TYPE_VIDEO);
			CustomLog.d(TAG, "ButelOpenSDK::CloseCamera 停止发布的streamId: "
					+ streamId);

			// 取消发布流
			int ret = this.mSMSDKControl.unPublish(streamId);
			// The unpublish result is only logged; status and record are updated either way, so
			// the local state shows the camera closed.
			if (ret != 0) {
				CustomLog.e(TAG, "ButelOpenSDK::CloseCamera 取消发布视频流失败! ret: "
						+ ret);
			}

			// 修改摄像头状态
			localSpeakerInfo
					.setCamStatus(SpeakerInfo.CAM_STATUS_CLOSE);
			// 移除流信息
			localSpeakerInfo
					.removeStreamInfo(StreamInfo.RESOURCE_TYPE_VIDEO);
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

			if (localSpeakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_ON) {
				CustomLog.e(TAG, "ButelOpenSDK::openMicrophone error! 当前已是打开状态。");
			}

			// 3. 打开麦克风
			int resource = StreamInfo.RESOURCE_TYPE_AUDIO;
			// The stream record starts with id -1 and is filled only after a successful publish.
			int syncId = localSpeakerInfo.getSyncId();
			StreamInfo streamInfo = new StreamInfo(-1, resource, syncId,
					MediaType.TYPE_AUDIO);

			// 发布流，拿到streamId
			int streamId = this.mSMSDKControl.publishMicAudio(resource, syncId);

			// A negative id reports failure. A result of -9 also notifies listeners with
			// AUDIO_IN_DEVICE_INIT_FAILED, after the failure callback.
			if (streamId < 0) {
				CustomLog.e(TAG, "ButelOpenSDK::openMicrophone error! 发布音频流失败。");

				// 无论是否偶成功，都要通知上层
				callbackAskForOpenMic(false, cmdObj);
				// 音频采集失败时通知UI
				if(streamId == -9){
					CustomLog.d(TAG, "ButelOpenSDK::publishStremsInfo() 通知UI音频采集失败");
					handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED, null);
				}
				return;
			}

			// The mic is marked on only once publishMicAudio has returned an id of 0 or more.
			localSpeakerInfo.setMICStatus(SpeakerInfo.MIC_STATUS_ON);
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
		// Closing the mic mirrors closing the camera but releases no device. The unpublish result
		// is only logged, and the record is cleared either way.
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
				callbackAskForCloseMic(false, cmdObj);
				return;
			}

			if (localSpeakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF) {
				CustomLog.e(TAG,
						"ButelOpenSDK::closeMicrophone error! 当前已是关闭状态。");
			}

			/*
			 * 3. 关闭麦克风
			 */
			// 获取当前麦克风的streamId
			int streamId = localSpeakerInfo
					.getStreamIdByResource(StreamInfo.RESOURCE_TYPE_AUDIO);
			CustomLog.d(TAG, "ButelOpenSDK::closeMicrophone 停止发布的streamId: "
					+ streamId);

			// 取消发布流
			int ret = this.mSMSDKControl.unPublish(streamId);

			if (ret != 0) {
				CustomLog.e(TAG,
						"ButelOpenSDK::closeMicrophone 取消发布音频流失败! ret: " + ret);
			}

			localSpeakerInfo.setMICStatus(SpeakerInfo.MIC_STATUS_OFF);
			// 移除流信息
			localSpeakerInfo
					.removeStreamInfo(StreamInfo.RESOURCE_TYPE_AUDIO);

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

		// The code is cleared first, whatever the status, so askForParticipatorList below passes
		// its busy check.
		mMeetingControlOperation = 0;
		// The lock state is taken from every join reply, failed ones included.
		mMeetingInfo.intentLockInfo = cmdObj.getLockInfo();
		CustomLog.i(TAG, "mCurMeetingInfo.intentLockInfo="+mMeetingInfo.intentLockInfo);
		//获取会议主持人，会议主持人账号ID，会议状态
		if (status == 0) {
			int state = cmdObj.getMeetingState();

			// A success reply that carries meeting state 0 is treated as a failed join.
			if(state == 0){
				CustomLog.w(TAG, "收到7002命令缺少参数");
				callbackJoinMeetingOperation(false, cmdObj);
				return;
			}
			mMeetingInfo.mMeetingMasterName = cmdObj.getMasterName();
			mMeetingInfo.mMeetingMasterAccountId = cmdObj.getMasterId();
			mMeetingInfo.mLiveStatus = cmdObj.getLiveStatus();

            if(mStatus == ButelOpenSDKStatusCode.EXCEPTION && cmdObj.getUserType() == 2){
                //-981重连参会，并且是主持人，不修改模式
                CustomLog.i(TAG, "-981重连参会，并且是主持人，不修改模式");
            }else{
                mMeetingInfo.mMeetingStyle = cmdObj.getMeetingStyle();
            }

			mMeetingInfo.mCurrentRole = cmdObj.getUserType();

            String event = "100045_ok_" + mMeetingInfo.accountId + "_加入会议成功";
			KeyEventWrite.write(event);

			// Speakers and streams are set up only for meeting state 2. For any other non-zero
			// state, this method makes no join callback.
			if (cmdObj.getMeetingState() == 2) {
                if (mStatus == ButelOpenSDKStatusCode.EXCEPTION) {
				    //处理981的逻辑
                    CustomLog.i(TAG, "加入会议，会议已经开始，发现正在处理981，恢复本地状态");
                    // During recovery the existing records are reconciled with the reply instead
                    // of being rebuilt, and no participant request follows.
                    handleJoinMeetingWithExceptionResp(cmdObj);
				} else {
                    // Normal path: build the speaker records, subscribe to others' streams, mark
                    // the join done, then ask for participants. The join listener hears success
                    // when the participant reply arrives, or at once if that request could not be
                    // sent.
                    initSpeakerInfo(cmdObj);
                    CustomLog.i(TAG, "mCurMeetingInfo.mSpeakerInfoList.size="+mMeetingInfo.getSpeakers().size()+mMeetingInfo.getSpeakers().toString());

                    subscribeStreams();
                    mStatus = ButelOpenSDKStatusCode.JOIN_MEETING_SUC; //参会成功
                    //获取参会人列表
                    int result = askForParticipatorList();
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

            if(mStatus == ButelOpenSDKStatusCode.EXCEPTION) {
                CustomLog.i(TAG, "处理981过程中，发现参会返回超时，继续重试");
                if(mMeetingInfo.exceptionRetryTime < 5){
                    mMeetingInfo.exceptionRetryTime++;
                    // The retry calls MeetingControl directly, so the pending code, already 0, is
                    // not set again.
                    mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId, isSpeaking()? 1:4, 1, mMeetingInfo.accountName, mMeetingInfo.getStreamDesp(mMeetingInfo.accountId), mRelayIdWhiteList, mMeetingInfo.isAutoSpeak);
                }else {
                    callbackJoinMeetingOperation(false, cmdObj);
                }
            }else{
                CustomLog.i(TAG, "参会返回超时，通知上层退出会议");
                callbackJoinMeetingOperation(false, cmdObj);
            }
        }else {
			// Any other status fails the join, and listeners get the reply Cmd.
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

					// Entries that are not JSON objects are skipped.
					if (user != null) {
						CustomLog.d(TAG, "开始构造发言者信息   " + i);

						SpeakerInfo speaker = new SpeakerInfo("", "");
						// String，发言者唯一账号id
						speaker.setAccountId(user
								.optString("userId"));
						// String 发言者账号称呼名

						speaker.setAccountName(user
								.optString("userName"));

						speaker.setSpeakerType(SpeakerInfo.SPEAKER_TYPE_NORMAL);

						speaker.setScreenShareInfo(user.optInt("screenShareInfo"));

						// The speaker is added before its streams are parsed, so a speaker with no
						// "streams" array still appears in the list.
						mMeetingInfo.addSpeaker(speaker);

						// 判断是否存在流信息
						CustomLog.d(TAG, "开始构造发言者流信息");

						JSONArray streamParams = user.optJSONArray("streams");
						if (streamParams != null) {
							JSONObject streamJson;
							for (int j = 0; j < streamParams.length(); j++) {
								streamJson = streamParams.getJSONObject(j);
								// The stream's extraInfo is stored in the Cmd so the static Cmd
								// helpers can parse it; after the loop, the Cmd holds the last
								// stream's extraInfo.
								cmdObj.setExtraInfo( streamJson.optString("extraInfo"));

								StreamInfo streamInfo = new StreamInfo();

								int resourceId = streamJson.optInt("resourceId");
								// The server's media type is converted to the media-engine type
								// before the comparisons below.
								int mediaType = SpeakerInfo.ParseStpMediaTypeToSM(streamJson.optInt("mediaType"));

								if (mediaType == MediaType.TYPE_VIDEO) { // 视频

									CustomLog.d(TAG, "解析到视频流的发布信息,将摄像头置为打开状态");
									speaker.setCamStatus(SpeakerInfo.CAM_STATUS_OPEN);

									speaker.setVideoParam(Cmd.getVideoParam(cmdObj.getExtraInfo()));

								} else if(mediaType == MediaType.TYPE_AUDIO) { // 音频
									CustomLog.d(TAG, "解析到音频流的发布信息,将麦克风置为打开状态");
									speaker.setMICStatus(SpeakerInfo.MIC_STATUS_ON);
								} else if(mediaType == MediaType.TYPE_DOC_VIDEO) { //文档讲台视频流
									speaker.setDocVideoParam(Cmd.getVideoParam(cmdObj.getExtraInfo()));
								}

								streamInfo.setResourcesId(resourceId);

								// A sync id that cannot be parsed becomes -1 instead of aborting
								// the parse.
								try {
									streamInfo.setSyncId(Cmd.getSyncId(cmdObj.getExtraInfo()));
								}catch (Exception e){
									CustomLog.e(TAG, "error! streamJson.optString(CmdKey.SYNC_ID)"+streamJson.optString("extraInfo"));
									streamInfo.setSyncId(-1);
								}

								streamInfo.setMediaType(mediaType);
								CustomLog.d(TAG, "添加发言者 " + i + " 的流信息: " + streamInfo.toString());
								// Stream ids are not known yet; subscribeStreams subscribes these
								// records and fills the ids in.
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
				// A JSONException from getJSONObject stops the whole parse. Speakers added so far
				// stay, and handleJoinMeetingResp does not read the -1 result.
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

			SpeakerInfo speaker = mMeetingInfo.getSpeakers().get(i);
			String userId = speaker.getAccountId();
            CustomLog.e(TAG, "userId="+userId+"mMeetingInfo.accountId="+mMeetingInfo.accountId);
			if(!userId.equals(mMeetingInfo.accountId)) {
				// Each stream is subscribed with the speaker record's sync id, not the one parsed
				// into the StreamInfo.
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

					// Only a positive id is stored. A failed subscription leaves the record
					// without an id and is only logged.
					if (streamId > 0) {
						CustomLog.i(TAG, "ButelOpenSDK 订阅流成功. mediaType: "
								+ mediaType + " | streamId: " + streamId);
						streamInfo.setStreamId(streamId);

						if (mediaType == MediaType.TYPE_VIDEO) { // 视频

							CustomLog.d(TAG,
									"ButelOpenSDK::subscribeStreams() 存在视频流，摄像头置为打开状态");
							speaker.setCamStatus(SpeakerInfo.CAM_STATUS_OPEN);
							// A view the local user closed earlier is paused right after
							// subscribing.
							if(speaker.getVideoStatus() == SpeakerInfo.VIDEO_OFF) {
								CustomLog.d(TAG,
										"ButelOpenSDK::subscribeStreams() 视频画面关闭状态，暂停订阅");
								pauseSubscribe(userId,1);
							}
						}else if(mediaType  == MediaType.TYPE_AUDIO){
							
							CustomLog.d(TAG,
									"ButelOpenSDK::subscribeStreams()  存在音频流发布，将麦克风置为打开状态");
							speaker.setMICStatus(SpeakerInfo.MIC_STATUS_ON);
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
			// On success the local style flips between FREE_MODE and MASTER_MODE instead of taking
			// the requested value. Example: MASTER_MODE becomes FREE_MODE, and any other style
			// value also becomes MASTER_MODE only if it was FREE_MODE, else FREE_MODE.
			if (mMeetingInfo.mMeetingStyle == ButelOpenSDKOperationCode.MeetingStyleStatus.FREE_MODE) {
				mMeetingInfo.mMeetingStyle = ButelOpenSDKOperationCode.MeetingStyleStatus.MASTER_MODE;
			} else {
				mMeetingInfo.mMeetingStyle = ButelOpenSDKOperationCode.MeetingStyleStatus.FREE_MODE;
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

	/**
	 * Routes the loudspeaker reply by the pending code, as handleAskOpertionStreamResp does for
	 * the stream reply. With neither loudspeaker code pending, only the reset happens.
	 */
	private void handleUserAskForOperateLoudspeakerResp(Cmd cmdInfo) {
		int result = cmdInfo.getStatus();
		CustomLog.i(TAG, "ButelOpenSDK::handleUserAskForOperateLoudspeakerResp() 用户申请操作扬声器回应: " + result);

		if (result == 0) {
			CustomLog.i(TAG, "用户操作扬声器成功");
			
			if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_LOUDSPEAKER) {//我请求开启扬声器
				handleAskForOpenLoudSpeakerResp(true, cmdInfo);
			} else if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_LOUDSPEAKER) {//我请求关闭扬声器
				handleAskForCloseLoudSpeakerResp(true, cmdInfo);
			}
		} else {
			CustomLog.w(TAG, "用户操作扬声器失败");

			if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_LOUDSPEAKER) {//我请求开启扬声器
				handleAskForOpenLoudSpeakerResp(false, cmdInfo);
			} else if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_LOUDSPEAKER) {//我请求关闭扬声器
				handleAskForCloseLoudSpeakerResp(false, cmdInfo);
			}
		}

		mMeetingControlOperation = 0;
	}

	
	private void handleMasterSetUserStopSpeakOnMicResp(Cmd cmdInfo) {
		int result = cmdInfo.getStatus();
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

	/**
	 * Only notifies BE_KICKED, and only for the local account in this meeting; nothing is released
	 * here.
	 */
	private void handleServerNoticeBeKicked(Cmd cmdInfo) {
		int meetingId = cmdInfo.getMeetingId();
		String accountId = cmdInfo.getAccountId();
		CustomLog.i(TAG, "handleServerNoticeBeKicked() 服务器通知被踢。 meetingId: " + meetingId + " | accountId: "+ accountId);
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeBeKicked() error! 会议id不一致，当前会议： " + mMeetingInfo.meetingId);
			return;
		}
		if (!accountId.equals(mMeetingInfo.accountId)) {
			CustomLog.e(TAG, "handleServerNoticeBeKicked() error! 视讯号不一致，当前视讯号： " + mMeetingInfo.accountId);
			return;
		}
		handleNotifyListenerListOnNotify(NotifyType.BE_KICKED, cmdInfo);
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

		// A notice carrying the current style is ignored without notifying listeners.
		if (mMeetingInfo.mMeetingStyle == style) {
			CustomLog.w(TAG, "模式相同，不需要改变");
			return ;
		}

		mMeetingInfo.mMeetingStyle = cmdInfo.getMeetingStyle();

		handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_MEETING_MODE_CHANGE, cmdInfo);
	}

	private void handleServerNoticeUserAskForRaiseUp(Cmd cmdInfo)
	{
		String userId = cmdInfo.getAccountId();
		String userName = cmdInfo.getUserName();
		CustomLog.i(TAG, "ButelOpenSDK::handleServerNoticeUserAskForRaiseUp 收到服务器转发用户举手命令  userId: " + userId +" |userName:" + userName);

		// Only a master is notified; other roles only log.
		if (mMeetingInfo.mCurrentRole == ButelOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_USER_ASK_FOR_RAISE_HAND, cmdInfo);
		} else {
			CustomLog.i(TAG, "当前角色为参会方，不应该收到举手命令");
		}
	}

	private void handleAskForStartLiveResp(Cmd cmdInfo) {
		int result = cmdInfo.getStatus();
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "ButelOpenSDK::handleAskForStartLiveResp 开启直播回应： " + result);
		if (result == 0) {
			mMeetingInfo.mLiveStatus = ButelOpenSDKOperationCode.LiveStatus.LIVING_NOW;
			callbackAskForStartLiveOperation(true, cmdInfo);
		} else {
			callbackAskForStartLiveOperation(false, cmdInfo);
		}
	}

	private void handleServerNoticeStartLive(Cmd cmdInfo)
	{
		String liveName = cmdInfo.getLiveName();
		CustomLog.i(TAG, "ButelOpenSDK::handleServerNoticeStartLive 服务器通知开启直播  name: " + liveName);
		// The local live status is set from the notice alone, without any pending request.
		mMeetingInfo.mLiveStatus = ButelOpenSDKOperationCode.LiveStatus.LIVING_NOW;
		handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_LIVE, cmdInfo);
	}

	private void handleExitMeetingResp(Cmd cmdInfo) {
		int result = cmdInfo.getStatus();
		CustomLog.i(TAG, "ButelOpenSDK::handleExitMeetingResp() 处理退出会议回应命令: " + result);
		mMeetingControlOperation = 0;
		if (result == 0) {
			callbackExitMeetingOperation(true, cmdInfo);
			// On success the listeners are told first and release() runs after, so the controllers
			// still exist during the callbacks.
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

		// Status 0 only acknowledges. The grant is START_SPEAK, which removes the timeout message;
		// if it does not come within 10000 ms, the timeout handler reports failure. A non-zero
		// status fails at once with a null payload.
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

		if (result == 0) {
			keyEventWriteStr = "100049_ok_" + mMeetingInfo.accountId + "_申请停止发言成功";
			KeyEventWrite.write(keyEventWriteStr);

			// 等待服务器通知，超时后由超时处理接管
			mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10000L);

		} else {
			keyEventWriteStr = "100049_fail_" + mMeetingInfo.accountId + "_申请停止发言失败";
			KeyEventWrite.write(keyEventWriteStr);
			
			// The code is cleared before the callback. Unlike a failed ask-to-speak reply, the Cmd
			// is passed to the listeners.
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

			// The held participant array is replaced, not merged, and listeners get
			// PARTICIPANT_CHANGED with the Cmd.
			mParticipatorList = cmdInfo.getParticipators();
			CustomLog.i(TAG, "mParticipatorList size = " + mParticipatorList.length());
			handleNotifyListenerListOnNotify(NotifyType.PARTICIPANT_CHANGED, cmdInfo);
		} else {
			keyEventWriteStr = "100047_fail_" + mMeetingInfo.accountId + "_获取参会者列表失败";
			KeyEventWrite.write(keyEventWriteStr);
		}
		// Called whatever the status, so a failed participant fetch still reports the join as
		// successful.
		callbackJoinMeetingOperation(true, cmdInfo);
	}

	private void handleJoinMeetingWithExceptionResp(Cmd cmdInfo) {
		String keyEventWriteStr;
		int result = cmdInfo.getStatus();
		CustomLog.i(TAG, "ButelOpenSDK::handleJoinMeetingWithExceptionResp() 处理异常加入会议回应命令: " + result);
		mMeetingControlOperation = 0;

		if (result == 0) {
			// The retry counter is reset here, giving the next fault five fresh -982 retries.
			mMeetingInfo.exceptionRetryTime = 0;
			
			keyEventWriteStr = "100046_ok_" + mMeetingInfo.accountId + "_处理981成功";
			KeyEventWrite.write(keyEventWriteStr);

			// updateSpeakerInfo reconciles the local speakers with the reply. Its boolean result,
			// which says whether the speaker set changed, is the HANDLE_EXCEPTION_SUC payload.
			boolean isExistedCmd = updateSpeakerInfo(cmdInfo);
			handleNotifyListenerListOnNotify(NotifyType.HANDLE_EXCEPTION_SUC, isExistedCmd);

			// Leaving EXCEPTION makes later join replies take the normal path again.
			mStatus = ButelOpenSDKStatusCode.JOIN_MEETING_SUC;
			
			mMeetingInfo.isDealWith981 = false;
		} else {
			keyEventWriteStr = "100046_fail_" + mMeetingInfo.accountId + "_处理981失败";
			KeyEventWrite.write(keyEventWriteStr);
			
			handleNotifyListenerListOnNotify(NotifyType.HANDLE_EXCEPTION_FAIL, null);
		}
		
		CustomLog.i(TAG, "处理异常加入会议回应命令结束");
	}

	private void handleServerNoticeMasterOperateUserLoudspeaker(Cmd cmdInfo) {
		int meetingId = cmdInfo.getMeetingId();
		String accountId = cmdInfo.getAccountId();
		CustomLog.i(TAG, "handleServerNoticeMasterOperateUserLoudspeaker() 服务器通知主持人要求某人操作扬声器。 meetingId: " + meetingId + " | accountId: "+ accountId);
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeMasterOperateUserLoudspeaker() error! 会议id不一致，当前会议：" + mMeetingInfo.meetingId);
			return;
		}
		// Only the meeting id is checked; the Cmd naming the account is passed to listeners as is.
		handleNotifyListenerListOnNotify(NotifyType.MASTER_OPERATE_USER_LOUDSPEAKER, cmdInfo);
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
		if(cmdInfo.getMediaType() == MediaType.TYPE_VIDEO || cmdInfo.getMediaType() == MediaType.TYPE_DOC_VIDEO ) {
			// Video and doc video both map to the camera events. The payload is null, so listeners
			// only learn the kind of change.
			if(cmdInfo.getNewStreamOperatorType() == 1) {
				handleNotifyListenerListOnNotify(NotifyType.MASTER_OPEN_USER_CAMERA, null);
			}else if(cmdInfo.getNewStreamOperatorType() == 2) {
				handleNotifyListenerListOnNotify(NotifyType.MASTER_CLOSE_USER_CAMERA, null);
			}else {
				CustomLog.e(TAG, "video getNewStreamOperatorType:" + cmdInfo.getNewStreamOperatorType());
			}
		}
		if(cmdInfo.getMediaType() == MediaType.TYPE_AUDIO ) {
			if(cmdInfo.getNewStreamOperatorType() == 1) {
				handleNotifyListenerListOnNotify(NotifyType.MASTER_OPEN_USER_MIC, null);
			}else if(cmdInfo.getNewStreamOperatorType() == 2) {
				handleNotifyListenerListOnNotify(NotifyType.MASTER_CLOSE_USER_MIC, null);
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
		// Types 1 and 2 map to the open and close events; other types are ignored without
		// notifying.
		if(cmdInfo.getType() == 1) {
			handleNotifyListenerListOnNotify(NotifyType.USER_OPEN_LOUNDSPEAKER, cmdInfo);
		}else if(cmdInfo.getType() == 2){
			handleNotifyListenerListOnNotify(NotifyType.USER_CLOSE_LUNDSPEAKER, cmdInfo);
		}
	}

    /**
     * Reconciles the local speaker and stream records with the speaker list in a join reply during
     * recovery. It subscribes, resubscribes or unsubscribes remote streams, and publishes or
     * unpublishes the local ones. It returns whether listeners should be told that the speaker set
     * changed.
     */
    private boolean updateSpeakerInfo(Cmd cmd){
        CustomLog.i(TAG, "ButelOpenSDK::updateSpeakerInfo() 更新发言者信息。 更新前  mCurMeetingInfo.mSpeakerInfoList.size = "  + mMeetingInfo.getSpeakers().size() + " | " + mMeetingInfo.getSpeakers().toString());

        // Becomes true for a new speaker, another speaker's share-status change, a new or
        // resubscribed stream, and a removed speaker. Removed streams and parameter-only changes
        // notify listeners directly instead.
        boolean  blNeedNotify = false;
        JSONArray speakers = cmd.getSpeakers();

        // Holds the ids seen in the reply; the final pass removes every local speaker missing from
        // it.
        ArrayList<String> list = new ArrayList<>();

        //更新发言者信息
        if (speakers != null) {
            for (int i = 0; i < speakers.length(); i++) {
                // Each speaker has its own try, so a JSON error skips the rest of that one speaker
                // and the loop goes on.
                try {
                    JSONObject speakerObj = speakers.getJSONObject(i);
                    if(speakerObj != null){
                        String accountId = speakerObj.optString("userId");
                        String name = speakerObj.optString("userName");

                        CustomLog.d(TAG,"解析第 " + i + " 个发言者信息  accountId: "+accountId+" name: "+name );

                        int screenShareInfo = speakerObj.optInt("screenShareInfo");
                        int speakerType = speakerObj.optInt("speakerType");

                        //保存发言者ID
                        list.add(accountId);

                        //解析发言者是否存在,不存在以下逻辑是按照新增发言者处理
                        SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
                        // -1 leaves the stream switch unused. 0 marks a new remote speaker whose
                        // streams are all subscribed, and 1 an existing remote speaker whose
                        // streams are compared.
                        int op = -1;
                        if(speakerInfo == null){
                            blNeedNotify = true;
                            CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() " + "新增发言者: "  + accountId);
                            speakerInfo = new SpeakerInfo("","");
                            speakerInfo.setAccountId(accountId);
                            speakerInfo.setAccountName(name);
                            speakerInfo.setSpeakerType(speakerType);
                            speakerInfo.setScreenShareInfo(screenShareInfo);

                            mMeetingInfo.addSpeaker(speakerInfo);

                            // A new record for the local account publishes camera and mic through
                            // publishStremsInfo, and stream parsing is skipped.
                            if(accountId.equalsIgnoreCase(mMeetingInfo.accountId)){
                               CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 新增发言者是自己，需要发布自己音视频流");
                                publishStremsInfo();
                                continue;
                            }else{
                                // 新增发言者解析流订阅
                                op = 0;
                                CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 新增发言者不是自己，稍后解析流进行流订阅");
                            }
                        }else{
                            CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() "+"发言者已存在，稍后对比流信息是否有变更: " + accountId);

                            // For the local account only the share status is reconciled. Local
                            // not-sharing wins over server sharing, while server not-sharing wins
                            // over local sharing and tears the doc stream down.
                            if(accountId.equalsIgnoreCase(mMeetingInfo.accountId)){

                                /**
                                 * 发言者是本人，只处理本地与stp屏幕分享状态不一致的情况
                                 */

                                if(speakerInfo.getScreenShareStatus() == SpeakerInfo.SCREEN_NORMAL && screenShareInfo == SpeakerInfo.SCREEN_SHARING){
                                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 本地为屏幕分享断开状态，stp告知为连接状态，依然认为是断开");

                                } else if(speakerInfo.getScreenShareStatus() == SpeakerInfo.SCREEN_SHARING && screenShareInfo == SpeakerInfo.SCREEN_NORMAL)
                                {
                                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 本地为屏幕分享连接状态，stp告知为断开状态，以stp状态为准");

                                    speakerInfo.setScreenShareInfo(screenShareInfo);
                                    //发送断开消息
                                    mScreenShareControl.forceStopSharing(ScreenShareControl.STOP_SHARING_BE_GRABED,"stp服务器告知断开");
                                    //取消屏幕分享sm流发布
                                    mSMSDKControl.unPublish(speakerInfo.getStreamIdByResource(StreamInfo.RESOURCE_TYPE_DOC_VIDEO));
                                    speakerInfo.removeStreamInfo(StreamInfo.RESOURCE_TYPE_DOC_VIDEO);
                                    speakerInfo.removeStreamInfo(StreamInfo.RESOURCE_TYPE_DOC_AUDIO);
                                }
                                // The local account's streams are not compared here.
                                continue;

                            }else{

                                op= 1;
                                // Another speaker's share status is copied from the reply, and a
                                // change counts as a speaker-set change.
                                if(screenShareInfo != speakerInfo.getScreenShareStatus()){

                                    speakerInfo.setScreenShareInfo(screenShareInfo);
                                    blNeedNotify = true;
                                }
                            }

                        }

                        JSONArray streams = speakerObj.optJSONArray("streams");

                        if(streams != null){

                            // The old values are only compared at the end, for logging.
                            int camStatus = speakerInfo.getCamStatus();
                            int micStatus = speakerInfo.getMICStatus();

                            //先置为关闭状态，解析到对应的流后再置为打开状态
                            speakerInfo.setCamStatus(SpeakerInfo.CAM_STATUS_CLOSE);
                            speakerInfo.setMICStatus(SpeakerInfo.MIC_STATUS_OFF);


                            boolean flag_videoParam_update = false ;
                            boolean flag_docVideoParam_update = false ;

                            /**
                             * 对缓存流资源进行比对
                             */
                            ArrayList<Integer> streamList = new ArrayList<>();

                            for(int j = 0; j < streams.length(); j++){

                                JSONObject stream = streams.getJSONObject(j);

                                int resourceId = stream.optInt("resourceId");
                                // As in initSpeakerInfo, extraInfo goes through the Cmd so
                                // Cmd.getSyncId and Cmd.getVideoParam can parse it.
                                cmd.setExtraInfo(stream.optString("extraInfo"));

                                int syncId = Cmd.getSyncId(cmd.getExtraInfo());
                                int mediaType = SpeakerInfo.ParseStpMediaTypeToSM(stream.optInt("mediaType"));

                                // Each resource id in the reply is recorded for the removal pass
                                // below.
                                streamList.add(resourceId);

                                if(mediaType == MediaType.TYPE_VIDEO){
                                    CustomLog.d(TAG,"解析到视频流的发布信息,将摄像头置为打开状态");
                                    speakerInfo.setCamStatus(SpeakerInfo.CAM_STATUS_OPEN);//开启视频
                                    // The stored parameters are replaced only when they differ.
                                    // The flag then triggers SPEAKER_VIDEO_PARAM_UPDATE below when
                                    // the subscription itself is unchanged.
                                    if(!speakerInfo.getVideoParam().isParamEqual(Cmd.getVideoParam(cmd.getExtraInfo()))){
                                        CustomLog.d(TAG,"视频采集参数发生改变，需要更新");
                                        speakerInfo.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                                        flag_videoParam_update = true;
                                    }
                                }
                                else if(mediaType == MediaType.TYPE_AUDIO){
                                    CustomLog.d(TAG,"解析到音频流的发布信息,将麦克风置为打开状态");
                                    speakerInfo.setMICStatus(SpeakerInfo.MIC_STATUS_ON);
                                }
                                else if(mediaType == MediaType.TYPE_DOC_VIDEO){
                                    CustomLog.d(TAG,"解析到文档视频流的发布信息");
                                    if(!speakerInfo.getDocVideoParam().isParamEqual(Cmd.getVideoParam(cmd.getExtraInfo()))){
                                        CustomLog.d(TAG,"文档视频采集参数发生改变，需要更新");
                                        speakerInfo.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                                        flag_docVideoParam_update = true;
                                    }
                                }

                                switch(op){
                                    case 0:
                                        StreamInfo addstreamInfo = new StreamInfo();
                                        addstreamInfo.setResourcesId(resourceId);
                                        addstreamInfo.setSyncId(syncId);
                                        addstreamInfo.setMediaType(mediaType);

                                        // Each stream of a new speaker is subscribed, and the
                                        // returned id is stored whatever its value. Only video is
                                        // paused for a closed view.
                                        int addstreamId = mSMSDKControl.subscribe(accountId,mediaType,resourceId, syncId);
                                        if(addstreamId > 0){
                                            CustomLog.d(TAG,"新增发言者，流订阅成功,mediaType:" + mediaType + " streamId: " + addstreamId);

                                            //根据摄像头标示进行摄像头暂停
                                            if(mediaType == MediaType.TYPE_VIDEO  && speakerInfo.getVideoStatus() == SpeakerInfo.VIDEO_OFF){
                                                CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                                                pauseSubscribe(accountId,1);
                                            }

                                        }else{
                                            CustomLog.e(TAG,"新增发言者，流订阅失败,mediaType: " + mediaType + " streamId: " + addstreamId);
                                        }

                                        addstreamInfo.setStreamId(addstreamId);
                                        speakerInfo.addStreamInfo(resourceId,addstreamInfo);
                                        break;
                                    case 1:

                                        // For an existing speaker, a resource the record does not
                                        // know yet is subscribed and added.
                                        StreamInfo streamInfo = speakerInfo.getStreamInfo(resourceId);

                                        if(streamInfo == null){
                                            // 新增流了,例如录制发布新的音频流、摄像头等
                                            CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() "+"新增了流信息,mediaType: "+mediaType);
                                            streamInfo = new StreamInfo();
                                            streamInfo.setResourcesId(resourceId);
                                            streamInfo.setSyncId(syncId);
                                            streamInfo.setMediaType(mediaType);

                                            //自已的不进行流订阅
                                            if(accountId != mMeetingInfo.accountId){
                                                int updatestreamId = mSMSDKControl.subscribe(accountId,mediaType,resourceId, syncId);
                                                if(updatestreamId > 0){
                                                    CustomLog.d(TAG,"新增流订阅成功");
                                                }else{
                                                    CustomLog.e(TAG,"新增流订阅失败! " + updatestreamId);
                                                }

                                                //流订阅暂停判定
                                                if(mediaType == MediaType.TYPE_VIDEO) {

                                                    CustomLog.d(TAG, "新增视频流，判断是否需要暂停订阅");

                                                    if (speakerInfo.getVideoStatus() == SpeakerInfo.VIDEO_OFF) {
                                                        CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                                                        pauseSubscribe(accountId, 1);
                                                    }


                                                }

                                                streamInfo.setStreamId(updatestreamId);
                                            }

                                            speakerInfo.addStreamInfo(resourceId,streamInfo);

                                            blNeedNotify = true;
                                            break;
                                        }else{

                                            boolean flag_change = true;

                                            // A different sync id, or a stored resource id that
                                            // differs, drops the old subscription and subscribes
                                            // again with the new values.
                                            if(resourceId != streamInfo.getResourcesId()
                                                    || syncId != streamInfo.getSyncId()){

                                                CustomLog.d(TAG, "");
                                                //订阅信息发生改变. 取消旧订阅，重新订阅
                                                mSMSDKControl.unSucscribe(streamInfo.getStreamId());

                                                streamInfo.setResourcesId(resourceId);
                                                streamInfo.setSyncId(syncId);

                                                // After resubscribing, pauseSubscribe(accountId, 1)
                                                // runs whenever the view is closed, whatever this
                                                // stream's media type, and it targets the video
                                                // stream.
                                                int streamId = mSMSDKControl.subscribe(accountId,mediaType,resourceId, syncId);
                                                if(streamId > 0){
                                                    CustomLog.d(TAG,"订阅成功");

                                                    //根据摄像头标示进行摄像头暂停
                                                    if(speakerInfo.getVideoStatus() == SpeakerInfo.VIDEO_OFF){
                                                        CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                                                        pauseSubscribe(accountId, 1 );
                                                    }

                                                }else{
                                                    CustomLog.e(TAG,"订阅失败! " + streamId );
                                                }

                                                blNeedNotify = true;
                                                streamInfo.setStreamId(streamId);

                                                flag_change = false;
                                            }

                                            //订阅信息未变，视频采集参数改变时通知UI端
                                            if(flag_change){
                                                // Parameter updates are reported only for unchanged
                                                // subscriptions. The flags stay set for the rest of
                                                // this speaker's streams, so a changed video stream
                                                // followed by an unchanged audio stream notifies
                                                // twice.
                                                if (flag_videoParam_update || flag_docVideoParam_update) {
                                                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 发言者视频采集分辨率发生改变，通知UI端 : ");

                                                    handleNotifyListenerListOnNotify(NotifyType.SPEAKER_VIDEO_PARAM_UPDATE,accountId);

                                                }
                                            }

                                        }

                                }

                            }

                            /**
                             * 对缓存流资源进行清理
                             */
                            speakerInfo.getmStreamsInfo();

                            // Removal pass: each cached resource missing from the reply is
                            // unsubscribed, has its camera or mic status cleared and its record
                            // removed. SERVER_NOTICE_STREAM_UNPUBLISH is sent with the Cmd once
                            // per removed stream.
                            Iterator<Map.Entry<Integer, StreamInfo>> iterator = speakerInfo.getmStreamsInfo().entrySet().iterator();
                            ArrayList<Integer> removeStreamId = new ArrayList<>();
                            while(iterator.hasNext()){
                                Map.Entry<Integer, StreamInfo> entry = iterator.next();

                                int key = entry.getKey();
                                boolean flag = false;

                                for(int resourceId : streamList){
                                    if(resourceId == key){
                                        flag = true;
                                        break;
                                    }
                                }

                                if(flag == false){
                                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo 有流被清除 ： " + key );
                                    //需要清理当前流
                                    removeStreamId.add(key);
                                }
                            }

                            for(int removeId : removeStreamId){

                                mSMSDKControl.unSucscribe(speakerInfo.getStreamIdByResource(removeId));

                                // The media type is read before removeStreamInfo below, which
                                // would leave no record to read.
                                if(speakerInfo.getStreamInfo(removeId).getMediaType() ==  MediaType.TYPE_VIDEO){
                                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 取消发布视频流，将摄像头置为关闭状态");
                                    speakerInfo.setCamStatus(SpeakerInfo.CAM_STATUS_CLOSE);//关闭视频
                                }else if(speakerInfo.getStreamInfo(removeId).getMediaType() == MediaType.TYPE_AUDIO){
                                    CustomLog.d(TAG,"ButelOpenSDK::updateSpeakerInfo() 取消发布音频流，将麦克风置为关闭状态");
                                    speakerInfo.setMICStatus(SpeakerInfo.MIC_STATUS_OFF);
                                }

                                speakerInfo.removeStreamInfo(removeId);

                                handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STREAM_UNPUBLISH ,cmd);

                            }

                            if(camStatus != speakerInfo.getCamStatus()){
                                CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo 该发言者摄像头状态发生变化");
                            }

                            if(micStatus != speakerInfo.getMICStatus()){
                                CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo 该发言者麦克风状态发生变化");
                            }

                        }else{
                            // A speaker without a "streams" array loses all its subscriptions but
                            // keeps its record.
                            CustomLog.d(TAG,"ButelOpenSDK::updateSpeakerInfo() 该发言者无流信息，清除流 ");
                            clearSpeakerSubscribeStrems(speakerInfo);
                        }

                    }
                } catch (JSONException e) {
                    CustomLog.e(TAG,"ButelOpenSDK::updateSpeakerInfo() error! "+ e.toString());
                }
            }
        }

        //发言者清理
        for(int i = 0; i < getSpeakers().size(); i++){
            SpeakerInfo speakerInfo = getSpeakers().get(i);
            boolean flag = false;

            for(int j = 0; j < list.size(); j++){

                if(speakerInfo.getAccountId().equalsIgnoreCase(list.get(j))){
                    flag = true;
                    break;
                }
            }

            if(flag == false){
                // A local account missing from the reply is no longer a speaker. Its published
                // streams are stopped, and its record is removed just below.
                if(speakerInfo.getAccountId().equalsIgnoreCase(mMeetingInfo.accountId)){
                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 解析出自己被取消发言");

                    clearSpeakerPublishStreams();
                }else{
                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 解析出有发言者被取消发言: " + speakerInfo.getAccountId());

                    clearSpeakerSubscribeStrems(speakerInfo);
                }

                // Removing by account id also takes the entry out of the list being walked, so
                // the index steps back to the entry that moved into its place.
                mMeetingInfo.removeSpeaker(speakerInfo.getAccountId());
                i--;
                blNeedNotify = true;

            }
        }


        CustomLog.i(TAG, "ButelOpenSDK::updateSpeakerInfo() 更新发言者信息。 更新后 mCurMeetingInfo.mSpeakerInfoList.size="+mMeetingInfo.getSpeakers().size() + mMeetingInfo.getSpeakers().toString());

        return blNeedNotify;
    }

    /**
     * Only streams whose unsubscribe returned 0 are dropped from the record. Failures stay cached,
     * so a later cleanup call tries them again.
     */
    private void clearSpeakerSubscribeStrems(SpeakerInfo mSpeakerInfo){
        CustomLog.d(TAG,"ButelOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的订阅信息 ： " + mSpeakerInfo.getAccountId());
        List<Integer> removeResList = new ArrayList<Integer>();
        Iterator<Map.Entry<Integer,StreamInfo>> iterator = mSpeakerInfo.getmStreamsInfo().entrySet().iterator();
        while(iterator.hasNext())
        {
            Map.Entry<Integer,StreamInfo> entry = iterator.next();
            int key = entry.getKey();
            StreamInfo val  = entry.getValue();
            CustomLog.i(TAG,"key=" + key + "val="+val.toString());
            int ret = mSMSDKControl.unSucscribe(val.getStreamId());
            if( ret == 0)
            {
                removeResList.add(key);
                CustomLog.i(TAG,"ButelOpenSDK 取消订阅流成功. resourceId: " + key + " | mediaType: " + val.getMediaType());
            }else{
                CustomLog.w(TAG,"ButelOpenSDK 取消订阅流失败. resourceId: " + key + " | mediaType: " + val.getMediaType() + " | result: " + ret);
            }
        }

        for(int res : removeResList){
            mSpeakerInfo.removeStreamInfo(res);
        }

        CustomLog.d(TAG,"ButelOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的订阅信息结束 " + mSpeakerInfo.toString());
    }

	/**
	 * Unpublishes each of the local account's streams but leaves the records in place;
	 * updateSpeakerInfo removes the whole speaker record right after.
	 */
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

		// Reached only while PUBLISH_OR_UNPUBLISH_STREAMS is pending, which publishStremsInfo
		// sets. A successful publish needs nothing more, and operators other than 1 are ignored.
		if (aIsOkResp == true && operatorType == 1) {
			CustomLog
					.d(TAG,
							"ButelOpenSDK::handlePublishOrUnpublishResp() 解析到为发布流成功回应");
		} else if (aIsOkResp == false && operatorType == 1) {
			// A failed publish rolls back the local side. Camera capture is closed and released,
			// video and audio are unpublished, both statuses are cleared and both records removed.
			// Then CLOSE_CAMERA and CLOSE_MIC are sent to listeners.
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
			// Without a local speaker record, the rollback stops after releasing the camera and
			// listeners are not told.
			if (null == speaker) {
				CustomLog
						.e(TAG,
								"ButelOpenSDK::CloseCamera error! 当前未发言，无法关闭摄像头");
				return;
			} else if (speaker.getCamStatus() == SpeakerInfo.CAM_STATUS_CLOSE) {
				CustomLog
						.e(TAG, "ButelOpenSDK::CloseCamera error! 当前已是关闭状态。");
			}

			// 调用停止发布视频流方法把摄像头的视频流关闭掉
			int videoStreamId = speaker
					.getStreamIdByResource(StreamInfo.RESOURCE_TYPE_VIDEO);
			CustomLog.d(TAG,
					"ButelOpenSDK::CloseCamera 停止发布的streamId: "
							+ videoStreamId);
			int ret = mSMSDKControl.unPublish(videoStreamId);// 取消发布视频流
			if (ret != 0)// 无论返回值成功与否都更新当前状态
			{
				CustomLog.e(TAG,
						"ButelOpenSDK::CloseCamera 取消发布视频流失败! ret: " + ret);
			}
			// 将 自己的摄像头置为关闭状态
			speaker.setCamStatus(SpeakerInfo.CAM_STATUS_CLOSE);
			speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_VIDEO);

			// 将 自己的麦克风置为关闭状态
			if (speaker.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF) {
				CustomLog.e(TAG,
						"ButelOpenSDK::openMicrophone error! 当前已是关闭状态。");
			}

			// 调用停止发布音频流方法把麦克风的音频流关闭掉
			int audioStreamId = speaker
					.getStreamIdByResource(StreamInfo.RESOURCE_TYPE_AUDIO);
			CustomLog.d(TAG,
					"ButelOpenSDK::closeMicrophone 停止发布的streamId: "
							+ audioStreamId);
			int retAudio = mSMSDKControl.unPublish(audioStreamId);// 取消发布音频流
			if (retAudio != 0)// 无论返回值成功与否都更新当前状态
			{
				CustomLog.e(TAG,
						"ButelOpenSDK::closeMicrophone 取消发布音频流失败! ret: "
								+ retAudio);
			}
			speaker.setMICStatus(SpeakerInfo.MIC_STATUS_OFF);
			speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_AUDIO);

			handleNotifyListenerListOnNotify(NotifyType.CLOSE_CAMERA,
					null);
			handleNotifyListenerListOnNotify(NotifyType.CLOSE_MIC,
					null);
		}

	}

	/**
	 * @brief 向自己和其他与会者发布自己的流信息
	 */
	private void publishStremsInfo() {
		// Called when the local account becomes a speaker, from handleStartSpeak and
		// updateSpeakerInfo. It publishes camera video, then mic audio, then tells the server
		// which streams exist. It marks the publish pending only when that message was sent.
		CustomLog.e(TAG, "ButelOpenSDK::publishStremsInfo() 发布自己作为发言者的流信息");
		SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
		if (null == speaker) {
			CustomLog.e(TAG, "ButelOpenSDK::publishStremsInfo() 自己未发言");
		}
		int syncId;
		// The record takes the engine's current video parameters before the server message reads
		// the record's video resolution.
		speaker.setVideoParam(mSMSDKControl.getVideoParam());
		syncId = speaker.getSyncId();
		// step1
		// 发布摄像头视频流
		StreamInfo videoStream = new StreamInfo(-1,
			StreamInfo.RESOURCE_TYPE_VIDEO, syncId, MediaType.TYPE_VIDEO);
		// The video stream id is stored and the camera marked open as soon as publishCameraVideo
		// returns.
		int videoStreamId = mSMSDKControl.publishCameraVideo(
				StreamInfo.RESOURCE_TYPE_VIDEO, syncId);
		videoStream.setStreamId(videoStreamId);
		CustomLog.i(TAG, "发布视频流  streamId: " + videoStreamId);
		speaker.setCamStatus(SpeakerInfo.CAM_STATUS_OPEN);
		speaker.addStreamInfo(StreamInfo.RESOURCE_TYPE_VIDEO, videoStream);

		// step2
		// 发布音频流, 绑定音频设备和发言者syncId
		StreamInfo audioStream = new StreamInfo(-1,
				StreamInfo.RESOURCE_TYPE_AUDIO, syncId, MediaType.TYPE_AUDIO);
		int audioStreamId = mSMSDKControl.publishMicAudio(
				StreamInfo.RESOURCE_TYPE_AUDIO, syncId);
		// A negative audio id leaves the mic off and keeps the audio record out of the map.
		if (audioStreamId < 0) {
			CustomLog.e(TAG, "发布音频流失败  streamId： " + audioStreamId);
		} else {
			audioStream.setStreamId(audioStreamId);
			CustomLog.i(TAG, "发布音频流  streamId: " + audioStreamId);
			speaker.setMICStatus(SpeakerInfo.MIC_STATUS_ON);
			speaker.addStreamInfo(StreamInfo.RESOURCE_TYPE_AUDIO, audioStream);
		}

		// step3
		// 把新发布的流信息向STP发送
		JSONArray jsonArray = new JSONArray();
		JSONObject videoStreamJson = new JSONObject();
		JSONObject audeoStreamJson = new JSONObject();
		try {
			videoStreamJson.put("resourceId",
					String.valueOf(StreamInfo.RESOURCE_TYPE_VIDEO));
			videoStreamJson.put("mediaType",
					SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_VIDEO));
			videoStreamJson
					.put("extraInfo",
							Cmd.createExtraInfo(syncId, speaker
									.getVideoResolution()[0], speaker
									.getVideoResolution()[1]));
			jsonArray.put(videoStreamJson);

			// Audio goes into the STP request for any id that is not below zero. A failed publish,
			// whose id is below zero, is left out and only video is sent.
			if (audioStreamId >= 0) {
				audeoStreamJson.put("resourceId",
						String.valueOf(StreamInfo.RESOURCE_TYPE_AUDIO));
				audeoStreamJson
						.put("mediaType",
								SpeakerInfo
										.ParseSmMediaTypeToStp(MediaType.TYPE_AUDIO));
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
				// Setting this code makes handleAskOpertionStreamResp route the reply to
				// handlePublishOrUnpublishResp.
				mMeetingControlOperation = ButelOpenSDKMeetingControlOperationCode.PUBLISH_OR_UNPUBLISH_STREAMS;
			}
		} catch (JSONException e) {
			CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
		}

		// 音频采集失败时通知界面层
		if (audioStreamId == -9) {
			// The listener event for -9 is sent after the server request, whatever that request's
			// result was.
			CustomLog.d(TAG, "ButelOpenSDK::publishStremsInfo() 通知UI音频采集失败");
			handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED, null);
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
		// Status 0 only acknowledges. The transfer completes when STOP_SPEAK arrives for the local
		// account, which cancels the 10000 ms timeout. A failure clears the code and reports with
		// the Cmd.
		if (status == 0) {
			String str = "100050_ok_" + mMeetingInfo.accountId + "_"
					+ "传麦成功";
			KeyEventWrite.write(str);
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
		// Status 0 only acknowledges. NOTIFY_LOCK_INFO completes the request in
		// handleServiceNotifyLockInfo, before the 10000 ms timeout fires.
		if (status == 0) {
			String str = "100052_ok_" + mMeetingInfo.accountId + "_"
					+ "加|解锁成功";
			KeyEventWrite.write(str);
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
		// Only notifies BE_GRABED; no state is changed and nothing is released here.
		CustomLog.i(TAG, "ButelOpenSDK::handleBeGrabed() 处理账户被抢占命令");
		handleNotifyListenerListOnNotify(NotifyType.BE_GRABED, null);
	}

	/**
	 * @brief 处理981异常命令
	 * @param aCmd
	 *            981异常命令
	 */
	private void handleException(Cmd aCmd) {
		CustomLog.i(TAG, "ButelOpenSDK::handleException() 处理981异常命令");
		// Enters recovery: the EXCEPTION status makes the next successful join reply go through
		// handleJoinMeetingWithExceptionResp instead of a fresh setup.
		mMeetingInfo.isDealWith981 = true;
		mStatus = ButelOpenSDKStatusCode.EXCEPTION;
		// 重置会议操作状态
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "通知上层出现981，开始重新加入会议");
		// Two events go out with the same Cmd, EXCEPTION and SERVICE_NOTICE_981, before the rejoin
		// request.
		handleNotifyListenerListOnNotify(NotifyType.EXCEPTION,
				aCmd);
		handleNotifyListenerListOnNotify(NotifyType.SERVICE_NOTICE_981,
				aCmd);

		// The pending code was just cleared, so reJoinMeeting passes its busy check. A request
		// that was pending is dropped without a callback.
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
		// Only a pending lock request is completed here: success when the server's lock value
		// equals the requested one, failure otherwise. Both paths cancel the timeout and clear the
		// code. Listeners get NOTIFY_LOCK_INFO in every case.
		if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.LOCK_MEETING) {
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
		handleNotifyListenerListOnNotify(NotifyType.NOTIFY_LOCK_INFO, aCmd);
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
		// The new record has no streams. They arrive later through
		// SERVER_NOTICE_PUBLISH_OR_UNPUBLISH_STREAMS and handleServerNoticeStreamChanged.
		speaker = new SpeakerInfo();
		speaker.setAccountId(userId);
		speaker.setAccountName(userName);
		speaker.setSpeakerType(SpeakerInfo.SPEAKER_TYPE_NORMAL);
		mMeetingInfo.addSpeaker(speaker);
		// 通知界面层处理新发言者
		handleNotifyListenerListOnNotify(NotifyType.SPEAKER_ON_LINE, aCmd);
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
		if (mMeetingInfo.accountId.equalsIgnoreCase(userId)) {
			CustomLog.w(TAG,
					"error! 根据接口协议自己不应该收到发言者失效是自己的命令！");
			return;
		}
		// The record stays in the list, and the speaker's streams are not unsubscribed here; only
		// listeners are told.
		SpeakerInfo speaker = getSpeakerInfoById(userId);
		if (null == speaker) {
			CustomLog.w(TAG,
					"error! 该发言者不存在于发言列表，不应该再次收到其作为发言者失效的命令！");
			return;
		}
		// 通知界面层处理发言者失效
		handleNotifyListenerListOnNotify(NotifyType.SPEAKER_OFF_LINE, aCmd);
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
		// START_SPEAK for another account is ignored.
		if (mMeetingInfo.accountId.equalsIgnoreCase(accountId) == false) {
			CustomLog.w(TAG, "error! 开始发言者不是自己！");
			return;
		}

		// 通知sm 设置为发言状态
		if (mScreenShareControl != null) {
			// The share and media controllers are told before the duplicate check, so a repeated
			// START_SPEAK still refreshes their speak state.
			mScreenShareControl.setSpeakState(true);
		}
		if (mSMSDKControl != null) {
			mSMSDKControl.setSpeakStatus(true);
		}

		// An existing record returns here, which skips publishing and the pending ask-to-speak
		// callback.
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if (null != speaker) {
			CustomLog.e(TAG, "error！ 已存在于发言者列表中。");
			return;
		}
		// Ignores case, like the check above.
		if (accountId != null && mMeetingInfo.accountId != null
				&& accountId.equalsIgnoreCase(mMeetingInfo.accountId)) {
			mMeetingInfo.setSpeakStatus(true);
		}
		speaker = new SpeakerInfo();
		speaker.setAccountId(accountId);
		speaker.setAccountName(mMeetingInfo.accountName);
		speaker.setSpeakerType(SpeakerInfo.SPEAKER_TYPE_NORMAL);
		mMeetingInfo.addSpeaker(speaker);
		// The ask-to-speak request is completed and its code cleared before publishStremsInfo,
		// which then sets PUBLISH_OR_UNPUBLISH_STREAMS. The reverse order would wipe that code,
		// and the publish reply would go unrouted.
		if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_SPEAK) {
			// 取消超时处理
			mTimeoutCmdHandler
					.removeMessages(0);
			callbackAskForSpeakOperation(true, null);
			mMeetingControlOperation = 0;
		}
		publishStremsInfo();
		// 通知界面层处理自己可以发言了
		handleNotifyListenerListOnNotify(NotifyType.START_SPEAK, aCmd);
	}

	
    private void handleStopSpeak(Cmd cmd) {
        String id = cmd.getAccountId();
        CustomLog.i(TAG, "处理停止发言命令，我的ID = " + mMeetingInfo.accountId + " cmd的ID= " + id);
        if (mMeetingInfo.accountId.equalsIgnoreCase(id) == false) {
            CustomLog.w(TAG, "error! 停止发言者不是自己！");
            return;
        }
        // 在发言者列表中找到自己
        SpeakerInfo s = getSpeakerInfoById(id);
        if (s == null) {
            CustomLog.w(TAG, "error！ 发言者列表中不存在自己。");
            return;
        }
        // The share side is forced to stop with STOP_SHARING_STOP_SPEAK, since startShareing
        // accepts only a speaker.
        if (mScreenShareControl != null) {
            mScreenShareControl.setSpeakState(false);
            mScreenShareControl.forceStopSharing(ScreenShareControl.STOP_SHARING_STOP_SPEAK, "停止发言");
        }

        if (mSMSDKControl != null)
            mSMSDKControl.setSpeakStatus(false);

        // 停止发言，更新自己发言状态
        if(id != null && mMeetingInfo.accountId != null){
            // Ignores case, like the check at the top.
            if(id.equalsIgnoreCase(mMeetingInfo.accountId)){
                mMeetingInfo.setSpeakStatus(false);
            }
        }

        //停止媒体流
        Iterator entries = s.getmStreamsInfo().entrySet().iterator();
        // Each local stream is unpublished but the records stay, so isSpeaking() is still true;
        // stopLocalVideo removes the record later because getSpeakStatus() is now false.
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            int key = (Integer) entry.getKey();
            StreamInfo val = (StreamInfo) entry.getValue();
            CustomLog.i(TAG, "key=" + key + "val=" + val.toString());

            int res = mSMSDKControl.unPublish(val.getStreamId());
            if (res == 0) {
                CustomLog.i(TAG, "ButelOpenSDK 取消发布流成功. resourceId: " + key + " mediaType: " + val.getMediaType());
            } else {
                CustomLog.w(TAG, "ButelOpenSDK 取消发布流失败. resourceId: " + key + " mediaType: " + val.getMediaType() + " | result: " + res);
            }
        }

        //  仅通知
        handleNotifyListenerListOnNotify(NotifyType.STOP_SPEAK, cmd);

        // 回调
        if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.ASK_FOR_STOP_SPEAK) {
            // STOP_SPEAK completes either a stop-speak request or a mic transfer. Either way the
            // timeout is cancelled and the code cleared after the callback; listeners have already
            // got STOP_SPEAK.
            mTimeoutCmdHandler.removeMessages(0);
            callbackAskForStopSpeakOperation(true, cmd);
            mMeetingControlOperation = 0;
        } else if (mMeetingControlOperation == ButelOpenSDKMeetingControlOperationCode.GIVE_MIC) {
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

        // When the master joins under a different name (case ignored), the stored master name is
        // updated before listeners are told.
        if (userId.equalsIgnoreCase(mMeetingInfo.mMeetingMasterAccountId)
                && !userName.equalsIgnoreCase(mMeetingInfo.mMeetingMasterName)) { //主持人进入会议，名称改变
            CustomLog.i(TAG, "ButelOpenSDK::handlePersonJoinMeeting() 主持人名称发生改变，更新主持人名称为： " + userName);
            mMeetingInfo.mMeetingMasterName = userName;
        }

        // 发送通知。
        handleNotifyListenerListOnNotify(NotifyType.PERSON_JOIN_MEETING, cmd);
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
        handleNotifyListenerListOnNotify(NotifyType.PERSON_EXIT_MEETING, cmd);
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
		switch (notifyCode) {
		// Lifecycle results need no action here and are not forwarded to listeners.
		case SMSDKControl.MediaPlaySDKReturnCode.INIT_SUC:
		case SMSDKControl.MediaPlaySDKReturnCode.INIT_FAILURE:
		case SMSDKControl.MediaPlaySDKReturnCode.MIC_1_SPEAK_SUC:
		case SMSDKControl.MediaPlaySDKReturnCode.RELEASE_SUC:
		case SMSDKControl.MediaPlaySDKReturnCode.RELEASE_FAILURE:
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.CHANGE_TO_VGA:
			handleNotifyListenerListOnNotify(NotifyType.CHANGE_TO_VGA, null);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.CHANGE_TO_QVGA:
			handleNotifyListenerListOnNotify(NotifyType.CHANGE_TO_QVGA, null);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_REMOTE_NETWORK_POOR:
			handleNotifyListenerListOnNotify(NotifyType.MEDIAPLAY_REMOTE_NETWORK_POOR, null);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_LOCAL_NETWORK_POOR:
			handleNotifyListenerListOnNotify(NotifyType.MEDIAPLAY_LOCAL_NETWORK_POOR, null);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_ALL_NETWORK_POOR:
			handleNotifyListenerListOnNotify(NotifyType.MEDIAPLAY_ALL_NETWORK_POOR, null);
			break;
		// The engine asks for network data, and it is pushed back through setRssiNetInfo.
		case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_GET_NET_INFO:
			CustomLog.i(TAG, "MEDIAPLAY_GET_NET_INFO");
			setRssiNetInfo();
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_NOTIFY_AUDIO_TYPE:
			CustomLog.i(TAG, "网络差，自动提示切换到语音模式");
			handleNotifyListenerListOnNotify(NotifyType.AUTO_SWITCH_TO_AUDIO, null);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_AUDIO_IN_DEVICE_INIT_FAILED:
			CustomLog.i(TAG, "音频采集设备初始化失败");
			handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED, null);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_AUDIO_OUT_DEVICE_INIT_FAILED:
			CustomLog.i(TAG, "音频播放设备初始化失败");
			handleNotifyListenerListOnNotify(NotifyType.AUDIO_OUT_DEVICE_INIT_FAILED, null);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.CAMERA_OPEN_FAILED:
			CustomLog.i(TAG, "CAMERA_OPEN_FAILED");
			handleNotifyListenerListOnNotify(NotifyType.CAMERA_OPEN_FAILED, null);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.START_SHARE_DOC:
			handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC, null);
			CustomLog.i(TAG, "START_SHARE_DOC");
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.SHARE_NAME_CHANGE:
			// The payload must be a String. It is stored before listeners are notified with a null
			// payload.
			mMeetingInfo.shareDocName = (String) data;
			CustomLog.i(TAG, "SHARE_NAME_CHANGE" + mMeetingInfo.shareDocName);
			handleNotifyListenerListOnNotify(NotifyType.SHARE_NAME_CHANGE, null);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.STOP_SHARE_DOC:
			handleNotifyListenerListOnNotify(NotifyType.STOP_SHARE_DOC, null);
			CustomLog.i(TAG, "STOP_SHARE_DOC");
			break;

		case SMSDKControl.MediaPlaySDKReturnCode.VIDEO_PARAM_UPDATE:
			// 自己的发言分辨率通知，先更新自己的视频视频流的分辨率，再通知，再请求更新自适应广播
			CustomLog.i(TAG, "VIDEO_PARAM_UPDATE 自己的发言分辨率更新");
			// The local account must be a speaker here. Its video parameters are refreshed from
			// the engine, then listeners are told, then askUpdateStreams sends the new resolution
			// to the server.
			getSpeakerInfoById(mMeetingInfo.accountId).setVideoParam(mSMSDKControl.getVideoParam());
			handleNotifyListenerListOnNotify(NotifyType.SPEAKER_VIDEO_PARAM_UPDATE, mMeetingInfo.accountId);
			askUpdateStreams(StreamInfo.RESOURCE_TYPE_VIDEO);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.VIDEO_STREAMID_UPDATE:
			// The payload must be an Integer. It replaces the stream id in the local video record,
			// so later unpublish and render calls use the new id.
			int videoStreamID = (int) data;
			CustomLog.i(TAG, "VIDEO_STREAMID_UPDATE 视频 streamId 更新: " + videoStreamID);
			SpeakerInfo localSpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
			StreamInfo videoStreamInfo = localSpeakerInfo.getStreamInfo(StreamInfo.RESOURCE_TYPE_VIDEO);
			videoStreamInfo.setStreamId(videoStreamID);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.SIGNAL_STRENGTH_UPDATE:
			int level = (Integer) data; // 收到的是level
			CustomLog.i(TAG, "mSignalStrengthLevel ：" + mSignalStrengthLevel + " level: " + level);
			// Unchanged levels are dropped, so listeners only see changes.
			if (mSignalStrengthLevel != level) {
				CustomLog.i(TAG, "mSignalStrengthLevel != level 更新网络信号强度");
				mSignalStrengthLevel = level;
				handleNotifyListenerListOnNotify(NotifyType.SIGNAL_STRENGTH_UPDATE, mSignalStrengthLevel);
			}
			break;
		// A lost device is reported to listeners as AUDIO_IN_DEVICE_INIT_FAILED.
		case SMSDKControl.MediaPlaySDKReturnCode.DEVICES_LOST:
			handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED, null);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.CPU_OVERLOAD:
			CustomLog.i(TAG, "CPU_OVERLOAD,cpuStatus:" + String.valueOf((int) data));
			int cpuStatus = (int) data;
			handleNotifyListenerListOnNotify(NotifyType.NOTIFY_CPU_OVERLOAD, cpuStatus);
			break;
		case SMSDKControl.MediaPlaySDKReturnCode.NET_STATUS:
			CustomLog.i(TAG, "NET_STATUS,netStatus:" + String.valueOf((int) data));
			int netStatus = (int) data;
			handleNotifyListenerListOnNotify(NotifyType.NOTIFY_NET_STATUS, netStatus);
			break;

		case SMSDKControl.MediaPlaySDKReturnCode.VIDEO_CLOSE_ADAPT:
			CustomLog.i(TAG, "VIDEO_CLOSE_ADAPT,videoCloseStreamId:" + String.valueOf((int) data));
			// The payload is a stream id, and the loop finds which speaker owns it, checking each
			// speaker's video stream before its doc-video stream. Example: speaker A holds video
			// 12, and B holds video 15 and doc video 16; a payload of 16 misses A, misses B's
			// video, and matches B's doc video. The Cmd then gets B's id and TYPE_DOC_VIDEO.
			int videoCloseStreamId = (int) data;
			List<SpeakerInfo> speakerList = mMeetingInfo.getSpeakers();
			// When no stream matches, listeners still get this Cmd, without setAccountId or
			// setMediaType having been called.
			Cmd cmd = new Cmd();

			for (int i = 0; i < speakerList.size(); i++) {// 遍历发言者流列表
				SpeakerInfo speakerInfo = speakerList.get(i);
				int videoStreamId = -1;
				int docVideoStreamId = -1;
				if (String.valueOf(speakerInfo.getSreamIdByMediaType(MediaType.TYPE_VIDEO)) != null) {// 轮询到的发言者是否有视频流
					videoStreamId = speakerInfo.getSreamIdByMediaType(MediaType.TYPE_VIDEO);
					CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,videoStreamId:" + String.valueOf(videoStreamId));
					if (videoStreamId == videoCloseStreamId) {// 对应
						String accountId = speakerInfo.getAccountId();// 获取cmd的accountId value
						cmd.setAccountId(accountId);// 对应则加入对应的cmd的accountId
						cmd.setMediaType(MediaType.TYPE_VIDEO);
						CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,cmd.getAccountId():" + cmd.getAccountId() + " cmd.getMediaType():" + String.valueOf(cmd.getMediaType()));
						// break leaves the for loop, so the first match wins.
						break;// 找到对应的跳出循环
					}

				}
				if (String.valueOf(speakerInfo.getSreamIdByMediaType(MediaType.TYPE_DOC_VIDEO)) != null) {// 轮询到的发言者是否有文档视频流
					docVideoStreamId = speakerInfo.getSreamIdByMediaType(MediaType.TYPE_DOC_VIDEO);
					CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,docVideoStreamId:" + String.valueOf(docVideoStreamId));
					if (docVideoStreamId == videoCloseStreamId) {// 对应
						String accountId = speakerInfo.getAccountId();// 获取cmd的accountId value
						cmd.setAccountId(accountId);// 对应则加入对应的cmd的accountId
						cmd.setMediaType(MediaType.TYPE_DOC_VIDEO);
						CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,cmd.getAccountId():" + cmd.getAccountId() + " cmd.getMediaType():" + String.valueOf(cmd.getMediaType()));
						break; // 找到对应的跳出循环
					}
				}
			}
			handleNotifyListenerListOnNotify(NotifyType.NOTIFY_VIDEO_CLOSE_ADAPT, cmd);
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
        // An index loop over the live list. A listener added during a callback is also called in
        // this pass, and one removed during a callback can make the next listener be skipped.
        for (int i = 0; i < mNotifyListenerList.size(); i++) {
            ButelOpenSDKNotifyListener l = mNotifyListenerList.get(i);
            l.onNotify(code, object);
        }
    }

    /*
     * 通知加入会议的回调。
     */
    private void callbackJoinMeetingOperation(boolean status, Object object) {
        CustomLog.i(TAG, "ButelOpenSDK::callbackJoinMeetingOperation() 加入会议操作回调。 listener size: "
                + mJoinMeetingListenerList.size() + " | status: " + status);

        // Unlike the other callback methods, this one does not clear its list afterwards, so
        // listeners from earlier joins are called again for each later join result.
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
        // The callback methods below share this pattern: call onOperationSuc or onOperationFail on
        // each listener in order, then clear the list. This one is used by handleStartSpeak,
        // handleAskForSpeakResp and the timeout handler.
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForSpeakOperation() 请求发言操作回调。 listener size: " + mAskForSpeakListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForSpeakListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = mAskForSpeakListenerList.get(i);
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
        // Called from handleAskForStopSpeakResp on failure, from handleStopSpeak on success, and
        // from the timeout handler.
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForStopSpeakOperation() 申请停止发言操作回调。 listener size: " + mAskForStopSpeakListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForStopSpeakListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = mAskForStopSpeakListenerList.get(i);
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
        // Called only by handleNotifyMasterMeetingModeResp, after the local style has been toggled
        // on success.
        CustomLog.i(TAG, "ButelOpenSDK::callbackChangeMeetingModeOperation() 改变会议模式回调。 listener size: " + mMasterChangeMeetingModeListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterChangeMeetingModeListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = mMasterChangeMeetingModeListenerList.get(i);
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
        // Called only by handleMasterSetUserStartSpeakOnMicResp; this request has no timeout
        // behind it.
        CustomLog.i(TAG, "ButelOpenSDK::callbackMasterSetUserStartSpeakOperation() 主持人指定参会方发言回调。 listener size: " + mMasterSetUserStartSpeakOnMicListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterSetUserStartSpeakOnMicListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = mMasterSetUserStartSpeakOnMicListenerList.get(i);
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
        // Called only by handleMasterSetUserStopSpeakOnMicResp, after the pending code was
        // cleared.
        CustomLog.i(TAG, "ButelOpenSDK::callbackMasterSetUserStopSpeakOperation() 主持人指定参会方发言回调。 listener size: " + mMasterSetUserStopSpeakOnMicListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterSetUserStopSpeakOnMicListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = mMasterSetUserStopSpeakOnMicListenerList.get(i);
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
        // Called only by handleSetMainSpeakerResp, after the pending code was cleared.
        CustomLog.i(TAG, "ButelOpenSDK::callbackMasterSetMainSpeakerOperation() 主持人设定主讲人操作回调。 listener size: " + mMasterSetMainSpeakerListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterSetMainSpeakerListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = mMasterSetMainSpeakerListenerList.get(i);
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
        // Called only by handleMasterKickUserResp, after the pending code was cleared.
        CustomLog.i(TAG, "ButelOpenSDK::callbackMasterKickUserOperation() 主持人踢人操作回调。 listener size: " + mMasterKickUserListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterKickUserListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = mMasterKickUserListenerList.get(i);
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
        // Called only by handleUserAskForRaiseHandResp, after the pending code was cleared.
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForRaiseHandOperation() 参会方举手操作回调。 listener size: " + mUserAskForRaiseHandListenerList.size() + " | status: " + status);
        for (int i = 0; i < mUserAskForRaiseHandListenerList.size(); i++) {
            ButelOpenSDKOperationListener l = mUserAskForRaiseHandListenerList.get(i);
            if (status) {
                l.onOperationSuc(object);
            } else {
                l.onOperationFail(object);
            }
        }

        // 用完就清零
        mUserAskForRaiseHandListenerList.clear();
    }

    
    /**
     * Called only by handleAskForStartLiveResp, after mLiveStatus has been updated on success.
     */
    private void callbackAskForStartLiveOperation(boolean status, Object obj){
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForStartLiveOperation() 开启直播操作回调。"
                + " listener size: " + mAskForStartLiveListenerList.size()
                + " | status: " + status);

        for(int i = 0; i < mAskForStartLiveListenerList.size(); i ++) {
            if(status) {
                mAskForStartLiveListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForStartLiveListenerList.get(i).onOperationFail(obj);
            }
        }

        mAskForStartLiveListenerList.clear();
    }

    /**
     * Called from handleAskForOpenCameraResp, with null when the preview fails and with the reply
     * Cmd otherwise.
     */
    private void callbackAskForOpenCameraOperation(boolean status, Object obj){
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForOpenCameraOperation() 打开摄像头操作回调。"
                + " listener size: " + mAskForOpenCameraListenerList.size()
                + " | status: " + status);

        for(int i = 0; i < mAskForOpenCameraListenerList.size(); i ++) {
            if(status) {
                mAskForOpenCameraListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForOpenCameraListenerList.get(i).onOperationFail(obj);
            }
        }

        mAskForOpenCameraListenerList.clear();
    }

    
    /**
     * Called from handleAskForCloseCameraResp, with the reply Cmd in every outcome.
     */
    private void callbackAskForCloseCameraOperation(boolean status, Object obj){
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForCloseCameraOperation() 关闭摄像头操作回调。"
                + " listener size: " + mAskForCloseCameraListenerList.size()
                + " | status: " + status);
        
        for(int i = 0; i < mAskForCloseCameraListenerList.size(); i ++) {
            if(status) {
                mAskForCloseCameraListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForCloseCameraListenerList.get(i).onOperationFail(obj);
            }
        }

        mAskForCloseCameraListenerList.clear();
    }

    /**
     * Called from handleAskForOpenLoudSpeakerResp, which either the stream reply or the
     * loudspeaker reply can reach.
     */
    private void callbackAskForOpenLoudspeakerOperation(boolean status, Object obj){
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForOpenLoudspeakerOperation() 打开扬声器操作回调。"
                + " listener size: " + mAskForOpenLoudspeakerListenerList.size()
                + " | status: " + status);

        for(int i = 0; i < mAskForOpenLoudspeakerListenerList.size(); i ++) {
            if(status) {
                mAskForOpenLoudspeakerListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForOpenLoudspeakerListenerList.get(i).onOperationFail(obj);
            }
        }

        mAskForOpenLoudspeakerListenerList.clear();
    }

    /**
     * Called from handleAskForCloseLoudSpeakerResp, which either the stream reply or the
     * loudspeaker reply can reach.
     */
    private void callbackAskForCloseLoudspeakerOperation(boolean status, Object obj){
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForCloseLoudspeakerOperation() 关闭扬声器操作回调。"
                + " listener size: " + mAskForCloseLoudspeakerListenerList.size()
                + " | status: " + status);

        for(int i = 0; i < mAskForCloseLoudspeakerListenerList.size(); i ++) {
            if(status) {
                mAskForCloseLoudspeakerListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForCloseLoudspeakerListenerList.get(i).onOperationFail(obj);
            }
        }

        mAskForCloseLoudspeakerListenerList.clear();
    }

    /**
     * Called from handleAskForOpenMicResp, including the -9 capture failure.
     */
    private void callbackAskForOpenMic(boolean status, Object obj){
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForOpenMic() 打开Mic操作回调。"
                + " listener size: " + mAskForOpenMicPhoneListenerList.size()
                + " | status: " + status);

        for(int i = 0; i < mAskForOpenMicPhoneListenerList.size(); i ++) {
            if(status) {
                mAskForOpenMicPhoneListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForOpenMicPhoneListenerList.get(i).onOperationFail(obj);
            }
        }

        mAskForOpenMicPhoneListenerList.clear();
    }

    
    /**
     * Called from handleAskForCloseMicResp, with the reply Cmd in every outcome.
     */
    private void callbackAskForCloseMic(boolean status, Object obj){
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForCloseMic() 关闭Mic操作回调。"
                + " listener size: " + mAskForCloseMicPhoneListenerList.size()
                + " | status: " + status);

        for(int i = 0; i < mAskForCloseMicPhoneListenerList.size(); i ++) {
            if(status) {
                mAskForCloseMicPhoneListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForCloseMicPhoneListenerList.get(i).onOperationFail(obj);
            }
        }

        mAskForCloseMicPhoneListenerList.clear();
    }

    
    /**
     * Called from handleLockMeetingResp on failure, from handleServiceNotifyLockInfo on either
     * outcome, and from the timeout handler.
     */
    private void callbackLockMeetingOperation(boolean status, Object obj){
        CustomLog.i(TAG, "ButelOpenSDK::callbackLockMeetingOperation() 会议加/解锁操作回调。"
                + " listener size: " + mLockMeetingListenerList.size()
                + " | status: " + status);
        
        for(int i = 0; i < mLockMeetingListenerList.size(); i ++) {
            if(status) {
                mLockMeetingListenerList.get(i).onOperationSuc(obj);
            } else {
                mLockMeetingListenerList.get(i).onOperationFail(obj);
            }
        }

        mLockMeetingListenerList.clear();
    }

    
    /**
     * Called from handleGiveMicResp on failure, from handleStopSpeak on success, and from the
     * timeout handler.
     */
    private void callbackGiveMicOperation(boolean status, Object obj){
        CustomLog.i(TAG, "ButelOpenSDK::callbackGiveMicOperation() 传麦操作回调。"
                + " listener size: " + mGiveMicListenerList.size()
                + " | status: " + status);
        
        for(int i = 0; i < mGiveMicListenerList.size(); i ++) {
            if(status) {
                mGiveMicListenerList.get(i).onOperationSuc(obj);
            } else {
                mGiveMicListenerList.get(i).onOperationFail(obj);
            }
        }

        mGiveMicListenerList.clear();
    }

    
    /**
     * Called only by handleExitMeetingResp; on success this runs before release().
     */
    private void callbackExitMeetingOperation(boolean status, Object obj){
        CustomLog.i(TAG, "ButelOpenSDK::callbackGiveMicOperation() 退出会议操作回调。"
                + " listener size: " + mExitMeetingListenerList.size()
                + " | status: " + status);
        for(int i = 0; i < mExitMeetingListenerList.size(); i ++) {
            if(status) {
                mExitMeetingListenerList.get(i).onOperationSuc(obj);
            } else {
                mExitMeetingListenerList.get(i).onOperationFail(obj);
            }
        }
        
        mExitMeetingListenerList.clear();
    }

    
    // Asks the meeting control to update the local speaker's stream for the given resource
    private void askUpdateStreams(int resourceId) {
        CustomLog.d(TAG, "ButelOpenSDK::askUpdateStreams() 更新流信息. resourceId: " + resourceId);
        SpeakerInfo tempSpeaker = getSpeakerInfoById(mMeetingInfo.accountId);
        // Nothing is sent unless the local account is a speaker with a record for this resource.
        if(tempSpeaker == null) {
            CustomLog.d(TAG, "ButelOpenSDK::askUpdateStreams() 当前未发言，无法更新流信息！");

            return;
        }
        StreamInfo tempStreamInfo = tempSpeaker.getStreamInfo(resourceId);
        if(tempStreamInfo == null) {
            CustomLog.d(TAG, "ButelOpenSDK::askUpdateStreams() 没有对应流，无法更新流信息！");

            return;
        }

        // The extraInfo uses the speaker's sync id and current video resolution, which the
        // VIDEO_PARAM_UPDATE case refreshed just before calling.
        mMeetingControl.askUpdateStreams(
                mToken,
                String.valueOf(tempStreamInfo.getResourcesId()),
                tempStreamInfo.getMediaType(),
                Cmd.createExtraInfo(tempSpeaker.getSyncId(), tempSpeaker.getVideoResolution()[0], tempSpeaker.getVideoResolution()[1])
        );
    }

    /**开启关闭媒体质量适应
     * @param open false为关闭
     * */
    public int setAdaptState(boolean open){
        // Passes the flag to the media engine and returns its result; mSMSDKControl must exist, so
        // init must have created it and release() must not have run yet.
        int ret = 0;
        ret = mSMSDKControl.setAdaptState(open);
        return ret;
    }
}
