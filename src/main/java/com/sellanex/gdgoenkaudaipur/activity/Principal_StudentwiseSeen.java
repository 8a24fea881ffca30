/*
 * Lists every student entry for one message with its seen or unseen marker, using only the "ptid"
 * extra from the launching intent. onCreate checks connectivity, wires the back button and starts
 * ViewMessageCount. That task fetches the message details with group and division fixed to 0 while
 * a progress dialog is shown. loadMessageCount turns the flat JSON array into PrincipalMsgCount
 * entries, each with its standard name, and attaches a SelectViews adapter. The toolbar title is
 * written by the adapter as rows are drawn, not by onCreate.
 */
package com.sellanex.gdgoenkaudaipur.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.controls.SchoolStuffDialog;
import com.sellanex.gdgoenkaudaipur.dlogic.PrincipalMsgCount;
import com.sellanex.gdgoenkaudaipur.network.NetworkDetails;
import com.sellanex.gdgoenkaudaipur.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Principal_StudentwiseSeen extends Activity {

    private ListView studentseen_lv;
    private Button back_btn;
    private TextView toolbar_title;
   /**
    * Of these fields, only ptid is read from the intent; it becomes the pid in the request.
    */
   private  String ptid,ptgroup,standivid,classname;
   private ArrayList<PrincipalMsgCount> principalMsgCounts;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principal_studentseen_layout);
        try {
            // With no network the exception skips the rest of setup, so the task never starts and
            // only a toast shows.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            Bundle b=getIntent().getExtras();
            ptid=b.getString("ptid");
            principalMsgCounts=new ArrayList<>();
            String url = SchoolHelper.principal_api_path + "/PTMessage/GetMessageDetails?";
        studentseen_lv= (ListView) findViewById(R.id.studentseen_lv);
            back_btn= (Button) findViewById(R.id.back_btn);
            toolbar_title= (TextView) findViewById(R.id.toolbar_title);
              back_btn.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      finish();
                  }
              });
            new ViewMessageCount().execute(url);

        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        }
    /**
     * Adapter that draws one row per entry of the list passed in, holding that list by reference.
     */
    class SelectViews extends BaseAdapter {
        ArrayList<PrincipalMsgCount> personalmsgs;
        Context ctx;

        public LayoutInflater layoutInflater = null;

        public SelectViews(Context load, ArrayList<PrincipalMsgCount> msgcount) {
            this.ctx = load;
            this.personalmsgs = msgcount;
            layoutInflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return personalmsgs.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the entry.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Inflates a new row on every call without reusing the recycled view.
            View viewer = layoutInflater.inflate(R.layout.ptc_student_detail, null);

            TextView stud_name = (TextView) viewer.findViewById(R.id.studentname_item);
            TextView stud_ack= (TextView) viewer.findViewById(R.id.student_ack);
            // This sets the activity's toolbar, not the row. Each bound row overwrites the title
            // with its own standard name, so the title shows the standard of whichever row was
            // bound last, and it stays unset while the list is empty.
            toolbar_title.setText(personalmsgs.get(i).getStandardName());
            stud_name.setText(personalmsgs.get(i).getStudentName());
            // The match is case-sensitive: only exactly "true" gives the seen drawable.
            if(personalmsgs.get(i).getAcknowledge().equals("true")){
                stud_ack.setBackgroundResource(R.drawable.seen);

            }
            else {
                stud_ack.setBackgroundResource(R.drawable.unseen);
            }
            return viewer;

        }

    }
        /**
         * Reads a flat JSON array in which each object carries StudentName, Acknowledge and
         * StandardName; an array of two objects produces two entries in array order. A missing
         * key, or an unparseable result such as the empty string returned after a network error,
         * jumps to the toast and leaves the adapter unset.
         */
        private void loadMessageCount(String result){
            try{
                // Clearing first makes a repeated call replace the list rather than extend it.
                principalMsgCounts.clear();
                JSONArray jsonArray = new JSONArray(result);

                    for (int i=0; i<jsonArray.length(); i++){
                        PrincipalMsgCount principalMsgCount = new PrincipalMsgCount();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
						principalMsgCount.setStudentName(jsonObject.getString("StudentName"));
						principalMsgCount.setAcknowledge(jsonObject.getString("Acknowledge"));
						principalMsgCount.setStandardName(jsonObject.getString("StandardName"));
						principalMsgCounts.add(principalMsgCount);
                    }
                studentseen_lv.setAdapter(new SelectViews(Principal_StudentwiseSeen.this,principalMsgCounts));
            }
            catch (Exception e)
            {
                Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }


        private class ViewMessageCount extends AsyncTask<String, Void, String> {

        private Dialog dialog=new SchoolStuffDialog(Principal_StudentwiseSeen.this);
        @Override
        protected void onPreExecute() {
                dialog.show();
                // Dismissing the dialog cancels the task, and a cancelled AsyncTask skips
                // onPostExecute, so the list is not filled.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        ViewMessageCount.this.cancel(true);
                    }
                });
        }

        @Override
        protected String doInBackground(String... params) {
                StringBuffer stringBuffer = new StringBuffer("");
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet();
                    // Group and division are sent as fixed zeros; with ptid "12" the request ends
                    // in pid=12&groupId=0&standDivId=0.
                    params[0] += "pid=" + ptid+"&groupId=0&standDivId=0";
                    get.setURI(new URI(params[0]));
                    Log.e("pt", "" + params[0]);
                    HttpResponse response = client.execute(get);

                    // Lines are concatenated without separators, which does not affect JSON
                    // parsing.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuffer.append(line);
                    }
                    bufferedReader.close();
                } catch (Exception e) {
                    System.out.println(e.getCause());
                }finally {
                    return stringBuffer.toString();
                }
        }

        @Override
        protected void onPostExecute(String result) {
                dialog.dismiss();
                // The dialog is dismissed before parsing, so a parse error shows its toast with no
                // dialog left on screen.
                loadMessageCount(result);
        }



    }
}
