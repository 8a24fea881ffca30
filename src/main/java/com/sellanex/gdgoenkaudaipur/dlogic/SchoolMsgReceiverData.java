/*
 * Holds two lists as private fields, one of SchoolGroupData and one of SchoolSectionsData.
 */
package com.sellanex.gdgoenkaudaipur.dlogic;

import java.util.ArrayList;

public class SchoolMsgReceiverData {

    private ArrayList<SchoolGroupData> schoolGroupDatas;
    private ArrayList<SchoolSectionsData> schoolSectionsDatas;
}
