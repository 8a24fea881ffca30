/*
 * Lists the fee particulars for the chosen schedules, each row showing a count, a unit amount and
 * a running total. Only the particulars with ids 6 and 7 get increase and decrease controls. Even
 * those get them only when not every eligible schedule was selected, judged from the passed
 * ScheduleFeeCount. Increases are capped by the matching entry in the limit list. Decreases stop
 * at a minimum of 0 or 1, fixed in the constructor from which schedule ids appear in the list.
 * Taps change the particular objects in place and then refresh the list.
 */
package com.sellanex.gdgoenkaudaipur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.dlogic.ScheduleData;
import com.sellanex.gdgoenkaudaipur.dlogic.ScheduleFeeCount;
import com.sellanex.gdgoenkaudaipur.dlogic.ScheduleFeeParticular;
import com.sellanex.gdgoenkaudaipur.dlogic.ScheduleFeeParticularLimit;

import java.util.ArrayList;
import java.util.List;

public class ScheduleFeeParticularAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<ScheduleFeeParticular> ParticularList;
    List<ScheduleFeeParticularLimit> ParticularLimitList;
    List<ScheduleData> ScheduleData = new ArrayList<>();
    ArrayList<ScheduleData> ScheduleList;
    ScheduleFeeCount Count;
    /**
     * Both minimums start at 0 and can only be raised to 1 by the constructor scan.
     */
    int MinLimitEboardFees = 0;
    int MinLimitCCTV = 0;
    int ParticularId_eBoard = 6;
    int ParticularId_CCTV = 7;

    public ScheduleFeeParticularAdapter(Context context, List<ScheduleFeeParticular> ParticularList, List<ScheduleFeeParticularLimit> ParticularLimitList, ArrayList<ScheduleData> ScheduleList, ScheduleFeeCount Count) {
        this.context = context;
        this.ParticularList = ParticularList;
        this.ParticularLimitList = ParticularLimitList;
        this.ScheduleList = ScheduleList;
        this.Count = Count;
        this.inflater = LayoutInflater.from(this.context);
        // The scan covers every schedule in the passed list, whether its status is set or not. Any
        // schedule id 2 or 7 raises the CCTV minimum, and any id 2, 5 or 9 raises the eBoard
        // minimum.
        for (ScheduleData Sch : ScheduleList) {
            if (Sch.getScheduleId() == 2 || Sch.getScheduleId() == 7) {
                MinLimitCCTV = 1;
            }
            if (Sch.getScheduleId() == 2 || Sch.getScheduleId() == 5 || Sch.getScheduleId() == 9) {
                MinLimitEboardFees = 1;
            }
        }
    }

    @Override
    public int getCount() {
        return ParticularList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed to an Integer, not the particular.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Every call inflates a new row, so each row gets listeners bound to its own particular.
        view = inflater.inflate(R.layout.row_schedulefee_particular, null);
        TextView tv_IndexId = (TextView) view.findViewById(R.id.tv_IndexId);
        TextView tv_ParticularName = (TextView) view.findViewById(R.id.tv_ParticularName);
        final TextView tv_ParticularCount = (TextView) view.findViewById(R.id.tv_ParticularCount);
        final TextView tv_Amount = (TextView) view.findViewById(R.id.tv_Amount);
        final TextView tv_TotalAmount = (TextView) view.findViewById(R.id.tv_TotalAmount);
        final TextView tv_IncreaseCount = (TextView) view.findViewById(R.id.tv_IncreaseCount);
        final TextView tv_DecreaseCount = (TextView) view.findViewById(R.id.tv_DecreaseCount);

        final ScheduleFeeParticular Particular = ParticularList.get(i);
        tv_IndexId.setText("" + (i + 1));
        tv_ParticularName.setText(Particular.getParticularName());
        tv_ParticularCount.setText("" + Particular.getParticularsCount());
        tv_Amount.setText("" + Particular.getAmount());
        tv_TotalAmount.setText("" + Particular.getTotalAmount());

        // Example: ScheduleFeeCount(4, 4) hides the controls on rows with particular id 6 or 7,
        // while (4, 2) shows them. Other particulars never show them.
        if(Particular.getParticularId()==ParticularId_eBoard || Particular.getParticularId()==ParticularId_CCTV){
            if(Count.getTotalScheduleFees()==Count.getSelectedScheduleFees()){
                tv_IncreaseCount.setVisibility(View.INVISIBLE);
                tv_DecreaseCount.setVisibility(View.INVISIBLE);
            }else{
                tv_IncreaseCount.setVisibility(View.VISIBLE);
                tv_DecreaseCount.setVisibility(View.VISIBLE);
            }
        }else{
            tv_IncreaseCount.setVisibility(View.INVISIBLE);
            tv_DecreaseCount.setVisibility(View.INVISIBLE);
        }

        tv_IncreaseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each limit entry whose particular id matches is checked in turn against the
                // current count. While the count is below that limit, the count rises by one and
                // the unit amount is added to the total. Example: count 1, amount 500, limit 2
                // gives count 2 and total 1000.
                for (ScheduleFeeParticularLimit limit : ParticularLimitList) {
                    if (Particular.getParticularsCount() < limit.getLimit() && Particular.getParticularId() == limit.getParticularId()) {
                        Particular.setParticularsCount(Particular.getParticularsCount() + 1);
                        Particular.setTotalAmount(Particular.getTotalAmount() + Particular.getAmount());
                    }
                }
                notifyDataSetChanged();
            }
        });

        tv_DecreaseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (ScheduleFeeParticularLimit limit : ParticularLimitList) {
                    // A decrease needs a matching limit entry and a count above the particular's
                    // minimum. Example: CCTV minimum 1, count 2, total 1000, amount 500 gives
                    // count 1 and total 500, and a further tap changes nothing.
                    if (Particular.getParticularId() == ParticularId_eBoard) {
                        if (Particular.getParticularsCount() > MinLimitEboardFees && Particular.getParticularId() == limit.getParticularId()) {
                            Particular.setParticularsCount(Particular.getParticularsCount() - 1);
                            Particular.setTotalAmount(Particular.getTotalAmount() - Particular.getAmount());
                        }
                    } else if (Particular.getParticularId() == ParticularId_CCTV) {
                        if (Particular.getParticularsCount() > MinLimitCCTV && Particular.getParticularId() == limit.getParticularId()) {
                            Particular.setParticularsCount(Particular.getParticularsCount() - 1);
                            Particular.setTotalAmount(Particular.getTotalAmount() - Particular.getAmount());
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
