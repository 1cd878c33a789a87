/*
 * Tests how the SDK's speaking calls (askForSpeak, askForStopSpeak, giveMic and auto speak) move
 * the floor between the meeting accounts 1001 and 1002, and which engine streams open and close as
 * a result. Each test has both participants join first. It then makes one SDK call and waits for
 * the notifies or server requests that call should cause before asserting, because the answers
 * arrive asynchronously through the meeting server. The streams helper reads stream ids from the
 * watcher's SpeakerInfo and looks each one up in ShadowSmSdkJNI, so a stream the engine has closed
 * drops out of its result.
 */
package cn.obvolor.butelopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ShadowSmSdkJNI;

@RunWith(RobolectricTestRunner.class)
public class SpeakingTest extends MeetingTestBase {

    /** The engine's streams that the watcher opened for the speaker's resources 101 and 301. */
    static List<ShadowSmSdkJNI.Stream> streams(Client watcher, String speaker) {
        List<ShadowSmSdkJNI.Stream> streams = new ArrayList<>();
        // An unknown speaker gives a null SpeakerInfo, and then the result is an empty list rather
        // than an exception.
        SpeakerInfo info = watcher.sdk.getSpeakerInfoById(speaker);
        // The result keeps this order, so 101's stream comes before 301's; if 101 has no open
        // stream, 301's stream moves to index 0.
        for (int resourceId : new int[] {101, 301}) {
            StreamInfo stream = info == null ? null : info.getStreamInfo(resourceId);
            if (stream != null && ShadowSmSdkJNI.stream(stream.getStreamId()) != null) {
                streams.add(ShadowSmSdkJNI.stream(stream.getStreamId()));
            }
        }
        return streams;
    }

    private void bSpeaks() {
        b.speaks();
        // The tests read both sides' streams right after this, so it waits until notify 62 has
        // come twice instead of returning as soon as the ask is made.
        a.awaitNotifies(62, 2);
    }

    @Test
    public void askForSpeakPublishesAndOthersSubscribe() {
        a.joined();
        b.joined();
        bSpeaks();

        assertTrue(b.sdk.isSpeaking());
        assertEquals(1, b.notified(28).size());
        List<ShadowSmSdkJNI.Stream> published = streams(b, "1002");
        // Index 0 is the 101 stream and index 1 the 301 stream only because streams() walks the
        // ids in that order.
        assertEquals("publishCamera", published.get(0).kind);
        assertEquals("publishMic", published.get(1).kind);
        // The server's roster must also hold both published resources for account 1002, not just
        // the engine.
        assertEquals(2, server.getMember("1002").streams.size());
        assertEquals(1, a.notified(31).size());
        List<ShadowSmSdkJNI.Stream> subscribed = streams(a, "1002");
        assertEquals("subscribeVideo", subscribed.get(0).kind);
        assertEquals("subscribeAudio", subscribed.get(1).kind);
    }

    @Test
    public void askForStopSpeakUnpublishesAndOthersUnsubscribe() {
        a.joined();
        b.joined();
        bSpeaks();
        List<ShadowSmSdkJNI.Stream> opened = streams(b, "1002");
        // The stream objects are collected before the stop, because afterwards streams() would
        // leave out the ones the engine has closed.
        opened.addAll(streams(a, "1002"));

        Client.Op op = new Client.Op();
        assertEquals(0, b.sdk.askForStopSpeak(op));
        Client.await(op);
        a.awaitNotifies(63, 2);

        assertTrue(op.ok);
        assertEquals(1, b.notified(29).size());
        // Checking the size first stops the loop below from passing on an empty list: 2 published
        // plus 2 subscribed streams make 4.
        assertEquals(4, opened.size());
        for (ShadowSmSdkJNI.Stream stream : opened) {
            assertNull(ShadowSmSdkJNI.stream(stream.id));
        }
        assertEquals(1, a.notified(32).size());
    }

    @Test
    public void giveMicHandsTheFloorOver() {
        a.joined();
        b.joined();
        bSpeaks();
        List<ShadowSmSdkJNI.Stream> opened = streams(b, "1002");

        Client.Op op = new Client.Op();
        assertEquals(0, b.sdk.giveMic(op, "1001"));
        Client.await(op);
        // These are the waits in bSpeaks turned around: notify 28 and the two 62 notifies now
        // arrive on the opposite sides.
        a.awaitNotify(28);
        b.awaitNotifies(62, 2);

        assertTrue(op.ok);
        assertTrue(a.sdk.isSpeaking());
        assertEquals(2, streams(a, "1001").size());
        assertEquals(2, streams(b, "1001").size());
        // Only index 0, the 101 stream that 1002 published, is checked to be closed once the floor
        // has moved.
        assertNull(ShadowSmSdkJNI.stream(opened.get(0).id));
        assertFalse(server.getMember("1002").speaking);
    }

    @Test
    public void autoSpeakTakesTheFloorOnJoining() throws Exception {
        a.joined();
        // This must be set before the join, since the server reads isAutoSpeak from the 7001
        // request and grants the floor when that member's 9013 request comes, with no ask to
        // speak.
        b.sdk.setAutoSpeak(true);
        b.joined();
        b.awaitNotify(28);
        a.awaitNotifies(62, 2);

        assertEquals(1, server.lastRequest(7001).getInt("isAutoSpeak"));
        assertTrue(b.sdk.isSpeaking());
        assertEquals(2, streams(a, "1002").size());
    }

    @Test
    public void speakingRefusals() {
        a.joined();
        assertEquals(0, b.init());
        // not sent before the join, whose reply alone the meeting control takes then; the join still goes
        assertEquals(-1, b.sdk.askForSpeak(new Client.Op(), ""));
        b.join();
        assertEquals(-1, b.sdk.askForStopSpeak(new Client.Op()));
        assertEquals(-4, b.sdk.giveMic(new Client.Op(), "1001"));
        assertEquals(0, b.sdk.askForSpeak(new Client.Op(), ""));
        // The first ask returned 0 and notify 28 has not been awaited yet, so an immediate second
        // ask returns -3; once 28 has come, the same call returns -4.
        assertEquals(-3, b.sdk.askForSpeak(new Client.Op(), ""));
        b.awaitNotify(28);
        assertEquals(-4, b.sdk.askForSpeak(new Client.Op(), ""));
    }

    @Test
    public void askForSpeakFailsWhenTheFloorDoesNotComeIn10Seconds() {
        // In style 2 the server answers a non-host's 8007 with 8008 but grants no floor, and the
        // first member to join is the host, so only the second member's ask is left waiting.
        server.setMeetingStyle(2);
        a.joined();
        b.joined();
        final Client.Op op = new Client.Op();
        assertEquals(0, b.sdk.askForSpeak(op, ""));
        // The clock is only advanced after the server holds the 8007 request, so the 10 seconds
        // count from an ask that was actually sent.
        Client.awaitRequest(server, 8007);
        Client.await(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the main looper's clock 10 seconds ahead and runs whatever falls
                // due; the await ends once op has an answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                return op.answered();
            }
        });

        assertFalse(op.ok);
        assertFalse(b.sdk.isSpeaking());
        // Unlike the -3 returned while an ask is pending, a failed ask leaves the SDK free to ask
        // again.
        assertEquals(0, b.sdk.askForSpeak(new Client.Op(), ""));
    }
}
