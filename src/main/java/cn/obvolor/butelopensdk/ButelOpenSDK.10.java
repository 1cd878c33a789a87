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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButelOpenSDK {
    private final String TAG = getClass().getName();

    private SMSDKControl mSMSDKControl;
    private ScreenShareControl mScreenShareControl;
    private MeetingInfo mMeetingInfo;

    /**
     * Reconciles the cached speakers with the speaker list in cmd. It returns true when a speaker
     * was added or removed, a remote screen-share state changed, a stream was added or a stream
     * was resubscribed. Camera or microphone changes alone do not set it. A null or empty speakers
     * array empties the cached list.
     */
    private boolean updateSpeakerInfo(Cmd cmd){
        CustomLog.i(TAG, "ButelOpenSDK::updateSpeakerInfo() 更新发言者信息。 更新前  mCurMeetingInfo.mSpeakerInfoList.size = "  + mMeetingInfo.getSpeakers().size() + " | " + mMeetingInfo.getSpeakers().toString());

        boolean  blNeedNotify = false;
        JSONArray speakers = cmd.getSpeakers();

        ArrayList<String> list = new ArrayList<>();

        //更新发言者信息
        if (speakers != null) {
            for (int i = 0; i < speakers.length(); i++) {
                try {
                    JSONObject speakerObj = speakers.getJSONObject(i);
                    if(speakerObj != null){
                        // optString gives "" for a missing key, so such an entry is tracked under
                        // an empty account id.
                        String accountId = speakerObj.optString("userId");
                        String name = speakerObj.optString("userName");

                        CustomLog.d(TAG,"解析第 " + i + " 个发言者信息  accountId: "+accountId+" name: "+name );

                        int screenShareInfo = speakerObj.optInt("screenShareInfo");
                        int speakerType = speakerObj.optInt("speakerType");

                        //保存发言者ID
                        list.add(accountId);

                        //解析发言者是否存在,不存在以下逻辑是按照新增发言者处理
                        SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
                        // 0 means a new remote speaker whose streams are all subscribed. 1 means
                        // an existing remote speaker whose streams are compared with the cache.
                        // The local user's paths always continue before the switch.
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

                            if(accountId.equalsIgnoreCase(mMeetingInfo.accountId)){
                               CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 新增发言者是自己，需要发布自己音视频流");
                                publishStremsInfo();
                                // The local user's own streams are published, never subscribed, so
                                // stream parsing is skipped.
                                continue;
                            }else{
                                // 新增发言者解析流订阅
                                op = 0;
                                CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 新增发言者不是自己，稍后解析流进行流订阅");
                            }
                        }else{
                            CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() "+"发言者已存在，稍后对比流信息是否有变更: " + accountId);

                            if(accountId.equalsIgnoreCase(mMeetingInfo.accountId)){

                                /**
                                 * 发言者是本人，只处理本地与stp屏幕分享状态不一致的情况
                                 */

                                if(speakerInfo.getScreenShareStatus() == 2 && screenShareInfo == 1){
                                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 本地为屏幕分享断开状态，stp告知为连接状态，依然认为是断开");

                                } else if(speakerInfo.getScreenShareStatus() == 1 && screenShareInfo == 2)
                                {
                                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 本地为屏幕分享连接状态，stp告知为断开状态，以stp状态为准");

                                    speakerInfo.setScreenShareInfo(screenShareInfo);
                                    //发送断开消息
                                    mScreenShareControl.forceStopSharing(1,"stp服务器告知断开");
                                    //取消屏幕分享sm流发布
                                    mSMSDKControl.unPublish(speakerInfo.getStreamIdByResource(201));
                                    speakerInfo.removeStreamInfo(201);
                                    speakerInfo.removeStreamInfo(401);
                                }
                                // The local user is never run through stream parsing, even when
                                // the server reports stream changes.
                                continue;

                            }else{

                                op= 1;
                                if(screenShareInfo != speakerInfo.getScreenShareStatus()){

                                    speakerInfo.setScreenShareInfo(screenShareInfo);
                                    blNeedNotify = true;
                                }
                            }

                        }

                        JSONArray streams = speakerObj.optJSONArray("streams");

                        if(streams != null){

                            int camStatus = speakerInfo.getCamStatus();
                            int micStatus = speakerInfo.getMICStatus();

                            //先置为关闭状态，解析到对应的流后再置为打开状态
                            speakerInfo.setCamStatus(2);
                            speakerInfo.setMICStatus(2);


                            boolean flag_videoParam_update = false ;
                            boolean flag_docVideoParam_update = false ;

                            /**
                             * 对缓存流资源进行比对
                             */
                            ArrayList<Integer> streamList = new ArrayList<>();

                            for(int j = 0; j < streams.length(); j++){

                                JSONObject stream = streams.getJSONObject(j);

                                int resourceId = stream.optInt("resourceId");
                                // cmd doubles as scratch storage for the current stream's
                                // extraInfo. It keeps the last stream's value when passed to
                                // notification 63 below.
                                cmd.setExtraInfo(stream.optString("extraInfo"));

                                int syncId = Cmd.getSyncId(cmd.getExtraInfo());
                                int mediaType = SpeakerInfo.ParseStpMediaTypeToSM(stream.optInt("mediaType"));

                                streamList.add(resourceId);

                                if(mediaType == 1){
                                    CustomLog.d(TAG,"解析到视频流的发布信息,将摄像头置为打开状态");
                                    speakerInfo.setCamStatus(1);//开启视频
                                    if(!speakerInfo.getVideoParam().isParamEqual(Cmd.getVideoParam(cmd.getExtraInfo()))){
                                        CustomLog.d(TAG,"视频采集参数发生改变，需要更新");
                                        speakerInfo.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                                        flag_videoParam_update = true;
                                    }
                                }
                                else if(mediaType == 2){
                                    CustomLog.d(TAG,"解析到音频流的发布信息,将麦克风置为打开状态");
                                    speakerInfo.setMICStatus(1);
                                }
                                else if(mediaType == 3){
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

                                        int addstreamId = mSMSDKControl.subscribe(accountId,mediaType,resourceId, syncId);
                                        // A positive result is the stream id. The entry below is
                                        // stored even on failure, with the non-positive result as
                                        // its id.
                                        if(addstreamId > 0){
                                            CustomLog.d(TAG,"新增发言者，流订阅成功,mediaType:" + mediaType + " streamId: " + addstreamId);

                                            //根据摄像头标示进行摄像头暂停
                                            if(mediaType == 1  && speakerInfo.getVideoStatus() == 2){
                                                CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                                                pauseSubscribe(accountId,1);
                                            }

                                        }else{
                                            CustomLog.e(TAG,"新增发言者，流订阅失败,mediaType: " + mediaType + " streamId: " + addstreamId);
                                        }

                                        // The stream id is stored even when the subscription
                                        // failed.
                                        addstreamInfo.setStreamId(addstreamId);
                                        speakerInfo.addStreamInfo(resourceId,addstreamInfo);
                                        break;
                                    case 1:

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
                                                if(mediaType == 1) {

                                                    CustomLog.d(TAG, "新增视频流，判断是否需要暂停订阅");

                                                    if (speakerInfo.getVideoStatus() == 2) {
                                                        CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                                                        pauseSubscribe(accountId, 1);
                                                    }


                                                }

                                                streamInfo.setStreamId(updatestreamId);
                                            }

                                            speakerInfo.addStreamInfo(resourceId,streamInfo);

                                            blNeedNotify = true;
                                            // This break leaves the switch only; the loop goes on
                                            // to the next stream.
                                            break;
                                        }else{

                                            boolean flag_change = true;

                                            // A changed sync id drops the old subscription and
                                            // subscribes again under the same cache entry.
                                            if(resourceId != streamInfo.getResourcesId()
                                                    || syncId != streamInfo.getSyncId()){

                                                CustomLog.d(TAG, "");
                                                //订阅信息发生改变. 取消旧订阅，重新订阅
                                                mSMSDKControl.unSucscribe(streamInfo.getStreamId());

                                                streamInfo.setResourcesId(resourceId);
                                                streamInfo.setSyncId(syncId);

                                                // The new id replaces the old one even when
                                                // subscribe fails.
                                                int streamId = mSMSDKControl.subscribe(accountId,mediaType,resourceId, syncId);
                                                if(streamId > 0){
                                                    CustomLog.d(TAG,"订阅成功");

                                                    //根据摄像头标示进行摄像头暂停
                                                    if(speakerInfo.getVideoStatus() == 2){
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
                                                if (flag_videoParam_update || flag_docVideoParam_update) {
                                                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 发言者视频采集分辨率发生改变，通知UI端 : ");

                                                    handleNotifyListenerListOnNotify(64,accountId);

                                                }
                                            }

                                        }

                                }

                            }

                            /**
                             * 对缓存流资源进行清理
                             */
                            speakerInfo.getmStreamsInfo();

                            // Cached resources missing from this update are collected first and
                            // removed in a second loop, so the map is never changed while its
                            // entry set is being iterated.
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

                                // getStreamInfo must run before removeStreamInfo below, because
                                // the media type is read from the cached entry.
                                if(speakerInfo.getStreamInfo(removeId).getMediaType() ==  1){
                                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 取消发布视频流，将摄像头置为关闭状态");
                                    speakerInfo.setCamStatus(2);//关闭视频
                                }else if(speakerInfo.getStreamInfo(removeId).getMediaType() == 2){
                                    CustomLog.d(TAG,"ButelOpenSDK::updateSpeakerInfo() 取消发布音频流，将麦克风置为关闭状态");
                                    speakerInfo.setMICStatus(2);
                                }

                                speakerInfo.removeStreamInfo(removeId);

                                // Notification 63 fires once for each removed stream.
                                handleNotifyListenerListOnNotify(63 ,cmd);

                            }

                            if(camStatus != speakerInfo.getCamStatus()){
                                CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo 该发言者摄像头状态发生变化");
                            }

                            if(micStatus != speakerInfo.getMICStatus()){
                                CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo 该发言者麦克风状态发生变化");
                            }

                        }else{
                            CustomLog.d(TAG,"ButelOpenSDK::updateSpeakerInfo() 该发言者无流信息，清除流 ");
                            // A speaker without a streams array loses all its subscriptions. Its
                            // camera and microphone states are left as they were.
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
                if(speakerInfo.getAccountId().equalsIgnoreCase(mMeetingInfo.accountId)){
                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 解析出自己被取消发言");

                    clearSpeakerPublishStreams();
                }else{
                    CustomLog.d(TAG, "ButelOpenSDK::updateSpeakerInfo() 解析出有发言者被取消发言: " + speakerInfo.getAccountId());

                    clearSpeakerSubscribeStrems(speakerInfo);
                }

                // Removing by account id also takes the entry out of the list being walked.
                mMeetingInfo.removeSpeaker(speakerInfo.getAccountId());
                blNeedNotify = true;

            }
        }


        CustomLog.i(TAG, "ButelOpenSDK::updateSpeakerInfo() 更新发言者信息。 更新后 mCurMeetingInfo.mSpeakerInfoList.size="+mMeetingInfo.getSpeakers().size() + mMeetingInfo.getSpeakers().toString());

        return blNeedNotify;
    }

    /**
     * Unsubscribes every cached stream of a remote speaker. Only entries whose unsubscribe
     * returned 0 are dropped from the cache. Failed ones remain and are tried again on the next
     * clear. Removal waits until the iteration ends, so the map is not changed while being
     * iterated.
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
}
