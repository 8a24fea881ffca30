package com.sellanex.gdgoenkaudaipur.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.dlogic.StudentsFeePendingList;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One row per student with fees pending: roll no, name, amount, fine and total. filter narrows
 * the shown rows; the list given to the constructor is never changed.
 */
public class PendingListAdapter extends RecyclerView.Adapter<PendingListAdapter.ViewHolder> {

    private ArrayList<StudentsFeePendingList> allList;
    private ArrayList<StudentsFeePendingList> shownList;

    public PendingListAdapter(Activity a, ArrayList<StudentsFeePendingList> dataArgs) {
        allList = dataArgs;
        shownList = new ArrayList<StudentsFeePendingList>(dataArgs);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudentsFeePendingList item = shownList.get(position);
        holder.rollNo.setText(item.getRollNo());
        holder.studentName.setText(item.getName());
        holder.amount.setText(item.getAmount());
        holder.fine.setText(item.getFine());
        holder.totalAmount.setText(item.getTotalamt());
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }

    /**
     * Keeps the rows whose name or roll no contains text, ignoring case. An empty text shows all
     * rows again.
     */
    public void filter(String text) {
        shownList.clear();
        if (text.length() == 0) {
            shownList.addAll(allList);
        } else {
            String key = text.toLowerCase(Locale.getDefault());
            for (StudentsFeePendingList item : allList) {
                if (item.getName().toLowerCase(Locale.getDefault()).contains(key)
                        || item.getRollNo().toLowerCase(Locale.getDefault()).contains(key)) {
                    shownList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo, studentName, amount, fine, totalAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            rollNo = (TextView) itemView.findViewById(R.id.roll_no);
            studentName = (TextView) itemView.findViewById(R.id.student_name);
            amount = (TextView) itemView.findViewById(R.id.tv_Amount);
            fine = (TextView) itemView.findViewById(R.id.tv_Fine);
            totalAmount = (TextView) itemView.findViewById(R.id.tv_TotalAmount);
        }
    }
}
