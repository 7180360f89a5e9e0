/*
 * Covers init's preconditions: the guide consent, the network check and the reachability probe,
 * followed by the game config. Init must report success exactly once, even when it is called
 * again. Both the no-network and the unreachable cases show an alert whose positive button retries
 * the whole check. An unreachable host is produced by installing a JVM-wide TLS socket factory
 * that rejects every server certificate. The original factory is restored before the test ends.
 */
package com.drametor.ywsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.drametor.gamesdk.common.cache.SharePreferencesCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import servers.TestServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YwInitTest extends YwTestBase {

    /** Network check, the probe, the guide consent, the game config -> onInitSuccess; a second init is ignored. */
    @Test
    public void initAsksTheGuideThenReportsSuccessOnce() {
        // Consent is not preset, so the guide alert is the first thing init shows.
        Uwhy.getInstance().init(activity, GAME, KEY, "1.0", initCallBack);
        TestServers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, initOk);
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServers.await(() -> initOk == 1);
        // Clicking agree persists the consent flag, so a later init would skip the alert.
        assertTrue(SharePreferencesCache.getAgreeGuide());

        // A second init after success must neither call back again nor fail. The fixed settle
        // gives any stray callback time to arrive before the counts are checked.
        Uwhy.getInstance().init(activity, GAME, KEY, "1.0", initCallBack);
        TestServers.settle(2000);
        assertEquals(1, initOk);
        assertEquals(0, initFail);
    }

    /** No network -> the message dialog; an unreachable probe -> the message again; its click retries. */
    @Test
    public void noNetworkOrUnreachableProbeShowsTheMessageWhoseClickRetries() throws Exception {
        SharePreferencesCache.setAgreeGuide(true);
        // Robolectric's connectivity shadow reports no active network, so init shows its message
        // before any request is made.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setDefaultNetworkActive(false);
        Uwhy.getInstance().init(activity, GAME, KEY, "1.0", initCallBack);
        TestServers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog noNetwork = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(noNetwork.isShowing());

        network.setDefaultNetworkActive(true);
        // Kept so that the JVM-wide default can be put back. Later tests share it.
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The trust manager below throws for every certificate. Every HTTPS handshake then fails,
        // so the probe sees the host as unreachable even though the network now reports active.
        SSLContext trustsNothing = SSLContext.getInstance("TLS");
        trustsNothing.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException("untrusted");
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException("untrusted");
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(trustsNothing.getSocketFactory());
        try {
            noNetwork.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The retry must close the first alert and open a new one. Waiting for an instance
            // other than noNetwork tells the two apart.
            TestServers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != noNetwork);
            assertFalse(noNetwork.isShowing());
            AlertDialog unreachable = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(0, initOk);
            // The trusting factory is restored before the second click, so this retry's probe
            // succeeds and init completes.
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
            unreachable.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestServers.await(() -> initOk == 1);
        } finally {
            // Also runs on assertion failure, so a broken run cannot leave every later HTTPS call
            // rejecting its server.
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }
    }
}
