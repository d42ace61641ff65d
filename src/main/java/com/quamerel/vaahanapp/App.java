/*
 * Application subclass that adds nothing to the default startup.
 */
package com.quamerel.vaahanapp;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
