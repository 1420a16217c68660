/*
 * Stores the banner counter and the delay and period config in a private SharedPreferences file
 * named ConfigCRBanner. Reads default to 0 when a key is absent, and each setter writes through
 * commit, which blocks until saved.
 */
package com.bridazo.android.crossreference.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridazo.android.crossreference.utils.obj.CRConfigParams;

public class CRConfigPrefencesHelper {

    private static final String CONFIG_NAME = "ConfigCRBanner";
    private static final String COUNTER_PARAM = "counter";
    private static final String DELAY_PARAM = "delay";
    private static final String PERIOD_PARAM = "period";

    private SharedPreferences configPrefs;
    private SharedPreferences.Editor configEditor;

    public CRConfigPrefencesHelper(Context context){
        configPrefs = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        // One editor is kept and reused for every write.
        configEditor = configPrefs.edit();
    }

    public int getCounter(){
        return configPrefs.getInt(COUNTER_PARAM, 0);
    }

    public void setCounter(int counter){
        configEditor.putInt(COUNTER_PARAM, counter);
        configEditor.commit();
    }

    public CRConfigParams getConfig(){
        int period = configPrefs.getInt(PERIOD_PARAM, 0);
        int delay = configPrefs.getInt(DELAY_PARAM, 0);

        // A never-saved config reads back as delay 0 and period 0.
        return (new CRConfigParams.Builder()).setDelay(delay).setPeriod(period).build();
    }

    public void setConfig(int delay, int period){
        configEditor.putInt(DELAY_PARAM, delay);
        configEditor.putInt(PERIOD_PARAM, period);
        configEditor.commit();
    }

}
