/*
 * Robolectric tests of the launch screen, which fetches a served config, applies it to AdManager
 * and then hands on to a next screen, or holds with a blocking dialog. setUp takes the live
 * settings that Host.config() serves for the package and keeps a deep copy. Tests edit the live
 * object, and the @After method writes each saved top-level key back, so the next test sees the
 * served config again. start() resets the flags the flow reads, clears earlier dialogs and
 * Intents, and builds LaunchActivity. after() waits until the flow clears
 * AdManager.locationAllowed, then checks the time window of the hand-on. Other helpers switch
 * connectivity and VPN transport on the shadow ConnectivityManager.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.example.gbodysdk.AdManager;
import com.example.gbodysdk.AdSplashActivity;
import com.example.gbodysdk.GbodyCustomAppOpenAds_Activity;
import com.example.gbodysdk.GbodyMyApplication;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.AMainActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.AsplashExit.SP_activity.LaunchActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.AsplashExit.SP_activity.StartActivity;

import java.net.ServerSocket;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Application app;
    private ConnectivityManager cm;
    private NetworkInfo online;
    private JSONObject live;
    private JSONObject saved;
    private ActivityController<LaunchActivity> ctl;

    @Before
    public void setUp() throws Exception {
        // Tests edit this object in place and expect the next launch to see the change.
        live = Host.config().settings(Host.PKG);
        // Round-tripping through toString makes a deep copy, so later edits inside nested objects
        // of live leave saved untouched.
        saved = new JSONObject(live.toString());
        app = RuntimeEnvironment.getApplication();
        cm = app.getSystemService(ConnectivityManager.class);
        // The original network info is kept so offline(false) can put it back.
        online = cm.getActiveNetworkInfo();
        AdManager.needInternet = 0;
        AdManager.developerDialogStatus = 0;
        AdManager.startScreen = 0;
        GbodyMyApplication.isShowingAd = false;
    }

    @After
    public void restore() throws Exception {
        GbodyCustomAppOpenAds_Activity.isShowing = false;
        for (Iterator<String> k = saved.keys(); k.hasNext(); ) {
            String key = k.next();
            live.put(key, saved.get(key));
        }
    }

    /**
     * Every value is set as a string, for example "0" or "1", as the tests below do.
     */
    private void set(String key, String value) throws Exception {
        live.getJSONObject("APP_SETTINGS").put(key, value);
    }

    /**
     * locationAllowed starts true so after() can see the flow clear it. Resetting dialogs and
     * started Intents keeps a previous launch in the same test from being read. ctl is kept so a
     * test can pause and resume this launch.
     */
    private LaunchActivity start() {
        AdManager.locationAllowed = true;
        GbodyMyApplication.appOpenAdState = "show";
        ShadowDialog.reset();
        shadowOf(app).clearNextStartedActivities();
        ctl = Robolectric.buildActivity(LaunchActivity.class).setup();
        return ctl.get();
    }

    /** Waits for the location answer that decides the flow, then checks nothing starts before ms and returns what starts by ms. */
    private Intent after(long ms) throws Exception {
        // Worked timing: after(4000) idles 3900 ms and asserts nothing has started, then idles 150
        // ms more, to 4050 ms, and returns what started. The hand-on must therefore fall between
        // 3900 and 4050 ms after the location answer.
        assertTrue(Host.idleUntil(() -> !AdManager.locationAllowed, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms - 100));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return shadowOf(app).getNextStartedActivity();
    }

    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    private void offline(boolean off) {
        // A null active network info reads as offline. false restores the network info saved in
        // setUp.
        shadowOf(cm).setActiveNetworkInfo(off ? null : online);
    }

    private void vpn() {
        // Marks the active network as a VPN. The check at the end of the file shows
        // hasVpnTransport detects this.
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }

    /** The blocking dialog showing, named by its button ("Settings", "Close", "Retry"), or null. */
    private static String shown() {
        // Null when no dialog was shown or it has been dismissed. Otherwise the close_button
        // content description tells which blocking dialog it is.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.findViewById(R.id.close_button).getContentDescription().toString();
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void splashAppliesServedConfigAndOpensNextScreen() throws Exception {
        // Served config: startScreen 1 leads to StartActivity at about 4 s, and the same response
        // fills native mode, two custom ads, promo URLs and interstitial ids. With startScreen and
        // app_adShowStatus at "0", home follows at about 2.5 s.
        start();
        assertEquals(StartActivity.class.getName(), cls(after(4000)));
        assertEquals(1, AdManager.startScreen);
        assertEquals(1, AdManager.nativeMode);
        assertEquals(2, AdManager.customAds.size());
        assertEquals("com.example.demo.notes", AdManager.customAds.get(0).getLink());
        assertEquals(Arrays.asList("https://example.com/promo1", "https://example.com/promo2"), AdManager.promoUrls);
        assertEquals("test-interstitial-1", AdManager.interstitialAdUnitIds[0]);

        set("startScreen", "0");
        set("app_adShowStatus", "0");
        start();
        assertEquals(AMainActivity.class.getName(), cls(after(2500)));

        // A pause and resume while the hand-on is waiting still ends with home started.
        LaunchActivity a = start(); // a pause while the hand-on waits keeps it
        assertTrue(Host.idleUntil(() -> !AdManager.locationAllowed, 10000));
        ctl.pause().resume();
        assertTrue(Host.idleUntil(a::isFinishing, 3000));
        assertEquals(AMainActivity.class.getName(), cls(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void malformedConfigStillLeavesTheSplash() throws Exception {
        // Each broken case must still let the splash finish: a missing Banner1 placement, a blank
        // launchScreen, a removed exitScreen key, and a body that fails to decrypt.
        live.getJSONObject("PLACEMENT").getJSONObject("Admob").remove("Banner1");
        LaunchActivity a = start();
        assertTrue(Host.idleUntil(a::isFinishing, 10000));

        set("launchScreen", " ");
        a = start();
        assertTrue(Host.idleUntil(a::isFinishing, 10000));

        set("launchScreen", "0");
        live.getJSONObject("APP_SETTINGS").remove("exitScreen");
        a = start();
        assertTrue(Host.idleUntil(a::isFinishing, 10000));

        AdSplashActivity.baseUrl = Host.config().url() + "headergif/"; // a body that does not decrypt
        a = start();
        assertTrue(Host.idleUntil(a::isFinishing, 10000));
    }

    @Test
    public void launchScreenPaths() throws Exception {
        set("launchScreen", "1");
        // launchScreen 1 finishes within 2 s and opens StartActivity.
        LaunchActivity a = start();
        assertTrue(Host.idleUntil(a::isFinishing, 2000));
        assertEquals(StartActivity.class.getName(), cls(shadowOf(app).getNextStartedActivity()));

        // Even with an app-open ad loaded while another is showing, the countdown still hands on
        // to StartActivity.
        a = start(); // an app-open ad held while another shows: the countdown hands on
        GbodyMyApplication.appOpenAdState = "loaded";
        GbodyMyApplication.isShowingAd = true;
        assertTrue(Host.idleUntil(a::isFinishing, 10000));
        assertEquals(StartActivity.class.getName(), cls(shadowOf(app).getNextStartedActivity()));
        GbodyMyApplication.isShowingAd = false;

        // An empty AppOpen1 id leads to the custom app-open screen at about 4 s. PLACEMENT is
        // restored at once so the later cases use the served placements.
        live.getJSONObject("PLACEMENT").getJSONObject("Admob").put("AppOpen1", "");
        start();
        assertEquals(GbodyCustomAppOpenAds_Activity.class.getName(), cls(after(4000)));
        live.put("PLACEMENT", saved.get("PLACEMENT"));

        set("launchScreen", "2");
        // launchScreen 2 shows a dialog while the splash stays open. The splash then finishes
        // within 1.5 s and StartActivity follows.
        a = start();
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        assertFalse(a.isFinishing());
        assertTrue(Host.idleUntil(a::isFinishing, 1500));
        assertEquals(StartActivity.class.getName(), cls(shadowOf(app).getNextStartedActivity()));

        set("launchScreen", "3");
        // launchScreen 3 first opens an ACTION_VIEW Intent on the served redirect link, then
        // StartActivity.
        start();
        Intent view = after(4000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/redirect", view.getDataString());
        assertEquals(StartActivity.class.getName(), cls(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void developerOptionsThenVpnBlockTheSplash() throws Exception {
        // With the developerDialog pref at 1 and developer settings on, the Settings dialog wins
        // even though a VPN is also present. Its button opens developer settings and finishes the
        // splash. With developer settings off, the VPN alone gives the Close dialog, which
        // finishes the splash and is dismissed.
        app.getSharedPreferences("ad_pref", 0).edit().putInt("developerDialog", 1).commit();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        vpn();
        LaunchActivity a = start();
        assertEquals("Settings", shown());
        click(R.id.close_button);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(a.isFinishing());

        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        a = start();
        assertEquals("Close", shown());
        click(R.id.close_button);
        assertTrue(a.isFinishing());
        assertNull(shown());
    }

    @Test
    public void offlineDialogRetriesThroughSystemSettings() throws Exception {
        // With app_needInternet at 1 and no network, the Retry dialog opens system settings.
        // Returning still offline only toasts. Once back online, a second click dismisses the
        // dialog and the flow reaches StartActivity.
        app.getSharedPreferences("ad_pref", 0).edit().putInt("app_needInternet", 1).commit();
        offline(true);
        LaunchActivity a = start();
        assertEquals("Retry", shown());
        click(R.id.close_button);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("Check Again internet still not connected..", ShadowToast.getTextOfLatestToast());

        offline(false);
        click(R.id.close_button);
        assertNull(shown());
        assertTrue(Host.idleUntil(a::isFinishing, 10000));
        assertEquals(StartActivity.class.getName(), cls(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void failedConfigRequestBlocksOnlyOfflineWithNeedInternet() throws Exception {
        // Binding port 0 takes a free port, and closing it at once leaves a port with no listener,
        // so the config request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            AdSplashActivity.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/v2/get_app.php";
        }
        AdManager.needInternet = 1;
        LaunchActivity a = start();
        // Going offline after the launch, with needInternet at 1, brings up the activity's own
        // noInternetDialog. A RESULT_OK return while online dismisses it and moves on. startScreen
        // is still 0 from setUp, and home follows.
        offline(true);
        assertTrue(Host.idleUntil(() -> shown() != null, 10000));
        assertEquals("Retry", shown());
        assertSame(a.noInternetDialog, ShadowDialog.getLatestDialog());
        click(R.id.close_button);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

        offline(false);
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        assertNull(shown());
        assertTrue(Host.idleUntil(a::isFinishing, 10000));
        assertEquals(AMainActivity.class.getName(), cls(shadowOf(app).getNextStartedActivity()));

        // With needInternet at 0, a failed request while offline finishes the splash without any
        // dialog.
        AdManager.needInternet = 0;
        offline(true);
        a = start();
        assertTrue(Host.idleUntil(a::isFinishing, 10000));
        assertNull(shown());
    }

    @Test
    public void redirectAndUpdateDialogsHoldTheSplash() throws Exception {
        set("app_redirectOtherAppStatus", "1");
        set("app_updateAppDialogStatus", "1");
        set("app_versionCode", "2");
        LaunchActivity a = start();
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        click(R.id.dialog_action_button);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newapp", shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(a.isFinishing());

        set("app_redirectOtherAppStatus", "0");
        start();
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        click(R.id.dialog_action_button);
        assertEquals("https://play.google.com/store/apps/details?id=" + Host.PKG,
                shadowOf(app).getNextStartedActivity().getDataString());

        set("app_versionCode", "1");
        a = start();
        assertTrue(Host.idleUntil(a::isFinishing, 10000));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void locationAllowListWithInterclickCountryMinusOneTurnsAdsOff() throws Exception {
        set("vpnFixcountry", "us");
        set("InterclickCountry", "-1");
        LaunchActivity a = start();
        assertTrue(Host.idleUntil(a::isFinishing, 10000));
        assertTrue(AdManager.locationAllowed);
        assertEquals(0, AdManager.adsEnabled);

        set("vpnFixcountry", "in");
        start();
        after(4000);
        assertEquals(1, AdManager.adsEnabled);
    }

    @Test
    public void decryptionSignatureAndVpnCheck() throws Exception {
        // Built without setup, so no lifecycle runs and the instance only serves as context and
        // method receiver.
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).get();
        // The expected signature is the SHA-1 digest in Base64 with + replaced by *. A 20-byte
        // digest encodes to 7 groups of 4 characters, which is 28 with padding.
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(new Signature("3082019a30820103a003020102020101").toByteArray());
        String sig = AdSplashActivity.getAppSignature(a);
        assertEquals(Base64.getEncoder().encodeToString(digest).replace('+', '*'), sig);
        assertEquals(28, sig.length());

        String plain = "{\"APP_SETTINGS\":{}}";
        // Plain JSON passes through unchanged. Data in the form base64 cipher text, a colon, then
        // base64 IV decrypts with a key made of the first 16 characters of signature plus package.
        // A wrong key, or a missing IV part, gives null.
        assertEquals(plain, a.decryptResponse(a, plain));
        assertEquals("{\"STATUS\":true}", a.decryptResponse(a, encrypt((sig + Host.PKG).substring(0, 16))));
        assertNull(a.decryptResponse(a, encrypt("0123456789abcdef")));
        assertNull(a.decryptResponse(a, encrypt((sig + Host.PKG).substring(0, 16)).split(":")[0]));

        assertFalse(AdSplashActivity.hasVpnTransport(app));
        vpn();
        assertTrue(AdSplashActivity.hasVpnTransport(app));
    }

    /**
     * AES-CBC with PKCS5 padding and a zero IV. ISO-8859-1 maps each of the 16 key characters to
     * one byte, giving a 128-bit key. The output is base64 cipher text, a colon, then the base64
     * IV.
     */
    private static String encrypt(String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[16];
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES"), new IvParameterSpec(iv));
        Base64.Encoder b = Base64.getEncoder();
        return b.encodeToString(c.doFinal("{\"STATUS\":true}".getBytes())) + ":" + b.encodeToString(iv);
    }
}
