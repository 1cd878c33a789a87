/*
 * Stand-in for the native meeting-control agent (libmeetingctrlagent, cn.obvolor.meeting.MeetingCtrlAgent),
 * which can't be had here. A Robolectric shadow: Start answers the UDP port of the meeting server that
 * rcURL ("host:port" on this machine) names. That server answers each datagram to the port it came
 * from, so the agent's relay collapses into it.
 */
package standin;

import cn.obvolor.meeting.MeetingCtrlAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MeetingCtrlAgent.class, isInAndroidSdk = false)
public class ShadowMeetingCtrlAgent {

    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * @return the port that rcURL names, -1 when it names none
     */
    @Implementation
    protected static int Start(String rcURL, String regcenterIp, int regcenterPort, String regpriIp,
            int regpriPort, String regpubIp, int regpubPort) {
        int colon = rcURL == null ? -1 : rcURL.lastIndexOf(':');
        if (colon < 0) {
            return -1;
        }
        try {
            int port = Integer.parseInt(rcURL.substring(colon + 1).trim());
            return port > 0 && port < 65536 ? port : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Implementation
    protected static void Stop() {
    }

    @Implementation
    protected static int SetInitParam(String versionInfo, String buildInfo) {
        return 0;
    }
}
