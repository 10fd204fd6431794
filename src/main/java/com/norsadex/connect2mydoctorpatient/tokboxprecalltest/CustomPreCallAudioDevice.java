package com.norsadex.connect2mydoctorpatient.tokboxprecalltest;

import android.content.Context;

import com.opentok.android.BaseAudioDevice;

/**
 * The pre-call test's audio device. The test only measures what comes back from the session, so
 * the renderer is muted: nothing of the test is played aloud.
 */
public class CustomPreCallAudioDevice extends BaseAudioDevice {

    private boolean rendererMute;

    /** No audio hardware is opened here, so the context is not kept. */
    public CustomPreCallAudioDevice(Context context) {
    }

    public void setRendererMute(boolean mute) {
        rendererMute = mute;
    }
}
