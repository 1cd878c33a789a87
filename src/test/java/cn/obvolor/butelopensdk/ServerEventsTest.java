/*
 * Tests of messages the server pushes to B without a request from B: takeover, connection
 * exceptions with rejoin and restore, fatal statuses, server stream operations, a forced
 * screen-share stop, and unknown commands. msg builds each message with a command id and meeting
 * 1000, and server.sendTo delivers it. Each test then waits for B's notification. Some tests
 * change the server's member records directly before sending 7006, so B's rejoin finds the meeting
 * different from what B last saw.
 */
package cn.obvolor.butelopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.obvolor.butelopensdk.constconfig.StreamInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ShadowScreenSharingHostAgentJNI;
import standin.ShadowSmSdkJNI;

/** Messages the server sends B without a request of B's. */
@RunWith(RobolectricTestRunner.class)
public class ServerEventsTest extends MeetingTestBase {

    @Before
    public void setUp() {
        a.joined();
        b.joined();
    }

    private JSONObject msg(int cmdId) throws JSONException {
        // Every message carries meetingId 1000, the meeting both members joined.
        return new JSONObject().put("cmdID", cmdId).put("meetingId", 1000);
    }

    @Test
    public void takenOverElsewhere() throws Exception {
        server.sendTo("1002", msg(7005));
        b.awaitNotify(4);
    }

    @Test
    public void connectionExceptionRejoinsAndRestores() throws Exception {
        a.speaks();
        b.speaks();
        b.awaitNotifies(62, 2);
        List<Integer> ownStreams = java.util.Arrays.asList(
                b.sdk.getSpeakerInfoById("1002").getStreamInfo(101).getStreamId(),
                b.sdk.getSpeakerInfoById("1002").getStreamInfo(301).getStreamId());
        // A leaves the floor while B's connection is down, so B misses it
        server.getMember("1001").speaking = false;
        server.getMember("1001").streams.clear();

        server.sendTo("1002", msg(7006));
        // After 7006, B must have received exactly one 47 and one 181 by the time 7 arrives. The
        // rejoin request uses attendMode 1 and streamTypes 3.
        b.awaitNotify(7);

        assertEquals(1, b.notified(47).size());
        assertEquals(1, b.notified(181).size());
        JSONObject rejoin = server.lastRequest(7001);
        assertEquals(1, rejoin.getInt("attendMode"));
        assertEquals(3, rejoin.getInt("streamTypes"));
        // A, no longer speaking on the server, is gone from B's speakers. B still speaks, and each
        // of B's own engine streams survives the rejoin.
        assertNull(b.sdk.getSpeakerInfoById("1001"));
        assertTrue(b.sdk.isSpeaking());
        for (int id : ownStreams) {
            assertNotNull(ShadowSmSdkJNI.stream(id));
        }
    }

    @Test
    public void speakersNextToEachOtherThatLeftDuringTheExceptionAreAllDropped() throws Exception {
        a.speaks();
        b.speaks();
        b.awaitNotifies(62, 2);
        // Both speakers leave the floor, so after the rejoin B's speaker list is empty and B is
        // not speaking.
        for (String id : new String[] {"1001", "1002"}) {
            server.getMember(id).speaking = false;
            server.getMember(id).streams.clear();
        }

        server.sendTo("1002", msg(7006));
        b.awaitNotify(7);

        assertTrue(b.sdk.getSpeakers().isEmpty());
        assertFalse(b.sdk.isSpeaking());
    }

    @Test
    public void aRequestMadeOnTheExceptionNoticeDoesNotStopTheRejoin() throws Exception {
        b.speaks();
        final List<Integer> giveMic = new ArrayList<>();
        b.sdk.addButelOpenSDKNotifyListener(new ButelOpenSDK.ButelOpenSDKNotifyListener() {
            @Override
            public void onNotify(int type, Object object) {
                if (type == 47) {
                    // A giveMic made from the listener while notification 47 is delivered returns
                    // -1. The rejoin still completes, with B speaking.
                    giveMic.add(b.sdk.giveMic(new Client.Op(), "1001"));
                }
            }
        });

        server.sendTo("1002", msg(7006));
        b.awaitNotify(7);

        assertEquals(java.util.Arrays.asList(-1), giveMic);
        assertTrue(b.sdk.isSpeaking());
    }

