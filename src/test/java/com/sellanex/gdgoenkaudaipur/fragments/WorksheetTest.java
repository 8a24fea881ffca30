/*
 * Opens the worksheet screen from the dashboard menu and checks the rows a parent's selected child
 * and a teacher receive. openWorksheets first waits for the dashboard's starting load to finish,
 * then selects the worksheet item and returns the RecyclerView. Each test then waits for the
 * adapter itself, because the answer arrives in the background.
 */
package com.sellanex.gdgoenkaudaipur.fragments;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolTestBase;
import com.sellanex.gdgoenkaudaipur.activity.Dashboard;
import com.sellanex.gdgoenkaudaipur.dlogic.ParentDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WorksheetTest extends SchoolTestBase {

    private RecyclerView openWorksheets() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // as for a user, the start's school fees load (behind its modal progress dialog) ends first
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        Menu menu = new PopupMenu(dashboard, dashboard.findViewById(R.id.content_frame)).getMenu();
        dashboard.onCreateOptionsMenu(menu);
        dashboard.onOptionsItemSelected(menu.findItem(R.id.menu_worksheet));
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) dashboard.findViewById(R.id.noticerv);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheChildsWorksheets() throws Exception {
        signInParent();
        final RecyclerView list = openWorksheets();
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView only creates child views after a measure and layout pass, so it is given
        // a 480 by 1600 area before getChildAt is used.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View row = list.getChildAt(0);
        assertEquals("Physics", text(row, R.id.worksheet_subject));
        assertEquals("Numericals on laws of motion, chapter 5.", text(row, R.id.worksheet_description));
        assertEquals("2024-07-15", text(row, R.id.worksheet_date));
        // The row shows the image names joined with a comma and a space.
        assertEquals("ws_phy_1.jpg, ws_phy_2.jpg", text(row, R.id.worksheet_images));
        assertEquals("Mathematics", text(list.getChildAt(1), R.id.worksheet_subject));
    }

    @Test
    public void otherChildHasNoneAndATeacherSeesAll() throws Exception {
        signInParent();
        // Selects the second child, index 1, before opening. That child has no worksheets in the
        // data.
        ParentDetails.setSelected_child_index(1);
        RecyclerView list = openWorksheets();
        waitFor(() -> "No worksheet data found".equals(ShadowToast.getTextOfLatestToast()));
        // With no rows, the adapter is never set, and the toast is the only result.
        assertNull(list.getAdapter());

        // Signing in again in the same test as a teacher gives all 3 worksheets, not just those of
        // one child's division.
        signIn("sunita.verma", "Teacher");
        final RecyclerView all = openWorksheets();
        waitFor(() -> all.getAdapter() != null);
        assertEquals(3, all.getAdapter().getItemCount());
    }
}
