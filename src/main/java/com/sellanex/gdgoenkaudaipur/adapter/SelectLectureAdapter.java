/*
 * Shows each timetable entry as a date line and a time line. The date is worked out from the
 * entry's weekday name, formatted by DateUtility and followed by that weekday name. The time line
 * is the start and end times inside parentheses. Passed views are reused, and any binding error
 * becomes a toast.
 */
package com.sellanex.gdgoenkaudaipur.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.dlogic.TimeTableData;
import com.sellanex.gdgoenkaudaipur.support.DateUtility;

import java.util.List;

public class SelectLectureAdapter extends ArrayAdapter<TimeTableData> {

    List<TimeTableData> timeTableDatas;
    Context context;

    public SelectLectureAdapter(Context context, int resource, List<TimeTableData> objects) {
        super(context, 0, objects);
        timeTableDatas = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        try {
            if (v == null) {
                // The context must be an Activity for this cast to get its inflater.
                LayoutInflater vi = ((Activity) context).getLayoutInflater();
                v = vi.inflate(R.layout.select_lecture_item, parent, false);
            }
            TextView date_title = (TextView) v.findViewById(R.id.date_title);
            TextView time = (TextView) v.findViewById(R.id.time);

            String week_day_name = timeTableDatas.get(position).getWeekdayName();

            // The date text depends only on the weekday name, so entries with the same weekday
            // show the same date.
            date_title.setText(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(week_day_name)) + " " + week_day_name);
            // Example: start "09:00" and end "09:45" give "( 09:00-09:45 )".
            time.setText("( " + timeTableDatas.get(position).getStartTime() + "-" + timeTableDatas.get(position).getEndTime() + " )");
        } catch (Exception e) {
            // The toast uses the application context, and the row is returned as far as it was
            // bound.
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }
}
