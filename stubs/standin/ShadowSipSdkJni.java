/*
 * Stand-in for the native media player (libqnSipPhoneSdk, com.valmezo.sipsdk.SipSdkJni), which can't be
 * had here. A Robolectric shadow that loads nothing: initmediaplay reports MEDIAPLAY_INIT_SUC and
 * releasemediaplay MEDIAPLAY_RELEASE_SUC through SipSdkJni.onMessageArrived, as the library does.
 */
package standin;

import com.valmezo.sipsdk.SipSdkJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = SipSdkJni.class, isInAndroidSdk = false)
public class ShadowSipSdkJni {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int initmediaplay(String cacheFilePath, int context, int cpuAdpEnbale, int cpuQueueMaxSize,
            int cpuAdapteVideoFps, String cpuAdapteVideoSize, String defaultSd, String defaultHd, String defaultAudio,
            int audioTestEnable, int shareDocServerAddrValue, int aSharedocServerKtandWidth, int aSharedocDesiredLip,
            int aSharedocLip, int aSharedocLipRestore) {
        report(SipSdkJni.MEDIAPLAY_INIT_SUC);
        return 0;
    }

    @Implementation
    protected static void releasemediaplay() {
        report(SipSdkJni.MEDIAPLAY_RELEASE_SUC);
    }

    private static void report(int resCode) {
        ReflectionHelpers.callStaticMethod(SipSdkJni.class, "onMessageArrived", ClassParameter.from(int.class, resCode));
    }
}
