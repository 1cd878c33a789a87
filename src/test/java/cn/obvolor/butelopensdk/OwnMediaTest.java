/*
 * Tests of B's own media: camera, microphone, local preview, camera switching, capture and
 * adaptive settings, the preview watchdog, engine events and refusals. The constructor registers
 * two cameras with ShadowCamera before any test runs. Helpers make B a speaker, fetch B's own
 * SpeakerInfo, map a resource to the engine stream B published for it, and read the SDK's camera
 * by reflection. Most checks cover both B's view and A's view of B's status. For A's view the test
 * first awaits A's notification, since A learns of the change through the server.
 */
package cn.obvolor.butelopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import cn.obvolor.butelopensdk.constconfig.MediaAdaptiveParam;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import standin.ShadowSmSdkJNI;

/** B's own camera and microphone; A watches. The device has a back (0) and a front (1) camera. */
@RunWith(RobolectricTestRunner.class)
public class OwnMediaTest extends MeetingTestBase {

    public OwnMediaTest() throws Exception {
        // Ids 0 and 1 become back and front. The camera-switch test relies on there being exactly
        // two, so that 1 - opened names the other camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * A joins before B. After B speaks, the wait holds until A has received notification 62 twice.
     * Tests that look up B's published streams call this first.
     */
    private void bSpeaks() {
        a.joined();
        b.joined();
        b.speaks();
        a.awaitNotifies(62, 2);
    }

    private SpeakerInfo own() {
        return b.sdk.getSpeakerInfoById("1002");
    }

    /**
     * Goes from B's StreamInfo for the resource to the engine's record by stream id. Returns null
     * when B holds no StreamInfo for that resource; otherwise it returns whatever the engine
     * lookup gives for that id.
     */
    private ShadowSmSdkJNI.Stream published(int resourceId) {
        StreamInfo stream = own().getStreamInfo(resourceId);
        return stream == null ? null : ShadowSmSdkJNI.stream(stream.getStreamId());
    }

    /**
     * Reads the private mCamera of the SDK's mSMSDKControl by reflection. The tests read null here
     * as a released camera.
     */
    private Camera camera() {
        Object control = ReflectionHelpers.getField(b.sdk, "mSMSDKControl");
        return ReflectionHelpers.getField(control, "mCamera");
    }

    /**
     * The SDK call's immediate return must be 0, and the callback op must then complete with ok
     * set.
     */
    private static void succeeds(int sent, Client.Op op) {
        assertEquals(0, sent);
        Client.await(op);
        assertTrue(op.ok);
    }

    /** Starts the local video on an attached view, as an app does. */
    private SurfaceView localVideo() {
        // startLocalVideo is called before the view is attached, and the view is attached right
        // after it returns.
        SurfaceView view = new SurfaceView(activity);
        assertEquals(0, b.sdk.startLocalVideo(1, view));
        activity.setContentView(view);
        return view;
    }

    @Test
    public void cameraClosesAndOpens() {
        bSpeaks();
        localVideo();
        ShadowSmSdkJNI.Stream video = published(101);

        Client.Op close = new Client.Op();
        // After the close succeeds, A's notification 63 is awaited. B's published video stream is
        // then gone, the camera field is null, and both B and A report camera status 2.
        succeeds(b.sdk.askForCloseCamera(close), close);
        a.awaitNotify(63);
        assertNull(ShadowSmSdkJNI.stream(video.id));
        assertNull(camera());
        assertEquals(2, own().getCamStatus());
        assertEquals(2, a.sdk.getSpeakerInfoById("1002").getCamStatus());

        Client.Op open = new Client.Op();
        succeeds(b.sdk.askForOpenCamera(open), open);
        // The count continues from bSpeaks' two 62s, so 3 means one more. The new resource-101
        // stream must be a publishCamera with the camera previewing again, and status 1 on both
        // sides.
        a.awaitNotifies(62, 3);
        assertEquals("publishCamera", published(101).kind);
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(1, own().getCamStatus());
        assertEquals(1, a.sdk.getSpeakerInfoById("1002").getCamStatus());
    }

    @Test
    public void microphoneClosesAndOpens() {
        bSpeaks();
        ShadowSmSdkJNI.Stream audio = published(301);

        Client.Op close = new Client.Op();
        // Same sequence as the camera: after closing, resource 301's stream disappears and MIC
        // status is 2 on both sides. Reopening republishes it as publishMic with status 1.
        succeeds(b.sdk.closeMicrophone(close), close);
        a.awaitNotify(63);
        assertNull(ShadowSmSdkJNI.stream(audio.id));
        assertEquals(2, own().getMICStatus());
        assertEquals(2, a.sdk.getSpeakerInfoById("1002").getMICStatus());

        Client.Op open = new Client.Op();
        succeeds(b.sdk.openMicrophone(open), open);
        a.awaitNotifies(62, 3);
        assertEquals("publishMic", published(301).kind);
        assertEquals(1, own().getMICStatus());
        assertEquals(1, a.sdk.getSpeakerInfoById("1002").getMICStatus());
    }

    @Test
    public void localVideoPreviewsAndPushesFrames() {
        bSpeaks();
        ShadowSmSdkJNI.Stream video = published(101);
        ShadowSmSdkJNI.Stream audio = published(301);
        SurfaceView view = new SurfaceView(activity);
        assertEquals(0, b.sdk.startLocalVideo(1, view));

        activity.setContentView(view);
        // Preview is checked only after setContentView, and it must use the view's own
        // SurfaceHolder as its display.
        ShadowCamera camera = shadowOf(camera());
        assertTrue(camera.isPreviewing());
        assertEquals(view.getHolder(), camera.getPreviewDisplay());
        // 640 * 480 * 3 / 2 = 460800 bytes, one 640x480 frame at 1.5 bytes per pixel. A single
        // callback must add exactly one frame to the published video stream.
        camera.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertEquals(1, video.frames);

        Client.Op stop = new Client.Op();
        succeeds(b.sdk.askForStopSpeak(stop), stop);
        // a frame while not speaking is not pushed, but its buffer goes back to the camera
        byte[] frame = new byte[640 * 480 * 3 / 2];
        camera.invokePreviewCallback(frame);
        assertEquals(1, video.frames);
        assertTrue(camera.getAddedCallbackBuffers().contains(frame));
        // With B no longer speaking, stopLocalVideo still returns 0. Afterwards neither stream
        // exists, preview has stopped and isSpeaking is false.
        assertEquals(0, b.sdk.stopLocalVideo(1));
        assertNull(ShadowSmSdkJNI.stream(video.id));
        assertNull(ShadowSmSdkJNI.stream(audio.id));
        assertFalse(camera.isPreviewing());
        assertFalse(b.sdk.isSpeaking());
    }

    @Test
    public void changingCameraRepublishesWhenTheSizeDiffers() throws Exception {
        a.joined();
        b.init();
        // The parameters are set between init and join: index 0 is 640x480 and index 1 is 320x240.
        // This gives the two cameras different sizes.
        assertEquals(0, b.sdk.setVideoParam(0, new VideoParameter(640, 480, 15, 500)));
        assertEquals(0, b.sdk.setVideoParam(1, new VideoParameter(320, 240, 15, 300)));
        b.join();
        // changeCamera returns -1 before B speaks.
        assertEquals(-1, b.sdk.changeCamera());
        b.speaks();
        a.awaitNotifies(62, 2);
        localVideo();
        ShadowSmSdkJNI.Stream before = published(101);
        // The opened id is whichever camera the SDK chose, so the expected camera after switching
        // is computed rather than fixed.
        int opened = ShadowCamera.getLastOpenedCameraId();

        assertEquals(0, b.sdk.changeCamera());
        b.awaitNotify(64);
        a.awaitNotify(64);

        // Because the capture sizes differ, switching must open the other camera, remove the old
        // stream and publish a new one of a different width. The last 8131 request sent to the
        // server must name resource 101.
        assertEquals(1 - opened, ShadowCamera.getLastOpenedCameraId());
        assertNull(ShadowSmSdkJNI.stream(before.id));
        ShadowSmSdkJNI.Stream after = published(101);
        assertNotNull(after);
        assertTrue(after.width != before.width);
        JSONObject update = server.lastRequest(8131);
        assertEquals("101", update.getString("resourceId"));
    }

    @Test
    public void captureSettingsReachTheEngine() throws Exception {
        // Before init, each of these setters returns -5.
        assertEquals(-5, b.sdk.setVideoParam(0, new VideoParameter(640, 480, 15, 500)));
        assertEquals(-5, b.sdk.setVideoCaptureRate(15));
        assertEquals(-5, b.sdk.setMediaAdaptiveParam("{}"));
        a.joined();
        b.joined();

        // A non-numeric value, "x", is accepted with 0, just as 9 is. The later call with 9 is the
        // one checked at publish time.
        assertEquals(0, b.sdk.setMediaAdaptiveParam(adaptiveParam("x")));
        assertEquals(0, b.sdk.setMediaAdaptiveParam(adaptiveParam(9)));
        assertEquals(0, b.sdk.setVideoCaptureRate(15));
        // setAdaptState(false) must cause exactly one more AdjustAdapteState engine call, whose
        // first recorded setting is 1.
        int adapts = ShadowSmSdkJNI.calls("AdjustAdapteState");
        b.sdk.setAdaptState(false);
        assertEquals(adapts + 1, ShadowSmSdkJNI.calls("AdjustAdapteState"));
        assertEquals(1, ShadowSmSdkJNI.setting("AdjustAdapteState").get(0));
        b.speaks();
        // The 9 given for videoUpFecDataCount reaches the engine as parameter 17 of the published
        // resource-101 stream.
        assertEquals(9, published(101).params.get(17));

        // the preview covers its parent at the capture's aspect ratio
        FrameLayout parent = new FrameLayout(activity);
        SurfaceView view = new SurfaceView(activity);
        parent.addView(view, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(parent);
        assertEquals(0, b.sdk.startLocalVideo(1, view));
        // The capture size is read from the controller's getVideoParam by reflection, so the
        // expected layout follows whatever size the SDK picked.
        VideoParameter capture = ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.getField(b.sdk, "mSMSDKControl"), "getVideoParam");
        assertEquals(0, b.sdk.adjustPreviewSize(1280, 720));
        // The layout is read only after idling the main looper for 20 ms, so work posted to it has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        int w = parent.getWidth();
        int h = parent.getHeight();
        // If the parent is wider than the capture, the view keeps the parent's width and scales
        // its height. Otherwise it keeps the parent's height and scales its width. Example: a
        // 100x100 parent with a 640x480 capture gives 1.0 < 1.333, so width 100*640/480 = 133 and
        // height 100.
        boolean wider = (float) w / h > (float) capture.getCapWidth() / capture.getCapHeight();
        assertEquals(wider ? w : h * capture.getCapWidth() / capture.getCapHeight(), view.getLayoutParams().width);
        assertEquals(wider ? w * capture.getCapHeight() / capture.getCapWidth() : h, view.getLayoutParams().height);
    }

    /**
     * Builds the JSON for setMediaAdaptiveParam. Each row names a direction object, a section
     * within it, and that section's keys. Every key gets the string "1", except
     * videoUpFecDataCount, which gets the argument's text.
     */
    private static String adaptiveParam(Object videoUpFecDataCount) throws Exception {
        String[][] sections = {
            {"upParametersCfg", "upBandwidthCfg", MediaAdaptiveParam.upBandwidth, MediaAdaptiveParam.upRetransBwRatio},
            {"upParametersCfg", "upVideoCfg", MediaAdaptiveParam.videoUpFecDataCount,
                MediaAdaptiveParam.videoUpFecCheckCount, MediaAdaptiveParam.videoUpDataSendCount,
                MediaAdaptiveParam.videoUpCheckSendCount, MediaAdaptiveParam.videoUpDataRetransSendCount,
                MediaAdaptiveParam.videoUpCheckRetransSendCount, MediaAdaptiveParam.videoUpDataResendCount},
            {"upParametersCfg", "upAudioCfg", MediaAdaptiveParam.audioUpFecDataCount,
                MediaAdaptiveParam.audioUpFecCheckCount, MediaAdaptiveParam.audioUpDataSendCount,
                MediaAdaptiveParam.audioUpCheckSendCount, MediaAdaptiveParam.audioUpDataRetransSendCount,
                MediaAdaptiveParam.audioUpCheckRetransSendCount, MediaAdaptiveParam.audioUpDataResendCount},
            {"upParametersCfg", "upDocVideoCfg", MediaAdaptiveParam.DocVideoUpFecDataCount,
                MediaAdaptiveParam.DocVideoUpFecCheckCount, MediaAdaptiveParam.DocVideoUpDataSendCount,
                MediaAdaptiveParam.DocVideoUpCheckSendCount, MediaAdaptiveParam.DocVideoUpDataRetransSendCount,
                MediaAdaptiveParam.DocVideoUpCheckRetransSendCount, MediaAdaptiveParam.DocVideoUpDataResendCount},
            {"downParametersCfg", "downBandwidthcfg", MediaAdaptiveParam.downBandwidth,
                MediaAdaptiveParam.downRetransBwRatio},
            {"downParametersCfg", "downVideocfg", MediaAdaptiveParam.videoDownFecDataCount,
                MediaAdaptiveParam.videoDownFecCheckCount, MediaAdaptiveParam.videoDownDataSendCount,
                MediaAdaptiveParam.videoDownCheckSendCount, MediaAdaptiveParam.videoDownDataRetransSendCount,
                MediaAdaptiveParam.videoDownCheckRetransSendCount, MediaAdaptiveParam.videoDownDataResendCount,
                MediaAdaptiveParam.videoDelayTime},
            {"downParametersCfg", "downAudioCfg", MediaAdaptiveParam.audioDownFecDataCount,
                MediaAdaptiveParam.audioDownFecCheckCount, MediaAdaptiveParam.audioDownDataSendCount,
                MediaAdaptiveParam.audioDownCheckSendCount, MediaAdaptiveParam.audioDownDataRetransSendCount,
                MediaAdaptiveParam.audioDownCheckRetransSendCount, MediaAdaptiveParam.audioDownDataResendCount,
                MediaAdaptiveParam.audioDelayTime},
            {"downParametersCfg", "downDocVideoCfg", MediaAdaptiveParam.DocVideoDownFecDataCount,
                MediaAdaptiveParam.DocVideoDownFecCheckCount, MediaAdaptiveParam.DocVideoDownDataSendCount,
                MediaAdaptiveParam.DocVideoDownCheckSendCount, MediaAdaptiveParam.DocVideoDownDataRetransSendCount,
                MediaAdaptiveParam.DocVideoDownCheckRetransSendCount, MediaAdaptiveParam.DocVideoDownDataResendCount,
                MediaAdaptiveParam.DocVideoDelayTime},
        };
        JSONObject settings = new JSONObject();
        for (String[] section : sections) {
            // Rows with the same direction reuse the object made for the first such row. Without
            // this, a later put would replace the earlier sections under that direction.
            JSONObject direction = settings.optJSONObject(section[0]);
            if (direction == null) {
                direction = new JSONObject();
                settings.put(section[0], direction);
            }
            JSONObject values = new JSONObject();
            // Keys start at index 2 because indexes 0 and 1 hold the direction and section names.
            for (int i = 2; i < section.length; i++) {
                values.put(section[i], String.valueOf(
                        section[i].equals(MediaAdaptiveParam.videoUpFecDataCount) ? videoUpFecDataCount : 1));
            }
            direction.put(section[1], values);
        }
        return new JSONObject().put("adaptiveSettingPara", settings).toString();
    }

    @Test
    public void watchdogRestartsThePreviewThenGivesUp() {
        bSpeaks();
        SurfaceView view = new SurfaceView(activity);
        assertEquals(0, b.sdk.startLocalVideo(1, view));
        activity.setContentView(view);

        // Three rounds of 3 s of looper time pass with the preview still running and no
        // notification 19.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(shadowOf(camera()).isPreviewing());
            assertTrue(b.notified(19).isEmpty());
        }
        // The fourth round, 12 s in total, produces exactly one notification 19.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, b.notified(19).size());
    }

