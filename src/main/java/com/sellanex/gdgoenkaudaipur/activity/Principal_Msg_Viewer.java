/*
 * Shows one message, whose subject, day, date and body come from Intent extras, together with a
 * per-class list of view counts fetched from the server. onCreate reads the extras and adds a list
 * header that holds a spacer. It then picks a teacher-views or parent-views endpoint from the
 * groupid and teacher extras and starts ViewMessageCount. That task appends the message id,
 * downloads the body, and on completion loadMessageCount parses it into PrincipalMsgCount rows
 * shown by SelectViews. A scroll listener keeps the subject view tied to the spacer and moves the
 * hero layout with the list, and tapping a class row opens Principal_StudentSeen for it.
 */
package com.sellanex.gdgoenkaudaipur.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolStuff;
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

public class Principal_Msg_Viewer extends Activity {
    private Button back_btn;
    private TextView message_tv,stickyView,week_day_tv;
    private ListView listView;
    private String url, ptgroup, tchid, ptid, ptday, ptdate, ptsubject, ptmessage, prtid;
    private ArrayList<PrincipalMsgCount> principalMsgCounts;
    //-----------------------------code for StickyView-----------------//
    private LinearLayout heroImageView;
    private View stickyViewSpacer;
    private int MAX_ROWS=20;
    private View liststickyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principal_msg_viewer);
        try {
            // Offline, the toast is the only result: no extras are read, no views are bound and no
            // request starts.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            else {
                // Every extra is read as a String; ptgroup and tchid later select the endpoint,
                // and ptid is appended to the request.
                Bundle b = getIntent().getExtras();
                ptday = b.getString("day");
                ptdate = b.getString("date");
                ptsubject = b.getString("subject");
                ptmessage = b.getString("description");
                ptid = b.getString("pid");
                ptgroup = b.getString("groupid");
                tchid = b.getString("teacher");
                prtid = b.getString("parent");
                principalMsgCounts = new ArrayList<PrincipalMsgCount>();
                listView = (ListView) findViewById(R.id.listView);
                heroImageView = (LinearLayout) findViewById(R.id.heroImageView);
                stickyView = (TextView) findViewById(R.id.stickyView);
                back_btn = (Button) findViewById(R.id.back_btn);
                week_day_tv = (TextView) findViewById(R.id.week_day_tv);
                message_tv = (TextView) findViewById(R.id.message_tv);

                back_btn.setOnClickListener((new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }));

                // sticky view code
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent; the header carries the placeholder whose position
                // drives the sticky subject view.
                View listHeader = inflater.inflate(R.layout.list_header, null);

                stickyViewSpacer = listHeader.findViewById(R.id.stickyViewPlaceholder);

                // Added before any adapter is set, so the header takes list position 0 and every
                // data row is shifted down by one in click positions.
                listView.addHeaderView(listHeader);
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }
                    @Override
                    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Only while the header is still the first visible item; once it scrolls
                        // off, both views keep the last positions set here.
                        if (listView.getFirstVisiblePosition() == 0) {
                            View firstChild = listView.getChildAt(0);
                            int topY = 0;
                            if (firstChild != null) {
                                topY = firstChild.getTop();
                            }

                            int heroTopY = stickyViewSpacer.getTop();
                            // The subject view follows the spacer but never rises above the top.
                            // For example, a spacer top of 300 and a child top of -120 give Y 180,
                            // and a child top of -350 gives max(0, -50) = 0, pinning it at the
                            // top.
                            stickyView.setY(Math.max(0, heroTopY + topY));

                            // Move the header image along with the list
                            heroImageView.setY(topY * 1f);
                        }
                    }
                });
                // Groupid "3" or "5" gives teacher views and "4" gives parent views. Groupid "1"
                // or "2" gives teacher views only when the teacher extra is "tch", and every other
                // case falls back to parent views. A null groupid throws here and ends in the
                // catch toast.
                if (ptgroup.equals("3") || ptgroup.equals("5"))
                    url = SchoolHelper.principal_api_path + "/PTMessage/GetTeacherViews?";
                else if (ptgroup.equals("4"))
                    url = SchoolHelper.principal_api_path + "/PTMessage/GetParentViews?";
                else if ((ptgroup.equals("1") && tchid.equals("tch")) || (ptgroup.equals("2") && tchid.equals("tch")))
                    url = SchoolHelper.principal_api_path + "/PTMessage/GetTeacherViews?";
                else
                    url = SchoolHelper.principal_api_path + "/PTMessage/GetParentViews?";

                // The chosen endpoint, which ends in "?", is passed as the task's only parameter.
                ViewMessageCount co = new ViewMessageCount();
                co.execute(url);
            }
        }catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ViewMessageCount extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        {
            dialog = new SchoolStuffDialog(Principal_Msg_Viewer.this);
        }

        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dismissing the dialog during the request cancels the task, and onPostExecute
                    // then does not run.
                    ViewMessageCount.this.cancel(true);
                }
            });
        }

        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // Builds the final query in place, for example ".../GetTeacherViews?" with pid
                // "42" becomes ".../GetTeacherViews?pid=42".
                urls[0] = urls[0] + "pid=" + ptid;
                request.setURI(new URI(urls[0]));
                SchoolStuff.log("pt", "" + urls[0]);
                HttpResponse response = client.execute(request);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally hands back whatever was read, which is an empty string if
                // the request failed before any line arrived.
                return sb.toString();
            }
        }

        protected void onPostExecute(String result) {
            dialog.dismiss();

            loadMessageCount(result);
            // The message texts are only filled in here, so they appear after the counts request
            // finishes, whether or not it succeeded.
            week_day_tv.setText(ptday + " | " + ptdate);
            message_tv.setText(ptmessage.toString());
            stickyView.setText(ptsubject.toString());

        }
    }

    /**
     * Parses the body into one PrincipalMsgCount per object and binds SelectViews. An empty array
     * shows a toast and binds no adapter. A body that is not a JSON array, such as an empty
     * string, or a missing key ends in the catch toast, also with no adapter set.
     */
    private void loadMessageCount(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    PrincipalMsgCount principalMsgCount = new PrincipalMsgCount();
                    principalMsgCount.setClassName(jsonObject1.getString("ClassName"));
                    principalMsgCount.setStandard_Mapping_DivisionId(jsonObject1.getString("Standard_Mapping_DivisionId"));
                    principalMsgCount.setStandardNumber(jsonObject1.getString("StandardNumber"));
                    principalMsgCount.setCount(jsonObject1.getString("Count"));
                    principalMsgCounts.add(principalMsgCount);
                }
                listView.setAdapter(new SelectViews(this, principalMsgCounts));

            } else {
                Toast.makeText(getApplicationContext(), "There is no message.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Binds each PrincipalMsgCount to a row showing the class name, its view count and a seen or
     * unseen marker.
     */
    class SelectViews extends BaseAdapter {
        public LayoutInflater layoutInflater = null;
        Context context;
        ArrayList<PrincipalMsgCount> principalMsgCounts;

        public SelectViews(Context context, ArrayList<PrincipalMsgCount> principalMsgCounts) {
            this.context = context;
            this.principalMsgCounts = principalMsgCounts;
            layoutInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return principalMsgCounts.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the row object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A new row view is inflated on every call; the recycled view passed in is not reused.
            View vi = layoutInflater.inflate(R.layout.ptc_msg_viewer_text, null);
            TextView classdiv = (TextView) vi.findViewById(R.id.classdiv);
            TextView views = (TextView) vi.findViewById(R.id.views);
            TextView ack = (TextView) vi.findViewById(R.id.ack);
            classdiv.setText(principalMsgCounts.get(i).getClassName());
            views.setText(principalMsgCounts.get(i).getCount() + " views");
            // Only the exact string "0" counts as unseen; any other count string gets the seen
            // marker.
            if (principalMsgCounts.get(i).getCount().equals("0"))
                ack.setBackgroundResource(R.drawable.unseen);
            else
                ack.setBackgroundResource(R.drawable.seen);

            // The listener is set on the whole ListView and replaced on every getView call; each
            // replacement behaves the same because it reads the activity fields and the shared
            // list.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // position 0 is the list header
                    if (i == 0) {
                        // Disables the tapped header view so it no longer responds to clicks.
                        view.setEnabled(false);
                        view.setOnClickListener(null);
                        view.setClickable(false);
                    } else {
                        Intent j = new Intent(context, Principal_StudentSeen.class);
                        j.putExtra("ptid", ptid);
                        j.putExtra("ptgroup", ptgroup);
                        // List positions include the header, so subtracting one maps back to the
                        // data index: tapping position 3 reads principalMsgCounts entry 2.
                        j.putExtra("standivid", principalMsgCounts.get(i - 1).getStandard_Mapping_DivisionId());
                        j.putExtra("classname", principalMsgCounts.get(i - 1).getClassName());
                        j.putExtra("tchid", tchid);
                        j.putExtra("prtid", prtid);
                        startActivity(j);

                    }
                }
            });
            return vi;
        }

    }
}
