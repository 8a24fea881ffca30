/*
 * Writes the user's and the school's settings into shared preferences, saves the server's backend
 * and API paths through DbHandler, and loads the named parent's children into ParentDetails, all
 * taken from the server's JSON data. Each child registration id is looked up through students,
 * then divisions, then standards, and an id with no match throws JSONException.
 */
package schoolserver;

import android.content.Context;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.databaseHandlers.DbHandler;
import com.sellanex.gdgoenkaudaipur.dlogic.ChildData;
import com.sellanex.gdgoenkaudaipur.dlogic.ParentDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the app's missing sign-in: leaves behind what it would (the preferences, the school
 * row in DbHandler pointing at this server, and a parent's children in ParentDetails), read from
 * the server's data file. Used by the runner and the tests.
 */
public class SignIn {

    public static void as(Context context, SchoolServer server, String userName, String roleName) throws JSONException {
        JSONObject data = server.data();
        context.getSharedPreferences(context.getString(R.string.spref_name), Context.MODE_PRIVATE).edit()
                .putString("user_name", userName)
                .putString("role_name", roleName)
                .putString("school_name", data.getJSONObject("school").getString("SchoolName"))
                .putString("channel_name", data.getJSONObject("school").getString("ChannelName"))
                .putString("ftp_host_name", "127.0.0.1")
                .putString("ftp_username", server.ftpUser())
                .putString("ftp_password", server.ftpPassword())
                .commit();
        new DbHandler(context).saveSchool(server.backendPath(), server.apiPath("Principal"),
                server.apiPath("Teacher"), server.apiPath("Parent"));

        ArrayList<ChildData> children = new ArrayList<ChildData>();
        JSONArray parents = data.getJSONArray("parents");
        for (int i = 0; i < parents.length(); i++) {
            if (!parents.getJSONObject(i).getString("UserName").equals(userName))
                continue;
            JSONArray regIds = parents.getJSONObject(i).getJSONArray("Children");
            for (int j = 0; j < regIds.length(); j++)
                children.add(child(data, regIds.getInt(j)));
        }
        ParentDetails.setChildDatas(children);
        ParentDetails.setSelected_child_index(0);
    }

    private static ChildData child(JSONObject data, int regId) throws JSONException {
        JSONObject student = find(data.getJSONArray("students"), "StudentRegId", regId);
        JSONObject division = find(data.getJSONArray("divisions"), "Standard_Mapping_DivisionId", student.getInt("StdDivId"));
        JSONObject standard = find(data.getJSONArray("standards"), "Standardid", division.getInt("Standardid"));
        ChildData child = new ChildData();
        child.setStudent_name(student.getString("FirstName") + " " + student.getString("LastName"));
        child.setRoll_no(student.getString("RollNo"));
        child.setStd_div_name(standard.getString("StandardName") + " " + division.getString("Division"));
        child.setStd_div_id(student.getString("StdDivId"));
        child.setStd_div_roll_id(student.getString("StudentMapStdDivId"));
        child.setProfile_pic(student.getString("ProfilePic"));
        return child;
    }

    private static JSONObject find(JSONArray array, String key, int value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getInt(key) == value)
                return array.getJSONObject(i);
        }
        throw new JSONException("no " + key + " " + value);
    }
}
