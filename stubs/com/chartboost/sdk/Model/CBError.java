// Stand-in (stubs/) for Chartboost's CBError: impression error and click error enums.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {NO_AD_FOUND, NETWORK_FAILURE, NO_HOST_ACTIVITY, INTERNAL}

    public enum CBClickError {URI_INVALID, URI_UNRECOGNIZED, NO_HOST_ACTIVITY, INTERNAL}
}
