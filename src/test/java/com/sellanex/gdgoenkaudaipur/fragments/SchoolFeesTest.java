/*
 * Checks the school fees screen a parent first sees on the dashboard: the schedule rows with their
 * checkboxes and receipt buttons, the checkbox cascade, and the intent Get Fees sends to
 * SchoolFeesActivity. open signs in, builds the Dashboard and waits until the schedule list has an
 * adapter. row and box build row views through that adapter. tap clicks a view, idles the main
 * looper so posted updates run, and reads every checkbox back as a string with one character per
 * row.
 */
package com.sellanex.gdgoenkaudaipur.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolTestBase;
import com.sellanex.gdgoenkaudaipur.activity.Dashboard;
import com.sellanex.gdgoenkaudaipur.activity.SchoolFeesActivity;
import com.sellanex.gdgoenkaudaipur.dlogic.ScheduleFeeCount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SchoolFeesTest extends SchoolTestBase {
    /**
     * Both fields are set by open. list is looked up again after the fragment's view is rebuilt,
     * because the old ListView belongs to the destroyed view.
     */
    private Dashboard dashboard;
    private ListView list;

    private void open() throws Exception {
        signInParent();
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        list = (ListView) dashboard.findViewById(R.id.lv_scheduleList);
        waitFor(() -> list.getAdapter() != null);
    }

    private View row(int i) {
        // Passing null as the convert view makes the adapter build a fresh row each time, so the
        // row shows the adapter's current state.
        return list.getAdapter().getView(i, null, list);
    }

    private CheckBox box(int i) {
        return (CheckBox) row(i).findViewById(R.id.chk_scheduleStatus);
    }

    /** Taps a view, lets the posted cascade run, and gives the checked rows, e.g. "--xx-". */
    private String tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.append(box(i).isChecked() ? 'x' : '-');
        return out.toString();
    }

    @Test
    public void listsSchedulesAndGetFeesOpensTheFeesWithTheSelection() throws Exception {
        open();
        assertEquals("Aarav Mehta | 12 A", ((TextView) dashboard.findViewById(R.id.tv_studDetails)).getText().toString());
        StringBuilder rows = new StringBuilder(); // name, checkbox and View Receipt visibility
        // Visibilities are printed as ints: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
        for (int i = 0; i < 5; i++) {
            View r = row(i);
            rows.append(((TextView) r.findViewById(R.id.tv_scheduleName)).getText()).append(' ')
                    .append(r.findViewById(R.id.chk_scheduleStatus).getVisibility()).append(' ')
                    .append(r.findViewById(R.id.btn_ViewReceipt).getVisibility()).append(';');
        }
        // June shows neither control. July - September has a receipt button but no checkbox. The
        // last three rows have checkboxes only.
        assertEquals("June 4 8;July - September 8 0;October - December 0 8;January - March 0 8;April - May 0 8;",
                rows.toString());

        row(1).findViewById(R.id.btn_ViewReceipt).performClick();
        // The receipt button starts a view whose URL carries the row's receipt id as Mid.
        assertEquals("http://school-portal.example/VR?Mid=9001",
                shadowOf(dashboard).getNextStartedActivity().getDataString());

        // With nothing checked, Get Fees only shows a toast and starts no activity.
        Fragment_SchoolFees.btn_getFees.performClick();
        assertEquals("Schedule Not Selected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // Checking the last row also checks the two unpaid rows before it, rows 2 and 3.
        assertEquals("--xxx", tap(box(4)));
        Fragment_SchoolFees.btn_getFees.performClick();
        Intent fees = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SchoolFeesActivity.class.getName(), fees.getComponent().getClassName());
        // FeesArray holds the checked schedules as JSON, with the id key spelled SchedulefeeId.
        assertEquals("[{\"ScheduleFeeName\":\"October - December\",\"SchedulefeeId\":3},"
                        + "{\"ScheduleFeeName\":\"January - March\",\"SchedulefeeId\":4},"
                        + "{\"ScheduleFeeName\":\"April - May\",\"SchedulefeeId\":5}]",
                fees.getStringExtra("FeesArray"));
        ScheduleFeeCount count = (ScheduleFeeCount) fees.getSerializableExtra("ScheduleFeeCount");
        assertEquals("4/3", count.getTotalScheduleFees() + "/" + count.getSelectedScheduleFees());
        // The full list of all 5 schedules is sent as well, not only the checked ones.
        assertEquals(5, ((List<?>) fees.getSerializableExtra("ScheduleList")).size());

        // the view made again loads the schedules again, and shows them once
        Fragment fragment = dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Detaching and then attaching with commitNow destroys and recreates the fragment's view
        // synchronously, while the same fragment instance is kept.
        dashboard.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        dashboard.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        list = (ListView) dashboard.findViewById(R.id.lv_scheduleList);
        waitFor(() -> list.getAdapter() != null);
        // Still 5 rows: loading again does not append to the rows loaded before.
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void checksCascadeAndSelectAllSkipsJuneAndReceiptRows() throws Exception {
        open();
        CheckBox all = (CheckBox) dashboard.findViewById(R.id.chk_scheduleStatusAll);
        // Select all checks only the unpaid rows 2 to 4, leaving June and the row that has a
        // receipt unchecked.
        assertEquals("--xxx", tap(all));
        // Unchecking row 3 also unchecks row 4 after it and leaves row 2 checked.
        assertEquals("--x--", tap(box(3)));
        // This tap on select all clears every row, including row 2, which was still checked.
        assertEquals("-----", tap(all));
        // Checking row 3 on its own also checks row 2 before it, but not row 4.
        assertEquals("--xx-", tap(box(3)));
        // Unchecking row 3 clears only that row, because row 4 was not checked.
        assertEquals("--x--", tap(box(3)));
        // Unchecking row 2, the first unpaid row, leaves nothing checked.
        assertEquals("-----", tap(box(2)));
    }
}
