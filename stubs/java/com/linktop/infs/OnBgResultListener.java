/* Stand-in for the Linktop health-device SDK's blood-glucose listener (not served by any registry). */
package com.linktop.infs;

public interface OnBgResultListener {
    void onBgEvent(int eventId, Object obj);

    void onBgException(int code);
}
