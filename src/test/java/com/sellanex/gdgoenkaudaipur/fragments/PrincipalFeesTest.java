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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PrincipalFeesTest extends SchoolTestBase {

    @Test
    public void showsMonthFiguresAndPieAndAPickShowsThatStandard() throws Exception {
        signIn("vandana.goyal", "Principal");
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Menu menu = new PopupMenu(dashboard, dashboard.findViewById(R.id.content_frame)).getMenu();
        dashboard.onCreateOptionsMenu(menu);
        dashboard.onOptionsItemSelected(menu.findItem(R.id.menu_fees));
        shadowOf(Looper.getMainLooper()).idle();
        final TextView standard = (TextView) dashboard.findViewById(R.id.select_sec_std);
        final View summary = dashboard.findViewById(R.id.fragment_fees_principal_secstd);
        waitFor(() -> summary.getVisibility() == View.VISIBLE && standard.getText().length() > 0);

        assertEquals("12", standard.getText().toString());
        assertEquals("₹ 12800|₹ 9600|₹ 3200|4|3|1", figures(dashboard));
        PieChart pie = (PieChart) dashboard.findViewById(R.id.principal_fees_piechart);
        StringBuilder slices = new StringBuilder();
        for (PieEntry e : pie.getData().getDataSet().getEntries())
            slices.append(e.getLabel()).append(' ').append(e.getValue()).append(';');
        assertEquals("Paid 25.0;Pending 75.0;", slices.toString());

        dashboard.findViewById(R.id.select_sec_std_btn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView list = (ListView) popup.findViewById(R.id.listitem);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtsection)).getText()).append(';');
        assertEquals("10;11;12;SECONDARY;", names.toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(popup.isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("10", standard.getText().toString());
        assertEquals("₹ 3000|₹ 3000|₹ 0|1|1|0", figures(dashboard));
        assertEquals(100f, pie.getData().getDataSet().getEntries().get(1).getValue(), 0f);
    }

    /** total|pending|collected amounts, then total|pending|paid students. */
    private static String figures(Dashboard d) {
        int[] ids = {R.id.total_fee_amount, R.id.pending_fee_amount, R.id.collected_amount,
                R.id.total_no_student, R.id.fee_pending_student, R.id.no_student_paid};
        StringBuilder out = new StringBuilder();
        for (int id : ids)
            out.append(out.length() > 0 ? "|" : "").append(((TextView) d.findViewById(id)).getText());
        return out.toString();
    }
}
