/*
 * Shows the fee schedules of the currently selected child to a parent. onCreateView reads the
 * child from ParentDetails, shows its name and class, and starts GetSchedule with the child's
 * std_div_roll_id appended to the fee URL. GetSchedule downloads a JSON array and turns each
 * object into a ScheduleData in ScheduleList. It then binds a ScheduleFeeAdapter over that list
 * and hooks the select-all checkbox, which marks or clears entries and refreshes the adapter.
 */
package com.sellanex.gdgoenkaudaipur.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.adapter.ScheduleFeeAdapter;
import com.sellanex.gdgoenkaudaipur.controls.SchoolStuffDialog;
import com.sellanex.gdgoenkaudaipur.dlogic.ParentDetails;
import com.sellanex.gdgoenkaudaipur.dlogic.ScheduleData;
import com.sellanex.gdgoenkaudaipur.network.NetworkDetails;
import com.sellanex.gdgoenkaudaipur.support.Helper;
import com.sellanex.gdgoenkaudaipur.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SchoolFees extends Fragment {

    /**
     * Filled from each response; a response that comes again when the view is remade replaces the
     * schedules already held.
     */
    final List<ScheduleData> ScheduleList = new ArrayList<>();
    /**
     * Select-all box; its listener is attached only after a schedule answer parses, so before
     * that, toggling it changes nothing.
     */
    CheckBox chk_scheduleStatusAll;
    public static Button btn_getFees;
    public LinearLayout ll_SchoolFees;
    private ListView lv_scheduleList;
    private TextView tv_studDetails,toolbar_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = null;
        try {
            String url = SchoolHelper.parent_api_path + "/SchoolFees/GetStudentFeeDetails?StudentMapStdDivId=";
            // Reads the child at the selected index. If this throws, it happens before inflate, so
            // v stays null and no view is returned.
            String StudDivRollId = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
            String StudentName = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name();
            String Class = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name();
            v = inflater.inflate(R.layout.fragment_schoolfees, container, false);
            // toolbar_title comes from the hosting activity's layout, not from this fragment's
            // view.
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);

            btn_getFees = (Button) v.findViewById(R.id.btn_getFees);

            lv_scheduleList = (ListView) v.findViewById(R.id.lv_scheduleList);

            chk_scheduleStatusAll = (CheckBox) v.findViewById(R.id.chk_scheduleStatusAll);

            ll_SchoolFees = (LinearLayout) v.findViewById(R.id.ll_SchoolFees);

            tv_studDetails = (TextView) v.findViewById(R.id.tv_studDetails);
            tv_studDetails.setText(StudentName + " | " + Class);

            toolbar_title.setText(Helper.getPri_title());

            // The check runs after the view is built. Without a network, the layout is still
            // returned, just without schedules, and the message is shown.
            if (!NetworkDetails.isNetworkAvailable(getContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            // The id is appended as stored, with nothing between it and the query key.
            url += StudDivRollId;
            new GetSchedule().execute(new String[]{url});


        } catch (Exception e) {

            Log.e("Error", e.getMessage());
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    public class GetSchedule extends AsyncTask<String, Void, String> {

        /**
         * Loading dialog built with the fragment's context when the task object is created;
         * dismissing it cancels the task, so onPostExecute does not run and the answer is dropped.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuilder data = new StringBuilder();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                httpGet.setURI(new URI(urls[0]));

                HttpResponse httpResponse = httpClient.execute(httpGet);

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String readerLine = "";
                while ((readerLine = bufferedReader.readLine()) != null) {
                    data.append(readerLine);
                }
                bufferedReader.close();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                // The return in finally hands back whatever was read, possibly an empty string,
                // which onPostExecute then fails to parse as an array.
                return data.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d("Data", s);
            // Dismissing also fires the cancel listener, which cannot stop this callback since it
            // is already running.
            dialog.dismiss();
            try {
                // Shown before parsing, so the section appears even when the body is not a JSON
                // array.
                ll_SchoolFees.setVisibility(View.VISIBLE);
                JSONArray jSchedule = new JSONArray(s);
                // Cleared only after the body parses as an array, so a bad body keeps the previous
                // schedules; a key missing in element i leaves only the elements before i, with
                // the adapter and checkbox listener left as they were.
                ScheduleList.clear();

                for (int i = 0; i < jSchedule.length(); i++) {

                    JSONObject jObj = jSchedule.getJSONObject(i);
                    String ScheduleName = jObj.getString("ScheduleFeeName");
                    int ScheduleId = jObj.getInt("ScheduleFeeId");
                    int MultipleFeeId = jObj.getInt("MultipleFeeId");

                    boolean IsReceipt = jObj.getBoolean("IsReceipt");

                    ScheduleList.add(new ScheduleData(ScheduleName, ScheduleId, false, MultipleFeeId, IsReceipt));
                }

                // the list's context stays when the fragment is left before the answer arrives
                final ScheduleFeeAdapter adapter = new ScheduleFeeAdapter(lv_scheduleList.getContext(), ScheduleList);
                lv_scheduleList.setAdapter(adapter);

                // Each answer sets a new listener that replaces the old one, so the listener works
                // on the adapter built from this answer.
                chk_scheduleStatusAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isClick) {

                        // Checking marks only entries with MultipleFeeId 0 and a ScheduleId other
                        // than 1: schedules (1,0), (2,0), (3,5), given as (ScheduleId,
                        // MultipleFeeId), leave only 2 marked. Entries already marked stay marked.
                        if (isClick) {

                            // The loop runs in a later main-thread message, after this checkbox
                            // callback has returned.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    for (int j = 0; j < ScheduleList.size(); j++) {
                                        ScheduleData sch = ScheduleList.get(j);
                                        if (sch.getMultipleFeeId() == 0 && sch.getScheduleId() != 1)
                                            sch.setStatus(true);
                                    }
                                    // Makes the list rows read the changed statuses again.
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        } else {

                            // Unchecking clears every entry, including those the select-all rule
                            // skips.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    for (int j = 0; j < ScheduleList.size(); j++) {
                                        ScheduleData sch = ScheduleList.get(j);
                                        sch.setStatus(false);
                                    }
                                    adapter.notifyDataSetChanged();

                                }
                            });

                        }


                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(s);


        }
    }
}
