package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the meeting and media controls and fans each operation's result out to the listeners
 * queued for that operation.
 */
public class ButelOpenSDK {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getName();

    private MeetingControl mMeetingControl;

    private MeetingInfo mMeetingInfo;
    private SMSDKControl mSMSDKControl;
    private String mToken;
    
    // Pending listeners per operation; each list is notified once and then cleared
    private List<ButelOpenSDKOperationListener> mExitMeetingListenerList = new ArrayList<>();
    private List<ButelOpenSDKOperationListener> mGiveMicListenerList = new ArrayList<>();
    private List<ButelOpenSDKOperationListener> mLockMeetingListenerList = new ArrayList<>();
    private List<ButelOpenSDKOperationListener> mAskForOpenCameraListenerList = new ArrayList<>();
    private List<ButelOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<>();
    private List<ButelOpenSDKOperationListener> mAskForOpenMicPhoneListenerList = new ArrayList<>();
    private List<ButelOpenSDKOperationListener> mAskForCloseMicPhoneListenerList = new ArrayList<>();
    private List<ButelOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList = new ArrayList<>();
    private List<ButelOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList = new ArrayList<>();
    private List<ButelOpenSDKOperationListener> mAskForStartLiveListenerList = new ArrayList<>();
    
    /**
     * Delivers one result to every queued start-live listener. A true status calls onOperationSuc
     * and false calls onOperationFail, each with the same obj. The other callback methods follow
     * this pattern for their own lists.
     */
    private void callbackAskForStartLiveOperation(boolean status, Object obj){
        CustomLog.i(TAG, "ButelOpenSDK::callbackAskForStartLiveOperation() 开启直播操作回调。"
                + " listener size: " + mAskForStartLiveListenerList.size()
                + " | status: " + status);

        // size() is read on every pass, so a listener appended during a callback is also called in
        // this round and then dropped by the clear below.
        for(int i = 0; i < mAskForStartLiveListenerList.size(); i ++) {
            if(status) {
                mAskForStartLiveListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForStartLiveListenerList.get(i).onOperationFail(obj);
            }
        }

        // The list is cleared only after the loop. If a listener throws, the clear is skipped, so
        // every queued listener, including those already notified, stays queued for the next
        // result.
        mAskForStartLiveListenerList.clear();
    }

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
        // The lookup uses the local accountId, so mMeetingInfo must already be set. Only a local
        // participant present in the speaker list gets past this point.
        SpeakerInfo tempSpeaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if(tempSpeaker == null) {
            CustomLog.d(TAG, "ButelOpenSDK::askUpdateStreams() 当前未发言，无法更新流信息！");

            return;
        }
        // Returns early without calling the meeting control when the speaker has no stream for
        // this resourceId.
        StreamInfo tempStreamInfo = tempSpeaker.getStreamInfo(resourceId);
        if(tempStreamInfo == null) {
            CustomLog.d(TAG, "ButelOpenSDK::askUpdateStreams() 没有对应流，无法更新流信息！");

            return;
        }

        // The resource id is sent as a decimal string. The extra info carries the speaker's sync
        // id and the first two entries of its video resolution array, so that array must hold at
        // least two elements.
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
        // Returns the media control's result unchanged; the initial 0 is always overwritten.
        int ret = 0;
        ret = mSMSDKControl.setAdaptState(open);
        return ret;
    }
}
