/*
 * Sends meeting-control requests as JSON over UDP to a meeting-control agent started on the
 * loopback address, and turns the JSON replies that come back into Cmd objects for a listener.
 * init must run first: it opens the UDP processor, hands its local port to MeetingCtrlAgent.Start,
 * and uses the port the agent returns as the UDP destination. Each request method first checks
 * mStatus and mOperation, then records itself in mOperation (all but sendDataViewControlPoint do),
 * builds a JSON object and sends it. Replies pass through udpReceiver, notifyGetCmdHandler,
 * analyzeCmd and filterCmd, which clears the pending operation, moves mStatus and calls the
 * listener. Only one operation may be pending, and publish and update-stream requests that meet a
 * pending one are retried every 500 ms.
 */
package cn.obvolor.butelopensdk.meetingcontrol;

import cn.obvolor.butelopensdk.constconfig.CmdId;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.MeetingCtrlAgent;
import cn.obvolor.network.udp.UDPProcessor;
import cn.obvolor.network.udp.UDPReceiver;

import com.obvolor.keyeventwrite.KeyEventWrite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingControl {

    private final String TAG = getClass().getName();

    /**
     * Read only by initMeetingControlAgent, to look up the device's local IP address for the
     * agent.
     */
    private Context mContext;
    /**
     * Set by init and called from filterCmd for every reply that filterCmd keeps, including
     * EXCEPTION commands and replies whose status is -900.
     */
    private MeetingControlListener mMeetingControlListener;

    /**
     * mMeetingId and mAccountId are set once by init and copied into every outgoing request, so
     * requests sent before init carry 0 and null.
     */
    private int mMeetingId;
    private String mAccountId;

    /**
     * Values returned by the request methods; juideOperateValidity returns the same numbers.
     * SUCCESS only means the JSON was handed to the UDP processor, not that the server accepted
     * it.
     */
    public class MeetingControlReturnCode {
        public static final int SUCCESS = 0;
        public static final int NOT_INIT = 1;
        public static final int REPEATED_CALL = 2;
        public static final int IN_PENDING = 3;
    }

    /**
     * Connection state kept by filterCmd. Requests other than join and exit are sent only in
     * JOIN_MEETING, since filterCmd drops their replies in any other state.
     */
    private class MeetingControlStatus {
        public static final int NOT_INIT = 0;
        public static final int INITED = 1;
        public static final int JOIN_MEETING = 2;
        public static final int EXCEPTION = 3;
    }

    /**
     * Identifies the one request still waiting for its reply. NULL means nothing is pending and a
     * new request may be sent. Only filterCmd (on a reply), release and the EXCEPTION handling set
     * it back to NULL.
     */
    private class MeetingControlOperation {
        public static final int NULL = 0;
        public static final int JOIN_MEETING = 1;
        public static final int GET_PARTICIPATOR_LIST = 2;
        public static final int ASK_FOR_SPEAK = 3;
        public static final int ASK_FOR_STOP_SPEAK = 4;
        public static final int LOCK_MEETING = 5;
        public static final int GIVE_MIC = 6;
        public static final int EXIT_MEETING = 7;
        public static final int ASK_FOR_START_EPISODE = 8;
        public static final int ASK_FOR_STOP_EPISODE = 9;
        public static final int ASK_FOR_OPEN_CAMERA = 10;
        public static final int ASK_FOR_CLOSE_CAMERA = 11;
        public static final int MASTER_CHANGE_MEETING_MODE = 12;
        public static final int MASTER_SET_USER_START_ON_MIC = 13;
        public static final int MASTER_SET_USER_STOP_ON_MIC = 14;
        public static final int USER_ASK_FOR_RAISE_HAND = 15;
        public static final int ASK_FOR_START_LIVE = 16;
        public static final int APPLAY_FOR_START_SHARING = 17;
        public static final int APPLAY_FOR_STOP_SHARING = 18;
        public static final int ASK_FOR_SET_MAIN_SPEAKER = 19;
        public static final int ASK_PUBLISH_OR_UNPUBLISH_STREAMS = 20;
        public static final int ASK_UPDATE_STREAMS = 21;
        public static final int ASK_KICK_USER = 22;
        public static final int SEND_VIEWDATA_CONTROL = 23;
        public static final int ASK_FOR_OPEN_LOUDSPEAKER = 24;
        public static final int ASK_FOR_CLOSE_LOUDSPEAKER = 25;

    }

    /**
     * Moves from NOT_INIT to INITED in init, to JOIN_MEETING on a join reply, to EXCEPTION on an
     * EXCEPTION command or a -900 status, and back to NOT_INIT in release.
     */
    private int mStatus = MeetingControlStatus.NOT_INIT;
    /**
     * While this is not NULL every request method except the pending retries returns IN_PENDING
     * without sending, so a reply that never arrives blocks further requests until an EXCEPTION
     * command, a -900 status or release clears it.
     */
    private int mOperation = MeetingControlOperation.NULL;

    /**
     * MSG_NOTIFY_GET_CMD is handled by notifyGetCmdHandler, and the two pending codes by
     * pendingPublishHandler.
     */
    private static final int MSG_NOTIFY_GET_CMD = 0;
    private static final int MSG_PEND_PUBLISH = 1;
    private static final int MSG_PEND_UPDATE_STREAMS = 2;

    /**
     * Delay in milliseconds before a publish or update-stream request that met a pending operation
     * is tried again.
     */
    private static final int DELAY_TIME_PEND_PUBLISH = 500;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs MeetingControl, and that thread needs one. All reply parsing and every state
     * change made by filterCmd run on that thread.
     */
    private Handler notifyGetCmdHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_NOTIFY_GET_CMD:
                    // The raw reply text that udpReceiver placed in msg.obj.
                    String jsonString = (String) msg.obj;
                    Cmd receivedCmd = analyzeCmd(jsonString);
                    // Parsing comes first so that filterCmd can decide on the command id and
                    // status before anything reaches the listener.
                    filterCmd(receivedCmd);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Re-issues requests that were deferred because another operation was pending. A retry that
     * still finds an operation pending queues itself again, so it repeats every 500 ms until the
     * pending operation clears. It stops with NOT_INIT, and nothing is re-queued, once mStatus has
     * left JOIN_MEETING, for example after release.
     */
    private Handler pendingPublishHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_PEND_PUBLISH:
                    CustomLog.d(TAG, "MeetingControl::pendPublishHandler 触发激活pending中的发布操作");
                    Bundle dataPublish = msg.getData();
                    // The streams travel as a JSON string because a Bundle cannot hold a JSONArray
                    // directly.
                    CustomLog.d(TAG, "data.getString('jaStreams')=" + dataPublish.getString("jaStreams"));
                    try {
                        // The token and stream list come from the Bundle and the operator type
                        // from arg1, exactly as askPublishOrUnPublishStreams stored them.
                        // Re-parsing the string is the only step that can throw here.
                        askPublishOrUnPublishStreams(dataPublish.getString("token"), msg.arg1, new JSONArray(dataPublish.getString("jaStreams")));
                    } catch (JSONException e) {
                        CustomLog.e(TAG, e.toString());
                    }
                    break;
                case MSG_PEND_UPDATE_STREAMS:
                    CustomLog.d(TAG, "MeetingControl::pendPublishHandler 触发激活pending中的发布操作");
                    Bundle dataUpdateStreams = msg.getData();
                    try {
                        // arg1 carries the media type. The other three values are the strings that
                        // askUpdateStreams saved.
                        askUpdateStreams(dataUpdateStreams.getString("token"), dataUpdateStreams.getString("resourceId"), msg.arg1,
                                dataUpdateStreams.getString("extraInfo"));
                    } catch (Exception e) {
                        CustomLog.e(TAG, e.toString());
                    }
                    break;
            }
        }
    };

    private UDPProcessor mUDPProcessor;
    /**
     * Receives each datagram's text from the UDP processor and only posts it to
     * notifyGetCmdHandler, so parsing and state changes never run on the processor's calling
     * thread.
     */
    private UDPReceiver udpReceiver = new UDPReceiver() {
        @Override
        public void process(String string) {

            Message msg = Message.obtain();
            msg.what = MSG_NOTIFY_GET_CMD;
            msg.obj = string;
            notifyGetCmdHandler.sendMessage(msg);
        }
    };

    /**
     * Only stores the context. init must be called before any request, or they return NOT_INIT.
     */
    public MeetingControl(Context context) {

        this.mContext = context;
    }

    public interface MeetingControlListener {
        void onReceiveCmd(Cmd receivedCmd);
    }

    /**
     * Order matters. The UDP processor is created first because its local port is what the agent
     * is told to reply to, and the agent's returned port becomes the UDP destination. mStatus
     * becomes INITED whatever the ports are. The result is 0 only when localPort >= 0 and
     * remotePort > 0. For example, ports 40000 and 0 give -1, yet the object is still INITED.
     */
    public int init(MeetingControlListener mcl, int meetingId, String accountId, String rcURL,String cfgPath,String logFileOutPath) {
        mMeetingId = meetingId;
        mAccountId = accountId;
        mMeetingControlListener = mcl;

        int localPort = initUDPProcessor();
        int remotePort = initMeetingControlAgent(localPort, rcURL,cfgPath,logFileOutPath);
        // The send target has to be set before any request, and only the agent's port is known at
        // this point.
        setUDPTargetPort(remotePort);

        CustomLog.d(TAG, "localPort = " + localPort + "; remotePort = " + remotePort);
        mStatus = MeetingControlStatus.INITED;
        return localPort >= 0 && remotePort > 0 ? 0 : -1;
    }

    /**
     * Passes the values straight to the agent and returns its result unchanged.
     */
    public int SetChipInParam(String chipInIp, int chipInPort) {
        return MeetingCtrlAgent.SetChipInParam(chipInIp, chipInPort);
    }

    /**
     * Returns the agent's port as reported by MeetingCtrlAgent, with no local state involved.
     */
    public int GetChipInPort() {
        return MeetingCtrlAgent.GetMCAgentChipInPort();
    }


    /**
     * Allowed from INITED or EXCEPTION but not from JOIN_MEETING, and only while nothing is
     * pending. The JOIN_MEETING operation stays pending until filterCmd sees JOIN_MEETING_RESP. In
     * INITED every other reply is dropped until then.
     */
    public int joinMeeting(String token, String pkgAdminId, int memberStatus, int pkgAttendMode, String userName,int streamDesp,String relayIdwhiteList,boolean isAutoSpek) {

        CustomLog.d(TAG, "MeetingControl::joinMeeting() 加入会议. relayIdwhiteList: " + relayIdwhiteList);

        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        // The NOT_INIT check comes before this one, so a call before init reports NOT_INIT rather
        // than REPEATED_CALL.
        if (mStatus == MeetingControlStatus.JOIN_MEETING){
            CustomLog.d(TAG, "已经处于加入会议状态，不需要再次加入");
            return MeetingControlReturnCode.REPEATED_CALL;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以加入会议");
        // This is set before the packet is sent, so a reply that arrives quickly already finds the
        // JOIN_MEETING operation pending.
        mOperation = MeetingControlOperation.JOIN_MEETING;

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cmdID", CmdId.JOIN_MEETING);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("memberStatus", memberStatus);
            jsonObject.put("attendMode", pkgAttendMode);
            jsonObject.put("userName", userName);
            jsonObject.put("streamTypes",streamDesp);
            // The boolean is encoded as 1 for true and 2 for false, not as 1 and 0.
            jsonObject.put("isAutoSpeak",isAutoSpek?1:2);
            // The loudspeaker state sent on join is fixed at 1 and does not depend on any
            // argument.
            jsonObject.put("loudSpeakerStatus", 1);
            JSONArray joWhiteList = new JSONArray();

            // The whitelist is a "|"-separated list of integer ids. For example, "12|abc|34"
            // becomes [{"id":12},{"id":34}]; "abc" fails Integer.valueOf, is logged and skipped,
            // and the other ids are kept.
            if (!TextUtils.isEmpty(relayIdwhiteList)) {
                // The pipe is escaped because split takes a regular expression, and a bare "|"
                // would split between every character.
                String[] relayIdList = relayIdwhiteList.split("\\|");
                for (String s : relayIdList) {
                    JSONObject jo = new JSONObject();
                    CustomLog.d(TAG, "relayIdwhiteList: " + s);
                    try {
                        int id = Integer.valueOf(s);
                        jo.put("id", id);
                        joWhiteList.put(jo);
                    } catch (Exception e) {
                        CustomLog.d(TAG, "Integer.valueOf(s) error! " + e.getMessage());
                    }
                }
            }

            // The whiteList key is left out entirely when no id survived parsing, for example for
            // a null, empty or all-invalid list.
            if (joWhiteList.length() != 0) {
                jsonObject.put("whiteList", joWhiteList);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "joinMeeting error! " + e.getMessage());
        }
        // The send is outside the try, so it happens whether or not every field was put.
        mUDPProcessor.send(jsonObject.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * Only NOT_INIT and a pending operation block this, so it can be sent from INITED,
     * JOIN_MEETING or EXCEPTION. The EXIT_MEETING operation is cleared by EXIT_MEETING_RESP, and
     * filterCmd leaves mStatus unchanged on that reply.
     */
    public int exitMeeting(String token, int exitMode) {

        CustomLog.d(TAG, "发送退出会议命令");

        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以退出会议");
        mOperation = MeetingControlOperation.EXIT_MEETING;

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cmdID", CmdId.EXIT_MEETING);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("exitMode", exitMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * Sent only in JOIN_MEETING. The pending GET_PARTICIPATOR_LIST is cleared when
     * GET_PARTICIPATORS_RESP arrives.
     */
    public int getParticipatorList(String token) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        CustomLog.d(TAG, "发送获取参会者列表命令");
        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以获取参会者列表");
        mOperation = MeetingControlOperation.GET_PARTICIPATOR_LIST;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.GET_PARTICIPATORS);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * The ASK_FOR_SPEAK operation is cleared only by ASK_FOR_SPEAK_RESP. filterCmd drops that
     * reply, without calling the listener, when this operation is not the pending one.
     */
    public int askForSpeak(String token, String SpeakerUserId) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        CustomLog.d(TAG, "发送申请发言命令");
        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以申请发言");
        mOperation = MeetingControlOperation.ASK_FOR_SPEAK;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.ASK_FOR_SPEAK);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("SpeakerUserId", SpeakerUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * The ASK_FOR_STOP_SPEAK operation is cleared only by ASK_FOR_STOP_SPEAK_RESP, which is
     * dropped when no stop-speak request is pending.
     */
    public int askForStopSpeak(String token) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        CustomLog.d(TAG, "发送申请停止发言命令");
        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以申请停止发言");
        mOperation = MeetingControlOperation.ASK_FOR_STOP_SPEAK;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.ASK_FOR_STOP_SPEAK);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * lockInfo is sent as given, without checking its value. The LOCK_MEETING operation is cleared
     * by LOCK_MEETING_RESP.
     */
    public int lockMeeting(String token, int lockInfo) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        CustomLog.d(TAG, "发送加|解锁会议命令");
        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以发送加|解锁会议命令");
        mOperation = MeetingControlOperation.LOCK_MEETING;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.LOCK_MEETING);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("lockInfo", lockInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * The GIVE_MIC operation is cleared by GIVE_MIC_RESP. That reply is dropped, and the listener
     * is not called, when GIVE_MIC is not the pending operation.
     */
    public int giveMic(String token, String beSpeakedUserId) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "发送传麦命令");
        mOperation = MeetingControlOperation.GIVE_MIC;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.GIVE_MIC);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("beSpeakedUserId", beSpeakedUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * Start and stop episode replies clear whatever operation is pending, without checking that it
     * is theirs.
     */
    public int askForStartEpisode(String token) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以申请开始插话");
        mOperation = MeetingControlOperation.ASK_FOR_START_EPISODE;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.ASK_FOR_START_EPISODE);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    public int askForStopEpisode(String token) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以申请开始插话");
        mOperation = MeetingControlOperation.ASK_FOR_STOP_EPISODE;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.ASK_FOR_STOP_EPISODE);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * Opening and closing the camera share one command id and differ only in operatorId: 1 here
     * and 2 in askForCloseCamera. Either is cleared by ASK_FOR_OPENORCLOSE_CAMERA_RESP.
     */
    public int askForOpenCamera(String token) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.e(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.e(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.e(TAG, "状态合法，可以申请打开摄像头");
        mOperation = MeetingControlOperation.ASK_FOR_OPEN_CAMERA;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.ASK_FOR_OPENORCLOSE_CAMERA);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("operatorId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * Same command as askForOpenCamera with operatorId 2. Only the operation recorded locally
     * differs.
     */
    public int askForCloseCamera(String token) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以申请打开摄像头");
        mOperation = MeetingControlOperation.ASK_FOR_CLOSE_CAMERA;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.ASK_FOR_OPENORCLOSE_CAMERA);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("operatorId", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * meetingStyle is sent as given. MASTER_CHANGE_MEETING_MODE_RESP clears the pending operation,
     * whatever it is.
     */
    public int masterChangeMeetingMode(String token, int meetingStyle) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以申请改变会议模式");
        mOperation = MeetingControlOperation.MASTER_CHANGE_MEETING_MODE;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.MASTER_CHANGE_MEETING_MODE);
            jsonObject.put("token", token);
            jsonObject.put("meetingStyle", meetingStyle);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * beSpeakedUserId and SpeakerUserId are both forwarded unchanged.
     * MASTER_SET_USER_START_SPEAK_ON_MIC_RESP clears the pending operation.
     */
    public int masterSetUserStartSpeakOnMic(String token, String beSpeakedUserId, String SpeakerUserId) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，主持人指定用户在mic发言");
        mOperation = MeetingControlOperation.MASTER_SET_USER_START_ON_MIC;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.MASTER_SET_USER_START_SPEAK_ON_MIC);
            jsonObject.put("beSpeakedUserId", beSpeakedUserId);
            jsonObject.put("SpeakerUserId", SpeakerUserId);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * MASTER_SET_USER_STOP_SPEAK_ON_MIC_RESP clears the pending operation, whatever it is.
     */
    public int masterSetUserStopSpeakOnMic(String token, String beSpeakedUserId) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，主持人指定用户在mic停止发言");
        mOperation = MeetingControlOperation.MASTER_SET_USER_STOP_ON_MIC;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.MASTER_SET_USER_STOP_SPEAK_ON_MIC);
            jsonObject.put("beSpeakedUserId", beSpeakedUserId);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 踢人
     */
    public int masterKickUser(String token, String beKickedUserId) {
        // Recorded as ASK_KICK_USER and cleared by MASTER_KICK_USER_RESP. The kicked user's own
        // SERVER_NOTICE_BE_KICKED only reaches the listener and changes no state here.
        CustomLog.d(TAG, "MeetingControl::masterKickUser() mOperation = " + mOperation);

        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，主持人将参会方踢出会议: " + beKickedUserId);
        mOperation = MeetingControlOperation.ASK_KICK_USER;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.MASTER_KICK_USER);
            jsonObject.put("beKickedUserId", beKickedUserId);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * USER_ASK_FOR_RAISE_HAND_RESP clears the pending operation, whatever it is.
     */
    public int userAskForRaiseHand(String token) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，参会人申请举手");
        mOperation = MeetingControlOperation.USER_ASK_FOR_RAISE_HAND;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.USER_ASK_FOR_RAISE_HAND);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * liveName is forwarded as given. ASK_FOR_START_LIVE_RESP clears the pending operation.
     */
    public int askForStartLive(String token, String liveName) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法,可以申请开启直播");
        mOperation = MeetingControlOperation.ASK_FOR_START_LIVE;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.ASK_FOR_START_LIVE);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("liveName", liveName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 发送申请屏幕共享
     */
    public int applyForStartScreenSharing(String token) {
        // Same JOIN_MEETING and pending checks as the older methods, done through
        // juideOperateValidity. SERVER_RETURN_APPLY_FOR_START_SCREEN_SHAREING clears the pending
        // operation.
        CustomLog.d(TAG, "mOperation = " + mOperation);

        int status = juideOperateValidity();
        if (status != 0) {
            return status;
        }

        mOperation = MeetingControlOperation.APPLAY_FOR_START_SHARING;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.APPLY_FOR_START_SCREEN_SHAREING);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    public int applyForStopScreenShareing(String token) {
        // Cleared by APPLY_FOR_STOP_SCREEN_SHAREING_RESP. SERVER_RETURN_STOP_SCREEN_SHAREING also
        // clears any pending operation.
        CustomLog.d(TAG, "mOperation = " + mOperation);

        int status = juideOperateValidity();
        if (status != 0) {
            return status;
        }

        mOperation = MeetingControlOperation.APPLAY_FOR_STOP_SHARING;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.APPLY_FOR_STOP_SCREEN_SHAREING);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    public int masterSetSpeaker(String token, String SpeakerUserId) {
        // The main speaker is sent as SpeakerUserId. MASTER_SET_MAIN_SPEAKER_RESP clears the
        // pending operation.
        CustomLog.d(TAG, "mOperation = " + mOperation);

        int status = juideOperateValidity();
        if (status != 0) {
            return status;
        }

        mOperation = MeetingControlOperation.ASK_FOR_SET_MAIN_SPEAKER;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.MASTER_SET_MAIN_SPEAKER);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("SpeakerUserId", SpeakerUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    public int askForOpenLoudspeaker(String token) {
        // Opening and closing the loudspeaker share ASK_FOR_OPERATE_LOUDSPEAKER and differ only in
        // type: 1 to open, 2 to close. Either is cleared by ASK_FOR_OPERATE_LOUDSPEAKER_RESP.
        CustomLog.d(TAG, "mOperation = " + mOperation);

        int status = juideOperateValidity();
        if (status != 0) {
            return status;
        }

        mOperation = MeetingControlOperation.ASK_FOR_OPEN_LOUDSPEAKER;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.ASK_FOR_OPERATE_LOUDSPEAKER);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("type", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    public int askForCloseLoudspeaker(String token) {
        // The same command as askForOpenLoudspeaker, with type 2.
        CustomLog.d(TAG, "mOperation = " + mOperation);

        int status = juideOperateValidity();
        if (status != 0) {
            return status;
        }

        mOperation = MeetingControlOperation.ASK_FOR_CLOSE_LOUDSPEAKER;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.ASK_FOR_OPERATE_LOUDSPEAKER);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("type", 2);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mUDPProcessor.send(jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    public int askPublishOrUnPublishStreams(String token, int operatorType, JSONArray jaStreams) {
        // Unlike most requests, a call that meets a pending operation is not lost. It is queued
        // for 500 ms later and still returns IN_PENDING. For example, with GET_PARTICIPATOR_LIST
        // pending, this returns 3, and the retry sends the streams once that reply has cleared the
        // operation. A NOT_INIT result is returned without queuing anything.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        CustomLog.d(TAG, "MeetingControl::askPublishOrUnPublishStreams() 发布、取消发布流: " + "operatorType: " +
                operatorType + " | jaStreams: " + jaStreams);

        int status = juideOperateValidity();
        if (status != 0) {
            // The literal 3 is IN_PENDING. jaStreams is turned into a string here, so it must not
            // be null on this path.
            if (status == 3) {
                CustomLog.d(TAG, "处于 pending 状态，需要缓存，稍后进行发布操作");
                Message msg = new Message();
                msg.what = MSG_PEND_PUBLISH;
                Bundle data = new Bundle();
                data.putString("token", token);
                data.putString("jaStreams", jaStreams.toString());
                // The int argument rides in arg1 and the strings in the Bundle, matching what
                // pendingPublishHandler reads back.
                msg.arg1 = operatorType;
                msg.setData(data);
                CustomLog.d(TAG, "data=" + data.toString());
                pendingPublishHandler.sendMessageDelayed(msg, DELAY_TIME_PEND_PUBLISH);
            }
            return status;
        }

        // Recorded only once the request is really sent. Queued retries leave mOperation untouched
        // until they succeed.
        mOperation = MeetingControlOperation.ASK_PUBLISH_OR_UNPUBLISH_STREAMS;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.ASK_PUBLISH_OR_UNPUBLISH_STREAMS);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("operatorType", operatorType);
            jsonObject.put("streams", jaStreams);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mUDPProcessor.send(jsonObject.toString());
        CustomLog.d(TAG, "jsonObject.toString() = " + jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    public int askUpdateStreams(String token, String resourceId, int mediaType, String extraInfo) {
        // Deferred in the same way as askPublishOrUnPublishStreams. The three strings go into the
        // Bundle and mediaType into arg1, and ASK_UPDATE_STREAMS_RESP clears the operation once it
        // is sent.
        CustomLog.d(TAG, "MeetingControl::askUpdateStreams() 更新流: " + "resourceId: " + resourceId + " | mediaType: " +
                mediaType + " | extraInfo: " + extraInfo);

        int status = juideOperateValidity();
        if (status != MeetingControlReturnCode.SUCCESS) {
            if (status == MeetingControlReturnCode.IN_PENDING) {
                CustomLog.d(TAG, "处于 pending 状态，需要缓存，稍后进行更新操作");
                Message msg = new Message();
                msg.what = MSG_PEND_UPDATE_STREAMS;
                Bundle data = new Bundle();
                data.putString("token", token);
                data.putString("resourceId", resourceId);
                data.putString("extraInfo", extraInfo);
                msg.arg1 = mediaType;
                msg.setData(data);
                CustomLog.d(TAG, "data=" + data.toString());
                pendingPublishHandler.sendMessageDelayed(msg, DELAY_TIME_PEND_PUBLISH);
            }
            return status;
        }

        mOperation = MeetingControlOperation.ASK_UPDATE_STREAMS;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.ASK_UPDATE_STREAMS);
            jsonObject.put("token", token);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("resourceId", resourceId);
            jsonObject.put("mediaType", mediaType);
            jsonObject.put("extraInfo", extraInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mUDPProcessor.send(jsonObject.toString());
        CustomLog.d(TAG, "jsonObject.toString() = " + jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    public int sendDataViewControlPoint(String dataviewerId, float valueX, float valueY) {
        // Needs JOIN_MEETING and no pending operation, but does not set mOperation, so it never
        // waits for a reply and never blocks later requests.
        CustomLog.d(TAG, "MeetingControl::sendDataViewControlPoint() UI透传反向控制数据视图操作: dataviewerId: "
                + dataviewerId + " | valueX: " + valueX + " | valueY: " + valueY);

        int status = juideOperateValidity();
        if (status != MeetingControlReturnCode.SUCCESS) {
            return status;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", CmdId.UI_SEND_CMD_ID);
            jsonObject.put("targetId", dataviewerId);
            jsonObject.put("fromId", mAccountId);
            // Seconds since the epoch, truncated to int.
            jsonObject.put("timestamp", (int) (System.currentTimeMillis() / 1000L));

            // The payload is "0#<accountId>#<x>#<y>". For example, account "a1" with x 0.5 and y
            // 0.25 gives "0#a1#0.5#0.25".
            StringBuilder dataString = new StringBuilder();
            dataString.append("0#");
            dataString.append(mAccountId);
            dataString.append("#");
            dataString.append(valueX);
            dataString.append("#");
            dataString.append(valueY);
            jsonObject.put("data", dataString.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mUDPProcessor.send(jsonObject.toString());
        CustomLog.d(TAG, "jsonObject.toString() = " + jsonObject.toString());
        return MeetingControlReturnCode.SUCCESS;
    }


    /**
     * Before init only the state is reset. Otherwise the UDP processor is destroyed and cleared
     * before the agent is stopped. State goes back to NOT_INIT and NULL, so queued pending retries
     * that fire afterwards return NOT_INIT and stop.
     */
    public void release() {
        CustomLog.d(TAG, "反初始化MeetingControl");

        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，不需要反初始化");
        } else {
            mUDPProcessor.destroy();
            mUDPProcessor = null;
            releaseMeetingControlAgent();
        }
        mStatus = MeetingControlStatus.NOT_INIT;
        mOperation = MeetingControlOperation.NULL;

        CustomLog.d(TAG, "反初始化MeetingControl结束");
    }

    /**
     * The returned port comes straight from UDPProcessor.init, and init treats a negative value as
     * failure.
     */
    private int initUDPProcessor() {
        CustomLog.d(TAG, "初始化UPDProcessor");
        // A processor left from an earlier init without release is closed first.
        if (mUDPProcessor != null) {
            mUDPProcessor.destroy();
        }
        // udpReceiver is the same instance for every processor, so replies from a new processor
        // feed the same handler.
        mUDPProcessor = new UDPProcessor(udpReceiver);
        int port = mUDPProcessor.init();
        CustomLog.d(TAG, "初始化UPDProcessor结束");
        return port;
    }

    /**
     * Runs MeetingCtrlAgent.Stop first so that a running agent is shut down before being started
     * again with new parameters. Client and server addresses are loopback, and the client port is
     * this object's UDP port. The agent's return value becomes the UDP destination port, and a
     * value of 0 or below counts as failure.
     */
    private int initMeetingControlAgent(int localPort, String rcURL,String cfgPath,String logFileOutPath) {
        String agentServerIP = "127.0.0.1";

        int agentServerPort = 7000;
        String agentClientIP = "127.0.0.1";
        int agentClientPort = localPort;
        String localIPAddress = NetConnectHelper.getLocalIp(mContext);
        int newRcUrlPort = 9044;
        MeetingCtrlAgent.Stop();
        int returnPort;
        // Config and log paths are passed before Start, which receives them only through this
        // call.
        MeetingCtrlAgent.SetInitParam(cfgPath,logFileOutPath);
        CustomLog.d(TAG, "rcUrl=" + rcURL + "agentServerIP=" + agentServerIP + "agentServerPort=" + agentServerPort + "agentClientIP=" + agentClientIP +
                "agentClientPort=" + agentClientPort + "localIPAddress=" + localIPAddress + "newRcUrlPort" + newRcUrlPort);
        returnPort = MeetingCtrlAgent.Start(rcURL, agentServerIP, agentServerPort, agentClientIP, agentClientPort, localIPAddress, newRcUrlPort);

        // A key-event record is written for both outcomes, tagged with the account id. Only the
        // positive case counts as success.
        if (returnPort > 0) {
            String msg = "100055_ok_" + mAccountId + "_初始化会控agent成功";
            KeyEventWrite.write(msg);
        } else {
            String msg = "100055_fail_" + mAccountId + "_初始化会控agent失败";
            KeyEventWrite.write(msg);
        }

        return returnPort;
    }

    /**
     * Stops the agent and writes a success key event unconditionally, since Stop's result is not
     * read.
     */
    private void releaseMeetingControlAgent() {
        CustomLog.d(TAG, "卸载MeetingControlAgent");

        MeetingCtrlAgent.Stop();
        String msg = "100060_ok_" + mAccountId + "_卸载会控agent成功";
        KeyEventWrite.write(msg);

        CustomLog.d(TAG, "卸载MeetingControlAgent结束");
    }

    /**
     * Returns 0 unconditionally, and init ignores the value. mUDPProcessor must already exist, so
     * this runs only after initUDPProcessor.
     */
    private int setUDPTargetPort(int targetPort) {

        mUDPProcessor.setDest(targetPort);
        return 0;
    }


    /**
     * 检查用户当前操作是否能够执行
     *
     * @return 结果为状态码
     *
     */
    private int juideOperateValidity() {

        // Outside JOIN_MEETING (not initialised, not yet joined, or EXCEPTION) filterCmd drops the
        // reply, which would leave the operation pending, so nothing is sent.
        if (mStatus != MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        // Returning 0 means both checks passed, and 0 equals MeetingControlReturnCode.SUCCESS,
        // which callers compare against.
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作 ：" + mOperation);
            return MeetingControlReturnCode.IN_PENDING;
        }

        return 0;
    }

    /**
     * Every key is read with an opt accessor, so a missing key gives 0 for numbers, "" for strings
     * and null for arrays rather than an exception. Text that is not a JSON object makes the
     * constructor throw, and the Cmd is returned with none of its fields set from the reply.
     */
    private Cmd analyzeCmd(String jsonString) {
        Cmd cmd = new Cmd();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            CustomLog.e(TAG, "MeetingControl::analyzeCmd() UDP接收到的的原始数据为:" + "jsonObject=" + jsonObject);

            //通用包头索引
            cmd.setCmdId(jsonObject.optInt("cmdID"));
            cmd.setStatus(jsonObject.optInt("status"));
            cmd.setMeetingState(jsonObject.optInt("meetingState"));
            cmd.setShowMode(jsonObject.optInt("showMode"));
            cmd.setMeetingId(jsonObject.optInt("meetingId"));
            cmd.setUserId(jsonObject.optString("userId"));
            cmd.setAccountId(jsonObject.optString("accountId"));
            cmd.setMeetingPresenceId(jsonObject.optInt("meetingPresenceId"));
            cmd.setRole(jsonObject.optInt("role"));

            //带有参会人的包头索引/
            cmd.setToken(jsonObject.optString("token"));
            cmd.setPartnerListStr(jsonObject.optString("partnerList"));
            // The reply key is read as "paticipators", spelled as it stands.
            cmd.setParticipators(jsonObject.optJSONArray("paticipators"));
            cmd.setUserName(jsonObject.optString("userName"));

            //PTT包头索引
            cmd.setServerStatus(jsonObject.optInt("serverStatus"));
            cmd.setMic1UserId(jsonObject.optString("Mic1UserID"));
            cmd.setMic2UserId(jsonObject.optString("Mic2UserID"));
            cmd.setLockInfo(jsonObject.optInt("lockInfo"));
            cmd.setCmdFlag(jsonObject.optInt("cmdFlag"));
            cmd.setOrigUserName(jsonObject.optString("origUserName"));
            cmd.setMic1CamStaus(jsonObject.optInt("Mic1CamStaus"));
            cmd.setMic2CamStaus(jsonObject.optInt("Mic2CamStaus"));
            cmd.setOperatorId(jsonObject.optInt("operatorId"));

            // 透传部分数据
            cmd.setMasterId(jsonObject.optString("masterId"));
            cmd.setMasterName(jsonObject.optString("masterName"));
            cmd.setUserType(jsonObject.optInt("userType"));
            cmd.setMeetingStyle(jsonObject.optInt("meetingStyle"));
            cmd.setLiveStatus(jsonObject.optInt("liveStatus"));
            cmd.setLiveName(jsonObject.optString("liveName"));

            cmd.setSpeakers(jsonObject.optJSONArray("speakers"));
            cmd.setStreams(jsonObject.optJSONArray("streams"));
            // Two different reply keys, "operatorType" and "operateType", fill two separate
            // fields.
            cmd.setStreamOperatorType(jsonObject.optInt("operatorType"));

            cmd.setNewStreamOperatorType(jsonObject.optInt("operateType"));

            cmd.setResourceId(jsonObject.optInt("resourceId"));
            cmd.setMediaType(jsonObject.optInt("mediaType"));
            cmd.setExtraInfo(jsonObject.optString("extraInfo"));

            cmd.setType(jsonObject.optInt("type"));
            cmd.setLoudSpeakerStatus(jsonObject.optInt("loudSpeakerStatus"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cmd;
    }

    /**
     * Decides which replies reach the listener and updates mStatus and mOperation. Before init
     * nothing passes. In INITED only JOIN_MEETING_RESP passes, and only while a join is pending.
     * In EXCEPTION only JOIN_MEETING_RESP passes. Cases in the switch that return early also skip
     * the listener.
     */
    private void filterCmd(Cmd respModel) {
        CustomLog.d(TAG, "MeetingControl::filterCmd() cmdId: " + respModel.getCmdId());

        if (mStatus == MeetingControlStatus.NOT_INIT) {
            return;
        }

        // While INITED, any reply that arrives when no join is pending is discarded silently.
        if (mStatus == MeetingControlStatus.INITED && mOperation != MeetingControlOperation.JOIN_MEETING) {
            return;
        }

        if (mStatus == MeetingControlStatus.INITED && mOperation == MeetingControlOperation.JOIN_MEETING &&
                respModel.getCmdId() != CmdId.JOIN_MEETING_RESP) {
            CustomLog.e(TAG, "加入会议过程中收到非会议回应7002命令，直接丢弃");
            return;
        }

        // 异常状态下收到非加入会议回应，直接丢弃
        if (mStatus == MeetingControlStatus.EXCEPTION && respModel.getCmdId() != CmdId.JOIN_MEETING_RESP) {
            CustomLog.d(TAG, "异常状态下，收到非加入会议命令回应，直接丢弃");
            return;
        }

        // Responses that belong to a specific request clear mOperation. Some only do so when the
        // pending operation matches, and return otherwise. Server notices only log, and every case
        // that breaks continues to the listener below.
        switch (respModel.getCmdId()) {
            case CmdId.UI_SEND_CMD_ID:
                CustomLog.d(TAG, "UI反向控制命令回应");
                break;

            case CmdId.JOIN_MEETING_RESP:
                // A join reply without a pending join is dropped and never reaches the listener.
                if (mOperation != MeetingControlOperation.JOIN_MEETING) {
                    CustomLog.d(TAG, "不处于加入会议PENDING,收到加入会议回应命令直接丢弃");
                    return;
                }

                if (mStatus == MeetingControlStatus.EXCEPTION) {
                    // With status -982 the object stays in EXCEPTION but the pending join is
                    // cleared, so joinMeeting can be called again. Any other status completes the
                    // rejoin.
                    if (respModel.getStatus() == -982) {
                        CustomLog.d(TAG, "异常状态下，收到加入会议命令回应，并且超时，不更新状态");
                        mOperation = MeetingControlOperation.NULL;
                    } else {
                        CustomLog.d(TAG, "异常状态下，收到加入会议命令回应，更新状态");
                        mStatus = MeetingControlStatus.JOIN_MEETING;
                        mOperation = MeetingControlOperation.NULL;
                    }
                } else {
                    // From INITED a join reply moves to JOIN_MEETING whatever its status, unless
                    // the -900 check below then moves it to EXCEPTION.
                    mStatus = MeetingControlStatus.JOIN_MEETING;
                    mOperation = MeetingControlOperation.NULL;
                }
                break;

            case CmdId.EXIT_MEETING_RESP:
                // Clearing the exit operation leaves mStatus as it was. Only release resets it to
                // NOT_INIT.
                if (mOperation != MeetingControlOperation.EXIT_MEETING) {
                    CustomLog.d(TAG, "不处于退出会议PENDING,收到退出会议回应命令直接丢弃");
                    return;
                }
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.EXCEPTION:
                // A repeated EXCEPTION command changes no state, but because it only breaks it is
                // still delivered to the listener.
                if (mStatus == MeetingControlStatus.EXCEPTION) {
                    CustomLog.d(TAG, "出现981异常，发现已经在处理，直接丢弃");
                    break;
                }
                CustomLog.d(TAG, "出现981异常，记录当前MeetingControl状态");
                // From here only a JOIN_MEETING_RESP gets through, so the pending operation is
                // dropped and joinMeeting becomes the way back to JOIN_MEETING.
                mStatus = MeetingControlStatus.EXCEPTION;
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.GET_PARTICIPATORS_RESP:
                // The one response case that never returns early. An unrequested participator list
                // still reaches the listener, and it clears mOperation only when a list request is
                // pending.
                if (mOperation == MeetingControlOperation.GET_PARTICIPATOR_LIST) {
                    mOperation = MeetingControlOperation.NULL;
                }
                break;

            case CmdId.ASK_FOR_SPEAK_RESP:
                if (mOperation != MeetingControlOperation.ASK_FOR_SPEAK) {
                    CustomLog.d(TAG, "不处于申请发言PENDING,收到申请发言回应命令直接丢弃");
                    return;
                }
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.START_SPEAK:
                CustomLog.d(TAG, "收到开始发言命令");
                break;

            case CmdId.ASK_FOR_STOP_SPEAK_RESP:
                if (mOperation != MeetingControlOperation.ASK_FOR_STOP_SPEAK) {
                    CustomLog.d(TAG, "不处于停止发言PENDING,收到停止发言回应命令直接丢弃");
                    return;
                }
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.STOP_SPEAK:
                CustomLog.d(TAG, "收到停止发言命令");
                break;

            case CmdId.LOCK_MEETING_RESP:
                if (mOperation != MeetingControlOperation.LOCK_MEETING) {
                    CustomLog.d(TAG, "不处于加锁会议PENDING,收到加锁会议回应命令直接丢弃");
                    return;
                }
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.GIVE_MIC_RESP:
                if (mOperation != MeetingControlOperation.GIVE_MIC) {
                    CustomLog.d(TAG, "不处于传麦PENDING,收到传麦回应命令直接丢弃");
                    return;
                }
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.ASK_FOR_START_EPISODE_RESP:
                CustomLog.d(TAG, "收到请求插话命令，回应");
                // Clears whatever operation is pending, not only ASK_FOR_START_EPISODE. The
                // responses below that set NULL without a check behave the same way.
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.ASK_FOR_STOP_EPISODE_RESP:
                CustomLog.d(TAG, "收到停止插话命令，回应");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.START_RECEIVE_EPISODE:
                CustomLog.d(TAG, "收到服务器群发开始插话通知命令");
                break;

            case CmdId.STOP_RECEIVE_EPISODE:
                CustomLog.d(TAG, "收到服务器群发停止插话通知命令");
                break;

            case CmdId.ASK_FOR_OPENORCLOSE_CAMERA_RESP:
                CustomLog.d(TAG, "收到打开或者关闭摄像头命令，回应");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.MASTER_CHANGE_MEETING_MODE_RESP:
                CustomLog.d(TAG, "收到服务器群发改变模式命令回应");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.MASTER_SET_USER_START_SPEAK_ON_MIC_RESP:
                CustomLog.d(TAG, "收到指定mic发言回应");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.MASTER_SET_USER_STOP_SPEAK_ON_MIC_RESP:
                CustomLog.d(TAG, "收到指定mic停止发言提示");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.USER_ASK_FOR_RAISE_HAND_RESP:
                CustomLog.d(TAG, "收到申請舉手命令回應");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.ASK_FOR_START_LIVE_RESP:
                CustomLog.d(TAG, "收到开启直播回应");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.MASTER_SET_MAIN_SPEAKER_RESP:
                CustomLog.d(TAG, "收到设置主讲人回应");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.MASTER_KICK_USER_RESP:
                CustomLog.d(TAG, "主持人踢人命令回应");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.SERVER_NOTICE_BE_KICKED:
                CustomLog.d(TAG, "服务器通知被踢命令");
                break;

            case CmdId.SERVER_NOTICE_MASTER_OPERATE_USER_LOUDSPEAKER:
                CustomLog.d(TAG, "服务器通知主持人要求某人操作扬声器命令");
                break;

            case CmdId.ASK_FOR_OPERATE_LOUDSPEAKER_RESP:
                CustomLog.d(TAG, "收到用户申请操作扬声器回应");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.SERVER_NOTICE_USER_CHANGE_LOUDSPEAKER_STATE:
                CustomLog.d(TAG, "用户更改扬声器状态");
                break;

            case CmdId.SERVER_RETURN_APPLY_FOR_START_SCREEN_SHAREING:
                CustomLog.d(TAG, "收到屏幕分享回应");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.APPLY_FOR_STOP_SCREEN_SHAREING_RESP:
                CustomLog.d(TAG, "收到申请停止屏幕分享回应");
                mOperation = MeetingControlOperation.NULL;
                break;

            // This server notice also clears any pending operation, although no request method
            // waits for it specifically.
            case CmdId.SERVER_RETURN_STOP_SCREEN_SHAREING:
                CustomLog.d(TAG, "服务器通知屏幕分享用户断开<仅发给断开者自己>");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.ASK_PUBLISH_OR_UNPUBLISH_STREAMS_RESP:
                CustomLog.d(TAG, "收到发布流或者取消发布流回应");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.ASK_UPDATE_STREAMS_RESP:
                CustomLog.d(TAG, "服务器回应更新流信息<仅发给更新者自己>");
                mOperation = MeetingControlOperation.NULL;
                break;

            case CmdId.SERVER_NOTICE_UPDATE_STREAMS:
                CustomLog.d(TAG, "服务器群发流更新");
                break;

            case CmdId.SERVER_NOTICE_MASTER_OPERATE_USER_STREAM:
                CustomLog.d(TAG, "服务器通知操作流（打开/关闭 摄像头/音频/文档）");
                break;

            default:
                break;

        }

        // After the switch, any kept reply whose status is -900 forces EXCEPTION and clears the
        // pending operation, whatever the command was. For example, ASK_FOR_SPEAK_RESP with status
        // -900 ends with mStatus EXCEPTION, and later replies other than join replies are dropped.
        if (respModel.getStatus() == -900) {
            mStatus = MeetingControlStatus.EXCEPTION;
            mOperation = MeetingControlOperation.NULL;
            mMeetingControlListener.onReceiveCmd(respModel);
            return;
        }
        CustomLog.e(TAG, "respModel.getCmdId()" + respModel.getCmdId());
        // Every reply that got this far is delivered, whether or not it changed any state.
        mMeetingControlListener.onReceiveCmd(respModel);
    }


}
