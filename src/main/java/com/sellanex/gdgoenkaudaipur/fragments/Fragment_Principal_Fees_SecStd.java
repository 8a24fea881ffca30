/*
 * Shows a principal's fee summary for one standard (totals, student counts and a paid/pending pie
 * chart) and a popup for picking another standard. onCreateView starts two downloads: the
 * standards list, and the fees for StandardId 11 with SectionId 3. On the default serial AsyncTask
 * executor the standards answer is handled first. addSectionsStandard fills stdDivMapping, and
 * stdDivMapping() turns it into schoolSectionsDatas, which the popup adapter reads; a pick in the
 * popup starts another GetFeesDetails. Each fee answer goes through getFeesDetails, which fills
 * the text views and pieChartData before setData and drawPieChartData rebuild the chart, and only
 * then reveals the content layout.
 */
package com.sellanex.gdgoenkaudaipur.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.controls.SchoolStuffDialog;
import com.sellanex.gdgoenkaudaipur.databaseHandlers.DbHandler;
import com.sellanex.gdgoenkaudaipur.dlogic.SchoolSectionsData;
import com.sellanex.gdgoenkaudaipur.dlogic.StudentsListItem;
import com.sellanex.gdgoenkaudaipur.network.NetworkDetails;
import com.sellanex.gdgoenkaudaipur.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Principal_Fees_SecStd extends Fragment {

    //section and standard textview
    TextView select_sec_std;

    //piechart fields
    private PieChart mChart;

    /**
     * Both typefaces stay null until drawPieChartData loads them, so the setData call that
     * getFeesDetails makes before it passes a null value typeface.
     */
    protected Typeface mTfRegular;
    protected Typeface mTfLight;

    /**
     * Slice labels in the same order as pieChartData and the colours in setData: index 0 is paid
     * (green), index 1 is pending (red).
     */
    String[] mParties = new String[]{
            "Paid", "Pending"
    };
    /**
     * Popup holding the standards list; it is built once per view in onCreateView and reused by
     * every openPopup call.
     */
    Dialog dialog;

    //data requirements
    String PrincipalApiPath;
    /**
     * The first is the content layout, kept hidden until a fee answer parses; the second is the
     * tappable area that opens the popup.
     */
    LinearLayout fragment_fees_principal_secstd,fees_sections;

    //button and textviews
    TextView total_fee_amount, pending_fee_amount, collected_amount;
    TextView total_no_student, fee_pending_student, no_student_paid;
    Button select_sec_std_btn;

    //MySchool Standards

    private String myStandard = SchoolHelper.principal_api_path + "/Myschool/Standards";

    /**
     * Rows of the popup, replaced whole by stdDivMapping(); the adapter and the click handler both
     * index it by list position, so row i must be entry i here.
     */
    private ArrayList<SchoolSectionsData> schoolSectionsDatas = new ArrayList<>();

    //global maps
    TreeMap<String, String> stdDivMapping = new TreeMap<>();



    /**
     * Builds the view, reads the API base from the local database and starts both downloads;
     * without a network it throws before either task runs, the message is toasted, and the content
     * layout stays hidden.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fees_principal_secstd, container, false);
        DbHandler dbHandler=new DbHandler(v.getContext());
        // Fee requests use this database value, while myStandard was built from
        // SchoolHelper.principal_api_path when the field was initialised.
        PrincipalApiPath=dbHandler.getPrincipalApiPath();
        //textviews related to total fees of school
        mChart = (PieChart) v.findViewById(R.id.principal_fees_piechart);
        fragment_fees_principal_secstd = (LinearLayout) v.findViewById(R.id.fragment_fees_principal_secstd);
        fees_sections = (LinearLayout) v.findViewById(R.id.fees_sections);
        // Hidden so empty totals never show; getFeesDetails reveals it only after a fee answer has
        // been parsed and the chart drawn.
        fragment_fees_principal_secstd.setVisibility(View.INVISIBLE);
        total_fee_amount = (TextView) v.findViewById(R.id.total_fee_amount);
        pending_fee_amount = (TextView) v.findViewById(R.id.pending_fee_amount);
        collected_amount = (TextView) v.findViewById(R.id.collected_amount);
        total_no_student = (TextView) v.findViewById(R.id.total_no_student);
        fee_pending_student = (TextView) v.findViewById(R.id.fee_pending_student);
        no_student_paid = (TextView) v.findViewById(R.id.no_student_paid);
        select_sec_std = (TextView) v.findViewById(R.id.select_sec_std);
        select_sec_std_btn=(Button) v.findViewById(R.id.select_sec_std_btn);
        dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so only the popup layout's own shapes show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_principal_fees);
        try {
            if (!NetworkDetails.isNetworkAvailable(v.getContext()))
                throw new Exception(v.getContext().getResources().getString(R.string.no_working_internet_msg));
            //first collect data about section and standard

            new MySchoolStandards().execute(new String[]{myStandard});

            //fee details are requested with a default standard and section
            String temp=PrincipalApiPath +"/Fee/GetFeeDetails?MonthListId=" + StudentsListItem.getCurrentMonth()+"&StandardId=11&SectionId=3";
            new GetFeesDetails().execute(new String[]{temp});



        } catch (Exception e) {
            Toast.makeText(v.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        //both the button and the section layout open the popup
        select_sec_std_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopup();
            }
        });

        fees_sections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopup();
            }
        });
        return v;
    }

    //shows the list of standards and reloads the fee details on selection
    public void openPopup(){
        // A new adapter on each opening makes the list reflect whatever schoolSectionsDatas holds
        // now, including a rebuild done after the standards answer.
        ListView lv = (ListView) dialog.findViewById(R.id.listitem);
        lv.setAdapter(new SelectStandard(getActivity()));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight to schoolSectionsDatas, matching how
                // SelectStandard.getView fills row i; the shown name is read from the tapped row's
                // text.
                SchoolSectionsData data=schoolSectionsDatas.get(i);
                TextView standard=(TextView) view.findViewById(R.id.txtsection);
                String standardName=standard.getText().toString();
                // The label changes and the popup closes before the request starts, so the label
                // shows the new pick even if that fee request then fails.
                select_sec_std.setText(standardName);
                dialog.dismiss();
                    //details fees fetching method
                    String standardurl=PrincipalApiPath +"/Fee/GetFeeDetails?MonthListId=" + StudentsListItem.getCurrentMonth()+"&StandardId=";
                    // The chosen entry's getSectionId() becomes StandardId while SectionId stays
                    // 3; an entry stored as ("9", name) requests StandardId=9&SectionId=3, and the
                    // trailing SECONDARY entry requests StandardId=3.
                    new GetFeesDetails().execute(new String[]{standardurl+data.getSectionId()+"&SectionId=3"});

            }
        });
        dialog.show();
    }

    /**
     * Parses one fee answer as a JSON object. Views are set as each key is read, so a missing key
     * stops there with earlier views already updated, the exception printed and the layout left as
     * it was; an empty body from a failed download fails at the parse.
     */
    public void getFeesDetails(String overallFeesData){



        final String Rs="\u20B9";


        try {
            JSONObject overallFees=new JSONObject(overallFeesData);

            //setting value into the texts
            total_fee_amount.setText(Rs+" "+overallFees.getLong("TotalFees"));
            // The amounts use getLong, so a decimal amount keeps only its whole part: 1500.75
            // shows as ₹ 1500.
            pending_fee_amount.setText(Rs+" "+overallFees.getLong("UnPaidFees"));
            collected_amount.setText(Rs+" "+overallFees.getLong("PaidFees"));

            total_no_student.setText(overallFees.getString("TotalStudents"));
            fee_pending_student.setText(overallFees.getString("Feependingstudents"));
            no_student_paid.setText(overallFees.getString("PaidStudents"));

            // Paid first and unpaid second, matching mParties and the colour order in setData.
            pieChartData=new double[]{overallFees.getDouble("PaidPercentage"),overallFees.getDouble("UnPaidPercentage")};
            // drawPieChartData builds the same data again after loading the typefaces, so the
            // value labels end up with mTfLight.
            setData(2,0);

            drawPieChartData();


            // Revealed last, so on the first load a parse failure above leaves the content hidden.
            fragment_fees_principal_secstd.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    //variable data for paid and pending
    double[] pieChartData;

    //draws the pie chart
    public void drawPieChartData() {
        // Both font files must be in the app assets, or the typefaces cannot be created. The
        // chart's context stays when the fragment is left before the answer arrives.
        mTfRegular = Typeface.createFromAsset(mChart.getContext().getAssets(), "OpenSans-Regular.ttf");
        mTfLight = Typeface.createFromAsset(mChart.getContext().getAssets(), "OpenSans-Light.ttf");
        // Percent mode divides each slice by the sum of both; server percentages that add to 100
        // show as sent, while 30 and 90 would show as 25.0 % and 75.0 % through the
        // PercentFormatter.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);

        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.7f);

        mChart.setCenterTextTypeface(mTfLight);
        mChart.setCenterText(generateCenterSpannableText());

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.parseColor("#FFD1FAF8"));

        mChart.setTransparentCircleColor(Color.BLACK);
        mChart.setTransparentCircleAlpha(110);

        // A 42 % hole inside a 50 % translucent circle leaves a ring of that circle visible around
        // the hole.
        mChart.setHoleRadius(42f);
        mChart.setTransparentCircleRadius(50f);

        mChart.setDrawCenterText(true);

        // 270 degrees makes the first slice, Paid, start at the top of the chart.
        mChart.setRotationAngle(270);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        setData(2, 100);

        // The whole chart set-up runs for each fee answer, so the 1400 ms animation replays on
        // each standard picked.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // entry label styling
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTypeface(mTfRegular);
        mChart.setEntryLabelTextSize(12f);
    }

    /**
     * A single space as the centre text keeps the hole free of words.
     */
    private SpannableString generateCenterSpannableText() {
        SpannableString s = new SpannableString(" ");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 0, 0);
        return s;
    }

    /**
     * Builds count entries from pieChartData, so pieChartData must hold at least count values;
     * with count 2 the labels are Paid and Pending, and the modulo wrap would matter only for a
     * larger count.
     */
    private void setData(int count, float range) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        for (int i = 0; i < count; i++) {
            entries.add(new PieEntry((float) (pieChartData[i]),
                    mParties[i % mParties.length]));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0.1f);
        dataSet.setSelectionShift(5f);
        // Colours are applied in entry order: green for the paid slice, red for the pending one.
        int[] CUSTOM_COLORS = { Color.parseColor("#8BC34A"), Color.parseColor("#FF5F5F")};

        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : CUSTOM_COLORS)
            colors.add(c);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(mTfLight);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * Downloads the standards list off the main thread and hands the body to addSectionsStandard
     * on the main thread.
     */
    class MySchoolStandards extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                httpGet.setURI(new URI(strings[0]));

                HttpResponse httpResponse = httpClient.execute(httpGet);

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String readerLine = "";
                // Lines are joined without separators, which does not change how the JSON parses.
                while ((readerLine = bufferedReader.readLine()) != null) {
                    stringBuffer.append(readerLine);
                }
                bufferedReader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                // Returning from finally gives back whatever was read so far, an empty string if
                // nothing, so addSectionsStandard sees a failed download only as a JSON parse
                // error.
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String myStandards) {
            super.onPostExecute(myStandards);
            addSectionsStandard(myStandards);
        }
    }

    /**
     * Expects an array whose first object has "Sections". Each entry of that section's
     * "StandardNames" adds Standardid -> StandardName. An empty or non-JSON body throws
     * JSONException, which is printed, and the popup list stays empty.
     */
    public void addSectionsStandard(String myStandards){
        try{
            // The body must be a JSON array with an object at index 0, or nothing is mapped.
            JSONArray myStandardJson=new JSONArray(myStandards);
            JSONObject myStandardJsonObject=myStandardJson.getJSONObject(0);
            JSONArray Sections=myStandardJsonObject.getJSONArray("Sections");
            //only the first section is read
            for(int i=0;i<1;i++){
                JSONObject Section=Sections.getJSONObject(i);
                JSONArray StandardNames=Section.getJSONArray("StandardNames");
                for(int j=0;j<StandardNames.length();j++){
                    // A repeated Standardid overwrites the earlier name, so each id appears once
                    // in the popup.
                    JSONObject StandardName=StandardNames.getJSONObject(j);
                    //adding to standard mapping
                    stdDivMapping.put(StandardName.getString("Standardid"),StandardName.getString("StandardName"));

                }
            }
            // Reached only after the whole parse succeeds; a parse error leaves the previous popup
            // list unchanged.
            stdDivMapping();

        }catch (JSONException jex){
           jex.printStackTrace();
        }
    }

    /**
     * Rebuilds schoolSectionsDatas in the key order of stdDivMapping, then adds the SECONDARY
     * entry, and labels the standard that the first fee request asks for.
     */
    public void stdDivMapping(){
        // A new list replaces the old one; the adapter reads the field on each call, so the next
        // getCount sees it.
        schoolSectionsDatas=new ArrayList<>();
        SchoolSectionsData schoolSectionsData=null;
        // TreeMap keys are strings, so they iterate in text order: ids "9", "10", "11" come out as
        // "10", "11", "9", and the popup rows follow that order.
        Set<Map.Entry<String,String>> set=stdDivMapping.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
             schoolSectionsData =new SchoolSectionsData();
            Map.Entry<String,String> me= iterator.next();
            schoolSectionsData.setSectionIdName(me.getKey(), me.getValue());
            schoolSectionsDatas.add(schoolSectionsData);
        }
        //section id 3 is secondary
        schoolSectionsData =new SchoolSectionsData();
        schoolSectionsData.setSectionIdName("3","SECONDARY");
        schoolSectionsDatas.add(schoolSectionsData);
        // StandardId 11 is the default of the first fee request in onCreateView
        select_sec_std.setText(stdDivMapping.get("11"));

    }


    /**
     * Adapter over the fragment's schoolSectionsDatas field, read again on every getCount and
     * getView call.
     */
    class SelectStandard extends BaseAdapter{

        public LayoutInflater layoutInflater=null;
        Context context;

        public SelectStandard(Context ctx){
            context=ctx;
            layoutInflater= LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return schoolSectionsDatas.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns the position itself; the click handler looks entries up by position
            // instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call rather than reusing view.
            View view1=layoutInflater.inflate(R.layout.fragment_principal_fees_popup_list_text,null);
            TextView settext=(TextView) view1.findViewById(R.id.txtsection);
            SchoolSectionsData setData=schoolSectionsDatas.get(i);
            settext.setText(setData.getSectionName());

            return view1;
        }
    }

    /*
    * All details fees
    * */

    class GetFeesDetails extends AsyncTask<String,Void,String>{

        //dialog creation
        private Dialog dialog = new SchoolStuffDialog(getActivity());

        /**
         * The loading dialog is created when the task object is built. Dismissing it, by back
         * press or otherwise, cancels the task, so onPostExecute is skipped and the answer is
         * dropped.
         */
        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }


        @Override
        protected String doInBackground(String... strings) {
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                httpGet.setURI(new URI(strings[0]));

                HttpResponse httpResponse = httpClient.execute(httpGet);

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String readerLine = "";
                while ((readerLine = bufferedReader.readLine()) != null) {
                    stringBuffer.append(readerLine);
                }
                bufferedReader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                // As in MySchoolStandards, a failure yields the partial or empty body, which
                // getFeesDetails then fails to parse.
                return stringBuffer.toString();
            }

        }

        @Override
        protected void onPostExecute(String overallFeesData) {
            super.onPostExecute(overallFeesData);
            getFeesDetails(overallFeesData);
            // This is the task's own loading dialog, not the fragment's popup of the same name;
            // the cancel its listener calls cannot stop this callback, which is already running.
            dialog.dismiss();
        }
    }

}
