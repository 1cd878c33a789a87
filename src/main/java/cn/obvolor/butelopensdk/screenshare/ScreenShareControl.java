/*
 * Connects a native screen-sharing host agent to the app. init starts the agent, keeps the port it
 * returns and registers a callback object. The agent's requests to apply for start or stop, begin
 * or end sharing, or change the name are posted as Messages to a Handler. On that Handler's thread
 * a share-state machine is checked and advanced, and then the app's listener is told. Frame data
 * skips the Handler and goes straight to the media SDK under the stream id the app supplies.
 * Callers must init first, then set speak state and stream id, answer apply-start requests with
 * responseApplyForStart, and finally release.
 */
package cn.obvolor.butelopensdk.screenshare;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.obvolor.dep.CBInterface;
import cn.obvolor.dep.ScreenSharingHostAgentJNI;
import cn.obvolor.log.CustomLog;

import com.valmezo.sipsdk.SmSdkJNI;

/**
 * State is written from the caller's thread (init, release, the response and setter methods) and
 * from the Handler thread, and read on the agent's thread in FrameDateArrive, so the fields read
 * there are volatile.
 */
public class ScreenShareControl {
	// 屏幕分享初始化状态
	private enum INIT_STATE {
		// 未初始化
		NULL,

		// 已初始化
		INITED
	}

	// 屏幕分享共享状态
	private enum SHARE_STATE {
		// 空闲状态
		NULL,

		// 申请发起屏幕共享
		APPLY_START,

		// 屏幕共享进行中
		SHARING,

		// 申请停止屏幕共享
		APPLY_STOP
	}

	/**
	 * getName gives the fully qualified name of the runtime class, so a subclass would log under
	 * its own name.
	 */
	private final String TAG = this.getClass().getName();

	// Agent连接成功
	public static final int REQUEST_CONNECT_SUCCESS = 0;
	// Agent连接拒绝--UI忙
	public static final int REFUSE_CONNECT_UI_BUSY = 1;
	// Agent连接拒绝--非发言状态
	public static final int REFUSE_CONNECT_UNSPEAKING = 2;
	// Agent连接拒绝--请求失败
	public static final int REFUSE_CONNECT_REQUEST_FAILED = 3;
	// Agent连接拒绝--请求超时
	public static final int REFUSE_CONNECT_TIMEOUT = 4;

	// 屏幕共享停止原因--被抢
	public static final int STOP_SHARING_BE_GRABED = 1;
	// 屏幕共享停止原因--停止发言
	public static final int STOP_SHARING_STOP_SPEAK = 2;
	// 屏幕共享停止原因--退出会议
	public static final int STOP_SHARING_EXIT_MEETING = 3;

	/**
	 * Message codes for the Handler's switch; each agent callback posts exactly one of them, and a
	 * code with no case is ignored.
	 */
	private static final int MSG_APPLY_START = 1;
	private static final int MSG_APPLY_STOT = 2;
	private static final int MSG_NAME_CHANGED = 3;
	private static final int MSG_START_SHARING = 4;
	private static final int MSG_FRAME_ARRIVE = 5;
	private static final int MSG_STOP_SHARING = 6;

	// 屏幕分享监听器
	private ScreenShareListener mListener;

	// 推流id，发言成功后设置。初始值为-1。
	private volatile int mStreamId = -1;

	// 初始化状态
	private volatile INIT_STATE mInitState = INIT_STATE.NULL;

	// 屏幕分享状态
	private volatile SHARE_STATE mShareState = SHARE_STATE.NULL;

	// 用户发言状态
	private boolean mSpeakState = false;

	// Agent监听的端口号，未启动时为-1
	private int port = -1;

