// Stand-in (stubs/) for Chartboost's CBLogging: the log level enum.
package com.chartboost.sdk.Libraries;

public final class CBLogging {
    public enum Level {NONE, INTEGRATION, ALL}
}
