/*
 * Stand-in for the meeting server (and the relay of the native meeting-control agent in front of it),
 * which can't be had here. A small UDP server on 127.0.0.1 that plays one meeting for every member that
 * joins it: it keeps a roster (account, name, the datagram's port, host or not, speaking, published
 * streams, loudspeaker) and answers each request, and pushes to the other members, what follows
 * from the request and the roster. The first member to join is
 * the meeting's host (userType 2).
 */
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingServer implements AutoCloseable {

    /** One member of the meeting, as the server knows it. */
    public static class Member {
        public final String accountId;
        public String userName;
        public int port;
        public boolean speaking;
        /** Published streams by resource id: {resourceId, mediaType, extraInfo}. */
        public final Map<String, JSONObject> streams = new LinkedHashMap<>();
        /** Asked to be given the floor as soon as it joins. */
        public boolean autoSpeak;
        /** Shares a PC's screen. */
        public boolean sharing;
        /** 1 open, 2 closed. */
        public int loudspeaker = 1;

        Member(String accountId) {
            this.accountId = accountId;
        }

        /** Bit mask of the published media: 1 video, 2 audio, 8 a shared screen or document. */
        public int streamTypes() {
            int types = 0;
            for (JSONObject stream : streams.values()) {
                int mediaType = stream.optInt("mediaType");
                types |= mediaType == 1 ? 1 : mediaType == 2 ? 2 : mediaType == 3 ? 8 : 0;
            }
            return types;
        }
    }

    /** The requests only the host may make, each answered with the cmdID after its own. */
    private static final List<Integer> HOST_CONTROLS = Arrays.asList(8037, 8085, 8089, 8091, 8097, 8111, 8121);

    private final DatagramSocket mSocket;
    private final Thread mThread;
    private final int mMeetingId;
    private final Map<String, Member> mMembers = new LinkedHashMap<>();
    private final List<JSONObject> mRequests = new ArrayList<>();
    private String mMasterId = "";
    private String mMasterName = "";
    private int mMeetingStyle = 1;
    private int mLiveStatus = 2;
    private int mLockInfo = 0;
    private String mMainSpeakerId = "";
    private int mJoinTimeouts;

    /** Starts the server for meeting meetingId on a free port of 127.0.0.1. */
    public MeetingServer(int meetingId) throws SocketException {
        this(meetingId, 0);
    }

    /** Starts the server for meeting meetingId on the given port of 127.0.0.1 (0: a free one). */
    public MeetingServer(int meetingId, int port) throws SocketException {
        mMeetingId = meetingId;
        mSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        }, "MeetingServer-" + mSocket.getLocalPort());
        mThread.setDaemon(true);
        mThread.start();
    }

    public int getPort() {
        return mSocket.getLocalPort();
    }

    /** The rcURL that points an SDK at this server. */
    public String getRcURL() {
        return "127.0.0.1:" + getPort();
    }

    /** Every request received so far, oldest first. */
    public synchronized List<JSONObject> getRequests() {
        return new ArrayList<>(mRequests);
    }

    /** The last request with this cmdID, null if none came. */
    public synchronized JSONObject lastRequest(int cmdId) {
        for (int i = mRequests.size() - 1; i >= 0; i--) {
            if (mRequests.get(i).optInt("cmdID") == cmdId) {
                return mRequests.get(i);
            }
        }
        return null;
    }

    /** The member with this account, null if not in the meeting. */
    public synchronized Member getMember(String accountId) {
        return mMembers.get(accountId);
    }

    @Override
    public void close() {
        mSocket.close();
        try {
            mThread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void receive() {
        byte[] buffer = new byte[65536];
        while (!mSocket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                mSocket.receive(packet);
            } catch (IOException e) {
                return;
            }
            String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
            try {
                handle(new JSONObject(text), packet.getPort());
            } catch (JSONException e) {
                // not a request: a real server drops it too
            }
        }
    }

    private synchronized void handle(JSONObject req, int port) throws JSONException {
        mRequests.add(req);
        int cmdId = req.optInt("cmdID");
        String accountId = req.optString("accountId");
        if (cmdId == 7001) {
            join(req, port);
            return;
        }
        if (cmdId == 100) {
            // a data-view control point goes on to the member it names
            Member target = mMembers.get(req.optString("targetId"));
            if (target != null) {
                send(target, req);
            }
            return;
        }
        Member from = mMembers.get(accountId);
        if (from == null) {
            return;
        }
        from.port = port;
        switch (cmdId) {
            case 9013:
                send(from, reply(9014, 0).put("paticipators", participators()));
                if (from.autoSpeak && !from.speaking) {
                    grantFloor(from);
                }
                break;
            case 7003:
                send(from, reply(7004, 0));
                leave(from);
                break;
            case 8007:
                send(from, reply(8008, 0));
                // in the host's mode (2) a member's ask waits for the host to hand over the floor
                if (mMeetingStyle == 1 || from.accountId.equals(mMasterId)) {
                    replace(req.optString("SpeakerUserId"));
                    grantFloor(from);
                }
                break;
            case 8031:
                send(from, reply(8032, 0));
                takeFloor(from);
                break;
            case 8035: {
                Member to = mMembers.get(req.optString("beSpeakedUserId"));
                if (!from.speaking || to == null || to.speaking) {
                    send(from, reply(8036, -1));
                    break;
                }
                send(from, reply(8036, 0));
                takeFloor(from);
                grantFloor(to);
                break;
            }
            case 8117:
                publish(from, req);
                break;
            case 8101:
                send(from, reply(8102, 0));
                if (!from.speaking) {
                    send(from, reply(8104, -1).put("accountId", from.accountId));
                    break;
                }
                send(from, reply(8104, 0).put("accountId", from.accountId));
                if (!from.sharing) {
                    from.sharing = true;
                    pushToOthers(from, push(8103).put("accountId", from.accountId).put("userName", from.userName));
                }
                break;
            case 8105:
                send(from, push(8106));
                stopSharing(from);
                break;
            case 8131: {
                JSONObject stream = from.streams.get(req.optString("resourceId"));
                send(from, reply(8132, stream == null ? -1 : 0));
                if (stream != null) {
                    stream.put("mediaType", req.optInt("mediaType")).put("extraInfo", req.optString("extraInfo"));
                    pushToOthers(from, push(8133).put("accountId", from.accountId)
                            .put("resourceId", stream.optString("resourceId")).put("mediaType", stream.optInt("mediaType"))
                            .put("extraInfo", stream.optString("extraInfo")));
                }
                break;
            }
            case 8139: {
                from.loudspeaker = req.optInt("type");
                send(from, reply(8140, 0));
                Member host = mMembers.get(mMasterId);
                if (host != null && host != from) {
                    send(host, push(8141).put("accountId", from.accountId).put("userName", from.userName)
                            .put("type", from.loudspeaker));
                }
                break;
            }
            case 8093:
                send(from, reply(8094, 0));
                Member host = mMembers.get(mMasterId);
                if (host != null) {
                    send(host, push(8095).put("accountId", from.accountId).put("userName", from.userName));
                }
                break;
            default:
                hostControl(from, cmdId, req);
                break;
        }
    }

    /** The host's controls: a member who isn't the host is refused with status -1. */
    private void hostControl(Member from, int cmdId, JSONObject req) throws JSONException {
        if (!HOST_CONTROLS.contains(cmdId)) {
            return;
        }
        if (!from.accountId.equals(mMasterId)) {
            send(from, reply(cmdId + 1, -1));
            return;
        }
        Member target = mMembers.get(req.optString(cmdId == 8121 ? "beKickedUserId"
                : cmdId == 8111 ? "SpeakerUserId" : "beSpeakedUserId"));
        switch (cmdId) {
            case 8037:
                mLockInfo = req.optInt("lockInfo");
                send(from, reply(8038, 0));
                pushToAll(push(8039).put("lockInfo", mLockInfo));
                break;
            case 8085:
                mMeetingStyle = req.optInt("meetingStyle");
                send(from, reply(8086, 0).put("meetingStyle", mMeetingStyle));
                pushToOthers(from, push(8087).put("meetingStyle", mMeetingStyle));
                break;
            case 8097:
                mLiveStatus = 1;
                send(from, reply(8098, 0));
                pushToOthers(from, push(8099).put("liveName", req.optString("liveName")));
                break;
            case 8089:
                if (target == null || target.speaking) {
                    send(from, reply(8090, -1));
                    break;
                }
                send(from, reply(8090, 0));
                replace(req.optString("SpeakerUserId"));
                grantFloor(target);
                break;
            case 8091:
                if (target == null || !target.speaking) {
                    send(from, reply(8092, -1));
                    break;
                }
                send(from, reply(8092, 0));
                takeFloor(target);
                break;
            case 8121:
                if (target == null) {
                    send(from, reply(8122, -1));
                    break;
                }
                send(from, reply(8122, 0));
                send(target, push(8123).put("accountId", target.accountId));
                leave(target);
                break;
            case 8111:
                if (target == null || !target.speaking) {
                    send(from, reply(8112, -1));
                    break;
                }
                send(from, reply(8112, 0));
                Member old = mMembers.get(mMainSpeakerId);
                mMainSpeakerId = target.accountId;
                pushToAll(push(8113).put("accountId", target.accountId).put("userName", target.userName));
                if (old != null && old != target) {
                    pushToAll(push(8115).put("accountId", old.accountId).put("userName", old.userName));
                }
                break;
            default:
                break;
        }
    }

    private void join(JSONObject req, int port) throws JSONException {
        String accountId = req.optString("accountId");
        Member member = mMembers.get(accountId);
        boolean isNew = member == null;
        if (isNew) {
            member = new Member(accountId);
            mMembers.put(accountId, member);
            if (mMembers.size() == 1) {
                mMasterId = accountId;
                mMasterName = req.optString("userName");
            }
        }
        member.userName = req.optString("userName");
        member.port = port;
        member.autoSpeak = req.optInt("isAutoSpeak") == 1;
        if (mJoinTimeouts > 0) {
            mJoinTimeouts--;
            send(member, reply(7002, -982));
            return;
        }
        // a member coming back (after a connection exception) finds itself among the speakers
        JSONArray speakers = new JSONArray();
        for (Member m : mMembers.values()) {
            if (m.speaking && (m != member || !isNew)) {
                speakers.put(speakerEntry(m));
            }
        }
        send(member, reply(7002, 0).put("meetingState", 2)
                .put("userType", accountId.equals(mMasterId) ? 2 : 1)
                .put("meetingStyle", mMeetingStyle).put("masterId", mMasterId).put("masterName", mMasterName)
                .put("liveStatus", mLiveStatus).put("lockInfo", mLockInfo).put("speakers", speakers));
        if (isNew) {
            pushToOthers(member, push(9015).put("accountId", accountId).put("userName", member.userName));
        }
    }

    /**
     * Sends the member a message of the server's own (a push, or a reply with a status such as -900),
     * built by the caller from the member's state.
     */
    public synchronized void sendTo(String accountId, JSONObject msg) {
        send(mMembers.get(accountId), msg);
    }

    /** The next count joins time out at the agent, which answers them with status -982. */
    public synchronized void timeOutNextJoins(int count) {
        mJoinTimeouts = count;
    }

    /** Sets the meeting's mode: 1 free (the default), 2 the host's, where only the host gives the floor. */
    public synchronized void setMeetingStyle(int meetingStyle) {
        mMeetingStyle = meetingStyle;
    }

    /** Gives the member the floor (8019) and tells the others (8025). */
    private void grantFloor(Member member) throws JSONException {
        member.speaking = true;
        send(member, push(8019).put("accountId", member.accountId).put("userName", member.userName));
        pushToOthers(member, push(8025).put("accountId", member.accountId).put("userName", member.userName));
    }

    /** Takes the floor from the member (8021) and tells the others (8027, then 8119 for each stream it drops). */
    private void takeFloor(Member member) throws JSONException {
        if (!member.speaking) {
            return;
        }
        member.speaking = false;
        send(member, push(8021).put("accountId", member.accountId).put("userName", member.userName));
        dropFloor(member);
    }

    /** Tells the others that the member no longer speaks, and drops its streams. */
    private void dropFloor(Member member) throws JSONException {
        stopSharing(member);
        pushToOthers(member, push(8027).put("accountId", member.accountId).put("userName", member.userName));
        for (JSONObject stream : new ArrayList<>(member.streams.values())) {
            member.streams.remove(stream.optString("resourceId"));
            pushToOthers(member, streamPush(member, 2, stream));
        }
    }

    /** The member's screen share ends: the others get 8107, and 8119 for its stream 201. */
    private void stopSharing(Member member) throws JSONException {
        if (member.sharing) {
            member.sharing = false;
            pushToOthers(member, push(8107).put("accountId", member.accountId));
        }
        JSONObject stream = member.streams.remove("201");
        if (stream != null) {
            pushToOthers(member, streamPush(member, 2, stream));
        }
    }

    /** The speaker that an ask to speak names to be replaced leaves the floor. */
    private void replace(String accountId) throws JSONException {
        Member replaced = mMembers.get(accountId);
        if (replaced != null) {
            takeFloor(replaced);
        }
    }

    /** 8117: publishes (operatorType 1, only while speaking) or unpublishes (2) the streams. */
    private void publish(Member from, JSONObject req) throws JSONException {
        int operatorType = req.optInt("operatorType");
        JSONArray streams = req.optJSONArray("streams");
        if (streams == null || (operatorType == 1 && !from.speaking) || (operatorType != 1 && operatorType != 2)) {
            send(from, reply(8118, -1).put("operatorType", operatorType));
            return;
        }
        send(from, reply(8118, 0).put("operatorType", operatorType));
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            String resourceId = stream.optString("resourceId");
            if (operatorType == 1) {
                stream = new JSONObject().put("resourceId", resourceId).put("mediaType", stream.optInt("mediaType"))
                        .put("extraInfo", stream.optString("extraInfo"));
                from.streams.put(resourceId, stream);
            } else {
                stream = from.streams.remove(resourceId);
            }
            if (stream != null) {
                pushToOthers(from, streamPush(from, operatorType, stream));
            }
        }
    }

    private JSONObject streamPush(Member member, int operatorType, JSONObject stream) throws JSONException {
        return push(8119).put("accountId", member.accountId).put("userName", member.userName)
                .put("operatorType", operatorType).put("resourceId", stream.optString("resourceId"))
                .put("mediaType", stream.optInt("mediaType")).put("extraInfo", stream.optString("extraInfo"));
    }

    private void leave(Member member) throws JSONException {
        if (member.speaking) {
            member.speaking = false;
            dropFloor(member);
        }
        mMembers.remove(member.accountId);
        pushToOthers(member, push(9017).put("accountId", member.accountId).put("userName", member.userName));
    }

    private JSONObject speakerEntry(Member m) throws JSONException {
        JSONArray streams = new JSONArray();
        for (JSONObject stream : m.streams.values()) {
            streams.put(new JSONObject(stream.toString()));
        }
        return new JSONObject().put("userId", m.accountId).put("userName", m.userName)
                .put("speakerType", m.accountId.equals(mMainSpeakerId) ? 1 : 2)
                .put("screenShareInfo", m.sharing ? 1 : 2).put("streamTypes", m.streamTypes()).put("streams", streams);
    }

    private JSONArray participators() throws JSONException {
        JSONArray list = new JSONArray();
        for (Member m : mMembers.values()) {
            list.put(new JSONObject().put("acountId", m.accountId).put("userName", m.userName)
                    .put("memberStatus", m.speaking ? 1 : 4).put("role", m.speaking ? 2 : 4)
                    .put("streamTypes", m.streamTypes()));
        }
        return list;
    }

    private JSONObject reply(int cmdId, int status) throws JSONException {
        return push(cmdId).put("status", status);
    }

    private JSONObject push(int cmdId) throws JSONException {
        return new JSONObject().put("cmdID", cmdId).put("meetingId", mMeetingId);
    }

    private void pushToAll(JSONObject msg) {
        pushToOthers(null, msg);
    }

    private void pushToOthers(Member except, JSONObject msg) {
        for (Member m : mMembers.values()) {
            if (m != except) {
                send(m, msg);
            }
        }
    }

    private void send(Member to, JSONObject msg) {
        byte[] data = msg.toString().getBytes(StandardCharsets.UTF_8);
        try {
            mSocket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), to.port));
        } catch (IOException e) {
            // the member's socket is gone; UDP drops it as well
        }
    }
}