	/**
	 * Every callback except FrameDateArrive only packs its arguments into a Message and returns 0
	 * at once, so the agent's return value never reflects whether the Handler later accepted or
	 * rejected the request.
	 */
	private CBInterface mCBInterface = new CBInterface() {
		@Override
		public int StopSharing() {
			Message msg = new Message();
			msg.what = MSG_STOP_SHARING;
			mHandler.sendMessage(msg);

			return 0;
		}

		@Override
		public int StartSharing(int height, int width, int bitrate,
                                int filmformat) {
			Message msg = new Message();
			msg.what = MSG_START_SHARING;

			// These keys must match the ones read back in handleMessage; a missing key would read
			// as 0.
			Bundle bundle = new Bundle();
			bundle.putInt("height", height);
			bundle.putInt("width", width);
			bundle.putInt("bitrate", bitrate);
			bundle.putInt("filmformat", filmformat);
			msg.setData(bundle);

			mHandler.sendMessage(msg);
			return 0;
		}

		@Override
		public void OnNameChanged(String newname) {
			Message msg = new Message();
			msg.what = MSG_NAME_CHANGED;
			msg.obj = newname;
			mHandler.sendMessage(msg);
		}

		@Override
		public int FrameDateArrive(byte[] fdata) {
			// 初始化检查
			if (mInitState != INIT_STATE.INITED) {
				CustomLog.e(TAG, "FrameDateArrive() 状态不合法，未进行初始化  mInitState: "
						+ mInitState);
				return -1;
			}
			if (mShareState != SHARE_STATE.SHARING) {
				CustomLog.e(TAG, "FrameDateArrive() 状态不合法，未进行屏幕分享 mShareState"
						+ mShareState);
				return -2;
			}
			if (mStreamId == -1) {
				CustomLog.e(TAG, "FrameDateArrive() 没有获取到 streamId,无法push 数据");
				return -2;
			}
			// This runs on the agent's calling thread, not through mHandler, so the state it reads
			// is volatile. Frames are pushed only while SHARING with a stream id set; -1 means not
			// initialised, -2 means not sharing or no stream id.
			SmSdkJNI.SM_SDK_PushFrame(mStreamId, 2,
					fdata, fdata.length, 0);

			return 0;
		}

		@Override
		public int ApplyForStop() {
			Message msg = new Message();
			msg.what = MSG_APPLY_STOT;
			mHandler.sendMessage(msg);
			return 0;
		}

		@Override
		public int ApplyForStart() {
			Message msg = new Message();
			msg.what = MSG_APPLY_START;
			mHandler.sendMessage(msg);
			return 0;

		}

	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * construction must happen on a Looper thread (usually the main thread), and all handler
	 * methods below run there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_APPLY_START:
				// The int results of the handler methods are discarded here; they only mark which
				// check failed.
				handlerApplyStart();
				break;
			case MSG_APPLY_STOT:
				handlerApplyStop();
				break;
			case MSG_NAME_CHANGED:
				handlerNameChanged((String) msg.obj);
				break;
			case MSG_START_SHARING:
				int height = msg.getData().getInt("height");
				int width = msg.getData().getInt("width");
				int bitrate = msg.getData().getInt("bitrate");
				int filmformat = msg.getData().getInt("filmformat");
				handlerStartSharing(height, width, bitrate, filmformat);
				break;
			case MSG_STOP_SHARING:
				handlerStopSharing();
				break;
			}

