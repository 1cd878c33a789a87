/*
 * Exercises the host's meeting controls with two joined members. Each test sends a request through
 * one SDK and waits for its answer. It then waits for the notifications the server pushes to one
 * or both members and checks the state the SDKs report. Notification types are matched by number
 * only. awaitNotifies counts from the start of the test, so a count of 2 needs two notifications
 * of that type in all.
 */
package cn.obvolor.butelopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.obvolor.butelopensdk.vo.Cmd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A is the meeting's host, B a member. */
@RunWith(RobolectricTestRunner.class)
public class HostControlsTest extends MeetingTestBase {

    @Before
    public void setUp() {
        a.joined();
        b.joined();
        // A joined first and reports role 2, B reports role 1; every test below relies on this
        // split.
        assertEquals(2, a.sdk.getCurrentRole());
        assertEquals(1, b.sdk.getCurrentRole());
    }

    /**
     * Checks both halves of a request: the call returned 0, so it was sent, and the answer was a
     * success.
     */
    private static void succeeds(int sent, Client.Op op) {
        assertEquals(0, sent);
        Client.await(op);
        assertTrue(op.ok);
    }

    @Test
    public void lockMeetingLocksAndUnlocks() {
        Client.Op lock = new Client.Op();
        succeeds(a.sdk.lockMeeting(lock, 1), lock);
        b.awaitNotify(15);
        assertEquals(1, a.sdk.getLockInfo());
        // The host sees exactly one notification of type 15 for its own lock.
        assertEquals(1, a.notified(15).size());

        Client.Op unlock = new Client.Op();
        succeeds(a.sdk.lockMeeting(unlock, 0), unlock);
        assertEquals(0, a.sdk.getLockInfo());
    }

    @Test
    public void meetingModeChangesForEveryone() {
        Client.Op op = new Client.Op();
        succeeds(a.sdk.masterChangeMeetingMode(2, op), op);
        b.awaitNotify(12);
        assertEquals(2, a.sdk.getMeetingMode());
        assertEquals(2, b.sdk.getMeetingMode());
    }

    /** The host (A) puts B on the mic; B takes the floor and publishes. */
    private void hostPutsBOnTheMic() {
        Client.Op on = new Client.Op();
        succeeds(a.sdk.masterSetUserStartSpeakOnMic("1002", "Bob", "", on), on);
        b.awaitNotify(28);
        // Waiting for B to go idle lets the publish that follows its taking the floor finish
        // before the test goes on.
        b.awaitIdle();
        a.awaitNotify(31);
    }

    @Test
    public void hostPutsAMemberOnAndOffTheMic() {
        hostPutsBOnTheMic();
        a.awaitNotifies(62, 2);
        assertTrue(b.sdk.isSpeaking());

        Client.Op off = new Client.Op();
        succeeds(a.sdk.masterSetUserStopSpeakOnMic("1002", off), off);
        b.awaitNotify(29);
        a.awaitNotify(32);
        a.awaitNotifies(63, 2);
    }

    @Test
    public void hostKicksAMember() {
        Client.Op op = new Client.Op();
        succeeds(a.sdk.masterKickUser("1002", op), op);
        b.awaitNotify(69);
        a.awaitNotify(1);
        assertEquals("1002", ((Cmd) a.notified(1).get(0)).getAccountId());
        assertNull(server.getMember("1002"));
    }

    @Test
    public void mainSpeakerIsSetAndTheSdkTakesTheNextRequest() {
        hostPutsBOnTheMic();

        Client.Op op = new Client.Op();
        succeeds(a.sdk.masterSetMainSpeaker("1002", op), op);
        a.awaitNotify(60);
        b.awaitNotify(60);
        // Returning 0 shows the SDK no longer holds the main-speaker request as pending.
        assertEquals(0, a.sdk.lockMeeting(new Client.Op(), 1));
    }

    @Test
    public void raisedHandReachesTheHost() {
        Client.Op op = new Client.Op();
        succeeds(b.sdk.userAskForRaiseHand(op), op);
        a.awaitNotify(13);
        assertEquals("1002", ((Cmd) a.notified(13).get(0)).getAccountId());
    }

    @Test
    public void liveStartsWithItsName() {
        Client.Op op = new Client.Op();
        succeeds(a.sdk.askForStartLive("Weekly", op), op);
        b.awaitNotify(14);
        assertEquals(1, a.sdk.getLiveStatus());
        assertEquals(1, b.sdk.getLiveStatus());
        assertEquals("Weekly", ((Cmd) b.notified(14).get(0)).getLiveName());
    }

    @Test
    public void dataViewControlPointIsSent() throws Exception {
        Client.Op on = new Client.Op();
        succeeds(a.sdk.masterSetUserStartSpeakOnMic("1002", "Bob", "", on), on);
        b.awaitNotify(28);
        b.awaitIdle();

        assertEquals(0, b.sdk.sendDataViewControlPoint("1001", 0.5f, 0.25f));
        Client.awaitRequest(server, 100);
        assertEquals("1001", server.lastRequest(100).getString("targetId"));
        // The data is joined with '#' and carries B's own account and the two coordinates as
        // given.
        assertEquals("0#1002#0.5#0.25", server.lastRequest(100).getString("data"));
        assertEquals(0, b.sdk.switchVideoOrAudioMode(1, new Client.Op()));
        assertEquals(1, b.sdk.stopWatchCamera());
        assertEquals(1, b.sdk.startWatchCamera());
        assertTrue(b.sdk.isVideoMode());
    }

    @Test
    public void hostControlRefusals() {
        // Refusals by role: host-only calls from B and the raise-hand call from A return -2; B's
        // data view point also gets -2 here, unlike in dataViewControlPointIsSent, where B was put
        // on the mic first.
        assertEquals(-2, b.sdk.lockMeeting(new Client.Op(), 1));
        assertEquals(-2, b.sdk.masterChangeMeetingMode(2, new Client.Op()));
        assertEquals(-2, b.sdk.masterSetUserStartSpeakOnMic("1001", "Alice", "", new Client.Op()));
        assertEquals(-2, b.sdk.masterKickUser("1001", new Client.Op()));
        assertEquals(-2, b.sdk.askForStartLive("Weekly", new Client.Op()));
        assertEquals(-2, a.sdk.userAskForRaiseHand(new Client.Op()));
        assertEquals(-2, b.sdk.sendDataViewControlPoint("1001", 0.5f, 0.25f));
        // Unlocking a meeting that is not locked returns -4.
        assertEquals(-4, a.sdk.lockMeeting(new Client.Op(), 0));
        assertEquals(0, a.sdk.masterChangeMeetingMode(2, new Client.Op()));
        // The mode change above was sent but not awaited, so the SDK is still busy with it and
        // refuses the next host request with -3.
        assertEquals(-3, a.sdk.lockMeeting(new Client.Op(), 1));
    }
}
