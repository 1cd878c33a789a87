/*
 * Runs one host session end to end against a local MeetingServer and prints each step: init with
 * the server's address, join, then read the participant list, the host and the role, exit and
 * release. Answers come back through listener callbacks that Robolectric posts to the main looper,
 * so every wait idles that looper in 10 ms steps for up to about 5 s (500 rounds). The order
 * matters: join only after init has returned, read the meeting state only after the join callback,
 * and release only after the server no longer lists account 1001.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;

import cn.obvolor.butelopensdk.ButelOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import standin.MeetingServer;

/**
 * The host's part, as an app does it: init, join, read the participants and the host, exit.
 * Runs under Robolectric with the stand-ins of stubs/ (the meeting server among them): mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Written by the join callbacks and polled by the test thread; null means no answer yet, and
     * volatile makes the callback's write visible to the poll.
     */
    private volatile String joinResult;

    @Test
    public void run() throws Exception {
        try (MeetingServer server = new MeetingServer(1000)) {
            System.out.println("meeting server stand-in on " + server.getRcURL());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Camera.CameraInfo front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            // Registers a front-facing camera at index 0 in Robolectric's camera shadow before the
            // SDK is built.
            ShadowCamera.addCameraInfo(0, front);

            ButelOpenSDK sdk = new ButelOpenSDK(activity);
            System.out.println("init: " + sdk.init("1001", "Alice", 1000, 0, "cfg", "log", server.getRcURL(), "phone", 0));
            sdk.addButelOpenSDKNotifyListener(new ButelOpenSDK.ButelOpenSDKNotifyListener() {
                @Override
                public void onNotify(int type, Object object) {
                    System.out.println("notify " + type + ": " + object);
                }
            });
            System.out.println("joinMeeting: " + sdk.joinMeeting(new ButelOpenSDK.ButelOpenSDKOperationListener() {
                @Override
                public void onOperationSuc(Object o) {
                    joinResult = "joined";
                }

                @Override
                public void onOperationFail(Object o) {
                    joinResult = "join failed: " + o;
                }
            }, "token", ""));
            // Ends on the first answer or after 500 rounds; if no answer comes, joinResult prints
            // as null.
            for (int i = 0; i < 500 && joinResult == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("join: " + joinResult);
            System.out.println("participants: " + sdk.getParticipatorList());
            System.out.println("host: " + sdk.getMasterName() + " (" + sdk.getMasterAccountId() + "), my role: "
                    + sdk.getCurrentRole());
            int exit = sdk.exitMeeting();
            for (int i = 0; i < 500 && exit == -3; i++) { // another operation is in progress: try again later
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                exit = sdk.exitMeeting();
            }
            System.out.println("exitMeeting: " + exit);
            // The exit call returns before the server has processed the leave, so this waits until
            // the server drops member 1001.
            for (int i = 0; i < 500 && server.getMember("1001") != null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // One more idle runs any callbacks posted while the last loop slept.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("left the meeting: " + (server.getMember("1001") == null));
            sdk.release();
            System.out.println("released");
        }
    }
}
