/*
 * Stand-in for the OpenTok Android SDK's BaseVideoRenderer (not served by any registry): only the
 * style names that PublisherKit.setStyle takes.
 */
package com.opentok.android;

public abstract class BaseVideoRenderer {
    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
}
