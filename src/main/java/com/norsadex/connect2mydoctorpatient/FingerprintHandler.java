/*
 * Receives fingerprint authentication callbacks and passes each outcome to an optional listener as
 * a message and a success flag. startAuth must run before any callback arrives, because it creates
 * the CancellationSignal that the error, failure and success callbacks cancel. Errors and failed
 * matches share one counter that ends the scan on the third event. A success also records a flag
 * in the MyPrefs shared preferences before it reports.
 */
package com.norsadex.connect2mydoctorpatient;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Log;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    /**
     * Counts errors and failed matches together and is only ever incremented, so the third such
     * event ends the scan; for example Failed, Failed, Error gives count 3.
     */
    int count = 0;
    FingerprintManager fingerprintManager;
    CancellationSignal cancellationSignal;
    String finger_auth_flag;
    private Context context;
    private static final String MyPREFERENCES = "MyPrefs" ;
    private static final String FINGER_AUTH_FLAG = "finger_auth_flag";

    public FingerprintHandler(Context context) {
        this.context = context;
    }

    public void setFingerprintHandlerLister(FingerprintHandlerLister fingerprintHandlerLister) {
        this.fingerprintHandlerLister = fingerprintHandlerLister;
    }

    /**
     * Optional receiver of results; each use checks it for null, so authentication still runs when
     * none is set.
     */
    FingerprintHandlerLister fingerprintHandlerLister;

    /**
     * Creates a new CancellationSignal for each call so the callbacks cancel this scan; passes
     * flags 0, no handler, and this object as the callback.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /**
     * Reports "Error" to the listener on every error; when the shared count exceeds 2 it cancels
     * the scan and only logs "Completed", with no second listener call.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (fingerprintHandlerLister != null) {
            fingerprintHandlerLister.authenticationResult("Error", false);
        }
        count++;
        if (count > 2) {
            cancellationSignal.cancel();
            update("Completed", false);
        }

    }

    /**
     * Reports "Failed" for each rejected finger; when the shared count exceeds 2 it cancels the
     * scan and also sends "Completed" with false to the listener.
     */
    @Override
    public void onAuthenticationFailed() {
        if (fingerprintHandlerLister != null) {
            fingerprintHandlerLister.authenticationResult("Failed", false);
        }
        count++;
        if (count > 2) {
            cancellationSignal.cancel();
            if (fingerprintHandlerLister != null) {
                fingerprintHandlerLister.authenticationResult("Completed", false);
            }
        }
    }


    /**
     * Help hints only go to the log through update; the listener is not told and the count does
     * not change.
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        update("Error: " + helpString, false);
    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {

        // Cancelling first ends the scan, so no further callbacks follow a successful match.
        cancellationSignal.cancel();

        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        finger_auth_flag = sharedpreferences.getString(FINGER_AUTH_FLAG, "");
        // Writes "true" only when the key is missing or empty, so any value already stored is
        // kept.
        if (finger_auth_flag == null || finger_auth_flag.equals("")) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(FINGER_AUTH_FLAG, "true");
            editor.apply();
        }
        update("You can now access the app.", true);
        Log.d("FingerPrintAuth", result.toString());
        if (fingerprintHandlerLister != null) {
            fingerprintHandlerLister.authenticationResult("You can now access the app.", true);
        }
    }

    /**
     * Only writes the flag and message to the error log; it changes no state.
     */
    private void update(String s, boolean b) {
        Log.e("update: ", b + ", " + s);
    }

    public interface FingerprintHandlerLister {
        void authenticationResult(String message, boolean success);
    }

}
