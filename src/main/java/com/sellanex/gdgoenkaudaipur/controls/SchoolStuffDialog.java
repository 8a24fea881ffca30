package com.sellanex.gdgoenkaudaipur.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.sellanex.gdgoenkaudaipur.fragments.MyProgressBar;

/**
 * Progress dialog without a title that the AsyncTasks show while loading. Back still dismisses
 * it (the tasks cancel themselves on dismiss); a touch outside does not.
 */
public class SchoolStuffDialog extends Dialog {

    public SchoolStuffDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
        setCanceledOnTouchOutside(false);
    }
}
