/*
 * Stand-in for the native media engine (libsmsdk, com.valmezo.sipsdk.SmSdkJNI), which can't be had here.
 * A Robolectric shadow that hands out stream ids from 1 up for publish and subscribe, remembers each
 * stream's kind and the parameters it was opened with, answers 0 / -1 for a stream it holds / doesn't,
 * counts pushed frames, and keeps the SmSdkCBInterface so that raise() can deliver an engine event.
 * Like the library, its state is one per process.
 */
package standin;

import com.valmezo.sipsdk.SmSdkCBInterface;
import com.valmezo.sipsdk.SmSdkJNI;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SmSdkJNI.class, isInAndroidSdk = false)
public class ShadowSmSdkJNI {

    /** One stream the engine holds. */
    public static class Stream {
        public final int id;
        /** publishCamera, publishMic, publishScreen, subscribeVideo or subscribeAudio */
        public final String kind;
        /** The arguments it was opened with. */
        public final List<Object> params;
        public int width;
        public int height;
        public int frameRate;
        public int bitRate;
        public int frames;
        public boolean paused;
        /** The surface it renders to, null when not rendering. */
        public Object renderSurface;

        Stream(int id, String kind, Object[] params) {
            this.id = id;
            this.kind = kind;
            this.params = Arrays.asList(params);
        }
    }

    private static final Map<Integer, Stream> sStreams = new LinkedHashMap<>();
    private static int sNextId = 1;
    private static SmSdkCBInterface sCallBack;
    /** The last values given to the calls that only configure the engine, by call name. */
    private static final Map<String, List<Object>> sSettings = new LinkedHashMap<>();
    private static final Map<String, Integer> sCalls = new LinkedHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized int setUserCallBack(SmSdkCBInterface cb) {
        sCallBack = cb;
        return 0;
    }

    @Implementation
    protected static int SM_SDK_Init(String cacheFilePath, String orgValue, String nickName, String cpuLimitFlag,
            String hvfVideoFlag) {
        return keep("Init", cacheFilePath, orgValue, nickName, cpuLimitFlag, hvfVideoFlag);
    }

    @Implementation
    protected static int SM_SDK_Release() {
        return keep("Release");
    }

    @Implementation
    protected static int SM_SDK_JoinMeeting(String localip, int localport, int year, int month) {
        return keep("JoinMeeting", localip, localport, year, month);
    }

    @Implementation
    protected static int SM_SDK_LeaveMeeting() {
        return keep("LeaveMeeting");
    }

    @Implementation
    protected static void SM_SDK_SetNetInfo(String ipAdress, int localAgentIp, int localAgentPort, int proxyType,
            String servername) {
        keep("SetNetInfo", ipAdress, localAgentIp, localAgentPort, proxyType, servername);
    }

    @Implementation
    protected static int SM_SDK_SetMeetingCpuAdaptionInfo(int cpuAdpEnbale, int cpuQueueMaxSize) {
        return keep("SetMeetingCpuAdaptionInfo", cpuAdpEnbale, cpuQueueMaxSize);
    }

    @Implementation
    protected static int SM_SDK_AdjustAdapteState(int count) {
        return keep("AdjustAdapteState", count);
    }

    // The SDK passes: fill mode, resource id, 0, 0, null, null, 0, width, height, fps, map width,
    // map height, map fps, bit rate, ...
    @Implementation
    protected static int SM_SDK_PublishCameraVideo(int a0, int a1, int a2, int a3, String a4, Object a5, int a6,
            int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14, int a15, int a16, int a17, int a18,
            int a19, int a20, int a21, int a22, int a23) {
        return videoStream("publishCamera", new Object[] {a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12,
                a13, a14, a15, a16, a17, a18, a19, a20, a21, a22, a23});
    }

    @Implementation
    protected static int SM_SDK_PublishRemoteWinCaptureVedio(int a0, int a1, int a2, int a3, String a4, Object a5,
            int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14, int a15, int a16, int a17,
            int a18, int a19, int a20, int a21, int a22, int a23) {
        return videoStream("publishScreen", new Object[] {a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12,
                a13, a14, a15, a16, a17, a18, a19, a20, a21, a22, a23});
    }

    @Implementation
    protected static int SM_SDK_PublishMicAudio(int a0, int a1, int a2, int a3, String a4, int a5, int a6, int a7,
            int a8, int a9, int a10, int a11, int a12, int a13, int a14, int a15, int a16, int a17, int a18, int a19,
            int a20) {
        return open("publishMic", new Object[] {a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14,
                a15, a16, a17, a18, a19, a20}).id;
    }

