/*
 * Covers joining and leaving a meeting through Client members and the MeetingServer. It checks the
 * state a join reports, how a second member shows up and what the join request carries. It also
 * checks what an exit announces and frees, and which calls are refused at each stage.
 */
package cn.obvolor.butelopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.obvolor.butelopensdk.vo.Cmd;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ShadowSmSdkJNI;

@RunWith(RobolectricTestRunner.class)
public class JoinExitTest extends MeetingTestBase {

    @Test
    public void joinTellsWhatTheServerSaid() throws Exception {
        assertEquals(0, a.init());
        Client.Op op = new Client.Op();
        // The third argument is "admin" here, unlike the "" that the other joins send.
        assertEquals(0, a.sdk.joinMeeting(op, "token", "admin"));
        Client.await(op);

        assertTrue(op.ok);
        assertEquals(1, a.notified(16).size());
        assertEquals("1001", a.sdk.getMasterAccountId());
        assertEquals("Alice", a.sdk.getMasterName());
        assertEquals(2, a.sdk.getCurrentRole());
        assertEquals(1, a.sdk.getMeetingMode());
        assertEquals(2, a.sdk.getLiveStatus());
        assertEquals(0, a.sdk.getLockInfo());
        JSONArray participators = a.sdk.getParticipatorList();
        assertEquals(1, participators.length());
        // The key is spelled "acountId", as the participant list carries it.
        assertEquals("1001", participators.getJSONObject(0).getString("acountId"));
    }

    @Test
    public void secondMemberIsAnnouncedAndListed() throws Exception {
        a.joined();
        b.joined();
        // A waits for a notification of type 0; its Cmd names the newcomer B, and B's own list
        // puts B second, after the host.
        a.awaitNotify(0);

        assertEquals("1002", ((Cmd) a.notified(0).get(0)).getAccountId());
        assertEquals(1, b.sdk.getCurrentRole());
        assertEquals("1001", b.sdk.getMasterAccountId());
        JSONArray participators = b.sdk.getParticipatorList();
        assertEquals(2, participators.length());
        assertEquals("1002", participators.getJSONObject(1).getString("acountId"));
    }

    @Test
    public void whiteListGoesWithTheJoin() throws Exception {
        assertEquals(0, a.init());
        a.sdk.setRelayWhiteList("12|ab|34");
        a.join();

        // "12|ab|34" yields only ids 12 and 34 in the join request, so a part that is not a number
        // is dropped.
        JSONArray whiteList = server.lastRequest(7001).getJSONArray("whiteList");
        assertEquals(2, whiteList.length());
        assertEquals(12, whiteList.getJSONObject(0).getInt("id"));
        assertEquals(34, whiteList.getJSONObject(1).getInt("id"));
    }

    @Test
    public void exitReleasesAndIsAnnounced() {
        a.joined();
        b.joined();
        final int releases = ShadowSmSdkJNI.calls("Release");

        // exit returns 1 rather than 0, and the media Release may come after it returns, so the
        // test waits for that count to rise by one.
        assertEquals(1, b.sdk.exitMeeting());
        a.awaitNotify(1);
        Client.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowSmSdkJNI.calls("Release") == releases + 1;
            }
        });

        assertEquals("1002", ((Cmd) a.notified(1).get(0)).getAccountId());
        assertNull(server.getMember("1002"));
    }

    @Test
    public void joinAndExitRefusals() {
        assertEquals(-5, a.sdk.exitMeeting());
        assertEquals(0, a.init());
        Client.Op op = new Client.Op();
        assertEquals(0, a.sdk.joinMeeting(op, "token", ""));
        // A second join while the first is still unanswered returns -3.
        assertEquals(-3, a.sdk.joinMeeting(new Client.Op(), "token", ""));
        Client.await(op);
        // the meeting control refuses a second join, and the SDK stays free for the exit
        assertEquals(-1, a.sdk.joinMeeting(new Client.Op(), "token", ""));
        assertEquals(1, a.sdk.exitMeeting());
    }
}
