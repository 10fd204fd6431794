/*
 * Stand-in for the OpenTok Android SDK's SubscriberKit (not served by any registry): receives a
 * stream published in this process. Once subscribed it gets onConnected, then every 500 ms a
 * posted runnable counts what the stream's publisher has sent since the last tick (video: 15
 * frames of 1500 bytes a second while the publisher sends video and this subscriber takes it;
 * audio: 50 packets of 80 bytes a second while the publisher sends audio; nothing is lost on the
 * local link) and reports the running totals to the stats listeners.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The counters grow only while the tick is posted, which Session.subscribe starts and stop or
 * destroy cancels; they hold milliseconds of media and become packet counts at each report.
 */
public class SubscriberKit {

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    public interface VideoStatsListener {
        void onVideoStats(SubscriberKit subscriber, SubscriberVideoStats stats);
    }

    public interface AudioStatsListener {
        void onAudioStats(SubscriberKit subscriber, SubscriberAudioStats stats);
    }

    public static class SubscriberVideoStats {
        public double timeStamp;
        public long videoBytesReceived;
        public int videoPacketsReceived;
        public int videoPacketsLost;
    }

    public static class SubscriberAudioStats {
        public double timeStamp;
        public long audioBytesReceived;
        public int audioPacketsReceived;
        public int audioPacketsLost;
    }

    private static final long TICK_MS = 500;
    private static final int VIDEO_FRAMES_PER_SECOND = 15;
    private static final int VIDEO_PACKET_BYTES = 1500;
    private static final int AUDIO_PACKETS_PER_SECOND = 50;
    private static final int AUDIO_PACKET_BYTES = 80;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final Stream stream;
    private View view;
    SubscriberListener subscriberListener;
    VideoListener videoListener;
    private VideoStatsListener videoStatsListener;
    private AudioStatsListener audioStatsListener;
    private boolean subscribeToVideo = true;
    private long videoMs;
    private long audioMs;
    private long lastTick;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count();
            main.postDelayed(this, TICK_MS);
        }
    };

    SubscriberKit(Context context, Stream stream) {
        this.context = context;
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        if (view == null) {
            // An empty FrameLayout with nothing drawn in it, unlike the SDK, whose view comes from
            // its video renderer.
            view = new FrameLayout(context);
        }
        return view;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        subscriberListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setVideoStatsListener(VideoStatsListener listener) {
        videoStatsListener = listener;
    }

    public void setAudioStatsListener(AudioStatsListener listener) {
        audioStatsListener = listener;
    }

    public void setSubscribeToVideo(boolean subscribeToVideo) {
        this.subscribeToVideo = subscribeToVideo;
    }

    public void destroy() {
        stop();
    }

    /** Called by Session.subscribe on the main Looper. */
    void start() {
        lastTick = SystemClock.elapsedRealtime();
        if (subscriberListener != null) {
            subscriberListener.onConnected(this);
        }
        main.postDelayed(tick, TICK_MS);
    }

    void stop() {
        main.removeCallbacks(tick);
    }

    private void count() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastTick;
        lastTick = now;
        PublisherKit publisher = stream.publisher;
        if (stream.live && publisher.getPublishVideo() && subscribeToVideo) {
            videoMs += elapsed;
        }
        if (stream.live && publisher.getPublishAudio()) {
            audioMs += elapsed;
        }
        if (videoStatsListener != null) {
            SubscriberVideoStats stats = new SubscriberVideoStats();
            // This is elapsedRealtime, milliseconds since boot, not milliseconds since the Unix
            // epoch as in the SDK.
            stats.timeStamp = now;
            stats.videoPacketsReceived = (int) (videoMs * VIDEO_FRAMES_PER_SECOND / 1000);
            stats.videoBytesReceived = (long) stats.videoPacketsReceived * VIDEO_PACKET_BYTES;
            videoStatsListener.onVideoStats(this, stats);
        }
        if (audioStatsListener != null) {
            SubscriberAudioStats stats = new SubscriberAudioStats();
            stats.timeStamp = now;
            stats.audioPacketsReceived = (int) (audioMs * AUDIO_PACKETS_PER_SECOND / 1000);
            stats.audioBytesReceived = (long) stats.audioPacketsReceived * AUDIO_PACKET_BYTES;
            audioStatsListener.onAudioStats(this, stats);
        }
    }
}
