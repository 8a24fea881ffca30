/*
 * Robolectric tests for the screen that lists a division's pending fees for one month. open()
 * signs in as the principal, passes the division id, class name and month, and waits until the
 * RecyclerView has its adapter. rows() renders every adapter item into a
 * roll|name|amount|fine|total string. The tests compare that string before and after search
 * queries, and again when one row of the server data lacks its Fine key.
 */
package com.sellanex.gdgoenkaudaipur.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolTestBase;
import com.sellanex.gdgoenkaudaipur.adapter.PendingListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class PrincipalStudentDetailsTest extends SchoolTestBase {

    private PrincipalStudentDetails open() throws Exception {
        signIn("vandana.goyal", "Principal");
        // currentMonth is passed as an int extra while the others are strings; the toolbar shows
        // MonthName, not the number.
        Intent intent = new Intent(app, PrincipalStudentDetails.class).putExtra("stddivID", "103")
                .putExtra("classdivision", "12 A").putExtra("currentMonth", 2).putExtra("MonthName", "July");
        PrincipalStudentDetails activity = Robolectric.buildActivity(PrincipalStudentDetails.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void listsPendingStudentsOfTheMonthAndSearchFilters() throws Exception {
        PrincipalStudentDetails activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);

        assertEquals("July", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("12 A", ((TextView) activity.findViewById(R.id.classdiv)).getText().toString());
        // Each total is amount plus fine: 3400.0 + 100.0 = 3500.0.
        assertEquals("2|Diya Sharma|3400.0|100.0|3500.0, 3|Kabir Singh|3400.0|100.0|3500.0", rows(list));

        SearchView search = (SearchView) activity.findViewById(R.id.searchbtn);
        // A lower-case query matches "Kabir Singh", a digit matches the roll number, and the empty
        // query brings back both rows.
        search.setQuery("kabir", false);
        assertEquals("3|Kabir Singh|3400.0|100.0|3500.0", rows(list));
        search.setQuery("2", false);
        assertEquals("2|Diya Sharma|3400.0|100.0|3500.0", rows(list));
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void rowsMissingAKeyShowNoPartialList() throws Exception {
        // The data is changed before open() because the screen reads it while loading. A single
        // row without Fine leaves the list empty rather than showing the other rows.
        server.data().getJSONArray("months").getJSONObject(1).remove("Fine");
        RecyclerView list = (RecyclerView) open().findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The shown rows as "roll|name|amount|fine|total", bound by the adapter. */
    private static String rows(RecyclerView list) {
        PendingListAdapter adapter = (PendingListAdapter) list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is created and bound for each position, so the result does not depend
            // on which rows the RecyclerView has laid out.
            PendingListAdapter.ViewHolder h = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(h, i);
            out.append(i > 0 ? ", " : "").append(h.rollNo.getText()).append('|').append(h.studentName.getText())
                    .append('|').append(h.amount.getText()).append('|').append(h.fine.getText())
                    .append('|').append(h.totalAmount.getText());
        }
        return out.toString();
    }
}
