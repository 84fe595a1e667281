/*
 * Robolectric tests that drive MainActivity the way a user and its page would. They click toolbar
 * buttons found by their label, call the JsBridge registered on the content web view under the
 * name Android, invoke the captured WebViewClient and WebChromeClient callbacks, and press back.
 * Effects are read through shadows: the last URL a web view loaded, the next activity intent
 * started, and the latest alert dialog and toast. Ad loading and delayed layout changes are
 * advanced explicitly with idle. Steps within a test depend on their order, because each start()
 * in the same test shares preferences and package manager state.
 */
package com.quanomex.scuba.diving.free1432826815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.mopub.mobileads.MoPubView;
import com.startapp.android.publish.banner.Banner;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Package name expected in the content URL, store links and share texts.
     */
    static final String PACKAGE = "com.quanomex.scuba.diving.free1432826815";

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned activity has its
     * layout and web views ready.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private WebView web(Activity a) {
        return a.findViewById(R.id.fbwebView);
    }

    /**
     * The activity's bridge object, fetched under the same interface name the page uses; calling
     * its methods plays the page's part.
     */
    private MainActivity.JsBridge js(MainActivity a) {
        return (MainActivity.JsBridge) shadowOf(web(a)).getJavascriptInterface("Android");
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task due by then;
     * idle(0) runs only the tasks already due.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /**
     * Latest alert dialog created in this test, whether or not it is still showing.
     */
    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /**
     * Clicks a button of the latest dialog, then runs the main-looper work the click posts, such
     * as dismissal and started activities.
     */
    private void press(int button) {
        dialog().getButton(button).performClick();
        idle(0);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call returns the following one, and null
     * when none is left.
     */
    private Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Fails with the label as its message if no button in the window has exactly that text.
     */
    private void click(Activity a, String text) {
        assertTrue(text, click(a.getWindow().getDecorView(), text));
    }

    /**
     * Depth-first search for the first Button whose text equals text exactly. performClick returns
     * true only if a click listener ran, so a button without a listener does not stop the search.
     */
    private boolean click(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pre-order search: returns the view itself if it matches, otherwise the first match among its
     * descendants, or null.
     */
    private <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Makes the package manager resolve intent to an activity in packageName, so the activity
     * treats that app as installed.
     */
    private void installApp(String packageName, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void startLoadsTheContentUrlWithItsParametersAndTheDefaultAds() {
        MainActivity activity = start();
        String installId = InstallTracker.getInstallId(activity);
        // The expected query is fixed parameters, wifi=no, the package and the install id. It
        // matches what InstallTracker returns, so the activity must have stored that id in the
        // same preferences.
        assertEquals("http://localhost/scuba-diving/?app=android&lang=en&v=1&sdk=15&framework=1.0&ytube=1&otube=1"
                + "&wifi=no&package=" + PACKAGE + "&install=" + installId, shadowOf(web(activity)).getLastLoadedUrl());
        assertEquals("file:///android_asset/loading.html",
                shadowOf((WebView) activity.findViewById(R.id.loadingWebview)).getLastLoadedUrl());
        assertTrue(find(activity.findViewById(R.id.mainView), AdView.class).isShown());

        // Five seconds lets the exit interstitial requested at startup finish loading.
        idle(5);
        assertTrue(activity.exitAdmob.interstitialAd.isLoaded());
        // A second start reuses the stored install id instead of making a new one.
        assertTrue(shadowOf(web(start())).getLastLoadedUrl().endsWith("&install=" + installId));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reporting the Wi-Fi network as absent still yields wifi=no in the query.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertTrue(shadowOf(web(start())).getLastLoadedUrl().contains("&wifi=no&"));
    }

    @Test
    public void pageLoadShowsProgressTheLoadingLayoutAndTheMissingPage() {
        MainActivity activity = start();
        WebView view = web(activity);
        ProgressBar progress = activity.findViewById(R.id.progressbar_Horizontal);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // Below 100 the horizontal bar shows the value; at 100 it is hidden.
        chrome.onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Set before the page callbacks so that onPageFinished runs with a post-load script
        // present.
        js(activity).setPostloadScriptURL("http://localhost/post.js");
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Starting a page shows the loading layout in place of the content layout.
        client.onPageStarted(view, "http://localhost/page", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayoutLoading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frameLayout1).getVisibility());
        client.onPageFinished(view, "http://localhost/page");
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar12).getVisibility());
        // The switch back to the content layout is delayed, so it happens only after the looper
        // advances.
        idle(2);
        assertEquals(View.GONE, activity.findViewById(R.id.frameLayoutLoading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayout1).getVisibility());

        // Links on the content host load in the web view, and other hosts open a view intent that
        // leaves the web view's URL unchanged. Both calls return true, so the web view never loads
        // a link by itself.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://localhost/reef"));
        assertEquals("http://localhost/reef", shadowOf(view).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(view, "http://example.com/"));
        assertEquals("http://example.com/", next(activity).getDataString());
        assertEquals("http://localhost/reef", shadowOf(view).getLastLoadedUrl());

        // A load error replaces the page with the bundled missing-page asset.
        client.onReceivedError(view, -2, "offline", "http://localhost/page");
        assertEquals("file:///android_asset/missing.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void toolbarButtonsLoadPagesOpenPicturesToggleTheMenuRestartAndExit() {
        MainActivity activity = start();
        // Print, Options and Home load pages under the content base URL.
        click(activity, "Print");
        assertEquals("http://localhost/scuba-diving/print.php", shadowOf(web(activity)).getLastLoadedUrl());
        click(activity, "Options");
        assertEquals("http://localhost/scuba-diving/options.php", shadowOf(web(activity)).getLastLoadedUrl());
        click(activity, "Home");
        assertEquals("http://localhost/scuba-diving/", shadowOf(web(activity)).getLastLoadedUrl());
        // Menu alternates between showing and hiding the page menu by loading javascript URLs, so
        // two clicks return it to the hidden state.
        click(activity, "Menu");
        assertEquals("javascript:(showMenu())", shadowOf(web(activity)).getLastLoadedUrl());
        click(activity, "Menu");
        assertEquals("javascript:(hideMenu())", shadowOf(web(activity)).getLastLoadedUrl());

        // Pictures opens outside the app with app=1 and the language, instead of loading in the
        // web view.
        click(activity, "Pictures");
        assertEquals("http://localhost/scuba-diving/pictures.php?app=1&lang=en", next(activity).getDataString());
        // Restart finishes this activity and starts a new MainActivity.
        click(activity, "Restart");
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());

        // A fresh activity is needed because the first one is already finishing.
        MainActivity other = start();
        click(other, "Exit");
        assertTrue(other.isFinishing());
    }

    @Test
    public void rateDialogOpensTheMarketOrThePlayPageOrCloses() {
        MainActivity activity = start();
        click(activity, "Rate");
        assertEquals(activity.getString(R.string.voteMsg), dialogMessage());
        // With no market app installed, accepting opens the web store page.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, next(activity).getDataString());

        // Installing a package named com.android.vending makes accepting use the market: URL
        // instead.
        PackageInfo market = new PackageInfo();
        market.packageName = "com.android.vending";
        market.applicationInfo = new android.content.pm.ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        market.applicationInfo.nonLocalizedLabel = "Google Play Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(market);
        click(activity, "Rate");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + PACKAGE, next(activity).getDataString());
        // The positive button started only one intent.
        assertNull(next(activity));

        js(activity).sendMessage("rate://Like the dives?");
        assertEquals("Like the dives?", dialogMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertNull(next(activity));

        js(activity).sendMessage("rate");
        assertEquals(activity.getString(R.string.voteMsg), dialogMessage());
    }

    @Test
    public void shareOpensAChooserWhereFacebookGetsTheUrl() {
        // Two apps answer the plain-text send intent, so the chooser has a main intent for the
        // first one and a separate initial intent for the other.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        installApp("com.example.mail", send);
        installApp("com.facebook.katana", send);
        MainActivity activity = start();

        click(activity, "Share");
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", mail.getPackage());
        // Share text is the app title, a dash, the details text and the package, followed by a
        // trailing space.
        assertEquals("Scuba Diving - " + activity.getString(R.string.eMailDetails) + PACKAGE + " ",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        // The other handler's initial intent carries only the link, with no title or details.
        Intent facebook = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, facebook.getStringExtra(Intent.EXTRA_TEXT));

        js(activity).sendMessage("share://http://localhost/wreck##data##A wreck dive");
        chooser = next(activity);
        assertEquals("A wreck dive - http://localhost/wreck ",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        facebook = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("http://localhost/wreck", facebook.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emailButtonsWriteToTheCompanyAndSuggestTheApp() {
        MainActivity activity = start();
        click(activity, "E-mail");
        // E-mail goes through a chooser, so the mail intent is read from EXTRA_INTENT; it is
        // addressed to the contact address with type message/rfc822.
        Intent email = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@localhost", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("message/rfc822", email.getType());

        click(activity, "Suggest");
        Intent suggest = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        // Suggest mails the details text followed by the package, with no title prefix and no
        // trailing space, unlike Share.
        assertEquals(activity.getString(R.string.eMailDetails) + PACKAGE, suggest.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void messagesFromThePageOpenLinksAndVideos() {
        MainActivity activity = start();
        // A plain URL message from the page opens a view intent outside the app.
        js(activity).sendMessage("http://localhost/dive-sites");
        Intent link = next(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost/dive-sites", link.getDataString());

        js(activity).sendMessage("youtube://abc_DEF-1");
        Intent player = next(activity);
        assertEquals(OpenYouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("ytv://abc_DEF-1", player.getDataString());

        // Once a package resolves vnd.youtube: URIs, a full watch URL is reduced to its v
        // parameter and sent to that package.
        installApp("com.google.android.youtube", new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("vnd.youtube:xyz"))
                .setPackage("com.google.android.youtube"));
        js(activity).sendMessage("youtube://https://www.youtube.com/watch?v=xyz");
        assertEquals("vnd.youtube:xyz", next(activity).getDataString());
    }

    @Test
    public void backGoesBackThenShowsTheExitAdThenAsksBeforeClosing() {
        MainActivity activity = start();
        // Lets the exit ad load first so that back can show it at once.
        idle(5);
        shadowOf(web(activity)).setCanGoBack(true);
        // onKeyDown consumes back while the web view has history, calling goBack exactly once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());

        shadowOf(web(activity)).setCanGoBack(false);
        // With no history, back shows the exit interstitial that has already loaded.
        activity.onBackPressed();
        assertEquals("AdMob interstitial admob-exit", dialogMessage());
        AlertDialog exitAd = dialog();

        // A second back while the ad is up asks for confirmation, and declining keeps the activity
        // alive.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.areYouSure), dialogMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        // Dismissing the ad's dialog counts as closing the exit ad, and
        // AdmobInterstitial.onAdClosed then finishes the activity once the looper runs.
        exitAd.dismiss();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerNetworkCanBeChangedOrHiddenFromThePage() {
        MainActivity activity = start();
        View mainView = activity.findViewById(R.id.mainView);
        AdView admob = find(mainView, AdView.class);
        // The default banner is AdMob, using the banner id from resources.
        assertEquals("AdMob banner admob-banner", admob.getText().toString());

        // Each switch hides the previous banner and shows the chosen one; none hides them all.
        js(activity).adsSetBannerNetwork("mopub");
        assertEquals(View.GONE, admob.getVisibility());
        MoPubView mopub = activity.findViewById(R.id.adview);
        assertTrue(mopub.isShown());
        assertEquals("MoPub banner mopub-banner", mopub.getText().toString());

        js(activity).adsSetBannerNetwork("startapp");
        assertEquals(View.GONE, mopub.getVisibility());
        Banner startApp = find(mainView, Banner.class);
        assertTrue(startApp.isShown());

        js(activity).adsSetBannerNetwork("none");
        assertFalse(startApp.isShown());
    }

    @Test
    public void interstitialsArePreloadedShownAndCountedByContent() {
        MainActivity activity = start();
        // Preloading lets the MoPub interstitial load, so display shows it at once.
        js(activity).adsPreload("mopub");
        idle(1);
        js(activity).adsDisplay("mopub");
        assertEquals("MoPub interstitial mopub-interstitial", dialogMessage());
        dialog().dismiss();

        // The second video is the first content ad: shown as soon as it loads.
        js(activity).sendMessage("youtube://one");
        js(activity).sendMessage("youtube://two");
        // The content ad is not up until the looper lets it load, as AdmobInterstitial shows an
        // autoShow ad from onAdLoaded.
        assertFalse(dialog().isShowing());
        idle(1);
        assertEquals("AdMob interstitial admob-interstitial", dialogMessage());
        dialog().dismiss();

        // The third back within the page is the first back ad.
        shadowOf(web(activity)).setCanGoBack(true);
        // Expected showing state on each press: false, false, then true.
        for (int i = 0; i < 3; i++) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle(1);
            assertEquals(i == 2, dialog().isShowing());
        }
    }

    @Test
    public void adSettingsFromThePageChangeNetworksIdsAndKeywords() throws Exception {
        MainActivity activity = start();
        MainActivity.JsBridge js = js(activity);
        // The bridge is called from another thread, as page JavaScript is. The change takes effect
        // on the main looper: the exit ad is untouched right after join, and the new network
        // appears only after idle(0).
        Thread page = new Thread(() -> js.adsSetExit("mopub", true));
        page.start();
        page.join();
        assertNull(activity.exitMoPub);
        idle(0);
        assertEquals("mopub", activity.adConfig.exitNetwork);
        // An unknown network is ignored, as AdConfig.resolveNetwork returns the current one.
        js.adsSetExit("unknown", false);
        assertEquals("mopub", activity.adConfig.exitNetwork);
        js.adsSetCloseContent("startapp");
        assertEquals("startapp", activity.adConfig.contentNetwork);

        // This sets all three AdMob ids and gives admob priority 2. Admob then replaces mopub,
        // which has no recorded priority. After that, mopub cannot replace admob, because
        // resolveNetwork keeps a current network whose priority is higher.
        js.adsSetNetworkId("admob", "dive-unit", 2);
        assertEquals("dive-unit", activity.adConfig.admobExitId);
        js.adsSetExit("admob", false);
        js.adsSetExit("mopub", false);
        assertEquals("admob", activity.adConfig.exitNetwork);

        // The page's string is appended as is after the wifi and package keywords, so it supplies
        // its own leading comma.
        js.adsSetKeywords(",diver:yes");
        assertEquals("wifi:no,package:" + PACKAGE + ",diver:yes", activity.adKeywords);
    }

    @Test
    public void storeImageSavesThePictureOrSaysItCouldNot() throws Exception {
        // Local HTTP server on an ephemeral port that serves three bytes at /reef.png.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/reef.png", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[] {1, 2, 3});
            exchange.close();
        });
        server.start();
        MainActivity activity = start();
        js(activity).storeImage("http://localhost:" + server.getAddress().getPort() + "/reef.png");
        // ImageSaver works on its own thread, so the test polls until the toast appears.
        waitForToast();
        server.stop(0);
        assertEquals(activity.getString(R.string.imageSaved), ShadowToast.getTextOfLatestToast());
        // The file takes its name from the URL's last path segment.
        assertEquals(3, new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "reef.png").length());

        ShadowToast.reset();
        // Nothing is expected to listen on port 1, so the download fails and the failure toast is
        // shown.
        js(activity).storeImage("http://localhost:1/none.png");
        waitForToast();
        assertEquals(activity.getString(R.string.imageNotSaved), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls up to 100 times, 50 ms apart, which is about five seconds. Each round runs main-looper
     * tasks, so the toast posted by the download thread gets shown.
     */
    private void waitForToast() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void addAlarmOpensTheFirstClockInstalled() {
        MainActivity activity = start();
        // With no clock app installed, addAlarm starts nothing.
        js(activity).addAlarm("7:00");
        assertNull(next(activity));

        ComponentName clock = new ComponentName("com.android.deskclock", "com.android.deskclock.AlarmClock");
        // Once the desk clock component is registered, addAlarm launches it directly with only
        // FLAG_ACTIVITY_NEW_TASK set.
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(activityInfo(clock));
        js(activity).addAlarm("7:00");
        Intent intent = next(activity);
        assertEquals(clock, intent.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    private ActivityInfo activityInfo(ComponentName component) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = component.getPackageName();
        info.name = component.getClassName();
        return info;
    }

    @Test
    public void pageSetsTheUserAgentAndThePostLoadScript() {
        MainActivity activity = start();
        WebView view = web(activity);
        // setUserAgent replaces the web view's user agent string.
        js(activity).setUserAgent("Diver/1.0");
        assertEquals("Diver/1.0", view.getSettings().getUserAgentString());

        js(activity).setPostloadScriptURL("http://localhost/post.js");
        // After a page finishes, a javascript URL is loaded that adds a script element whose src
        // is the post-load URL.
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://localhost/page");
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("s.src = 'http://localhost/post.js';"));
    }

    @Test
    public void appRatePromptShowsAfterEnoughLaunchesAndItsButtonsWork() {
        // The app-rate prompt stays silent for the first four launches and shows on the fifth.
        for (int i = 1; i < 5; i++) {
            start();
            assertNull(dialog());
        }
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.myCustomMessage), dialogMessage());
        // Neutral defers the prompt: the next launch shows no new dialog, and the prompt returns
        // on the fifth launch after neutral.
        press(DialogInterface.BUTTON_NEUTRAL);
        start();
        assertFalse(dialog().isShowing());

        for (int i = 1; i < 5; i++) {
            activity = start();
        }
        // Positive opens the market: URL.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + PACKAGE, next(activity).getDataString());
        // After positive, six more launches show no new dialog, so the same dialog object is still
        // the latest one.
        AlertDialog shown = dialog();
        for (int i = 0; i < 6; i++) {
            start();
        }
        assertTrue(shown == dialog());
    }

    @Test
    public void fullscreenVideoShowsAndBackOrThePageLeavesIt() {
        MainActivity activity = start();
        FrameLayout fullscreen = new FrameLayout(activity);
        VideoView video = new VideoView(activity);
        fullscreen.addView(video);
        video.setFocusableInTouchMode(true);
        video.requestFocus();
        boolean[] hidden = {false};
        View mainView = activity.findViewById(R.id.mainView);
        WebChromeClient chrome = shadowOf(web(activity)).getWebChromeClient();
        // onShowCustomView hides the main layout and shows the given view; back leaves full screen
        // through the callback instead of closing the activity.
        chrome.onShowCustomView(fullscreen, () -> hidden[0] = true);
        assertEquals(View.GONE, mainView.getVisibility());
        assertTrue(fullscreen.isShown());

        activity.onBackPressed();
        assertTrue(hidden[0]);
        assertTrue(mainView.isShown());
        assertFalse(activity.isFinishing());

        video.setVisibility(View.VISIBLE);
        fullscreen.addView(video);
        video.requestFocus();
        chrome.onShowCustomView(fullscreen, () -> { });
        assertTrue(fullscreen.isShown());
        // The second round ends through onHideCustomView, as the page would, instead of through
        // back.
        chrome.onHideCustomView();
        assertTrue(mainView.isShown());
    }

    @Test
    public void failuresOfTheExitAdAndOfTheConnectionAreToldToTheUser() {
        MainActivity activity = start();
        // An empty AdMob id makes the exit ad fail to load, and AdmobInterstitial.onAdFailedToLoad
        // then asks to close; accepting finishes the activity.
        js(activity).adsSetNetworkId("admob", "", 1);
        activity.onBackPressed();
        idle(1);
        assertEquals(activity.getString(R.string.areYouSure), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, start shows the connection message and loads no page. Back is
        // still consumed, and the exit ad still shows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = start();
        assertEquals(offline.getString(R.string.internetConnection), dialogMessage());
        assertNull(shadowOf(web(offline)).getLastLoadedUrl());
        assertTrue(offline.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        offline.onBackPressed();
        idle(1);
        assertEquals("AdMob interstitial admob-exit", dialogMessage());
    }
}
