/*
 * Runs once per process start: hands NetworkState the application context, then creates OpenApp
 * with this application.
 */
package com.velvibex.free;

import android.app.Application;

import com.velvibex.free.adapter.OpenApp;
import com.velvibex.free.util.NetworkState;

public class AppController extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        NetworkState.init(this);
        new OpenApp(this);
    }
}
