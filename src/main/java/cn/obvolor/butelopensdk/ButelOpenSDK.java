package cn.obvolor.butelopensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade over the meeting control, SMSDK media and screen share controllers. Only one request runs
 * at a time: mMeetingControlOperation holds 1 while joining, 4 while asking to speak, 5 for stop
 * speaking, 6 for giving the mic, 7 for locking and 11 for opening the camera; 0 means idle.
 */
public class ButelOpenSDK {

	/**
	 * 初始化状态，init成功后为INITED
	 */
	private enum InitStatus {
		NULL, INITED 
	}

	/* ******************************变量 Start*************************************** */
	private final String TAG = getClass().getName();

	/**
	 * 初始化状态
	 */
	private InitStatus mInitStatus = InitStatus.NULL;

	/**
	 * 全局的Context对象，由用户创建后传入
	 */
	private Context mContext;

	/**
	 * 会议token，加入会议时由用户传入
	 */
	private String mToken;

	/**
	 * 正在请求的操作标示，0表示无操作
	 */
	private int mMeetingControlOperation;

	/**
	 * SDK当前的状态 
	 */
	private int mStatus;

	/**
	 * 用户终端的设置分辨率类型
	 */
	@SuppressWarnings("unused")
	@Deprecated
	private int mDeviceResolutionType;

	private String mCfgPath;// SM_SDK配置文件路径

	private String mLogFileOutPath; // SMSDK日志输出路径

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
	 * 用户终端类型
	 */
	private String mDeviceType;

	private int mCloseCameraId;

	/**
	 * 当前会议信息
	 */
	private MeetingInfo mMeetingInfo;
	


	/**
	 * SMSDK控制器
	 */
	private SMSDKControl mSMSDKControl;

	/**
	 * 信号强度等级
	 */
	@SuppressWarnings("unused")
	private int mSignalStrengthLevel = 0;

	/**
	 * 中继ID 白名单
	 */
	private String mRelayIdWhiteList;

	private SMSDKControl.SMSDKListener mSMSDKListener = new SMSDKControl.SMSDKListener() {
		@Override
		public void onStatus(int status, Object obj) {
			dispatchSMSDKResp(status, obj);
		}
	};

	/**
	 * 会控控制器 
	 */
	private MeetingControl mMeetingControl;

	private MeetingControl.MeetingControlListener mMeetingControlListener = new MeetingControl.MeetingControlListener() {

		@Override
		public void onReceiveCmd(Cmd cmd) {

			CustomLog.i(TAG, "ButelOpenSDK::MeetingControlListener onReceiveCmd.id = " + cmd.getCmdId());
			// 7002：加入会议回应；1：正在加入会议
			if (cmd.getCmdId() != 7002
					&& (mInitStatus != InitStatus.INITED 
							|| mMeetingControlOperation == 1)) {
				// Any command other than 7002 is dropped while init has not finished or a join is
				// still pending (operation 1). 7002 always passes, so the join reply can arrive
				// and clear the pending state.
				CustomLog.i(TAG, "在加入会议回应之前收到其它命令，直接丢弃");
				return;
			}

			dispatchCmd(cmd);
		}
	};

	/**
	 * 屏幕分享控制器
	 */
	private ScreenShareControl mScreenShareControl;

	private ScreenShareControl.ScreenShareListener mScreenShareListener = new ScreenShareControl.ScreenShareListener() {

		@Override
		public void onNameChanged(String name) {

			CustomLog.i(TAG, "ButelOpenSDK::ScreenShareListener onNameChanged name: " + name);

		}

		@Override
		public void frameDateArrive(byte[] fdata) {
		}

		@Override
		public void applyForStart() {
			CustomLog.i(TAG, "ButelOpenSDK::ScreenShareListener applyForStart");

			// A failed request is answered at once with 1 (not allowed). On success nothing is
			// answered here, and the screen share controller waits for a later reply.
			int ret = mMeetingControl.applyForStartScreenSharing(mToken);

			if (ret != 0) {
				CustomLog.d(TAG, "ButelOpenSDK::applyForStart() 申请开始屏幕分享失败，ret: 0");
				mScreenShareControl.responseApplyForStart(1);// 0表示允许开启，其他值表示不允许
			}

		}

		@Override
		public void applyForStop() {
			CustomLog.i(TAG, "ButelOpenSDK::ScreenShareListener applyForStop");

			mMeetingControl.applyForStopScreenShareing(mToken);
		}

		@Override
		public void stopShareing() {

			CustomLog.i(TAG, "ButelOpenSDK::stopShareing()");

			// Each early return below ends without unpublishing, without telling the meeting
			// control and without the 45 notification.
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);

			if (speaker == null) {
				CustomLog.w(TAG, "ButelOpenSDK::stopShareing() 未发言，不用停止屏幕分享!");
				return;

			}

			// 1：正在屏幕分享
			if (speaker.getScreenShareStatus() != 1) {
				CustomLog.w(TAG, "warning! ButelOpenSDK::stopShareing()，已经未进行屏幕分享，无需停止");
				return;
			}

			// 201：文档共享视频流资源ID
			StreamInfo workShareStream = speaker.getStreamInfo(201);

			if (workShareStream == null) {
				CustomLog.w(TAG, "error! ButelOpenSDK::stopShareing() 无文档共享视频流信息");
				return;
			}

			int streamID = workShareStream.getStreamId();

			if (null == mSMSDKControl) {
				return;
			}

			// The local stream is unpublished before the stop request is sent to the meeting
			// control. Listeners get 45 only after both calls.
			mSMSDKControl.unPublish(streamID);

			mMeetingControl.applyForStopScreenShareing(mToken);
			
			// 45：停止屏幕共享通知
			handleNotifyListenerListOnNotify(45, null);
		}

