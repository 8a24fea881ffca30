package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.message.MessageResource;
import org.apache.ftpserver.message.MessageResourceFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the school's web API and FTP server, on 127.0.0.1 only. Every answer is computed
 * from the data file; profile updates and push tokens are kept in memory while it runs.
 * Routes on the path after "/api/&lt;Role&gt;" (the role segment is ignored).
 */
public class SchoolServer {

    private final JSONObject data;
    private final Map<String, String> tokens = new HashMap<String, String>();
    private HttpServer http;
    private FtpServer ftp;
    private File ftpHome;

    public SchoolServer(File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(readAll(new FileInputStream(dataFile)), "UTF-8"));
    }

    /** Starts the web API on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int startHttp(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    /**
     * Starts the FTP server on 127.0.0.1 with the data file's user, home {@code home}, in which the
     * folders the app changes into are made. Needs startHttp first (the folders name its port).
     */
    public void startFtp(int port, File home) throws Exception {
        if (http == null) {
            throw new IllegalStateException("startHttp first");
        }
        ftpHome = home;
        new File(home, backendHostPort() + "/ProfilePics").mkdirs();
        new File(home, backendHostPort() + "/UserFiles").mkdirs();
        new File(home, "BugAttachments").mkdirs();

        PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
        userManagerFactory.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = userManagerFactory.createUserManager();
        BaseUser user = new BaseUser();
        user.setName(ftpUser());
        user.setPassword(ftpPassword());
        user.setHomeDirectory(home.getAbsolutePath());
        List<Authority> authorities = new ArrayList<Authority>();
        authorities.add(new WritePermission());
        user.setAuthorities(authorities);
        userManager.save(user);

        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        listenerFactory.setPort(port);
        FtpServerFactory serverFactory = new FtpServerFactory();
        serverFactory.addListener("default", listenerFactory.createListener());
        serverFactory.setUserManager(userManager);
        final MessageResource messages = new MessageResourceFactory().createMessageResource();
        serverFactory.setMessageResource(new MessageResource() {
            // The school's FTP server words an existing folder as "directory already exists".
            public String getMessage(int code, String subId, String language) {
                if (code == 550 && "MKD.exists".equals(subId)) {
                    return "{output.msg}: directory already exists.";
                }
                return messages.getMessage(code, subId, language);
            }

            public Map<String, String> getMessages(String language) {
                return messages.getMessages(language);
            }

            public List<String> getAvailableLanguages() {
                return messages.getAvailableLanguages();
            }
        });
        ftp = serverFactory.createServer();
        ftp.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (ftp != null) {
            ftp.stop();
            ftp = null;
        }
    }

    /** "http://127.0.0.1:PORT", the school row's backend_path. */
    public String backendPath() {
        return "http://" + backendHostPort();
    }

    /** backendPath() minus "http://", the folder name FileUploader changes into. */
    public String backendHostPort() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** backendPath() + "/api/" + role, e.g. apiPath("Parent"). */
    public String apiPath(String role) {
        return backendPath() + "/api/" + role;
    }

    public File ftpHome() {
        return ftpHome;
    }

    public String ftpUser() {
        return data.optJSONObject("ftp").optString("UserName");
    }

    public String ftpPassword() {
        return data.optJSONObject("ftp").optString("Password");
    }

    /** The push token registered for a user, or null. */
    public synchronized String tokenOf(String userName) {
        return tokens.get(userName);
    }

    /** The profile GetStudentProfile answers for a student, or null when unknown. */
    public synchronized JSONObject profileOf(int studentRegId) throws JSONException {
        JSONObject student = find("students", "StudentRegId", studentRegId);
        return student == null ? null : profile(student);
    }

    /** The data as read from the file (students' profiles as updated). */
    public JSONObject data() {
        return data;
    }

    // ---------------------------------------------------------------- routing

    private synchronized void answer(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String route = route(path);
            String request = new String(readAll(exchange.getRequestBody()), "UTF-8");
            boolean get = method.equalsIgnoreCase("GET");
            boolean post = method.equalsIgnoreCase("POST");
            if (route == null) {
                code = 404;
                body = quoted("Not found");
            } else if (get && route.equals("/fee/getfeependingstudentlist")) {
                body = feePendingStudents(intParam(q, "standardDivId"), intParam(q, "monthId")).toString();
            } else if (get && route.equals("/myschool/standards")) {
                body = standards().toString();
            } else if (get && route.equals("/fee/getfeedetails")) {
                body = feeDetails(intParam(q, "MonthListId"), intParam(q, "StandardId"), intParam(q, "SectionId")).toString();
            } else if (get && route.equals("/ptmessage/getparentviews")) {
                body = views(intParam(q, "pid"), false).toString();
            } else if (get && route.equals("/ptmessage/getteacherviews")) {
                if (q.containsKey("groupid") && "0".equals(q.get("groupid"))) {
                    body = teacherwise(intParam(q, "pid")).toString();
                } else {
                    body = views(intParam(q, "pid"), true).toString();
                }
            } else if (get && route.equals("/ptmessage/getmessagedetails")) {
                body = messageDetails(intParam(q, "pid"), intParam(q, "standDivId")).toString();
            } else if (get && route.equals("/schoolfees/getstudentfeedetails")) {
                body = studentSchedules(intParam(q, "StudentMapStdDivId")).toString();
            } else if (post && route.equals("/schoolfees/multiplefeepay")) {
                JSONObject pay = multipleFeePay(intParam(q, "StudentMapStdDivId"), request);
                if (pay == null) {
                    code = 404;
                    body = quoted("Student not found");
                } else {
                    body = pay.toString();
                }
            } else if (get && route.equals("/teacheraccount/getstudentprofile")) {
                JSONArray profiles = new JSONArray();
                JSONObject student = find("students", "StudentRegId", intParam(q, "StudentRegId"));
                if (student != null) {
                    profiles.put(profile(student));
                }
                body = profiles.toString();
            } else if (post && route.equals("/parentaccount/updatestudentprofile")) {
                body = quoted(updateProfile(intParam(q, "RollNoId"), request));
            } else if (get && route.equals("/calendar/getworksheet")) {
                body = worksheets(q.containsKey("standivid") ? intParam(q, "StanDivId") : null).toString();
            } else if (post && route.equals("/account/registergcmtoken")) {
                body = quoted(registerToken(request, true));
            } else if (post && route.equals("/account/deregistergcmtoken")) {
                body = quoted(registerToken(request, false));
            } else {
                code = 404;
                body = quoted("Not found");
            }
        } catch (Exception e) {
            code = 400;
            body = quoted("Bad request: " + e.getMessage());
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** "/api/Principal/Fee/GetFeeDetails" gives "/fee/getfeedetails"; null when not under /api/Role. */
    private static String route(String path) {
        if (!path.startsWith("/api/")) {
            return null;
        }
        int slash = path.indexOf('/', "/api/".length());
        if (slash < 0) {
            return null;
        }
        String route = path.substring(slash).toLowerCase();
        while (route.endsWith("/") && route.length() > 1) {
            route = route.substring(0, route.length() - 1);
        }
        return route;
    }

    // ---------------------------------------------------------------- fees

    private JSONArray feePendingStudents(Integer stdDivId, Integer monthId) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONObject month = find("months", "MonthId", monthId);
        JSONObject division = find("divisions", "Standard_Mapping_DivisionId", stdDivId);
        if (month == null || division == null) {
            return rows;
        }
        JSONObject standard = find("standards", "Standardid", division.getInt("Standardid"));
        for (JSONObject student : studentsOfDivision(stdDivId)) {
            if (!monthPaid(student, monthId)) {
                JSONObject row = new JSONObject();
                row.put("RollNo", student.getInt("RollNo"));
                row.put("Name", fullName(student));
                row.put("Amount", standard.getDouble("MonthlyFee"));
                row.putOpt("Fine", month.opt("Fine")); // a month with no fine set leaves it out
                row.put("Student_Mapping_StandardDivisionRollNoId", student.getInt("StudentMapStdDivId"));
                rows.put(row);
            }
        }
        return rows;
    }

    private JSONArray standards() throws JSONException {
        JSONArray sections = new JSONArray();
        JSONArray sectionList = data.getJSONArray("sections");
        for (int i = 0; i < sectionList.length(); i++) {
            JSONObject section = sectionList.getJSONObject(i);
            JSONArray names = new JSONArray();
            for (JSONObject standard : list("standards")) {
                if (standard.getInt("SectionId") == section.getInt("SectionId")) {
                    JSONObject name = new JSONObject();
                    name.put("Standardid", standard.getInt("Standardid"));
                    name.put("StandardName", standard.getString("StandardName"));
                    names.put(name);
                }
            }
            JSONObject out = new JSONObject();
            out.put("SectionId", section.getInt("SectionId"));
            out.put("SectionName", section.getString("SectionName"));
            out.put("StandardNames", names);
            sections.put(out);
        }
        JSONObject school = new JSONObject();
        school.put("Sections", sections);
        return new JSONArray().put(school);
    }

    /**
     * Figures for one standard and month. A StandardId equal to the SectionId that names no
     * standard (the popup's last row, e.g. 3 = SECONDARY) gives the whole section.
     */
    private JSONObject feeDetails(Integer monthId, Integer standardId, Integer sectionId) throws JSONException {
        List<JSONObject> standards = new ArrayList<JSONObject>();
        JSONObject standard = find("standards", "Standardid", standardId);
        if (standard != null) {
            standards.add(standard);
        } else if (standardId != null && standardId.equals(sectionId)) {
            for (JSONObject s : list("standards")) {
                if (s.getInt("SectionId") == sectionId) {
                    standards.add(s);
                }
            }
        }
        long totalFees = 0, paidFees = 0;
        int totalStudents = 0, paidStudents = 0;
        for (JSONObject s : standards) {
            long fee = s.getLong("MonthlyFee");
            for (JSONObject division : list("divisions")) {
                if (division.getInt("Standardid") != s.getInt("Standardid")) {
                    continue;
                }
                for (JSONObject student : studentsOfDivision(division.getInt("Standard_Mapping_DivisionId"))) {
                    totalStudents++;
                    totalFees += fee;
                    if (monthId != null && monthPaid(student, monthId)) {
                        paidStudents++;
                        paidFees += fee;
                    }
                }
            }
        }
        JSONObject out = new JSONObject();
        out.put("TotalFees", totalFees);
        out.put("PaidFees", paidFees);
        out.put("UnPaidFees", totalFees - paidFees);
        out.put("TotalStudents", totalStudents);
        out.put("PaidStudents", paidStudents);
        out.put("Feependingstudents", totalStudents - paidStudents);
        out.put("PaidPercentage", percent(paidStudents, totalStudents));
        out.put("UnPaidPercentage", percent(totalStudents - paidStudents, totalStudents));
        return out;
    }

    /** Every schedule with the student's receipt id (MultipleFeeId) where it is paid, else 0. */
    private JSONArray studentSchedules(Integer studentMapStdDivId) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONObject student = find("students", "StudentMapStdDivId", studentMapStdDivId);
        if (student == null) {
            return rows;
        }
        for (JSONObject schedule : list("schedules")) {
            int receipt = receiptOf(student, schedule.getInt("ScheduleFeeId"));
            JSONObject row = new JSONObject();
            row.put("ScheduleFeeName", schedule.getString("ScheduleFeeName"));
            row.put("ScheduleFeeId", schedule.getInt("ScheduleFeeId"));
            row.put("MultipleFeeId", receipt);
            row.put("IsReceipt", receipt != 0);
            rows.put(row);
        }
        return rows;
    }

    /**
     * The selected unpaid schedules' particulars, counts summed. ParticularLimit: Paid = units
     * already paid in the student's paid schedules, Limit = the particular's limit minus Paid.
     */
    private JSONObject multipleFeePay(Integer studentMapStdDivId, String request) throws JSONException {
        JSONObject student = find("students", "StudentMapStdDivId", studentMapStdDivId);
        if (student == null) {
            return null;
        }
        int standardId = find("divisions", "Standard_Mapping_DivisionId", student.getInt("StdDivId")).getInt("Standardid");
        JSONObject standard = find("standards", "Standardid", standardId);

        TreeSet<Integer> selected = new TreeSet<Integer>();
        JSONArray picked = request.trim().length() == 0 ? new JSONArray() : new JSONArray(request);
        for (int i = 0; i < picked.length(); i++) {
            JSONObject p = picked.getJSONObject(i);
            int id = p.has("SchedulefeeId") ? p.getInt("SchedulefeeId") : p.optInt("ScheduleFeeId", 0);
            if (find("schedules", "ScheduleFeeId", id) != null && receiptOf(student, id) == 0) {
                selected.add(id);
            }
        }

        JSONArray feeList = new JSONArray();
        for (Integer id : selected) {
            JSONObject schedule = find("schedules", "ScheduleFeeId", id);
            double amount = 0;
            JSONArray parts = schedule.getJSONArray("Particulars");
            for (int i = 0; i < parts.length(); i++) {
                JSONObject part = parts.getJSONObject(i);
                amount += particularAmount(find("particulars", "ParticularId", part.getInt("ParticularId")), standard) * part.getInt("Count");
            }
            for (JSONObject extra : list("extraParticulars")) {
                if (extra.getInt("Standardid") == standardId && extra.getInt("ScheduleFeeId") == id) {
                    amount += extra.getDouble("Amount") * extra.getInt("Count");
                }
            }
            JSONObject fee = new JSONObject();
            fee.put("ScheduleFeeId", id);
            fee.put("ScheduleFeeName", schedule.getString("ScheduleFeeName"));
            fee.put("Amount", amount);
            feeList.put(fee);
        }

        JSONArray particularList = new JSONArray();
        JSONArray limits = new JSONArray();
        for (JSONObject particular : list("particulars")) {
            int particularId = particular.getInt("ParticularId");
            int count = 0, paid = 0;
            for (JSONObject schedule : list("schedules")) {
                int units = unitsOf(schedule, particularId);
                int scheduleId = schedule.getInt("ScheduleFeeId");
                if (selected.contains(scheduleId)) {
                    count += units;
                } else if (receiptOf(student, scheduleId) != 0) {
                    paid += units;
                }
            }
            if (count > 0) {
                double amount = particularAmount(particular, standard);
                JSONObject row = new JSONObject();
                row.put("ParticularId", particularId);
                row.put("ParticularName", particular.getString("ParticularName"));
                row.put("ParticularsCount", count);
                row.put("Amount", amount);
                row.put("TotalAmount", amount * count);
                particularList.put(row);
            }
            if (particular.has("Limit")) {
                JSONObject limit = new JSONObject();
                limit.put("ParticularId", particularId);
                limit.put("Paid", paid);
                limit.put("Limit", Math.max(0, particular.getInt("Limit") - paid));
                limits.put(limit);
            }
        }

        JSONArray extraList = new JSONArray();
        for (JSONObject extra : list("extraParticulars")) {
            if (extra.getInt("Standardid") == standardId && selected.contains(extra.getInt("ScheduleFeeId"))) {
                JSONObject row = new JSONObject();
                row.put("ParticularMappingStandardScheduleFeeId", extra.getInt("ParticularMappingStandardScheduleFeeId"));
                row.put("ParticularId", extra.getInt("ParticularId"));
                row.put("ParticularName", extra.getString("ParticularName"));
                row.put("ParticularsCount", extra.getInt("Count"));
                row.put("Amount", extra.getDouble("Amount"));
                row.put("TotalAmount", extra.getDouble("Amount") * extra.getInt("Count"));
                extraList.put(row);
            }
        }

        JSONObject bus = new JSONObject();
        bus.put("Amount", student.optBoolean("BusUser") ? data.getDouble("busInsuranceAmount") : 0.0);

        JSONObject out = new JSONObject();
        out.put("FeeList", feeList);
        out.put("ParticularList", particularList);
        out.put("ExtraParticularFeeList", extraList);
        out.put("ParticularLimit", limits);
        out.put("BusInsurance", bus);
        return out;
    }

    private double particularAmount(JSONObject particular, JSONObject standard) throws JSONException {
        return particular.optBoolean("MonthlyFee") ? standard.getDouble("MonthlyFee") : particular.getDouble("Amount");
    }

    private static int unitsOf(JSONObject schedule, int particularId) throws JSONException {
        JSONArray parts = schedule.getJSONArray("Particulars");
        for (int i = 0; i < parts.length(); i++) {
            if (parts.getJSONObject(i).getInt("ParticularId") == particularId) {
                return parts.getJSONObject(i).getInt("Count");
            }
        }
        return 0;
    }

    /** The receipt (MultipleFeeId) that paid the schedule for the student, or 0. */
    private static int receiptOf(JSONObject student, int scheduleId) throws JSONException {
        JSONArray receipts = student.getJSONArray("Receipts");
        for (int i = 0; i < receipts.length(); i++) {
            JSONObject receipt = receipts.getJSONObject(i);
            if (contains(receipt.getJSONArray("ScheduleFeeIds"), scheduleId)) {
                return receipt.getInt("MultipleFeeId");
            }
        }
        return 0;
    }

    /** A month is paid when the schedule holding it is paid. */
    private boolean monthPaid(JSONObject student, int monthId) throws JSONException {
        for (JSONObject schedule : list("schedules")) {
            if (contains(schedule.getJSONArray("Months"), monthId)) {
                return receiptOf(student, schedule.getInt("ScheduleFeeId")) != 0;
            }
        }
        return false;
    }

    private static double percent(int part, int whole) {
        if (whole == 0) {
            return 0.0;
        }
        return Math.round(part * 10000.0 / whole) / 100.0;
    }

    // ---------------------------------------------------------------- principal messages

    /** Per division the message went to: parent (or teacher) acknowledgements counted. */
    private JSONArray views(Integer pid, boolean teachers) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONObject message = find("messages", "pid", pid);
        if (message == null) {
            return rows;
        }
        JSONArray divisions = message.getJSONArray("StdDivIds");
        for (int i = 0; i < divisions.length(); i++) {
            JSONObject division = find("divisions", "Standard_Mapping_DivisionId", divisions.getInt(i));
            if (division == null) {
                continue;
            }
            int stdDivId = division.getInt("Standard_Mapping_DivisionId");
            int count = 0;
            if (teachers) {
                for (JSONObject teacher : teachersOfDivision(stdDivId)) {
                    if (contains(message.getJSONArray("TeacherAcks"), teacher.getInt("TeacherId"))) {
                        count++;
                    }
                }
            } else {
                for (JSONObject student : studentsOfDivision(stdDivId)) {
                    if (parentAcknowledged(message, student)) {
                        count++;
                    }
                }
            }
            JSONObject row = new JSONObject();
            row.put("ClassName", className(division));
            row.put("Standard_Mapping_DivisionId", stdDivId);
            row.put("StandardNumber", standardOf(division).getString("StandardName"));
            row.put("Count", count);
            rows.put(row);
        }
        return rows;
    }

    /** Every teacher with TeacherName and Acknowledge (the teacher-wise screen, groupId=0). */
    private JSONArray teacherwise(Integer pid) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONObject message = find("messages", "pid", pid);
        if (message == null) {
            return rows;
        }
        for (JSONObject teacher : list("teachers")) {
            rows.put(teacherRow(message, teacher));
        }
        return rows;
    }

    /**
     * For a division: [{Parents:[{StudentName, Acknowledge}], Teachers:[{TeacherName, Acknowledge}]}].
     * With standDivId 0: every student of the message's divisions, flat, with StandardName.
     */
    private JSONArray messageDetails(Integer pid, Integer standDivId) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONObject message = find("messages", "pid", pid);
        if (message == null || standDivId == null) {
            return rows;
        }
        if (standDivId == 0) {
            JSONArray divisions = message.getJSONArray("StdDivIds");
            for (int i = 0; i < divisions.length(); i++) {
                JSONObject division = find("divisions", "Standard_Mapping_DivisionId", divisions.getInt(i));
                if (division == null) {
                    continue;
                }
                for (JSONObject student : studentsOfDivision(divisions.getInt(i))) {
                    JSONObject row = new JSONObject();
                    row.put("StudentName", fullName(student));
                    row.put("Acknowledge", parentAcknowledged(message, student));
                    row.put("StandardName", standardOf(division).getString("StandardName"));
                    rows.put(row);
                }
            }
            return rows;
        }
        if (!contains(message.getJSONArray("StdDivIds"), standDivId)) {
            return rows;
        }
        JSONArray parents = new JSONArray();
        for (JSONObject student : studentsOfDivision(standDivId)) {
            JSONObject row = new JSONObject();
            row.put("StudentName", fullName(student));
            row.put("Acknowledge", parentAcknowledged(message, student));
            parents.put(row);
        }
        JSONArray teachers = new JSONArray();
        for (JSONObject teacher : teachersOfDivision(standDivId)) {
            teachers.put(teacherRow(message, teacher));
        }
        JSONObject out = new JSONObject();
        out.put("Parents", parents);
        out.put("Teachers", teachers);
        return rows.put(out);
    }

    private static JSONObject teacherRow(JSONObject message, JSONObject teacher) throws JSONException {
        JSONObject row = new JSONObject();
        row.put("TeacherName", teacher.getString("TeacherName"));
        row.put("Acknowledge", contains(message.getJSONArray("TeacherAcks"), teacher.getInt("TeacherId")));
        return row;
    }

    private boolean parentAcknowledged(JSONObject message, JSONObject student) throws JSONException {
        for (JSONObject parent : list("parents")) {
            if (contains(parent.getJSONArray("Children"), student.getInt("StudentRegId"))
                    && contains(message.getJSONArray("ParentAcks"), parent.getInt("ParentId"))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- profile, worksheets, tokens

    private JSONObject profile(JSONObject student) throws JSONException {
        String[] keys = {"FirstName", "MiddleName", "LastName", "Gender", "FatherMobileNo",
                "EmergencyContactNumber", "BloodGroup", "BirthDate", "EmailId", "AadharNumber", "Address"};
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, student.isNull(key) ? JSONObject.NULL : student.get(key));
        }
        return out;
    }

    /** Applies the posted fields to the student with StudentRegId rollNoId. */
    private String updateProfile(Integer rollNoId, String request) throws JSONException {
        JSONObject student = find("students", "StudentRegId", rollNoId);
        if (student == null) {
            return "Failed";
        }
        JSONObject posted = new JSONObject(request);
        String mapId = posted.optString("StudMapStdDivId", "");
        if (mapId.length() > 0 && !mapId.equals(String.valueOf(student.getInt("StudentMapStdDivId")))) {
            return "Failed";
        }
        String[][] fields = {{"FirstName", "FirstName"}, {"MiddleName", "MiddleName"}, {"LastName", "LastName"},
                {"Gender", "Gender"}, {"PrimaryNumber", "FatherMobileNo"}, {"EmergencyNumber", "EmergencyContactNumber"},
                {"BloodGroup", "BloodGroup"}, {"DateOfBirth", "BirthDate"}, {"EmailId", "EmailId"},
                {"ResidentialAddress", "Address"}, {"AadharNumber", "AadharNumber"}};
        for (String[] field : fields) {
            if (posted.has(field[0])) {
                student.put(field[1], posted.getString(field[0]));
            }
        }
        return "Success";
    }

    private JSONArray worksheets(Integer stanDivId) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject sheet : list("worksheets")) {
            if (stanDivId != null && sheet.getInt("StdDivId") != stanDivId) {
                continue;
            }
            JSONArray images = new JSONArray();
            JSONArray names = sheet.getJSONArray("WorkSheetImages");
            for (int i = 0; i < names.length(); i++) {
                images.put(new JSONObject().put("ImageName", names.getString(i)));
            }
            JSONObject row = new JSONObject();
            row.put("CreateDate", sheet.getString("CreateDate"));
            row.put("WorkSheetDescription", sheet.getString("WorkSheetDescription"));
            row.put("WorkSheetSubject", sheet.getString("WorkSheetSubject"));
            row.put("WorkSheetDate", sheet.getString("WorkSheetDate"));
            row.put("WorkSheetImages", images);
            rows.put(row);
        }
        return rows;
    }

    private String registerToken(String request, boolean register) throws JSONException {
        JSONObject posted = new JSONObject(request);
        String userName = posted.optString("UserName", "");
        if (!knownUser(userName)) {
            return "Failed";
        }
        if (register) {
            tokens.put(userName, posted.optString("GCM_Token", ""));
        } else {
            tokens.remove(userName);
        }
        return "Success";
    }

    private boolean knownUser(String userName) throws JSONException {
        if (userName.equals(data.getJSONObject("principal").getString("UserName"))) {
            return true;
        }
        return find("parents", "UserName", userName) != null || find("teachers", "UserName", userName) != null;
    }

    // ---------------------------------------------------------------- data helpers

    private List<JSONObject> list(String name) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    /** The first object in data[name] whose key equals value (numbers compared as text), or null. */
    private JSONObject find(String name, String key, Object value) throws JSONException {
        if (value == null) {
            return null;
        }
        for (JSONObject object : list(name)) {
            if (object.has(key) && String.valueOf(object.get(key)).equals(String.valueOf(value))) {
                return object;
            }
        }
        return null;
    }

    /** The division's students in roll-number order. */
    private List<JSONObject> studentsOfDivision(int stdDivId) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject student : list("students")) {
            if (student.getInt("StdDivId") == stdDivId) {
                int at = 0;
                while (at < out.size() && out.get(at).getInt("RollNo") < student.getInt("RollNo")) {
                    at++;
                }
                out.add(at, student);
            }
        }
        return out;
    }

    private List<JSONObject> teachersOfDivision(int stdDivId) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject teacher : list("teachers")) {
            if (contains(teacher.getJSONArray("StdDivIds"), stdDivId)) {
                out.add(teacher);
            }
        }
        return out;
    }

    private JSONObject standardOf(JSONObject division) throws JSONException {
        return find("standards", "Standardid", division.getInt("Standardid"));
    }

    /** "12 A" */
    private String className(JSONObject division) throws JSONException {
        return standardOf(division).getString("StandardName") + " " + division.getString("Division");
    }

    /** First, middle (when given) and last name. */
    private static String fullName(JSONObject student) {
        StringBuilder name = new StringBuilder();
        String[] keys = {"FirstName", "MiddleName", "LastName"};
        for (String key : keys) {
            String part = student.isNull(key) ? "" : student.optString(key).trim();
            if (part.length() > 0) {
                if (name.length() > 0) {
                    name.append(' ');
                }
                name.append(part);
            }
        }
        return name.toString();
    }

    private static boolean contains(JSONArray array, int value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- request helpers

    /** Query parameters, names lower-cased (the API ignores their case), values decoded. */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<String, String>();
        if (raw == null || raw.length() == 0) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(name, "UTF-8").toLowerCase(), URLDecoder.decode(value, "UTF-8"));
        }
        return out;
    }

    /** The parameter as a number, or null when absent or not a number. */
    private static Integer intParam(Map<String, String> q, String name) {
        String value = q.get(name.toLowerCase());
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String quoted(String text) {
        return JSONObject.quote(text);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
