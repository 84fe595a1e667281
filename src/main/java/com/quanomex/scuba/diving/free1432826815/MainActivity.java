/*
 * MainActivity runs a WebView app whose main page URL is built from string resources plus query
 * parameters: language, version code, SDK release, framework version, ad keywords and an install
 * id. A bundled loading page and an optional post-load script cover the remote page while it
 * loads. Interstitial, exit and banner ads are handled across several networks. Pages call into
 * the activity through the JsBridge object registered as "Android"; most bridge methods hop to the
 * UI thread and then call displayAd, showAdNetwork, showBannerAd or the network setters. The ad
 * state is kept in a few shared fields. Three string fields name the network preloaded for each
 * slot; pending and failed flags are read by the MoPub callbacks; and click counters set the pace
 * of content ads. onCreate must load adConfig before any of these paths run.
 */
package com.quanomex.scuba.diving.free1432826815;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.tjeannin.apprate.AppRate;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementing the MoPub listener makes this activity receive callbacks for both MoPub
 * interstitials; the callbacks tell them apart by comparing references against interstitialMoPub
 * and exitMoPub.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends Activity implements MoPubInterstitial.InterstitialAdListener{
    /**
     * Created and loaded in onCreate. Most ad methods null-check it, but setContentNetwork and
     * onBackPressed read it directly, so they assume onCreate has already run.
     */
    AdConfig adConfig;
    /**
     * These flags are passed as the last two arguments of AdmobInterstitial.load. showAdNetwork
     * passes adTestMode and adRetainAds. The reload paths in displayAd pass adDebugMode, with
     * either adForceLoad or adRetainAds.
     */
    static boolean adTestMode = true;
	static boolean adDebugMode = false;
    static boolean adForceLoad = true;
    static boolean adRetainAds = false;
    private WebView mainWebView;
    private WebView loadingWebView;
    private WebSettings webSettings;
    ProgressBar pageProgress;
    private LinearLayout mainLayout;
    /**
     * Non-null while a WebView custom view is shown full screen; onBackPressed checks it first, so
     * a back press closes the video before it can navigate or exit.
     */
    private FrameLayout fullscreenLayout;
    /**
     * Non-null only while a fullscreen VideoView is playing; onBackPressed and onHideCustomView
     * treat null as "no video to close".
     */
    private VideoView videoView;
    /**
     * Saved in onShowCustomView and told about the close, so the WebView can restore its own state
     * when the video ends.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

	// For AdMob
	AdView bannerAdView;
	/**
	 * Created lazily by showAdNetwork. displayAd reads interstitialAd on it, and relies on first
	 * calling showAdNetwork whenever the slot's recorded network differs.
	 */
	public AdmobInterstitial interstitialAdmob;
	public AdmobInterstitial exitAdmob;
	
	// For StartApp
    StartAppBanner startAppBanner;
    private View bannerView;

    //MoPub
    MoPubBanner mopubBanner;
    /**
     * Replaced with a new instance on every normal preload, while exitMoPub is created once and
     * reloaded in place.
     */
    MoPubInterstitial interstitialMoPub;
    MoPubInterstitial exitMoPub;
	
	// Keywords and ad selection
	public String bannerNetwork = "";
	public String interstitialNetwork = "";
	public String exitNetwork = "";
	/**
	 * Comma-separated key:value pairs built by buildAdKeywords, for example "wifi:no,package:...".
	 * onCreate turns them into URL query parameters.
	 */
	public String adKeywords = "";
	/**
	 * Appended to adKeywords as is, with no separating comma added.
	 */
	public String extraKeywords = "";
	
	/**
	 * Set when the last back press asks for an exit ad. It is cleared by the confirmation dialogs,
	 * the "later" vote button and an ad click. The MoPub dismiss and fail callbacks read it to
	 * decide whether to show the close confirmation.
	 */
	public boolean exitPending = false;
	/**
	 * True when a display was requested before the MoPub interstitial was ready;
	 * onInterstitialLoaded then shows it as soon as it arrives.
	 */
	public boolean interstitialPending = false;
	public boolean exitRequested = false;
	public boolean exitAdFailed = false;
	/**
	 * Set by onInterstitialFailed; the next displayAd call then forces a MoPub refresh instead of
	 * only waiting.
	 */
	public boolean interstitialAdFailed = false;
	/**
	 * Network queued by the content-click counters; it is passed to displayAd and reset to empty
	 * right after.
	 */
	public String pendingContentAd = "";
    /**
     * Content and back counters decide when content ads appear. Each counter is incremented per
     * event. An ad shows when the count reaches the "first" value or a multiple of the cadency,
     * and a cadency of 0 turns off the multiple rule. Because displayAd zeroes both counters
     * whenever ads are allowed, the cadency effectively counts events since the last ad.
     */
    private boolean contentAdsEnabled = false;
    private int contentAdsFirst;
    private int contentAdsCadency;
    private int contentClickCount = 0;
    private int backAdsFirst;
    private int backAdsCadency;
    private int backClickCount = 0;
	/**
	 * Cleared for adConfig.adDelay milliseconds after each ad display. While false, displayAd
	 * shows nothing, and the last back press skips the exit ad in favour of the plain close
	 * dialog.
	 */
	private boolean adsAllowed = true;
    private MoPubView mopubView;
	
	/**
	 * Shown and reloaded by displayAd for the "startapp" network, and resumed with the activity.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

    // This is JS code that can be injected to the main WebView when a page has been successfully loaded.
    String postLoadScript = "";

    ProgressBar loadingProgress;
    /**
     * Tracks the state toggled by btnSearch: true means the page menu is hidden, so the next press
     * calls showMenu.
     */
    boolean menuHidden = true;
    Context appContext;
    /**
     * Holds the full start URL after onCreate; btnPictures later overwrites it with the pictures
     * URL.
     */
    String currentUrl;
    String lastPageUrl = "";
    boolean debugMode;

	/**
	 * Preloads an ad for one slot without showing it. Place "exit" targets the exit slot; any
	 * other value targets the normal slot. Nothing happens when that slot already records this
	 * network, or for "just_a_dummy_network" and unknown names. Otherwise the network's ad object
	 * is prepared and the slot records the name, so displayAd can tell what is ready.
	 */
	public void showAdNetwork(String network, String place) {
		// The conditional expression picks which slot field to compare against the requested
		// network.
		if (place.equals("exit") ? !exitNetwork.equals(network) : !interstitialNetwork.equals(network)) {
			if (!network.equals("just_a_dummy_network")) {
				if (network.equals("admob")) {
					// Admob Network.
					if (place.equals("exit")) {
						if (exitAdmob == null) {
							// Created once per slot and then reused; later calls only start a new
							// load on the same object.
							exitAdmob = new AdmobInterstitial();
						}
						exitAdmob.load(this, adConfig.admobExitId, adTestMode, adRetainAds);
						exitNetwork = network;
					} else {
						if (interstitialAdmob == null) {
							interstitialAdmob = new AdmobInterstitial();
						}
						interstitialAdmob.load(this, adConfig.admobInterstitialId, adTestMode, adRetainAds);
						interstitialNetwork = network;
					}
				} else if (network.equals("startapp")) {  // StartApp Network.
					// Constructing StartAppBanner initialises the StartApp SDK with the ids from
					// adConfig; no ad is loaded here, because displayAd shows and reloads
					// startAppAd directly.
					if (startAppBanner == null) {
						startAppBanner = new StartAppBanner();
					}

					if (place.equals("exit")) {
						exitNetwork = network;
					} else {
						interstitialNetwork = network;
					}

				} else if (network.equals("mopub")) {  // MoPub Network
					if (place.equals("exit")) {
						if (exitMoPub == null) {
							// The exit instance is kept across calls; only its keywords, listener
							// and load are renewed, so onDestroy has a single object to release.
							exitMoPub = new MoPubInterstitial(this, adConfig.mopubExitId);
						}
						exitMoPub.setKeywords(adKeywords);
						exitMoPub.setInterstitialAdListener(this);
						exitMoPub.load();
						exitNetwork = network;
					}
					else {
						// The old interstitial is destroyed and replaced, so callbacks from the
						// previous instance no longer match the interstitialMoPub reference in the
						// listener methods.
						if (interstitialMoPub != null) {
							interstitialMoPub.destroy();
						}
						interstitialMoPub = new MoPubInterstitial(this, adConfig.mopubInterstitialId);
						interstitialMoPub.setKeywords(adKeywords);
						interstitialMoPub.setInterstitialAdListener(this);
						interstitialMoPub.load();
						interstitialNetwork = network;
					}
				} else if (network.equals("leadbolt")) {  // LeadBolt Network.
					interstitialNetwork = network;

					if (place.equals("exit")) {
						exitNetwork = network;
					}
					else {
						interstitialNetwork = network;
					}
				}
			}
		}
	}

	/** Activity lifecycle methods starts here */
    
    /**
     * Called when the activity is first created.
     * @param savedInstanceState The information from the saved instance state.
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup order matters here. adConfig is loaded before any ad call, the window feature is
        // requested before setContentView, and the loading page is started before the main page.
        // The content-ad settings and the rating dialog are configured after the try block.
        super.onCreate(savedInstanceState);

        // Debug flag from the resources.
        debugMode = getString(R.string.debug).equalsIgnoreCase("true");

		// Gets the postLoadScript
		postLoadScript = getString(R.string.postLoadScript);

		// If instance is being run for the first time or null.
		if (savedInstanceState == null || savedInstanceState != null) {

			/** Create the Ad configuration object ******/
	        adConfig = new AdConfig();
	        // This must run before mopubBanner, loadAdsAfterDelay or displayAd, which all read
	        // network ids and names from adConfig.
	        adConfig.load(this);

            // Created before any banner request, because showBannerAd reads mopubBanner.loaded
            // without a null check.
            mopubBanner = new MoPubBanner();

	        // Sets the default layout for the app.
	        String layoutName = getString(R.string.defaultLayout);
	        // Request the left icon feature.
	        requestWindowFeature(Window.FEATURE_LEFT_ICON);
	        // Set main content layout.
	        setContentView(getResources().getIdentifier(layoutName, "layout", getPackageName()));
	        // Set the left title icon.
	        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher);
	        // Reference to the application context.
	        appContext = this;

	    	// An exception in this block is caught and produces a generic restart alert. Examples
	    	// are a non-numeric secondsToLoadDefaultAds or a failing package lookup. Execution
	    	// then continues with the setup that follows.
	    	try {
	    		/**
	    		 * The Application checks to see if the device has a data connection, 
	    		 * if not, it shows an error message and stops loading
	    		 */
	            boolean isConnected = isNetworkAvailable();
	            if(!isConnected) {
	               // Offline start: the alert is shown and onCreate returns here, so no page, ads,
	               // progress bar, chrome client, content-ad settings or rating dialog are set up.
	               AlertHelper.showAlert(appContext, "", getString(R.string.internetConnection));
	               return;
	            } else {
	        	 	
	        	 	// Schedules the default ads.
	        	 	String delayString = getString(R.string.secondsToLoadDefaultAds);
	        	 	// The resource holds seconds, so "3" gives 3000 ms. A value of "0" makes
	        	 	// loadAdsAfterDelay show the banner at once and the exit preload after 5
	        	 	// seconds.
	        	 	int adLoadDelay = Integer.valueOf(delayString) * 1000;
	        	 	loadAdsAfterDelay(adLoadDelay);

	        	 	// WEB URL VARIABLES
					String dominio = getString(R.string.domain);
					String subdirectorio = getString(R.string.subDir);
	
			        // Gets the package version.
		            int packageVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	
					// Gets the extra URL parameters.
					String webExtrasURL = getString(R.string.webExtrasUrl);

					// If bypass or force language is set, use its content.
					String urlParameters;
		            if (getString(R.string.forceLanguage).length() > 0) {
						// Both branches build the same base URL; only the language parameter
						// differs, coming either from the forced language resource or from the
						// device locale.
						currentUrl = getString(R.string.webUrl, dominio, subdirectorio);
						urlParameters = "lang=" + getString(R.string.forceLanguage) + "&v=" + packageVersion;
		             } else {
						currentUrl = getString(R.string.webUrl, dominio, subdirectorio);
						urlParameters = "lang=" + Locale.getDefault().getLanguage() + "&v=" + packageVersion;
			        }

					// Add SDK and framework version to the URL.
			        urlParameters += "&sdk=" + Build.VERSION.RELEASE;
			        // For example, the parameters at this point look like
			        // "lang=en&v=12&sdk=<release>" before the framework and flag parameters are
			        // added.
			        String frameworkVersion = getString(R.string.frameworkVersion);
			        urlParameters += "&framework=" + frameworkVersion;

					urlParameters += "&ytube=1";
					urlParameters += "&otube=1";

					// Add the ad keywords.
					if (adKeywords.length() == 0) {
						// Built lazily, so the keywords and the URL reflect the network state at
						// start-up.
						buildAdKeywords();
					}

					// Converts keyword pairs into query pairs, for example "wifi:no,package:a.b"
					// becomes "wifi=no&package=a.b", and the result is appended with a leading
					// "&".
					String tmpKeywords = adKeywords.replace(",", "&");
					tmpKeywords = tmpKeywords.replace(":", "=");
					urlParameters += "&" + tmpKeywords;
					// Resource extras come first and the generated parameters after them, joined
					// with "&" only when extras exist.
					webExtrasURL = webExtrasURL.isEmpty() ? urlParameters : (webExtrasURL + "&" + urlParameters);

					// Track installation.
					String installId = "&install=" + InstallTracker.getInstallId(appContext);
					// The install id is always appended with a leading "&"; webExtrasURL is never
					// empty here, because urlParameters always has content.
					webExtrasURL += installId;

					// Add all the parameters to URL.
			        if (!currentUrl.contains("?")) {
						currentUrl +="?";
						currentUrl += webExtrasURL;
					} else {
						currentUrl += "&" + webExtrasURL;
					}

					// The loading page is started first, so its WebView has content while the main
					// page downloads.
					loadLoadingPage();
	        	 
    	        	loadMainPage(currentUrl);
	        	 
    	        	String defaultUserAgent = getString(R.string.defaultUserAgent);
	        	 	// The user agent is replaced only when the resource is non-empty; pages can
	        	 	// still change it later through JsBridge.setUserAgent.
	        	 	if (defaultUserAgent.length() > 0) {
	        	 		mainWebView.getSettings().setUserAgentString(defaultUserAgent);
    	        	}

					// Load Interstitial ad.
		         	if ((adConfig.startupNetwork != null) && (adConfig.startupNetwork.length() > 0)){
						// The startup interstitial goes through displayAd in the normal slot,
						// which preloads it first if needed.
						displayAd(adConfig.startupNetwork, "normal");
					}
	        	}
	    	} catch (Exception e) {
	    		// Any failure while setting up shows an error message.
	    		String msgOops = "Ooops!";
	    		String msgAppRestart = "Something failed. Please restart the application.";
	    		AlertHelper.showAlert(appContext, msgOops, msgAppRestart);
	    	}
			// Assigned here, outside the try, because VideoChromeClient.onProgressChanged uses it;
			// the chrome client is only attached if loadMainPage created mainWebView.
			pageProgress = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
    		if (mainWebView != null) {
    			mainWebView.setWebChromeClient(new VideoChromeClient());
    		}
			
			// Content ads.
	    	String adsContent = getString(R.string.adsContentSet);
	
			// Content ads are on only when adsContentSet is exactly "1". The four values are
			// parsed outside the try, so a non-numeric resource throws out of onCreate.
			contentAdsEnabled = false;
	    	if (adsContent.equals("1")) {
	    		contentAdsEnabled = true;
	    		contentAdsFirst = Integer.parseInt(getString(R.string.adsAftercontentFirst));
	    		contentAdsCadency = Integer.parseInt(getString(R.string.adsAftercontentCadency));
	    		backAdsFirst = Integer.parseInt(getString(R.string.adsAfterbackFirst));
	    		backAdsCadency = Integer.parseInt(getString(R.string.adsAfterbackCadency));
	    	}


		    // Buttons with null listeners only close the dialog. The builder is handed to AppRate,
		    // which is set with no minimum days and a launch count from launchesToFirstAppRate.
		    AlertDialog.Builder builder = new AlertDialog.Builder(this)
        		.setMessage(getString(R.string.myCustomMessage))
            	.setIcon(R.drawable.ic_launcher)
                .setTitle(getString(R.string.voteTitleMessage))
                .setPositiveButton(getString(R.string.positiveButton), null)
                .setNegativeButton(getString(R.string.negativeButton), null)
                .setNeutralButton(getString(R.string.neutralButton), null);

		    // Create the app rating dialog.
            new AppRate(this)
                .setCustomDialog(builder)
                .setMinDaysUntilPrompt(0L)
                .setMinLaunchesUntilPrompt(Integer.parseInt(getString(R.string.launchesToFirstAppRate)))
                .init();

		}
    }


    /**
     * Shows an interstitial for a slot. It makes sure the slot is preloaded, then shows the ad if
     * it is ready or marks it to show once loaded. It clears the slot name so the next call
     * preloads again, resets both click counters and starts the adDelay cooldown. Nothing happens
     * while adConfig is null.
     */
    public void displayAd(String network, String place) {
        if (adConfig != null) {
            if (!adsAllowed && place.equals("exit")) {
                // When ads are in cooldown, an exit request still ends in the close confirmation;
                // the rest of the method is skipped because adsAllowed is false.
                showCloseConfirm();
            }

            if (adsAllowed) {
                if (place.equals("exit")) {
                    // The slot is preloaded first if it records another network, which also
                    // guarantees the AdMob or MoPub object exists before its readiness is checked
                    // below.
                    if (!exitNetwork.equals(network)) {
                        showAdNetwork(network, "exit");
                    }
                } else {
                    if (!interstitialNetwork.equals(network)) {
                        showAdNetwork(network, "normal");
                    }
                }

                if (!network.equals("just_a_dummy_network")) {
                    if (network.equals("admob")) {  // AdMob network.
                        if (place.equals("exit")) {
                            // For the exit slot, a loaded ad is shown at once. A load still in
                            // progress only gets isExitAd set. A failed load is started again.
                            if (exitAdmob.interstitialAd.isLoaded()) {
                                exitAdmob.interstitialAd.show();
                            } else {
								if (!exitAdmob.loadFailed) {
									exitAdmob.isExitAd = true;
								} else {
                                    exitAdmob.load(this, adConfig.admobExitId, adDebugMode, adForceLoad);
								}
                            }
                            // Clearing the slot name forces showAdNetwork to start a new load the
                            // next time this slot is used.
                            exitNetwork = "";	
                        } else {
							if (interstitialAdmob.interstitialAd.isLoaded()) {
								interstitialAdmob.interstitialAd.show();
							} else {
								if (!interstitialAdmob.loadFailed) {
									interstitialAdmob.autoShow = true;
								} else {
                                    interstitialAdmob.load(this, adConfig.admobInterstitialId, adDebugMode, adRetainAds);
								}
							}
                            interstitialNetwork = "";
                        }
                    } else if (network.equals("mopub")) {
                        // MoPub network
                        if (place.equals("exit")) {
                            // No MoPub exit ad is shown from here; the exit ad is shown by
                            // onBackPressed when ready, or by onInterstitialLoaded while
                            // exitPending is set.
                            exitNetwork = "";
                        }
                        else {
                            // Interstitial
							if (interstitialMoPub.isReady()) {
								// Shown at once when ready. Otherwise interstitialPending lets
								// onInterstitialLoaded show it later, and a previous failure
								// triggers a forced refresh.
								interstitialMoPub.show();
                                interstitialPending = false;
                                interstitialAdFailed = false;
							}
                            else {
								interstitialPending = true;
								if (interstitialAdFailed) {
                                    interstitialMoPub.forceRefresh();
								}
                            }
                            interstitialNetwork = "";
						}
                    } else if (network.equals("startapp")) {  // StartApp network.
                        // StartApp shows the current ad and immediately starts loading the next
                        // one; an exit request then also asks for confirmation.
                        startAppAd.showAd();
                        startAppAd.loadAd();

                        if (place.equals("exit")) {
                            showCloseConfirm();
                        }
					} else if (network.equals("leadbolt")) {  // LeadBolt network.
						// LeadBolt doesn't support exit ad.
					} else {  // No network was defined.
                        // Unknown network names fall through here; for the exit slot they still
                        // lead to the close confirmation.
                        if (place.equals("exit")) {
                            showCloseConfirm();
                        }
                    }
                }

                // Resets tracking.
                contentClickCount = 0;
                // Both counters restart after every allowed display, including the dummy network,
                // so cadency counts from the last ad.
                backClickCount = 0;

                // Cooldown example: adDelay 30000 blocks displayAd for 30 seconds. The Handler
                // uses the calling thread's looper, which is the UI thread for every caller in
                // this class.
                if (adConfig.adDelay > 0) {
                    // Stops ads from showing up until the delay expires.
                    adsAllowed = false;
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            adsAllowed = true;
                        }
                    };
                    handler.postDelayed(r, adConfig.adDelay);
                }
            }
        }
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume event to StartApp.
        startAppAd.onResume();
    }

	public void setExitNetwork(String network) {
		// Empty names are ignored. Otherwise adConfig decides the new exit network from the
		// requested name, the value 1 and the current setting.
		if (adConfig != null && network.length() != 0) {
			adConfig.exitNetwork = adConfig.resolveNetwork(network, 1, adConfig.exitNetwork);
		}
	}

	public void setContentNetwork(String network) {
		// An empty name passes the current content network back in as the candidate.
		if (network.length() == 0) {
			network = adConfig.contentNetwork;
		}
		adConfig.contentNetwork = adConfig.resolveNetwork(network, 1, adConfig.contentNetwork);
	}
	
    /**
     * Only "leadbolt" finishes the activity; the first condition adds nothing beyond the second.
     */
    public void finishIfLeadbolt(String network) {
    	if (!network.equals("mobilecore") && network.equals("leadbolt")) {
    		finish();
    	}
	}
	
    /**
     * Building one initialises StartApp. loadBanner adds a Banner to mainView once, and the loaded
     * flag stops later switches from adding a second view.
     */
    private class StartAppBanner{
    	public boolean loaded = false;
    	private Banner banner;
    	public StartAppBanner() {
    		StartAppAd.init(appContext, adConfig.startAppDeveloperId, adConfig.startAppAppId);
    	}
    	/**
    	 * The banner is added to mainView with bottom-centre RelativeLayout rules and stays in the
    	 * layout; hideBannerAd only changes its visibility.
    	 */
    	void loadBanner(Context c) {
    		LinearLayout mainView = (LinearLayout) findViewById(R.id.mainView);
    		banner = new Banner(c);
    		RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		mainView.addView(banner, bannerParameters);
    		loaded = true;
        }
     }

    /**
     * Inflates the R.layout.mopub banner into mainView once. showBannerAd and hideBannerAd then
     * find the view by R.id.adview rather than keeping the inflated reference.
     */
    private class MoPubBanner{
        public boolean loaded = false;

        void loadMoPubBanner() {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MoPubView mpView = (MoPubView) inflater.inflate(R.layout.mopub, null);
            LinearLayout mainView = (LinearLayout) findViewById(R.id.mainView);
            mainView.addView(mpView);
            loaded = true;
            // The keywords are filled here if still empty, so the first MoPub banner request
            // carries them.
            if (adKeywords.length()==0) {
                buildAdKeywords();
            }
        }
    }

    /**
     * Switches the visible banner. An empty name falls back to the configured default only when no
     * banner is set yet. "none" hides the current banner. For AdMob and MoPub, asking for the
     * current network again does nothing, while StartApp is always hidden and shown again.
     */
    public void showBannerAd(String network) {
        if (adConfig != null) {
            // The recursion happens at most once, because the default name is non-empty. An empty
            // name while a banner is already set matches no branch and changes nothing.
            if (network.length() == 0  && bannerNetwork.length() == 0  && adConfig.defaultBannerNetwork.length() > 0) {
                // When not defined use the one in the initial config.
                showBannerAd(adConfig.defaultBannerNetwork);
            } else if (network.equals("none")) {
                hideBannerAd(bannerNetwork);
            } else if (!network.equals("just_a_dummy_network"))  { // Fix to insert an unknown network and not display ads.
                if (network.equals("admob")) {  // Admob Network.
                    // The previous network's banner is hidden before the new one is installed. A
                    // new AdView is created on each switch to AdMob and added at the end of
                    // mainView.
                    if (!bannerNetwork.equals("admob")) {
                        hideBannerAd(bannerNetwork);
                        bannerNetwork = network;
                        bannerAdView = new AdView(this);
                        bannerAdView.setAdSize(AdSize.BANNER);
                        bannerAdView.setAdUnitId(adConfig.admobBannerId);
                        LinearLayout mainView = (LinearLayout) findViewById(R.id.mainView);
                        mainView.addView(bannerAdView);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        bannerAdView.loadAd(adRequest);
                    }
                } else if (network.equals("mopub")) {  // MoPub bannerNetwork.
                    if (!bannerNetwork.equals("mopub")) {
                        hideBannerAd(bannerNetwork);
                        if (adKeywords.length() == 0) {
                            buildAdKeywords();
                        }
                        // The MoPub view is inflated only on first use. Later switches reuse it by
                        // id, make it visible and load a new ad with the current keywords.
                        if (!mopubBanner.loaded) {
                            mopubBanner.loadMoPubBanner();
                        }
                        bannerNetwork = network;

                        mopubView = (MoPubView) findViewById(R.id.adview);
                        mopubView.setVisibility(View.VISIBLE);
                        mopubView.setKeywords(adKeywords);
                        mopubView.setAdUnitId(adConfig.mopubBannerId);
                        mopubView.loadAd();
                    }
                } else if (network.equals("startapp")) { // StartApp bannerNetwork.
                    // StartApp is created lazily and its banner view added once; showing is a
                    // visibility change on that view.
                    hideBannerAd(bannerNetwork);
                    bannerNetwork = network;
                    if (startAppBanner == null) {
                        startAppBanner = new StartAppBanner();
                    }
                    if (!startAppBanner.loaded) {
                        startAppBanner.loadBanner(this);
                    }
                    startAppBanner.banner.setVisibility(View.VISIBLE);
                } else if (network.equals("leadbolt")) {
                    // LeadBolt Network.
                    if (!bannerNetwork.equals("leadolt")) {
                    }
                }
            }
        }
    }


    public void hideBannerAd(String network) {
        // An empty name means no banner is active, so nothing is hidden.
        if (network.length() != 0) {
            if (network.equals("admob")) {
                // Admob bannerNetwork
                bannerAdView.setEnabled(false);
                bannerAdView.setVisibility(View.GONE);
                bannerAdView.destroy();
            } else if (network.equals("mopub")) {
                // MoPub network.
                mopubView = (MoPubView) findViewById(R.id.adview);
                // The MoPub view is hidden and destroyed but stays in the layout.
                mopubView.setVisibility(View.GONE);
                mopubView.destroy();
            } else if (network.equals("startapp")) {
                // StartApp only hides its banner view, so a later switch back can show the same
                // view again.
                if (startAppBanner != null) {
                    startAppBanner.banner.setVisibility(View.GONE);
                }
                bannerView = null;
            }
        }
    }

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		// Clicking an ad cancels a pending exit, so dismissing the ad after a click does not open
		// the close confirmation.
		if (exitPending) {
			exitPending = false;
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		// If an exit was pending, a failed load falls back to the close confirmation. The
		// reference checks then record which of the two instances failed.
		if (exitPending) {
			showCloseConfirm();
		} // Either precached, timeout or error.
		if (interstitial == interstitialMoPub) {
			Log.d("myApp", "LISTENED: Interstitial Ad Failed to fetch ad or timeout.");
			interstitialAdFailed = true;
		}
		if (interstitial == exitMoPub) {
			Log.d("myApp", "LISTENED: Exit Ad Failed to fetch ad or timeout.");
			exitAdFailed = true;
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		// Nothing.
	}

	/**
	 * Closing any MoPub interstitial while an exit is pending opens the close confirmation.
	 */
	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		if (exitPending) {
			showCloseConfirm();
		}
	}


	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// Late delivery: a normal interstitial is shown only if displayAd asked for it while it
		// was loading, and its slot is cleared for the next preload. The exit ad is shown if an
		// exit is pending.
		if (interstitial.isReady()) {
			if (interstitial == interstitialMoPub) {
				if (interstitialPending) {
					interstitial.show();
					interstitialNetwork = "";
				}
			}

			if (interstitial == exitMoPub) {
				if (exitPending || exitRequested) {
					interstitial.show();
				}
			}
		}
	}

	/**
	 * Schedules the default ads on the UI thread's Handler. With delay 0 the banner appears now
	 * and the exit preload follows after 5000 ms. With delay 3000, both the banner and the exit
	 * preload run after 3000 ms.
	 */
	public void loadAdsAfterDelay(final int delayMillis) {
	   final int adLoadDelay;
	   if (delayMillis==0) {
          // Shows the banner ad now and the others after 5 secs.
          showBannerAd("");
          adLoadDelay = 5000;
       } else {
       	  adLoadDelay = delayMillis;
       }

	   Handler handler = new Handler();
	   Runnable r = new Runnable() {
		   public void run() {
			  // The banner is skipped in the delayed task when the zero-delay branch has already
			  // shown it.
			  if (adConfig != null && delayMillis!=0) {
				   // Show Banner Ad
				   showBannerAd("");
			  }

			  // Show Exit Interstitial Ad
              if (exitNetwork.length() == 0) {
                  // The exit ad is preloaded only if nothing is prepared for that slot yet.
                  String network = adConfig.exitNetwork;
                  showAdNetwork(network, "exit");
              }
		   }
		};
		handler.postDelayed(r, adLoadDelay);
	}

    /**
     * Rebuilds adKeywords from scratch: Wi-Fi state, package name, and mobile country and network
     * codes when available, followed by extraKeywords. For example, it can produce
     * "wifi:yes,package:a.b,mcc:123,mnc:45".
     */
    public void buildAdKeywords() {
		adKeywords = "";
		// Get user's network info
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		// The operator string is MCC followed by MNC digits. Fewer than three characters adds no
		// codes. Non-digit characters would make parseInt throw.
		String networkOperator = telephonyManager.getNetworkOperator();

		// Get wifi status
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiConnected = wifiInfo != null && wifiInfo.isConnected();
		if (isWifiConnected) {
			adKeywords += "wifi:yes";
		} else {
			adKeywords += "wifi:no";
		}

		// Get app package name
		adKeywords += ",package:" + getApplicationContext().getPackageName();

		// Add MCC and MNC to keywords, if available.
		if (networkOperator != null && networkOperator.length() > 2) {
			int mcc = 0;
			int mnc = 999;

			// Example: "12345" gives mcc 123 and mnc 45. "123" alone keeps the default mnc 999.
			mcc = Integer.parseInt(networkOperator.substring(0,3));
			if (networkOperator.length() > 3) {
				mnc = Integer.parseInt(networkOperator.substring(3));
			}
			adKeywords += ",mcc:" + mcc + ",mnc:" + mnc;
		}

		if (extraKeywords.length() > 0) {
			adKeywords += extraKeywords;
		}
	}

	/**
	 * Rebuilding updates adKeywords for later loads; ads already loaded keep the keywords they
	 * were given.
	 */
	public void setExtraKeywords(String customKeywords) {
		extraKeywords = customKeywords;

		// Rebuild the keyword string with the new extras.
		buildAdKeywords();
	}

    @Override
    protected void onDestroy(){
		Log.d("App","OnDestroy Method.");

        // Each ad object is created lazily and may never exist, so each one is released only when
        // non-null.
        if (mopubView != null) {
            mopubView.destroy();
        }

        if (interstitialMoPub != null) {
            interstitialMoPub.destroy();
        }

		if (exitMoPub != null) {
			exitMoPub.destroy();
		}
		
		if (exitAdmob != null) {
			exitAdmob.destroy();
		}
		
		if (interstitialAdmob != null) {
			interstitialAdmob.destroy();
		}

		if (bannerAdView != null) {
			bannerAdView.destroy();
		}

        super.onDestroy();
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  { 

    	// Back with web history: counts the press for back-press content ads, then navigates back.
    	// Returning true without calling super keeps the default back handling from running.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && mainWebView != null && mainWebView.canGoBack()) {
    		// Count back navigations for content ads.
            if (contentAdsEnabled) {
                backClickCount++;
                // Example with backAdsFirst 3 and cadency 5: press 3 shows an ad and zeroes the
                // "first" value. displayAd resets the count, so the next ad comes five presses
                // later, with a preload on the fourth.
                if (backAdsCadency!=0 && backClickCount%backAdsCadency ==0) {
          	  	  pendingContentAd = adConfig.contentNetwork;
		      	  displayAd(pendingContentAd, "normal");
          	  	  backAdsFirst = 0;
            	} else if (backAdsFirst==backClickCount) {
          	  	  pendingContentAd = adConfig.contentNetwork;
		      	  displayAd(pendingContentAd, "normal");
          	  	  backAdsFirst = 0;
          	  	} else if (backAdsCadency!=0 && backClickCount%backAdsCadency ==backAdsCadency-1) {
                    // One press before a cadency hit, the content ad is preloaded so it is ready
                    // when the next press shows it.
                    showAdNetwork(adConfig.contentNetwork, "normal");
				}
            }

    		mainWebView.goBack();
    		return true;	    		 
    		    	
    	} else {
			// Any other key, or back with no history, refreshes an active MoPub banner before the
			// default key handling, which for back leads to onBackPressed.
			if (bannerNetwork.equals("mopub")){
				mopubView.forceRefresh();
			}

            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onBackPressed() {

		// Three cases in order: close a fullscreen video, go back in web history, or start the
		// exit flow with an exit ad or a confirmation dialog.
		if (fullscreenLayout!=null) {
    		// A fullscreen layout without a video only needs its reference cleared.
    		if (videoView == null) {
    			fullscreenLayout = null;
    		}else {
    			videoView.stopPlayback();
    			fullscreenLayout.setVisibility(View.GONE);
    			videoView.setVisibility(View.GONE);
    			fullscreenLayout.removeView(videoView);
    			videoView = null;
    			fullscreenLayout.setVisibility(View.GONE);
    			// The callback lets the WebView leave fullscreen before the saved main layout
    			// becomes the content view again.
    			customViewCallback.onCustomViewHidden();
    			setContentView(mainLayout);
    			mainLayout.setVisibility(View.VISIBLE);
    			fullscreenLayout = null;

				// Closing a video counts as a content click. With contentAdsFirst 2 and cadency 4,
				// the second close queues an ad; after the display resets the count, every fourth
				// close queues the next one.
				if (contentAdsEnabled) {
					contentClickCount++;
					if (contentAdsCadency!=0 && contentClickCount%contentAdsCadency ==0) {
					  pendingContentAd = adConfig.contentNetwork;
					} else if (contentAdsFirst==contentClickCount) {
					  pendingContentAd = adConfig.contentNetwork;
					  contentAdsFirst = 0;
					}
				}

				if (pendingContentAd.length() > 0) {
					displayAd(pendingContentAd, "normal");
					pendingContentAd = "";
				}
    		}
    	} else {
    		// Reached when back arrives without going through onKeyDown's history branch.
    		if (mainWebView != null && mainWebView.canGoBack()) {
    		    mainWebView.goBack();
			} else if (adConfig.exitNetwork.length() > 0 && adsAllowed) { // Show exit ad.	    		 
			    // For these two names, the exit only marks pending once; "leadbolt" then finishes
			    // the activity immediately.
			    if (adConfig.exitNetwork.equals("mobilecore") || adConfig.exitNetwork.equals("leadbolt")) {
    				if (!exitPending) {
						exitPending = true;
                        finishIfLeadbolt(adConfig.exitNetwork);
					}
    			} else if (exitPending && adConfig.exitNetwork.equals("leadbolthtml")) {
    				// A second back press while an exit is pending offers the three-button dialog
    				// with a "Back" option.
    				showExitDialogWithBack();
    			} else {
    				// Not pending.
    				if (!exitPending) {
	    				exitPending = true;
	             	  	// A loaded AdMob exit ad is shown directly. Otherwise displayAd preloads
	             	  	// it or marks it to show, and also covers the case where the exit object
	             	  	// does not exist yet.
	             	  	if(adConfig.exitNetwork.equals("admob")) {
	             	   	  	if (exitAdmob != null && exitAdmob.interstitialAd != null) {
		             	   	  	if(exitAdmob.interstitialAd.isLoaded()) {
		             	   	  	  exitAdmob.isExitAd = true;
		             	   	  	  exitAdmob.interstitialAd.show();
		             	   	  	} else {
		             		   	displayAd(adConfig.exitNetwork, "exit");
		             			}
	             	   	  	} else {
		             		   	displayAd(adConfig.exitNetwork, "exit");
		             			}
		             	  	} else if (exitMoPub != null && exitMoPub.isReady()) {
		             		 // MoPub exit interstitial.
		             			exitMoPub.show();
		             	  	} else {
		             		   	// Any other network uses displayAd, which preloads the ad and, for
		             		   	// unknown names, asks for confirmation.
		             		   	displayAd(adConfig.exitNetwork, "exit");
	             	  	}
	             		
	             	  	// The exit network is used once. Clearing it sends every later final back
	             	  	// press to the plain confirmation dialog.
	             	  	adConfig.exitNetwork = "";
    				}
    			}
 
    		} else {
    			// No network assigned for exit
    			new AlertDialog.Builder(this)
    	        .setIcon(android.R.drawable.ic_dialog_alert)
    	        .setTitle(getString(R.string.closingActivity))
    	        .setMessage(getString(R.string.areYouSure))
    	        .setPositiveButton(getString(R.string.yesButtonText), new DialogInterface.OnClickListener()
    	        {

    	            // appContext is this activity, so the cast finishes this activity.
    	            @Override
    	            public void onClick(DialogInterface dialog, int which) {
    	            	((Activity) appContext).finish();
    	            }

    	        })
    	        .setNegativeButton(getString(R.string.noButtonText), null)
    	        .show();	    			   
    		}
    	}
    }


    public void showCloseConfirm() {
        // Cleared first so the MoPub dismiss or fail callbacks do not open a second dialog.
        exitPending = false;
        new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(getString(R.string.closingActivity))
        .setMessage(getString(R.string.areYouSure))
        .setPositiveButton(getString(R.string.yesButtonText), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	((Activity) appContext).finish();
            }

        })
        .setNegativeButton(getString(R.string.noButtonText), null)
        .show();
    }
    
	/**
	 * Click handler for a view in the layout; it finishes without any exit ad.
	 */
	public void justExit(View view) {
		finish();
	}
	
	public void showExitDialogWithBack() {
        // Offers Yes (finish), No (just close) and Back. Back hides the exit frame, shows the main
        // frame again and reinstalls the banner.
        exitPending = false;
		new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(getString(R.string.closingActivity))
        .setMessage(getString(R.string.areYouSure))
        .setPositiveButton(getString(R.string.yesButtonText), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	((Activity) appContext).finish();
            }
        })
        .setNeutralButton(getString(R.string.noButtonText), null)
        .setNegativeButton("Back", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	exitPending = false;
        		FrameLayout exitLayout = (FrameLayout) findViewById(R.id.frameLayoutExit);
    			FrameLayout mainLayout = (FrameLayout) findViewById(R.id.frameLayout1);
    			exitLayout.setVisibility(View.GONE);
    			
    			// bannerNetwork is cleared before the call, otherwise showBannerAd would see the
    			// same AdMob or MoPub network as current and do nothing.
    			String networkBanner = bannerNetwork;
    			bannerNetwork = "";
    			showBannerAd(networkBanner);
    			
    			mainLayout.setVisibility(View.VISIBLE);
            }
        })
        .show();
	}
	

	/**
	 * Launches the first clock app found in a fixed table of package and activity names, using a
	 * launcher intent aimed at that component. If none is installed, nothing happens.
	 */
	private void openAlarmClock() { 
		// Getting the Package Manager 
		PackageManager packManager = getPackageManager();

		// Creating an intent which can be used to open a Launcher activity
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		
		// Known clock apps; the first one present on the device is launched.
		String[][] clockapps = {
				{
					"HTC",
					"com.htc.android.worldclock",
					"com.htc.android.worldclock.WorldClockTabControl"
				},
				{
					"Standard",
					"com.android.deskclock",
					"com.android.deskclock.AlarmClock"
				},
				{
					"Froyo",
					"com.google.android.deskclock",
					"com.android.deskclock.DeskClock"
				},
				{
					"Motorola",
					"com.motorola.blur.alarmclock",
					"com.motorola.blur.alarmclock.AlarmClock"
				},
				{
					"Sony Ericsson",
					"com.sonyericsson.alarm",
					"com.sonyericsson.alarm.Alarm"
				},
				{
					"Samsung",
					"com.sec.android.app.clockpackage",
					"com.sec.android.app.clockpackage.ClockPackage"
				}
		};
		
		boolean foundclock = false;
		
		// getActivityInfo throws NameNotFoundException for a component that is not installed, so
		// the first entry that does not throw is picked and the loop stops.
		for (int k=0; k < clockapps.length; k++) {	
			String name = clockapps[k][1];
			String clsname = clockapps[k][2];
	
			try {
				ComponentName cn = new ComponentName(name, clsname);
				packManager.getActivityInfo(cn, PackageManager.GET_META_DATA);
				intent.setComponent(cn);
				foundclock = true;
				break;
			} catch (PackageManager.NameNotFoundException e) {	 
				Log.d("ZELDOR","Alarm clock " + clockapps[k][0] + " not found");
			}   
		}
		
		if (foundclock) {
	        // The new-task flag starts the clock app in its own task.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
		}
	}		

    /**
     * Configures the main WebView and loads a URL. It is called again by the home, print and
     * options buttons, so every call repeats the setup. The JsBridge is exposed to page scripts as
     * "Android". A new MainWebClient is attached each time.
     */
    private void loadMainPage(String urlPage){
    	loadingProgress = (ProgressBar) findViewById(R.id.progressBar12);
    	// The spinner shown here is hidden by MainWebClient.onPageFinished.
    	loadingProgress.setVisibility(View.VISIBLE);

        mainWebView = (WebView)findViewById(R.id.fbwebView);
        mainWebView.setBackgroundColor(Color.TRANSPARENT);
        mainWebView.getSettings().setJavaScriptEnabled(true);

        mainWebView.addJavascriptInterface(new JsBridge(this), "Android");
        mainWebView.getSettings().setDomStorageEnabled(true);
        mainWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // webSettings is shared with loadLoadingPage; whichever ran last owns the field.
        webSettings =  mainWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setBuiltInZoomControls(true);
        mainWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mainWebView.loadUrl(urlPage);
        mainWebView.setWebViewClient(new MainWebClient());

    }
	
	@SuppressLint("SetJavaScriptEnabled")
    private void loadLoadingPage(){
		// The loading WebView shows the bundled loading.html asset with JavaScript on; it is
		// revealed or hidden through showLoadingContent and showMainContent.
		loadingWebView = (WebView)findViewById(R.id.loadingWebview);
		loadingWebView.getSettings().setJavaScriptEnabled(true);
		webSettings =  loadingWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setBuiltInZoomControls(true);
		loadingWebView.loadUrl("file:///android_asset/loading.html");
    	loadingWebView.setWebViewClient(new LoadingWebClient());
    }
    
    /**
     * All links inside the loading page load in the same WebView.
     */
    private class LoadingWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	view.loadUrl(url);
        	return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
    
    /**
     * A new client is created for each loadMainPage call. resultDelay is read from resources once,
     * at construction, in seconds. A non-numeric value throws while the client is being built.
     */
    private class MainWebClient extends WebViewClient {
        Runnable hideTask = null;
        Handler hideHandler = null;
        int resultDelay = Integer.valueOf(getString(R.string.secondsBeforeShowResult));

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	if (URLUtil.isNetworkUrl(url) && !getString(R.string.domain).equals(Uri.parse(url).getHost())) {
        		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        		return true;
        	}
        	view.loadUrl(url);
        	return true;
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon){
            // The overlay logic runs only when a post-load script URL is set. A new page cancels
            // the previous page's reveal timer, so an older timer cannot uncover a page still
            // loading.
            if (postLoadScript.length() > 0) {
                if (URLUtil.isValidUrl(url)) {
                    // Reset timer
                    if (hideTask != null && hideHandler != null) {
                        hideHandler.removeCallbacks(hideTask);
                    }

                    // With resultDelay 0 the loading overlay is not shown at all.
                    if (resultDelay > 0) {
                        // Show the LOADING html payload.
						showLoadingContent();
					}

					// Save last page URL.
					lastPageUrl = url;
                }
			}
		}

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);

			if (postLoadScript.length() > 0) {
				// The script is added as a non-async script element whose src is postLoadScript.
				// The main content is revealed resultDelay seconds later; for example, a value of
				// 2 gives 2000 ms.
				if (URLUtil.isValidUrl(url)) {
					// The html arrived. Lets load the post-load libraries.
					view.loadUrl("javascript:var s = document.createElement('script');" +
							"s.src = '" + postLoadScript + "';" + "s.async = false;"+ "document.documentElement.appendChild (s);");

					// Then set a delayed timer to show the main content.
					hideHandler = new Handler();
					hideTask = new Runnable() {
						public void run() {
							showMainContent(url);
						}
					};

					hideHandler.postDelayed(hideTask, resultDelay * 1000);
				}
			}

			// The spinner is hidden after every finished load, including the error page.
			loadingProgress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {         
        	// Any load error replaces the page with the bundled missing.html.
        	view.loadUrl("file:///android_asset/missing.html");
        }
    }   

    public class JsBridge {
      Context activity;
      JsBridge(Context c){
      	this.activity = c;
      }
      
      @JavascriptInterface
      public void adsDisplay(final String network) {
      	// Shows an interstitial from the named network in the normal slot.
      	MainActivity.this.runOnUiThread(new Runnable() {
			@Override
      		public void run() {
				((MainActivity) activity).displayAd(network, "normal");
			}
			});
      }
      
      @JavascriptInterface
      public void adsDisplay() {
      	// This variant uses the configured content network instead of a name from the page.
      	if (adConfig != null) {
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((MainActivity) activity).displayAd(adConfig.contentNetwork, "normal");
				}
			});
        }
      }
      
      /**
       * Only preloads; a later adsDisplay call shows the ad without waiting.
       */
      @JavascriptInterface
      public void adsPreload(final String network) {
      	MainActivity.this.runOnUiThread(new Runnable() {
      		public void run() {
      			((MainActivity) activity).showAdNetwork(network, "normal");
      		}
      	});
      }
      
      @JavascriptInterface
      public void adsPreload() {
      	if (adConfig != null) {
	      	MainActivity.this.runOnUiThread(new Runnable() {
	      		public void run() {
	      			((MainActivity) activity).showAdNetwork(adConfig.contentNetwork, "normal");
	      		}
	      	});
      	}
      }
      
      @JavascriptInterface
      public void adsSetExit(final String network, final boolean displayNow) {
      	MainActivity.this.runOnUiThread(new Runnable() {
      		public void run() {
      			// A true flag preloads the exit ad at once. In both cases the name goes through
      			// setExitNetwork, which ignores empty strings.
      			if (displayNow) {
      				((MainActivity) activity).showAdNetwork(network, "exit");
      			}
      			((MainActivity) activity).setExitNetwork(network);
      		}
      	});
      }
      
      /**
       * Runs on the bridge thread without posting, and only updates adConfig.contentNetwork.
       */
      @JavascriptInterface
      public void adsSetCloseContent(String network) {
      	((MainActivity) activity).setContentNetwork(network);
      }
      
      @JavascriptInterface
      public void adsSetCloseContent() {
      	((MainActivity) activity).setContentNetwork("");
      }
      
      /**
       * Hands the image URL to ImageSaver on the bridge thread.
       */
      @JavascriptInterface
      public void storeImage(String urlImage) {
      	new ImageSaver(appContext).saveImage(urlImage);
      }
			
		/**
		 * The keywords are appended to adKeywords without a separator; see buildAdKeywords.
		 */
		@JavascriptInterface
		public void adsSetKeywords(String keywords) {
			((MainActivity) activity).setExtraKeywords(keywords);
		}
			
		/**
		 * Forwards the network id and priority to adConfig on the UI thread; nothing is posted
		 * while adConfig is null.
		 */
		@JavascriptInterface
		public void adsSetNetworkId(final String network, final String id, final int priority) {
      		if (adConfig != null) {
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((MainActivity) activity).adConfig.setNetworkId(network, id, priority);
					}
				});
			}
      }

		/**
		 * Routes through showBannerAd, so "none" hides the banner and an empty name may pick the
		 * default.
		 */
		@JavascriptInterface
		public void adsSetBannerNetwork(final String network) {
			MainActivity.this.runOnUiThread(new Runnable() {
      		public void run() {
      			((MainActivity) activity).showBannerAd(network);
      		}
      	});
      }
        
      
      /**
       * The argument is not used; the call only opens the first installed clock app.
       */
      @JavascriptInterface
      public void addAlarm(String sameHour) {
			try {
      			openAlarmClock();
      		} catch (Throwable e){
                throw e;
      		}
        }
      
      /**
       * Posted to the UI thread, where the WebView client reads it; the new URL applies from the
       * next page start and finish.
       */
      @JavascriptInterface
      public void setPostloadScriptURL(final String url) {
        runOnUiThread(new Runnable() {
          	public void run() {
            	postLoadScript = url;
          	}
        });
      }
      
      /**
       * Posted to the UI thread because WebView settings belong to that thread.
       */
      @JavascriptInterface
      public void setUserAgent(final String newAgent) {
        runOnUiThread(new Runnable() {
          	public void run() {
            	mainWebView.getSettings().setUserAgentString(newAgent);
          	}
        });
      }
      
      @JavascriptInterface
      public void sendMessage(String newUrl) {
      	try {
			// If we get here, the string is a URL.
			new URL(newUrl);
			Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
			startActivity(openUrl);
		} catch (MalformedURLException mue) {
			// The string is just simple text...
			// Process the text and if fits one of the commands, launch it.

			if (newUrl.startsWith("youtube://")) {
				String videoId = newUrl.replaceAll("youtube://","");
				playYouTubeVideo(videoId);
			}

			if (newUrl.equals("email")) {
				btnEmail(mainWebView);
			}

			if (newUrl.equals("rate")) {
				btnRating(mainWebView);
			} else if (newUrl.startsWith("rate://")) {
				String rateText = newUrl.replaceAll("rate://","");
				if (rateText != null && rateText.length()>0) {
					rateAppFrom(mainWebView, rateText);
				} else { // If no keyword, just use the default rating.
					btnRating(mainWebView);
				}
			}


			if (newUrl.equals("share")) {
				btnShare(mainWebView);
			}

			if (newUrl.startsWith("share://")) {
				String shareText = newUrl.replaceAll("share://","");
				shareApp(mainWebView, shareText);
			}
      	}
      }
    }

	/**
	 * True when at least one installed activity resolves the intent, so starting it will not fail
	 * for lack of a handler.
	 */
	private boolean canHandleIntent(Intent intent) {
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		return (list != null && !list.isEmpty());
	}

	public void playYouTubeVideo(String videoID) {
		try {
			new URL(videoID);
			Uri u = Uri.parse(videoID);
			videoID = u.getQueryParameter("v");
		} catch (MalformedURLException mue) {
			// The string is just simple text...
		}

			String apiStr = getResources().getString(R.string.youTubeApiID);
			if (apiStr != null && !apiStr.isEmpty()) {
				Intent intent = YouTubeStandalonePlayer.createVideoIntent(this, apiStr, videoID, 0, true, false);
				if (intent != null) {
					if (canHandleIntent(intent)) {
						startActivityForResult(intent, 1);
					} else {
						Intent i = new Intent(null, Uri.parse("ytv://" + videoID), this, OpenYouTubePlayerActivity.class);
						startActivity(i);
					}
				}
			} else {
				Intent i = new Intent(null, Uri.parse("ytv://" + videoID), this, OpenYouTubePlayerActivity.class);
				startActivity(i);
			}

		// Increase the ad counter.
		if (contentAdsEnabled) {
			// Playing a video counts as a content click, with the same first and cadency rules as
			// closing a fullscreen video.
			contentClickCount++;
			if (contentAdsCadency != 0 && contentClickCount % contentAdsCadency == 0) {
				pendingContentAd = adConfig.contentNetwork;
			} else if (contentAdsFirst == contentClickCount) {
				pendingContentAd = adConfig.contentNetwork;
				contentAdsFirst = 0;
			}
		}

		// A queued content ad is shown right after the player is launched, then the queue is
		// emptied.
		if (pendingContentAd.length() > 0) {
			displayAd(pendingContentAd, "normal");
			pendingContentAd = "";
		}
	}

    
    /**
     * Reveals the main frame and hides the loading frame; the page URL argument is not used.
     */
    private void showMainContent(String lastPage) {
    	FrameLayout loadingLayout = (FrameLayout) findViewById(R.id.frameLayoutLoading);
    	FrameLayout mainContent = (FrameLayout) findViewById(R.id.frameLayout1);
    	mainContent.setVisibility(View.VISIBLE);
    	loadingLayout.setVisibility(View.GONE);
    }
    
    private void showLoadingContent() {
    	FrameLayout loadingLayout = (FrameLayout) findViewById(R.id.frameLayoutLoading);
    	FrameLayout mainContent = (FrameLayout) findViewById(R.id.frameLayout1);
    	mainContent.setVisibility(View.GONE);
    	loadingLayout.setVisibility(View.VISIBLE);
    }


    // Called for the onclick event on the search button [btnSearch].
    public void btnSearch(View view) {    	
    	// The page must define showMenu and hideMenu; the flag flips on every press whether or not
    	// they exist, and any exception is ignored.
    	try
        {
    		// true: menu hidden, false: menu shown.
    		if (menuHidden) {
	    		mainWebView.loadUrl("javascript:(showMenu())");
	    		menuHidden =false;
    		}else {
	    		mainWebView.loadUrl("javascript:(hideMenu())");
	    		menuHidden =true;
    		}
        }
        catch(Exception e)
        {
        	
        }
    }
    
    // Called for the onclick event on the rating button [btnRating].
    public void btnRating(View view) {    	
    	try
        {
    		// Null message arguments make showVoteDialog use the default voteMsg text; any failure
    		// is ignored.
    		showVoteDialog(null, null);
        }
        catch(Exception e)
        {
        	
        }
    }

	// Shows the vote dialog with a custom message.
	public void rateAppFrom(View view, String fromWhere) {
		// The given text replaces the default vote message; any failure is ignored.
		try
		{
			showVoteDialog(null, fromWhere);
		}
		catch(Exception e)
		{

		}
	}
    
    // Shows the vote dialog; a null message uses the default one.
    protected void showVoteDialog(String validationUrl, String fromWho)
    {
        String message;

        // A null fromWho selects the voteMsg resource; validationUrl is not read.
        if (fromWho == null) {
            message = getString(R.string.voteMsg);
        }
		else {
			message = fromWho;
		}

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setTitle(R.string.voteTitleMessage)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(getString(R.string.voteUs),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(isMarketInstalled(appContext)) {
                            try {
                                String packageName = getPackageName();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                startActivity(intent);
                            } finally {
                                // finally closes the dialog even when startActivity throws.
                                dialog.cancel();
                            }
                        } else {
                            dialog.cancel();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urlGooglePlay) + getString(R.string.nomPaquet)));
						startActivity(intent);
						dialog.cancel();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.laterMsg),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
								// "Later" also clears exitPending, so an exit ad shown later does
								// not reopen the close dialog.
								exitPending = false;
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
	
