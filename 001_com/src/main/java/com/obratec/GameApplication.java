package com.obratec;

import android.app.Application;

import com.obratec.utility.AppConfig;

/**
 * Base application of the game shell: loads the app config at start.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().load(this);
    }
}
