package com.sellanex.gdgoenkaudaipur.activity;

import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolTestBase;
import com.sellanex.gdgoenkaudaipur.fcm.RegistrationIntentService;
import com.sellanex.gdgoenkaudaipur.fragments.Fragment_SchoolFees;
import com.sellanex.gdgoenkaudaipur.fragments.Fragment_worksheet;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends SchoolTestBase {

    @Test
    public void opensOnSchoolFeesWithTitleAndRegistersForPush() throws Exception {
        signInParent();
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();

        assertEquals("School Fees", ((TextView) dashboard.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_SchoolFees);
        final ListView schedules = (ListView) dashboard.findViewById(R.id.lv_scheduleList);
        waitFor(() -> schedules.getAdapter() != null);
        assertEquals(5, schedules.getAdapter().getCount());

        Intent service = shadowOf(dashboard).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());

        Menu menu = new PopupMenu(dashboard, schedules).getMenu();
        dashboard.onCreateOptionsMenu(menu);
        dashboard.onOptionsItemSelected(menu.findItem(R.id.menu_worksheet));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Worksheet", ((TextView) dashboard.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_worksheet);
    }
}
