/*
 * Wraps a native media SDK for a meeting client on Android, bridging it to the Android Camera and
 * to SurfaceViews. initSMSDK registers a native callback, joins the meeting and starts a
 * once-a-second CPU report; most other calls check that the status is INIT and return -1
 * otherwise, and release tears everything down and sets RELEASE. Native callbacks are re-posted
 * through mNotifyHandler, parsed from their JSON descriptions and forwarded to the SMSDKListener
 * as MediaPlaySDKReturnCode values. Local video goes from the camera into one reusable NV21
 * buffer, and each frame is pushed to the SDK while speaking, with recoverCameraHandler acting as
 * a watchdog that restarts the preview when frames stop. Capture sizes come from mVideoParamMap
 * keyed by camera index (default 640x360 at 15 fps), and the FEC and retransmit fields set by
 * setMediaAdaptiveParam are read by each later publish and subscribe call.
 */
package cn.obvolor.butelopensdk.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.constconfig.ExtendSurfaceHolderCallBack;
import cn.obvolor.butelopensdk.constconfig.MediaType;
import cn.obvolor.butelopensdk.util.CpuUsageUtil;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import com.valmezo.sipsdk.SmSdkCBInterface;
import com.valmezo.sipsdk.SmSdkJNI;
import com.valmezo.sipsdk.mediaServerAgentJni;
import com.obvolor.keyeventwrite.KeyEventWrite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSDKControl {
    private final String TAG = getClass().getName();
    private Context mContext;
    private String mAccountId;
    private int mMeetingId;
    private String mRcAddr;
    private String mLogConfigPath;
    private String mLogOutPath;
    /**
     * Replaced by the deviceType given to initSMSDK; initCamera later passes it to
     * getCameraIndexList when it has to search for a camera.
     */
    private String mDeviceType = DeviceType.DEVICE_M1S;
    /**
     * Watchdog delay in milliseconds: a gap of more than 3000 ms without a preview frame, while
     * watching, fires recoverCameraHandler.
     */
    private static final int RECOVER_CAMERA_DELAY_TIME = 3000;
    /**
     * Number of preview restarts made since the last frame arrived; each frame resets it to 0, and
     * so does a watchdog firing while not speaking.
     */
    private int mDoRecoverCount = 0;
    /**
     * Restart limit. With the value 3, the watchdog restarts the preview three times and reports
     * CAMERA_OPEN_FAILED on the fourth firing without a frame.
     */
    private int mRecoverTime = 3;
    /**
     * True from startCameraPreview until stopCameraPreview; while it is true and speaking, every
     * frame re-arms the watchdog.
     */
    private boolean isWatchCamera = false;

    // media sdk执行返回错误码
    public class MediaPlaySDKReturnCode {
        // 初始化成功
        public static final int INIT_SUC = 10;
        // 初始化失败
        public static final int INIT_FAILURE = 11;

        // 麦克风1成功
        public static final int MIC_1_SPEAK_SUC = 12;
        // 麦克风1失败
        public static final int MIC_1_SPEAK_FAILURE = 13;
        // 麦克风1停止
        public static final int MIC_1_STOP_SPEAK_SUC = 14;
        // 麦克风1停止失败
        public static final int MIC_1_STOP_SPEAK_FAILURE = 15;

        // 麦克风2成功
        public static final int MIC_2_SPEAK_SUC = 16;
        // 麦克风2失败
        public static final int MIC_2_SPEAK_FAILURE = 17;
        // 麦克风2停止
        public static final int MIC_2_STOP_SPEAK_SUC = 18;
        // 麦克风2停止失败
        public static final int MIC_2_STOP_SPEAK_FAILURE = 19;

        // 释放sdk成功
        public static final int RELEASE_SUC = 20;
        // 释放sdk失败
        public static final int RELEASE_FAILURE = 21;

        // 切换到VGA分辨率
        public static final int CHANGE_TO_VGA = 22;
        // 切换到QVGA分辨率
        public static final int CHANGE_TO_QVGA = 23;

        // 对端网络差
        public static final int MEDIAPLAY_REMOTE_NETWORK_POOR = 24;
        // 本端网络差
        public static final int MEDIAPLAY_LOCAL_NETWORK_POOR = 25;
        // 双方网络差
        public static final int MEDIAPLAY_ALL_NETWORK_POOR = 26;
        // 上报客户端网络信息
        public static final int MEDIAPLAY_GET_NET_INFO = 27;

        // 提醒切换到语音模式
        public static final int MEDIAPLAY_NOTIFY_AUDIO_TYPE = 28;
        // 音频输入设备初始化失败
        public static final int MEDIAPLAY_AUDIO_IN_DEVICE_INIT_FAILED = 29;
        // 音频输出设备初始化失败
        public static final int MEDIAPLAY_AUDIO_OUT_DEVICE_INIT_FAILED = 30;

        // 摄像头打开失败回调上层
        public static final int CAMERA_OPEN_FAILED = 31;

        // 开始共享文档
        public static final int START_SHARE_DOC = 32;
        // 共享文档名称变化回调
        public static final int SHARE_NAME_CHANGE = 33;
        // 停止共享文档
        public static final int STOP_SHARE_DOC = 34;

        /**
         * Codes 39 to 45 below are the ones this class sends to the listener; the obj argument is
         * a VideoParameter for 39 and an Integer for 40 to 45.
         */
        public static final int START_LOCAL_VIDEO_CALLBACK = 35;
        public static final int START_REMOTE_VIDEO_CALLBACK = 36;
        public static final int START_LOCAL_DOC_CALLBACK = 37;
        public static final int START_REMOTE_DOC_CALLBACK = 38;

        /**
         * Sent by changeCamera: VIDEO_PARAM_UPDATE carries the new VideoParameter after a capture
         * size change, and VIDEO_STREAMID_UPDATE carries the new stream id after the camera stream
         * is republished.
         */
        public static final int VIDEO_PARAM_UPDATE = 39;
        public static final int VIDEO_STREAMID_UPDATE = 40;

        /**
         * Carries the Level integer parsed from the SDK loss-rate callback.
         */
        public static final int SIGNAL_STRENGTH_UPDATE = 41;

        /**
         * Carries the stream id from the streamID field of the device-lost callback.
         */
        public static final int DEVICES_LOST = 42;

        /**
         * Carries the CPUStatus integer from the SDK CPU callback.
         */
        public static final int CPU_OVERLOAD = 43;

        /**
         * Carries the NetWorkStatus integer from the SDK net-status callback.
         */
        public static final int NET_STATUS = 44;

        /**
         * Carries the streamID of the video that the SDK closed through adaptation.
         */
        public static final int VIDEO_CLOSE_ADAPT = 45;
    }

    // sdk状态
    private class StatusCode {
        // 未初始化
        private static final int NOT_INIT = 0;
        // 初始化
        private static final int INIT = 1;
        // 释放状态
        private static final int RELEASE = 6;
    }

    // 回调接口
    public interface SMSDKListener {
        /**
         * Native events reach this on mNotifyHandler's thread, while changeCamera and the watchdog
         * call it directly on their own thread; obj is null, an Integer or a VideoParameter
         * depending on status.
         */
        void onStatus(int status, Object obj);
    }

    // 摄像头通道
    private int mCameraIndex = -1;
    // 摄像头对象
    private Camera mCamera;
    // 摄像头是否打开
    private boolean mCameraIsOpen = false;
    // 当前状态
    private int mStatus = StatusCode.NOT_INIT;
    // 回调
    private SMSDKListener mSMSDKListener;

    public static final int DEVICE_AUDIO_INIT_FAILED = -9;

    /**
     * Camera stream id. It is set by publishCameraVideo and also by startRenderLocalVedio for
     * TYPE_VIDEO, and it is the target of every SM_SDK_PushFrame in the preview callback.
     */
    private int mVideoStremId = -1;
    /**
     * Resource id and sync id kept from the last publishCameraVideo, so changeCamera can republish
     * the camera stream with the same ids.
     */
    private int mVideoResourceId = -1;
    private int mVideoSyncId = -1;

    /**
     * Fill modes handed to the SDK: publishing passes 0, and remote camera rendering passes -2 for
     * both fill arguments.
     */
    private static final int FILL_MODE_RAWRATIO_WITHBLACK = 0;
    private static final int FILL_MODE_STRETCH = -1;
    private static final int FILL_MODE_RAWRATIO_ZOOM_NOBLACK = -2;

    /**
     * Defaults used by getVideoParam when the current camera index has no entry in mVideoParamMap:
     * 640x360, 15 fps, bitrate 300.
     */
    private static final int STANDARD_CAPTURE_RATE_WIDTH = 640;
    private static final int STANDARD_CAPTURE_RATE_HEIGHT = 360;

    private static final int STANDARD_EncBitrate = 300;
    /**
     * Capture parameters keyed by camera index. initSMSDK creates a fresh map, so setVideoParam
     * must run after initSMSDK. The resourceId passed to setVideoParam must be the camera index,
     * because getVideoParam looks entries up by mCameraIndex.
     */
    private HashMap<Integer, VideoParameter> mVideoParamMap;
    /**
     * True only while changeCamera runs. It stops initCamera from resetting the index to the
     * default camera, and it stops releaseCamera from blanking and hiding the local view.
     */
    private boolean changingCamera = false;
    /**
     * Gates pushing frames, changeCamera and watchdog restarts; set only through setSpeakStatus.
     */
    private boolean isSpeaking = false;
    /**
     * Whether the camera should be on. closeCamera clears it, and setSpeakStatus(true) and
     * startCameraPreview set it. Surface creation starts the local preview only when it is true,
     * and initCamera uses it to decide whether to reset the index.
     */
    private boolean isCameraOpen = true;
    /**
     * Local camera view. startRenderLocalVedio sets it for TYPE_VIDEO, and stopRenderLocalVedio
     * and release clear it. releaseCamera and adjustPreviewSize act on it.
     */
    private SurfaceView mSurfaceView;
    /**
     * Background resource that releaseCamera puts on the local view when the camera is closed
     * outside a camera switch.
     */
    private int mCloseCameraGroundId;

    // 摄像头输出方向角度
    private int mCameraOrientation = 0;

    // 带宽及重传参数
    private int upBandwidth = 8000;
    /**
     * The bandwidth values reach the SDK only through SM_SDK_JoinMeeting in initSMSDK, so
     * setMediaAdaptiveParam has to run before initSMSDK for them to apply.
     */
    private int downBandwidth = 8000;
    private int upRetransBwRatio = 20;
    private int downRetransBwRatio = 20;

    // 上行视频参数
    private int videoUpFecDataCount = 6;
    /**
     * Read by publishCameraVideo at call time, so a change made by setMediaAdaptiveParam applies
     * only to camera streams published afterwards.
     */
    private int videoUpFecCheckCount = 0;
    private int videoUpDataSendCount = 0;
    private int videoUpCheckSendCount = 0;
    private int videoUpDataRetransSendCount = 0;
    private int videoUpCheckRetransSendCount = 0;
    private int videoUpDataResendCount = 10;

    // 上行共享文档视频参数
    private int DocVideoUpFecDataCount = 6;
    /**
     * Read by publishDocVideo at call time; the defaults match the camera video group.
     */
    private int DocVideoUpFecCheckCount = 0;
    private int DocVideoUpDataSendCount = 0;
    private int DocVideoUpCheckSendCount = 0;
    private int DocVideoUpDataRetransSendCount = 0;
    private int DocVideoUpCheckRetransSendCount = 0;
    private int DocVideoUpDataResendCount = 10;

    // 上行音频参数
    private int audioUpFecDataCount = 4;
    /**
     * Read by publishMicAudio at call time.
     */
    private int audioUpFecCheckCount = 6;
    private int audioUpDataSendCount = 1;
    private int audioUpCheckSendCount = 0;
    private int audioUpDataRetransSendCount = 3;
    private int audioUpCheckRetransSendCount = 0;
    private int audioUpDataResendCount = 10;

    // 下行视频参数
    private int videoDownFecDataCount = 6;
    /**
     * Read by subscribe for TYPE_VIDEO; videoDelayTime is passed as its last argument.
     */
    private int videoDownFecCheckCount = 0;
    private int videoDownDataSendCount = 0;
    private int videoDownCheckSendCount = 0;
    private int videoDownDataRetransSendCount = 0;
    private int videoDownCheckRetransSendCount = 0;
    private int videoDownDataResendCount = 10;
    private int videoDelayTime = 300;

    // 下行共享文档视频参数
    private int DocVideoDownFecDataCount = 6;
    /**
     * Read by subscribe for TYPE_DOC_VIDEO, with DocVideoDelayTime as the last argument.
     */
    private int DocVideoDownFecCheckCount = 0;
    private int DocVideoDownDataSendCount = 0;
    private int DocVideoDownCheckSendCount = 0;
    private int DocVideoDownDataRetransSendCount = 0;
    private int DocVideoDownCheckRetransSendCount = 0;
    private int DocVideoDownDataResendCount = 10;
    private int DocVideoDelayTime = 300;

    // 下行音频参数
    private int audioDownFecDataCount = 4;
    /**
     * Read by subscribe for TYPE_AUDIO, with audioDelayTime as the last argument.
     */
    private int audioDownFecCheckCount = 6;
    private int audioDownDataSendCount = 1;
    private int audioDownCheckSendCount = 0;
    private int audioDownDataRetransSendCount = 3;
    private int audioDownCheckRetransSendCount = 0;
    private int audioDownDataResendCount = 10;
    private int audioDelayTime = 300;

    /**
     * 摄像头输出回调
     */
    private Camera.PreviewCallback mPreviewCallBack = new Camera.PreviewCallback() {
        // Runs once per preview frame delivered into the queued buffer; data is that same buffer,
        // so it is handed back to the camera at the end.
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            // Any frame shows the camera is alive, so the restart count is cleared and the pending
            // watchdog message is cancelled. When not speaking, nothing re-arms the watchdog after
            // this.
            mDoRecoverCount = 0;
            recoverCameraHandler.removeMessages(0);
            // Frames are pushed only while speaking, but their buffer is always handed back:
            // setPreviewCallbackWithBuffer delivers frames only into queued buffers and
            // startCameraPreview queues just one.
            if (isSpeaking) {
                // Re-arms the watchdog for another 3000 ms, so a stall in frames while speaking
                // triggers recoverCameraHandler.
                if (isWatchCamera) {
                    recoverCameraHandler.sendEmptyMessageDelayed(0,
                            RECOVER_CAMERA_DELAY_TIME);
                }

                // Pushes the raw NV21 frame to the camera stream with the rotation computed by
                // setCameraDisplayOrientation.
                SmSdkJNI.SM_SDK_PushFrame(mVideoStremId, 0, data, data.length,
                        mCameraOrientation);
            }
            // releaseCamera and setVideoParam set mCamera to null, so the buffer goes back only
            // while a camera is still held.
            if (mCamera != null) {
                mCamera.addCallbackBuffer(data);
            }
        }
    };

    /**
     * 发言状态下长时间收不到预览帧时，尝试重启预览，超过次数后通知上层摄像头打开失败
     */
    private Handler recoverCameraHandler = new Handler() {

        // Every firing writes a key event, then either gives up or stops the preview and restarts
        // it. Restarting goes through startCameraPreview(), which needs mSurfaceView; if that is
        // null it returns -1 without re-arming the watchdog.
        @Override
        public void handleMessage(Message msg) {
            CustomLog.d(TAG, "检测到发言状态不pushFrame,重启预览");
            // Key event string with the account id, written on every firing.
            String eventStr = "100067_ok_" + mAccountId + "_pushFrame异常";
            KeyEventWrite.write(eventStr);
            // Example with mRecoverTime 3 and no frames at all: the firings at about 3, 6 and 9
            // seconds restart the preview with counts 1, 2 and 3, and the firing at about 12
            // seconds reports failure. The count is not reset here, so a later start that again
            // gets no frame fails at its first firing.
            if (mDoRecoverCount == mRecoverTime) {
                CustomLog.e(TAG, "error " + "摄像头打开异常！尝试重启预览"
                        + mRecoverTime + "次，不再重启");
                // Drops any queued watchdog message so nothing fires again after the failure is
                // reported.
                recoverCameraHandler.removeMessages(0);
                // 摄像头
                mSMSDKListener.onStatus(
                        MediaPlaySDKReturnCode.CAMERA_OPEN_FAILED, null);
                return;
            }

            // stopCameraPreview also clears isWatchCamera and the queue; startCameraPreview sets
            // both up again for the next check.
            stopCameraPreview();
            if (isSpeaking) {

                mDoRecoverCount++;
                CustomLog.d(TAG, "尝试重启预览,第 " + mDoRecoverCount + "次");
                startCameraPreview();
            } else {
                // Not speaking: the preview stays stopped and the count starts over.
                mDoRecoverCount = 0;
                CustomLog.d(TAG, "状态不合法，不需要恢复摄像头");
            }

        }
    };

    /**
     * Registered with SmSdkJNI in initSMSDK; every native status is copied into a Message and
     * handled later on mNotifyHandler's looper instead of on the calling thread.
     */
    private SmSdkCBInterface smSDKCbInterface = new SmSdkCBInterface() {

        @Override
        public void SMSDK_CallBack(int statusCode, String description) {
            CustomLog.d(TAG, "SMSDKControl::SMSDK_CallBack()"
                    + " statusCode: " + statusCode + " | des: " + description);
            // The status code goes into what and the description string into obj, where
            // mNotifyHandler reads them back.
            Message msg = new Message();
            msg.what = statusCode;
            msg.obj = description;
            mNotifyHandler.sendMessage(msg);

        }
    };

    /**
     * Created with the looper of the thread that constructs SMSDKControl, so that thread needs a
     * Looper, and all listener calls for native events run on it.
     */
    private Handler mNotifyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int status = msg.what;
            // A null description becomes the text "null", which the JSON handlers then fail to
            // parse and only log.
            String des = String.valueOf(msg.obj);
            CustomLog.d(TAG, "SMSDKControl::handleMessage "
                    + "收到smsdk通知： " + status + " |des: " + des);
            // Status codes come from two native classes; any code not listed here is logged and
            // dropped.
            switch (status) {
                case mediaServerAgentJni.msagent_MEDIAPLAY_REMOTE_NETWORK_POOR:
                    handleRemoteNetworkPoor();

                    break;
                case mediaServerAgentJni.msagent_MEDIAPLAY_LOCAL_NETWORK_POOR:
                    handleLocalNetworkPoor();

                    break;
                case mediaServerAgentJni.msagent_MEDIAPLAY_ALL_NETWORK_POOR:
                    handleAllNetworkPoor();
                    break;
                case mediaServerAgentJni.msagent_netInfo_getNetInfo:
                    handleGetNetInfo();

                    break;
                case mediaServerAgentJni.msagent_netInfo_notifyAudioMode:
                    handleNotifyAudioMode();
                    break;

                case SmSdkJNI.SM_SDK_lossrateLevel:
                    handleSignalStrengthUpdate(des);
                    break;

                case SmSdkJNI.SM_SDK_devicelost:
                    handleDeviceLost(des);
                    break;

                case SmSdkJNI.SM_SDK_CB_CPUStat:
                    handleNotifyCpuOverLoad(des);
                    break;

                case SmSdkJNI.SM_SDK_CB_netStatusNotify:
                    handleNotifyNetStatus(des);
                    break;

                case SmSdkJNI.SM_SDK_CB_videoCloseNotify:
                    handleNotifyVideoCloseAdapt(des);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context
     */
    public SMSDKControl(Context context) {
        // The context is used for the package name and for display rotation;
        // setCameraDisplayOrientation casts it to Activity, so camera preview needs an Activity
        // here.
        CustomLog.d(TAG, "SMSDKControl 构造");
        mContext = context;

    }

    /**
     * 设置关闭摄像头时本地窗口的背景资源
     *
     * @param id 背景资源id
     */
    public void setCloseCameraBackGroundId(int id) {
        // Read by releaseCamera when it blanks the local view.
        mCloseCameraGroundId = id;
    }

    /**
     * A second call while INIT returns -1, but a call after release is accepted, so init, release,
     * init works. The arguments are stored, the parameter map is replaced, the first camera index
     * is chosen and the callback is registered before SM_SDK_Init. Only when SM_SDK_Init returns 0
     * does the status become INIT, the meeting get joined and the CPU timer start. The SDK's
     * return code is returned as is.
     */
    public int initSMSDK(int meetingId, String accountId, String rcAddr,
                         String logConfigPath, String logOutPath, String deviceType,
                         SMSDKListener msSDKListener) {

        CustomLog.d(TAG, "SMSDKControl::initSMSDK() " + "meetingId: "
                + meetingId + " | accountId: " + accountId + " | rcAddr: "
                + rcAddr + " | logConfigPath: " + logConfigPath
                + " | logOutPath: " + logOutPath+"|mDeviceType="+ mDeviceType);

        if (mStatus == StatusCode.INIT) {
            CustomLog.e(TAG, "已经初始化，不需要再进行初始话。 return -1");
            return -1;
        }
        mMeetingId = meetingId;
        mAccountId = accountId;
        mRcAddr = rcAddr;
        mLogConfigPath = logConfigPath;
        mLogOutPath = logOutPath;
        mSMSDKListener = msSDKListener;
        mDeviceType = deviceType;
        // Replacing the map drops every setVideoParam entry from an earlier session.
        mVideoParamMap = new HashMap<>();

        // For the phone type, front cameras come first; with no camera the list is just [-1].
        List<Integer> cameraIndexList = getCameraIndexList(deviceType);

        // Takes the head of the list; with no camera this is -1, which later makes initCamera
        // search the whole list.
        mCameraIndex = cameraIndexList.get(0);
        // Registered before SM_SDK_Init, so the interface is already in place for any callback
        // issued from then on.
        SmSdkJNI.setUserCallBack(smSDKCbInterface);

        int ret = SmSdkJNI.SM_SDK_Init(mAccountId, mRcAddr, mLogConfigPath,
                mLogOutPath, adjustLibPath());

        if (ret == 0) {
            mStatus = StatusCode.INIT;
            // Joins with the meeting id as text and the current upBandwidth, downBandwidth and
            // upRetransBwRatio.
            SmSdkJNI.SM_SDK_JoinMeeting(String.valueOf(meetingId),
                    upBandwidth, downBandwidth, upRetransBwRatio);
            // The CPU report timer starts only after a successful init and is cancelled by
            // release.
            setCpuInfo();
        } else {
            CustomLog.e(TAG, "SmSdkJNI.SM_SDK_start error,ret: " + ret);
        }

        return ret;

    }

    /**
     * Builds the library path as "/data/data/" + package name + "/lib"; the package resource path
     * is only logged.
     */
    private String adjustLibPath() {
        String path = mContext
                .getApplicationContext()
                .getPackageResourcePath();
        String libRDCodecPath = ("/data/data/"
                + mContext.getPackageName() + "/lib");

        CustomLog.d(TAG, "tttttttttt  libRDCodecPath = "
                + libRDCodecPath + "path=" + path);
        Log.e(TAG, "tttttttttt  libRDCodecPath = " + libRDCodecPath
                + "path=" + path);
        return libRDCodecPath;
    }

    /**
     * Logs the arguments only; the five-argument overload is the one that passes network
     * information to the SDK.
     */
    public void setNetInfo(String activeIp, int netType) {
        CustomLog.d(TAG, "SMSDKControl::setNetInfo() activeIp = "
                + activeIp + " netType = " + netType);

    }

    /**
     * Rejected before init and after release().
     */
    public int setNetInfo(String localIP, int netType, int wifiLinkSpeed,
                          int wiffRssi, String wifiSsid) {
        // mStatus is INIT only between a successful initSMSDK and release.
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::setNetInfo() "
                    + "not init! return -1");
            return -1;
        }
        CustomLog.d(TAG, "SMSDKControl::setNetInfo()" + " mSpeed = "
                + wifiLinkSpeed + " mRssi" + wiffRssi);
        SmSdkJNI.SM_SDK_SetNetInfo(localIP, netType, wifiLinkSpeed, wiffRssi,
                wifiSsid);
        return 0;
    }

    /**
     * Switches between camera indexes 0 and 1 while speaking. It releases and reopens the camera
     * with changingCamera set, restarts the preview, and republishes the camera stream if the
     * capture parameters differ between the two cameras. It returns 0 on success, -1 when not
     * speaking and -2 on any other failure.
     */
    public int changeCamera() {

        CustomLog
                .d(TAG,
                        "SMSDKControl::changeCamera() 切换摄像头,当前发言状态： "
                                + isSpeaking + " |当前摄像头索引: " + mCameraIndex);

        // 如果不为发言状态，返回错误
        if (!isSpeaking) {
            CustomLog.d(TAG, "error! SMSDKControl::changeCamera() "
                    + "发言状态下才支持切换摄像头,当前并为发言");

            return -1;
        }
        changingCamera = true;

        // 打开另一个摄像头
        VideoParameter preVideoParam = getVideoParam();
        // Example: 0 becomes 1 and 1 becomes 0; 2 would become -1 and is rejected below. An index
        // of -1 would become 2 and pass this check.
        mCameraIndex = 1 - mCameraIndex;
        if (mCameraIndex < 0) {
            CustomLog.e(TAG, "SMSDKControl::changeCamera 失败. camera index："
                    + mCameraIndex);
            changingCamera = false;
            return -2;
        }
        // Read after the index change, so it is the new camera's entry or the default.
        VideoParameter curVideoParam = getVideoParam();
        // Because changingCamera is true, releaseCamera leaves the local view's background and
        // visibility alone.
        releaseCamera();
        // mCameraIsOpen is false after release, so initCamera really opens the camera, and
        // changingCamera makes it keep the new index.
        int code = initCamera();
        if (code != 0) {
            CustomLog.e(TAG, "SMSDKControl::changeCamera 异常 openCamera："
                    + code);
            // Every failure path clears changingCamera; mCameraIndex keeps the new value.
            changingCamera = false;
            return -2;
        }

        // 开启预览
        code = startCameraPreview();
        if (code != 0) {
            CustomLog.e(TAG,
                    "SMSDKControl::changeCamera 异常 startCameraPreview："
                            + code);
            changingCamera = false;
            return -2;
        }
        // Example: the front camera is mapped to 640x360 at 15 fps and the back camera to 1280x720
        // at 15 fps; the old stream is unpublished, a new one is published with the back camera's
        // parameters, and the listener gets the new stream id. A change in fps alone also
        // republishes.
        if (preVideoParam.getCapWidth() != curVideoParam.getCapWidth()
                || preVideoParam.getCapHeight() != curVideoParam
                .getCapHeight()
                || preVideoParam.getCapFps() != curVideoParam
                .getCapFps()) {
            {
                CustomLog
                        .d(TAG,
                                "SMSDKControl::changeCamera() 切换摄像头：视频采集参数有改动，需要重新发布视频流,并通知上层streamId变化");
                unPublish(mVideoStremId);
                mVideoStremId = publishCameraVideo(mVideoResourceId,
                        mVideoSyncId);
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.VIDEO_STREAMID_UPDATE, mVideoStremId);
            }
        }
        // The listener gets the new VideoParameter only when width or height changed, not for a
        // change in fps alone.
        if (preVideoParam.getCapWidth() != curVideoParam.getCapWidth()
                || preVideoParam.getCapHeight() != curVideoParam
                .getCapHeight()) {
            CustomLog.d(TAG,
                    "SMSDKControl::changeCamera() 切换摄像头：采集分辨率有改动，需要通知上层");
            mSMSDKListener.onStatus(MediaPlaySDKReturnCode.VIDEO_PARAM_UPDATE,
                    getVideoParam());
        }
        changingCamera = false;
        return 0;
    }

    /**
     * Only records that the camera should be off; it does not stop the preview or release the
     * camera. The next surface creation skips the preview, and initCamera stops resetting the
     * index.
     */
    public void closeCamera() {
        CustomLog.d(TAG, "SMSDKControl::closeCamera() 关闭摄像头");
        // 重置摄像头打开状态
        setCameraOpenStatus(false);
    }

    /**
     * 释放sdk、cpu统计定时器及摄像头
     */
    public void release() {
        CustomLog.d(TAG, "卸载MediaPlaySDK");
        // The timer is cancelled first so no CPU report reaches the SDK during or after
        // SM_SDK_Release.
        if (setCpuTimer != null) {
            setCpuTimer.cancel();
            setCpuTimer = null;
        }

        if (setCpuTimerTask != null) {
            setCpuTimerTask.cancel();
            setCpuTimerTask = null;
        }
        // mContext is kept: initSMSDK may run again after release, and it and the camera preview
        // need it.
        CpuUsageUtil.getInstance().relase();
        mSurfaceView = null;
        // 重置摄像头索引
        mCameraIndex = -1;

        // 关闭摄像头
        releaseCamera();

        // LeaveMeeting is issued only when this object reached INIT, before the SDK is released.
        if (mStatus == StatusCode.INIT) {
            SmSdkJNI.SM_SDK_LeaveMeeting();
        }
        // Called in every status, including before any successful init.
        SmSdkJNI.SM_SDK_Release();

        // RELEASE, not NOT_INIT; initSMSDK still accepts this status.
        mStatus = StatusCode.RELEASE;
        String eventStr = "100058_ok_" + mAccountId + "_卸载视频模块成功";
        KeyEventWrite.write(eventStr);
    }

    /**
     * Capture parameters come from the current camera's entry or the default, and the same width,
     * height and fps are passed both as capture and as encode values. The resource and sync ids
     * are kept for changeCamera. The returned stream id is also stored as the target of pushed
     * frames.
     */
    public int publishCameraVideo(int resources, int syncId) {
        CustomLog.d(TAG, "SMSDKControl::publishCameraVideo() " + "resources: "
                + resources + " | syncId: " + syncId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::publishCameraVideo() "
                    + "未进行初始化，error. return -1");
            return -1;
        }

        // Each getVideoParam call returns the same parameters for the current camera index; it is
        // called four times here.
        int capWidth = getVideoParam().getCapWidth();
        int capHeight = getVideoParam().getCapHeight();
        int capFps = getVideoParam().getCapFps();
        int encoderRate = getVideoParam().getEncBitrate();
        mVideoResourceId = resources;
        mVideoSyncId = syncId;
        mVideoStremId = SmSdkJNI.SM_SDK_PublishCameraVideo(FILL_MODE_RAWRATIO_WITHBLACK, resources,
                0, 0, null, null, 0, capWidth, capHeight, capFps, capWidth, capHeight,
                capFps, encoderRate, 0, 0, 1, videoUpFecDataCount,
                videoUpFecCheckCount, videoUpDataSendCount,
                videoUpCheckSendCount, videoUpDataRetransSendCount,
                videoUpCheckRetransSendCount, videoUpDataResendCount);
        CustomLog.d(TAG, "SMSDKControl::publishCameraVideo()" + " 返回streamId: "
                + mVideoStremId + " | " + FILL_MODE_RAWRATIO_WITHBLACK + " | "
                + resources + " | " + 0 + " | " + 0 + " | " + "null" + " | "
                + "null" + " | " + 0 + " | " + capWidth + " | " + capHeight
                + " | " + capFps + " | " + capWidth + " | " + capHeight + " | "
                + capFps + " | " + encoderRate + FILL_MODE_RAWRATIO_WITHBLACK + " | "
                + 0 + " | " + 1);
        return mVideoStremId;
    }

    /**
     * The fps is taken from the current camera's parameters, 15 by default, not from the
     * arguments. The returned stream id is not stored in this class.
     */
    public int publishDocVideo(int resourceID, int width, int height,
                               int vedioRate, int syncId, int filmFormat) {
        CustomLog.d(TAG, "SMSDKControl::publishDocVideo() " + "resourceID: "
                + resourceID + " | width: " + width + " | height: " + height
                + " | vedioRate:" + vedioRate + " | syncId: " + syncId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::publishDocVideo() "
                    + "未进行初始化，error. return -1");
            return -1;
        }

        int fps = getVideoParam().getCapFps();
        int streamId = SmSdkJNI.SM_SDK_PublishRemoteWinCaptureVedio(FILL_MODE_RAWRATIO_WITHBLACK,
                resourceID, 2, 3, null, null, 0, width, height, fps, width,
                height, fps, vedioRate, 0, 0, filmFormat,
                DocVideoUpFecDataCount, DocVideoUpFecCheckCount,
                DocVideoUpDataSendCount, DocVideoUpCheckSendCount,
                DocVideoUpDataRetransSendCount, DocVideoUpCheckRetransSendCount,
                DocVideoUpDataResendCount);
        CustomLog.d(TAG, "SMSDKControl::publishDocVideo()" + " 返回streamId: "
                + streamId + 0 + " | " + resourceID + " | " + 2 + " | " + 3
                + " | " + "null,null," + 0 + " | " + width + " | " + height
                + " | " + fps + " | " + width + " | " + height + "," + fps
                + " |  " + vedioRate + 0 + " | " + 0 + " | " + 0 + " | "
                + filmFormat);
        return streamId;
    }

    /**
     * All audio settings except the resource id and the FEC group are fixed literals; syncId is
     * logged but not passed to the SDK.
     */
    public int publishMicAudio(int resourceID, int syncId) {
        CustomLog.d(TAG, "SMSDKControl::publishMicAudio() " + "syncId: "
                + syncId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::publishMicAudio() "
                    + "未进行初始化，error. return -1");
            return -1;
        }

        int streamId = SmSdkJNI.SM_SDK_PublishMicAudio(2, resourceID, 1, 0, null, 1, 8000, 1, 16, 8000,
                1, 16, 64, 2, audioUpFecDataCount,
                audioUpFecCheckCount, audioUpDataSendCount,
                audioUpCheckSendCount, audioUpDataRetransSendCount,
                audioUpCheckRetransSendCount, audioUpDataResendCount);
        CustomLog.d(TAG, "SMSDKControl::publishMicAudio()" + " 返回streamId: "
                + streamId);
        return streamId;
    }

    public int remoteSpeakerCloseVideo(int streamId) {
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG,
                    "SMSDKControl::remoteSpeakerCloseVideo() "
                            + "未进行初始化，error. return -1");
            return -1;
        }

        SmSdkJNI.SM_SDK_RemoteSpeakerCloseVideo(streamId);
        return 0;
    }

    public int remoteSpeakerOpenVideo(int streamId) {
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::remoteSpeakerOpenVideo() "
                    + "未进行初始化，error. return -1");
            return -1;
        }

        SmSdkJNI.SM_SDK_RemoteSpeakerOpenVideo(streamId);
        return 0;
    }

    /**
     * Accepts any mode and returns 0; no state or SDK call is involved.
     */
    public int setSpeakMode(int mode) {
        return 0;
    }

    /**
     * For TYPE_VIDEO the view and stream id become the local camera view and the push target. Work
     * happens only in the surface callbacks: on creation, video starts the camera preview (if the
     * camera should be on) and doc video starts the SDK's local render; on destruction the local
     * render is stopped and, for video, the camera is released. If the surface already exists,
     * nothing starts here.
     */
    public int startRenderLocalVedio(final int streamId, final int mediaType,
                                     final SurfaceView surfaceView) {
        // 找到对应的视频源，显示视屏

        CustomLog.d(TAG, "SMSDKControl::startRenderLocalVedio() "
                + "streamId: " + streamId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::startRenderLocalVedio() "
                    + "未进行初始化，error. return -1");
            return -1;
        }
        if (mediaType == MediaType.TYPE_VIDEO) {
            mSurfaceView = surfaceView;
            mVideoStremId = streamId;
        }

        SurfaceHolder holder = surfaceView.getHolder();
        // A new callback is added on every call and none are removed here, so repeated calls on
        // the same view stack callbacks.
        ExtendSurfaceHolderCallBack surfaceHolderCallBack = new ExtendSurfaceHolderCallBack(
                new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {
                    @Override
                    public void onSurfaceViewCreated(SurfaceHolder holder,
                                                     int streamId) {
                        CustomLog.d(TAG,
                                "SMSDKControl::onSurfaceViewCreated() "
                                        + "streamId: " + streamId
                                        + " | mediaType: " + mediaType);
                        if (mediaType == MediaType.TYPE_VIDEO) {
                            if (isCameraOpen) {
                                startCameraPreview(holder);
                            } else {
                                CustomLog
                                        .d(TAG,
                                                "SMSDKControl::onSurfaceViewCreated()摄像头关闭状态，不做打开自预览操作");
                            }

                        } else if (mediaType == MediaType.TYPE_DOC_VIDEO) {
                            // Doc video is drawn by the SDK into the surface with 0 for both fill
                            // arguments.
                            SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId,
                                    holder.getSurface(), 0, 0);
                        }
                    }

                    @Override
                    public void onSurfaceChanged(SurfaceHolder holder,
                                                 int format, int width, int height, int streamId) {
                        CustomLog.d(TAG,
                                "SMSDKControl::onSurfaceChanged() "
                                        + "format: " + format + " | width: "
                                        + width + " | height:" + height);
                    }

                    @Override
                    public void onSurfaceDestroyed(SurfaceHolder holder,
                                                   int streamId) {
                        CustomLog
                                .d(TAG,
                                        "SMSDKControl::onSurfaceViewDestroyed() "
                                                + "streamId: " + streamId
                                                + " | mediaType: " + mediaType);
                        // Called for both media types, then camera video also releases the camera,
                        // which stops the preview and blanks the view.
                        SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
                        if (mediaType == MediaType.TYPE_VIDEO) {
                            releaseCamera();
                        }
                    }
                });
        // setValues is given the stream id; the callbacks take a streamId argument.
        surfaceHolderCallBack.setValues(streamId);
        holder.addCallback(surfaceHolderCallBack);
        // The holder format is set after the callback is registered.
        holder.setFormat(PixelFormat.TRANSLUCENT);
        CustomLog.d(TAG, "holder.setFormat(PixelFormat.TRANSLUCENT)");
        return 0;
    }

    /**
     * Registers surface callbacks that start and stop the SDK's remote render, and also starts
     * rendering at once when the surface already exists, returning the SDK's result in that case.
     * Camera video uses fill mode -2 for both fill arguments, doc video uses 0. Other media types
     * are accepted but never rendered, and return 0.
     */
    public int startRenderRemoteVedio(final int streamId, final int mediaType,
                                      SurfaceView surfaceView) {

        CustomLog.d(TAG, "SMSDKControl::startRenderRemoteVedio() "
                + "streamId: " + streamId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::startRenderRemoteVedio() "
                    + "未进行初始化，error. return -1");
            return -1;
        }

        SurfaceHolder holder = surfaceView.getHolder();
        ExtendSurfaceHolderCallBack surfaceHolderCallBack = new ExtendSurfaceHolderCallBack(
                new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {
                    @Override
                    public void onSurfaceViewCreated(SurfaceHolder holder,
                                                     int streamId) {

                        CustomLog
                                .d(TAG,
                                        "startRenderRemoteVedio SMSDKControl::onSurfaceViewCreated() "
                                                + "streamId: "
                                                + streamId
                                                + " surface: "
                                                + holder.getSurface()
                                                .toString());
                        if (mediaType == MediaType.TYPE_VIDEO) {
                            SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId,
                                    holder.getSurface(), FILL_MODE_RAWRATIO_ZOOM_NOBLACK, FILL_MODE_RAWRATIO_ZOOM_NOBLACK);
                        } else if (mediaType == MediaType.TYPE_DOC_VIDEO) {
                            SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId,
                                    holder.getSurface(), 0, 0);
                        }
                    }

                    @Override
                    public void onSurfaceChanged(SurfaceHolder holder,
                                                 int format, int width, int height, int streamId) {
                    }

                    @Override
                    public void onSurfaceDestroyed(SurfaceHolder holder,
                                                   int streamId) {
                        CustomLog.d(TAG,
                                "SMSDKControl::onSurfaceDestroyed() "
                                        + "streamId: " + streamId);
                        SmSdkJNI.SM_SDK_StopRemoteVideoRender(streamId);
                    }
                });
        surfaceHolderCallBack.setValues(streamId);
        // A callback added after the surface exists gets no creation event for it, which is why
        // the validity check below starts rendering directly.
        surfaceView.getHolder().addCallback(surfaceHolderCallBack);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        CustomLog.d(TAG, "holder.setFormat(PixelFormat.TRANSLUCENT)");
        CustomLog
                .d(TAG,
                        "startRenderRemoteVedio SMSDKControl::onSurfaceViewCreated() laoding.........");
        // surface已创建时直接开始渲染
        if (surfaceView.getHolder().getSurface().isValid()) {
            CustomLog
                    .d(TAG,
                            "surfaceView.getHolder().getSurface().isValid() true: "
                                    + holder.getSurface().toString());

            if (mediaType == MediaType.TYPE_VIDEO) {
                return SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId,
                        holder.getSurface(), FILL_MODE_RAWRATIO_ZOOM_NOBLACK, FILL_MODE_RAWRATIO_ZOOM_NOBLACK);
            } else if (mediaType == MediaType.TYPE_DOC_VIDEO) {
                return SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId,
                        holder.getSurface(), 0, 0);
            }
        }
        return 0;
    }

    /**
     * Camera video clears mSurfaceView first, so releaseCamera neither blanks nor hides a view
     * being torn down, then stops the preview and releases the camera. Doc video returns the SDK's
     * stop result, and other types return 0.
     */
    public int stopRenderLocalVedio(int streamId, int mediaType) {
        CustomLog.d(TAG, "SMSDKControl::stopRenderLocalVedio() "
                + "streamId: " + streamId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::stopRenderLocalVedio() "
                    + "未进行初始化，error. return -1");
            return -1;
        }
        if (mediaType == MediaType.TYPE_VIDEO) {
            mSurfaceView = null;
            stopCameraPreview();
            releaseCamera();
        } else if (mediaType == MediaType.TYPE_DOC_VIDEO) {
            return SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
        }
        return 0;
    }

    /**
     * Returns the SDK's result, or -1 when not initialised.
     */
    public int stopRenderRemoteVideo(int streamId) {
        CustomLog.d(TAG, "SMSDKControl::stopRenderRemoteVideo() "
                + "streamId: " + streamId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::stopRenderRemoteVideo() "
                    + "未进行初始化，error. return -1");
            return -1;
        }

        return SmSdkJNI.SM_SDK_StopRemoteVideoRender(streamId);
    }

    /**
     * The media type selects the down-link FEC group: camera video and doc video both subscribe as
     * video and differ in the fourth argument (0 or 2) and in their parameter sets, while audio
     * has its own call. An unsupported type logs and returns -1.
     */
    public int subscribe(String userID, int mediaType, int resourceID,
                         int syncId) {
        CustomLog.d(TAG, "SMSDKControl::subscribe() " + "userID: " + userID
                + " | meidaType: " + mediaType + " | resourceID: "
                + resourceID + " | syncId: " + syncId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::subscribe() " + "未进行初始化，error. return -1");
            return -1;
        }
        switch (mediaType) {
            case MediaType.TYPE_VIDEO:
                return SmSdkJNI.SM_SDK_SubscribeVideo(userID, 1, resourceID, 0,
                        syncId, null, 0, videoDownFecDataCount,
                        videoDownFecCheckCount, videoDownDataSendCount,
                        videoDownCheckSendCount, videoDownDataRetransSendCount,
                        videoDownCheckRetransSendCount, videoDownDataResendCount,
                        videoDelayTime);

            case MediaType.TYPE_AUDIO:
                return SmSdkJNI.SM_SDK_SubscribeAudio(userID, 3, resourceID, 1,
                        syncId, 1, null, audioDownFecDataCount,
                        audioDownFecCheckCount, audioDownDataSendCount,
                        audioDownCheckSendCount, audioDownDataRetransSendCount,
                        audioDownCheckRetransSendCount, audioDownDataResendCount,
                        audioDelayTime);

            case MediaType.TYPE_DOC_VIDEO:
                return SmSdkJNI.SM_SDK_SubscribeVideo(userID, 1, resourceID, 2,
                        syncId, null, 0, DocVideoDownFecDataCount,
                        DocVideoDownFecCheckCount, DocVideoDownDataSendCount,
                        DocVideoDownCheckSendCount,
                        DocVideoDownDataRetransSendCount,
                        DocVideoDownCheckRetransSendCount,
                        DocVideoDownDataResendCount,
                        DocVideoDelayTime);
            default:
                CustomLog.e(TAG, "not support mediaType format!");
                break;
        }
        return -1;
    }

    /**
     * Returns the SDK's result for the stream, or -1 when not initialised.
     */
    public int unSucscribe(int streamId) {
        CustomLog.d(TAG, "SMSDKControl::unSucscribe() " + "streamId: "
                + streamId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::unSucscribe() " + "未进行初始化，error. return -1");
            return -1;
        }
        return SmSdkJNI.SM_SDK_UnSubscribe(streamId);
    }

    /**
     * 恢复暂停的订阅流
     *
     * @param streamId
     * @return
     */
    public int continueSubscribe(int streamId) {
        CustomLog.d(TAG, "SMSDKControl::continueSubscribe() " + "streamId: "
                + streamId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::continueSubscribe() "
                    + "未进行初始化，error. return -1");
            return -1;
        }
        // Undoes pauseSubscribe for the same stream id.
        return SmSdkJNI.SM_SDK_ContinueRecv(streamId);
    }

    /**
     * 暂停订阅流的接收
     *
     * @param streamId
     * @return
     */
    public int pauseSubscribe(int streamId) {
        CustomLog.d(TAG, "SMSDKControl::pauseSubscribe() " + "streamId: "
                + streamId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::pauseSubscribe() "
                    + "未进行初始化，error. return -1");
            return -1;
        }
        return SmSdkJNI.SM_SDK_PauseRecv(streamId);
    }

    /**
     * Returns the SDK's result; changeCamera calls this before republishing the camera stream.
     */
    public int unPublish(int streamId) {
        CustomLog.d(TAG, "SMSDKControl::unPublish() " + "streamId: "
                + streamId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::unPublish() " + "未进行初始化，error. return -1");
            return -1;
        }
        int reselt = SmSdkJNI.SM_SDK_UnPublish(streamId);
        CustomLog.d(TAG, "SMSDKControl::unPublish () result:" + reselt);
        return reselt;
    }

    /**
     * Does not start or stop anything itself: frames are pushed or not from the next preview
     * callback on. True also sets the camera-open flag, while false leaves that flag unchanged.
     */
    public void setSpeakStatus(boolean isSpeaking) {
        CustomLog.d(TAG, "SMSDKControl::setSpeakStatus() " + "设置是否发言： "
                + isSpeaking);
        // 重置摄像头打开状态
        if (isSpeaking) {
            setCameraOpenStatus(true);
        }
        this.isSpeaking = isSpeaking;

    }

    /**
     * audioModeOn and audioModeOff return 0 without any state change or SDK call.
     */
    public int audioModeOn() {
        return 0;
    }

    public int audioModeOff() {
        return 0;
    }

    /**
     * Returns an empty string instead of -1 when not initialised, although the log text says -1.
     */
    public String getStreamQosInfo() {
        CustomLog.d(TAG, "SMSDKControl::getStreamQosInfo() ");
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::getStreamQosInfo() "
                    + "未进行初始化，error. return -1");
            return "";
        }
        return SmSdkJNI.GetStreamQosInfo();
    }

    /**
     * No status check. The SDK's render QoS JSON is mapped onto a VideoParameter: frameRate to
     * fps, vedioRate to bitrate and vedioWidth and vedioHeight to size. Missing keys read as 0
     * through optInt, and unparsable text leaves the object as constructed.
     */
    public VideoParameter getRenderVideoInfo(int streamId) {
        VideoParameter videoparam = new VideoParameter();
        try {
            String renderQos = SmSdkJNI.SM_SDK_GetRenderQosInfo(streamId);
            JSONObject resultJson = new JSONObject(renderQos);
            videoparam.setCapFps(resultJson.optInt("frameRate"));
            videoparam.setEncBitrate(resultJson.optInt("vedioRate"));
            videoparam.setCapWidth(resultJson.optInt("vedioWidth"));
            videoparam.setCapHeight(resultJson.optInt("vedioHeight"));
        } catch (JSONException e) {
            CustomLog.e(TAG,
                    "SMSDKControl::getRenderVideoInfo() " + "error! resultJson == null");
        }
        return videoparam;
    }

    /**
     * 打开摄像头，未指定索引时按索引列表依次尝试
     *
     * @return
     */
    public int initCamera() {
        CustomLog.d(TAG, "SMSDKControl::initCamera()");
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::initCamera() " + "未进行初始化，error. return -1");
            return -1;
        }
        // 如果已经进行了初始化，则不用再次初始化
        if (mCameraIsOpen) {
            CustomLog.w(TAG,
                    "SMSDKControl::initCamera() " + "摄像头已经初始化，不用进行初始化");
            return 0;
        }
        // With no camera the list is [-1]; Camera.open(-1) throws, the loop ends with the index
        // still -1, and the failure branch below runs.
        if (mCameraIndex == -1) {

            List<Integer> cameraIndexList = getCameraIndexList(mDeviceType);

            // 循环尝试打开索引列表中的摄像头
            for (int cameraIndex = 0; cameraIndex < cameraIndexList.size(); cameraIndex++) {
                // 打开摄像头
                int realIndex = cameraIndexList.get(cameraIndex);
                try {
                    CustomLog.d(TAG, "尝试打开摄像头，index: " + realIndex);
                    mCamera = Camera.open(realIndex);
                } catch (RuntimeException ex) {
                    CustomLog.e(TAG, "开启摄像头失败! " + ex.getMessage());
                    continue;
                }
                mCameraIndex = realIndex;
                break;
            }
        } else {
            try {
                // 非主动切换摄像头时，使用默认的摄像头
                if (!changingCamera && isCameraOpen) {
                    mCameraIndex = getCameraIndexList(
                            DeviceType.DEVICE_PHONE).get(0);
                }
                mCamera = Camera.open(mCameraIndex);
            } catch (RuntimeException ex) {
                CustomLog.e(TAG, "开启摄像头失败! " + ex.getMessage());
                return -1;
            }
        }

        // The index stays -1 only when the search above opened nothing.
        if (mCameraIndex != -1) {
            CustomLog.d(TAG, "打开摄像头成功,使用摄像头index: " + mCameraIndex);
            mCameraIsOpen = true;
            String eventStr = "100065_ok_" + mAccountId + "_开启摄像头成功";
            KeyEventWrite.write(eventStr);
            return 0;
        } else {
            CustomLog.e(TAG, "打开摄像头失败！ ");
            String eventStr = "100065_fail_" + mAccountId + "_开启摄像头失败";
            KeyEventWrite.write(eventStr);
            return -1;
        }
    }

    /**
     * 释放摄像头，在holder.surfaceDestory()中调用
     */
    public int releaseCamera() {
        CustomLog.d(TAG, "SMSDKControl::releaseCamera() 关闭摄像头");
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::releaseCamera() " + "未进行初始化，error. return -1");
            return -1;
        }
        recoverCameraHandler.removeMessages(0);
        stopCameraPreview();

        try {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
                mCameraIsOpen = false;
                String eventStr = "100064_ok_" + mAccountId + "_关闭摄像头成功";
                KeyEventWrite.write(eventStr);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "关闭摄像头异常：" + e.toString());
            String eventStr = "100064_fail_" + mAccountId + "_关闭摄像头失败";
            KeyEventWrite.write(eventStr);
        }

        // A view is blanked only if one is registered and no camera switch is running.
        if (mSurfaceView != null) {
            if (!changingCamera) {
                mSurfaceView.setBackgroundResource(mCloseCameraGroundId);
                // Posts a canvas with nothing drawn, so the surface holds no stale camera image
                // while the background shows.
                lockCanvas(mSurfaceView);
                // Hiding the SurfaceView destroys its surface, and showing it 100 ms later creates
                // it again. The local callbacks then run again: onSurfaceDestroyed calls
                // releaseCamera with mCamera already null, and onSurfaceViewCreated restarts the
                // preview only if the camera-open flag is still true.
                mSurfaceView.setVisibility(View.GONE);
                mSurfaceView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again because stopRenderLocalVedio or release may clear
                        // mSurfaceView within the 100 ms.
                        if (mSurfaceView != null) {
                            mSurfaceView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 100);

            }
        }
        return 0;
    }

    /**
     * 使用当前本地窗口开启摄像头预览
     *
     * @return
     */
    public int startCameraPreview() {
        // Used by the watchdog and changeCamera; returns -1 when no local view is registered.
        if (mSurfaceView != null) {
            return startCameraPreview(mSurfaceView.getHolder());
        }
        return -1;
    }

    /**
     * 开启摄像头预览，在holder.surfaceCreated()中调用
     *
     * @param holder 预览窗口
     */
    public int startCameraPreview(SurfaceHolder holder) {
        isWatchCamera = true;
        recoverCameraHandler.removeMessages(0);
        recoverCameraHandler.sendEmptyMessageDelayed(0,
                RECOVER_CAMERA_DELAY_TIME);

        if (mCamera == null) {
            // The result is not checked: if opening fails mCamera stays null, and getParameters
            // below throws, which the catch turns into -2.
            this.initCamera();
        }
        // Starting a preview also marks the camera as wanted, undoing an earlier closeCamera.
        setCameraOpenStatus(true);
        CustomLog.d(TAG, "SMSDKControl::startCameraPreview() " + "打開摄像头");
        // 判断sdk是否初始化
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::startCameraPreview() "
                    + "未进行初始化，error. return -1");
            return -1;
        }

        if (mSurfaceView != null) {
            // A SurfaceView background covers its surface, so the close-camera background is
            // removed before frames are shown.
            mSurfaceView.setBackgroundDrawable(null);
        }

        /** 打开预览画面 */
        if (mCamera != null && holder != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                CustomLog.e(TAG, "SMSDKControl::startCameraPreview() "
                        + "setPreviewDisplay 设置预览异常！ " + e.getMessage());
                String eventStr = "100063_fail_" + mAccountId + "_开启预览失败1";
                KeyEventWrite.write(eventStr);
                return -1;
            }
        }
        Camera.Parameters parameter = null;
        int capWidth = getVideoParam().getCapWidth();
        int capHeight = getVideoParam().getCapHeight();
        // 摄像头模组分辨率设置
        try {
            // 获取参数对象
            parameter = mCamera.getParameters();
            CustomLog.d(TAG, "parameter=" + parameter.toString());

            CustomLog.d(TAG, "startCameraPreview"
                    + ",preViewWidth:" + String.valueOf(capWidth)
                    + " preViewHeight:" + String.valueOf(capHeight));

            // The preview size is the capture size from getVideoParam; setVideoParam snaps it to a
            // supported size, while the 640x360 default is used as is, and setParameters throws
            // for an unsupported size, giving -2.
            parameter.setPreviewSize(capWidth, capHeight);

            mCamera.setParameters(parameter);

        } catch (Exception e) {
            CustomLog.e(TAG, e.toString());
            String eventStr = "100063_fail_" + mAccountId + "_开启预览失败2";
            KeyEventWrite.write(eventStr);
            return -2;
        }
        // 预览帧图像格式只能为 ImageFormat.NV21
        int imageFormat = parameter.getPreviewFormat();
        // Only NV21 is accepted, the format the buffer size and SM_SDK_PushFrame rely on; anything
        // else returns -3.
        if (ImageFormat.NV21 != imageFormat) {// 如果不是NV21
            CustomLog.i(TAG,
                    "start camera preview fail, it's image format not NV21");
            String eventStr = "100063_fail_" + mAccountId + "_开启预览失败";
            KeyEventWrite.write(eventStr);
            return -3;
        }
        CustomLog.i(TAG, "preview image format:" + imageFormat);

        // 创建 NV21 格式图像的缓冲区
        // NV21 每个像素点的bits数等于 12; y占8位，u占2位，v占2位
        int bpp = ImageFormat.getBitsPerPixel(imageFormat);
        // Example: 640x360 with 12 bits per pixel gives 640*360*12/8 = 345600 bytes.
        int bufferSize = capWidth * capHeight * bpp / 8;
        // 创建一个缓冲区(buffer)，用于存储下一个预览图像使用的像素数组，
        // 这样可以避免每次收到preview callback都去创建新的buffer对象。
        CustomLog.i(TAG, "size heigth:" + capHeight + ",size width:"
                + capWidth + ", bpp:" + bpp + ",bufferSize:" + bufferSize);
        // A single buffer is queued; the preview callback puts it back after each frame, and this
        // is what keeps frames flowing.
        byte[] buffer = new byte[bufferSize];
        // 添加回调缓冲区
        mCamera.addCallbackBuffer(buffer);
        // 设置使用NV21缓冲区帧回调
        mCamera.setPreviewCallbackWithBuffer(mPreviewCallBack);
        // 计算摄像头的方向
        setCameraDisplayOrientation(mContext, mCameraIndex, mCamera);

        try {
            // Returns -4 if starting the preview throws; the watchdog armed above stays pending.
            mCamera.startPreview();
        } catch (Exception ex) {
            CustomLog.e(TAG, "startPreview failed: " + ex.getMessage());
            String eventStr = "100063_fail_" + mAccountId + "_开启预览失败";
            KeyEventWrite.write(eventStr);
            return -4;
        }
        String eventStr = "100063_ok_" + mAccountId + "_开启预览成功";
        KeyEventWrite.write(eventStr);
        return 0;
    }

    /**
     * Returns the size with the smallest sum of absolute width and height differences. The strict
     * comparison keeps the earliest of equal matches, which after sorting is the smaller size.
     * Example for 640x360 among 640x480 (120), 720x480 (200) and 1280x720 (1000): 640x480. A null
     * list gives null, and an empty list throws on get(0).
     */
    private MySize getNearResolution(List<MySize> preSizeList, int width,
                                     int height) {
        if (preSizeList == null) {
            return null;
        }

        // Any difference of 9999 or more never wins, so if every size is that far off, index 0,
        // the smallest, is returned.
        int minDifWH = 9999;
        int nearestIndex = 0;
        for (int i = 0; i < preSizeList.size(); i++) {
            int dif = Math.abs(preSizeList.get(i).x - width)
                    + Math.abs(preSizeList.get(i).y - height);
            if (dif < minDifWH) {
                minDifWH = dif;
                nearestIndex = i;
            }
        }
        CustomLog.d(TAG, "最接近 " + width + " X " + height + " is "
                + String.valueOf(preSizeList.get(nearestIndex).x) + " X "
                + String.valueOf(preSizeList.get(nearestIndex).y));
        return preSizeList.get(nearestIndex);
    }

    /**
     * Sort key for preview sizes: width first, then height, both ascending.
     */
    private class MySize implements Comparable {
        int x;
        int y;

        MySize(int width, int height) {
            x = width;
            y = height;
        }

        public int compareTo(Object o) {
            MySize oo = (MySize) o;
            if (x != oo.x) {
                // Subtraction is enough here because both values are small positive pixel counts.
                return x - oo.x;
            }
            return y - oo.y;
        }

        @Override
        public String toString() {
            return String.valueOf(x) + "X" + String.valueOf(y);
        }
    }

    /* 根据手机方向设置摄像头 */

    public void setCameraDisplayOrientation(Context context, int cameraId,
                                            Camera camera) {
        // Combines the camera's mounting angle with the display rotation. Front camera:
        // (orientation + degrees) % 360, then mirrored as (360 - x) % 360. Example: orientation
        // 270 at rotation 0 gives 270, then 90. Back camera: (orientation - degrees + 360) % 360,
        // for example 90 at rotation 90 gives 0. The result is applied to the display and pushed
        // with each frame.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Requires the stored context to be an Activity.
        int rotation = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mCameraOrientation = (info.orientation + degrees) % 360;
            mCameraOrientation = (360 - mCameraOrientation) % 360;
        } else {
            mCameraOrientation = (info.orientation - degrees + 360) % 360;
        }
        CustomLog
                .d(TAG,
                        "SMSDKControl::setCameraDisplayOrientation() "
                                + "orientation: " + mCameraOrientation);
        camera.setDisplayOrientation(mCameraOrientation);
    }

    /**
     * 只停止预览画面，不释放摄像头
     *
     * @return
     */
    public int stopCameraPreview() {
        CustomLog.d(TAG, "SMSDKControl::stopCameraPreview() " + "停止摄像头预览");
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::stopCameraPreview() "
                    + "未进行初始化，error. return -1");
            return -1;
        }
        isWatchCamera = false;
        recoverCameraHandler.removeMessages(0);
        if (mCamera == null) {
            CustomLog.w(TAG,
                    "SMSDKControl::stopCameraPreview() " + "camera == null warning!不用停止");
            return 0;
        }
        // Stopping first means no frame callback runs while the callbacks are detached.
        mCamera.stopPreview();
        mCamera.setPreviewCallback(null);
        try {
            mCamera.setPreviewDisplay(null);
        } catch (IOException e) {
            CustomLog.e(TAG, e.toString());
        }
        mCamera.addCallbackBuffer(null);
        mCamera.setPreviewCallbackWithBuffer(null);
        return 0;
    }

    /**
     * Returns -1 when no local camera view is registered, otherwise sets the background and
     * returns 0.
     */
    public int setLocalRenderWindowBg(int backgroudId) {
        if (mSurfaceView == null) {
            return -1;
        }
        mSurfaceView.setBackgroundResource(backgroudId);
        return 0;
    }

    public int removeLocalRenderWindowBg() {
        if (mSurfaceView == null) {
            return -1;
        }
        mSurfaceView.setBackgroundDrawable(null);
        return 0;
    }

    /**
     * 方法名 getCameraIndexList
     *
     * @param deviceType 设备类型
     * @return 所有摄像头设备索引列表，手机设备前置摄像头排在前面
     */
    private List<Integer> getCameraIndexList(String deviceType) {
        CustomLog.d(TAG, "SMSDKControl::getCameraIndexList() "
                + "获取摄像头列表。 deviceType: " + deviceType);
        List<Integer> result = new ArrayList<Integer>();
        int counts = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        counts = Camera.getNumberOfCameras();
        // 无法使用的摄像头设备，将以-1作为index列表
        if (counts <= 0) {
            CustomLog.e(TAG, "SMSDKControl:getCameraIndexList() " + "error! "
                    + "无可用摄像头设备");
            result.add(-1);
            return (result);
        }
        for (int camIndex = 0; camIndex < counts; camIndex++) {
            Camera.getCameraInfo(camIndex, cameraInfo);
            if (DeviceType.DEVICE_PHONE.equalsIgnoreCase(deviceType)) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // Inserting at the head puts several front cameras in reverse index order, all
                    // ahead of the others.
                    result.add(0, camIndex);
                } else {
                    result.add(camIndex);
                }
            } else {
                result.add(camIndex);
            }

        }
        for (int i = 0; i < result.size(); i++) {
            CustomLog.d(TAG, "camera index:" + result.get(i));
        }
        return (result);
    }

    /**
     * 对端网络差.
     */
    private void handleRemoteNetworkPoor() {
        // The five network handlers that follow forward a fixed code with a null object, and only
        // when a listener is set.
        CustomLog.d(TAG, "SMSDKControl::handleRemoteNetworkPoor() "
                + "远端网络差！");
        if (mSMSDKListener != null) {
            mSMSDKListener.onStatus(
                    MediaPlaySDKReturnCode.MEDIAPLAY_REMOTE_NETWORK_POOR, null);
        }
    }

    /**
     * 本端网络差.
     */
    private void handleLocalNetworkPoor() {
        CustomLog.d(TAG,
                "SMSDKControl::handleLocalNetworkPoor() " + "本地网络差！");
        if (mSMSDKListener != null) {
            mSMSDKListener.onStatus(
                    MediaPlaySDKReturnCode.MEDIAPLAY_LOCAL_NETWORK_POOR, null);
        }
    }

    /**
     * 双方网络差.
     */
    private void handleAllNetworkPoor() {
        CustomLog.d(TAG,
                "SMSDKControl::handleAllNetworkPoor() " + "双方网络差！");
        if (mSMSDKListener != null) {
            mSMSDKListener.onStatus(
                    MediaPlaySDKReturnCode.MEDIAPLAY_ALL_NETWORK_POOR, null);
        }
    }

    /**
     * 获取网络信息.
     */
    private void handleGetNetInfo() {
        CustomLog.d(TAG,
                "SMSDKControl::handleGetNetInfo() " + "获取网络信息！");
        if (mSMSDKListener != null) {
            mSMSDKListener.onStatus(
                    MediaPlaySDKReturnCode.MEDIAPLAY_GET_NET_INFO, null);
        }
    }

    /**
     * 提醒切换到语音模式.
     */
    private void handleNotifyAudioMode() {
        CustomLog.d(TAG,
                "SMSDKControl::handleNotifyAudioMode() " + "提醒切换到语音模式！");
        if (mSMSDKListener != null) {
            mSMSDKListener.onStatus(
                    MediaPlaySDKReturnCode.MEDIAPLAY_NOTIFY_AUDIO_TYPE, null);
        }
    }

    /**
     * 更新信号强度.
     *
     * @param updateStrengthMsg {"Level":1}
     */
    private void handleSignalStrengthUpdate(String updateStrengthMsg) {
        CustomLog.d(TAG,
                "SMSDKControl::handleSignalStrengthUpdate() " + "网络信号强度更新: "
                        + updateStrengthMsg);
        JSONObject json;
        int level;
        try {
            json = new JSONObject(updateStrengthMsg);
            level = Integer.valueOf(json.getString("Level"));
            if (mSMSDKListener != null) {
                mSMSDKListener.onStatus(
                        MediaPlaySDKReturnCode.SIGNAL_STRENGTH_UPDATE, level);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! " + "handleSignalStrengthUpdate()" + e.getMessage());
        }
    }

    /**
     * 设备丢失.
     *
     * @param deviceLostMsg {"streamID":800000}
     */
    private void handleDeviceLost(String deviceLostMsg) {
        // Parses streamID the same way as the signal level and forwards it as DEVICES_LOST;
        // failures are only logged.
        CustomLog
                .d(TAG, "SMSDKControl::handleDeviceLost() " + "设备丢失: "
                        + deviceLostMsg);
        JSONObject json;
        try {
            json = new JSONObject(deviceLostMsg);
            int lostStreamId = Integer.valueOf(json.getString("streamID"));
            if (mSMSDKListener != null) {
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.DEVICES_LOST,
                        lostStreamId);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! " + "handleDeviceLost()" + e.getMessage());
        }
    }

    /**
     * 锁canvas，实现非隐藏的背景填充.
     *
     * @param surfaceView
     */
    private void lockCanvas(SurfaceView surfaceView) {
        if (surfaceView == null) {
            return;
        }

        Canvas canvas = surfaceView.getHolder().lockCanvas();
        try {
            if (canvas != null) {
                surfaceView.getHolder().unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, e.toString());
        }
    }

    /**
     * 预处理当前需要通过哪种分辨率进行采集，取摄像头支持的最接近的预览尺寸
     *
     * @return
     */
    public int setVideoParam(int resourceId, VideoParameter param) {
        CustomLog.d(TAG,
                "SMSDKControl::setVideoParam 设置视频采集模式." + "resourceId: "
                        + resourceId);
        if (param == null) {
            CustomLog.e(TAG, "SMSDKControl::setVideoParam() error! "
                    + "param 不能为null");
            return -1;
        }
        param.logSelf();
        mCamera = Camera.open(mCameraIndex);
        Camera.Parameters parameter = null;
        int capWidth = param.getCapWidth();
        int capHeight = param.getCapHeight();
        try {
            // 获取参数对象
            parameter = mCamera.getParameters();
            CustomLog.d(TAG, "setVideoParam,parameter=" + parameter.toString());
            int height = 0;
            int width = 0;
            for (Camera.Size size : parameter.getSupportedPreviewSizes()) {
                CustomLog.d(TAG, "setVideoParam,SupportedPreviewSizes: "
                        + size.width + "x" + size.height);
            }
            List<Camera.Size> sizeList = null;
            List<MySize> msList = new ArrayList<MySize>();
            if (parameter != null
                    && (sizeList = parameter.getSupportedPreviewSizes()) != null) {
                for (int i = 0; i < sizeList.size(); i++) {
                    msList.add(new MySize(sizeList.get(i).width, sizeList
                            .get(i).height));
                }

                // Sorting makes getNearResolution prefer the smaller of two equally distant sizes.
                Collections.sort(msList);
                width = getNearResolution(msList, capWidth, capHeight).x;
                height = getNearResolution(msList, capWidth, capHeight).y;
                CustomLog.d(TAG, "setVideoParam,getNearResolution,width:"
                        + String.valueOf(width) + " height:"
                        + String.valueOf(height) + " resourceId:"
                        + String.valueOf(resourceId));
                // The caller's object is changed in place and that same instance is stored.
                param.setCapWidth(width);
                param.setCapHeight(height);
                mVideoParamMap.put(resourceId, param);
            }

        } catch (Exception e) {
            CustomLog.e(TAG, "setVideoParam," + e.toString());
        }
        mCamera.release();
        mCamera = null;
        return 0;

    }

    /**
     * 设置媒体自适应参数
     *
     * @param param 包含 adaptiveSettingPara 的 json 字符串
     */
    public int setMediaAdaptiveParam(String param) {
        CustomLog.d(TAG,
                "SMSDKControl::setMediaAdaptiveParam 设置媒体自适应参数." + "param: "
                        + param);

        // Empty or null text returns -1; any other text returns 0 even when parsing fails.
        if (TextUtils.isEmpty(param)) {
            CustomLog.e(TAG, "SMSDKControl::setMediaAdaptiveParam() error! "
                    + "param 不能为null");
            return -1;
        }

        JSONObject originObject;
        try {
            // The ten sub-objects are fetched before any field is assigned, so a missing section
            // leaves every field unchanged. Key spelling must match exactly, including
            // downBandwidthcfg, downVideocfg and DocVideoUpfecDataCount.
            originObject = new JSONObject(param);
            JSONObject object = originObject
                    .getJSONObject("adaptiveSettingPara");
            JSONObject upParameterObject = object
                    .getJSONObject("upParametersCfg");

            JSONObject downParameterObject = object
                    .getJSONObject("downParametersCfg");

            JSONObject upBandwidthObject = upParameterObject
                    .getJSONObject("upBandwidthCfg");
            JSONObject upVideoObject = upParameterObject
                    .getJSONObject("upVideoCfg");
            JSONObject upAudioObject = upParameterObject
                    .getJSONObject("upAudioCfg");
            JSONObject upDocVideoObject = upParameterObject
                    .getJSONObject("upDocVideoCfg");

            JSONObject downBandwidthObject = downParameterObject
                    .getJSONObject("downBandwidthcfg");
            JSONObject downVideoObject = downParameterObject
                    .getJSONObject("downVideocfg");
            JSONObject downAudioObject = downParameterObject
                    .getJSONObject("downAudioCfg");
            JSONObject downDocVideoObject = downParameterObject
                    .getJSONObject("downDocVideoCfg");

            // Values are read as strings. Text that is not an integer throws
            // NumberFormatException, which is caught like a missing key.
            upBandwidth = Integer.valueOf(upBandwidthObject.getString("upBandwidth"));
            upRetransBwRatio = Integer.valueOf(upBandwidthObject.getString("upRetransBwRatio"));

            downBandwidth = Integer.valueOf(downBandwidthObject.getString("downBandwidth"));
            downRetransBwRatio = Integer.valueOf(downBandwidthObject.getString("downRetransBwRatio"));


            videoUpFecDataCount = Integer.valueOf(upVideoObject.getString("videoUpFecDataCount"));
            videoUpFecCheckCount = Integer.valueOf(upVideoObject.getString("videoUpFecCheckCount"));
            videoUpDataSendCount = Integer.valueOf(upVideoObject.getString("videoUpDataSendCount"));
            videoUpCheckSendCount = Integer.valueOf(upVideoObject.getString("videoUpCheckSendCount"));
            videoUpDataRetransSendCount = Integer.valueOf(upVideoObject.getString("videoUpDataRetransSendCount"));
            videoUpCheckRetransSendCount = Integer.valueOf(upVideoObject.getString("videoUpCheckRetransSendCount"));
            videoUpDataResendCount = Integer.valueOf(upVideoObject.getString("videoUpDataResendCount"));

            videoDownFecDataCount = Integer.valueOf(downVideoObject.getString("videoDownFecDataCount"));
            videoDownFecCheckCount = Integer.valueOf(downVideoObject.getString("videoDownFecCheckCount"));
            videoDownDataSendCount = Integer.valueOf(downVideoObject.getString("videoDownDataSendCount"));
            videoDownCheckSendCount = Integer.valueOf(downVideoObject.getString("videoDownCheckSendCount"));
            videoDownDataRetransSendCount = Integer.valueOf(downVideoObject.getString("videoDownDataRetransSendCount"));
            videoDownCheckRetransSendCount = Integer.valueOf(downVideoObject.getString("videoDownCheckRetransSendCount"));
            videoDownDataResendCount = Integer.valueOf(downVideoObject.getString("videoDownDataResendCount"));
            videoDelayTime = Integer.valueOf(downVideoObject.getString("videoDelayTime"));


            audioUpFecDataCount = Integer.valueOf(upAudioObject.getString("audioUpFecDataCount"));
            audioUpFecCheckCount = Integer.valueOf(upAudioObject.getString("audioUpFecCheckCount"));
            audioUpDataSendCount = Integer.valueOf(upAudioObject.getString("audioUpDataSendCount"));
            audioUpCheckSendCount = Integer.valueOf(upAudioObject.getString("audioUpCheckSendCount"));
            audioUpDataRetransSendCount = Integer.valueOf(upAudioObject.getString("audioUpDataRetransSendCount"));
            audioUpCheckRetransSendCount = Integer.valueOf(upAudioObject.getString("audioUpCheckRetransSendCount"));
            audioUpDataResendCount = Integer.valueOf(upAudioObject.getString("audioUpDataResendCount"));

            audioDownFecDataCount = Integer.valueOf(downAudioObject.getString("audioDownFecDataCount"));
            audioDownFecCheckCount = Integer.valueOf(downAudioObject.getString("audioDownFecCheckCount"));
            audioDownDataSendCount = Integer.valueOf(downAudioObject.getString("audioDownDataSendCount"));
            audioDownCheckSendCount = Integer.valueOf(downAudioObject.getString("audioDownCheckSendCount"));
            audioDownDataRetransSendCount = Integer.valueOf(downAudioObject.getString("audioDownDataRetransSendCount"));
            audioDownCheckRetransSendCount = Integer.valueOf(downAudioObject.getString("audioDownCheckRetransSendCount"));
            audioDownDataResendCount = Integer.valueOf(downAudioObject.getString("audioDownDataResendCount"));
            audioDelayTime = Integer.valueOf(downAudioObject.getString("audioDelayTime"));

            DocVideoUpFecDataCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpfecDataCount"));
            DocVideoUpFecCheckCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpFecCheckCount"));
            DocVideoUpDataSendCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpDataSendCount"));
            DocVideoUpCheckSendCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpCheckSendCount"));
            DocVideoUpDataRetransSendCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpDataRetransSendCount"));
            DocVideoUpCheckRetransSendCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpCheckRetransSendCount"));
            DocVideoUpDataResendCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpDataResendCount"));

            DocVideoDownFecDataCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownFecDataCount"));
            DocVideoDownFecCheckCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownFecCheckCount"));
            DocVideoDownDataSendCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownDataSendCount"));
            DocVideoDownCheckSendCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownCheckSendCount"));
            DocVideoDownDataRetransSendCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownDataRetransSendCount"));
            DocVideoDownCheckRetransSendCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownCheckRetransSendCount"));
            DocVideoDownDataResendCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownDataResendCount"));
            DocVideoDelayTime = Integer.valueOf(downDocVideoObject.getString("DocVideoDelayTime"));


        } catch (JSONException | NumberFormatException e) {
            CustomLog.e(TAG, "error! " + "SMSDKControl::setMediaAdaptiveParam "
                    + e.getMessage());
        }

        return 0;
    }

    /**
     * 获取当前摄像头对应的视频采集参数，未设置时使用默认值
     *
     * @return
     */
    public VideoParameter getVideoParam() {
        int resourceId = mCameraIndex;
        CustomLog.d(TAG, "SMSDKControl::getVideoParam() " + "resourceId: "
                + resourceId);
        VideoParameter param = mVideoParamMap.get(resourceId);
        if (param == null) {
            CustomLog.d(TAG, "SMSDKControl::getVideoParam resourceId "
                    + resourceId + "没有相关设置值，使用默认值 640x360,15," + STANDARD_EncBitrate);
            param = new VideoParameter(STANDARD_CAPTURE_RATE_WIDTH,
                    STANDARD_CAPTURE_RATE_HEIGHT, 15, STANDARD_EncBitrate);
        }
        param.logSelf();
        return param;
    }

    /**
     * Single place where the camera-open flag changes, with a log of each change.
     */
    private void setCameraOpenStatus(boolean isOpen) {
        CustomLog.d(TAG, "SMSDKControl::setCameraOpenStatus() " + "isOpen: "
                + isOpen);
        isCameraOpen = isOpen;

    }

    // 当采集尺寸发生变化时，调整本地窗口大小进行全屏展示
    public int adjustPreviewSize(int width, int height) {
        CustomLog.d(TAG, "SMSDKControl::adjustPreviewSize() " + "previewWidth: "
                + width + "| previewHeight:" + height);
        adjustSurfaceFullScreenLandscape(mSurfaceView);

        return 0;
    }

    /**
     * After 20 ms, sizes the view to cover its parent at the capture aspect ratio, centred.
     * Example: parent 1920x1080 and capture 640x480 give 1920x1440, taller than the parent; parent
     * 1080x1920 and capture 640x360 give 3413x1920. Equal ratios keep the parent size. The parent
     * must be a ViewGroup and the layout params FrameLayout params.
     */
    protected void adjustSurfaceFullScreenLandscape(final SurfaceView surfaceview) {
        surfaceview.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = ((ViewGroup) (surfaceview.getParent())).getWidth();
                int h = ((ViewGroup) (surfaceview.getParent())).getHeight();
                int capWidth = getVideoParam().getCapWidth();
                int capHeight = getVideoParam().getCapHeight();
                int localVideoWidth = w;
                int localVideoHeight = h;
                // Compares the parent's width/height ratio with the capture's: wider than the
                // capture fixes the width and scales the height, narrower fixes the height and
                // scales the width.
                if ((((float) w / h) - ((float) capWidth) / capHeight) > 0) {
                    localVideoHeight = (w * getVideoParam().getCapHeight())
                            / getVideoParam().getCapWidth();
                } else if ((((float) w / h) - ((float) capWidth) / capHeight) < 0) {
                    localVideoWidth = (h * getVideoParam().getCapWidth())
                            / getVideoParam().getCapHeight();
                }

                CustomLog.d(TAG, "SMSDKControl::adjustSurfaceFullScreenLandscape() "
                        + "surfaceview width:"
                        + w
                        + " | surfaceview hight: "
                        + h
                        + " | localVideoWidth width: "
                        + localVideoWidth
                        + " | localVideoHeight height: "
                        + localVideoHeight
                        + " | parentWidth: "
                        + ((ViewGroup) (surfaceview.getParent())).getWidth()
                        + " |parentHeight: "
                        + ((ViewGroup) (surfaceview.getParent())).getHeight());
                if (surfaceview != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceview
                            .getLayoutParams();
                    params.width = localVideoWidth;
                    params.height = localVideoHeight;
                    params.gravity = Gravity.CENTER;
                    CustomLog
                            .d(TAG,
                                    "SMSDKControl::adjustSurfaceFullScreenLandscape() "
                                            + "leftMargin: " + params.leftMargin
                                            + " | topMargin: "
                                            + params.topMargin
                                            + " | bottomMargin: "
                                            + params.bottomMargin
                                            + " | rightMargin: "
                                            + params.rightMargin);
                    surfaceview.setLayoutParams(params);
                    surfaceview.setBackgroundColor(Color.BLUE);
                }
            }
        }, 20);

    }

    /**
     * Created by setCpuInfo on each successful init and cancelled and cleared by release.
     */
    private Timer setCpuTimer;
    private TimerTask setCpuTimerTask;

    // 每秒向sdk上报一次cpu占用情况
    private void setCpuInfo() {
        CustomLog.d(TAG, "SMSDKControl::setCpuInfo()");
        CpuUsageUtil.getInstance().init();
        setCpuTimer = new Timer();
        setCpuTimerTask = new TimerTask() {
            @Override
            public void run() {
                int totalCpu = CpuUsageUtil.getInstance().getTotalCpuRate();
                int selfCpu = CpuUsageUtil.getInstance()
                        .getCurrentProcessCpuRate();
                CustomLog.d(TAG, "totalCpu:" + String.valueOf(totalCpu)
                        + " selfCpu:" + String.valueOf(selfCpu));
                if (totalCpu != -1 && selfCpu != -1) {
                    CustomLog.d(TAG, "SM_SDK_SetMeetingCpuAdaptionInfo");
                    SmSdkJNI.SM_SDK_SetMeetingCpuAdaptionInfo(totalCpu, selfCpu);
                }

            }
        };
        setCpuTimer.schedule(setCpuTimerTask, 0, 1000);
    }

    /**
     * CPU负载过高.
     *
     * @param cpuOverloadMsg {"CPUStatus":1}
     */
    private void handleNotifyCpuOverLoad(String cpuOverloadMsg) {
        // Reads CPUStatus as an int and forwards it as CPU_OVERLOAD; parse errors are only logged.
        CustomLog
                .d(TAG, "SMSDKControl::handleNotifyCpuOverLoad() " + "占用cpu过载");
        JSONObject json;
        int CPUStatus;
        try {
            json = new JSONObject(cpuOverloadMsg);
            CPUStatus = json.getInt("CPUStatus");
            if (mSMSDKListener != null) {
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.CPU_OVERLOAD,
                        CPUStatus);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! " + "handleNotifyCpuOverLoad()" + e.getMessage());
        }
    }

    /**
     * 网络信号.
     *
     * @param netStatusMsg {"NetWorkStatus":1}
     */
    private void handleNotifyNetStatus(String netStatusMsg) {
        // Reads NetWorkStatus as an int and forwards it as NET_STATUS; parse errors are only
        // logged.
        CustomLog.d(TAG, "SMSDKControl::handleNotifyNetStatus() " + "网络信号");
        JSONObject json;
        int NetWorkStatus;
        try {
            json = new JSONObject(netStatusMsg);
            NetWorkStatus = json.getInt("NetWorkStatus");
            if (mSMSDKListener != null) {
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.NET_STATUS,
                        NetWorkStatus);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! " + "handleNotifyNetStatus()" + e.getMessage());
        }
    }

    /**
     * 自适应关闭视频.
     *
     * @param videoCloseAdaptMsg {"streamID":100001}
     */
    private void handleNotifyVideoCloseAdapt(String videoCloseAdaptMsg) {
        // Reads streamID as an int and forwards it as VIDEO_CLOSE_ADAPT; parse errors are only
        // logged.
        CustomLog.d(TAG, "SMSDKControl::handleNotifyVideoCloseAdapt() "
                + "自适应关闭视频:" + videoCloseAdaptMsg);
        JSONObject json;
        int streamID;
        try {
            json = new JSONObject(videoCloseAdaptMsg);
            streamID = json.getInt("streamID");
            if (mSMSDKListener != null) {
                mSMSDKListener.onStatus(
                        MediaPlaySDKReturnCode.VIDEO_CLOSE_ADAPT, streamID);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! " + "handleNotifyVideoCloseAdapt()" + e.getMessage());
        }
    }

    /**
     * @param adaptState true开启自适应;false 关闭自适应
     */
    public int setAdaptState(boolean adaptState) {
        int ret = 0;
        if (adaptState) {
            ret = SmSdkJNI.SM_SDK_AdjustAdapteState(0);
        } else {
            ret = SmSdkJNI.SM_SDK_AdjustAdapteState(1);
        }
        return ret;
    }
}
