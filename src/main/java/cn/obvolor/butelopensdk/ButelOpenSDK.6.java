package cn.obvolor.butelopensdk;

import android.text.TextUtils;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @brief SDK对外调用接口
 * <br/><br/>
 */
public class ButelOpenSDK {


    private final String TAG = getClass().getName();

    /** SDK初始化状态 **/
    private enum InitStatus {
        NULL, INITED
    }
    private InitStatus mInitStatus = InitStatus.NULL;
    private String mToken;
    private String mRelayIdWhiteList;
    private int mMeetingControlOperation;
    private SMSDKControl mSMSDKControl;
    private MeetingControl mMeetingControl;
    private MeetingInfo mMeetingInfo;


    /** 等待扬声器申请结果的监听器 **/
    private List<ButelOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList = new ArrayList<ButelOpenSDKOperationListener>();
    private List<ButelOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList = new ArrayList<ButelOpenSDKOperationListener>();
    /**
     * 取消订阅其他发言者的音频流，并将扬声器置为关闭状态
     */
    public void personJoinMeetingCloseUserLoudSpeaker(){
        CustomLog.d(TAG,"personJoinMeetingCloseUserLoudSpeaker");
        for(int i=0;i<mMeetingInfo.getSpeakers().size();i++){
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers().get(i);
            String userId = speakerInfo.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);

            // The local user's own streams are never unsubscribed; speakers are matched by account
            // id.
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
                // MIC status 2 skips unsubscribing but still marks the loudspeaker closed (2).
                if(speakerInfo.getMICStatus() == 2){
                    CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                    mMeetingInfo.setLoudspeakerStatus(2);
                    continue;
                }
                if(speakerInfo.getMICStatus() == 1) {
                    if(streamInfo.getMediaType() == 2) {
                        int refCode = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                        streamInfo.setSyncId(syncId);
                        // 0 from unSucscribe means success; on any other code the loudspeaker
                        // status is left unchanged.
                        if (refCode == 0) {
                            CustomLog.i(TAG,"ButelOpenSDK 取消订阅流成功。" + " mediaType： " + mediaType + " | streamId: "
                                            + String.valueOf(streamInfo.getStreamId())
                            );
                            CustomLog.d(TAG, "ButelOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                            removeStreamIdList.add(key);
                            mMeetingInfo.setLoudspeakerStatus(2);
                        } else {
                            CustomLog.w(TAG, "ButelOpenSDK::unsubscribeStreams() 取消订阅流失败."
                                    + " mediaType: " + mediaType
                                    + " | streamId: " + String.valueOf(streamInfo.getStreamId())
                            );
                        }
                    }
                }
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
                if(speakerInfo.getMICStatus() == 2){
                    CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                    mMeetingInfo.setLoudspeakerStatus(2);
                    // 只通知一次
                    if (!hasCallBack) {
                        notifyUserClosedLoudspeaker();
                        hasCallBack = true;
                        handleNotifyListenerListOnNotify(79, null);
                    }
                    continue;
                }
                if(speakerInfo.getMICStatus() == 1) {
                    if(streamInfo.getMediaType() == 2) {
                        int refCode = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                        streamInfo.setSyncId(syncId);
                        if (refCode == 0) {
                            CustomLog.i(TAG,"ButelOpenSDK 取消订阅流成功。" + " mediaType： " + mediaType + " | streamId: "
                                    + String.valueOf(streamInfo.getStreamId())
                            );
                            CustomLog.d(TAG, "ButelOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                            removeStreamIdList.add(key);
                            mMeetingInfo.setLoudspeakerStatus(2);
                            if (!hasCallBack) { // 只通知一次
                                notifyUserClosedLoudspeaker();
                                hasCallBack = true;
                                handleNotifyListenerListOnNotify(79, null);
                            }
                        } else {
                            CustomLog.w(TAG, "ButelOpenSDK::unsubscribeStreams() 取消订阅流失败."
                                    + " mediaType: " + mediaType
                                    + " | streamId: " + String.valueOf(streamInfo.getStreamId())
                            );
                            if (!hasCallBack) {
                                handleNotifyListenerListOnNotify(80, null);
                                hasCallBack = true;
                            }
                        }
                    }
                }
            }
            // Keys are removed only after the entry iterator is finished, so the stream map is not
            // changed while it is being walked.
            for (Integer streamId : removeStreamIdList) {
                // The removed key is the resource id the stream was recorded under; it is kept as
                // the audio resource id so masterOpenUserLoudSpeaker can subscribe again with the
                // same id.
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
        // As in masterCloseUserLoudSpeaker, only the first speaker's outcome is reported: 77 for
        // opened, 78 for failed.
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
            StreamInfo streamInfo = new StreamInfo();
            //目前只支持音频
            int mediaType = 2;
            // -1 means no resource id was saved by an earlier close, so 301 is used instead.
            if (speakerInfo.getAudioResourceId() == -1) {
                speakerInfo.setAudioResourceId(301);
            }
            streamInfo.setResourcesId(speakerInfo.getAudioResourceId());
            // The saved id is used once; resetting it to -1 makes the next open fall back to 301
            // unless another close saves an id first.
            speakerInfo.setAudioResourceId(-1);
            streamInfo.setMediaType(mediaType);
            streamInfo.setSyncId(syncId);

            // A speaker whose MIC status is 2 is not subscribed, but the loudspeaker is still
            // marked open (1) and 77 may still be reported.
            if (speakerInfo.getMICStatus() == 2) {
                CustomLog.i(TAG, "麦克风为关闭状态,不订阅音频流");
                mMeetingInfo.setLoudspeakerStatus(1);

                if (!hasCallBack) { // 只通知一次
                    notifyUserClosedLoudspeaker();
                    hasCallBack = true;
                    handleNotifyListenerListOnNotify(77, null);
                }
            } else if (speakerInfo.getMICStatus() == 1) {
                int streamId = mSMSDKControl.subscribe(userId, mediaType, streamInfo.getResourcesId(), syncId);
                // subscribe returns the new stream id on success; any value of 0 or less is
                // treated as failure.
                if (streamId > 0) {
                    CustomLog.i(TAG, "ButelOpenSDK 订阅流成功。" + " mediaType： " + mediaType + " | streamId: "
                                    + String.valueOf(streamId)
                                    + " | resourceId:" + String.valueOf(streamInfo.getResourcesId())
                    );
                    CustomLog.d(TAG, "ButelOpenSDK::subscribeStreams() 存在音频流发布，将扬声器置为打开状态");
                    streamInfo.setStreamId(streamId);
                    mMeetingInfo.setLoudspeakerStatus(1);
                    if (!hasCallBack) {
                        notifyUserOpenedLoudspeaker();
                        hasCallBack = true;
                        handleNotifyListenerListOnNotify(77, null);
                    }
                } else {
                    CustomLog.w(TAG, "ButelOpenSDK::subscribeStreams() 订阅流失败."
                                    + " mediaType: " + mediaType
                                    + " | streamId: " + String.valueOf(streamInfo.getStreamId())
                                    + " | resourceId:" + String.valueOf(streamInfo.getResourcesId())
                    );
                    if (!hasCallBack) {
                        handleNotifyListenerListOnNotify(78, null);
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

        // The checks run in a fixed order: initialization, then current state, then pending
        // operation, so a caller that is not initialized always gets -5.
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if (mMeetingInfo.getLoudspeakerStatus() == 1) {
            CustomLog.w(TAG, "ButelOpenSDK::askForOpenLoudspeaker error! 当前已是打开状态。");
            return -2;
        }

        // Any nonzero operation code means a request is still pending; while it is set, both
        // loudspeaker requests return -3.
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation=" + mMeetingControlOperation);
            return -3;
        }

        int ret = mMeetingControl.askForOpenLoudspeaker(mToken);
        if (ret != 0) {
            CustomLog.d(TAG, "ButelOpenSDK::askForOpenLoudspeaker() 申请打开本地扬声器失败");
            return -1;
        }

        // These fields are set only after the request was accepted (ret == 0), so a rejected
        // request leaves no pending operation, listener or state change.
        mMeetingControlOperation = 25;
        mAskForOpenLoudspeakerListenerList.add(listener);
        // The status is set to open before the result arrives, so a second call right away returns
        // -2 instead of sending the request again.
        mMeetingInfo.setLoudspeakerStatus(1);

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

        if (mMeetingInfo.getLoudspeakerStatus() == 2) {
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

        // 26 marks a pending close request, just as 25 marks a pending open request.
        mMeetingControlOperation = 26;
        mAskForCloseLoudspeakerListenerList.add(listener);
        // The status is set to closed before the result arrives, so a repeated call returns -2.
        mMeetingInfo.setLoudspeakerStatus(2);

        return 0;
    }

    /**
     * 通知其他终端本地扬声器已打开。
     */
    public void notifyUserOpenedLoudspeaker() {
        CustomLog.d(TAG, "ButelOpenSDK::notifyUserOpenedLoudspeaker "
                + "通过请求打开扬声器来改变自己在其他终端显示的扬声器状态");

        mMeetingControl.askForOpenLoudspeaker(mToken);
    }

    /**
     * 通知其他终端本地扬声器已关闭。
     */
    public void notifyUserClosedLoudspeaker() {
        CustomLog.d(TAG, "ButelOpenSDK::notifyUserClosedLoudspeaker "
                + "通过请求关闭扬声器来改变自己在其他终端显示的扬声器状态");

        mMeetingControl.askForCloseLoudspeaker(mToken);
    }
    /**
     * @param isAutoSpeak 是否自动上麦
     */
    public int setAutoSpeak(boolean isAutoSpeak) {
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
        // The value is only stored here; the method returns 0 once the SDK is initialized.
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

        // Only stream types 1 (video) and 3 (document video) have render windows; any other type
        // returns null.
        if((streamType != 1)&&(streamType != 3)){
            CustomLog.w(TAG,"Warning! mediaType不是视频或者文档视频，不支持获取窗口渲染参数");
            return null;
        }

        // An unknown account gives null here, just as an unpublished stream type does below.
        SpeakerInfo speakerInfo = mMeetingInfo.getSpeakerByAccountId(accountId);
        if(speakerInfo == null){
            return null;
        }
        int streamId = speakerInfo.getSreamIdByMediaType(streamType);
        if (streamId == -1) {
            CustomLog.w(TAG,"该视讯号没有对应的流信息发布");
            return null;
        }
        if(mSMSDKControl!=null&&(String.valueOf(streamId)!=null)) {
            CustomLog.d(TAG,"mSMSDKControl.getRenderVideoInfo");
            return mSMSDKControl.getRenderVideoInfo( streamId);
        }else {
            CustomLog.d(TAG,"mSMSDKControl==null||String.valueOf(streamId)==null");
            return null;
        }

    }
    /**
     * @brief 对外通知时进行回调的操作监听器
     */
    public interface ButelOpenSDKOperationListener {

        /**
         * @brief 该回调会在执行对应操作成功时进行回调
         */
        void onOperationSuc(Object object);

        /**
         * @brief 该回调会在执行对应操作失败时进行回调
         */
        void onOperationFail(Object object);
    }


}
