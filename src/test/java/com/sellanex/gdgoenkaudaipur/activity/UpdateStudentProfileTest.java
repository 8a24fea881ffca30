/*
 * Robolectric tests for the student profile editor. open() signs in a parent, launches the editor
 * for one student and waits until the loaded first name appears. The first test edits blood group,
 * birth date and email, submits with the check mark and reads the result from the test server's
 * stored profile. The second test checks that a future date and a bad email are both refused
 * without reaching the server. pickDate() goes through the same date dialog a user would see.
 */
package com.sellanex.gdgoenkaudaipur.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateStudentProfileTest extends SchoolTestBase {

    private UpdateStudentProfile open() throws Exception {
        signInParent();
        Intent intent = new Intent(app, UpdateStudentProfile.class)
                .putExtra("student_reg_id", "1001").putExtra("StadDivRollNoId", "5001").putExtra("Roll_No", "1");
        final UpdateStudentProfile a = Robolectric.buildActivity(UpdateStudentProfile.class, intent).setup().get();
        // The first name only reads "Aarav" once the profile load has filled the form.
        waitFor(() -> text(a, R.id.firstname_tv).equals("Aarav"));
        return a;
    }

    private static String text(UpdateStudentProfile a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pickDate(UpdateStudentProfile a, int year, int month, int day) {
        a.findViewById(R.id.birthdate_tv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (2008, 4, 20) is saved as 2008-05-20.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date callback, which either writes the date or refuses it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsEditsAndPostsTheProfile() throws Exception {
        final UpdateStudentProfile a = open();
        // An empty middle name is shown as a single space.
        assertEquals(" ", text(a, R.id.middlename_tv));
        assertEquals("Mehta", text(a, R.id.lastname_tv));
        assertTrue(((RadioButton) a.findViewById(R.id.radio1)).isChecked());
        assertEquals("B +", text(a, R.id.bloodgrp_tv));
        assertEquals("2008-04-12", text(a, R.id.birthdate_tv));
        assertEquals("aarav.mehta@example.com", text(a, R.id.emailid_tv));
        assertEquals("1", text(a, R.id.rollNo_tv));

        a.findViewById(R.id.bloodgrp_tv).performClick();
        // Item 1 of the blood group list is stored as "O -".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickDate(a, 2008, 4, 20);
        ((TextView) a.findViewById(R.id.emailid_tv)).setText("aarav@Mail.school-2.in");
        // The email just set, with upper-case letters, a digit and a hyphen, still passes the
        // email check.
        a.findViewById(R.id.checkmark).performClick();
        waitFor(() -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject saved = server.profileOf(1001);
        assertEquals("O -", saved.getString("BloodGroup"));
        assertEquals("2008-05-20", saved.getString("BirthDate"));
        assertEquals("aarav@Mail.school-2.in", saved.getString("EmailId"));
        // Gender is sent back as "Male", matching the loaded and unchanged radio1.
        assertEquals("Male", saved.getString("Gender"));
        // After a successful update, the form fields are emptied.
        assertEquals("", text(a, R.id.firstname_tv));
        assertEquals("", text(a, R.id.emailid_tv));
        // The activity finishes only after a delay; advancing the clock by 1500 ms lets that
        // delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusesABadEmailAndAFutureBirthDate() throws Exception {
        UpdateStudentProfile a = open();
        // Month 0, day 1 of next year is January 1, which is always in the future.
        pickDate(a, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        assertEquals("Can't select the future dates", ShadowToast.getTextOfLatestToast());
        // The refused date leaves the loaded birth date in place.
        assertEquals("2008-04-12", text(a, R.id.birthdate_tv));

        ((TextView) a.findViewById(R.id.lastname_tv)).setText("Shah");
        ((TextView) a.findViewById(R.id.emailid_tv)).setText("aarav@school");
        a.findViewById(R.id.checkmark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter valid email address", ShadowToast.getTextOfLatestToast());
        // no update task: it would have shown its progress dialog over the picker
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        // The server keeps the old last name, while the form keeps the edited one.
        assertEquals("Mehta", server.profileOf(1001).getString("LastName"));
        assertEquals("Shah", text(a, R.id.lastname_tv));
    }
}
