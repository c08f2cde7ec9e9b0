/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): an empty banner view; loads
 * answer "no fill", so it shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * With no ad loaded the banner takes no room.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Makes no request, unlike the SDK, which fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
