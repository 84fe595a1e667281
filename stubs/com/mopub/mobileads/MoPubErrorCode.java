// Stand-in for the MoPub SDK (no ad service here): why an ad failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
