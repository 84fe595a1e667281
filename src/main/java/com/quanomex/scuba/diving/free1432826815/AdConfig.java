package com.quanomex.scuba.diving.free1432826815;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad settings: network ids and the networks for each place, read from the resources
 * and changed from the page through the JS bridge.
 */
public class AdConfig {
    // Networks the app knows how to show.
    static final List<String> NETWORKS = Arrays.asList("admob", "mopub", "startapp", "leadbolt", "leadbolthtml", "mobilecore");

    public String admobBannerId, admobInterstitialId, admobExitId;
    public String mopubBannerId, mopubInterstitialId, mopubExitId;
    public String startAppDeveloperId, startAppAppId;
    public String defaultBannerNetwork, startupNetwork, exitNetwork, contentNetwork;
    // Milliseconds without ads after one is shown.
    public int adDelay;
    // Priority given to each network by setNetworkId.
    private Map<String, Integer> priorities = new HashMap<String, Integer>();

    public void load(Context c) {
        admobBannerId = c.getString(R.string.admobBannerId);
        admobInterstitialId = c.getString(R.string.admobInterstitialId);
        admobExitId = c.getString(R.string.admobExitId);
        mopubBannerId = c.getString(R.string.mopubBannerId);
        mopubInterstitialId = c.getString(R.string.mopubInterstitialId);
        mopubExitId = c.getString(R.string.mopubExitId);
        startAppDeveloperId = c.getString(R.string.startAppDeveloperId);
        startAppAppId = c.getString(R.string.startAppAppId);
        defaultBannerNetwork = c.getString(R.string.defaultBannerNetwork);
        startupNetwork = c.getString(R.string.startupNetwork);
        exitNetwork = c.getString(R.string.exitNetwork);
        contentNetwork = c.getString(R.string.contentNetwork);
        adDelay = Integer.parseInt(c.getString(R.string.adDelaySeconds)) * 1000;
    }

    /**
     * Returns the network to use in place of current: an unknown network, or one with a lower
     * priority than the current one, leaves current as it is.
     */
    public String resolveNetwork(String network, int priority, String current) {
        if (!NETWORKS.contains(network)) {
            return current;
        }
        Integer currentPriority = priorities.get(current);
        return (currentPriority != null && currentPriority > priority) ? current : network;
    }

    /** Sets the ad unit id of a network for all its places, and its priority. */
    public void setNetworkId(String network, String id, int priority) {
        if (network.equals("admob")) {
            admobBannerId = admobInterstitialId = admobExitId = id;
        } else if (network.equals("mopub")) {
            mopubBannerId = mopubInterstitialId = mopubExitId = id;
        } else if (network.equals("startapp")) {
            startAppAppId = id;
        } else {
            return;
        }
        priorities.put(network, priority);
    }
}
