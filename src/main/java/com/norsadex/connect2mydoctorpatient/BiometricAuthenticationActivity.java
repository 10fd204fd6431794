package com.norsadex.connect2mydoctorpatient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Fingerprint lock. With type "authentication" (from SplashActivity) a match opens the Dashboard;
 * without a type (set-up, from the Dashboard's prompt) a match turns the lock on: "bio" is stored,
 * and "pin" is stored too so the Dashboard stops asking. After three misses the unlock falls back
 * to the password sign-in of ForgotPINActivity.
 */
public class BiometricAuthenticationActivity extends AppCompatActivity implements FingerprintHandler.FingerprintHandlerLister {

    private static final String MyPREFERENCES = "MyPrefs";
    TextView titleTextView, messageTextView;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometric_authentication);
        titleTextView = findViewById(R.id.titleTextView);
        messageTextView = findViewById(R.id.messageTextView);

        type = getIntent().getStringExtra("type");
        if (type != null && type.equals("authentication")) {
            titleTextView.setText("Touch the fingerprint sensor to unlock");
        } else {
            titleTextView.setText("Touch the fingerprint sensor to set up the fingerprint lock");
        }

        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        FingerprintHandler fingerprintHandler = new FingerprintHandler(this);
        fingerprintHandler.setFingerprintHandlerLister(this);
        fingerprintHandler.startAuth(fingerprintManager, null);
    }

    @Override
    public void authenticationResult(String message, boolean success) {
        messageTextView.setText(message);
        if (success) {
            if (type == null || !type.equals("authentication")) {
                SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                editor.putBoolean("bio", true);
                editor.putBoolean("pin", false);
                editor.apply();
            }
            startActivity(new Intent(BiometricAuthenticationActivity.this, Dashboard.class));
            finish();
        } else if (message.equals("Completed")) {
            if (type != null && type.equals("authentication")) {
                startActivity(new Intent(BiometricAuthenticationActivity.this, ForgotPINActivity.class));
            } else {
                startActivity(new Intent(BiometricAuthenticationActivity.this, Dashboard.class));
            }
            finish();
        }
    }
}
