/*
 * Robolectric tests for the principal's message screens. Each test signs in as the principal,
 * launches one screen with key/value string extras, and reads the list that screen fills into
 * strings of row texts plus a seen or unseen mark. rows() both waits for the list to load and
 * stores it in the list field, and the first test later clicks that field, so rows() must run
 * before any click. The viewer test also follows a row tap into the per-division screen and checks
 * the extras passed on. The last test removes the network and checks that nothing loads.
 */
package com.sellanex.gdgoenkaudaipur.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PrincipalMessageScreensTest extends SchoolTestBase {
    /**
     * Set by rows() to the list it last read; it stays null until rows() has run once.
     */
    private ListView list;

    /**
     * Signs in again on every call, so one test can launch several screens in turn. Extras are
     * read as key, value pairs; an odd count makes extras[i + 1] run past the array and throw.
     */
    private <T extends Activity> T launch(Class<T> type, String... extras) throws Exception {
        signIn("vandana.goyal", "Principal");
        Intent intent = new Intent(app, type);
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        // setup() takes the activity through create, start and resume, so its loading has already
        // begun when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the rows, then gives each data row as its texts and its seen/unseen mark, "|"-joined. */
    private List<String> rows(Activity activity, int listId, int ackId, int... textIds) throws Exception {
        list = (ListView) activity.findViewById(listId);
        // Loading counts as done once the adapter has more items than header views, which means at
        // least one data row; an adapter holding only headers keeps the wait going.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        List<String> rows = new ArrayList<String>();
        // Adapter positions include the header views, so the loop starts past them and returns
        // data rows only.
        for (int pos = list.getHeaderViewsCount(); pos < list.getAdapter().getCount(); pos++) {
            // A null convertView makes the adapter inflate and bind a fresh row for each position.
            View row = list.getAdapter().getView(pos, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : textIds)
                text.append(((TextView) row.findViewById(id)).getText()).append('|');
            // The mark is the resource id that the ack view's background was created from. Any
            // drawable other than seen or unseen gives "?", which no expected list contains, so it
            // fails the comparison.
            int mark = shadowOf(row.findViewById(ackId).getBackground()).getCreatedFromResId();
            // Example: the texts "11 A" and "1 views" with the seen drawable give "11 A|1
            // views|seen".
            rows.add(text + (mark == R.drawable.seen ? "seen" : mark == R.drawable.unseen ? "unseen" : "?"));
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void msgViewerShowsMessageAndViewsPerDivisionAndOpensTheDivision() throws Exception {
        Activity viewer = launch(Principal_Msg_Viewer.class, "day", "Wednesday", "date", "20-11-2024",
                "subject", "Annual Day", "description", "Held on 30 November.", "pid", "1", "groupid", "4",
                "teacher", "tch", "parent", "pt");
        // Rows are compared in the order the adapter gives them, so order is part of what is
        // checked.
        assertEquals(Arrays.asList("11 A|1 views|seen", "11 B|0 views|unseen", "12 A|2 views|seen",
                "5 A|1 views|seen", "10 A|0 views|unseen"), rows(viewer, R.id.listView, R.id.ack, R.id.classdiv, R.id.views));
        assertEquals("Wednesday | 20-11-2024", text(viewer, R.id.week_day_tv));
        assertEquals("Held on 30 November.", text(viewer, R.id.message_tv));
        assertEquals("Annual Day", text(viewer, R.id.stickyView));

        // Position 3 counts the list's header, so the tap lands on the third data row, as the
        // expected "12 A" extras confirm.
        shadowOf(list).performItemClick(3);
        Intent next = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Principal_StudentSeen.class.getName(), next.getComponent().getClassName());
        String extras = "";
        // A missing extra appends "null", so the joined string also checks that every key is
        // present.
        for (String key : new String[]{"ptid", "ptgroup", "standivid", "classname", "tchid", "prtid"})
            extras += next.getStringExtra(key) + "|";
        // pid 1 and groupid 4 come back as ptid and ptgroup, teacher and parent come back as tchid
        // and prtid, and 103 is the standivid of the tapped 12 A row.
        assertEquals("1|4|103|12 A|tch|pt|", extras);
    }

    @Test
    public void msgViewerCountsTeacherViewsForTeacherGroup() throws Exception {
        Activity viewer = launch(Principal_Msg_Viewer.class, "day", "Monday", "date", "02-12-2024",
                "subject", "Staff Meeting", "description", "Library at 3 pm.", "pid", "2", "groupid", "3",
                "teacher", "tch", "parent", "pt");
        // The divisions are the same as in the first test, but message 2 with group 3 gives
        // different counts: the teacher views named in the test.
        assertEquals(Arrays.asList("11 A|0 views|unseen", "11 B|0 views|unseen", "12 A|1 views|seen",
                "5 A|1 views|seen", "10 A|1 views|seen"), rows(viewer, R.id.listView, R.id.ack, R.id.classdiv, R.id.views));
    }

    @Test
    public void studentSeenListsTheDivisionsParentsOrTeachersByGroup() throws Exception {
        Activity parents = launch(Principal_StudentSeen.class, "ptid", "1", "ptgroup", "4", "standivid", "103",
                "classname", "12 A", "tchid", "tch", "prtid", "pt");
        assertEquals(Arrays.asList("Aarav Mehta|seen", "Diya Sharma|seen", "Kabir Singh|unseen"),
                rows(parents, R.id.studentseen_lv, R.id.student_ack, R.id.studentname_item));
        assertEquals("12 A", text(parents, R.id.toolbar_title));

        // Same division, but ptgroup 3 instead of 4 switches the list from student names to a
        // teacher's name.
        Activity teachers = launch(Principal_StudentSeen.class, "ptid", "2", "ptgroup", "3", "standivid", "103",
                "classname", "12 A", "tchid", "tch", "prtid", "pt");
        assertEquals(Arrays.asList("Sunita Verma|seen"),
                rows(teachers, R.id.studentseen_lv, R.id.student_ack, R.id.studentname_item));
    }

    @Test
    public void studentwiseSeenListsEveryStudentWithStandard() throws Exception {
        Activity seen = launch(Principal_StudentwiseSeen.class, "ptid", "1");
        List<String> rows = rows(seen, R.id.studentseen_lv, R.id.student_ack, R.id.studentname_item);
        // Message 1 gives nine rows, and the toolbar shows "10".
        assertEquals(9, rows.size());
        assertEquals("Vivaan Rao|unseen", rows.get(8));
        assertEquals("10", text(seen, R.id.toolbar_title));
    }

    @Test
    public void teacherwiseSeenListsEveryTeacher() throws Exception {
        Activity seen = launch(Principal_TeacherwiseSeen.class, "pid", "2", "teacher", "tch", "parent", "pt");
        assertEquals(Arrays.asList("Sunita Verma|seen", "Anil Kapoor|unseen", "Pooja Nair|seen"),
                rows(seen, R.id.studentseen_lv, R.id.student_ack, R.id.studentname_item));
    }

    @Test
    public void withoutNetworkSaysSoAndLoadsNothing() throws Exception {
        // With no active network info, the screen treats itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity viewer = launch(Principal_Msg_Viewer.class, "day", "Wednesday", "date", "20-11-2024",
                "subject", "Annual Day", "description", "x", "pid", "1", "groupid", "4", "teacher", "tch", "parent", "pt");
        // Runs the pending main-looper work, so the toast posted during launch is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No working internet connection", ShadowToast.getTextOfLatestToast());
        // No dialog and a null adapter together show that no loading step started.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(((ListView) viewer.findViewById(R.id.listView)).getAdapter());
    }
}
