package com.sellanex.gdgoenkaudaipur.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.dlogic.WorksheetData;

import java.util.ArrayList;

/**
 * One row per worksheet: subject, description, worksheet date and its image names, comma
 * separated.
 */
public class WorksheetAdapter extends RecyclerView.Adapter<WorksheetAdapter.ViewHolder> {

    private ArrayList<WorksheetData> worksheetDatas;

    public WorksheetAdapter(Activity a, ArrayList<WorksheetData> dataArgs) {
        worksheetDatas = dataArgs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.worksheet_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WorksheetData worksheetData = worksheetDatas.get(position);
        holder.subject.setText(worksheetData.getWorksheetSubject());
        holder.description.setText(worksheetData.getWorksheetDescription());
        holder.date.setText(worksheetData.getWorksheetDate());
        holder.images.setText(TextUtils.join(", ", worksheetData.getWorksheetimages()));
    }

    @Override
    public int getItemCount() {
        return worksheetDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView subject, description, date, images;

        public ViewHolder(View itemView) {
            super(itemView);
            subject = (TextView) itemView.findViewById(R.id.worksheet_subject);
            description = (TextView) itemView.findViewById(R.id.worksheet_description);
            date = (TextView) itemView.findViewById(R.id.worksheet_date);
            images = (TextView) itemView.findViewById(R.id.worksheet_images);
        }
    }
}
