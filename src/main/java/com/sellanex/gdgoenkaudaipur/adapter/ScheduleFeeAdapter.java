/*
 * Shows the fee schedules as numbered rows, each with a checkbox or, when the schedule's
 * multiple-fee id is nonzero, a receipt button instead. Checking a row also marks every earlier
 * eligible row, and unchecking it clears that row and every later one, so the selection always
 * forms one run from the top. The fragment's shared fee button gathers the checked rows that have
 * multiple-fee id 0 into a JSON array. It then starts SchoolFeesActivity with that array, a count
 * of eligible versus selected schedules and the whole list.
 */
package com.sellanex.gdgoenkaudaipur.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.activity.SchoolFeesActivity;
import com.sellanex.gdgoenkaudaipur.dlogic.ScheduleData;
import com.sellanex.gdgoenkaudaipur.dlogic.ScheduleFeeCount;
import com.sellanex.gdgoenkaudaipur.fragments.Fragment_SchoolFees;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFeeAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    Button btn_ViewReceipt;
    /**
     * Items are changed in place by the checkbox handlers, and this same list object goes to
     * SchoolFeesActivity as an extra.
     */
    public List<ScheduleData> ScheduleList;

    public ScheduleFeeAdapter(Context context, List<ScheduleData> ScheduleList) {
        this.context = context;
        this.ScheduleList = ScheduleList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ScheduleList.size();
    }

    @Override
    public Object getItem(int i) {
        return ScheduleList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call instead of reusing the passed view, so no listener
        // from an earlier binding stays on the checkbox.
        view = inflater.inflate(R.layout.row_fee_schedule, null);
        final TextView id = (TextView) view.findViewById(R.id.tv_listId);
        TextView tv_ScheduleName = (TextView) view.findViewById(R.id.tv_scheduleName);
        final CheckBox chk_ScheduleStatus = (CheckBox) view.findViewById(R.id.chk_scheduleStatus);
        btn_ViewReceipt = (Button) view.findViewById(R.id.btn_ViewReceipt);
        final ScheduleData schedule = ScheduleList.get(i);
        id.setText("" + (i + 1));
        tv_ScheduleName.setText(schedule.getScheduleName());
        // The checked state is set before the listener is attached below, so binding a row does
        // not start the check or uncheck cascade.
        chk_ScheduleStatus.setChecked(schedule.isStatus());
        // Multiple-fee id 0 shows the checkbox, but schedule id 1 hides it while keeping its space
        // (INVISIBLE). Any other multiple-fee id removes the checkbox from the layout (GONE) and
        // shows the receipt button.
        if (schedule.getMultipleFeeId() == 0) {
            chk_ScheduleStatus.setVisibility(View.VISIBLE);
            if (schedule.getScheduleId() == 1) {
                chk_ScheduleStatus.setVisibility(View.INVISIBLE);
            }
        } else {
            chk_ScheduleStatus.setVisibility(View.GONE);
            btn_ViewReceipt.setVisibility(View.VISIBLE);
        }
        chk_ScheduleStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isClick) {
                if (isClick) {
                    // The update is posted to the main looper, so it runs after this check-change
                    // callback has returned.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Marks rows 0 through i. Schedule id 1 and rows with a nonzero
                            // multiple-fee id are skipped. Example: schedule ids 1,2,3,4 all with
                            // multiple-fee id 0, checking row 2 sets status on rows 1 and 2 only.
                            for (int j = 0; j < i + 1; j++) {
                                ScheduleData sch = ScheduleList.get(j);
                                if (sch.getMultipleFeeId() == 0) {
                                    if (sch.getScheduleId() != 1) {
                                        sch.setStatus(true);
                                    }
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Clears rows i through the end that have multiple-fee id 0, and
                            // unlike the check path this includes schedule id 1.
                            for (int j = i; j < ScheduleList.size(); j++) {
                                ScheduleData sch = ScheduleList.get(j);
                                if (sch.getMultipleFeeId() == 0) {
                                    sch.setStatus(false);
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // View Reciept
        btn_ViewReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receipt address is built from the row's multiple-fee id and opened by
                // whatever app handles ACTION_VIEW.
                String url = "http://school-portal.example/VR?Mid=" + schedule.getMultipleFeeId();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });


        // The button is a static field on the fragment, so each getView call replaces its
        // listener. Every version reads the same ScheduleList, so the last one bound acts the same
        // as any other.
        Fragment_SchoolFees.btn_getFees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONArray jArray = new JSONArray();
                for (int j = 0; j < ScheduleList.size(); j++) {
                    if (ScheduleList.get(j).isStatus() && ScheduleList.get(j).getMultipleFeeId() == 0) {
                        JSONObject jObj = new JSONObject();
                        try {
                            jObj.put("ScheduleFeeName", ScheduleList.get(j).getScheduleName());
                            jObj.put("SchedulefeeId", ScheduleList.get(j).ScheduleId);
                            jArray.put(jObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // With nothing selected, only a toast is shown and no activity starts.
                if (jArray.length() > 0) {
                    int TotalSchedule=0;
                    // The total counts every row with multiple-fee id 0, checked or not and
                    // including schedule id 1. Example: five rows, one with a receipt and three
                    // checked, gives ScheduleFeeCount(4, 3).
                    for (ScheduleData _Schedule : ScheduleList) {
                        if (_Schedule.getMultipleFeeId() == 0) {
                            TotalSchedule++;
                        }
                    }
                    ScheduleFeeCount Count=new ScheduleFeeCount(TotalSchedule,jArray.length());

                    Intent i = new Intent(context, SchoolFeesActivity.class);
                    i.putExtra("FeesArray", jArray.toString());
                    i.putExtra("ScheduleFeeCount",Count);
                    // The cast needs the concrete list to implement Serializable, or a
                    // ClassCastException is thrown here.
                    i.putExtra("ScheduleList", (Serializable) ScheduleList);
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "Schedule Not Selected", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
