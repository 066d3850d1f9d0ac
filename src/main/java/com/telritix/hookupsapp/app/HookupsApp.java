/*
 * Reloads the page definitions from hookups_page.json once the base App has finished its own
 * creation.
 */
package com.telritix.hookupsapp.app;

import android.core.compat.app.App;

import app.page.PageManager;

public class HookupsApp extends App {

    @Override
    public void onCreate() {
        super.onCreate();

        PageManager.getInstance().reloadPages("hookups_page.json");
    }
}
