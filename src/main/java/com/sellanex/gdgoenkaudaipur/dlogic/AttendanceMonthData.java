package com.sellanex.gdgoenkaudaipur.dlogic;

public class AttendanceMonthData {
}
