package com.sellanex.gdgoenkaudaipur.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;

/**
 * Shows the student picked in the search (extras RollNo, StudentName, std_div_roll_id).
 */
public class RemarkStudent extends Activity {

    private TextView roll_no, student_name;
    private Button back_btn;
    private String std_div_roll_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_student);
        roll_no = (TextView) findViewById(R.id.roll_no);
        student_name = (TextView) findViewById(R.id.student_name);
        back_btn = (Button) findViewById(R.id.back_btn);
        roll_no.setText(getIntent().getStringExtra("RollNo"));
        student_name.setText(getIntent().getStringExtra("StudentName"));
        std_div_roll_id = getIntent().getStringExtra("std_div_roll_id");
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
