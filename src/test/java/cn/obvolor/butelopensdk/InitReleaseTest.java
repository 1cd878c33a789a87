/*
 * Checks the SDK's setup and teardown against the JNI shadows. init opens a screen sharing port,
 * starts listening and calls JoinMeeting once; release undoes both, and repeating release changes
 * nothing. init refuses an address without a port and an empty account. The shadows count calls
 * across tests, so each test compares the counts with a snapshot taken before it acts.
 */
package cn.obvolor.butelopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.obvolor.butelopensdk.media.SMSDKControl;

import com.valmezo.sipsdk.MediaPlayListener;
import com.valmezo.sipsdk.SipSdkJni;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ShadowScreenSharingHostAgentJNI;
import standin.ShadowSmSdkJNI;

@RunWith(RobolectricTestRunner.class)
public class InitReleaseTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit builds a new instance for each test, so each test gets its own Activity and SDK, and
     * tearDown releases the SDK even after a release inside the test.
     */
    private final ButelOpenSDK sdk = new ButelOpenSDK(activity);

    @After
    public void tearDown() {
        sdk.release();
    }

    private int init(String accountId, String rcURL) {
        return sdk.init(accountId, "Alice", 1000, 0, "cfg", "log", rcURL, "phone", 0);
    }

    @Test
    public void initStartsAllThreeControllersAndReleaseFreesThem() {
        int joins = ShadowSmSdkJNI.calls("JoinMeeting");
        int leaves = ShadowSmSdkJNI.calls("LeaveMeeting");
        assertEquals(0, init("1001", "127.0.0.1:9000"));
        assertTrue(sdk.getScreenSharingPort() > 0);
        assertTrue(ShadowScreenSharingHostAgentJNI.isListening());
        assertEquals(joins + 1, ShadowSmSdkJNI.calls("JoinMeeting"));

        sdk.release();
        assertFalse(ShadowScreenSharingHostAgentJNI.isListening());
        assertEquals(leaves + 1, ShadowSmSdkJNI.calls("LeaveMeeting"));
        // A second release must not call LeaveMeeting again, and tearDown then calls release a
        // third time.
        sdk.release();
        assertEquals(leaves + 1, ShadowSmSdkJNI.calls("LeaveMeeting"));
    }

    @Test
    public void mediaControlInitsAgainAfterRelease() {
        SMSDKControl control = new SMSDKControl(activity);
        assertEquals(0, control.initSMSDK(1000, "1001", "127.0.0.1:9000", "cfg", "log", "phone", null));
        control.release();
        // Shows that SMSDKControl can be initialised again once it has been released.
        assertEquals(0, control.initSMSDK(1000, "1001", "127.0.0.1:9000", "cfg", "log", "phone", null));
        control.release();
    }

    @Test
    public void initRefusals() {
        // Before init, requests return -5.
        assertEquals(-5, sdk.joinMeeting(null, "token", ""));
        assertEquals(-5, sdk.masterSetMainSpeaker("1002", null));
        // An rcURL without a port returns -1.
        assertEquals(-1, init("1001", "127.0.0.1"));
        ButelOpenSDK other = new ButelOpenSDK(activity);
        try {
            assertEquals(-3, other.init("", "Alice", 1000, 0, "cfg", "log", "127.0.0.1:9000", "phone", 0));
        } finally {
            // Released in finally, so its resources are freed even when the assertion fails.
            other.release();
        }
    }

    @Test
    public void mediaPlayListenerHearsInitAndReleaseUntilRemoved() {
        final List<Integer> heard = new ArrayList<>();
        SipSdkJni.setMediaPlayListener(new MediaPlayListener() {
            @Override
            public void onMediaPlayStatusChanged(int status) {
                heard.add(status);
            }
        });
        SipSdkJni.initmediaplay("cache", 0, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, 0, 0);
        SipSdkJni.releasemediaplay();
        // After removal the listener hears nothing, so the second init adds no status.
        SipSdkJni.removeMeidaPlayListener();
        SipSdkJni.initmediaplay("cache", 0, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, 0, 0);

        List<Integer> expected = new ArrayList<>();
        expected.add(SipSdkJni.MEDIAPLAY_INIT_SUC);
        expected.add(SipSdkJni.MEDIAPLAY_RELEASE_SUC);
        assertEquals(expected, heard);
    }
}
