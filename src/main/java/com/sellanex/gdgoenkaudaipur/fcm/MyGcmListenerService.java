/*
 * Receives FCM messages, reads the message and type from the data payload, logs them with the
 * sender and hands them to sendNotification. sendNotification turns a known type into a display
 * label and, only for such a type, builds a notification that opens NotificationViewer with the
 * label and the message as extras. Below Android O it posts a compat notification titled with the
 * school name. From O on it creates a high-importance channel and posts one titled with the type
 * label. Any exception in either method is logged, and nothing is posted.
 */
package com.sellanex.gdgoenkaudaipur.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.activity.NotificationViewer;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class MyGcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            Map<String, String> data = remoteMessage.getData();
            // A missing key gives null. A null type makes sendNotification log the failure and
            // post nothing.
            String message = data.get("message");
            String type = data.get("type");

            // A null sender throws at the check below, and the catch logs it, so nothing is
            // posted.
            String from = remoteMessage.getFrom();

            Log.d(TAG, "From: " + from);
            Log.d(TAG, "Message: " + message);
            Log.d(TAG, "Type: " + type);

            // The branch is empty, so topic messages and direct messages take the same path.
            if (from.startsWith("/topics/")) {
                // message received from some topic.
            }

            sendNotification(type, message);
        }catch (Exception e){
            Log.e(TAG, "Message not handled", e);
        }
    }

    /**
     * Create and show a notification for the received message.
     *
     * @param type    message type, decides the notification title.
     * @param message message text.
     */
    private void sendNotification(String type,String message) {
        try {

            // Defaults to the stored school name, or empty if none is stored. Only "schoolstuff"
            // overrides it, and it is used as the title only on the pre-O path.
            String title = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE).getString("school_name","");

            String type_title = "";

            // A null type throws here and the catch at the end logs it, so no notification is
            // shown. Matching ignores case.
            switch (type.toLowerCase()) {
                case "notice":
                    type_title = "Notice";
                    break;
                case "schoolstuff":
                    type_title = "SchoolStuff";
                    title = "SchoolStuff";
                    break;
                case "events":
                    type_title = "Event";
                    break;
                case "exam_time_table":
                    type_title = "Exam Time Table";
                    break;

                case "result":
                    type_title = "Result";
                    break;
                case "homework":
                    type_title = "Homework";
                    break;
                case "remark":
                    type_title = "Remark";
                    break;
                case "emergency_notice":
                    type_title = "Urgent Notice";
                    break;
                case "attendance":
                    type_title = "Attendance";
                    break;
                case "school":
                    // For "school" the label is the school name. If none is stored the label is
                    // empty, and nothing is posted.
                    type_title = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE).getString("school_name","");
                    break;
                case "ptc":
                    type_title = "PT Connect";
                    break;
            }

            // Unknown types leave the label empty, so nothing is posted. For example "HOMEWORK"
            // lowercases to "homework", gets "Homework" and passes.
            if (!type_title.equalsIgnoreCase("")) {

                Intent intent = new Intent(this, NotificationViewer.class);
                // The extra holds the display label, not the raw type from the payload.
                intent.putExtra("type", type_title);
                intent.putExtra("message", message);

                String channelId = "channel-01";
                String channelName = "Channel Name";

                // Reuses an open NotificationViewer at the top of the task instead of stacking a
                // new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // A random request code keeps each PendingIntent separate, so FLAG_UPDATE_CURRENT
                // does not overwrite the extras of an earlier notification. Only a repeated random
                // value would do so.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Built without a channel ID, and posted only below Android O.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo_1)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The cast keeps only the low 32 bits of the millisecond clock. Two notifications
                // posted in the same millisecond share an ID, and the later one replaces the
                // earlier.
                // From Android O on a notification needs a channel: the one below is posted instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                    notificationManager.notify((int)new Date().getTime() /* ID of notification */, notificationBuilder.build());

                // A second handle to the same service, used only on Android O and later.
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    // Creating a channel whose ID already exists does not change its importance,
                    // so calling this on every message is harmless.
                    NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                    mNotificationManager.createNotificationChannel(mChannel);

                    // The title here is the type label, while the pre-O path uses the school name.
                    Notification.Builder notification = new Notification.Builder(this)
                            .setContentTitle(type_title)
                            .setContentText(message)
                            .setSmallIcon(R.drawable.logo_1)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setChannelId(channelId);

                    // Uses the same truncated millisecond ID as the pre-O branch, with the same
                    // collision rule.
                    mNotificationManager.notify((int)new Date().getTime(), notification.build());
                }

            }
        }catch (Exception e){
            Log.e(TAG, "Notification not posted", e);
        }
    }
}
