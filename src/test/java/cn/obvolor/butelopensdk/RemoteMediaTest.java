/*
 * Tests of A receiving B's media: remote render surfaces, the shared-screen stream and its refresh
 * timer, pausing subscriptions, render info, loudspeaker control by A and by the host, and
 * refusals. setUp initialises A and then B, joins B and then A, makes B a speaker, and waits for
 * A's second notification 62. So every test starts with A already holding streams for B's
 * resources. watched maps one of B's resources to the engine stream A opened for it, and tests
 * read and set that record's fields directly.
 */
package cn.obvolor.butelopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.vo.VideoParameter;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ShadowScreenSharingHostAgentJNI;
import standin.ShadowSmSdkJNI;

/** B (the host) speaks; A watches and listens. */
@RunWith(RobolectricTestRunner.class)
public class RemoteMediaTest extends MeetingTestBase {

    @Before
    public void setUp() {
        // B inits last, so the screen-share agent (one per process) calls B's controller
        assertEquals(0, a.init());
        assertEquals(0, b.init());
        b.join();
        a.join();
        b.speaks();
        a.awaitNotifies(62, 2);
    }

    /** The engine's stream that A opened for B's resource, null if none. */
    private ShadowSmSdkJNI.Stream watched(int resourceId) {
        // Returns null when A holds no StreamInfo for the resource; otherwise it returns whatever
        // the engine lookup gives for that id.
        StreamInfo info = a.sdk.getSpeakerInfoById("1002").getStreamInfo(resourceId);
        return info == null ? null : ShadowSmSdkJNI.stream(info.getStreamId());
    }

    @Test
    public void remoteVideoRendersOnceTheSurfaceComes() {
        ShadowSmSdkJNI.Stream video = watched(101);
        SurfaceView view = new SurfaceView(activity);
        // On a view not yet attached, startRemoteVideo still returns 0 but sets no render surface.
        assertEquals(0, a.sdk.startRemoteVideo("1002", 1, view));
        assertNull(video.renderSurface);

        activity.setContentView(view);
        // Attaching the view gives the stream its surface. stopRemoteVideo then clears it and
        // removes the stream.
        assertNotNull(video.renderSurface);

        assertEquals(0, a.sdk.stopRemoteVideo("1002", 1));
        assertNull(video.renderSurface);
        assertNull(ShadowSmSdkJNI.stream(video.id));
    }

