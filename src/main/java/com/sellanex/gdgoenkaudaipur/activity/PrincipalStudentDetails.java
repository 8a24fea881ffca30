/*
 * Fetches and shows the students of one class division who still owe fees for a chosen month, with
 * a search box that filters the rows. onCreate reads the API base path from the local database and
 * the division id, label and month index from the launching Intent, then starts getStudentData and
 * sets the toolbar month if the network is up. The task downloads a JSON array and fills five
 * parallel lists, one entry per object. On the main thread, setList turns those lists into
 * StudentsFeePendingList rows for PendingListAdapter. The search view is wired only after that
 * adapter exists, because each query change goes to its filter.
 */
package com.sellanex.gdgoenkaudaipur.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.adapter.PendingListAdapter;
import com.sellanex.gdgoenkaudaipur.controls.SchoolStuffDialog;
import com.sellanex.gdgoenkaudaipur.databaseHandlers.DbHandler;
import com.sellanex.gdgoenkaudaipur.dlogic.StudentsFeePendingList;
import com.sellanex.gdgoenkaudaipur.network.NetworkDetails;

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

public class PrincipalStudentDetails extends Activity implements SearchView.OnQueryTextListener {
    TextView classdiv, toolbar_title;
    int currentMonth;
    StudentsFeePendingList studentsFeePendingList;
    String PrincipalApiPath, StdDivID, classdivision, MonthName, MonthDetails;
    Button backbtn;
    View v;
    RecyclerView recyclerView;
    PendingListAdapter pendingListAdapter;
    SearchView searchView;
    private ArrayList<StudentsFeePendingList> allList=new ArrayList<StudentsFeePendingList>();
    JSONArray arrayParent = new JSONArray();
    ArrayList<String> Name = new ArrayList<>(), RollNo = new ArrayList<>();
    ArrayList<Double> Amount = new ArrayList<>(), Fine = new ArrayList<>();
    ArrayList<String> Student_Mapping_StandardDivisionRollNoId = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pending_list);
        DbHandler dbHandler = new DbHandler(getApplicationContext());
        PrincipalApiPath = dbHandler.getPrincipalApiPath();
        StdDivID = getIntent().getStringExtra("stddivID");
        classdivision = getIntent().getStringExtra("classdivision");
        // Defaults to 1 when the extra is absent; the same index is sent as monthId in the request
        // and mapped to a month name by setText.
        currentMonth = getIntent().getIntExtra("currentMonth", 1);
        MonthDetails = getIntent().getStringExtra("MonthDetails");
        MonthName = getIntent().getStringExtra("MonthName");
        // Called on the class itself, so the month is held at class level rather than on each row
        // object built later in setList.
        StudentsFeePendingList.setMonthlyInstall(String.valueOf(currentMonth));
        classdiv = (TextView) findViewById(R.id.classdiv);
        classdiv.setText(classdivision);
        backbtn = (Button) findViewById(R.id.back_btn);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchView = (SearchView) findViewById(R.id.searchbtn);

        try {
            // When offline, the thrown message reaches the catch toast, and neither the task nor
            // setText runs, so the back button gets no listener.
            if (!NetworkDetails.isNetworkAvailable(this))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            else {
                // execute returns at once, so setText runs before any data arrives; the list is
                // built later in onPostExecute.
                new getStudentData().execute();
                setText();
            }

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setText() {
        try {
            // The index counts from June: 1 gives June, 8 gives January, 12 gives May; any other
            // value leaves the title as the layout set it.
            if(currentMonth==1)
                toolbar_title.setText("June");
            else if(currentMonth==2)
                toolbar_title.setText("July");
            else if(currentMonth==3)
                toolbar_title.setText("August");
            else if(currentMonth==4)
                toolbar_title.setText("September");
            else if(currentMonth==5)
                toolbar_title.setText("October");
            else if(currentMonth==6)
                toolbar_title.setText("November");
            else if(currentMonth==7)
                toolbar_title.setText("December");
            else if(currentMonth==8)
                toolbar_title.setText("January");
            else if(currentMonth==9)
                toolbar_title.setText("February");
            else if(currentMonth==10)
                toolbar_title.setText("March");
            else if(currentMonth==11)
                toolbar_title.setText("April");
            else if(currentMonth==12)
                toolbar_title.setText("May");

            backbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the fee-pending request off the main thread and builds the list and search on
     * completion, writing into the activity's fields instead of passing data through its result.
     */
    public class getStudentData extends AsyncTask<String, String, String> {
        Dialog dialogSellanex;
        HttpClient client = null;
        HttpGet get = null;
        HttpResponse response = null;
        BufferedReader bufferedReader = null;
        String line = null;
        StringBuilder builder = new StringBuilder();

        {
            // Runs when the task is constructed in onCreate, so the dialog exists before
            // onPreExecute shows it.
            dialogSellanex = new SchoolStuffDialog(PrincipalStudentDetails.this);
        }

        @Override
        protected void onPreExecute() {
            dialogSellanex.show();
            dialogSellanex.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // If the dialog is dismissed while the request is still running, the task is
                    // cancelled, and onPostExecute then never runs, so no list or search is set
                    // up.
                    PrincipalStudentDetails.getStudentData.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                client = new DefaultHttpClient();
                get = new HttpGet();
                String mainurl = PrincipalApiPath + "/Fee/GetFeePendingStudentList?standardDivId=";
                // With StdDivID "12" and currentMonth 3 this gives base +
                // "/Fee/GetFeePendingStudentList?standardDivId=12&monthId=3"; the values are
                // appended without URL encoding.
                String temp = mainurl + StdDivID + "&monthId=" + currentMonth;
                Log.e("test", temp + "");
                get.setURI(new URI(temp));
                response = client.execute(get);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Lines are joined without separators, which leaves the JSON text parseable.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                bufferedReader.close();
                // Replaced when the body parses. If it or any object fails, the catch empties it
                // again, and setList adds no rows.
                arrayParent = new JSONArray(builder.toString());
                // Index i in each of the five lists always refers to JSON object i; a missing key
                // makes getString or getDouble throw and jumps to the catch.
                for (int i = 0; i < arrayParent.length(); i++) {
                    JSONObject jsonObject = arrayParent.getJSONObject(i);
                    RollNo.add(jsonObject.getString("RollNo"));
                    Name.add(jsonObject.getString("Name"));
                    Amount.add(jsonObject.getDouble("Amount"));
                    Fine.add(jsonObject.getDouble("Fine"));
                    Student_Mapping_StandardDivisionRollNoId.add(jsonObject.getString("Student_Mapping_StandardDivisionRollNoId"));
                }
                Log.e("test", Name.toString() + "");
            } catch (Exception e) {
                e.printStackTrace();
                // the parallel lists may be shorter than the array: show no partial rows
                arrayParent = new JSONArray();
            }
            return arrayParent.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Must run before the adapter is created, since the adapter is handed allList as it
            // stands.
            setList();
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(PrincipalStudentDetails.this));
            pendingListAdapter = new PendingListAdapter(PrincipalStudentDetails.this,allList);
            recyclerView.setAdapter(pendingListAdapter);
            dialogSellanex.dismiss();
            // Done last because onQueryTextChange calls pendingListAdapter.filter, which needs the
            // adapter assigned above.
            setupSearchView();

        }
    }

    /**
     * Walks arrayParent's length and reads the same index from each parallel list, so every list
     * must have at least that many entries. The total is amount plus fine, for example Amount
     * 1500.0 and Fine 50.0 give "1550.0" through Double.toString.
     */
    public void setList() {
        for (int i = 0; i < arrayParent.length(); i++) {
             studentsFeePendingList=new StudentsFeePendingList();
            studentsFeePendingList.setRollNo(RollNo.get(i));
            studentsFeePendingList.setName( Name.get(i));
            studentsFeePendingList.setAmount( Amount.get(i).toString());
            studentsFeePendingList.setFine(Fine.get(i).toString());
            double ans=Amount.get(i);
            Double TotalAmt=Fine.get(i)+ans;
            studentsFeePendingList.setTotalamt(TotalAmt.toString());
            studentsFeePendingList.setStudent_Mapping_StandardDivisionRollNoId(Student_Mapping_StandardDivisionRollNoId.get(i));
            allList.add(studentsFeePendingList);
        }
    }

    private void setupSearchView() {
        // Keeps the field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("Search");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        pendingListAdapter.filter(newText);
        return false;
    }
}
