/*
 * Tests of sharing a PC's screen through the screen-share agent: the start application, publishing
 * and subscribing the screen stream, frames and name changes, stopping, and refusal. setUp only
 * joins A and B, so each test decides whether B speaks. pcShares drives the application and the
 * start, then waits for B's notification 44, A's third 62 and B being idle. It returns B's
 * StreamInfo for resource 201.
 */
package cn.obvolor.butelopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.obvolor.butelopensdk.constconfig.StreamInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ShadowScreenSharingHostAgentJNI;
import standin.ShadowSmSdkJNI;

/** B speaks and shares a PC's screen through the screen-share agent; A watches. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShareTest extends MeetingTestBase {

    @Before
    public void setUp() {
        a.joined();
        b.joined();
    }

    private void bSpeaks() {
        b.speaks();
        a.awaitNotifies(62, 2);
    }

    private static int lastAnswer() {
        List<Integer> answers = ShadowScreenSharingHostAgentJNI.getApplyStartResponses();
        // Returns -1 when the agent holds no answer yet, so an assertion fails on the value
        // instead of throwing.
        return answers.isEmpty() ? -1 : answers.get(answers.size() - 1);
    }

    /** The PC starts sharing 1280x720; A subscribes the 201 stream. */
    private StreamInfo pcShares() {
        pcApplies();
        assertEquals(0, ShadowScreenSharingHostAgentJNI.pcStartSharing(720, 1280, 512, 0));
        b.awaitNotify(44);
        a.awaitNotifies(62, 3);
        b.awaitIdle();
        return b.sdk.getSpeakerInfoById("1002").getStreamInfo(201);
    }

    @Test
    public void applicationToStartIsApproved() {
        bSpeaks();
        pcApplies();
        a.awaitNotify(58);

        assertEquals(Boolean.TRUE, ShadowScreenSharingHostAgentJNI.getSpeak());
        // An answer of 0 approves the application. B then reports share status 1, and the SDK's
        // screen-sharing port equals the agent's.
        assertEquals(0, lastAnswer());
        assertEquals(1, b.sdk.getSpeakerInfoById("1002").getScreenShareStatus());
        assertEquals(ShadowScreenSharingHostAgentJNI.getPort(), b.sdk.getScreenSharingPort());
    }

    @Test
    public void sharingPublishesTheScreenAndOthersSubscribe() {
        bSpeaks();
        StreamInfo stream = pcShares();

        ShadowSmSdkJNI.Stream published = ShadowSmSdkJNI.stream(stream.getStreamId());
        // The published screen stream is 1280x720, and A holds a subscribeVideo stream for B's
        // resource 201.
        assertEquals("publishScreen", published.kind);
        assertEquals(1280, published.width);
        assertEquals(720, published.height);
        assertEquals(1, a.notified(58).size());
        StreamInfo watched = a.sdk.getSpeakerInfoById("1002").getStreamInfo(201);
        assertEquals("subscribeVideo", ShadowSmSdkJNI.stream(watched.getStreamId()).kind);
    }

    @Test
    public void framesAndNameReachTheEngineWhileSharing() {
        bSpeaks();
        // A frame sent before sharing starts returns -2.
        assertEquals(-2, ShadowScreenSharingHostAgentJNI.pcSendFrame(new byte[16]));
        StreamInfo stream = pcShares();

        assertEquals(0, ShadowScreenSharingHostAgentJNI.pcSendFrame(new byte[16]));
        assertEquals(0, ShadowScreenSharingHostAgentJNI.pcSendFrame(new byte[16]));
        // Each frame accepted while sharing counts once on the published stream.
        assertEquals(2, ShadowSmSdkJNI.stream(stream.getStreamId()).frames);
        ShadowScreenSharingHostAgentJNI.pcChangeName("Slides");
        b.awaitNotify(46);
        assertEquals("Slides", b.sdk.getShareDocName());
    }

    @Test
    public void stoppingUnpublishesAndOthersUnsubscribe() {
        bSpeaks();
        StreamInfo stream = pcShares();
        final int watched = a.sdk.getSpeakerInfoById("1002").getStreamInfo(201).getStreamId();

        // The PC first applies to stop, which sends request 8105; A receives 59 and 63. Only then
        // does the PC stop, and B receives 45.
        assertEquals(0, ShadowScreenSharingHostAgentJNI.pcApplyForStop());
        Client.awaitRequest(server, 8105);
        a.awaitNotify(59);
        a.awaitNotify(63);
        assertEquals(0, ShadowScreenSharingHostAgentJNI.pcStopSharing());
        b.awaitNotify(45);

        assertNull(ShadowSmSdkJNI.stream(stream.getStreamId()));
        assertNull(ShadowSmSdkJNI.stream(watched));
    }

    @Test
    public void stoppingToSpeakStopsTheShare() {
        bSpeaks();
        pcShares();
        int stops = ShadowScreenSharingHostAgentJNI.getForceStops().size();
        Client.Op op = new Client.Op();
        assertEquals(0, b.sdk.askForStopSpeak(op));
        Client.await(op);

        List<String> forceStops = ShadowScreenSharingHostAgentJNI.getForceStops();
        assertEquals(stops + 1, forceStops.size());
        // The new force-stop entry starts with "2:" when B stops speaking. A stop sent by the
        // server gives "1:".
        assertTrue(forceStops.get(stops).startsWith("2:"));
    }

    @Test
    public void applicationWhileNotSpeakingIsRefused() {
        pcApplies();
        // Without B speaking, the agent is answered 2.
        assertEquals(2, lastAnswer());
    }
}
