/*
 * Shows a single-choice list of children with photo, name, roll number and class. The radio button
 * is checked only on the row matching the static selectedPosition, which every instance shares.
 * Checking a radio or tapping a row updates each child's selected flag and that position, then
 * rebuilds all rows. Each call to getView inflates a new row and never reuses the passed view.
 */
package com.sellanex.gdgoenkaudaipur.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.dlogic.ChildData;
import com.sellanex.gdgoenkaudaipur.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SelectChildAdapter extends ArrayAdapter {
    /**
     * Static, so it keeps its value across adapter instances, and it starts at 0, which checks the
     * first row until something else is chosen.
     */
    public static int selectedPosition;
    private ArrayList<ChildData> selectChildDatas;
    private Activity activity;
    /**
     * These view fields are overwritten on each getView call, so they only point at the most
     * recently built row's views.
     */
    private RadioButton radio;
    private ImageView child_img;
    private TextView child_name_tv, child_rollno_tv, child_class_tv;

    public SelectChildAdapter(Activity a, ArrayList<ChildData> dataArgs) {
        super(a, R.layout.select_child_item, dataArgs);
        selectChildDatas = dataArgs;
        activity = a;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // The passed view is ignored, so every bind builds a new row with new listeners.
        final View view = activity.getLayoutInflater().inflate(R.layout.select_child_item, parent, false);
        // get UI components references
        radio = (RadioButton) view.findViewById(R.id.radio);
        child_img = (ImageView) view.findViewById(R.id.child_img);
        child_name_tv = (TextView) view.findViewById(R.id.child_name_tv);
        child_rollno_tv = (TextView) view.findViewById(R.id.child_rollno_tv);
        child_class_tv = (TextView) view.findViewById(R.id.child_class_tv);
        // The radio follows selectedPosition, not the child's selected flag, so the two can differ
        // after a row tap turns the flag off.
        if (position == selectedPosition) {
            radio.setChecked(true);
        } else {
            radio.setChecked(false);
        }

        // The image address joins the helper's backend path, the profile picture path string and
        // the child's file name. The user drawable is shown until the image loads.
        Picasso.with(activity).load(SchoolHelper.backend_path + getContext().getResources().getString(R.string.profilepic_path) +
                selectChildDatas.get(position).getProfile_pic())
                .placeholder(R.drawable.user)
                .into(child_img);

        child_name_tv.setText(selectChildDatas.get(position).getStudent_name());
        // For example, roll number 12 is shown as "Roll No.12", with no space.
        child_rollno_tv.setText("Roll No." + selectChildDatas.get(position).getRoll_no());
        child_class_tv.setText(selectChildDatas.get(position).getStd_div_name());


        // Attached after setChecked, so binding does not fire it. The newly checked item gets its
        // flag set and every other item's flag is cleared.
        radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPosition = position;
                    for (ChildData child : selectChildDatas)
                        child.setSelected(false);
                    selectChildDatas.get(position).setSelected(isChecked);

                }
                // Refreshes even when the radio is unchecked, so the rows are rebuilt from
                // selectedPosition.
                notifyDataSetChanged();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row tap toggles the item's flag. selectedPosition moves only when the flag
                // turns on, clearing the other rows' flags; turning it off leaves this row's radio
                // checked.
                if (selectChildDatas.get(position).isSelected())
                    selectChildDatas.get(position).setSelected(false);
                else {
                    for (ChildData child : selectChildDatas)
                        child.setSelected(false);
                    selectChildDatas.get(position).setSelected(true);
                    selectedPosition = position;
                }
                notifyDataSetChanged();

            }
        });
        return view;
    }
}
