/*
 * Fetches worksheets from the school server and lists them. onCreateView reads the stored role to
 * pick the parent or teacher API path, checks the network, asks for external storage write
 * permission on Android 6.0 and later, and starts MyWorksheetService. The task downloads the
 * response in the background while a dialog is shown, then hands the text to displayData.
 * displayData parses the JSON array into WorksheetData items and binds them to the RecyclerView
 * through WorksheetAdapter. The task reads url, sPref and std_div_id, so onCreateView must set
 * them before it starts the task.
 */
package com.sellanex.gdgoenkaudaipur.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.adapter.WorksheetAdapter;
import com.sellanex.gdgoenkaudaipur.controls.SchoolStuffDialog;
import com.sellanex.gdgoenkaudaipur.dlogic.ParentDetails;
import com.sellanex.gdgoenkaudaipur.dlogic.WorksheetData;
import com.sellanex.gdgoenkaudaipur.ga.GoogleAnalytics;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_worksheet extends Fragment {
    private RecyclerView noticerv;
    /**
     * Created empty in onCreateView, then filled by displayData. Nothing clears it, so a second
     * displayData call on the same instance would append to the earlier items.
     */
    private ArrayList<WorksheetData> worksheetDatas;
    private String url;
    private SharedPreferences sPref;

    /**
     * Set only for the parent role. For other roles it stays null, and doInBackground does not
     * append it to the URL.
     */
    private String std_div_id;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
        View v = li.inflate(R.layout.fragment_worksheet, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_worksheet));
            // A Builder with no detections or penalties set replaces the current VM policy with
            // one that checks nothing.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            noticerv = (RecyclerView) v.findViewById(R.id.noticerv);
            noticerv.setLayoutManager(new LinearLayoutManager(getContext()));
            worksheetDatas = new ArrayList<>();
            ((TextView) getActivity().findViewById(R.id.toolbar_title)).setText("Worksheet");
            sPref = getContext().getSharedPreferences(
                    getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            // The role is compared case-insensitively. A missing "role_name" reads as an empty
            // string, which takes the teacher branch.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_calendar_url)
                        + getResources().getString(R.string.calendar_get_worksheet_subject_url);
                // Reads the currently selected child once, when the view is created. Changing the
                // selected child later has no effect until the view is created again.
                std_div_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
            } else {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_calendar_url)
                        + getResources().getString(R.string.calendar_get_worksheet_subject_url);
            }
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                // Throwing here sends the no-internet message to the catch below as a toast, and
                // the task is never started.
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The request is asynchronous and does not wait for the user, so the
                        // download below starts whether or not permission is granted.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    }
                }
                new MyWorksheetService().execute(url);
            }
        } catch (Exception e) {
            // Any setup failure, such as no network or missing child data, shows its message as a
            // short toast. The inflated view is still returned, with no adapter set.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    /**
     * Expects a JSON array of objects with CreateDate, WorkSheetDescription, WorkSheetSubject,
     * WorkSheetDate and a WorkSheetImages array. getString and getJSONArray throw on a missing
     * key, which ends the whole parse in the catch. Items added before the failure stay in
     * worksheetDatas, but no adapter is set.
     */
    public void displayData(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    WorksheetData worksheetData = new WorksheetData();
                    worksheetData.setCreateDate(jsonObject.getString("CreateDate"));
                    worksheetData.setWorksheetDescription(jsonObject.getString("WorkSheetDescription"));
                    worksheetData.setWorksheetSubject(jsonObject.getString("WorkSheetSubject"));
                    worksheetData.setWorksheetDate(jsonObject.getString("WorkSheetDate"));
                    JSONArray jsonArray1 = jsonObject.getJSONArray("WorkSheetImages");
                    ArrayList<String> strings = new ArrayList<>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        // optString yields an empty string when ImageName is missing, so a bad
                        // image entry adds "" rather than aborting the parse.
                        strings.add(jsonArray1.getJSONObject(j).optString("ImageName"));
                    }
                    worksheetData.setWorksheetimages(strings);
                    worksheetDatas.add(worksheetData);
                }
                // The adapter is built only after every item has parsed, so the list appears all
                // at once.
                WorksheetAdapter worksheetadapter = new WorksheetAdapter(getActivity(), worksheetDatas);
                noticerv.setAdapter(worksheetadapter);
            } else {
                Toast.makeText(noticerv.getContext(), "No worksheet data found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A non-JSON body, such as the exception text doInBackground returns on failure, lands
            // here and shows the no-internet message.
            Toast.makeText(noticerv.getContext(), noticerv.getContext().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class MyWorksheetService extends AsyncTask<String, Void, String> {
        /**
         * Built when the task object is constructed, which happens inside onCreateView, using the
         * fragment's context at that moment.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog, for example with Back, cancels the task. A cancelled
                    // AsyncTask skips onPostExecute, so displayData is not called.
                    MyWorksheetService.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... url) {
            StringBuilder buffer = new StringBuilder();
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                if(sPref.getString("role_name", "")
                        .equalsIgnoreCase(getString(R.string.role_parents))){
                    // Edits url[0] in place. A parent's request becomes the path followed by
                    // "?StanDivId=" and the id, e.g. "...?StanDivId=7".
                    url[0] += "?StanDivId=" + std_div_id;
                }
                Log.e("ws",""+url[0]);
                request.setURI(URI.create(url[0]));
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));
                String line;
                // readLine drops line breaks, so the lines are joined with no separator. That does
                // not affect JSON parsing.
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                in.close();
            } catch (Exception e) {

                // Appends the exception's toString after whatever was already read, so the result
                // is not valid JSON and displayData falls into its catch.
                buffer.append(e);
            }

            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissing fires the listener's cancel(true). This callback is already running,
            // though, so displayData below still runs.
            dialog.dismiss();
            displayData(result);
        }
    }
}
