package com.sellanex.gdgoenkaudaipur;

import android.app.Application;
import android.util.Log;

import com.sellanex.gdgoenkaudaipur.databaseHandlers.DbHandler;

public class SchoolStuff extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The school's row in DbHandler is the one source of the server paths.
        new DbHandler(getApplicationContext()).fillSchoolHelper();
    }

    public static void log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
