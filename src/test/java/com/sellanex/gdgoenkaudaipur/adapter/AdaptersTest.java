/*
 * Robolectric tests for several list adapters. Each adapter is built directly on a plain Activity,
 * with a standalone ListView or RecyclerView as the row parent, so no screen or server is
 * involved. Rows are read back by view id and checked against the data objects. The tests cover
 * the single-choice state SelectChildAdapter keeps in a static field, the dates
 * SelectLectureAdapter works out from weekday names, view reuse in the group and section adapters,
 * and the search highlighting and click-through of SearchStudentAdapter.
 */
package com.sellanex.gdgoenkaudaipur.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.*;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.activity.RemarkStudent;
import com.sellanex.gdgoenkaudaipur.dlogic.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Field initialisers run once per test instance, so each test gets its own Activity and
     * ListView.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView list = new ListView(activity);

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void selectChildRowsAndSingleChoice() {
        ArrayList<ChildData> kids = new ArrayList<>();
        for (String n : new String[]{"Aarav", "Anaya"}) {
            ChildData c = new ChildData();
            c.setStudent_name(n);
            // Roll numbers are the name lengths, so Anaya gets 5 and her row shows "Roll No.5".
            c.setRoll_no(n.length() + "");
            c.setStd_div_name("12 A");
            c.setProfile_pic(n + ".jpg");
            kids.add(c);
        }
        // selectedPosition is static and outlives a single test, so it is reset before the adapter
        // is created.
        SelectChildAdapter.selectedPosition = 0;
        SelectChildAdapter a = new SelectChildAdapter(activity, kids);
        final int[] changes = {0};
        // Counts the data-set change notifications, one for each change of selection.
        a.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() { changes[0]++; }
        });
        View row0 = a.getView(0, null, list), row1 = a.getView(1, null, list);
        assertEquals("Anaya", text(row1, R.id.child_name_tv));
        assertEquals("Roll No.5", text(row1, R.id.child_rollno_tv));
        assertEquals("12 A", text(row1, R.id.child_class_tv));
        ImageView img = (ImageView) row1.findViewById(R.id.child_img);
        // For these picture names, the row's image is the user drawable.
        assertEquals(R.drawable.user, shadowOf(img.getDrawable()).getCreatedFromResId());
        assertTrue(((RadioButton) row0.findViewById(R.id.radio)).isChecked());
        assertFalse(((RadioButton) row1.findViewById(R.id.radio)).isChecked());

        ((RadioButton) row1.findViewById(R.id.radio)).setChecked(true);
        // Checking row 1's radio directly selects it, marks that child as selected and notifies
        // once. Rows bound afterwards show only row 1 as checked.
        assertEquals(1, SelectChildAdapter.selectedPosition);
        assertTrue(kids.get(1).isSelected());
        assertEquals(1, changes[0]);
        assertFalse(((RadioButton) a.getView(0, null, list).findViewById(R.id.radio)).isChecked());
        assertTrue(((RadioButton) a.getView(1, null, list).findViewById(R.id.radio)).isChecked());

        // A click on the row itself moves the choice back to row 0 and clears the other child's
        // flag.
        row0.performClick();
        assertEquals(0, SelectChildAdapter.selectedPosition);
        assertTrue(kids.get(0).isSelected());
        assertFalse(kids.get(1).isSelected());
        assertEquals(2, changes[0]);
        assertTrue(((RadioButton) a.getView(0, null, list).findViewById(R.id.radio)).isChecked());
    }

    @Test
    public void selectLectureDateFromWeekdayAndTime() {
        List<TimeTableData> slots = new ArrayList<>();
        for (String day : new String[]{"Monday", "sunday", "Funday"}) {
            TimeTableData t = new TimeTableData();
            t.setWeekdayName(day);
            t.setStartTime("09:00");
            t.setEndTime("09:45");
            slots.add(t);
        }
        SelectLectureAdapter a = new SelectLectureAdapter(activity, 0, slots);
        Calendar week = Calendar.getInstance();
        // The expected dates come from a Monday-first week, so the Sunday used is the one after
        // this week's Monday.
        week.setFirstDayOfWeek(Calendar.MONDAY);
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String monday = f.format(week.getTime());
        week.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        String sunday = f.format(week.getTime());

        View row = a.getView(0, null, list);
        assertEquals(monday + " Monday", text(row, R.id.date_title));
        assertEquals("( 09:00-09:45 )", text(row, R.id.time));
        // The lower-case "sunday" still matches, so the weekday lookup ignores case.
        assertEquals(sunday + " sunday", text(a.getView(1, null, list), R.id.date_title));
        // An unknown weekday leaves the title empty and raises a toast that names it.
        assertEquals("", text(a.getView(2, null, list), R.id.date_title));
        assertEquals("Unknown weekday: Funday", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupRadiosAndSectionCheckboxesMirrorData() {
        SchoolGroupData g = new SchoolGroupData();
        g.setGroupName("Teachers");
        g.setSelected(true);
        SchoolGroupAdapter ga = new SchoolGroupAdapter(activity, 0, Collections.singletonList(g));
        View gv = ga.getView(0, null, list);
        RadioButton radio = (RadioButton) gv.findViewById(R.id.radio_btn);
        assertEquals("Teachers", radio.getText().toString());
        assertTrue(radio.isChecked());
        g.setSelected(false);
        // Passing the row back as convertView returns the same view, rebound to the changed
        // selection.
        assertSame(gv, ga.getView(0, gv, list));
        assertFalse(radio.isChecked());

        SchoolSectionsData s = new SchoolSectionsData();
        s.setSectionIdName("3", "SECONDARY");
        SchoolSectionAdapter sa = new SchoolSectionAdapter(activity, 0, Collections.singletonList(s));
        View sv = sa.getView(0, null, list);
        CheckBox box = (CheckBox) sv.findViewById(R.id.checkbox);
        assertEquals("SECONDARY", box.getText().toString());
        assertFalse(box.isChecked());
        s.setSelected(true);
        // The section row refreshes its checkbox from the data in the same way.
        sa.getView(0, sv, list);
        assertTrue(box.isChecked());
    }

    @Test
    public void searchStudentHighlightsKeyAndOpensRemarkStudent() {
        RemarkStudentData d = new RemarkStudentData();
        d.setRollNo("12");
        d.setStudName("Anaya Khanna");
        d.setStd_div_roll_id("77");
        ArrayList<RemarkStudentData> found = new ArrayList<>(Collections.singletonList(d));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // The key "aN" is matched without regard to case.
        SearchStudentAdapter a = new SearchStudentAdapter(activity, found, "aN");
        SearchStudentAdapter.ViewHolder h = a.onCreateViewHolder(parent, 0);
        a.onBindViewHolder(h, 0);
        Spanned name = (Spanned) h.studName.getText();
        BackgroundColorSpan[] spans = name.getSpans(0, name.length(), BackgroundColorSpan.class);
        assertEquals(2, spans.length);
        Set<Integer> starts = new HashSet<>();
        for (BackgroundColorSpan sp : spans) {
            assertEquals(2, name.getSpanEnd(sp) - name.getSpanStart(sp));
            starts.add(name.getSpanStart(sp));
        }
        // In "Anaya Khanna" the matches are "An" at 0 and "an" at 8, each two characters long.
        assertEquals(new HashSet<>(Arrays.asList(0, 8)), starts);
        assertEquals("12", h.rollNo.getText().toString());
        // The seen icon is hidden in search rows.
        assertEquals(View.GONE, h.seen_icon.getVisibility());

        h.itemView.performClick();
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemarkStudent.class.getName(), i.getComponent().getClassName());
        assertEquals("77", i.getStringExtra("std_div_roll_id"));
        // The started RemarkStudent shows the row's roll number and name.
        RemarkStudent rs = Robolectric.buildActivity(RemarkStudent.class, i).setup().get();
        assertEquals("12", text(rs.getWindow().getDecorView(), R.id.roll_no));
        assertEquals("Anaya Khanna", text(rs.getWindow().getDecorView(), R.id.student_name));

        // An empty key binds the name with no spans at all.
        a = new SearchStudentAdapter(activity, found, "");
        a.onBindViewHolder(h, 0);
        CharSequence plain = h.studName.getText();
        assertFalse(plain instanceof Spanned && ((Spanned) plain).getSpans(0, plain.length(), Object.class).length > 0);
    }
}
