// Stand-in for the ad service com.beautystudio.adscontrol (not served): loads nothing and shows no
// ad; the names are the ones its callers use.
package com.beautystudio.adscontrol;

import android.app.Activity;

public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 j() {
        return instance;
    }

    /** Loads an ad unit: there is no ad service, so nothing is loaded. */
    public void n(Activity activity, String adUnit) {
    }

    /** Loads an ad unit: there is no ad service, so nothing is loaded. */
    public void l(Activity activity, String adUnit) {
    }

    /** Shows the interstitial: none is loaded, so it counts as closed and the callback runs at once. */
    public void r(Activity activity, Runnable onClosed) {
        onClosed.run();
    }
}
