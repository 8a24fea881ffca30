/*
 * Shows, for one message, which recipients have acknowledged it, as a list of names each marked
 * with a seen or unseen background. onCreate reads the message and class details from the
 * launching intent, wires the back button and starts ViewMessageCount, which fetches the message
 * details over HTTP while a progress dialog is shown. When the fetch completes, ptgroup decides
 * whether the JSON is read as teacher entries or parent entries; for groups "1" and "2" the tchid
 * and prtid extras also take part in that choice. Both readers refill the shared
 * principalMsgCounts list and attach a new SelectViews adapter over it. Failures in setup or
 * parsing appear as short toasts.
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

public class Principal_StudentSeen extends Activity {

    private ListView studentseen_lv;
    private Button back_btn;
    private TextView toolbar_title;

    private String ptid;
    /**
     * ptgroup selects the parsing branch in ViewMessageCount.onPostExecute, and together with ptid
     * and standivid it forms the request's query string.
     */
    private String ptgroup, standivid, classname;
    private ArrayList<PrincipalMsgCount> principalMsgCounts;
    /**
     * tch and pt hold the "tchid" and "prtid" extras, which are compared against the literals
     * "tch" and "pt" when no earlier group branch has matched.
     */
    private String tch,pt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principal_studentseen_layout);
        try {
            // The connectivity check runs before any extras are read, so with no network nothing
            // below runs: only the toast from the catch block appears and the list stays empty.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            Bundle bundle = getIntent().getExtras();
            ptid = bundle.getString("ptid");
            ptgroup = bundle.getString("ptgroup");
            standivid = bundle.getString("standivid");
            classname = bundle.getString("classname");
            tch=bundle.getString("tchid");
            pt = bundle.getString("prtid");

            principalMsgCounts = new ArrayList<>();
            // The URL ends with "?" because doInBackground appends the query parameters directly
            // to it.
            String url = SchoolHelper.principal_api_path + "/PTMessage/GetMessageDetails?";
            studentseen_lv = (ListView) findViewById(R.id.studentseen_lv);
            back_btn = (Button) findViewById(R.id.back_btn);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText(classname.toString());
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The task is started last so that studentseen_lv is already looked up when the result
            // arrives on the UI thread.
            new ViewMessageCount().execute(url);
        }
        catch (Exception e)
       {
           Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
       }


    }

    /**
     * Adapter over a list of PrincipalMsgCount entries; the constructor keeps the same list
     * instance the activity fills, so clearing or refilling that list changes what the adapter
     * reports.
     */
    class SelectViews extends BaseAdapter {
        ArrayList<PrincipalMsgCount> principalMsgCounts;
        Context context;
        public LayoutInflater layoutInflater = null;

        public SelectViews(Context load, ArrayList<PrincipalMsgCount> msgcount) {
            this.context = load;
            this.principalMsgCounts = msgcount;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return principalMsgCounts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the entry; code that needs the entry has to
            // index the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each row that
            // is drawn costs one inflation.
            View inflatedLayout = layoutInflater.inflate(R.layout.ptc_student_detail, null);
            TextView stud_name = (TextView) inflatedLayout.findViewById(R.id.studentname_item);
            TextView stud_ack = (TextView) inflatedLayout.findViewById(R.id.student_ack);
            stud_name.setText(principalMsgCounts.get(position).getStudentName());
            // The comparison is case-sensitive, so only the exact string "true" shows the seen
            // drawable; "True" or "false" both show unseen.
            if (principalMsgCounts.get(position).getAcknowledge().equals("true")) {
                stud_ack.setBackgroundResource(R.drawable.seen);
            } else {
                stud_ack.setBackgroundResource(R.drawable.unseen);
            }
            return inflatedLayout;
        }
	}
	/**
	 * Parses a JSON array whose elements each carry a "Parents" array and flattens all parent
	 * entries into one list. For example, [{"Parents":[a,b]},{"Parents":[c]}] yields three rows a,
	 * b and c in that order.
	 */
	private void loadMessageCount(String result){
   try {
       // Clearing first means a repeated call replaces the list rather than appending to it.
       principalMsgCounts.clear();
       // An empty response string, which doInBackground returns after a network error, makes this
       // constructor throw, so the error ends as a toast and no adapter is set.
       JSONArray array = new JSONArray(result);
       for (int i=0; i<array.length(); i++)
       {
           JSONObject object=array.getJSONObject(i);
           // The body of this loop runs once per outer element.
           for(int j=0;j<1;j++)
           {
               JSONArray pt=object.getJSONArray("Parents");
               for(int k=0;k<pt.length();k++)
               {
                   PrincipalMsgCount principalMsgCount=new PrincipalMsgCount();
                   JSONObject obj=pt.getJSONObject(k);
                   principalMsgCount.setStudentName(obj.getString("StudentName"));
                   principalMsgCount.setAcknowledge(obj.getString("Acknowledge"));
                   principalMsgCounts.add(principalMsgCount);
               }
           }
       }
       // The adapter is attached only after every entry has parsed; a missing key aborts the whole
       // load, and the toast is shown instead.
       studentseen_lv.setAdapter(new SelectViews(Principal_StudentSeen.this, principalMsgCounts));
   }
   catch (Exception e)
   {
       Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
   }
   }
	/**
	 * Does the same flattening as loadMessageCount, but over each element's "Teachers" array.
	 * TeacherName is stored in the student-name slot so the same adapter and row layout can
	 * display it.
	 */
	private void loadTchMessageCount(String result){
	try {
	   principalMsgCounts.clear();
	   JSONArray array = new JSONArray(result);
	   for (int i=0; i<array.length(); i++) {
		   JSONObject object=array.getJSONObject(i);
		   for(int j=0;j<1;j++) {
			   JSONArray pt=object.getJSONArray("Teachers");
			   for(int k=0;k<pt.length();k++) {
				   PrincipalMsgCount principalMsgCount=new PrincipalMsgCount();
				   JSONObject obj=pt.getJSONObject(k);
				   principalMsgCount.setStudentName(obj.getString("TeacherName"));
				   principalMsgCount.setAcknowledge(obj.getString("Acknowledge"));
				   principalMsgCounts.add(principalMsgCount);
			   }
		   }
	   }
	   studentseen_lv.setAdapter(new SelectViews(Principal_StudentSeen.this, principalMsgCounts));
	} catch (Exception e){
		Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
	 }
   }


    private class ViewMessageCount extends AsyncTask<String, Void, String> {

        /**
         * The dialog is created as a field of the task, so each execution gets its own dialog.
         */
        private Dialog dialog=new SchoolStuffDialog(Principal_StudentSeen.this);
        @Override
        protected void onPreExecute() {
           dialog.show();
            // Dismissing the dialog, for example with the back key, cancels the task; a cancelled
            // AsyncTask calls onCancelled instead of onPostExecute, so the list is never filled.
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
                // Reassigns only the varargs array element. With ptid "12", ptgroup "4" and
                // standivid "7", the request becomes the base URL followed by
                // pid=12&groupId=4&standDivId=7.
                params[0] += "pid=" + ptid + "&groupId=" + ptgroup + "&standDivId=" + standivid;
                get.setURI(new URI(params[0]));
                Log.e("pt", " " + params[0]);
                HttpResponse response = client.execute(get);

                // Lines are appended without separators, which leaves the JSON parseable because
                // line breaks are only whitespace between tokens.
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
            // Dismissing here also fires the dismiss listener set in onPreExecute, but
            // onPostExecute is already running and continues to the end.
            dialog.dismiss();

            // Groups "3" and "5" always read teacher entries, and groups "4" and "0" always read
            // parent entries, regardless of tch and pt. For groups "1" and "2" the tch check comes
            // first, so with tch "tch" and pt "pt" both set, group "1" reads teachers. Any other
            // combination matches no branch and leaves the list without an adapter.
            if (ptgroup.equals("3") || ptgroup.equals("5"))
			{
				loadTchMessageCount(result);
			}
            else if (ptgroup.equals("4") || ptgroup.equals("0"))
            {
             loadMessageCount(result);
			 }
       else if(tch.equals("tch") && ptgroup.equals("1"))
			{
                loadTchMessageCount(result);
			}
			else if(tch.equals("tch") &&   ptgroup.equals("2"))
			 {
                loadTchMessageCount(result);
		 	}
            else if(pt.equals("pt") &&   ptgroup.equals("1"))
			{
                loadMessageCount(result);
			}
            else if(pt.equals("pt") &&   ptgroup.equals("2"))
			{
						loadMessageCount(result);
			}
   }}
}
