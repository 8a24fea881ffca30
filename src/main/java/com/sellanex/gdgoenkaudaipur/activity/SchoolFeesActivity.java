/*
 * Shows a student's fee particulars and the total to pay, fetched from the school API for the
 * selected child. onCreate reads the requested fees JSON, schedule list and schedule counts from
 * the launching intent, then starts GetFeeDetails with the child's division ids. The task posts
 * that JSON, parses particulars, particular limits and bus insurance from the reply, and fills the
 * list through ScheduleFeeParticularAdapter. The shared FinalPayAmount field is recomputed from
 * every particular's total whenever the adapter reports a change or the bus-insurance box is
 * toggled, and the pay button shows it.
 */
package com.sellanex.gdgoenkaudaipur.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.adapter.ScheduleFeeParticularAdapter;
import com.sellanex.gdgoenkaudaipur.controls.SchoolStuffDialog;
import com.sellanex.gdgoenkaudaipur.dlogic.ChildData;
import com.sellanex.gdgoenkaudaipur.dlogic.ParentDetails;
import com.sellanex.gdgoenkaudaipur.dlogic.ScheduleData;
import com.sellanex.gdgoenkaudaipur.dlogic.ScheduleFeeCount;
import com.sellanex.gdgoenkaudaipur.dlogic.ScheduleFeeParticular;
import com.sellanex.gdgoenkaudaipur.dlogic.ScheduleFeeParticularLimit;
import com.sellanex.gdgoenkaudaipur.network.NetworkDetails;
import com.sellanex.gdgoenkaudaipur.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolFeesActivity extends AppCompatActivity {
    Button back_btn;
    AlertDialog.Builder dialogShowMsg;
    ListView lv_ParticularList;
    CheckBox chk_AddBusAmount;
    TextView tv_BusInsuranceAmount;
    Button btn_PayAmount;
    /**
     * Ends with the StdDivId query key, so the id must be appended directly, followed by the
     * StudentMapStdDivId parameter.
     */
    String url = SchoolHelper.parent_api_path + "/SchoolFees/MultipleFeePay?StdDivId=";

    /**
     * JSON text sent unchanged as the POST body to the fee service.
     */
    String FeesArray;
    ArrayList<ScheduleData> ScheduleList;
    /**
     * Its total and selected schedule-fee counts decide whether particular limits override the
     * server counts.
     */
    ScheduleFeeCount Count;
    /**
     * FinalPayAmount is a running sum, so each recalculation must start from 0.0 or earlier totals
     * are added again.
     */
    double FinalPayAmount = 0.0, BusInsuranceAmount=0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_fees);
        getSupportActionBar().hide();
        // Any failure during setup, such as missing extras or no selected child, ends up in the
        // toast below, and no fetch is started.
        try {

            back_btn = (Button) findViewById(R.id.back_btn);
            lv_ParticularList = (ListView) findViewById(R.id.lv_ParticularList);
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(font);

            chk_AddBusAmount = (CheckBox) findViewById(R.id.chk_AddBusAmount);

            tv_BusInsuranceAmount = (TextView) findViewById(R.id.tv_BusInsuranceAmount);

            btn_PayAmount = (Button) findViewById(R.id.btn_PayAmount);

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchoolFeesActivity.this.onBackPressed();
                }
            });
            dialogShowMsg = new AlertDialog.Builder(this);


            Bundle b = getIntent().getExtras();

            // The extras must carry FeesArray and ScheduleList, and the intent must carry
            // ScheduleFeeCount; a missing bundle throws and reaches the catch.
            FeesArray = b.getString("FeesArray");
            ScheduleList = (ArrayList<ScheduleData>) b.getSerializable("ScheduleList");
            Count = (ScheduleFeeCount) getIntent().getSerializableExtra("ScheduleFeeCount");

            // Tapping Pay only shows this cash-payment notice; the button sends no request.
            String msg = "Fees for June must be paid in Cash.\nOnce the online fees payment option is activated you will be informed by the school.";
            dialogShowMsg.setMessage(msg);
            dialogShowMsg.setCancelable(true);
            dialogShowMsg.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });



            btn_PayAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShowMsg.show();
                }
            });

            // Both ids come from the child at ParentDetails' selected index, so that index must
            // point into the loaded child list.
            String StudDivRollId = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
            String StdDivId = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();

            new GetFeeDetails().execute(url+StdDivId + "&StudentMapStdDivId="+StudDivRollId);
        }
        catch(Exception e)
        {
            Toast.makeText(this, "Fees"+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Finishing first closes the activity, even if the default back handling would do
        // something else.
        finish();
        super.onBackPressed();
    }

    /**
     * Loads fee details off the UI thread and then builds the list and the total on the UI thread
     * in onPostExecute.
     */
    public class GetFeeDetails extends AsyncTask<String, Void, String> {
        private Dialog dialog  = new SchoolStuffDialog(SchoolFeesActivity.this);

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            // Dismissing the progress dialog, for example with the back key, cancels the request,
            // and onPostExecute is then skipped.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GetFeeDetails.this.cancel(true);
                }
            });
        }
        @Override
        protected String doInBackground(String... urls) {
            // Stays empty if anything fails, so the task returns an empty string rather than null.
            StringBuilder data = new StringBuilder();
            try {
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }

                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(urls[0]);
                Log.d("data", urls[0]);

                // The fees JSON from the intent is the body; the content-type header marks it as
                // UTF-8 JSON.
                httppost.setEntity(new StringEntity(FeesArray ));
                httppost.addHeader("content-type", "application/json;charset=UTF-8");
                httppost.setHeader("accept", "application/json");

                HttpResponse response = httpclient.execute(httppost);


                BufferedReader in = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));


                String line;
                // Lines are joined without separators, which is harmless for JSON text.
                while ((line = in.readLine()) != null) {
                    data.append(line);
                }
                in.close();
            }

            catch (final Exception e) {
                // Toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SchoolFeesActivity.this, "Fees: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return data.toString();
        }



        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            dialog.dismiss();
            // ParticularList is final because the checkbox and observer callbacks below reuse it
            // for recalculation.
            final List<ScheduleFeeParticular> ParticularList = new ArrayList<>();
            List<ScheduleFeeParticularLimit> ParticularLimitList = new ArrayList<>();
            try {
                // An empty or non-JSON reply throws here, so both lists stay empty and the view
                // shows no particulars.
                JSONObject jParentObj = new JSONObject(s);


                // FeeList must be present or parsing stops here, although the array is then
                // replaced by ParticularList.
                JSONArray jFeeArray = jParentObj.getJSONArray("FeeList");


                jFeeArray = jParentObj.getJSONArray("ParticularList");
                for (int i = 0; i < jFeeArray.length(); i++) {
                    JSONObject obj = jFeeArray.getJSONObject(i);
                    // Regular particulars may omit ParticularId, which defaults to 0, and they
                    // carry 0 for the mapping fee id.
                    int ParticularId =obj.optInt("ParticularId", 0);
                    String ParticularName = obj.getString("ParticularName");
                    int ParticularsCount = obj.getInt("ParticularsCount");
                    double Amount = obj.getDouble("Amount");
                    double TotalAmount = obj.getDouble("TotalAmount");

                    ParticularList.add(new ScheduleFeeParticular(Amount, ParticularName, ParticularId, ParticularsCount, TotalAmount,0,0));
                }

                // ExtraParticularFeeList

                jFeeArray = jParentObj.getJSONArray("ExtraParticularFeeList");
                for (int i = 0; i < jFeeArray.length(); i++) {
                    JSONObject obj = jFeeArray.getJSONObject(i);
                    // Extra particulars must include the mapping fee id, which is stored as the
                    // sixth constructor argument, whereas regular particulars pass 0.
                    int PFeeId = obj.getInt("ParticularMappingStandardScheduleFeeId");
                    int ParticularId = obj.getInt("ParticularId");
                    String ParticularName = obj.getString("ParticularName");
                    int ParticularsCount = obj.getInt("ParticularsCount");
                    double Amount = obj.getDouble("Amount");
                    double TotalAmount = obj.getDouble("TotalAmount");

                    ParticularList.add(new ScheduleFeeParticular(Amount, ParticularName, ParticularId, ParticularsCount, TotalAmount,PFeeId,0));
                }

                JSONArray jParticularLimitArray = jParentObj.getJSONArray("ParticularLimit");
                Log.d("Data", jParticularLimitArray.toString());
                for (int i = 0; i < jParticularLimitArray.length(); i++) {
                    JSONObject jObj = jParticularLimitArray.getJSONObject(i);
                    int ParticularId = jObj.getInt("ParticularId");
                    int Paid = jObj.getInt("Paid");
                    int Limit = jObj.getInt("Limit");

                    // Each limit pairs a ParticularId with how many have been paid and the allowed
                    // maximum.
                    ParticularLimitList.add(new ScheduleFeeParticularLimit(ParticularId, Paid, Limit));
                }

                JSONObject jObj = new JSONObject(s);

                // BusInsurance is required; if it is missing, the JSONException leaves the
                // insurance amount at its previous value and the row visible.
                JSONObject jObjBus = jObj.getJSONObject("BusInsurance");
                BusInsuranceAmount = jObjBus.optDouble("Amount", 0.0);

                // Only a positive amount is shown, for example 300.0; zero or a missing Amount
                // hides the whole bus-insurance row.
                if(BusInsuranceAmount>0)
                {
                    tv_BusInsuranceAmount.setText(""+BusInsuranceAmount);
                }
                else
                {
                    SchoolFeesActivity.this.findViewById(R.id.ll_BusInsurance).setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                // Parsing errors are only logged, so everything parsed before the failure still
                // reaches the adapter.
                Log.e("data", e.getMessage());
            }

            /*** When all schedule fees are selected, apply each particular's limit ***/

            if(Count.getTotalScheduleFees()==Count.getSelectedScheduleFees())
            {

                // Match is by ParticularId, and a later matching limit overwrites an earlier one;
                // for example Amount 500 with Limit 3 gives count 3 and total 1500.0.
                for (ScheduleFeeParticular _Particular :ParticularList) {
                    for (ScheduleFeeParticularLimit limit:ParticularLimitList) {
                        if(_Particular.getParticularId()==limit.getParticularId())
                        {
                            _Particular.setParticularsCount(limit.getLimit());
                            _Particular.setTotalAmount(_Particular.getAmount()*limit.getLimit());
                        }
                    }
                }
            }


            // The adapter receives the same list objects, so changes it makes to particulars
            // affect the totals summed here.
            ScheduleFeeParticularAdapter adapter = new ScheduleFeeParticularAdapter(getApplicationContext(), ParticularList, ParticularLimitList,ScheduleList, Count);
            lv_ParticularList.setAdapter(adapter);

            chk_AddBusAmount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean IsTrue) {
                    // Reset before summing because getFinalAmount adds onto the field.
                    FinalPayAmount=0.0;
                    getFinalAmount(ParticularList);
                    setFinalAmount();
                }
            });


            // The first calculation relies on FinalPayAmount still being 0.0 from its field
            // initializer.
            getFinalAmount(ParticularList);
            setFinalAmount();

            // Fires when the adapter calls notifyDataSetChanged, keeping the button total in step
            // with edits made in the list.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();

                    FinalPayAmount=0.0;
                    getFinalAmount(ParticularList);
                    setFinalAmount();
                }
            });
        }

        /**
         * Adds every particular's total and then the bus insurance if the box is checked; for
         * example totals 1500.0 and 2000.0 with 300.0 insurance checked give 3800.0, added onto
         * whatever FinalPayAmount already holds.
         */
        public double getFinalAmount(List<ScheduleFeeParticular> _ParticularList)
        {
            for (ScheduleFeeParticular _Particular :_ParticularList) {
                FinalPayAmount +=_Particular.getTotalAmount();
            }
            if (chk_AddBusAmount.isChecked())
                FinalPayAmount += BusInsuranceAmount;
            return FinalPayAmount;
        }

        public void setFinalAmount()
        {
            // String concatenation prints the double as is, for example "Pay 3800.0 /-", without
            // currency formatting.
            btn_PayAmount.setText("Pay "+FinalPayAmount+" /-");
        }

    }
}
