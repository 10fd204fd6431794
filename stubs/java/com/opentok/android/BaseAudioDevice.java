/*
 * Stand-in for the OpenTok Android SDK's BaseAudioDevice (not served by any registry): the type an
 * app's own audio device extends so AudioDeviceManager can hold it. No audio runs here, so it asks
 * nothing of its subclasses.
 */
package com.opentok.android;

public abstract class BaseAudioDevice {
}
