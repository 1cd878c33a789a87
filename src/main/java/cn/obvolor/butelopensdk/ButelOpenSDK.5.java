package cn.obvolor.butelopensdk;

import android.text.TextUtils;
import android.view.SurfaceView;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButelOpenSDK {
    private final String TAG = getClass().getName();

    private Timer renderVideoTimer;
    private TimerTask renderVideoTimerTask;

    /*监听相关*/

    public interface ButelOpenSDKOperationListener {
        void onOperationSuc(Object obj);

        void onOperationFail(Object obj);
    }
    /*监听相关 Done*/

    /*控制初始化状态*/
    private enum InitStatus {
        NULL, /*空状态*/
        INITED; /*已进行初始化*/
    }

    /**
     * Every public method here returns -5 until this is INITED.
     */
    private InitStatus mInitStatus = InitStatus.NULL;
    /*控制初始化状态 Done*/

    /*STP信息*/
    private String mToken;
    /**
     * 0 means no pending operation. 21 and 22 are set after an open or close microphone request is
     * sent.
     */
    private int mMeetingControlOperation;
    /**
     * Each accepted microphone request appends its listener here, null included.
     */
    private List<ButelOpenSDKOperationListener> mAskForOpenMicPhoneListenerList = new ArrayList<>();
    private List<ButelOpenSDKOperationListener> mAskForCloseMicPhoneListenerList = new ArrayList<>();

    /*核心控制类*/
    private SMSDKControl mSMSDKControl;
    private MeetingControl mMeetingControl;
    private ScreenShareControl mScreenShareControl;
    /*会议信息*/
    private MeetingInfo mMeetingInfo;

    /**
     * Returns -5 before init and -1 for an empty or own account id. Returns -2 if that account is
     * not a speaker, -4 if the requested video (1) or document (3) picture is off (status 2), and
     * -3 if no stream of that type is published. Otherwise returns the continueSubscribe result.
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
        // Only types 1 and 3 are checked for an off state. Any other type goes straight to the
        // stream lookup.
        if (StreamType == 1) {
            if (speaker.getCamStatus() == 2) {
                CustomLog.d(TAG, "恢复订阅视频流，但对方摄像头是关闭状态，不予订阅");
                return -4;
            }
            if (speaker.getVideoStatus() == 2) {
                CustomLog.d(TAG, "恢复订阅视频流，但视频画面是关闭状态，不予订阅");
                return -4;
            }
        }
        if (StreamType == 3) {
            if (speaker.getDocVideoStatus() == 2) {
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

    public int startLocalVideo(int mediaType, SurfaceView surfaceView) {

        CustomLog.i(TAG, "ButelOpenSDK::startLocalVideo() 开始本地渲染 mediaType: " + mediaType);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // Local rendering looks up the own account, so the user must currently be a speaker (-2
        // otherwise).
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
        // The render call's result is ignored, so 0 means only that a local stream id was found.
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
        int ret = 0;
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
        } else {
            // A failed unPublish is only logged. Rendering is still stopped, and the method
            // returns the stop-render result.
            int result = mSMSDKControl.unPublish(streamId);
            if (result == 0) {
                CustomLog.i(TAG, "ButelOpenSDK 取消发布流成功. streamId: " + streamId);
            } else {
                CustomLog.w(TAG, "ButelOpenSDK 取消发布流失败. streamId: " + streamId + " | result: " + result);
            }
            ret = mSMSDKControl.stopRenderLocalVedio(streamId, mediaType);
        }

        // Stream infos are removed even when no stream id was found above, so local state is
        // cleared whatever unPublish or the render stop returned.
        if (mediaType == 1) {
            // 301 is also the resource id that openMicrophone and closeMicrophone send for the
            // audio stream, so stopping local video drops that stream info too.
            speaker.removeStreamInfo(101);
            speaker.removeStreamInfo(301);
            CustomLog.i(TAG, "stopLocalVideo 移除视频流，删除accountId信息");
        } else if (mediaType == 3) {
            //本地的共享流，需要重置屏幕共享状态
            speaker.setScreenShareInfo(2);
            // -1 is the same no-stream value that getSreamIdByMediaType reports.
            mScreenShareControl.setStreamId(-1);
            speaker.removeStreamInfo(201);
            speaker.removeStreamInfo(401);
            CustomLog.i(TAG, "stopLocalVideo 移除文档流");
        }
        // The own speaker entry is dropped only when no stream info is left and getSpeakStatus()
        // is false.
        if (speaker.getmStreamsInfo().size() <= 0) {
            CustomLog.i(TAG, "stopLocalVideo 已无视频流信息,删除发言者信息");
            if (!mMeetingInfo.getSpeakStatus()) {
                mMeetingInfo.removeSpeaker(mMeetingInfo.accountId);
            }
        }
        CustomLog.i(TAG, "mMeetingInfo..." + mMeetingInfo.getSpeakers().size());
        return ret;
    }

    /**
     * Returns -5, -1 and -2 as resumeSubscribe does. Returns -4 for types other than 1 and 3, -3
     * when no stream is published, and otherwise the start-render result.
     */
    public int startRemoteVideo(String accountid, int StreamType, SurfaceView surfaceView) {

        // surfaceView must not be null, because toString() is called on it before any check.
        CustomLog.i(TAG, "ButelOpenSDK::startRemoteVideo() accountId: " + accountid + " | StreamType: " + StreamType+"surfaceView: " + surfaceView.toString());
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
            CustomLog.w(TAG, "该视讯号没有发言，无法开始渲染");
            return -2;
        }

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
                // Set once here. The timer started below sets it again at once and then every 2
                // seconds.
                speaker.setDocVideoParam(getRenderVideoInfo(accountid,StreamType));
            }

            setRenderVideoTimeTask(accountid,StreamType,speaker);

        }


        return mSMSDKControl.startRenderRemoteVedio(streamId, StreamType, surfaceView);
    }

    //修改文档流清晰度的定时器
    private void setRenderVideoTimeTask(final String accountId, final int streamType, final SpeakerInfo speakerInfo) {
        // Each call builds a new Timer and task and stores them in these fields. stopRemoteVideo
        // cancels whichever pair these fields hold, whatever stream type it stops.
        renderVideoTimer = new Timer();
        renderVideoTimerTask = new TimerTask() {
            // Runs on the Timer's own background thread, not the UI thread. The first run is
            // immediate (delay 0), then it repeats every 2000 ms. Listeners get notification 64
            // only when setDocVideoParam returns 1.
            @Override
            public void run() {
                int getResult = -1;
                // The render info is fetched again for the call below, so the null check and the
                // value passed come from separate lookups.
                if (getRenderVideoInfo(accountId,streamType)!=null) {
                    getResult = speakerInfo.setDocVideoParam(getRenderVideoInfo(accountId, streamType));

                }
                if (getResult == 1){
                    handleNotifyListenerListOnNotify(64,accountId);
                }

            }
        };
        //每2秒刷新一次文档画面参数
        renderVideoTimer.schedule(renderVideoTimerTask, 0L, 2000L);

    }

    /**
     * Returns 0 whenever the checks pass, even if no stream id was found. Rendering is stopped
     * only for types 1 and 3 with a known stream.
     */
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

        int streamId = speaker.getSreamIdByMediaType(streamType);
        if (streamId == -1) {
            CustomLog.w(TAG, "ButelOpenSDK::stopRemoteVideo()该视讯号没有对应的流信息发布");
        }
        if ((streamType == 1 || streamType == 3) && streamId != -1) {
            mSMSDKControl.stopRenderRemoteVideo(streamId);
        }


        // For video, the speaker's subscribed streams are cleared, and the speaker is removed once
        // no stream info remains. For documents, types 3 and 4 are removed, but the speaker is
        // kept.
        if (streamType == 1) {
            clearSpeakerSubscribeStrems(speaker);
            CustomLog.i(TAG, "stopRemoteVideo 移除视频流");
            if (speaker.getmStreamsInfo().size() <= 0) {
                CustomLog.i(TAG, "stopRemoteVideo 已无视频流信息,删除发言者信息");
                mMeetingInfo.removeSpeaker(accountid);
            }
        } else if (streamType == 3) {
            // The stream id is looked up again here, so it is -1 when no document stream exists.
            mSMSDKControl.unSucscribe(speaker.getSreamIdByMediaType(3));
            speaker.removeStreamInfoByMediaType(streamType);
            speaker.removeStreamInfoByMediaType(4);
            CustomLog.i(TAG, "stopRemoteVideo 移除文档流");
        }

        //停止文档画面参数刷新定时器
        if (renderVideoTimer !=null){
            // This runs for every stream type, not only documents. Clearing the fields lets the
            // next document render start a fresh timer.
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
     * Returns -5 before init. Returns -1 when not a speaker or when the STP request fails or
     * cannot be built, -2 if the microphone is already open (status 1), and -3 while another
     * meeting-control operation is pending. Returns 0 once the publish request is sent.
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
        if (speaker.getMICStatus() == 1) {
            CustomLog.w(TAG, "ButelOpenSDK::openMicrophone error! 当前已是打开状态。");
            return -2;
        }
        // Only one meeting-control operation may be pending, so a nonzero value blocks both open
        // and close.
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }
        final int AudioStreamID = 301;
        JSONArray jsonArray = new JSONArray();
        JSONObject audeoStreamJson = new JSONObject();
        try {
            audeoStreamJson.put("resourceId", String.valueOf(AudioStreamID));
            audeoStreamJson.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(2));
            audeoStreamJson.put("extraInfo", Cmd.createExtraInfo(speaker.getSyncId(), -1, -1));
            jsonArray.put(audeoStreamJson);
            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            // 1 asks STP to publish the listed streams; closeMicrophone passes 2 to unpublish
            // them.
            int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 1, jsonArray);
            if (result != 0) {
                CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
                return -1;
            }
            // The operation is marked pending and the listener queued only after STP accepted the
            // request, so a failed request leaves neither behind.
            mMeetingControlOperation = 21;
            mAskForOpenMicPhoneListenerList.add(listener);
            return 0;
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
            return -1;
        }
    }

    /**
     * Same checks and codes as openMicrophone, except -2 means the microphone is already closed
     * (status 2). On success, operation 22 is marked pending.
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
        if (speaker.getMICStatus() == 2) {
            CustomLog.w(TAG, "ButelOpenSDK::openMicrophone error! 当前已是关闭状态。");
            return -2;
        }
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }
        final int AudioStreamID = 301;
        JSONArray jsonArray = new JSONArray();
        JSONObject audeoStreamJson = new JSONObject();
        try {
            audeoStreamJson.put("resourceId", String.valueOf(AudioStreamID));
            audeoStreamJson.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(2));
            audeoStreamJson.put("extraInfo", Cmd.createExtraInfo(speaker.getSyncId(), -1, -1));
            jsonArray.put(audeoStreamJson);
            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 2, jsonArray);
            if (result != 0) {
                CustomLog.w(TAG, "向 STP 取消发布流失败 result: " + result);
                return -1;
            }
            mMeetingControlOperation = 22;
            mAskForCloseMicPhoneListenerList.add(listener);
            return 0;
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
            return -1;
        }
    }

}