    @Implementation
    protected static int SM_SDK_SubscribeVideo(String camTag, int a1, int a2, int a3, int a4, Object a5, int a6,
            int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14) {
        return open("subscribeVideo", new Object[] {camTag, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13,
                a14}).id;
    }

    @Implementation
    protected static int SM_SDK_SubscribeAudio(String camTag, int a1, int a2, int a3, int a4, int a5, String a6,
            int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14) {
        return open("subscribeAudio", new Object[] {camTag, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13,
                a14}).id;
    }

    @Implementation
    protected static synchronized int SM_SDK_UnPublish(int id) {
        return sStreams.remove(id) == null ? -1 : 0;
    }

    @Implementation
    protected static synchronized int SM_SDK_UnSubscribe(int id) {
        return sStreams.remove(id) == null ? -1 : 0;
    }

    @Implementation
    protected static int SM_SDK_PauseRecv(int id) {
        return pause(id, true);
    }

    @Implementation
    protected static int SM_SDK_ContinueRecv(int id) {
        return pause(id, false);
    }

    @Implementation
    protected static int SM_SDK_StartLocalVideoRender(int id, Object surface, int playType, int renderType) {
        return render(id, surface);
    }

    @Implementation
    protected static int SM_SDK_StopLocalVideoRender(int id) {
        return render(id, null);
    }

    @Implementation
    protected static int SM_SDK_StartRemoteVideoRender(int id, Object surface, int playType, int renderType) {
        return render(id, surface);
    }

    @Implementation
    protected static int SM_SDK_StopRemoteVideoRender(int id) {
        return render(id, null);
    }

    // The SDK passes the stream id first.
    @Implementation
    protected static synchronized int SM_SDK_PushFrame(int id, int frameType, byte[] data, int size, int extra) {
        Stream s = sStreams.get(id);
        if (s == null) {
            return -1;
        }
        s.frames++;
        return 0;
    }

    @Implementation
    protected static synchronized String SM_SDK_GetRenderQosInfo(int id) {
        Stream s = sStreams.get(id);
        JSONObject json = new JSONObject();
        if (s != null) {
            try {
                json.put("frameRate", s.frameRate).put("vedioRate", s.bitRate)
                        .put("vedioWidth", s.width).put("vedioHeight", s.height);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return json.toString();
    }

    /** Raises an engine event through the kept callback, as the engine does. */
    public static void raise(int code, String json) {
        SmSdkCBInterface cb;
        synchronized (ShadowSmSdkJNI.class) {
            cb = sCallBack;
        }
        if (cb == null) {
            throw new IllegalStateException("no SmSdkCBInterface registered with the media engine");
        }
        cb.SMSDK_CallBack(code, json);
    }

    /** The stream with this id, null when the engine doesn't hold it. */
    public static synchronized Stream stream(int id) {
        return sStreams.get(id);
    }

    /** The values last given to a configuring call (such as "SetNetInfo"), null if never called. */
    public static synchronized List<Object> setting(String call) {
        return sSettings.get(call);
    }

    /** How often a configuring call was made. */
    public static synchronized int calls(String call) {
        Integer n = sCalls.get(call);
        return n == null ? 0 : n;
    }

    private static synchronized int keep(String call, Object... values) {
        sSettings.put(call, Arrays.asList(values));
        sCalls.put(call, calls(call) + 1);
        return 0;
    }

    private static synchronized Stream open(String kind, Object[] params) {
        Stream s = new Stream(sNextId++, kind, params);
        sStreams.put(s.id, s);
        return s;
    }

    private static synchronized int videoStream(String kind, Object[] params) {
        Stream s = open(kind, params);
        s.width = (Integer) params[7];
        s.height = (Integer) params[8];
        s.frameRate = (Integer) params[9];
        s.bitRate = (Integer) params[13];
        return s.id;
    }

    private static synchronized int pause(int id, boolean paused) {
        Stream s = sStreams.get(id);
        if (s == null) {
            return -1;
        }
        s.paused = paused;
        return 0;
    }

    private static synchronized int render(int id, Object surface) {
        Stream s = sStreams.get(id);
        if (s == null) {
            return -1;
        }
        s.renderSurface = surface;
        return 0;
    }
}
