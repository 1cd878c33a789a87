/*
 * Checks that NetConfig.getNetType follows the active network that Robolectric's
 * ConnectivityManager shadow reports, and that the mobile result also depends on the telephony
 * operator.
 */
package cn.obvolor.butelopensdk.constconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetConfigTest {

    @Test
    public void netTypeFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // ShadowNetworkInfo.newInstance takes the detailed state, type, subtype, availability and
        // state; a WiFi network with subtype 0 must give 1.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, NetConfig.getNetType(context));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, NetConfig.getNetType(context));

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The active network is still the LTE one set above and only the operator changes, yet the
        // result moves from 2 to 7.
        shadowOf(tm).setNetworkOperator("46001");
        assertEquals(7, NetConfig.getNetType(context));
    }
}
