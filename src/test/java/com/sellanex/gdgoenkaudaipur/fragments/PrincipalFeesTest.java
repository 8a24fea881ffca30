/*
 * Drives the principal's fees screen through the dashboard under Robolectric and checks the month
 * figures, the paid/pending pie and the standards popup against the server's data. Each test signs
 * in, builds a Dashboard and picks menu items from a Menu filled by onCreateOptionsMenu. openFees
 * must run first, because it sets the dashboard and menu fields that popupNames and the later
 * steps reuse. After each selection the main looper is idled so posted fragment work runs, and
 * waitFor polls until the background answers have reached the views.
 */
package com.sellanex.gdgoenkaudaipur.fragments;

import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolTestBase;
import com.sellanex.gdgoenkaudaipur.activity.Dashboard;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PrincipalFeesTest extends SchoolTestBase {

    /**
     * Both fields are set by openFees and stay null until it runs. popupNames and the tests read
     * them, and the tests reuse menu to pick items again.
     */
    private Dashboard dashboard;
    private Menu menu;

    /** Opens the launcher, then the fees screen, and waits for its figures and standards. */
    private TextView openFees() throws Exception {
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill, so items can
        // be found by id and passed to onOptionsItemSelected.
        menu = new PopupMenu(dashboard, dashboard.findViewById(R.id.content_frame)).getMenu();
        dashboard.onCreateOptionsMenu(menu);
        dashboard.onOptionsItemSelected(menu.findItem(R.id.menu_fees));
        // Runs the fragment transaction and any work the selection posted before any view of the
        // new screen is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final TextView standard = (TextView) dashboard.findViewById(R.id.select_sec_std);
        final View summary = dashboard.findViewById(R.id.fragment_fees_principal_secstd);
        // The summary being visible and the label having text together mark the end of the first
        // fee request. Either one alone could still be showing the state from before the answer.
        waitFor(() -> summary.getVisibility() == View.VISIBLE && standard.getText().length() > 0);
        return standard;
    }

    /** Opens the standards popup and gives its rows, e.g. "10;11;SECONDARY;". */
    private String popupNames() {
        // Clicking the button shows the popup as a Dialog, and getLatestDialog returns the dialog
        // just shown.
        dashboard.findViewById(R.id.select_sec_std_btn).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listitem);
        StringBuilder names = new StringBuilder();
        // Each row is built through the adapter's getView, so the list never has to be laid out.
        // Every name is followed by a ';', so a list with no rows gives an empty string.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtsection)).getText()).append(';');
        return names.toString();
    }

    @Test
    public void showsMonthFiguresAndPieAndAPickShowsThatStandard() throws Exception {
        signIn("vandana.goyal", "Principal");
        TextView standard = openFees();

        // the first request asks for standard 11, and the label names it
        assertEquals("11", standard.getText().toString());
        // Amounts come first: 12800 total is 9600 pending plus 3200 collected. Students come next:
        // 4 in total is 3 pending plus 1 paid.
        assertEquals("₹ 12800|₹ 9600|₹ 3200|4|3|1", figures(dashboard));
        PieChart pie = (PieChart) dashboard.findViewById(R.id.principal_fees_piechart);
        StringBuilder slices = new StringBuilder();
        for (PieEntry e : pie.getData().getDataSet().getEntries())
            slices.append(e.getLabel()).append(' ').append(e.getValue()).append(';');
        // 1 paid student of 4 gives the 25.0 paid and 75.0 pending slices.
        assertEquals("Paid 25.0;Pending 75.0;", slices.toString());

        // Standard names come first, and the section's own row is last.
        assertEquals("10;11;12;9;SECONDARY;", popupNames());
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView list = (ListView) popup.findViewById(R.id.listitem);

        // Picking row 0, standard 10, must close the popup at once and start a request for that
        // standard.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(popup.isShowing());
        // Waits until the latest dialog, which may now be one the new request showed, is closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("10", standard.getText().toString());
        // Standard 10 has a single student who has paid: 3000 in total, all of it collected, none
        // pending.
        assertEquals("₹ 3000|₹ 3000|₹ 0|1|1|0", figures(dashboard));
        assertEquals(100f, pie.getData().getDataSet().getEntries().get(1).getValue(), 0f);
    }

    @Test
    public void fewStandardsOrNoneStillOpenThePopup() throws Exception {
        signIn("vandana.goyal", "Principal");
        // The shared data is edited before the screen opens, so even the first answers lack these
        // standards.
        JSONArray standards = server.data().getJSONArray("standards");
        // Index 1 is removed before index 0, so the first removal does not shift the entry that
        // the second one targets.
        standards.remove(1); // 10
        standards.remove(0); // 9
        // With standards 9 and 10 gone, the first request still asks for 11.
        assertEquals("11", openFees().getText().toString());
        assertEquals("11;12;SECONDARY;", popupNames());

        server.data().remove("sections"); // the standards request fails
        // Reopens the fees screen on the same dashboard and menu, now with no sections in the
        // data.
        dashboard.onOptionsItemSelected(menu.findItem(R.id.menu_fees));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // When the standards request has failed, the popup still opens, only with no rows.
        assertEquals("", popupNames());
    }

    @Test
    public void answersArrivingAfterTheScreensAreLeftAreDropped() throws Exception {
        signInParent();
        openFees();
        // Every switch is committed at once through both the support and the framework fragment
        // managers. Each screen is therefore replaced before its requests are answered.
        dashboard.onOptionsItemSelected(menu.findItem(R.id.menu_school_fees));
        dashboard.getSupportFragmentManager().executePendingTransactions();
        dashboard.onOptionsItemSelected(menu.findItem(R.id.menu_fees));
        dashboard.getSupportFragmentManager().executePendingTransactions();
        dashboard.getFragmentManager().executePendingTransactions();
        dashboard.onOptionsItemSelected(menu.findItem(R.id.menu_school_fees));
        dashboard.getFragmentManager().executePendingTransactions();
        dashboard.getSupportFragmentManager().executePendingTransactions();
        // both left screens' answers come in now; the last school fees screen still fills
        final ListView schedules = (ListView) dashboard.findViewById(R.id.lv_scheduleList);
        waitFor(() -> schedules.getAdapter() != null);
        // 5 rows is what a single load of the school fees screen gives in the school fees test as
        // well.
        assertEquals(5, schedules.getAdapter().getCount());
    }

    /** total|pending|collected amounts, then total|pending|paid students. */
    private static String figures(Dashboard d) {
        // Reads the six views in the order given in the javadoc and joins their texts with '|'
        // between them, with none before the first.
        int[] ids = {R.id.total_fee_amount, R.id.pending_fee_amount, R.id.collected_amount,
                R.id.total_no_student, R.id.fee_pending_student, R.id.no_student_paid};
        StringBuilder out = new StringBuilder();
        for (int id : ids)
            out.append(out.length() > 0 ? "|" : "").append(((TextView) d.findViewById(id)).getText());
        return out.toString();
    }
}
