/*
 * Stand-in for the native screen-share agent (libscreensharingxoneagent,
 * cn.obvolor.dep.ScreenSharingHostAgentJNI), which can't be had here. A Robolectric shadow:
 * StartSsHostAgent binds a local server socket for the PC and answers its port; it records what the
 * SDK tells the agent; and its static pc* methods act as the PC that shares its screen, each calling
 * the kept CBInterface as the agent does.
 */
package standin;

import cn.obvolor.dep.CBInterface;
import cn.obvolor.dep.ScreenSharingHostAgentJNI;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ScreenSharingHostAgentJNI.class, isInAndroidSdk = false)
public class ShadowScreenSharingHostAgentJNI {

    private static ServerSocket sServerSocket;
    private static CBInterface sCallBack;
    private static Boolean sSpeak;
    private static final List<Integer> sApplyStartResponses = new ArrayList<>();
    private static final List<String> sForceStops = new ArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized int StartSsHostAgent(String agentHomeDir, String mediaServerIp,
            String mediaServerPort, String mcuMcPort) {
        try {
            ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            StopSsHostAgent();
            sServerSocket = socket;
            return socket.getLocalPort();
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected static synchronized int StopSsHostAgent() {
        if (sServerSocket == null) {
            return -1;
        }
        try {
            sServerSocket.close();
        } catch (IOException e) {
            return -1;
        } finally {
            sServerSocket = null;
        }
        return 0;
    }

    @Implementation
    protected static synchronized int setUserCallBack(CBInterface cb) {
        sCallBack = cb;
        return 0;
    }

    @Implementation
    protected static synchronized void setSpeak(boolean op) {
        sSpeak = op;
    }

    @Implementation
    protected static synchronized int ApplyStartResponse(int agentType) {
        sApplyStartResponses.add(agentType);
        return 0;
    }

    @Implementation
    protected static synchronized int NoticeForceStopSharing(int agentType, String reason) {
        sForceStops.add(agentType + ":" + reason);
        return 0;
    }

    /** Whether the agent listens for the PC now. */
    public static synchronized boolean isListening() {
        return sServerSocket != null && !sServerSocket.isClosed();
    }

    /** The port the agent listens on for the PC, -1 when it doesn't. */
    public static synchronized int getPort() {
        return isListening() ? sServerSocket.getLocalPort() : -1;
    }

    /** The last speak state the SDK set, null if none. */
    public static synchronized Boolean getSpeak() {
        return sSpeak;
    }

    /** The answers to the PC's applications to start, in order. */
    public static synchronized List<Integer> getApplyStartResponses() {
        return new ArrayList<>(sApplyStartResponses);
    }

    /** The forced stops the SDK told the agent, each "reason:description". */
    public static synchronized List<String> getForceStops() {
        return new ArrayList<>(sForceStops);
    }

    public static int pcApplyForStart() {
        return callBack().ApplyForStart();
    }

    public static int pcStartSharing(int height, int width, int bitrate, int format) {
        return callBack().StartSharing(height, width, bitrate, format);
    }

    public static int pcSendFrame(byte[] frame) {
        return callBack().FrameDateArrive(frame);
    }

    public static void pcChangeName(String name) {
        callBack().OnNameChanged(name);
    }

    public static int pcApplyForStop() {
        return callBack().ApplyForStop();
    }

    public static int pcStopSharing() {
        return callBack().StopSharing();
    }

    private static synchronized CBInterface callBack() {
        if (sCallBack == null) {
            throw new IllegalStateException("no CBInterface registered with the screen-share agent");
        }
        return sCallBack;
    }
}
