package com.sellanex.gdgoenkaudaipur.databaseHandlers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellanex.gdgoenkaudaipur.support.SchoolHelper;

/**
 * Holds the signed-in school's single row: the backend path and the principal, teacher and parent
 * API paths. Each getter gives "" when there is no row.
 */
public class DbHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "school_stuff.db";

    private static final String TABLE_SCHOOL = "school_details";
    private static final String KEY_BACKEND_PATH = "backend_path";
    private static final String KEY_PRINCIPAL_API_PATH = "principal_api_path";
    private static final String KEY_TEACHER_API_PATH = "teacher_api_path";
    private static final String KEY_PARENT_API_PATH = "parent_api_path";

    public DbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SCHOOL + " ("
                + KEY_BACKEND_PATH + " TEXT, "
                + KEY_PRINCIPAL_API_PATH + " TEXT, "
                + KEY_TEACHER_API_PATH + " TEXT, "
                + KEY_PARENT_API_PATH + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHOOL);
        onCreate(db);
    }

    /**
     * Replaces the school row and copies the paths into SchoolHelper, so both sources agree.
     */
    public void saveSchool(String backendPath, String principalApiPath, String teacherApiPath, String parentApiPath) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_SCHOOL, null, null);
            ContentValues values = new ContentValues();
            values.put(KEY_BACKEND_PATH, backendPath);
            values.put(KEY_PRINCIPAL_API_PATH, principalApiPath);
            values.put(KEY_TEACHER_API_PATH, teacherApiPath);
            values.put(KEY_PARENT_API_PATH, parentApiPath);
            db.insert(TABLE_SCHOOL, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        fillSchoolHelper();
    }

    /**
     * Copies the school row's paths into SchoolHelper, so the screens that read it reach the same
     * server as those that ask this handler.
     */
    public void fillSchoolHelper() {
        SchoolHelper.backend_path = getSchoolBackendPath();
        SchoolHelper.principal_api_path = getPrincipalApiPath();
        SchoolHelper.teacher_api_path = getTeacherApiPath();
        SchoolHelper.parent_api_path = getParentApiPath();
    }

    public String getSchoolBackendPath() {
        return getSchoolValue(KEY_BACKEND_PATH);
    }

    public String getPrincipalApiPath() {
        return getSchoolValue(KEY_PRINCIPAL_API_PATH);
    }

    public String getTeacherApiPath() {
        return getSchoolValue(KEY_TEACHER_API_PATH);
    }

    public String getParentApiPath() {
        return getSchoolValue(KEY_PARENT_API_PATH);
    }

    private String getSchoolValue(String column) {
        String value = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_SCHOOL, new String[]{column}, null, null, null, null, null, "1");
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0))
                value = cursor.getString(0);
        } finally {
            cursor.close();
        }
        return value;
    }
}