// *****************************************************************************
    
    /**
     * Check to see if Google Play application is installed in the device
     */
    public static boolean isMarketInstalled(Context ctx) {
        // Returns true only when the store package exists and its label is not exactly "Market"; a
        // missing package returns false.
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            String label = (String) packageInfo.applicationInfo.loadLabel(pm);
            return (label != null && !label.equals("Market"));
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
    
    /**
	 * Feature to allow the user share the app with his mates in his contact list
	 * 
	 */
    public void shareApp(View v, String customMessage) {
        // Builds one targeted share intent per ACTION_SEND handler. Packages whose name contains
        // "facebook" get a link-only text; all others get defaultText. At least one handler must
        // exist, because the first intent is removed to seed the chooser.
        final List<Intent> targetedShareIntents = new ArrayList<Intent>();
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
		String defaultText = "";

		// Three message forms. Empty gives app name, details and package. A "##data##" pair splits
		// into URL and text. Plain text is prefixed with the app name.
		if (customMessage.length()==0) {
			defaultText = getString(R.string.app_name) +
					" - " +
					getString(R.string.eMailDetails) +
					getString(R.string.nomPaquet) +
					" ";
		} else if (customMessage.contains("##data##")) {
			String[] separated = customMessage.split("##data##");

			String newUrl = separated[0];
			String newText = separated[1];
			defaultText = newText + " - " + newUrl + " ";
			customMessage = newUrl;
		} else {
			defaultText = getString(R.string.app_name) +
					" - " +
					customMessage +
					" ";
		}

        final List<ResolveInfo> activities = v.getContext().getPackageManager().queryIntentActivities(intent, 0);
        for (final ResolveInfo app : activities) {
        	String packageName = app.activityInfo.packageName;
            Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");
            if (packageName.contains("facebook")) {
				// An empty message gives facebook targets the store URL instead of the default
				// text.
				if (customMessage.length()==0) {
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.urlGooglePlay) + getString(R.string.nomPaquet));
				} else {
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, customMessage);
				}
            } else {
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, defaultText);
            }

            targetedShareIntent.setPackage(packageName);
            targetedShareIntents.add(targetedShareIntent);
        }

        // The first targeted intent becomes the chooser's main entry and the rest are offered as
        // initial intents.
        final Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getString(R.string.shareBy));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
        startActivity(chooserIntent);

    }
    
    // Called for the onclick event on the share button [btnShare].
    public void btnShare(View view) {
        // An empty message selects the default share text.
        shareApp(view, "");
    }
    
    // Called for the onclick event on the homepage button [btnHome]
    public void btnHome(View view) {    	
    	// Reloads the base page without the language, version or keyword parameters added in
    	// onCreate; any failure is ignored.
    	try
        {
        	// WEB URL VARIABLES
    	 	String dominio = getString(R.string.domain);
    	 	String subdirectorio = getString(R.string.subDir);
	
  			loadingProgress = (ProgressBar) findViewById(R.id.progressBar12); 
    	 	loadMainPage(getString(R.string.webUrl,dominio,subdirectorio));      	            
        }
        catch(Exception e)
        {
        	
        }
    }
    
    public void btnPictures(View view) {
		try
        {
	        // WEB URL VARIABLES
	    	 String dominio = getString(R.string.domain);
	    	 String subdirectorio = getString(R.string.subDir);
			 // The pictures URL opens in an external app with a lang parameter. currentUrl is set
			 // before startActivity, so if starting fails the catch loads that same URL in the
			 // WebView.
			 if (getString(R.string.forceLanguage).length() > 0) {
				 currentUrl = getString(R.string.urlSend,dominio,subdirectorio) + "&lang=" + getString(R.string.forceLanguage);
				 Intent picturesIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(currentUrl));
				 startActivity(picturesIntent);	      		 
			 }else {
				 currentUrl = getString(R.string.urlSend,dominio,subdirectorio) + "&lang=" + Locale.getDefault().getLanguage();
				 Intent picturesIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(currentUrl));
				 startActivity(picturesIntent);	      		 
			 }
        }
        catch(Exception e)
        {
        	 loadMainPage(currentUrl);
        }
    }

    public void btnEmailSuggest(View view) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The recipient array holds one empty address, so the user fills in the recipient.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {""});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.eMailSubject));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,getString(R.string.eMailDetails) + getString(R.string.nomPaquet));
		emailIntent.setType("message/rfc822");
		Intent chooser = Intent.createChooser(emailIntent, getString(R.string.emailClient));
		startActivity(chooser);
    }

	public void btnEmail(View view) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { getString(R.string.companyEmail) });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getString(R.string.eMailSubject));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				getString(R.string.bodyEmail));

		// If no activity can take the chooser, a short toast shows the emailClient text instead.
		try {
			startActivity(Intent.createChooser(emailIntent,
					getString(R.string.sendEmail)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, getString(R.string.emailClient),
					Toast.LENGTH_SHORT).show();
		}
	}
    
    public void btnBack(View view) {
		try
        {
			// Restarts the activity: it finishes this instance and starts the intent that launched
			// it.
			finish();
			Intent restart = getIntent();
    	     startActivity(restart);
        }
        catch(Throwable e)
        {
        	throw e;
        }
    }
    
    // Called for the onclick event on the printer button [btnPrint].
    public void btnPrint(View view) {    	
    	// Loads the printer page in the main WebView; any failure is ignored.
    	try
        {
    	 	// WEB URL VARIABLES
    	 	String dominio = getString(R.string.domain);
    	 	String subdirectorio = getString(R.string.subDir);
     		loadingProgress = (ProgressBar) findViewById(R.id.progressBar12);	    	 
    	 	loadMainPage(getString(R.string.urlPrinter,dominio,subdirectorio));      	            
        }
        catch(Exception e)
        {
        	
        }
    }
    
    // Called for the onclick event on the options button [btnOptions].
    public void btnOptions(View view) {    	
    	// Loads the options page in the main WebView; any failure is ignored.
    	try
        {
	    	// WEB URL VARIABLES
		 	String dominio = getString(R.string.domain);
		 	String subdirectorio = getString(R.string.subDir);
			loadMainPage(getString(R.string.urlOptions,dominio,subdirectorio));      	            
        }
        catch(Exception e)
        {
        	
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection that is still being set up counts as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();  
    } 

    /**
     * Drives the page progress bar and plays HTML5 video full screen. It swaps the activity
     * content to the custom view and back, and keeps the fullscreen fields used by onBackPressed.
     */
    private class VideoChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

 		@Override
 		public void onProgressChanged(WebView view, int progress) {
 			super.onProgressChanged(view, progress);
 			pageProgress.setProgress(progress);
 			// The bar is visible during loading and hidden once progress reaches 100.
 			if(progress == 100) {
 				pageProgress.setVisibility(View.GONE);
 			}else {
 				pageProgress.setVisibility(View.VISIBLE);
 			}
 		}

        /**
         * To tell the activity to show Fullscreen video
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only a FrameLayout custom view whose focused child is a VideoView is taken over; any
            // other custom view is ignored.
            if (view instanceof FrameLayout) {
                mainWebView = (WebView) findViewById(R.id.fbwebView);     
                fullscreenLayout = (FrameLayout) view;          
                customViewCallback = callback;
                mainLayout = (LinearLayout) findViewById(R.id.mainView);
                if (fullscreenLayout.getFocusedChild() instanceof VideoView) {
                    // If this video's close will hit the content cadency, the ad is preloaded now.
                    // For example, with cadency 4 and count 3, the ad is ready when the fourth
                    // close shows it.
                    if (contentAdsEnabled && contentAdsCadency!=0 && contentClickCount%contentAdsCadency ==contentAdsCadency-1) {
                         showAdNetwork(adConfig.contentNetwork, "normal");
                    }

					videoView = (VideoView) fullscreenLayout.getFocusedChild();
                    mainLayout.setVisibility(View.GONE);
                    fullscreenLayout.setVisibility(View.VISIBLE);
                    // The fullscreen frame replaces the activity content; onHideCustomView and
                    // onBackPressed put mainLayout back.
                    setContentView(fullscreenLayout);
                    videoView.setOnCompletionListener(this);
                    videoView.setOnErrorListener(this);
                    videoView.start();
                }
            }
        }

          /**
          * To tell the activity to hide Fullscreen
          */
        @Override
        public void onHideCustomView() {
            // A null video means the fullscreen view was already closed, for example by a back
            // press, so nothing is left to undo.
            if(videoView == null){
                return;
            }else {              
                videoView.setVisibility(View.GONE);//Hidden                 
                fullscreenLayout.removeView(videoView);       
                videoView = null;   
                fullscreenLayout.setVisibility(View.GONE);//Hidden  
                customViewCallback.onCustomViewHidden();               
                mainLayout.setVisibility(View.VISIBLE); //Visible NOW 
                setContentView(mainLayout);
            }
        }


        @Override
        public void onCompletion(MediaPlayer mp) {
            // When playback ends, the video is stopped and the main layout restored through
            // onHideCustomView.
            mp.stop();
            fullscreenLayout.setVisibility(View.GONE);//Hidden  
            onHideCustomView();
            setContentView(mainLayout);    	
        }
		
		@Override
        public boolean onError(MediaPlayer mp, int what, int extra) {               
            onHideCustomView();
            setContentView(mainLayout);             
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }
    }    

 }
