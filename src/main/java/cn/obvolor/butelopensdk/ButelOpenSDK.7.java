package cn.obvolor.butelopensdk;

import android.content.Context;

import cn.obvolor.butelopensdk.constconfig.NetConfig;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.commonutil.PhoneStateMonitor;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * <p>Description: 音视频通讯API，提供音视频通话接口，如加入会议/离开会议/发布本地音视频流/订阅/取消订阅远端流</p>
 */
public class ButelOpenSDK{

    private final String TAG = getClass().getName();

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

    private InitStatus mInitStatus = InitStatus.NULL;

    private Context mContext;

    private String mToken;

    private int mMeetingControlOperation;

    /**
     * SDK配置文件路径
     */
    private String mCfgPath;
    /**
     * SDK日志文件路径
     */
    private String mLogFileOutPath;
    /**
     * RC鉴权地址
     */
    private String mRcURL;
    /**
     * 参会者列表
     */
    private JSONArray mParticipatorList = new JSONArray();
    /**
     * 设备类型
     */
    private String mDeviceType;
    /**
     * 关闭摄像头显示图片id
     */
    private int mCloseCameraId;

    private MeetingInfo mMeetingInfo;

    /**
     * SMSDK媒体通信功能对象
     */
    private SMSDKControl mSMSDKControl;

    /**
     * This stays 0 until it is assigned; the getter only reports the stored value.
     */
    private int mSignalStrengthLevel = 0;

    private String mRelayIdWhiteList;

    /**
     * SMSDK状态回调，统一转交dispatchSMSDKResp处理
     */
    private SMSDKControl.SMSDKListener mSMSDKListener = new SMSDKControl.SMSDKListener() {
        // Every SMSDK status event is forwarded unchanged to dispatchSMSDKResp, so status handling
        // lives in one place.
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
     * ScreenShareControl 屏幕共享功能对象
     */
    private ScreenShareControl mScreenShareControl;


    /**
     * 获取网络信号强度级别
     */
    public int getSignalStrengthLevel(){
        CustomLog.d(TAG, "ButelOpenSDK::getSignalStrengthLevel() 获取网络信号强度： "+mSignalStrengthLevel);
        return mSignalStrengthLevel;
    }

    /**
     * This is valid only after initScreenSharingControl has created mScreenShareControl. Before
     * that the field is null.
     */
    public int getScreenSharingPort(){
        return mScreenShareControl.getPort();
    }

    /**
     * This returns the field itself, so callers see and share later changes to the list.
     */
    public JSONArray getParticipatorList() {
        return mParticipatorList;
    }
    /**
     * 获取自己发音权限
     * @return true:有权限发音，可发布媒体流。
     */
    public boolean isSpeaking(){
        // Speaking is decided only by our account ID being in the meeting's speaker list. The same
        // check gates sending data-view points and opening the camera.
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
        CustomLog.i(TAG, "ButelOpenSDK::sendDataViewControlPoint() 反向操作数据视图画面 dataviewerId: "+dataviewerId+" |valueX: "+valueX+" |valueY: "+valueY);
        // The checks run in order: not initialized (-5), then not a speaker (-2). Any nonzero
        // result from MeetingControl is collapsed to -1, so its own error code is only logged.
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
        // Network info and the closed-camera background image are pushed only after a successful
        // initSMSDK, because both calls go to the newly initialized SMSDK.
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
        int result = mScreenShareControl.init(mContext,mMeetingInfo.accountId, NetConnectHelper.getLocalIp(mContext),
                mCfgPath, mLogFileOutPath, mScreenShareListener);
        return result;
    }
    /**
     * 设置网络信息
     */
    private void setRssiNetInfo(){
        CustomLog.i(TAG, "ButelOpenSDK::setNetInfo()");
        // This is a no-op until initSMSDKControl has created mSMSDKControl.
        if (mSMSDKControl != null){
        	int mNetType = NetConfig.getNetType(mContext);
        	String mActiveIp = NetConnectHelper.getLocalIp(mContext);
			int mSpeed = PhoneStateMonitor.getInstance(mContext).getLinkSpeed();
	        int mRssi = PhoneStateMonitor.getInstance(mContext).getRSSI();
	        mSMSDKControl.setNetInfo(mActiveIp, mNetType, mSpeed, mRssi, "");
	        CustomLog.i(TAG, "mActiveIp="+mActiveIp+"mNetType"+mNetType+"mSpeed"+mSpeed+"mRssi="+mRssi);
        }
    }

    private int reJoinMeeting(String token){
        CustomLog.i(TAG, "发送重新加入会议命令  mMeetingControlOperation = "+mMeetingControlOperation);
        // Any nonzero operation code means a request is still in progress, so a second one is
        // refused with -3. Code 2 marks a rejoin and is set before the request is sent.
        if (mMeetingControlOperation != 0){
            CustomLog.i(TAG, "重新加入会议失败,存在正在操作事件: -3");
            return -3;
        }
        mMeetingControlOperation = 2;

        this.mToken = token;
        // Role 1 is requested when we are already in the speaker list and 4 otherwise, so a rejoin
        // keeps the current speaking state.
        int returnCode = mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId, isSpeaking() ? 1 : 4,
                1,mMeetingInfo.accountName,mMeetingInfo.getStreamDesp(mMeetingInfo.accountId),mRelayIdWhiteList,mMeetingInfo.isAutoSpeak);

        if (returnCode != 0){
            CustomLog.i(TAG, "重新加入会议失败 : -1");
            return -1;
        }
        CustomLog.i(TAG, "重新加入会议操作请求成功，等待服务器返回！");
        return 0;
    }

