package com.payUMoney.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the billing SDK's payment screen: no payment can be made here, so it answers
 * every payment as failed (result 90, "result" = "failure") and closes.
 */
public class PayUmoneyActivity extends Activity {
    public static final int RESULT_FAILED = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_FAILED, new Intent().putExtra("result", "failure"));
        finish();
    }
}
