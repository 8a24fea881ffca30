/*
 * Shows each school section as a checkbox labelled with the section name, checked according to the
 * item's selected flag. Passed views are reused.
 */
package com.sellanex.gdgoenkaudaipur.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.dlogic.SchoolSectionsData;

import java.util.List;

public class SchoolSectionAdapter extends ArrayAdapter<SchoolSectionsData>
{
    List<SchoolSectionsData> schoolSectionsDatas;
    Context context;

    public SchoolSectionAdapter(Context context, int resource, List<SchoolSectionsData> objects) {
        // The resource argument is unused, since getView always inflates the checkbox layout
        // itself.
        super(context, 0, objects);
        schoolSectionsDatas = objects;
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        try {
            if (v == null) {
                // Needs an Activity context for the inflater. Binding errors of any kind are
                // caught and shown as a toast.
                LayoutInflater vi = ((Activity)context).getLayoutInflater();
                v = vi.inflate(R.layout.checkbox_layout, parent, false);
            }
            CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
            checkbox.setText(schoolSectionsDatas.get(position).getSectionName());
            checkbox.setChecked(schoolSectionsDatas.get(position).isSelected());
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }
}