    private int askForParticipatorList(){
        CustomLog.i(TAG, "发送获取参会者列表命令  mMeetingControlOperation = "+mMeetingControlOperation);
        if (mMeetingControlOperation != 0){
            return -3;
        }
        // Code 3 marks a participator-list request. The same single-slot guard blocks it while a
        // rejoin is pending.
        mMeetingControlOperation = 3;
        int returnCode = mMeetingControl.getParticipatorList(mToken);
        if (returnCode != 0){
            return -1;
        }
        CustomLog.i(TAG, "发送获取参会者列表命令结束");
        return 0;
    }

    private void handleAskForOpenCameraResp(boolean isSuccess,Cmd cmd){
        CustomLog.d(TAG, "ButelOpenSDK::handleAskForOpenCamera()处理申请打开摄像头回应，是否操作成功："+isSuccess);
        if(isSuccess){
            // The camera preview must start before the video stream is published. If it fails, the
            // callback gets a null Cmd, unlike the later failures, which pass the original cmd.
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
            // A camera that is already open is only logged. The stream is still published again
            // and the stored entry for media type 101 is replaced.
            if (speaker.getCamStatus() == 1){
                CustomLog.e(TAG, "ButelOpenSDK::OpenCamera error! 当前已是打开状态。");
            }
            int syncId = speaker.getSyncId();
            // The stream ID starts at -1 and is filled in only after publishCameraVideo returns a
            // non-negative ID. Camera status is set to 1 only on that success.
            StreamInfo streamInfo = new StreamInfo(-1, 101, syncId, 1);
            int mediatype = 101;
            int streamId = mSMSDKControl.publishCameraVideo(101,syncId);
            if (streamId < 0){
                CustomLog.e(TAG, "ButelOpenSDK::OpenCamera error! 发布视频流失败。");
                callbackAskForOpenCameraOperation(false, cmd);
                return;
            }
            speaker.setCamStatus(1);
            streamInfo.setStreamId(streamId);
            CustomLog.i(TAG, "发布音频流  streamId: "+streamId);

            speaker.addStreamInfo(mediatype, streamInfo);
        }
        callbackAskForOpenCameraOperation(isSuccess, cmd);
    }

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
                    // Keys to drop are collected here and removed only after the loop, because
                    // removing entries from the map while iterating its entrySet would throw
                    // ConcurrentModificationException.
                    for(Map.Entry<Integer, StreamInfo> entry : streams.entrySet()) {
                        int key = entry.getKey();
                        StreamInfo streamInfo = entry.getValue();
                        int mediaType = 2;
                        CustomLog.i(TAG, "ButelOpenSDK::unsubscribeStreams() mediaType="+mediaType+"streamInfo ="+streamInfo.toString() );
                        // With the speaker's microphone closed (status 2), nothing is
                        // unsubscribed, but our loudspeaker status is still set to closed (2).
                        if(speaker.getMICStatus()==2){
                            CustomLog.i(TAG,"麦克风为关闭状态,不取消订阅音频流");
                            mMeetingInfo.setLoudspeakerStatus(2);
                        }else{
                            // Only audio streams (media type 2) from a speaker whose microphone is
                            // open are unsubscribed. A failed unsubscribe keeps its entry, so that
                            // stream stays in the speaker's map.
                            if (speaker.getMICStatus() == 1&&streamInfo.getMediaType() == 2) {
                            	int result = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                            	streamInfo.setSyncId(syncId);
                            	if (result == 0) {
                            		CustomLog.i(TAG, "ButelOpenSDK " + "取消订阅流成功。" + " mediaType： " + mediaType + " | streamId: " + String.valueOf(streamInfo.getStreamId()));
                                    CustomLog.d(TAG, "ButelOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                                    removeStreamIdList.add(key);
                                    mMeetingInfo.setLoudspeakerStatus(2);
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

    private void handleAskForOpenLoudSpeakerResp(boolean isSuccess,Cmd cmd){
        CustomLog.d(TAG, "ButelOpenSDK::handleAskForOpenLoudSpeakerResp()处理申请打开扬声器回应，是否操作成功："+isSuccess);
        if(isSuccess){
            for(int i = 0;i<mMeetingInfo.getSpeakers().size();i++) {
                SpeakerInfo speaker = mMeetingInfo.getSpeakers().get(i);
                String userId = speaker.getAccountId();
                CustomLog.e(TAG, "userId="+userId+"mMeetingInfo.accountId="+mMeetingInfo.accountId);
                // Our own account is skipped: this handler only subscribes to audio from other
                // speakers.
                if (userId.equals(mMeetingInfo.accountId)){
                    CustomLog.d(TAG, "ButelOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
                }else{
                    int syncId = speaker.getSyncId();
                    speaker.getmStreamsInfo().entrySet().iterator();
                    StreamInfo streamInfo = new StreamInfo();
                    int mediaType = 2;
                    // An audio resource ID of -1 means none was remembered by a close, so 301 is
                    // used. The remembered ID is consumed and reset to -1 right after, so the next
                    // open falls back to 301 unless another close stores an ID first.
                    if(speaker.getAudioResourceId()==-1){
                        speaker.setAudioResourceId(301);
                    }
                    streamInfo.setResourcesId(speaker.getAudioResourceId());
                    speaker.setAudioResourceId(-1);
                    streamInfo.setMediaType(mediaType);
                    streamInfo.setSyncId(syncId);
                    // A speaker with a closed microphone gets no subscription, but our loudspeaker
                    // status is still reported as open (1).
                    if(speaker.getMICStatus()==2){
                        CustomLog.i(TAG,"麦克风为关闭状态,不订阅音频流");
                        mMeetingInfo.setLoudspeakerStatus(1);
                    }else{
                        if (speaker.getMICStatus() == 1) {
                            int streamID = mSMSDKControl.subscribe(userId, mediaType, streamInfo.getResourcesId(), syncId);
                            // Only a stream ID greater than 0 counts as a successful subscribe. On
                            // failure the StreamInfo is left without the returned ID.
                            if (streamID > 0) {
                                CustomLog.i(TAG, "ButelOpenSDK " + "订阅流成功。" + " mediaType： " + mediaType + " | streamId: " + String.valueOf(streamID) + " | resourceId:" + String.valueOf(streamInfo.getResourcesId()));
                                CustomLog.d(TAG, "ButelOpenSDK::subscribeStreams() 存在音频流发布，将扬声器置为打开状态");
                                streamInfo.setStreamId(streamID);
                                mMeetingInfo.setLoudspeakerStatus(1);
                            } else {
                                CustomLog.w(TAG, "ButelOpenSDK::subscribeStreams() " + "订阅流失败." + " mediaType: " + mediaType + " | streamId: " + String.valueOf(streamInfo.getStreamId()) + " | resourceId:" + String.valueOf(streamInfo.getResourcesId()));
                            }
                            // Streams are keyed by resource ID here, which is the same key the
                            // close handler later removes and remembers.
                            if (streamInfo.getStreamId() != -1){speaker.addStreamInfo(streamInfo.getResourcesId(),streamInfo);}
                            CustomLog.d(TAG, "ButelOpenSDK::addSpeakerSubscribeStrems() 添加发言者的订阅信息结束 " + speaker.toString());
                        }
                    }
                }
            }

        }
        callbackAskForOpenLoudspeakerOperation(isSuccess,cmd);

    }

}
