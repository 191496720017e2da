// Stand-in (stubs/) for Chartboost's logging holder: the log level enum.
package com.chartboost.sdk.a;

public final class a_2 {
    public enum a_3 {NONE, INTEGRATION, ALL}
}