    @Test
    public void engineEventsReachTheApp() throws Exception {
        // the engine (one per process) calls the controller that registered last: A's
        assertEquals(0, b.init());
        assertEquals(0, a.init());
        a.join();
        b.join();
        b.speaks();
        a.awaitNotifies(62, 2);
        // Each pair is an engine event raised with empty data and the notification A must then
        // receive. For example, event 101 yields 35.
        int[][] plain = {{101, 35}, {102, 36}, {103, 37}, {105, 42}};
        for (int[] event : plain) {
            ShadowSmSdkJNI.raise(event[0], "");
            a.awaitNotify(event[1]);
        }
        // Event 104 is checked through one more SetNetInfo engine call once the main looper has
        // run, not through a notification.
        int netInfos = ShadowSmSdkJNI.calls("SetNetInfo");
        ShadowSmSdkJNI.raise(104, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(netInfos + 1, ShadowSmSdkJNI.calls("SetNetInfo"));

        ShadowSmSdkJNI.raise(1, "{\"Level\":3}");
        a.awaitNotify(70);
        assertEquals(3, a.notified(70).get(0));
        assertEquals(3, a.sdk.getSignalStrengthLevel());
        // Raising the same level 3 again adds no second notification 70.
        ShadowSmSdkJNI.raise(1, "{\"Level\":3}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.notified(70).size());

        ShadowSmSdkJNI.raise(2, "{\"streamID\":\"7\"}");
        a.awaitNotify(17);
        ShadowSmSdkJNI.raise(3, "{\"CPUStatus\":1}");
        a.awaitNotify(85);
        ShadowSmSdkJNI.raise(4, "{\"NetWorkStatus\":2}");
        a.awaitNotify(86);
        int watched = a.sdk.getSpeakerInfoById("1002").getStreamInfo(101).getStreamId();
        // Event 5 carries the id of the stream A opened for B's resource 101. The resulting
        // notification must be a Cmd naming B's account, 1002.
        ShadowSmSdkJNI.raise(5, "{\"streamID\":" + watched + "}");
        a.awaitNotify(87);
        assertEquals("1002", ((Cmd) a.notified(87).get(0)).getAccountId());
    }

    @Test
    public void cameraRefusals() {
        a.joined();
        b.joined();
        // askForOpenCamera returns -1 while B is not speaking, and -2 once B speaks.
        assertEquals(-1, b.sdk.askForOpenCamera(new Client.Op()));
        b.speaks();
        assertEquals(-2, b.sdk.askForOpenCamera(new Client.Op()));
    }
}
