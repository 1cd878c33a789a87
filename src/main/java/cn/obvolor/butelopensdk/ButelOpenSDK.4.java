package cn.obvolor.butelopensdk;

import android.text.TextUtils;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

public class ButelOpenSDK {
    private final String TAG = getClass().getName();

    // SDK内部初始化状态
    private enum InitStatus {
        NULL, // 未初始化
        INITED// 完成初始化
    }

    /**
     * Public calls return -5 until this reaches INITED.
     */
    private InitStatus mInitStatus = InitStatus.NULL;// 内部初始化状态

    /**
     * 0 means no request is pending. It is reset after each reply.
     */
    private int mMeetingControlOperation;// 摄像头、麦克风操作指令暂存。
    // SMSDK 客户端控制流程。负责所有底层流的操作。
    private SMSDKControl mSMSDKControl;
    // 屏幕分享管理
    private ScreenShareControl mScreenShareControl;
    // 当前的会议信息
    private MeetingInfo mMeetingInfo;

    /**
     * 处理服务器给通知屏幕分享用户产生.
     * 
     * @param cmd
     */
    private void handleServerNoticeStartScreenSharing(Cmd cmd) {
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

        // Notices about users who are not in the speaker list are ignored.
        SpeakerInfo speaker = getSpeakerInfoById(userId);
        // 当前用户不在speakerlist中
        if (speaker == null) {
            CustomLog.e(TAG, "error! 服务器通知的屏幕分享用户没有发言 userId: " + userId);
            return;
        }

        // 用户正在屏幕分享处理中，不处理
        if (speaker.getScreenShareStatus() == 1) {
            CustomLog.e(TAG, "error! 当前用户已经在屏幕分享: " + speaker.getAccountId()
                    + " | screen " + speaker.getScreenShareStatus());
            return;
        }

        // The state is set before notifying, so listeners that read the speaker see the sharing
        // status.
        speaker.setScreenShareInfo(1);
        CustomLog.i(TAG, "通知UI端新屏幕分享产生。  " + "meetingId: " + meetingId + " | userId: "
                + userId + " |userName: " + userName);
        handleNotifyListenerListOnNotify(58,
                cmd);
    }

    /**
     * 处理服务器通知屏幕分享用户断开.
     * 
     * @param cmd
     */
    private void handleServerReturnSharingResult(Cmd cmd) {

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

        // This notice is only accepted for the local account. It force-stops local sharing and
        // unpublishes the stream on resource 201.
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
        if (speaker.getScreenShareStatus() == 2) {
            CustomLog.e(TAG, "error! 当前没有进行屏幕分享! screen: " + speaker.getScreenShareStatus());
            return;
        }

        speaker.setScreenShareInfo(2);
        mScreenShareControl.forceStopSharing(1,
                "未发言");
        mSMSDKControl.unPublish(speaker.getStreamIdByResource(201));
        handleNotifyListenerListOnNotify(
                45, null);
    }

    /**
     * 处理服务器下发屏幕分享用户失效.
     * 
     * @param cmd
     */
    private void handleServerNoticeStopScrrenSharing(Cmd cmd) {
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
        if (speaker.getScreenShareStatus() != 1) {
            CustomLog.e(TAG, "error! 当前该用户没有进行屏幕分享: " + speaker.getAccountId()
                    + " | screen " + speaker.getScreenShareStatus());
            return;
        }

        speaker.setScreenShareInfo(2);
        handleNotifyListenerListOnNotify(
                59, cmd);
    }

