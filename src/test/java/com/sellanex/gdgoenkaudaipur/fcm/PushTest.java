/*
 * Robolectric tests for push messaging. After a sign-in, the registration and deregistration
 * intent services run synchronously, and the results are checked against shared preferences, the
 * token the test server records for the user, and the FirebaseMessaging topic subscriptions.
 * receive() feeds a RemoteMessage straight to the listener service and returns the posted
 * notifications that have a channel. The tests follow those notifications into NotificationViewer.
 */
package com.sellanex.gdgoenkaudaipur.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolTestBase;
import com.sellanex.gdgoenkaudaipur.activity.NotificationViewer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends SchoolTestBase {

    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    private String channelTopic() throws Exception {
        // The school's channel topic is read from the server data, so the test follows whatever
        // name that data holds.
        return "/topics/" + server.data().getJSONObject("school").getString("ChannelName");
    }

    private static void clearTopics(String channelTopic) {
        // Both topics are cleared first, so any subscription seen later was made by the service
        // within this test.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/schoolstuff");
        FirebaseMessaging.getInstance().unsubscribeFromTopic(channelTopic);
    }

    private static void register() {
        // handleIntent runs the service's work on the calling thread, so its results are ready
        // when the call returns.
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
    }

    @Test
    public void registersThenDeregistersTheToken() throws Exception {
        signIn("sunita.verma", "Teacher");
        clearTopics(channelTopic());
        register();
        String token = prefs().getString("gcm_token", null);
        assertTrue(token.length() > 0);
        // The token stored locally is the same one the server recorded for the user.
        assertEquals(token, server.tokenOf("sunita.verma"));
        assertTrue(prefs().getBoolean("sentTokenToServer", false));
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        assertTrue(topics.contains("/topics/schoolstuff"));
        assertTrue(topics.contains(channelTopic()));

        Robolectric.buildIntentService(DeRegistrationIntentService.class).create().handleIntent();
        assertNull(server.tokenOf("sunita.verma"));
        // Using true as the default makes this pass only if the flag was actually written as
        // false.
        assertFalse(prefs().getBoolean("sentTokenToServer", true));
        topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        assertFalse(topics.contains("/topics/schoolstuff"));
        assertFalse(topics.contains(channelTopic()));
    }

    @Test
    public void userZeroSendsNothingAndAnUnknownUserIsRefused() throws Exception {
        // User "0" starts with the flag already true, so the test can see whether registration
        // changes it.
        signIn("0", "Parents");
        clearTopics(channelTopic());
        prefs().edit().putBoolean("sentTokenToServer", true).commit();
        register();
        // not sent: the server's "Failed" would have cleared the flag
        assertTrue(prefs().getBoolean("sentTokenToServer", false));
        // A token is still fetched and stored locally even though nothing is sent.
        assertTrue(prefs().getString("gcm_token", "").length() > 0);

        signIn("nobody", "Parents");
        register();
        assertNull(server.tokenOf("nobody"));
        // The refusal clears the flag and leaves the general topic unsubscribed.
        assertFalse(prefs().getBoolean("sentTokenToServer", true));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("/topics/schoolstuff"));
    }

    private List<Notification> receive(String type, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/schoolstuff");
        bundle.putString("type", type);
        bundle.putString("message", message);
        // onMessageReceived is called directly, without any delivery step; from, type and message
        // are the only data keys.
        Robolectric.buildService(MyGcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
        // on Android O and later only notifications with a channel are shown
        List<Notification> shown = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (n.getChannelId() != null)
                shown.add(n);
        return shown;
    }

    @Test
    public void messageNotifiesAndOpensTheViewer() throws Exception {
        signInParent();
        List<Notification> shown = receive("homework", "Read chapter 4");
        assertEquals(1, shown.size());
        // The type "homework" becomes the title "Homework".
        assertEquals("Homework", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the intent wrapped in the PendingIntent, which the test then
        // launches itself.
        Intent intent = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationViewer.class.getName(), intent.getComponent().getClassName());

        NotificationViewer viewer = Robolectric.buildActivity(NotificationViewer.class, intent).setup().get();
        assertEquals("Homework", ((TextView) viewer.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Read chapter 4", ((TextView) viewer.findViewById(R.id.message_tv)).getText().toString());
    }

    @Test
    public void unknownTypePostsNothing() throws Exception {
        signInParent();
        // An unknown type produces no notification with a channel.
        assertEquals(0, receive("party", "Cake at noon").size());
    }
}
