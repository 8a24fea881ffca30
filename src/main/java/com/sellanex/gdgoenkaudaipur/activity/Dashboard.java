package com.sellanex.gdgoenkaudaipur.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.dlogic.QuickstartPreferences;
import com.sellanex.gdgoenkaudaipur.fcm.RegistrationIntentService;
import com.sellanex.gdgoenkaudaipur.fragments.Fragment_Principal_Fees_SecStd;
import com.sellanex.gdgoenkaudaipur.fragments.Fragment_SchoolFees;
import com.sellanex.gdgoenkaudaipur.fragments.Fragment_worksheet;
import com.sellanex.gdgoenkaudaipur.support.Helper;

/**
 * The launcher: a title bar (toolbar_title) and a frame (content_frame) showing one fragment,
 * chosen from the options menu. Opens on School Fees.
 */
public class Dashboard extends AppCompatActivity {

    private TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        SharedPreferences sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
        if (!sPref.getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false)) {
            startService(new Intent(this, RegistrationIntentService.class));
        }

        if (savedInstanceState == null)
            showScreen(R.id.menu_school_fees, "School Fees");
        else
            toolbar_title.setText(Helper.getPri_title());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_school_fees || id == R.id.menu_worksheet || id == R.id.menu_fees) {
            showScreen(id, item.getTitle().toString());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the title and shows the entry's fragment in content_frame. The fees fragment is a
     * framework fragment, the other two are support fragments; the other manager's fragment is
     * removed so only one shows.
     */
    private void showScreen(int id, String title) {
        Helper.setPri_title(title);
        toolbar_title.setText(title);
        if (id == R.id.menu_fees) {
            android.support.v4.app.Fragment old = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (old != null)
                getSupportFragmentManager().beginTransaction().remove(old).commit();
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new Fragment_Principal_Fees_SecStd())
                    .commit();
        } else {
            android.app.Fragment old = getFragmentManager().findFragmentById(R.id.content_frame);
            if (old != null)
                getFragmentManager().beginTransaction().remove(old).commit();
            android.support.v4.app.Fragment fragment;
            if (id == R.id.menu_worksheet)
                fragment = new Fragment_worksheet();
            else
                fragment = new Fragment_SchoolFees();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
        }
    }
}
