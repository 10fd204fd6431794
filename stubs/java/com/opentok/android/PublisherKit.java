/*
 * Stand-in for the OpenTok Android SDK's PublisherKit (not served by any registry): a publisher
 * with no camera and no microphone. Its view is a plain FrameLayout; turning video off or on tells
 * every subscriber of its stream through VideoListener.onVideoDisabled/onVideoEnabled.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    private final Context context;
    final String name;
    PublisherListener listener;
    Stream stream;
    private View view;
    private boolean publishAudio = true;
    private boolean publishVideo = true;

    PublisherKit(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void setPublisherListener(PublisherListener listener) {
        this.listener = listener;
    }

    public View getView() {
        if (view == null) {
            view = new FrameLayout(context);
        }
        return view;
    }

    /** Styles are for a video renderer, and there is none here. */
    public void setStyle(String key, String value) {
    }

    /** There is no camera to switch. */
    public void cycleCamera() {
    }

    /** Nothing drops video by itself here, so there is nothing to fall back from. */
    public void setAudioFallbackEnabled(boolean enabled) {
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        if (this.publishVideo == publishVideo) {
            return;
        }
        this.publishVideo = publishVideo;
        if (stream == null || !stream.live) {
            return;
        }
        Stream published = stream;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SubscriberKit subscriber : Session.subscribersOf(published)) {
                if (subscriber.videoListener == null) {
                    continue;
                }
                if (publishVideo) {
                    subscriber.videoListener.onVideoEnabled(subscriber, "publishVideo");
                } else {
                    subscriber.videoListener.onVideoDisabled(subscriber, "publishVideo");
                }
            }
        });
    }

    /** Nothing is held beyond the plain view. */
    public void destroy() {
    }
}