		@Override
		public void startShareing(int height, int width, int bitrate, int filmformat) {

			CustomLog.i(TAG, "ButelOpenSDK::startShareing() height: " + height + " |width: " + width + " |bitrate: "
					+ bitrate + " filmformat: " + filmformat);

			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);

			if (null == speaker) {
				CustomLog.e(TAG, "ButelOpenSDK::startShareing() 未发言，无法开始屏幕分享!");
				mScreenShareControl.forceStopSharing(2, "未发言");
				return;
			}

			// 201：文档共享视频流资源ID
			int typeId = 201;
			int index = speaker.getSyncId();

			// The local publish runs first because the returned stream ID is stored on the speaker
			// and in the screen share controller before the server is asked to publish resource
			// 201.
			int streamID = mSMSDKControl.publishDocVideo(typeId, width, height, bitrate, index, filmformat);

			speaker.setScreenShareInfo(1);

			speaker.setDocVideoParam(new VideoParameter(width, height, 15, bitrate));// 设置屏幕分享视频参数

			mScreenShareControl.setStreamId(streamID);// 保存streamID ，停止时使用

			CustomLog.i(TAG, "ButelOpenSDK::startShareing() streamId: " + streamID);

			// 3：视频流类型
			StreamInfo newStreamInfo = new StreamInfo(streamID, typeId, index, 3);

			speaker.addStreamInfo(typeId, newStreamInfo);// 保存发布的流

			CustomLog.d(TAG, "speaker = " + speaker.toString());

