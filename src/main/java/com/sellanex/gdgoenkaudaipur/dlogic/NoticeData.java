package com.sellanex.gdgoenkaudaipur.dlogic;

import java.io.Serializable;

/**
 * Serializable because PrincipalDashboardData, which holds it, is.
 */
public class NoticeData implements Serializable {
}
