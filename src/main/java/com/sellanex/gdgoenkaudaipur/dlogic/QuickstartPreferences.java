/*
 * Two string keys held as constants, so code that writes a value and code that reads it use the
 * same spelling.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
