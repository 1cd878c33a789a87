/*
 * Shared fixture for the meeting tests. Each test instance builds a Robolectric activity, a
 * MeetingServer for meeting 1000 and two Clients, A and B, on that server. tearDown releases both
 * SDKs and then closes the server. pcApplies drives the screen-share agent's start application and
 * blocks until a new answer to it is recorded.
 */
package cn.obvolor.butelopensdk;

import android.app.Activity;

import java.net.SocketException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;

import standin.MeetingServer;
import standin.ShadowScreenSharingHostAgentJNI;

/** Two members, A (1001) and B (1002), of meeting 1000 on the server stand-in; neither has joined yet. */
abstract class MeetingTestBase {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Field initializers run in declaration order, so the server exists before the two Clients
     * that are handed it.
     */
    final MeetingServer server = startServer();
    final Client a = new Client(activity, server, "1001", "Alice");
    final Client b = new Client(activity, server, "1002", "Bob");

    private static MeetingServer startServer() {
        try {
            return new MeetingServer(1000);
        } catch (SocketException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void tearDown() {
        a.sdk.release();
        b.sdk.release();
        server.close();
    }

    /** The PC applies to share its screen, and the agent is answered. */
    static void pcApplies() {
        // The answer count is read before applying. The wait therefore ends only on an answer
        // added after this application, not on one left over from an earlier call.
        final int answers = ShadowScreenSharingHostAgentJNI.getApplyStartResponses().size();
        ShadowScreenSharingHostAgentJNI.pcApplyForStart();
        Client.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowScreenSharingHostAgentJNI.getApplyStartResponses().size() > answers;
            }
        });
    }
}
