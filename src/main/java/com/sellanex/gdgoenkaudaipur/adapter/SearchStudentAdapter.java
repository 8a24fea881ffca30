/*
 * Shows student search results in a RecyclerView. The search key is highlighted inside each roll
 * number and name. Tapping a row opens RemarkStudent with that student's roll number, name and
 * std_div_roll_id. The row data lives in a static list that every instance reads, and the list is
 * replaced each time an adapter is constructed.
 */
package com.sellanex.gdgoenkaudaipur.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.activity.RemarkStudent;
import com.sellanex.gdgoenkaudaipur.dlogic.RemarkStudentData;
import com.sellanex.gdgoenkaudaipur.support.TextDecorator;

import java.util.ArrayList;

public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.ViewHolder> {

        /**
         * The list is static, so building a new adapter replaces the list seen by every instance.
         */
        public static ArrayList<RemarkStudentData> remarksDatas;
        private Activity activity;
        /**
         * Passed to TextDecorator for every bound row to mark matches in the roll number and name.
         */
        private String search_key;

        public SearchStudentAdapter(Activity a, ArrayList<RemarkStudentData> dataArgs, String search_key) {
            remarksDatas = dataArgs;
            activity = a;
            this.search_key = search_key;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.past_remark_content_layout, parent,
                    false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                // The seen icon from the shared row layout is hidden for every row this adapter
                // binds.
                holder.seen_icon.setVisibility(View.GONE);

                holder.rollNo.setText(TextDecorator.getHighlightedText(activity,remarksDatas.get(position).getRollNo(),search_key));
                holder.studName.setText(TextDecorator.getHighlightedText(activity,remarksDatas.get(position).getStudName(),search_key));

                // The click handler keeps the bound position and reads the static list only at tap
                // time. If a newer adapter has replaced the list since, the position indexes into
                // that newer list.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(activity, RemarkStudent.class);
                        i.putExtra("RollNo", remarksDatas.get(position).getRollNo());
                        i.putExtra("StudentName", remarksDatas.get(position).getStudName());
                        i.putExtra("std_div_roll_id", remarksDatas.get(position).getStd_div_roll_id());
                        activity.startActivity(i);
                    }
                });
            } catch (Exception e) {
                // Any exception while binding is shown as a toast instead of being thrown.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public int getItemCount() {
            // Counts the static list, so it reflects the list from the most recently built
            // adapter.
            return remarksDatas.size();
        }


        public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView studName, rollNo;
            public ImageView seen_icon;

            public ViewHolder(View itemView) {
                super(itemView);
                rollNo = (TextView) itemView.findViewById(R.id.roll_no);
                studName = (TextView) itemView.findViewById(R.id.student_name);
                seen_icon = (ImageView) itemView.findViewById(R.id.seen_icon);
            }
        }
    }
