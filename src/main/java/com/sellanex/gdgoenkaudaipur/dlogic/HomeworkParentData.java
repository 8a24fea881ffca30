package com.sellanex.gdgoenkaudaipur.dlogic;

/**
 * One parent's view of a homework entry; PastHomeworkData.getSeenCount counts the acknowledged.
 */
public class HomeworkParentData {
    private boolean acknowledged;

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }
}
