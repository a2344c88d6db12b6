// Stand-in for Google Mobile Ads (not served): the banner's place in a layout. There is no ad
// server, so a load brings nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing in this stub, unlike the library, which fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
