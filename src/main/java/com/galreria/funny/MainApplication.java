/*
 * Application entry point that adds nothing to the base application's startup.
 */
package com.galreria.funny;

import com.galreria.framework.BaseApplication;

public class MainApplication extends BaseApplication
{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
