/*
 * Plain JUnit tests of two data helpers: counting acknowledged parents, and building a remark
 * record from a timetable slot.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class DlogicTest {

    @Test
    public void seenCountCountsAcknowledgedOnly() {
        ArrayList<HomeworkParentData> parents = new ArrayList<>();
        // An empty list counts zero. The list true, false, true then counts 2, since only
        // acknowledged entries count.
        assertEquals(0, PastHomeworkData.getSeenCount(parents));
        for (boolean ack : new boolean[]{true, false, true}) {
            HomeworkParentData p = new HomeworkParentData();
            p.setAcknowledged(ack);
            parents.add(p);
        }
        assertEquals(2, PastHomeworkData.getSeenCount(parents));
    }

    @Test
    public void remarkFromTimetableSlot() {
        TimeTableData t = new TimeTableData();
        t.setDate("03/25/2024");
        t.setWeekdayName("Monday");
        t.setStdDivId("9");
        t.setStandardName("5");
        t.setStandardDiv("A");
        t.setSubjectId("4");
        t.setSubjectName("Maths");
        t.setStartTime("09:00");
        t.setEndTime("09:45");
        RemarksDataSqlite r = new RemarksDataSqlite(t);
        // The division name joins the standard and the division, so "5" and "A" become "5 A". The
        // other fields are copied across as given.
        assertEquals("03/25/2024 Monday 9 5 A 4 Maths 09:00 09:45",
                String.join(" ", r.getRemark_date(), r.getWeekday_name(), r.getStd_div_id(), r.getStd_div_name(),
                        r.getSubject_id(), r.getSubject_name(), r.getStart_time(), r.getEnd_time()));
    }
}
