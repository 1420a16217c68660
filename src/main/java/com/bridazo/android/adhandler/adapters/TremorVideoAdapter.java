/*
 * Gives the adapter contract empty bodies: handle requests nothing and never calls the base
 * class's success or failure reporting, and prepareInterstitialAd and showInterstitialAd have no
 * effect.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class TremorVideoAdapter extends AdHandlerAdapter {

    public TremorVideoAdapter(IAdHandlerLayout adHandlerLayoutInter, Adnetwork adnetwork, Activity activity, Handler handler) {
        super(adHandlerLayoutInter, adnetwork, activity, handler);
    }

    @Override
    public void handle() {

    }

    @Override
    public void prepareInterstitialAd(Activity activity) {

    }

    @Override
    public void showInterstitialAd() {

    }
}
