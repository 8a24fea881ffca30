/*
 * Lists the teacher entries for one message with a seen or unseen marker per teacher. onCreate
 * reads the "pid", "teacher" and "parent" extras, and sets the GetTeacherViews URL and group "0"
 * only when "teacher" equals "tch". ViewMessageCount fetches the JSON array behind a progress
 * dialog. In onPostExecute it converts each object's TeacherName and Acknowledge into
 * PrincipalMsgCount entries and then attaches a SelectViews adapter. Errors from setup or parsing
 * appear as short toasts.
 */
package com.sellanex.gdgoenkaudaipur.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class Principal_TeacherwiseSeen extends Activity {

    private ListView studentseen_lv;
    private Button back_btn;
    private TextView toolbar_title;
    /**
     * Only ptid, tchid, prtid, url and groupid receive values in this class, and url and groupid
     * stay null unless tchid is "tch".
     */
    private  String ptid,ptgroup,url,tchid,prtid,tch,pt,standivid,classname,groupid;
    private ArrayList<PrincipalMsgCount> principalMsgCounts;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principal_teacherseen_layout);
        try {
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            Bundle b=getIntent().getExtras();
            // These extras use the keys "pid", "teacher" and "parent", not the "ptid", "tchid" and
            // "prtid" keys read by Principal_StudentSeen.
            ptid=b.getString("pid");
            tchid=b.getString("teacher");
            prtid= b.getString("parent");

            principalMsgCounts=new ArrayList<>();
			// tchid must be non-null here, because equals is called on it.
			if(tchid.equals("tch")){
            url = SchoolHelper.principal_api_path + "/PTMessage/GetTeacherViews?";
        groupid = "0";
		}	studentseen_lv= (ListView) findViewById(R.id.studentseen_lv);
            back_btn= (Button) findViewById(R.id.back_btn);
            toolbar_title= (TextView) findViewById(R.id.toolbar_title);
              back_btn.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      finish();
                  }
              });
            // The task receives url as its only parameter and appends pid and groupId to it.
            new ViewMessageCount().execute(url);
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        }
    private class ViewMessageCount extends AsyncTask<String, Void, String> {
        /**
         * No dismiss listener is set on this dialog, so dismissing it does not cancel the request.
         */
        private Dialog dialog = new SchoolStuffDialog(Principal_TeacherwiseSeen.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                // With ptid "12" and groupid "0", the request URI is the GetTeacherViews base
                // followed by pid=12&groupId=0.
                HttpResponse response = new DefaultHttpClient().execute(new HttpGet(new URI(params[0] + "pid=" + ptid + "&groupId=" + groupid)));
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                bufferedReader.close();
            } catch (Exception e) {
                // Errors are only printed; the method then returns the text read so far, which is
                // empty if the request failed before any line arrived.
                System.out.println(e.getCause());
            }
            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            try {
                // An empty result makes this constructor throw, so a failed request ends as a
                // toast.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries are added without clearing the list first; it starts empty in
                    // onCreate, and this task runs once per onCreate.
                    PrincipalMsgCount principalMsgCount = new PrincipalMsgCount();
                    // TeacherName is stored in the student-name field so the shared row layout and
                    // adapter can show it.
                    principalMsgCount.setStudentName(jsonArray.getJSONObject(i).getString("TeacherName"));
                    principalMsgCount.setAcknowledge(jsonArray.getJSONObject(i).getString("Acknowledge"));
                    principalMsgCounts.add(principalMsgCount);
                }
                // The adapter is attached only after every element has parsed; a missing key
                // aborts the load and shows the toast.
                studentseen_lv.setAdapter(new SelectViews(Principal_TeacherwiseSeen.this, principalMsgCounts));
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adapter over the same list instance the task fills.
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
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call, and the recycled view is not used.
            View viewer = layoutInflater.inflate(R.layout.ptc_student_detail, null);

            TextView stud_name = (TextView) viewer.findViewById(R.id.studentname_item);
            TextView stud_ack= (TextView) viewer.findViewById(R.id.student_ack);

            stud_name.setText(personalmsgs.get(i).getStudentName());
            // This match is case-insensitive, so "true", "True" and "TRUE" all show the seen
            // drawable; anything else shows unseen.
            if(personalmsgs.get(i).getAcknowledge().equalsIgnoreCase("true")){
                stud_ack.setBackgroundResource(R.drawable.seen);
            }
            else {
                stud_ack.setBackgroundResource(R.drawable.unseen);
            }
            return viewer;
        }

    }
}
