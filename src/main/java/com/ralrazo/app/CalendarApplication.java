package com.ralrazo.app;

import android.app.Application;

import app.base.AppConfig;
import app.base.AppGlobals;

public class CalendarApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.application = this;
        AppConfig.init(this);
        app.calendar.activity.ActivityStack.register(this);
    }
}