			super.handleMessage(msg);
		}

	};

	/**
	 * 使用屏幕共享之前，需要先调用此接口进行初始化，此接口为同步接口。若返回的值大于0，表示初始化成功
	 * @param context 上下文
	 * @param accountId	RTMP唯一账号标识
	 * @param ip	IP地址
	 * @param cfgPath	指定 stcloud.cfg 文件所在的目录路径
	 * @param logPath	指定 screenshare 模块照例日志所在的目录路径
	 * @param listener 监听器
	 * @return 若返回的值大于0，表示初始化成功，userSvrPort端口监听成功后，会赋值给returnVal，否则表示初始化失败
	 */
	public int init(Context context, String accountId, String ip,
			String cfgPath, String logPath, ScreenShareListener listener) {
		CustomLog.d(TAG, "ScreenShareControl::init() accountId: "
				+ accountId + " | ip: " + ip + " | cfgPath:" + cfgPath
				+ " |logPath: " + logPath);
		// 参数检查
		if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(ip)
				|| listener == null) {
			CustomLog.d(TAG, "ScreenShareControl 初始化失败，参数不合法: -1");
			return -1;
		}
		// 状态检查
		if (mInitState == INIT_STATE.INITED) {
			CustomLog.d(TAG, "ScreenShareControl 初始化失败，已初始化");
			return -2;
		}
		// A positive result is the port the agent listens on; zero or a negative value is returned
		// to the caller unchanged as the failure code.
		int ret = ScreenSharingHostAgentJNI.StartSsHostAgent(accountId, ip,
				cfgPath, logPath);
		if (ret <= 0) {
			CustomLog.d(TAG, "ScreenShareControl 初始化失败,Agent返回: " + ret);
			return ret;
		}

		// The callback, listener, state and port are set only after the agent has started, so a
		// failed start leaves the object uninitialised and init can be called again. For example,
		// an agent result of 5000 sets port to 5000 and returns 5000.
		ScreenSharingHostAgentJNI.setUserCallBack(mCBInterface);
		mListener = listener;
		mInitState = INIT_STATE.INITED;
		port = ret;
		CustomLog.d(TAG, "ScreenShareControl 初始化成功，ret = " + ret);
		return ret;
	}

	/**
	 * 当APP不再需要使用屏幕分享功能时，可以调用该方法来释放资源
	 */
	public int release() {
		CustomLog.d(TAG, "ScreenShareControl::release()");
		// 状态检查
		if (mInitState == INIT_STATE.NULL) {
			CustomLog.d(TAG, "ScreenShareControl::release() 状态不合法，未初始化");
			return -1;
		}
		// The agent is stopped before the fields are reset. mSpeakState and mListener keep their
		// values; the next init replaces the listener, but speak state carries over until
		// setSpeakState is called again.
		ScreenSharingHostAgentJNI.StopSsHostAgent();

		mStreamId = -1;
		port = -1;
		mInitState = INIT_STATE.NULL;
		mShareState = SHARE_STATE.NULL;

		return 0;
	}

	/**
	 * 设置发言状态，该方法必须在发言成功后调用
	 * 
	 * @param speakState
	 *            本次发言是否成功。true表示发言成功、false表示发言失败
	 * @return 0 表示启动成功 , 其余表示失败
	 */
	public int setSpeakState(boolean speakState) {
		// 状态检查
		if (mInitState == INIT_STATE.NULL) {
			CustomLog.d(TAG,
					"ScreenShareControl::setSpeakState() 状态不合法，未初始化");
			return -1;
		}

		CustomLog.d(TAG, "ScreenShareControl::setSpeakState() speakState: "
				+ speakState);
		mSpeakState = speakState;
		// The agent itself is told the speak state as well; the local copy is what
		// handlerApplyStart checks before accepting a request.
		ScreenSharingHostAgentJNI.setSpeak(mSpeakState);
		return 0;
	}

	/**
	 * 回应 ApplyForStart() 请求
	 * 
	 * @param response
	 *            不同 response 值含义见下：<br>
	 *            <ul>
	 *            <li>REQUEST_CONNECT_SUCCESS 同意，成功连接Agent</li>
	 *            <li>REFUSE_CONNECT_* 拒绝，无法连接Agent</li>
	 *            </ul>
	 * @return 0 启动成功 , 其余表示失败
	 */
	public int responseApplyForStart(int response) {
		CustomLog.d(TAG,
				"ScreenShareControl::responseApplyForStart() response: "
						+ response);
		// 状态检查
		if (mInitState == INIT_STATE.NULL) {
			CustomLog.d(TAG,
					"ScreenShareControl::responseApplyForStart() 状态不合法，未初始化");
			return -1;
		}
		// 状态检查
		if (mShareState != SHARE_STATE.APPLY_START) {
			CustomLog.d(TAG, "当前未处于申请开始状态，拒绝回应请求! mShareState: "
					+ mShareState);
			return -1;
		}

		// The answer is forwarded whether it accepts or refuses, and the state goes back to NULL
		// either way. SHARING is entered only when the agent later calls StartSharing.
		ScreenSharingHostAgentJNI.ApplyStartResponse(response);

		mShareState = SHARE_STATE.NULL;
		return 0;

	}

	/**
	 * 通知Agent强制停止屏幕共享
	 * 
	 * @param reason
	 *            强制结束屏幕共享的原因，枚举值含义如下：<br>
	 *            <ul>
	 *            <li>STOP_SHARING_BE_GRABED:屏幕共享被抢</li>
	 *            <li>STOP_SHARING_STOP_SPEAK:当前主讲人因停止发言而取消屏幕共享</li>
	 *            <li>STOP_SHARING_EXIT_MEETING:退出会议</li>
	 *            </ul>
	 * @param desp
	 *            强制结束屏幕共享的描述信息
	 * @return 0 成功
	 */
	public int forceStopSharing(int reason, String desp) {
		CustomLog.d(TAG, "ScreenShareControl::forceStopSharing() reason: "
				+ reason + " |desp:" + desp);

		// 状态检查
		if (mInitState == INIT_STATE.NULL) {
			CustomLog.d(TAG,
					"ScreenShareControl::forceStopSharing() 状态不合法，未初始化");
			return -1;
		}

		// mShareState is not changed here; it returns to NULL only through handlerStopSharing or
		// release.
		ScreenSharingHostAgentJNI.NoticeForceStopSharing(reason, desp);
		return 0;
	}

	/**
	 * 设置推流id，发言成功后调用该方法设置
	 * 
	 * @param streamId
	 */
	public void setStreamId(int streamId) {
		CustomLog.d(TAG, "ScreenShareControl::setStreamId() streamId: "
				+ streamId);
		// No init check is made, so the id can be set at any time, but release resets it to -1 and
		// it must be set again for frames to be pushed.
		mStreamId = streamId;
	}

	/**
	 * 获取Agent启动端口
	 * 
	 * @return 若 return -1 ，则标识启动端口失败
	 */
	public int getPort() {
		// The value is -1 before a successful init and after release.
		return port;
	}

	/****************************************
	 * callback handler方法实现
	 ****************************************/

	/**
	 * 推流终端申请开始屏幕分享流程
	 * 
	 */
	private int handlerApplyStart() {
		CustomLog.d(TAG, "ScreenShareControl::handlerApplyStart()申请屏幕分享 ");

		// When not initialised, the agent is answered directly with REFUSE_CONNECT_TIMEOUT and the
		// listener is not called.
		if (mInitState != INIT_STATE.INITED) {
			CustomLog.e(TAG, "状态不合法，未进行初始化  mInitState: " + mInitState);
			// 响应屏幕分享客户请求
			ScreenSharingHostAgentJNI.ApplyStartResponse(REFUSE_CONNECT_TIMEOUT);
			return -1;
		}

		// A refusal for not speaking is sent straight back to the agent, so the app only sees
		// requests it could actually serve.
		if (!mSpeakState) {
			CustomLog.e(TAG, "当前未处于发言状态，拒绝屏幕分享请求! mShareState: "
					+ mShareState);
			// 响应屏幕分享客户请求
			ScreenSharingHostAgentJNI.ApplyStartResponse(REFUSE_CONNECT_UNSPEAKING);
			return -2;
		}

		if (mShareState != SHARE_STATE.NULL) {
			CustomLog.e(TAG, "状态不合法! mShareState: " + mShareState);
		}

		// The state is set before the listener runs, so a responseApplyForStart call made from
		// inside applyForStart already passes its APPLY_START check.
		mShareState = SHARE_STATE.APPLY_START;
		mListener.applyForStart();
		return 0;

	}

	/**
	 * 推流终端申请停止屏幕分享流程
	 * 
	 */
	private int handlerApplyStop() {
		CustomLog.d(TAG, "ScreenShareControl::handlerApplyStop() 申请停止屏幕分享 ");

		if (mInitState != INIT_STATE.INITED) {
			CustomLog.e(TAG, "handlerApplyStop() 状态不合法，未进行初始化  mInitState: "
					+ mInitState);
			return -1;
		}
		if (mShareState != SHARE_STATE.SHARING) {
			CustomLog.e(TAG, "handlerApplyStop() 状态不合法，未进行屏幕分享 mShareState"
					+ mShareState);
			return -2;
		}

		// While in APPLY_STOP, FrameDateArrive rejects frames with -2 and name changes are
		// dropped; the state leaves APPLY_STOP only through handlerStopSharing or release.
		mShareState = SHARE_STATE.APPLY_STOP;
		mListener.applyForStop();
		return 0;
	}

	/**
	 * agent设置的字幕信息回调
	 * 
	 */
	private int handlerNameChanged(String newname) {
		CustomLog.d(TAG, "ScreenShareControl::handlerNameChanged() name: "
				+ newname);
		if (mInitState != INIT_STATE.INITED) {
			CustomLog.e(TAG, "状态不合法，未进行初始化  mInitState: " + mInitState);
			return -1;
		}
		if (mShareState != SHARE_STATE.SHARING) {
			CustomLog.e(TAG, "状态不合法，未进行屏幕分享 mShareState" + mShareState);
			return -2;
		}

		// Name changes reach the app only while sharing; in any other state they are logged and
		// dropped.
		mListener.onNameChanged(newname);
		return 0;
	}

	/**
	 * 开始推流流程
	 * 
	 */
	private int handlerStartSharing(int height, int width, int bitrate,
			int filmformat) {
		CustomLog.d(TAG, "ScreenShareControl::handlerStartSharing()" + " height: "
				+ height + " | width: " + width + " | bitrate: " + bitrate
				+ " | filmformat: " + filmformat);
		if (mInitState != INIT_STATE.INITED) {
			CustomLog.e(TAG, "状态不合法，未进行初始化  mInitState: " + mInitState);
			return -1;
		}
		// The share state is not checked here, so StartSharing from any state moves to SHARING.
		// Because the listener runs first, frames arriving on the agent thread during
		// startShareing are still rejected with -2.
		mListener.startShareing(height, width, bitrate, filmformat);
		mShareState = SHARE_STATE.SHARING;
		return 0;

	}

	/**
	 * 停止推流流程
	 * 
	 */
	private int handlerStopSharing() {
		CustomLog.d(TAG, "ScreenShareControl::handlerStopSharing()");

		if (mInitState != INIT_STATE.INITED) {
			CustomLog.e(TAG, "状态不合法，未进行初始化  mInitState: " + mInitState);
			return -1;
		}
		// The state is cleared before the listener is told, so frames that arrive during
		// stopShareing are already rejected.
		mShareState = SHARE_STATE.NULL;

		mListener.stopShareing();
		return 0;
	}

	/****************************************
	 * 内部接口
	 ****************************************/
	public interface ScreenShareListener {
		/**
		 * 推流开始
		 * 
		 * @param height
		 *            高度
		 * @param width
		 *            宽度
		 * @param bitrate
		 *            码率
		 * @param filmformat
		 *            视频格式
		 */
		void startShareing(int height, int width, int bitrate, int filmformat);

		/**
		 * 停止推流
		 * 
		 */
		void stopShareing();

		/**
		 * 推流终端申请停止屏幕分享
		 * 
		 */
		void applyForStop();

		/**
		 * 推流终端申请开始屏幕分享
		 * 
		 */
		void applyForStart();

		/**
		 * agent设置的字幕信息回调
		 * 
		 * @param name
		 *            字幕
		 */
		void onNameChanged(String name);

		/**
		 * 共享图片帧数据放入回调
		 * 
		 * @param data
		 *            图片帧数据
		 */
		void frameDateArrive(byte[] data);

	}

}
