/*
 * Screen for viewing and editing one student's profile. On creation it reads the student's ids
 * from the launching intent, fetches the profile with an HTTP GET in StudentProfileLoader and
 * fills the form through displayData. The date and blood-group pickers write into the form, and
 * the checkmark runs UpdateProfileData, which POSTs the form as JSON built by
 * getProfileUpdateData. checkResult then either clears the form and closes the screen or shows the
 * server's message. Both tasks show a progress dialog, and dismissing that dialog cancels the
 * task.
 */
package com.sellanex.gdgoenkaudaipur.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolStuff;
import com.sellanex.gdgoenkaudaipur.controls.SchoolStuffDialog;
import com.sellanex.gdgoenkaudaipur.network.NetworkDetails;
import com.sellanex.gdgoenkaudaipur.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStudentProfile extends Activity {
    private TextView back_btn;
    private TextView update_checkmark;
    /**
     * Set to the current time in onCreate and replaced only when the picker accepts a date that is
     * not in the future; the request body takes the birth date from birth_date_tv's text, not from
     * this field.
     */
    private Date date;
    private TextView firstname_icon,middlename_icon,lastname_icon,gender_male_icon,gender_female_icon,mobileno_icon,emergencyno_icon,bloodgrp_icon,birthdate_icon,emailid_icon,addresstxt_icon,aadhar_icon,rollNo_icon;
    private EditText firstname_tv,middlename_tv,lastname_tv,mobileno_tv,emergencyno_tv,emailid_tv,address_tv,aadhar_tv;
    private TextView bloodgrp_tv,gender_tv,birth_date_tv;
    private EditText rollNo_tv;
    /**
     * Only assigned in the checkmark handler, to the literal "null" when the matching field is
     * empty; nothing in this class reads them.
     */
    private String firstname_text,middlename_text;
    private RadioGroup radioGroup;
    private DatePickerDialog datePickerDialog;
    private RadioButton radio_male,radio_female,radiobtn_item;

    private String url;

    /**
     * Extras of the launching intent; onCreate expects the keys student_reg_id, StadDivRollNoId
     * and Roll_No.
     */
    Bundle b;
    EditText student_name_tv;

    /**
     * Filled from the intent and used as the StudentRegId query value for the GET and as the
     * RollNoId query value for the POST.
     */
    String student_reg_id="";
    /**
     * Sent unchanged as StudMapStdDivId in the update body.
     */
    String StadDivRollNoId="";
    /**
     * Shown in the roll number field, since displayData does not take that value from the server
     * response.
     */
    String Roll_No="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_student_profile);

        try
        {
            // When offline, the throw skips findComponents, so no listeners are attached and the
            // only feedback is the toast from the outer catch.
            if (!NetworkDetails.isNetworkAvailable(UpdateStudentProfile.this)) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            findComponents();

            date = new Date();

            // If the activity was started without extras, b is null and the next line throws; the
            // outer catch turns that into a toast and the form stays empty.
            b = getIntent().getExtras();
            student_reg_id = b.getString("student_reg_id");
            StadDivRollNoId = b.getString("StadDivRollNoId");
            Roll_No = b.getString("Roll_No");

            try {
                if (!NetworkDetails.isNetworkAvailable(UpdateStudentProfile.this)) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }


                // The GET address is the teacher API base followed by two string resources; the
                // POST in the checkmark handler uses the parent API base instead.
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_student_profile_url);

                new StudentProfileLoader().execute(url + "?StudentRegId=" + student_reg_id);

            } catch (Exception e) {
                Toast.makeText(UpdateStudentProfile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }


        }catch (Exception e)
        {
            Toast.makeText(UpdateStudentProfile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds every view, applies the icon font and installs the click handlers for back, birth
     * date, blood group and save. It must run before displayData or checkResult touches any field,
     * and onCreate calls it before starting the load.
     */
    public void findComponents()
    {
        back_btn=(TextView)findViewById(R.id.back_btn);
        update_checkmark=(TextView)findViewById(R.id.checkmark);

        radio_male = (RadioButton) findViewById(R.id.radio1);
        radio_female = (RadioButton) findViewById(R.id.radio2);
        radioGroup = (RadioGroup) findViewById(R.id.radiobtn_grp);

        firstname_tv = (EditText) findViewById(R.id.firstname_tv);
        middlename_tv = (EditText) findViewById(R.id.middlename_tv);
        lastname_tv = (EditText) findViewById(R.id.lastname_tv);
        mobileno_tv = (EditText) findViewById(R.id.mobileno_tv);
        emergencyno_tv = (EditText) findViewById(R.id.emergencyno_tv);
        bloodgrp_tv = (TextView) findViewById(R.id.bloodgrp_tv);
        birth_date_tv = (TextView) findViewById(R.id.birthdate_tv);
        emailid_tv = (EditText) findViewById(R.id.emailid_tv);
        aadhar_tv = (EditText) findViewById(R.id.aadhar_tv);
        address_tv = (EditText) findViewById(R.id.address_tv);
        rollNo_tv = (EditText) findViewById(R.id.rollNo_tv);

        firstname_icon=(TextView)findViewById(R.id.firstname_icon);
        middlename_icon=(TextView)findViewById(R.id.middlename_icon);
        lastname_icon=(TextView)findViewById(R.id.lastname_icon);
        gender_male_icon=(TextView)findViewById(R.id.gender_male_icon);
        gender_female_icon=(TextView)findViewById(R.id.gender_female_icon);
        mobileno_icon=(TextView)findViewById(R.id.mobileno_icon);
        bloodgrp_icon=(TextView)findViewById(R.id.bloodgrp_icon);
        birthdate_icon=(TextView)findViewById(R.id.birthdate_icon);
        emailid_icon=(TextView)findViewById(R.id.emailid_icon);
        addresstxt_icon=(TextView)findViewById(R.id.addresstxt_icon);
        aadhar_icon=(TextView)findViewById(R.id.aadhar_icon);
        emergencyno_icon=(TextView)findViewById(R.id.emergencyno_icon);
        rollNo_icon=(TextView)findViewById(R.id.rollNo_icon);

        // The icon TextViews and the back and checkmark buttons hold glyph characters, so they
        // need this asset font to render as icons.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf" );
        firstname_icon.setTypeface(font);
        middlename_icon.setTypeface(font);
        lastname_icon.setTypeface(font);
        gender_male_icon.setTypeface(font);
        gender_female_icon.setTypeface(font);
        mobileno_icon.setTypeface(font);
        bloodgrp_icon.setTypeface(font);
        birthdate_icon.setTypeface(font);
        emailid_icon.setTypeface(font);
        addresstxt_icon.setTypeface(font);
        aadhar_icon.setTypeface(font);
        emergencyno_icon.setTypeface(font);
        rollNo_icon.setTypeface(font);
        back_btn.setTypeface(font);
        update_checkmark.setTypeface(font);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        birth_date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    //Execute date picker dialog
                    final Calendar c = Calendar.getInstance();
                    // The picker opens on today's date, not on the birth date already shown in the
                    // field.
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);

                    // Create a new instance of DatePickerDialog starting at today's date
                    datePickerDialog=new DatePickerDialog(UpdateStudentProfile.this,new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            try
                            {
                                //build the selected date
                                Date d=new Date(year-1900,monthOfYear,dayOfMonth);

                                //check future date when user select it
                                if(!d.after(new Date()))
                                {
                                    // When offline the exception skips the assignment below, so
                                    // the field keeps its previous text even though the date was
                                    // valid.
                                    if (!NetworkDetails.isNetworkAvailable(UpdateStudentProfile.this)) {
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                    }

                                    //store the selected date
                                    date=d;
                                    // The date is written as yyyy-MM-dd, for example 2010-03-05,
                                    // and that text is what getProfileUpdateData sends as
                                    // DateOfBirth.
                                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

                                    birth_date_tv.setText(sdf.format(date));
                                }
                                else
                                {
                                    Toast.makeText(UpdateStudentProfile.this, "Can't select the future dates", Toast.LENGTH_SHORT).show();
                                }

                            }
                            catch (Exception e)
                            {
                                Toast.makeText(UpdateStudentProfile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, year, month, day);

                    //display Calendar with date picker dialog
                    datePickerDialog.show();
                    datePickerDialog.setCancelable(true);


                }
                catch (Exception e)
                {
                    Toast.makeText(UpdateStudentProfile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        bloodgrp_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //add blood group in array

                final CharSequence[] items = {"O +","O -","A +","A -","B +","B -","AB +","AB -"};

                // A plain TextView is used as the custom dialog title so its background colour,
                // padding and text style can be set here.
                TextView title = new TextView(UpdateStudentProfile.this);
                title.setText("Select Blood Group ");
                title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                title.setPadding(100, 20, 100, 20);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.WHITE);
                title.setTextSize(20);

                //create Alert Dialog and set the title
                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateStudentProfile.this);
                builder.setCustomTitle(title);

                //set cancel able for dialog
                builder.setCancelable(true);

                //set items at listener
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        //set the blood group at text view
                        bloodgrp_tv.setText(items[item]);

                    }
                });

                //show the dialog
                builder.show();

            }
        });

        update_checkmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // If neither radio button is checked this returns -1, and radiobtn_item
                    // becomes whatever findViewById(-1) returns; getProfileUpdateData reads Gender
                    // from it later.
                    int selectedID=radioGroup.getCheckedRadioButtonId();

                    String email=emailid_tv.getText().toString().trim();

                    radiobtn_item=(RadioButton)findViewById(selectedID);
                    String emailPattern="[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";

                    if ((email.length()>1) && !email.matches(emailPattern)) {

                        Toast.makeText(UpdateStudentProfile.this, "Enter valid email address", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        if (!NetworkDetails.isNetworkAvailable(UpdateStudentProfile.this)) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }

                        String posturl = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount) + getResources().getString(R.string.account_change_update_profile_pic);

                        // The task starts here, so getProfileUpdateData reads the fields from the
                        // background thread after this click, not at the moment of the click.
                        new UpdateProfileData().execute(posturl);

                        if (firstname_tv.getText().toString().equals("")) {
                            firstname_text = "null";
                        } else if (middlename_tv.getText().toString().equals("")) {
                            middlename_text = "null";
                        }


                    }

                }catch (Exception e){
                    Toast.makeText(UpdateStudentProfile.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Expects a JSON array of profile objects and copies each one into the form, so when there are
     * several elements the last one wins. optString gives "" for a missing key and "null" for a
     * JSON null, and the null checks below show a single space in that case. If the text is not a
     * JSON array, for example the loader's error sentinel, the JSONException branch shows the
     * no-internet message.
     */
    public void displayData(String response){
        try {

            JSONArray jsonArray=new JSONArray(response);

            for(int i=0;i<=jsonArray.length()-1;i++)
            {
                Log.e("array_response","   "+ i);
                JSONObject jsonObject=jsonArray.getJSONObject(i);


                firstname_tv.setText(jsonObject.optString("FirstName"));
                if(jsonObject.optString("MiddleName").equalsIgnoreCase("null"))
                { middlename_tv.setText(" "); }

                else
                { middlename_tv.setText(jsonObject.optString("MiddleName"));  }

                lastname_tv.setText(jsonObject.optString("LastName"));

                // Any Gender value other than "Female", including a missing one, checks the male
                // button.
                if(jsonObject.optString("Gender").equalsIgnoreCase("Female"))
                {
                    radio_female.setChecked(true);
                }
                else
                {
                    radio_male.setChecked(true);
                }

               mobileno_tv.setText(jsonObject.optString("FatherMobileNo"));

                if(jsonObject.optString("EmergencyContactNumber").equalsIgnoreCase("null"))
                { emergencyno_tv.setText(" ");  }
                else
                { emergencyno_tv.setText(jsonObject.optString("EmergencyContactNumber")); }

                if(jsonObject.optString("BloodGroup").equalsIgnoreCase("null"))
                { bloodgrp_tv.setText(" ");  }
                else
                {bloodgrp_tv.setText(jsonObject.optString("BloodGroup")); }

                birth_date_tv.setText(jsonObject.optString("BirthDate"));
                emailid_tv.setText(jsonObject.optString("EmailId"));

                if(jsonObject.optString("AadharNumber").equalsIgnoreCase("null"))
                { aadhar_tv.setText(" ");  }
                else
                { aadhar_tv.setText(jsonObject.optString("AadharNumber")); }

                // The roll number comes from the intent extras, not from the response.
                rollNo_tv.setText(Roll_No);
                address_tv.setText(jsonObject.optString("Address"));

            }

        }
        catch (JSONException e)
        {
            Toast.makeText(UpdateStudentProfile.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            Log.e("error_data"," "+e);
        }
    }

    /**
     * Receives the text returned by UpdateProfileData. Only the exact string "Success" counts as
     * success; anything else, such as "Failed" or a server message, is shown as a toast and the
     * form is kept.
     */
    private void checkResult(String s) {

        if(s.equals("Success"))
        {
            SchoolStuff.log("result",""+s);

            // The form is cleared so it does not go on showing the submitted values during the
            // delay before finish.
            firstname_tv.setText("");
            middlename_tv.setText("");
            lastname_tv.setText("");
            mobileno_tv.setText("");
            emergencyno_tv.setText("");
            bloodgrp_tv.setText("");
            birth_date_tv.setText("");
            emailid_tv.setText("");
            address_tv.setText("");
            aadhar_tv.setText("");
            radioGroup.clearCheck();


            Toast.makeText(this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();

            // The 1500 ms delay leaves time for the success toast to appear before the activity
            // closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    finish();
                }
            }, 1500);

        }
        else
        {
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the POST body from the current field text. Empty fields are sent as empty strings,
     * and fields that displayData set to a single space are sent as " ". If a put fails, the error
     * is logged and the object is returned with the keys added up to that point.
     */
    private JSONObject getProfileUpdateData() {
        JSONObject profile=new JSONObject();
        try {
            profile.put("FirstName",firstname_tv.getText().toString());
            profile.put("MiddleName",middlename_tv.getText().toString());
            profile.put("LastName",lastname_tv.getText().toString());
            // Depends on radiobtn_item, which the checkmark handler sets just before starting the
            // upload; Gender is the visible label of that button.
            profile.put("Gender",radiobtn_item.getText().toString());
            profile.put("PrimaryNumber",mobileno_tv.getText().toString());
            profile.put("EmergencyNumber",emergencyno_tv.getText().toString());
            profile.put("BloodGroup",bloodgrp_tv.getText().toString());
            profile.put("DateOfBirth",birth_date_tv.getText().toString());
            profile.put("EmailId",emailid_tv.getText().toString());
            profile.put("ResidentialAddress",address_tv.getText().toString());
            profile.put("AadharNumber",aadhar_tv.getText().toString());
            // Comes from the intent, not from any field, so the user cannot change it.
            profile.put("StudMapStdDivId",StadDivRollNoId);
            profile.put("RollNo",rollNo_tv.getText().toString());
        } catch (Exception e) {
            Toast.makeText(UpdateStudentProfile.this, ""+e.getCause(), Toast.LENGTH_SHORT).show();
            Log.e("err", String.valueOf(e));
        }


        return profile;

    }


    /**
     * Runs the profile GET off the main thread and hands the body text to displayData.
     */
    private class StudentProfileLoader  extends AsyncTask<String,Void,String> {
        private Dialog dialog = new SchoolStuffDialog(UpdateStudentProfile.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            // Dismissing the progress dialog, for example with the back button, cancels the task,
            // and a cancelled task does not run onPostExecute.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Response lines are appended without separators, which is enough for a single JSON
            // document.
            StringBuffer sb = new StringBuffer("");

            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet post = new HttpGet();

                SchoolStuff.log("profile", " " + params[0]);
                post.setURI(URI.create(params[0]));
                HttpResponse response = client.execute(post);

                BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String responseData;

                while ((responseData = br.readLine()) != null) {

                    sb.append(responseData);
                }
                br.close();
            } catch (Exception e) {
                // On any failure this text is appended to whatever was already read, so the result
                // is not a JSON array and displayData reports the error.
                sb.append("Some error has occurred..");
            }

            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissing here also fires the dismiss listener, but by this point the task has
            // already finished.
            dialog.dismiss();

            try
            {
               displayData(s);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }



    /**
     * Sends the edited profile as a JSON POST and passes a short status string to checkResult.
     */
    private class UpdateProfileData extends AsyncTask<String, String, String> {
        private Dialog dialog= new SchoolStuffDialog(UpdateStudentProfile.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            String msg;
            try {
                // The network check is repeated here, and an offline result is turned into
                // "Failed" by the catch below.
                if (!NetworkDetails.isNetworkAvailable(UpdateStudentProfile.this)) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }

                HttpClient httpclient = new DefaultHttpClient();

                //give the roll No Id
                params[0] = params[0] + "?RollNoId=" + student_reg_id;

                SchoolStuff.log("Data", " " + params[0]);



                HttpPost httppost = new HttpPost(params[0]);

                JSONObject profile = getProfileUpdateData();

                // The body is built a second time here just for logging; the entity is built from
                // profile above.
                SchoolStuff.log("Data", getProfileUpdateData().toString());
                SchoolStuff.log("postdata", " " + profile.toString());
                httppost.setEntity(new StringEntity(profile.toString()));
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");

                HttpResponse response = httpclient.execute(httppost);
                BufferedReader in =
                        new BufferedReader(
                                new InputStreamReader(
                                        response.getEntity().getContent()));
                // Only the first line of the response is read; the reply is expected to be a
                // single quoted JSON string.
                msg = in.readLine();
                in.close();
                // strip the surrounding quotes from the response
                msg = msg.substring(1, msg.length() - 1);
            } catch (Exception e) {
                // Any failure, including the network check, the HTTP call or the quote stripping,
                // becomes the string "Failed", which checkResult shows as a toast.
                msg = "Failed";
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before checkResult so the toast and the delayed finish are
            // not hidden behind it.
            dialog.dismiss();

            checkResult(s);

        }
    }

}