			// If building the JSON throws, the object is still added to the array and sent with
			// whatever fields were set before the error.
			JSONArray jsonArray = new JSONArray();
			JSONObject streamJsonObject = new JSONObject();
			try {

				streamJsonObject.put("resourceId", String.valueOf(typeId));
				streamJsonObject.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(3));
				streamJsonObject.put("extraInfo", Cmd.createExtraInfo(index, speaker.getDocVideoResolution()[0],
						speaker.getDocVideoResolution()[1]));

			} catch (JSONException e) {
				CustomLog.e(TAG, "error ! 构造json 出错! " + e.toString());
			}

			jsonArray.put(streamJsonObject);

			// 1：发布流
			mMeetingControl.askPublishOrUnPublishStreams(mToken, 1, jsonArray);

			// 44：开始屏幕共享通知
			handleNotifyListenerListOnNotify(44, null);
		}
	};

	/**
	 * 操作相关结果 超时处理类 
	 */
	private Handler mTimeoutCmdHandler = new Handler() {

		// The no-argument Handler is bound to the Looper of the thread that builds this object, so
		// timeouts run on that thread.
		@Override
		public void handleMessage(Message msg) {
			CustomLog.i(TAG, "mTimeoutCmdHandler 相关操作无返回，触发timeout 认为操作失败处理");
			// 4：申请发言；5：停止发言；7：锁定会议；6：传麦
			if (mMeetingControlOperation == 4) {
				callbackAskForSpeakOperation(false, null);
			} else if (mMeetingControlOperation == 5) {
				callbackAskForStopSpeakOperation(false, null);
			} else if (mMeetingControlOperation == 7) {
				//如果锁会失败，则之前锁的状态取反
				//如为0，则为解锁动作，变为1，为上锁状态
				//如为1，则为上锁动作，变为0，为解锁状态
				mMeetingInfo.intentLockInfo = 1 - mMeetingInfo.intentLockInfo;
				callbackLockMeetingOperation(false, null);
			} else if (mMeetingControlOperation == 6) {
				callbackGiveMicOperation(false, null);
			}
			// The operation is cleared to 0 for every value, including ones with no failure
			// callback above, such as 1 or 11.
			mMeetingControlOperation = 0;
		}
	};

	private List<ButelOpenSDKNotifyListener> mNotifyListenerList;

	/**
	 * 用于存储参与某个操作的全部listener，并在回调时对这些listener进行通知
	 */
	private List<ButelOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mExitMeetingListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mAskForSpeakListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mAskForStopSpeakListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mGiveMicListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mLockMeetingListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mAskForOpenCameraListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mAskForOpenMicPhoneListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mAskForCloseMicPhoneListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mUserAskForRaiseHandListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private List<ButelOpenSDKOperationListener> mAskForStartLiveListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	/*
	 * 主持人把普通与会者转为主讲人
	 */
	private List<ButelOpenSDKOperationListener> mMasterSetMainSpeakerListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	/*
	 * 踢与会人员
	 */
	private List<ButelOpenSDKOperationListener> mMasterKickUserListenerList = new ArrayList<ButelOpenSDKOperationListener>();
	private Timer renderVideoTimer;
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
		
		// MeetingInfo is kept across repeated init calls. Its meeting and account fields are
		// overwritten, and the others keep their old values.
		if (mMeetingInfo == null) {
			mMeetingInfo = new MeetingInfo();
		}

		mMeetingInfo.meetingId = meetingId;
		mMeetingInfo.accountId = accountId;
		mMeetingInfo.accountName = accountName;

		mCloseCameraId = closecameraid;

		mDeviceResolutionType = deviceResolutionType;
		mCfgPath = cfgPath;
		mLogFileOutPath = logFileOutPath;
		mRcURL = rcURL;
		mDeviceType = deviceType;


		// Steps run in order: meeting control, then SMSDK, then screen share. The first failure
		// returns at once, mInitStatus stays NULL, and controllers that already started are left
		// as they are.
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
		// Unlike the two steps above, here only a positive result means success. Zero counts as a
		// failure.
		if (result <= 0) {
			CustomLog.w(TAG, "初始化屏幕分享失败:" + result);
			return -3;
		}
		CustomLog.i(TAG, "初始屏幕分享成功");

		CustomLog.i(TAG, "初始化ButelOpenSDK完成" + this);

		// INITED is set only after all three controllers have started. joinMeeting and
		// askForOpenCamera return -5 until then.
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
		// The list is created on the first add. Adding a listener that is already present does
		// nothing, so each listener is notified once.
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
		// Returns false when no listener was ever added or this one is not in the list.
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

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		
		// The operation is set to 1 before the join is sent, so a second joinMeeting returns -3
		// while a reply is pending.
		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "加入会议失败,存在正在操作事件: " + -3);
			return -3;
		}
		
		// 1：正在加入会议
		this.mMeetingControlOperation = 1;

		this.mToken = token;
		mMeetingInfo.adminId = adminId;

		int result = mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId, isSpeaking() ? 1 : 4, 0,
				mMeetingInfo.accountName, 0, mRelayIdWhiteList, mMeetingInfo.isAutoSpeak);

		if (result != 0) {
			CustomLog.w(TAG, "加入会议失败-1");
			return -1;
		}

		// The listener is stored only when the join command was sent without error. On -1 or -3 it
		// is not kept.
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

		if (isSpeaking()) {
			CustomLog.w(TAG, "正在发言，不能在申请发言");
			return -4;
		}
		
		CustomLog.i(TAG, "发送申请发言命令  mMeetingControlOperation = " + mMeetingControlOperation);
		// The listener is added before the busy check, so it stays in the list even when -3 or -1
		// is returned. No init check is made here.
		this.mAskForSpeakListenerList.add(askForSpeakListener);
		if (mMeetingControlOperation != 0) {
			return -3;
		}
		// 4：申请发言
		this.mMeetingControlOperation = 4;
		
		int ret = mMeetingControl.askForSpeak(mToken, replaceId);
		if (ret != 0) {
			return -1;
		}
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

		// The checks run in order: init (-5), speaking (-1), camera already open (-2), then
		// another operation pending (-3).
		SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);

		if (speaker == null) {
			CustomLog.w(TAG, "ButelOpenSDK::openMicrophone error! 当前未发言，无法打开摄像头");
			return -1;
		}

		// 1：摄像头已打开
		if (speaker.getCamStatus() == 1) {
			CustomLog.w(TAG, "ButelOpenSDK::openCamera error! 当前已是打开状态。");
			return -2;
		}
		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "askForOpenCamera,正在执行其他操作,mMeetingControlOperation = " + mMeetingControlOperation);

			return -3;
		}

		JSONArray jsonArray = new JSONArray();
		JSONObject streamJsonObject = new JSONObject();
		try {

			// 101：视频流资源ID，1：视频媒体类型
			streamJsonObject.put("resourceId", String.valueOf(101));
			// The stream is resource 101 with SM media type 1. extraInfo carries the sync ID and
			// the video width and height.
			streamJsonObject.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(1));
			streamJsonObject.put("extraInfo", Cmd.createExtraInfo(speaker.getSyncId(),
					speaker.getVideoResolution()[0], speaker.getVideoResolution()[1]));

			jsonArray.put(streamJsonObject);

			CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());

			// 1：发布流
			int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 1,
					jsonArray);

			if (result != 0) {
				CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
				return -1;
			}

			// 11：申请打开摄像头
			mMeetingControlOperation = 11;

			this.mAskForOpenCameraListenerList.add(askForOpenCameraListener);

		} catch (JSONException e) {
			CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
			return -1;
		}

		return 0;
	}

	/**
	 * Receives asynchronous events, each one a type code with an optional payload. For example, 44
	 * is sent when screen sharing starts and 45 when it stops.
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
	 * Each operation keeps its own list of these listeners. Every stored listener gets either
	 * onOperationSuc or onOperationFail when that operation ends.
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
}
