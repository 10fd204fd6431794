package com.norsadex.connect2mydoctorpatient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Account settings of a signed-in user: change the app PIN, or sign out (the user id and both lock
 * flags are removed, so the Dashboard shows the signed-out state and no lock opens at start).
 */
public class AccountSettingActivity extends AppCompatActivity {

    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);

        findViewById(R.id.changePinButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSettingActivity.this, PinAuthenticationActivity.class);
                intent.putExtra("type", "change_pin");
                startActivity(intent);
            }
        });

        findViewById(R.id.signOutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                editor.remove(REG_ID);
                editor.remove("pin");
                editor.remove("bio");
                editor.apply();
                finish();
            }
        });
    }
}
