/*
 * Drives an app's splash start-up. fetchAppConfig first stops at dialogs for developer options, a
 * VPN or a missing network, then posts the package name, a signing-certificate hash, a daily token
 * and a tag to a config endpoint. The reply, decrypted when needed, fills static AdManager
 * settings and two saved preferences, and may stop at a redirect or update dialog. Otherwise an
 * optional location lookup may turn ads off, and loadAdFlow picks an app-open, interstitial, link
 * or plain-delay ending for the splash. The countdown timer, handler, no-internet dialog and
 * resultLauncher are fields that the helper classes share.
 */
package com.example.gbodysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import common.AppOpenCallback;
import common.InterstitialCallback;
import common.LayoutIds;
import adcore.StringCipher;
import common.ViewIds;

public class AdSplashActivity extends AppCompatActivity {
    /**
     * Lowercased, comma-split lists from the vpnFixcountry, vpnFixstate and vpnCity settings. The
     * config handler fills them and updateLocationFlags reads them, so they stay null until a
     * config reply parses.
     */
    private ArrayList<String> allowedCountries;
    private ArrayList<String> allowedRegions;
    private ArrayList<String> allowedCities;

    /**
     * Static, so it lives across instances. Each config fetch reassigns it from the decrypted
     * value before appending the endpoint path, so a retry never adds the suffix twice.
     */
    public static String baseUrl = "";

    /**
     * One of three fixed values that fetchAppConfig picks by first run, first launch of a new day,
     * or a repeat launch on the same day. It is sent with the config request.
     */
    public static int dailyToken = 0;

    public static String appTag;

    /**
     * STATUS flag of the last parsed config; loadAdFlow skips every ad when it is false.
     */
    private boolean status;

    /**
     * Main-thread handler created in loadAdFlow for its delayed completions; onDestroy and the
     * launch screen 2 interstitial callback clear it.
     */
    Handler handler = null;

    public static int secondsRemaining;
    /**
     * Set by startCountdown. SplashAppOpenLoadListener and the launch screen 2 interstitial
     * callback cancel it, so it must be started before those callbacks can fire.
     */
    public CountDownTimer countDownTimer;

