// Stand-in (stubs/) for Chartboost's error holder: impression error (b_2) and click error (a_3) enums.
package com.chartboost.sdk.b;

public final class a_2 {
    public enum b_2 {NO_AD_FOUND, NETWORK_FAILURE, NO_HOST_ACTIVITY, INTERNAL}

    public enum a_3 {URI_INVALID, URI_UNRECOGNIZED, NO_HOST_ACTIVITY, INTERNAL}
}