    @Test
    public void timedOutRejoinIsTriedAgain() throws Exception {
        // The server times out the next two joins, so B sends three 7001 requests with attendMode
        // 1, the rejoin form seen above.
        server.timeOutNextJoins(2);
        server.sendTo("1002", msg(7006));
        b.awaitNotify(7);

        int rejoins = 0;
        for (JSONObject req : server.getRequests()) {
            if (req.getInt("cmdID") == 7001 && req.getInt("attendMode") == 1) {
                rejoins++;
            }
        }
        assertEquals(3, rejoins);
    }

    @Test
    public void fatalStatuses() throws Exception {
        // Status -915 gives 48, -916 gives 50, -917 gives 51, and another value such as -999 gives
        // 49.
        server.sendTo("1002", msg(9015).put("status", -915));
        b.awaitNotify(48);
        server.sendTo("1002", msg(9015).put("status", -916));
        b.awaitNotify(50);
        server.sendTo("1002", msg(9015).put("status", -917));
        b.awaitNotify(51);
        server.sendTo("1002", msg(9015).put("status", -999));
        b.awaitNotify(49);

        // Status -900 gives 54. A later joinMeeting still returns 0 and brings B's notification 7
        // again.
        server.sendTo("1002", msg(9015).put("status", -900));
        b.awaitNotify(54);
        assertEquals(0, b.sdk.joinMeeting(new Client.Op(), "token", ""));
        b.awaitNotify(7);
    }

    @Test
    public void serverOperationsOnStreams() throws Exception {
        // Each row is mediaType, operateType and the notification expected. Counting from the
        // previous size lets a notification that repeats, such as 81, be awaited for its new
        // instance.
        int[][] cases = {{1, 1, 81}, {1, 2, 82}, {3, 1, 81}, {2, 1, 83}, {2, 2, 84}};
        for (int[] c : cases) {
            int before = b.notified(c[2]).size();
            server.sendTo("1002", msg(8145).put("mediaType", c[0]).put("operateType", c[1]));
            b.awaitNotifies(c[2], before + 1);
        }
        server.sendTo("1002", msg(8137));
        b.awaitNotify(76);
    }

    @Test
    public void serverStopsTheScreenShare() throws Exception {
        b.speaks();
        pcApplies();
        ShadowScreenSharingHostAgentJNI.pcStartSharing(720, 1280, 512, 0);
        b.awaitNotify(44);
        StreamInfo screen = b.sdk.getSpeakerInfoById("1002").getStreamInfo(201);
        int stops = ShadowScreenSharingHostAgentJNI.getForceStops().size();

        // A server stop naming B unpublishes the screen stream, gives B notification 45, and adds
        // a force-stop entry starting with "1:".
        server.sendTo("1002", msg(8108).put("accountId", "1002"));
        b.awaitNotify(45);

        assertNull(ShadowSmSdkJNI.stream(screen.getStreamId()));
        assertTrue(ShadowScreenSharingHostAgentJNI.getForceStops().get(stops).startsWith("1:"));
    }

    @Test
    public void unknownCommandChangesNothing() throws Exception {
        // After an unknown 9999 and a 9015 naming account 1003, B's notification 0 is awaited.
        // askForSpeak then still returns 0.
        server.sendTo("1002", msg(9999).put("status", 0));
        server.sendTo("1002", msg(9015).put("accountId", "1003").put("userName", "Carol"));
        b.awaitNotify(0);

        assertEquals(0, b.sdk.askForSpeak(new Client.Op(), ""));
    }
}
