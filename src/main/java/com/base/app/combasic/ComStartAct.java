/*
 * Makes the user accept an agreement once. When the saved flag is already set, launchMain runs at
 * once; otherwise a modal dialog asks first.
 */
package com.base.app.combasic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import app.core.AppUtils;

import com.fy.com.R;

/**
 * Launch screen: opens the main page once the user agreement is accepted, asking for it first.
 */
public abstract class ComStartAct extends Activity {

    public abstract void launchMain();

    public static boolean isAgreed(Context context) {
        return context.getSharedPreferences("agreement", Context.MODE_PRIVATE).getBoolean("agreed", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isAgreed()) {
            launchMain();
            return;
        }
        // The dialog is not cancelable, so the back key and taps outside cannot dismiss it; only
        // agree or disagree closes it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.agreement_title)
                .setMessage(R.string.agreement_message)
                .setCancelable(false)
                .setPositiveButton(R.string.agree, (dialog, which) -> {
                    // The flag is saved before launchMain so that the next start skips the dialog.
                    // Disagreeing saves nothing and finishes the activity, so the next start asks
                    // again.
                    getSharedPreferences("agreement", MODE_PRIVATE).edit().putBoolean("agreed", true).apply();
                    launchMain();
                })
                .setNegativeButton(R.string.disagree, (dialog, which) -> finish())
                .show();
    }
}
