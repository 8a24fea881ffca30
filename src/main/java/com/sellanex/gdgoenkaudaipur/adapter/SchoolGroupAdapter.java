/*
 * Shows each school group as a radio button whose label is the group name and whose checked state
 * comes from the item's selected flag. Rows reuse the passed view when one is given.
 */
package com.sellanex.gdgoenkaudaipur.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.dlogic.SchoolGroupData;

import java.util.List;

public class SchoolGroupAdapter extends ArrayAdapter<SchoolGroupData> {

    List<SchoolGroupData> schoolGroupDatas;
    Context context;

    public SchoolGroupAdapter(Context context, int resource, List<SchoolGroupData> objects) {
        // The resource argument is ignored, because getView inflates its own layout.
        super(context, 0, objects);
        schoolGroupDatas = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        try {
            if (v == null) {
                // The context is cast to Activity to get its inflater. Any exception while
                // binding, including a failed cast, is shown as a toast with its message.
                LayoutInflater vi = ((Activity)context).getLayoutInflater();
                v = vi.inflate(R.layout.radio_btn_layout, parent, false);
            }
            RadioButton radioButton = (RadioButton) v.findViewById(R.id.radio_btn);
            radioButton.setText(schoolGroupDatas.get(position).getGroupName());
            radioButton.setChecked(schoolGroupDatas.get(position).isSelected());
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }
}
