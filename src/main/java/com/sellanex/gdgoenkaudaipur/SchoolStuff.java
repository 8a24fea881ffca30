package com.sellanex.gdgoenkaudaipur;

import android.app.Application;
import android.util.Log;

import com.sellanex.gdgoenkaudaipur.databaseHandlers.DbHandler;
import com.sellanex.gdgoenkaudaipur.support.SchoolHelper;

public class SchoolStuff extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The school's row in DbHandler is the one source of the server paths; screens that read
        // SchoolHelper get the same values.
        DbHandler dbHandler = new DbHandler(getApplicationContext());
        SchoolHelper.backend_path = dbHandler.getSchoolBackendPath();
        SchoolHelper.principal_api_path = dbHandler.getPrincipalApiPath();
        SchoolHelper.teacher_api_path = dbHandler.getTeacherApiPath();
        SchoolHelper.parent_api_path = dbHandler.getParentApiPath();
    }

    public static void log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