    /**
     * 处理主持人返回的设置主讲人回应.
     * 
     * @param cmd
     */
    private void handleSetMainSpeakerResp(Cmd cmd) {
        CustomLog.i(TAG, "处理收到主持人设置主讲人回应命令 status: " + cmd.getStatus());

        // 设置成功。返回给UI
        if (cmd.getStatus() == 0) {
            // Status 0 is success. Any other value is passed to the UI as a failure along with the
            // cmd.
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

        // The current speaker type is not checked, so a repeated notice notifies listeners again.
        speaker.setSpeakerType(1);

        handleNotifyListenerListOnNotify(
                60, cmd);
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

        // This sets type 2 with no check of the previous type. Listeners get the cmd either way.
        speaker.setSpeakerType(2);
        handleNotifyListenerListOnNotify(
                61, cmd);
    }

    /**
     * 处理我发布、取消发布流服务器回应指令。
     * 
     * @param cmd
     */
    private void handleAskOpertionStreamResp(Cmd cmd) {
        int status = cmd.getStatus();
        CustomLog.i(TAG, "处理发布、取消发布流回应命令。 status: " + cmd.getStatus());
        // Only status 0 counts as success. Every other code is reported as failure.
        boolean flag = status == 0 ? true : false;

        // The reply carries no operation type, so it is routed by the operation stored in
        // mMeetingControlOperation when the request was sent. Only one request can be pending: if
        // a second one overwrites the field before the first reply arrives, that reply goes to the
        // second operation's handler.
        if (mMeetingControlOperation == 21) {
            handleAskForOpenMicResp(flag, cmd);
        } else if (mMeetingControlOperation == 22) {
            handleAskForCloseMicResp(flag, cmd);
        } else if (mMeetingControlOperation == 11) {
            handleAskForOpenCameraResp(flag, cmd);
        } else if (mMeetingControlOperation == 12) {
            handleAskForCloseCameraResp(flag, cmd);
        } else if (mMeetingControlOperation == 24) {
            handlePublishOrUnpublishResp(flag, cmd);
        } else if (mMeetingControlOperation == 25) {
            handleAskForOpenLoudSpeakerResp(flag, cmd);
        } else if (mMeetingControlOperation == 26) {
            handleAskForCloseLoudSpeakerResp(flag, cmd);
        }
        // The field is cleared after every reply, even when no branch matched. A later reply with
        // no pending operation then reaches no handler.
        mMeetingControlOperation = 0;

    }

    /**
     * 处理服务器下发其他参会发言者变化.
     * 开启摄像头，打开麦克风，发布流，关闭摄像头，关闭麦克风，取消发布流。
     * 
     * @param cmd
     */
    private void handleServerNoticeStreamChanged(Cmd cmd) {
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
        // The sync id from the extra info is passed to subscribe and kept in StreamInfo with the
        // stream.
        int syncid = Cmd.getSyncId(cmd.getExtraInfo());

        // 1 发布，2，取消发布
        if (streamOperatorType == 1) {

            CustomLog.i(TAG, "解析 operatorType 为发布流  resourceId: " + resourceId + " |mediaType："
                    + mediaType + "syncId:" + syncid);
            // The id returned by subscribe is stored under resourceId. Unsubscribe and pause later
            // look the stream up by that resource or media type.
            int streamId = mSMSDKControl.subscribe(userId, mediaType, resourceId, syncid);
            speaker.addStreamInfo(resourceId, new StreamInfo(streamId, resourceId, syncid,
                    mediaType));

            // 1 视频流, 2音频流, 3辅流-视频
            if (mediaType == 1) {
                CustomLog.d(TAG, "视频流发布");
                speaker.setCamStatus(1);
                speaker.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                // If this speaker's video was already switched off locally (status 2), the new
                // subscription is paused at once. The pause result is not checked here.
                if (speaker.getVideoStatus() == 2) {
                    CustomLog.d(TAG, "ButelOpenSDK::handleServerNoticeStreamChanged()，"
                            + "视频画面关闭状态，暂停订阅");
                    pauseSubscribe(userId,
                            1);
                }
            } else if (mediaType == 2) {
                CustomLog.d(TAG, "ButelOpenSDK::handleServerNoticeStreamChanged() "
                        + "发布音频流，将麦克风置为打开状态");
                speaker.setMICStatus(1);

            } else if (mediaType == 3) {
                speaker.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));

            }

            handleNotifyListenerListOnNotify(
                    62, cmd);

        } else if (streamOperatorType == 2) {
            // 根据资源类型获取 MediaType
            mediaType = speaker.getMediaTypeFormResourceId(resourceId);
            cmd.setMediaType(SpeakerInfo.ParseSmMediaTypeToStp(mediaType));

            CustomLog.i(TAG, "解析 operatorType 为取消发布流  resourceId: " + resourceId + " |mediaType："
                    + mediaType + "syncId:" + syncid);

            // The stream id and media type are read from the speaker's stream map, so they must be
            // read before removeStreamInfo. Removing the entry first would lose both.
            mSMSDKControl.unSucscribe(speaker.getStreamIdByResource(resourceId));
            speaker.removeStreamInfo(resourceId);

            // 1 视频流, 2音频流
            if (mediaType == 1) {
                CustomLog.d(TAG,
                        "ButelOpenSDK::handleServerNoticeStreamChanged() "
                                + "取消发布视频流，将摄像头置为关闭状态");
                speaker.setCamStatus(2);
            } else if (mediaType == 2) {
                CustomLog.d(TAG, "ButelOpenSDK::handleServerNoticeStreamChanged() "
                        + "取消发布音频流，将麦克风置为关闭状态");
                speaker.setMICStatus(2);
            }

            handleNotifyListenerListOnNotify(
                    63, cmd);

        }

    }

    /**
     * 服务器下发，处理发言者更新流消息。判断是视频参数变化还是文档视频参数变化。
     * 
     * @param cmd
     */
    private void handleServerNoticeUpdateStream(Cmd cmd) {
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
        if (mediaType == 1) {
            CustomLog.d(TAG, "更新视频流");
            speaker.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
        } else if (mediaType == 3) {
            CustomLog.d(TAG, "更新文档视频流");
            speaker.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
        }

        // 通知界面刷新
        handleNotifyListenerListOnNotify(
                64, userId);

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

        // This is checked before mMeetingInfo is used. Return codes are -5 not initialized, -1 bad
        // id, -2 not a speaker, -3 no stream of this media type; otherwise the SMSDKControl result
        // is returned.
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // Only remote speakers can be paused. An empty id or the local account returns -1.
        if (!TextUtils.isEmpty(accountId) && !accountId.equals(mMeetingInfo.accountId)) {
            SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
            if (speaker == null) {
                CustomLog.e(TAG, "该视讯号没有发言，无法暂停订阅");
                return -2;
            }
            // -1 from the lookup means the speaker has no published stream of this media type.
            int streamId = speaker.getSreamIdByMediaType(mediaType);
            if (streamId == -1) {
                CustomLog.e(TAG, "该视讯号没有对应的流信息发布");
                return -3;
            }
            int ret = mSMSDKControl.pauseSubscribe(streamId);
            CustomLog.d(TAG, "ButelOpenSDK::pauseSubscribe() " + "result: " + ret);
            return ret;
        } else {
            CustomLog.e(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }
    }

}