    /**
     * Kept so the retry paths (dialog buttons, the settings result and ConfigErrorListener) can
     * call fetchAppConfig again with the same arguments.
     */
    public AppOpenCallback listener;
    public Activity activity;
    /**
     * Shared with NoInternetDialogRunnable and the settings result callback in onCreate, which
     * dismiss it and retry only while it is still showing.
     */
    public Dialog noInternetDialog;
    /**
     * Passed on as the installed version code when isVersionBelow checks app_versionCode.
     */
    public int mode;
    /**
     * Null until onCreate registers it; the no-internet retry paths open system settings through
     * it.
     */
    ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Compares the installed version code with the server's minimum, which arrives as a string.
     * Example: 41 against "42" is true, and 42 against "42" is false. A string that is not an
     * integer returns false, so the update dialog is skipped.
     */
    private boolean isVersionBelow(int installedVersionCode, String minimumVersionString) {
        try {
            int minVersionCode = Integer.parseInt(minimumVersionString);
            return installedVersionCode < minVersionCode;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Entry point of the splash. The checks run in a fixed order and only the first that matches
     * acts: developer options, then a VPN on a live network, then no network when internet is
     * required. The config is requested only when none of them matches. Each dialog is not
     * cancelable, so its close button is the only way out, and every retry re-enters this method
     * from the top.
     */
    public void fetchAppConfig(Activity activity, int mode, AppOpenCallback listener) {
        this.activity = activity;
        this.mode = mode;
        this.listener = listener;

        SharedPreferences appSharedPrefs = activity.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        // Both flags come from the last successful config, which saves them further down. On the
        // first run AdManager's own defaults apply, so these checks can differ from the server's
        // settings until one fetch succeeds.
        AdManager.needInternet = appSharedPrefs.getInt("app_needInternet", AdManager.needInternet);
        AdManager.developerDialogStatus = appSharedPrefs.getInt("developerDialog", AdManager.developerDialogStatus);

        // Example: developer options on with developerDialog 1 shows this dialog even when
        // offline, because this test comes before the network branches.
        if (isDeveloperOptionsEnabled(activity) == true && AdManager.developerDialogStatus == 1) {
            Dialog developerDialog = new Dialog(activity);
            developerDialog.setCancelable(false);
            View viewa = getLayoutInflater().inflate(LayoutIds.developerOptionsDialog, null);
            developerDialog.setContentView(viewa);

            ImageView close = viewa.findViewById(ViewIds.closeButton);
            // 4. Show the Dialog
            developerDialog.show();

            // 5. Get Window and Configure Size/Background
            Window window = developerDialog.getWindow();
            // Set the dialog size using LayoutParams
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT, // Width
                    ViewGroup.LayoutParams.WRAP_CONTENT  // Height
            );

            // Make the background of the dialog's window transparent
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (developerDialog != null && developerDialog.isShowing()) {
                        developerDialog.dismiss();
                    }

                    // Checked again at click time. If the user has already turned developer
                    // options off, the flow falls through to a fresh fetchAppConfig instead of
                    // opening settings.
                    if (isDeveloperOptionsEnabled(activity)) {
                        // Open the developer settings screen
                        try {
                            // Opens the developer settings and finishes this splash, so the user
                            // has to launch the app again. If the settings screen cannot start,
                            // the exception is dropped and the method runs again, which shows this
                            // dialog again while the option stays on.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                            // Start the settings activity
                            startActivity(intent);
                            AdSplashActivity.this.finish();
                            return;
                        } catch (Exception e) {
                        }
                    }

                    fetchAppConfig(activity, mode, listener);
                }
            });
        } else if (AdManager.isNetworkAvailable(this) && hasVpnTransport(activity) && AdManager.developerDialogStatus == 1) {
            // Reached only with a network present and developerDialog 1; hasVpnTransport reads the
            // active network's capabilities, and the network test before it makes sure one exists.
            Dialog vpnDialog = new Dialog(activity);
            vpnDialog.setCancelable(false);

            View viewa = getLayoutInflater().inflate(LayoutIds.vpnDialog, null);
            vpnDialog.setContentView(viewa);

            ImageView close = viewa.findViewById(ViewIds.closeButton);
            // 4. Show the Dialog
            vpnDialog.show();

            // 5. Get Window and Configure Size/Background
            Window window = vpnDialog.getWindow();
            // Set the dialog size using LayoutParams
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT, // Width
                    ViewGroup.LayoutParams.WRAP_CONTENT  // Height
            );

            // Make the background of the dialog's window transparent
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vpnDialog != null && vpnDialog.isShowing()) {
                        vpnDialog.dismiss();
                    }
                    // This dialog offers no retry. finishAffinity closes this activity and the
                    // ones below it in the task, ending the splash without calling the listener.
                    finishAffinity();
                }
            });
        } else if (!AdManager.isNetworkAvailable(this) && AdManager.needInternet == 1) {

            // Held in the field rather than a local, so the settings result callback registered in
            // onCreate can find and dismiss it.
            noInternetDialog = new Dialog(activity);
            noInternetDialog.setCancelable(false);
            View viewa = getLayoutInflater().inflate(LayoutIds.noInternetDialog, null);
            noInternetDialog.setContentView(viewa);  // Set the layout

            // 3. Find the Close ImageView
            ImageView close = viewa.findViewById(ViewIds.closeButton);

            // 4. Show the Dialog
            noInternetDialog.show();

            // 5. Get Window and Configure Size/Background
            Window window = noInternetDialog.getWindow();
            // Set the dialog size using LayoutParams
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT, // Width
                    ViewGroup.LayoutParams.WRAP_CONTENT  // Height
            );
            // Make the background of the dialog's window transparent
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Online again: dismiss and start over from the top. Still offline: open
                    // system settings, and the result callback in onCreate repeats this check when
                    // the user returns.
                    if (AdManager.isNetworkAvailable(AdSplashActivity.this)) {
                        if (noInternetDialog != null && noInternetDialog.isShowing()) {
                            noInternetDialog.dismiss();
                            // Pass the correct activity and mode here
                            fetchAppConfig(activity, mode, listener);
                        }
                    } else {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        resultLauncher.launch(intent);
                    }
                }
            });

        } else {
            // The date is taken in the Asia/Calcutta zone, so the day rolls over at that zone's
            // midnight whatever the device's own zone is. The format is a two-digit day, a
            // three-letter English month and a four-digit year.
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            String deviceDate = (new SimpleDateFormat("dd-MMM-yyyy", Locale.US)).format(mCalendar.getTime());

            // The first-run flag and the last date live in a preferences file named after the
            // package, held in the static AdManager.firstRunPrefs.
            AdManager.firstRunPrefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            String firsttime = AdManager.firstRunPrefs.getString("firsttime", "true");
            SharedPreferences.Editor firstRunPrefsEditor = AdManager.firstRunPrefs.edit();
            // Token choice: a first run stores today and uses 13421; a later launch whose stored
            // date differs stores today and uses 26894; another launch on the same day uses 87332.
            if (firsttime.equals("true")) {
                // Each put is applied on its own. apply updates the in-memory preferences at once,
                // so a read on the next launch in this process already sees the new date.
                firstRunPrefsEditor.putString("date", deviceDate).apply();
                firstRunPrefsEditor.putString("firsttime", "false").apply();
                dailyToken = 13421;
            } else {
                if (!deviceDate.equals(AdManager.firstRunPrefs.getString("date", ""))) {
                    firstRunPrefsEditor.putString("date", deviceDate).apply();
                    dailyToken = 26894;
                } else {
                    dailyToken = 87332;
                }
            }

            try {
                // StringCipher decrypts the endpoint at run time. If decryption throws, baseUrl
                // keeps whatever it held before, which is empty on a first call.
                baseUrl = StringCipher.decrypt(
                        activity,
                        "47D53DBCAEF985B80BA97FF26D2670038E0667019B4254D16E45D255C455ED8E7CFAD9D37789829267DFB9B88FEF0DED");

                // Appended only after a successful decryption, since a throw skips this line.
                baseUrl = baseUrl + "v2/get_app.php";

            } catch (Exception e) {
                e.printStackTrace();
            }
            appTag = "YOUR_APP_TAG";

            // A new queue is created on every call, retries included.
            RequestQueue mQueue = Volley.newRequestQueue(activity);
            // Method 1 is Volley's POST, and getParams below supplies the form body. Success
            // parses the config. Failure goes to ConfigErrorListener, which holds the same
            // arguments so it can either retry or complete.
            Request<String> mStringRequest = new StringRequest(1, baseUrl,
                    new Response.Listener<String>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onResponse(String response) {
                            // Plain JSON passes through unchanged. An encrypted body is decrypted,
                            // and null comes back when that fails.
                            response = decryptResponse(activity, response);

                            try {
                                JSONObject jObject = new JSONObject(response);
                                // Read first so loadAdFlow can skip ads when the server says
                                // false; a missing STATUS key throws and ends the flow through the
                                // catch below.
                                status = jObject.getBoolean("STATUS");
                                AdManager.fetchHeaderGifs(activity);
                                AdManager.parsePromoUrls(jObject, activity);

                                // A missing PLACEMENT, Admob or APP_SETTINGS object throws here,
                                // before any AdManager setting below is changed.
                                JSONObject placementObject = jObject.getJSONObject("PLACEMENT");
                                JSONObject admobObject = placementObject.getJSONObject("Admob");
                                JSONObject appSettings = jObject.getJSONObject("APP_SETTINGS");

                                // Every setting is read as a string and trimmed before parsing. A
                                // missing key or a number that does not parse stops the rest of
                                // this handler, and the splash goes on without the settings.
                                AdManager.launchScreen = Integer.parseInt(appSettings.getString("launchScreen").trim());
                                AdManager.interclickCountry = Integer.parseInt(appSettings.getString("InterclickCountry").trim());
                                AdManager.appOpenRedirectLink = appSettings.getString("appOpenRedirectLink").trim();
                                AdManager.custCloseClickToOpenLink = Integer.parseInt(appSettings.getString("custCloseClickToOpenLink").trim());
                                AdManager.interstitialBackMode = Integer.parseInt(appSettings.getString("interstitialBack").trim());
                                AdManager.interstitialInMode = Integer.parseInt(appSettings.getString("interstitial").trim());
                                AdManager.customNativeMode = Integer.parseInt(appSettings.getString("customAds").trim());
                                AdManager.interstitialInCustom = Integer.parseInt(appSettings.getString("blankintercustomIn").trim());
                                AdManager.interstitialBackCustom = Integer.parseInt(appSettings.getString("blankintercustomOut").trim());
                                AdManager.nativeMode = Integer.parseInt(appSettings.getString("native").trim());
                                AdManager.exitBannerMode = Integer.parseInt(appSettings.getString("nativeExit").trim());
                                AdManager.fallbackVisible = Integer.parseInt(appSettings.getString("nativespacebox").trim());
                                AdManager.cardColor = appSettings.getString("nativespaceboxColor").trim();
                                AdManager.cardBgColor = appSettings.getString("nativebg").trim();
                                AdManager.titleColor = appSettings.getString("nativetitle").trim();
                                AdManager.subtitleColor = appSettings.getString("nativedescription").trim();
                                AdManager.buttonColor = appSettings.getString("nativebutton").trim();
                                AdManager.rateDialogStatus = Integer.parseInt(appSettings.getString("ratedialog").trim());
                                AdManager.promoEnabled = Integer.parseInt(appSettings.getString("qurekapredmglview").trim());
                                // The needInternet and developerDialog values read here are the
                                // ones saved to preferences below. The next fetchAppConfig checks
                                // them before its request.
                                AdManager.needInternet = Integer.parseInt(appSettings.getString("app_needInternet").trim());
                                AdManager.splashDialogEnabled = Integer.parseInt(appSettings.getString("app_dialogBeforeAdShow").trim());
                                AdManager.mainClickCount = Integer.parseInt(appSettings.getString("app_mainClickCntSwAd").trim());
                                AdManager.adsEnabled = Integer.parseInt(appSettings.getString("app_adShowStatus").trim());
                                AdManager.exitScreen = Integer.parseInt(appSettings.getString("exitScreen").trim());
                                AdManager.startScreen = Integer.parseInt(appSettings.getString("startScreen").trim());
                                AdManager.privacyScreen = Integer.parseInt(appSettings.getString("privacyScreen").trim());
                                AdManager.nativeLoadMode = Integer.parseInt(appSettings.getString("nativeOnresume").trim());
                                AdManager.developerDialogStatus = Integer.parseInt(appSettings.getString("developerDialog").trim());
                                AdManager.playStoreRateDialog = Integer.parseInt(appSettings.getString("playStoreRateDialog").trim());
                                // Starting countdown length in seconds for startCountdown; the
                                // timer overwrites this field as it ticks.
                                AdManager.remainingSeconds = Integer.parseInt(appSettings.getString("secondsRemaining").trim());
                                // Lowercased to match the lowercased fields from fetchLocation.
                                // Spaces around the commas are dropped, so "in, us" yields "in"
                                // and "us".
                                AdManager.vpnFixCountry = appSettings.getString("vpnFixcountry").toLowerCase();
                                AdManager.vpnFixState = appSettings.getString("vpnFixstate").toLowerCase();
                                AdManager.vpnCity = appSettings.getString("vpnCity").toLowerCase();
                                // Endpoint that fetchLocation queries.
                                AdManager.vpnLocationLink = appSettings.getString("vpnLocationLink");
                                // An empty setting splits into one empty entry, not an empty list:
                                // "".split(...) has length 1.
                                allowedCountries = new ArrayList<>(Arrays.asList(AdManager.vpnFixCountry.split("\\s*,\\s*")));
                                allowedRegions = new ArrayList<>(Arrays.asList(AdManager.vpnFixState.split("\\s*,\\s*")));
                                allowedCities = new ArrayList<>(Arrays.asList(AdManager.vpnCity.split("\\s*,\\s*")));
                                AdManager.accountLink = appSettings.getString("app_accountLink").trim();
                                AdManager.privacyPolicyLink = appSettings.getString("app_privacyPolicyLink").trim();
                                AdManager.updateAppDialogStatus = Integer.parseInt(appSettings.getString("app_updateAppDialogStatus").trim());
                                AdManager.redirectOtherAppStatus = Integer.parseInt(appSettings.getString("app_redirectOtherAppStatus").trim());
                                AdManager.newPackageName = appSettings.getString("app_newPackageName").trim();
                                AdManager.versionCode = appSettings.getString("app_versionCode").trim();

                                // Only these two settings are saved, because fetchAppConfig needs
                                // them before any reply arrives. Both apply calls and the commit
                                // write the same editor, and commit writes to disk at once on the
                                // calling thread.
                                prefsEditor.putInt("app_needInternet", AdManager.needInternet).apply();
                                prefsEditor.putInt("developerDialog", AdManager.developerDialogStatus).apply();
                                prefsEditor.commit();
                                // Priority: redirect to another app first, then the update dialog,
                                // then the ad flow. The first two branches call neither loadAdFlow
                                // nor the listener here, so the splash stays on that dialog.
                                if (AdManager.redirectOtherAppStatus == 1) {
                                    AdManager.getInstance(AdSplashActivity.this).showRateDialog(AdManager.getPlayStoreUrl(AdManager.newPackageName), AdSplashActivity.this);
                                } else if (AdManager.updateAppDialogStatus == 1 && isVersionBelow(mode, AdManager.versionCode)) {
                                    String appPackageName = activity.getPackageName();
                                    String appStoreLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
                                    // Open the dialog to update the app in Play Store
                                    AdManager.getInstance(AdSplashActivity.this).showUpdateDialog(appStoreLink, AdSplashActivity.this);
                                } else {

                                    try {
                                        // The completion callback is empty, so the ad flow below
                                        // starts without waiting for the SDK to finish
                                        // initialising; any exception from the call is dropped.
                                        MobileAds.initialize(AdSplashActivity.this, new OnInitializationCompleteListener() {
                                            @Override
                                            public void onInitializationComplete(InitializationStatus initializationStatus) {

                                            }
                                        });
                                    } catch (Exception e) {
                                    }

                                    // The location lookup is skipped only when both the region
                                    // list and the city list are empty. Otherwise fetchLocation
                                    // ends in loadAdFlow whatever the lookup returns.
                                    if (allowedRegions.isEmpty() && allowedCities.isEmpty()) {
                                        loadAdFlow(activity, jObject, admobObject, listener);
                                    } else {
                                        fetchLocation(activity, AdManager.vpnLocationLink, jObject, admobObject, listener);
                                    }
                                }

                            } catch (Exception e) {
                                // A body that did not decrypt (null) or a bad setting.
                                listener.onComplete();
                            }

                        }
                    }, new ConfigErrorListener(this, activity, mode, listener)) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();

                    // Form fields: package name, signing-certificate hash, daily token and tag.
                    // getAppSignature can return null, which goes into the map as it is.
                    map.put("PHSUGSG6783019KG", activity.getPackageName());
                    map.put("AFHJNTGDGD563200K", getAppSignature(activity));
                    map.put("DTNHGNH7843DFGHBSA", String.valueOf(dailyToken));
                    map.put("DBMNBXRY4500991G", appTag);
                    return map;
                }
            };
            // No caching, so every launch gets a fresh config and sends the token for the current
            // day.
            mStringRequest.setShouldCache(false);
            mQueue.add(mStringRequest);
        }
    }

    /**
     * Location fields from the last successful lookup; updateLocationFlags compares countryCode,
     * regionCode and cityName.
     */
    String countryCode;
    String regionCode;
    String regionName;
    String cityName;

    /**
     * Method 0 is Volley's GET. A parsed reply, malformed JSON and a network error all go on to
     * loadAdFlow. Only a parsed reply updates the location flags, so in the other cases
     * locationAllowed and adsEnabled keep their earlier values.
     */
    public void fetchLocation(Activity activity, String getApiUrl, JSONObject jObject, JSONObject admobObject, AppOpenCallback listener) {
        StringRequest stringRequest = new StringRequest(0, getApiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);

                            // A missing key throws JSONException, which skips updateLocationFlags
                            // but still runs the ad flow.
                            countryCode = jsonResponse.getString("countryCode").toLowerCase();
                            regionCode = jsonResponse.getString("region").toLowerCase();
                            regionName = jsonResponse.getString("regionName").toLowerCase();
                            cityName = jsonResponse.getString("city").toLowerCase();

                            // Must come before loadAdFlow, since it may set adsEnabled to zero.
                            updateLocationFlags();
                            loadAdFlow(activity, jObject, admobObject, listener);
                        } catch (JSONException e) {
                            loadAdFlow(activity, jObject, admobObject, listener);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadAdFlow(activity, jObject, admobObject, listener);
            }
        });

        // Add the request to the RequestQueue.
        Volley.newRequestQueue(activity).add(stringRequest);

    }

    /**
     * A match on any one of country code, region code or city allows the location; regionName is
     * read but never compared. This must run before loadAdFlow, which reads the adsEnabled set
     * here.
     */
    public void updateLocationFlags() {
        // Check if the location is allowed based on country, state, or city
        if (allowedCountries.contains(countryCode)
                || allowedRegions.contains(regionCode)
                || allowedCities.contains(cityName)) {
            // Example: vpnFixcountry "in, us" gives [in, us]. A lookup with countryCode "in"
            // allows the location, and with InterclickCountry -1 adsEnabled becomes 0, so
            // loadAdFlow ends after 2.5 seconds without ads.
            AdManager.locationAllowed = true;

            // adsEnabled changes only for an allowed location; a location that does not match
            // keeps the server's value.
            if (AdManager.interclickCountry == -1) {
                AdManager.adsEnabled = 0;
            }

        } else {
            // Set on every successful lookup, so a location that does not match clears an earlier
            // true.
            AdManager.locationAllowed = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate only registers the settings-result launcher. androidx requires that
        // registration before the activity starts, so fetchAppConfig and its retry listeners rely
        // on onCreate having run.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        try {
                            // Back from settings: online with the dialog still up, it dismisses
                            // and refetches; offline, a toast asks the user to check again and the
                            // dialog stays for another try. Any exception is dropped.
                            if (AdManager.isNetworkAvailable(AdSplashActivity.this)) {
                                if (noInternetDialog != null && noInternetDialog.isShowing()) {
                                    noInternetDialog.dismiss();
                                    // Pass the correct activity and mode here
                                    fetchAppConfig(activity, mode, listener);
                                }
                            } else {
                                Toast.makeText(activity, "Check Again internet still not connected..", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * True when a VPN transport is present. Below Android M every network is scanned; from M on
     * only the active network is checked, as getActiveNetwork exists only from that level. With no
     * active network the capabilities lookup yields null, so callers test for a network first, as
     * fetchAppConfig does.
     */
    public static boolean hasVpnTransport(Context context) {
        int SDK_INT = Build.VERSION.SDK_INT;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (SDK_INT < Build.VERSION_CODES.M) {
            boolean available = false;
            for (Network network : cm.getAllNetworks()) {
                final NetworkCapabilities nwInfo = cm.getNetworkCapabilities(network);
                if (nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    available = true;
                    break;
                }
            }
            return available;

        } else {
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
            return nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        }
    }

    /**
     * Hashes the first signing certificate with SHA-1 (the provider's "SHA" name), Base64-encodes
     * it without line breaks and turns each '+' into '*'. A 20-byte digest gives 28 characters
     * ending in '='. Returns null when the package lookup fails, the certificate array is empty,
     * or anything else throws.
     */
    public static String getAppSignature(Activity activity) {
        try {
            final PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                final MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                final String signatureBase64 = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                String result = signatureBase64;
                result = result.replace("+", "*");
                return result;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Takes either plain JSON, recognised by containing APP_SETTINGS and returned unchanged, or
     * "Base64 ciphertext:Base64 IV" under AES-128-CBC with PKCS5 padding. The key is the first 16
     * characters of the signature hash followed by the package name, so the server must derive it
     * from the same values that getParams sends. Any failure, such as a missing colon, a wrong key
     * or bad padding, returns null.
     */
    public String decryptResponse(Activity activity, String encrypted) {
        if (encrypted.contains("APP_SETTINGS")) {
            return encrypted;
        }
        try {
            // Construct the appSignature and packageName
            String appSignature = getAppSignature(activity);
            String packageName = activity.getPackageName();
            String combinedString = appSignature + packageName;

            // Truncate or pad the combinedString to ensure valid lengths for AES-128
            String keyString = combinedString.substring(0, 16);
            if (keyString.length() < 16) {
                int paddingCount = 16 - keyString.length();
                StringBuilder padding = new StringBuilder(keyString);
                for (int i = 0; i < paddingCount; i++) {
                    padding.append("0");
                }
                keyString = padding.toString();
            } else if (keyString.length() > 16) {
                keyString = keyString.substring(0, 16);
            }

            // The second colon-separated part is the IV.
            String ivString = encrypted.split(":")[1]; // Extract IV from encrypted string
            byte[] ivBytes = Base64.decode(ivString, Base64.DEFAULT);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);

            // Convert keyString to a SecretKeySpec
            SecretKeySpec secretKey = new SecretKeySpec(keyString.getBytes("ISO-8859-1"), "AES");

            // Instantiate AES Cipher
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            // CBC needs a 16-byte IV; any other length makes init throw, which returns null.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

            // Start with the encrypted part, removing the IV
            byte[] decodedBytes = Base64.decode(encrypted.split(":")[0], Base64.DEFAULT);

            // Decrypt the bytes
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            // Convert bytes to string
            String decryptedData = new String(decryptedBytes);
            // The bytes were decoded with the platform default charset, which is UTF-8 on Android.
            return decryptedData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Drop any pending splash callbacks
        if (handler != null) {
            // This also drops the delayed onComplete posts from loadAdFlow, which a pause keeps.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Counts down secondsRemaining seconds in one-second ticks, copying the time left into
     * AdManager.remainingSeconds. On finish it preloads for the chosen launch screen and completes
     * the splash; zero seconds finishes at once. Callers that also complete on an ad event cancel
     * countDownTimer first so onComplete runs only once.
     */
    public void startCountdown(long secondsRemaining, AppOpenCallback listener) {
        countDownTimer = new CountDownTimer(secondsRemaining * 1000, 1000) { // CountDownInterval is 1000 milliseconds (1 second)
            public void onTick(long millisUntilFinished) {
                // Remaining whole seconds, rounded up
                AdManager.remainingSeconds = (millisUntilFinished / 1000) + 1;
            }

            public void onFinish() {
                // Handle the completion of the countdown here
                AdManager.remainingSeconds = 0;

                // Screen 1 loads an interstitial when in-mode is 1, and screen 2 preloads an
                // app-open ad; any other screen only completes.
                if (AdManager.launchScreen == 1) {
                    if (AdManager.interstitialInMode == 1) {

                        // A zero click count stays zero, and any other value goes up by one, e.g.
                        // 3 becomes 4. The same step comes before each interstitial load in
                        // loadAdFlow and SplashAppOpenLoadListener.
                        if (AdManager.mainClickCount != 0) {
                            AdManager.mainClickCount = AdManager.mainClickCount + 1;
                        }

                        AdManager.getInstance(AdSplashActivity.this).loadInterstitialIfNeeded(AdSplashActivity.this);
                    }
                } else if (AdManager.launchScreen == 2) {
                    GbodyMyApplication.appOpenManager.preloadAd(AdSplashActivity.this);
                }

                listener.onComplete();
            }
        };

        // Start the countdown
        countDownTimer.start();
    }

    /**
     * Chooses how the splash ends once settings are known. Unless STATUS is true and adsEnabled is
     * 1, it completes after 2.5 seconds. Otherwise it stores the first ad unit ids, loads a native
     * ad or two banners, and parses custom ads. Then it branches on launchScreen: 1 shows or loads
     * an app-open ad, 2 with in-mode 1 races an interstitial against the countdown, 3 with a link
     * opens it after 4 seconds, and any other case completes after 4 seconds.
     */
    private void loadAdFlow(Activity activity, JSONObject jObject, JSONObject admobObject, AppOpenCallback listener) {
        try {
            // Posted runnables run on the main thread. onDestroy clears them.
            handler = new Handler(getMainLooper());

            // Example: STATUS true but app_adShowStatus 0, or a location lookup that zeroed
            // adsEnabled, ends here.
            if (!status || AdManager.adsEnabled != 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                }, 2500);
                return;
            }
            // Only slot 0 of each id array is filled; a missing key throws and completes through
            // the catch.
            AdManager.bannerAdUnitIds[0] = admobObject.getString("Banner1").trim();
            AdManager.nativeAdUnitIdsAlt[0] = admobObject.getString("Native1").trim();
            AdManager.interstitialAdUnitIds[0] = admobObject.getString("Interstitial1").trim();
            AdManager.appOpenAdUnitIds[0] = admobObject.getString("AppOpen1").trim();

            // nativeMode 1 loads a native ad; any other value loads banners of kinds 1 and 2
            // instead.
            if (AdManager.nativeMode == 1) {
                AdManager.getInstance(this).loadNativeAd(this);
            } else {
                AdManager.getInstance(this).loadMediumBanner(this, 1);
                AdManager.getInstance(this).loadSmartBanner(this, 2);
            }

            JSONArray advertise = jObject.getJSONArray("Advertise_List");

            AdManager.getInstance(activity).parseCustomAds(advertise);

            if (AdManager.launchScreen == 1) {
                // Launch screen 1 with an app-open ad already loaded: show it and complete when it
                // closes. If an ad is already showing, the countdown completes instead.
                if (GbodyMyApplication.appOpenAdState.equals("loaded")) {
                    // If another app-open ad is already on screen, none is shown now, and the
                    // countdown completes the splash.
                    if (GbodyMyApplication.isShowingAd) {
                        startCountdown(AdManager.remainingSeconds, listener);
                        return;
                    }
                    // Completion waits for the ad to close, and interstitials load in the
                    // meantime.
                    GbodyMyApplication.appOpenManager.showAdIfAvailable(AdSplashActivity.this, new GbodyMyApplication.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            listener.onComplete();
                        }
                    });
                    if (AdManager.mainClickCount != 0) {
                        AdManager.mainClickCount = AdManager.mainClickCount + 1;
                    }

                    if (AdManager.interstitialInMode == 1 || AdManager.interstitialBackMode == 1) {
                        AdManager.getInstance(this).loadInterstitialIfNeeded(AdSplashActivity.this);
                    }

                    if (AdManager.interstitialInMode == 2 || AdManager.interstitialBackMode == 2) {
                        AdManager.getInstance(this).loadInterstitialIfNeeded(AdSplashActivity.this);
                    }

                } else {
                    // The countdown starts before loadAd so countDownTimer exists when
                    // SplashAppOpenLoadListener cancels it. If no load result arrives, the
                    // countdown completes the splash.
                    startCountdown(AdManager.remainingSeconds, listener);
                    GbodyMyApplication.appOpenManager.loadAd(AdSplashActivity.this, new SplashAppOpenLoadListener(AdSplashActivity.this, listener));

                }
            } else if (AdManager.launchScreen == 2 && AdManager.interstitialInMode == 1 && handler != null) {
                // The countdown is a fallback. If it finishes first, onFinish completes the
                // splash. If the interstitial loads first, its callback cancels the timer and
                // completes after the ad.
                startCountdown(AdManager.remainingSeconds, listener);
                if (AdManager.mainClickCount != 0) {
                    AdManager.mainClickCount = AdManager.mainClickCount + 1;
                }
                AdManager.getInstance(this).loadSplashInterstitial(this, new InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        countDownTimer.cancel();
                        // splashShowing is true only while the splash interstitial is being shown.
                        AdManager.splashShowing = true;
                        AdManager.getInstance(AdSplashActivity.this).showInterstitialIn(AdSplashActivity.this, new InterstitialCallback() {
                            @Override
                            public void onComplete() {
                                // Clears pending posts and drops the handler, as onDestroy would.
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                    handler = null;
                                }
                                AdManager.splashShowing = false;
                                listener.onComplete();
                            }
                        }, AdManager.mainClickCount);

                        // The preload starts right after showInterstitialIn is called, not after
                        // the ad closes.
                        GbodyMyApplication.appOpenManager.preloadAd(AdSplashActivity.this);
                    }
                });
            } else {
                // Launch screen 3 with a redirect link opens it after the delay
                if (AdManager.launchScreen == 3
                        && AdManager.appOpenRedirectLink != null && !AdManager.appOpenRedirectLink.isEmpty()) {
                    if (AdManager.mainClickCount != 0) {
                        AdManager.mainClickCount = AdManager.mainClickCount + 1;
                    }
                    AdManager.getInstance(this).loadInterstitialIfNeeded(AdSplashActivity.this);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The splash completes before the link opens in a custom tab.
                            listener.onComplete();
                            AdManager.openCustomTab(activity, AdManager.appOpenRedirectLink);
                        }
                    }, 4000);
                    return;
                }
                // Default path: preload app-open and interstitial ads, then complete after 4
                // seconds whether or not they have loaded.
                GbodyMyApplication.appOpenManager.preloadAd(AdSplashActivity.this);
                if (AdManager.mainClickCount != 0) {
                    AdManager.mainClickCount = AdManager.mainClickCount + 1;
                }
                AdManager.getInstance(this).loadInterstitialIfNeeded(AdSplashActivity.this);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                }, 4000);
            }

        } catch (Exception e) {
            // A missing ad unit id or advertise list.
            listener.onComplete();
        }
    }

    /**
     * Reads the development-settings flag with a default of 0, so a missing value counts as off
     * and any non-zero value as on.
     */
    public boolean isDeveloperOptionsEnabled(Activity activity) {
        ContentResolver cr = activity.getApplicationContext().getContentResolver();
        return Settings.Secure.getInt(cr, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }
}
