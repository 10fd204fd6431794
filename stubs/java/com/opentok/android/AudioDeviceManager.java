/*
 * Stand-in for the OpenTok Android SDK's AudioDeviceManager (not served by any registry): holds
 * the audio device sessions would use; it can only be changed before the first Session is built.
 */
package com.opentok.android;

public class AudioDeviceManager {
    private static BaseAudioDevice audioDevice;

    public static BaseAudioDevice getAudioDevice() {
        return audioDevice;
    }

    public static void setAudioDevice(BaseAudioDevice device) {
        if (Session.anyBuilt) {
            throw new IllegalStateException("The audio device must be set before a Session is built");
        }
        audioDevice = device;
    }
}
