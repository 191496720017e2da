// Stand-in (stubs/) for Chartboost's ChartboostDelegate: ad event callbacks, all optional.
package com.chartboost.sdk;

import com.chartboost.sdk.b.a_2;

public abstract class ChartboostDelegate {
    /** SDK initialized. */
    public void a() {}

    /** Should request interstitial. */
    public boolean a(String location) { return true; }

    /** Should display interstitial. */
    public boolean b(String location) { return true; }

    /** Should display rewarded video. */
    public boolean i(String location) { return true; }

    /** Interstitial cached. */
    public void c(String location) {}

    /** Interstitial load failed. */
    public void a(String location, a_2.b_2 error) {}

    /** Rewarded video load failed. */
    public void c(String location, a_2.b_2 error) {}

    /** In-play load failed. */
    public void d(String location, a_2.b_2 error) {}

    /** Click could not be recorded. */
    public void a(String location, a_2.a_3 error) {}

    /** Rewarded video completed with a reward. */
    public void a(String location, int reward) {}

    // Interstitial: d will display, e dismissed, f closed, g clicked, h displayed.
    public void d(String location) {}

    public void e(String location) {}

    public void f(String location) {}

    public void g(String location) {}

    public void h(String location) {}

    // Rewarded video: j cached, k dismissed, l closed, m clicked, n displayed, o will display.
    public void j(String location) {}

    public void k(String location) {}

    public void l(String location) {}

    public void m(String location) {}

    public void n(String location) {}

    public void o(String location) {}

    /** In-play cached. */
    public void p(String location) {}
}