    @Test
    public void sharedScreenRendersAndItsSizeChangesAreTold() throws Exception {
        pcApplies();
        ShadowScreenSharingHostAgentJNI.pcStartSharing(720, 1280, 512, 0);
        a.awaitNotifies(62, 3);
        ShadowSmSdkJNI.Stream doc = watched(201);
        // The renderer's size is set before the view starts, so the first reading gives a doc
        // video width of 1280.
        doc.width = 1280;
        doc.height = 720;

        SurfaceView view = new SurfaceView(activity);
        activity.setContentView(view);
        // Records the Timer threads alive before starting. At the end the test waits until no
        // Timer thread outside this set remains.
        final Set<Thread> timers = timers();
        assertEquals(0, a.sdk.startRemoteVideo("1002", 3, view));
        // a second start, on the same window, keeps one refresh timer
        assertEquals(0, a.sdk.startRemoteVideo("1002", 3, view));
        assertNotNull(doc.renderSurface);
        assertEquals(1280, a.sdk.getSpeakerInfoById("1002").getDocVideoParam().getCapWidth());

        // The new 1920x1080 size is changed only on the engine's record. A must notice it without
        // any call and send notification 64 carrying B's account id.
        doc.width = 1920;
        doc.height = 1080;
        a.awaitNotify(64);
        assertEquals("1002", a.notified(64).get(0));

        assertEquals(0, a.sdk.closeRemoteDocVideo("1002"));
        assertTrue(doc.paused);
        assertEquals(0, a.sdk.openRemoteDocVideo("1002"));
        assertFalse(doc.paused);
        assertEquals(0, a.sdk.stopRemoteVideo("1002", 3));
        Client.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return timers.containsAll(timers());
            }
        });
    }

    private static Set<Thread> timers() {
        // java.util.Timer names its threads "Timer-" plus a number by default, so this collects
        // every live timer thread.
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void remoteVideoPausesAndResumes() {
        ShadowSmSdkJNI.Stream video = watched(101);
        // Closing and reopening B's remote video toggles paused on the same stream object.
        assertEquals(0, a.sdk.closeRemoteVideo("1002"));
        assertTrue(video.paused);
        assertEquals(0, a.sdk.openRemoteVideo("1002"));
        assertFalse(video.paused);

        // pauseSubscribe and resumeSubscribe with type 2 toggle the stream of resource 301
        // instead.
        assertEquals(0, a.sdk.pauseSubscribe("1002", 2));
        assertTrue(watched(301).paused);
        assertEquals(0, a.sdk.resumeSubscribe("1002", 2));
        assertFalse(watched(301).paused);
    }

    @Test
    public void renderInfoIsWhatTheRendererReports() {
        ShadowSmSdkJNI.Stream video = watched(101);
        // getRenderVideoInfo must return exactly the values set here on the engine's stream.
        video.width = 640;
        video.height = 360;
        video.frameRate = 15;
        video.bitRate = 300;

        VideoParameter info = a.sdk.getRenderVideoInfo("1002", 1);
        assertEquals(640, info.getCapWidth());
        assertEquals(360, info.getCapHeight());
        assertEquals(15, info.getCapFps());
        assertEquals(300, info.getEncBitrate());
    }

    @Test
    public void loudspeakerClosesAndOpens() throws Exception {
        ShadowSmSdkJNI.Stream audio = watched(301);
        Client.Op close = new Client.Op();
        // After closing, A's status is 2, A's audio stream for B is gone, and B receives 74.
        assertEquals(0, a.sdk.askForCloseLoudspeaker(close));
        Client.await(close);
        b.awaitNotify(74);
        assertTrue(close.ok);
        assertEquals(2, a.sdk.getMyLoudspeakerStatus());
        assertNull(ShadowSmSdkJNI.stream(audio.id));

        Client.Op open = new Client.Op();
        // Opening resubscribes: A's status is 1, a subscribeAudio stream exists for 301, and B
        // receives 73.
        assertEquals(0, a.sdk.askForOpenLoudspeaker(open));
        Client.await(open);
        b.awaitNotify(73);
        assertEquals(1, a.sdk.getMyLoudspeakerStatus());
        assertEquals("subscribeAudio", watched(301).kind);

        a.sdk.notifyUserClosedLoudspeaker();
        // The counts of 2 include the 74 and 73 that B already received from the ask calls above.
        b.awaitNotifies(74, 2);
        a.awaitIdle();
        a.sdk.notifyUserOpenedLoudspeaker();
        b.awaitNotifies(73, 2);
    }

    @Test
    public void hostsLoudspeakerCommandsAreCarriedOut() throws Exception {
        ShadowSmSdkJNI.Stream audio = watched(301);
        // These host commands take effect before they return. Notification 79 or 77, the closed or
        // reopened stream and the status are checked without waiting; only B's notice is awaited.
        a.sdk.masterCloseUserLoudSpeaker();
        assertEquals(1, a.notified(79).size());
        assertNull(ShadowSmSdkJNI.stream(audio.id));
        assertEquals(2, a.sdk.getMyLoudspeakerStatus());
        b.awaitNotify(74);
        a.awaitIdle();

        a.sdk.masterOpenUserLoudSpeaker();
        assertEquals(1, a.notified(77).size());
        assertEquals("subscribeAudio", watched(301).kind);
        b.awaitNotify(73);

        ShadowSmSdkJNI.Stream reopened = watched(301);
        // personJoinMeetingCloseUserLoudSpeaker closes the audio stream opened just above and sets
        // status 2.
        a.sdk.personJoinMeetingCloseUserLoudSpeaker();
        assertNull(ShadowSmSdkJNI.stream(reopened.id));
        assertEquals(2, a.sdk.getMyLoudspeakerStatus());
    }

    @Test
    public void openingTheLoudspeakerForSpeakersWithTheirMicClosedTellsOpened() throws Exception {
        Client.Op mic = new Client.Op();
        assertEquals(0, b.sdk.closeMicrophone(mic));
        Client.await(mic);
        a.awaitNotify(63);
        // The request count is taken before the command, so the 8139 found later must have been
        // sent after this point. Its type must be 1.
        int requests = server.getRequests().size();

        a.sdk.masterOpenUserLoudSpeaker();
        assertEquals(1, a.notified(77).size());
        Client.awaitRequest(server, 8139);
        JSONObject told = server.lastRequest(8139);
        assertTrue(server.getRequests().indexOf(told) >= requests);
        assertEquals(1, told.getInt("type"));
    }

    @Test
    public void remoteMediaRefusals() {
        SurfaceView view = new SurfaceView(activity);
        // An empty id or A's own id gives -1, and an account absent from the meeting gives -2.
        // With that checked, type 2 gives -4, and type 3 gives -3 before any screen share exists.
        assertEquals(-1, a.sdk.startRemoteVideo("", 1, view));
        assertEquals(-1, a.sdk.startRemoteVideo("1001", 1, view));
        assertEquals(-2, a.sdk.startRemoteVideo("1003", 1, view));
        assertEquals(-4, a.sdk.startRemoteVideo("1002", 2, view));
        assertEquals(-3, a.sdk.startRemoteVideo("1002", 3, view));
        // askForOpenLoudspeaker returns -2 when the loudspeaker has not been closed.
        assertEquals(-2, a.sdk.askForOpenLoudspeaker(new Client.Op()));
    }
}
