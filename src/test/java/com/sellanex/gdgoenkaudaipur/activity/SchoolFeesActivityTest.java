/*
 * Robolectric tests for the fee payment screen reached from the dashboard. open() replays the
 * user's path in a fixed order: sign in as a parent, pick the child, build the dashboard and wait
 * for its schedules, tick select-all, press the School Fees fragment's static Get Fees button, and
 * build SchoolFeesActivity from the intent that press started. The helpers then read each
 * particular row or tap counters and the bus insurance box. Each tap returns the Pay button's
 * text, so the total after every step can be checked.
 */
package com.sellanex.gdgoenkaudaipur.activity;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolTestBase;
import com.sellanex.gdgoenkaudaipur.dlogic.ParentDetails;
import com.sellanex.gdgoenkaudaipur.fragments.Fragment_SchoolFees;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SchoolFeesActivityTest extends SchoolTestBase {
    private SchoolFeesActivity fees;
    private ListView list;

    /** Signs in, picks the child, selects all in School Fees and opens its Get Fees. */
    private void open(String parent, int child) throws Exception {
        signIn(parent, "Parents");
        // The selected child index is static, so it has to be set before the dashboard loads.
        ParentDetails.setSelected_child_index(child);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        final ListView schedules = (ListView) dashboard.findViewById(R.id.lv_scheduleList);
        waitFor(() -> schedules.getAdapter() != null);
        dashboard.findViewById(R.id.chk_scheduleStatusAll).performClick();
        // Idling lets the work posted by the select-all click finish before Get Fees is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // btn_getFees is a static field of the fragment and is only filled once the dashboard has
        // shown that fragment.
        Fragment_SchoolFees.btn_getFees.performClick();
        // The fees screen is built from the exact intent the dashboard started, with the extras it
        // carried.
        fees = Robolectric.buildActivity(SchoolFeesActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        list = (ListView) fees.findViewById(R.id.lv_ParticularList);
        waitFor(() -> list.getAdapter() != null);
    }

    private View row(int i) {
        // Each call inflates a fresh row from the adapter, so every read reflects the adapter's
        // current data.
        return list.getAdapter().getView(i, null, list);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** name|count|amount|total|counters visibility of every particular. */
    private String particulars() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = row(i);
            // Visibility is written as the raw int: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
            out.append(text(r, R.id.tv_ParticularName)).append('|').append(text(r, R.id.tv_ParticularCount)).append('|')
                    .append(text(r, R.id.tv_Amount)).append('|').append(text(r, R.id.tv_TotalAmount)).append('|')
                    .append(r.findViewById(R.id.tv_IncreaseCount).getVisibility()).append(';');
        }
        return out.toString();
    }

    /** Taps a view (in row i when i >= 0) and gives the Pay button's text. */
    private String tap(int i, int id) {
        (i < 0 ? fees.findViewById(id) : row(i).findViewById(id)).performClick();
        // Clicks may post their updates, so the looper is drained before the button text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Button) fees.findViewById(R.id.btn_PayAmount)).getText().toString();
    }

    @Test
    public void showsParticularsAndBusInsuranceAndPayGivesTheCashMessage() throws Exception {
        open("rajesh.mehta", 0);
        // Each total is count times amount, for example 8 × 3400.0 = 27200.0, and the totals add
        // up to 30050.0. Only eBoard and CCTV show their increase counters.
        assertEquals("Tuition Fee|8|3400.0|27200.0|4;Computer Fee|1|1200.0|1200.0|4;eBoard|1|600.0|600.0|0;"
                + "CCTV|1|250.0|250.0|0;Science Lab|1|800.0|800.0|4;", particulars());
        assertEquals("350.0", text(fees.getWindow().getDecorView(), R.id.tv_BusInsuranceAmount));
        // The box starts unticked. Ticking it adds the 350.0 insurance (30050.0 + 350.0 =
        // 30400.0), and unticking it takes the amount off again.
        assertEquals("Pay 30400.0 /-", tap(-1, R.id.chk_AddBusAmount));
        assertEquals("Pay 30050.0 /-", tap(-1, R.id.chk_AddBusAmount));

        tap(-1, R.id.btn_PayAmount);
        assertEquals("Fees for June must be paid in Cash.\nOnce the online fees payment option is activated you will be informed by the school.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void countersStepWithinLimitAndMinimumAndKeepBusInsurance() throws Exception {
        open("rajesh.mehta", 0);
        assertEquals("Pay 30400.0 /-", tap(-1, R.id.chk_AddBusAmount));
        // eBoard is at count 1, so decreasing changes nothing. One increase adds 600.0, and a
        // second increase is refused at count 2.
        assertEquals("Pay 30400.0 /-", tap(2, R.id.tv_DecreaseCount));
        assertEquals("Pay 31000.0 /-", tap(2, R.id.tv_IncreaseCount));
        assertEquals("Pay 31000.0 /-", tap(2, R.id.tv_IncreaseCount));
        // CCTV works the same way, stepping by 250.0 between counts 1 and 2 only, and it ends back
        // at 1 with 31000.0.
        assertEquals("Pay 31250.0 /-", tap(3, R.id.tv_IncreaseCount));
        assertEquals("Pay 31250.0 /-", tap(3, R.id.tv_IncreaseCount));
        assertEquals("Pay 31000.0 /-", tap(3, R.id.tv_DecreaseCount));
        assertEquals("Pay 31000.0 /-", tap(3, R.id.tv_DecreaseCount));
        assertEquals("2|1200.0", text(row(2), R.id.tv_ParticularCount) + "|" + text(row(2), R.id.tv_TotalAmount));
        // The insurance is still removable at the end: 31000.0 - 350.0 = 30650.0.
        assertEquals("Pay 30650.0 /-", tap(-1, R.id.chk_AddBusAmount));
    }

    @Test
    public void allSchedulesSelectedTakeTheLimitsAndBusInsuranceOnlyWhenGiven() throws Exception {
        open("rajesh.mehta", 1);
        assertEquals("Tuition Fee|8|2000.0|16000.0|4;Computer Fee|1|1200.0|1200.0|4;eBoard|2|600.0|1200.0|4;"
                + "CCTV|2|250.0|500.0|4;", particulars());
        // With all schedules selected, the second child's totals add up to 16000.0 + 1200.0 +
        // 1200.0 + 500.0 = 18900.0 before insurance.
        assertEquals("Pay 18900.0 /-", ((Button) fees.findViewById(R.id.btn_PayAmount)).getText().toString());
        assertEquals("Pay 19250.0 /-", tap(-1, R.id.chk_AddBusAmount));

        // Opening again within the same test signs in a different parent, whose fees have no bus
        // insurance row.
        open("neha.sharma", 0);
        assertEquals(View.GONE, fees.findViewById(R.id.ll_BusInsurance).getVisibility());
    }
}
