/*
 * Fetches the current FCM token and saves it under the same preference key
 * DeRegistrationIntentService reads. If the stored user name is anything but "0", it posts the
 * user name, the token and an AndroidUser flag as JSON to a register URL. A Success reply sets
 * sentTokenToServer to true and subscribes to the school-stuff topic and the school's channel
 * topic. Any other reply, and any exception during the send, sets the flag to false.
 */
package com.sellanex.gdgoenkaudaipur.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolStuff;
import com.sellanex.gdgoenkaudaipur.databaseHandlers.DbHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    /**
     * Assigned first in onHandleIntent, outside the try, so both catch blocks and
     * sendRegistrationToServer can always write the flag.
     */
    SharedPreferences sharedPreferences;
    String token;
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sharedPreferences = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);

        try {
            // Can be null before a token exists, and nothing here checks for that.
            token = FirebaseInstanceId.getInstance().getToken();

            // get Shared Pref. and put gcm token.
            SharedPreferences.Editor sp_Editor = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE).edit();
            sp_Editor.putString(getResources().getString(R.string.gcm_token), token);
            sp_Editor.apply();

           // With no stored name the default is empty. That passes the check below, so a
           // registration is still sent with an empty user name.
           String username = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE).getString("user_name","");
            SchoolStuff.log("username",""+username);

            if (username != null && !username.equalsIgnoreCase("0")){
                sendRegistrationToServer(username,token);
            }
        }catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // If an exception happens while fetching the new token or updating our registration data
            // on a third-party server, this ensures that we'll attempt the update at a later time.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }

    private void sendRegistrationToServer(String username, String token) {
        try{
            DbHandler db = new DbHandler(getApplicationContext());
            // Built like the deregister path, but with the register URL resource at the end.
            String path = db.getTeacherApiPath()+ getResources().getString(R.string.api_account_url)+getResources().getString(R.string.gcm_register_token_url);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", username);
            jsonObject.put("GCM_Token", token);
            // Sent as the string "1", not a number.
            jsonObject.put("AndroidUser", "1");

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(path);
            httppost.setEntity(new StringEntity(jsonObject.toString()));

            // Logs the full request URL.
            SchoolStuff.log("FCM",""+path);
            httppost.addHeader("content-type", "application/json");
            httppost.setHeader("accept", "application/json");

            HttpResponse response = httpclient.execute(httppost);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent()));

            // server answers with a quoted status string
            String msg = in.readLine();
            in.close();
            // Removes the surrounding quotes: "Success" becomes Success. A null or shorter reply
            // throws into the catch, which marks the token as not sent.
            String var_status = msg.substring(1, msg.length() - 1);
            // Matches Success in any letter case. Only then are the topics joined.
            if (var_status.equalsIgnoreCase("Success")){
                sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
                //Subscribing to channels
                subscribeChannels();
            }else{
                sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
            }
        }catch (Exception ex){
            Log.d(TAG, "Failed to send the token", ex);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }

    /**
     * Runs only after a Success reply. Every exception is caught inside, so a failed subscription
     * leaves the sent flag true and does not undo the registration.
     */
    private void subscribeChannels() throws IOException {
        try {

            //Subscribing general app topic
            String school_stuff_channel_name = getResources().getString(R.string.school_stuff_channel_name);
            // The shared school-stuff topic is joined first, and does not depend on stored
            // preferences.
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + school_stuff_channel_name);

            //Subscribing for school notices and alerts...
            String school_channel = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE).getString("channel_name", "");
            // The channel name is read at this point, so it must be stored before registration
            // succeeds, or the topic name ends after "/topics/".
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + school_channel);
        }catch (Exception e){

        }
    }
}
