package schoolserver;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.activity.Dashboard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's run command (not one of the tests): starts the school-server stand-in (HTTP on
 * -Dschool.port or a free port, FTP on 127.0.0.1:21), signs in as the data file's user, opens the
 * launcher under Robolectric, prints the texts it shows and saves a screenshot to
 * target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        SchoolServer server = new SchoolServer(new File("stubs/server/school-data.json"));
        int port = server.startHttp(Integer.getInteger("school.port", 0));
        File ftpHome = new File("target/ftp-home");
        ftpHome.mkdirs();
        server.startFtp(21, ftpHome);
        System.out.println("School server on http://127.0.0.1:" + port + ", FTP on 127.0.0.1:21");
        try {
            Application app = RuntimeEnvironment.getApplication();
            JSONObject user = server.data().getJSONObject("signIn");
            SignIn.as(app, server, user.getString("UserName"), user.getString("RoleName"));

            Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
            ListView schedules = (ListView) dashboard.findViewById(R.id.lv_scheduleList);
            long end = System.currentTimeMillis() + 15000;
            while (schedules.getAdapter() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();

            View root = dashboard.getWindow().getDecorView();
            int width = 1080, height = 1920;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream("target/dashboard.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screenshot: target/dashboard.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
