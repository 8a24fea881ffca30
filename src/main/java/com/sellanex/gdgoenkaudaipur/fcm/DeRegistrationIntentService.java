/*
 * Undoes push registration on the service's worker thread. It reads the stored token, school
 * channel and user name from the app's private preferences. It then posts the user name and token
 * as JSON to a deregister URL built from the teacher API path and two string resources. A reply of
 * Success clears the sentTokenToServer flag and unsubscribes from the school topic and the
 * school-stuff topic. Any other reply sets the flag to true.
 */
package com.sellanex.gdgoenkaudaipur.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.databaseHandlers.DbHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DeRegistrationIntentService extends IntentService {

    /**
     * Set in onHandleIntent before deRegister is called. deRegister writes the flag through it, so
     * it must be set first.
     */
    SharedPreferences sPref;

    String token;
    String school_channel;

    public DeRegistrationIntentService() {
        super("DeRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            sPref = getSharedPreferences(getApplicationContext().getString(R.string.spref_name), Context.MODE_PRIVATE);
            // A missing token gives an empty string, and it is still sent to the server.
            token = sPref.getString(getResources().getString(R.string.gcm_token),"");

            // Read again from the same preferences file, and later used to name the school topic
            // to leave.
            school_channel = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE).getString("channel_name","");

            String username = sPref.getString("user_name","");
            deRegister(username, token);
        } catch (Exception e) {
            // Only failures while reading preferences reach this catch, because deRegister catches
            // its own exceptions.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void deRegister(String username, String token) {
        try {

            DbHandler db = new DbHandler(getApplicationContext());
            // The three parts are joined with nothing between them, so any separators must already
            // be in the stored path or the resources.
            String path = db.getTeacherApiPath()+ getResources().getString(R.string.api_account_url)+getResources().getString(R.string.gcm_deregister_token_url);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", username);
            jsonObject.put("GCM_Token", token);

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(path);
            httppost.setEntity(new StringEntity(jsonObject.toString()));

            httppost.addHeader("content-type", "application/json");
            httppost.setHeader("accept", "application/json");

            HttpResponse response = httpclient.execute(httppost);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent()));

            // server answers with a quoted status string
            String msg = in.readLine();
            in.close();
            // Removes the surrounding quotes: "Success" becomes Success. A null or shorter reply
            // throws into the empty catch, and the flag is left as it was.
            String var_status = msg.substring(1, msg.length() - 1);
            if (var_status.equalsIgnoreCase("Success")) {

                // Marks the token as no longer registered before leaving the topics.
                sPref.edit().putBoolean("sentTokenToServer", false).apply();

                //Unsubscribing school topic
                FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/"+ school_channel);

                //Unsubscribing school stuff topic
                String school_stuff_channel_name = getResources().getString(R.string.school_stuff_channel_name);
                FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/"+ school_stuff_channel_name);

            } else {
                // A reply other than Success leaves the token counted as registered on the server.
                sPref.edit().putBoolean("sentTokenToServer", true).apply();
            }
        } catch (Exception ex) {
        }
    }

}
