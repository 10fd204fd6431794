/*
 * Runs a pre-call network test as a background service: it reads session credentials, connects an
 * OpenTok session, publishes the device camera and microphone, and subscribes back to its own
 * published stream. Video and audio stats callbacks update shared per-window counters to derive
 * bitrate and packet loss ratio. Once video has run past its test time, the video check either
 * ends the test or switches to audio only. A delayed runnable started when the subscriber connects
 * judges audio and disconnects. Each disconnect posts the status and figures to a web endpoint and
 * stops the service once that request succeeds or fails.
 */
package com.norsadex.connect2mydoctorpatient.tokboxprecalltest;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.Utils.LoginManager;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * One instance drives one test at a time, because sessionConnect only builds a session while
 * mSession is null.
 */
public class TokBoxPreTestService extends Service implements Session.SessionListener, PublisherKit.PublisherListener, SubscriberKit.SubscriberListener, EasyPermissions.PermissionCallbacks {


    private static final String LOGTAG = "quality-stats-demo";
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;
    /**
     * TEST_DURATION is in seconds and is multiplied by 1000 for postDelayed. TIME_VIDEO_TEST is
     * compared against whole wall-clock seconds. TIME_WINDOW is the minimum gap, in seconds,
     * between two stats samples that are used in a calculation.
     */
    private static final int TEST_DURATION = 3;
    private static final int TIME_VIDEO_TEST = 1;
    private static final int TIME_WINDOW = 1;

    private Session mSession;
    private Publisher mPublisher;
    private Subscriber mSubscriber;

    private String SESSION_ID = "";
    private String TOKEN = "";
    private String APIKEY = "";
    /**
     * Stays null until a quality check or a session error sets it, and is sent under the key
     * "staus".
     */
    private String staus;
    private double mVideoPLRatio = 0.0d;
    private long mVideoBw = 0;
    private double mAudioPLRatio = 0.0d;
    private long mAudioBw = 0;
    /**
     * These hold the cumulative counters from the last used sample. A value of zero means no
     * baseline has been taken yet.
     */
    private long mPrevVideoPacketsLost = 0;
    private long mPrevVideoPacketsRcvd = 0;
    private double mPrevVideoTimestamp = 0.0d;
    private long mPrevVideoBytes = 0;

    private long mPrevAudioPacketsLost = 0;
    private long mPrevAudioPacketsRcvd = 0;
    private double mPrevAudioTimestamp = 0.0d;
    private long mPrevAudioBytes = 0;

    CustomPreCallAudioDevice customAudioDevice;
    /**
     * Whole seconds since the epoch, taken from the first video stats callback.
     */
    private long mStartTestTime = 0;
    /**
     * Set once video is judged too poor. It stops further video checks.
     */
    private boolean audioOnly = false;
    private String appointmentId;

    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("onCreate: ", "Service created");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Credentials are reread on every start command. appointmentId is only updated when an
        // intent is delivered.
        LoginManager manager = new LoginManager(this);
        SESSION_ID = manager.getSessionId();
        APIKEY = manager.getApiKey();
        TOKEN = manager.getToken();
        if (intent != null) {
            appointmentId = intent.getStringExtra("appointmentId");
        }

        Log.e("onStartCommand: ", SESSION_ID + ", " + APIKEY);

        // This only connects when every permission is already held. It never prompts, so with a
        // permission missing no session is created.
        requestPermissions();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions dispatches the result to the two callbacks below and to methods
        // annotated with AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e(LOGTAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e(LOGTAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    /**
     * The Handler binds to the looper of the thread that constructs the service. The runnable
     * evaluates audio TEST_DURATION seconds after the subscriber connects. Disconnecting then
     * leads to onDisconnected and the report. If a video check has already cleared mSession, it
     * does nothing.
     */
    private Handler mHandler = new Handler();
    private Runnable statsRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSession != null) {
                checkAudioQuality();
                mSession.disconnect();

            }

        }
    };

    /**
     * The annotation lets EasyPermissions call this again after RC_VIDEO_APP_PERM is granted,
     * which reruns the check and connects.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // initialize and connect to the session
            sessionConnect();
        }
    }

    public void sessionConnect() {
        Log.e(LOGTAG, "Connecting session");
        // Repeated start commands reuse the existing session instead of opening a second one.
        if (mSession == null) {
            customAudioDevice = new CustomPreCallAudioDevice(this);
            customAudioDevice.setRendererMute(true);
            // The custom audio device is installed before the session is built. If a device of
            // that class is already installed from an earlier run, that instance is reused and
            // muted again. A failure to install is only printed.
            if (!(AudioDeviceManager.getAudioDevice() instanceof CustomPreCallAudioDevice)) {
                try {
                    AudioDeviceManager.setAudioDevice(customAudioDevice);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {
                customAudioDevice =
                        (CustomPreCallAudioDevice) AudioDeviceManager.getAudioDevice();
                customAudioDevice.setRendererMute(true);
            }
            // connect is asynchronous. The result arrives in onConnected or in the session
            // onError.
            mSession = new Session.Builder(this, APIKEY, SESSION_ID).build();
            mSession.setSessionListener(this);
            mSession.connect(TOKEN);
        }
    }

    @Override
    public boolean stopService(Intent name) {
        // This overrides Context.stopService, so it only runs when this object is used to stop a
        // service. A stop from elsewhere is handled in onDestroy.
        if (mSession != null) {
            mSession.disconnect();
        }
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        // Removing the pending runnable keeps it from running checks and disconnect after the
        // service is destroyed.
        mHandler.removeCallbacks(statsRunnable);
        if (mSession != null) {
            mSession.disconnect();
        }
        super.onDestroy();
    }

    //session listener
    @Override
    public void onConnected(Session session) {
        Log.e(LOGTAG, "Session is connected");
        // The default publisher sends camera and microphone. With audio fallback disabled, video
        // is only turned off by checkVideoQuality.
        mPublisher = new Publisher.Builder(this).build();
        mPublisher.setPublisherListener(this);
        mPublisher.setAudioFallbackEnabled(false);
        mSession.publish(mPublisher);
    }

    @Override
    public void onDisconnected(Session session) {
        Log.e(LOGTAG, "Session is disconnected");
        // Clearing mSession makes the runnable and the quality checks skip, and lets
        // sessionConnect build a fresh session.
        mPublisher = null;
        mSubscriber = null;
        mSession = null;
        // Every disconnect path, including session errors, ends in this report.
        sendToWeb();
    }

    /**
     * The body has the shape {"data": {...}}. Bandwidths are in bits per second and loss ratios
     * are between 0 and 1. They stay 0 when no stats window has completed.
     */
    private void sendToWeb() {
        String url = "https://api.telehealth.example/rest/v1/api" + "/qosdata";
        JSONObject postData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // The inner object is attached before it is filled. JSONObject keeps the reference, so
            // later puts still appear in postData.
            postData.put("data", data);
            data.put("type", "Patient");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
            data.put("appName", getString(R.string.app_name_reference));
            data.put("staus", staus);
            data.put("videoBW", mVideoBw);
            data.put("mVideoPLRatio", mVideoPLRatio);
            data.put("audioBw", mAudioBw);
            data.put("mAudioPLRatio", mAudioPLRatio);
            data.put("appointmentId", appointmentId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("sendToWeb: ", postData.toString());
        // A new queue is made for each report and stopped in both callbacks. stopSelf ends the
        // service whether the post succeeds or fails.
        final RequestQueue queue = Volley.newRequestQueue(this);
        JsonObjectRequest sr = new JsonObjectRequest(Request.Method.POST, url, postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", String.valueOf(response));

                        queue.stop();
                        stopSelf();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Response", String.valueOf(error));
                queue.stop();
                stopSelf();
            }
        }) {
        };
        // This gives a 20-second timeout with zero retries, so exactly one attempt is made.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(sr);
        queue.start();
    }


    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.e(LOGTAG, "Session error: " + opentokError.getMessage());
        // Removing the listener before disconnecting keeps the session's own disconnect callback
        // from running. The direct onDisconnected call then sends the report once.
        staus = "Session error";
        session.setSessionListener(null);
        session.disconnect();
        onDisconnected(session);
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.e(LOGTAG, "Session onStreamDropped");

    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.e(LOGTAG, "Session onStreamReceived");

    }

    //publisher listener
    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.e(LOGTAG, "Publisher onStreamCreated");
        // The publisher's own stream is subscribed, and only once, so the received stats measure a
        // trip through the media server and back.
        if (mSubscriber == null) {
            subscribeToStream(stream);
        }
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.e(LOGTAG, "Publisher onStreamDestroyed");
        // The subscriber is cleared only when the destroyed stream is the one it was reading.
        if (mSubscriber != null) {
            unsubscribeFromStream(stream);
        }
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.e(LOGTAG, "Publisher error: " + opentokError.getMessage());
    }


    //subscriber listener
    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        Log.i(LOGTAG, "Subscriber onConnected");
        // With TEST_DURATION 3, the audio verdict comes 3000 ms after the subscriber connects.
        mHandler.postDelayed(statsRunnable, TEST_DURATION * 1000);
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        Log.e(LOGTAG, "Subscriber onDisconnected");
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        Log.e(LOGTAG, "Subscriber error: " + opentokError.getMessage());
    }


    // Here we subscribe to the stream that has been received. We also collect the stats for the
    // connection so that we can calculate bandwidth and packet loss ratio during the test.
    private void subscribeToStream(Stream stream) {
        mSubscriber = new Subscriber.Builder(this, stream).build();
        mSubscriber.setSubscriberListener(this);
        mSession.subscribe(mSubscriber);

        mSubscriber.setVideoStatsListener(new SubscriberKit.VideoStatsListener() {
            @Override
            public void onVideoStats(SubscriberKit subscriberKit, SubscriberKit.SubscriberVideoStats subscriberVideoStats) {
                // The time values use integer seconds. For example, if the start is 100, the check
                // does not run at 101 because 1 is not greater than 1, and it first runs at 102.
                // After that it runs on every video sample until audioOnly is set or the session
                // is cleared.
                if (mStartTestTime == 0) {
                    mStartTestTime = System.currentTimeMillis() / 1000;
                }
                checkVideoStats(subscriberVideoStats);
                if ((System.currentTimeMillis() / 1000 - mStartTestTime > TIME_VIDEO_TEST) && (!audioOnly)) {
                    checkVideoQuality();
                }

            }
        });

        mSubscriber.setAudioStatsListener(new SubscriberKit.AudioStatsListener() {
            @Override
            public void onAudioStats(SubscriberKit subscriberKit, SubscriberKit.SubscriberAudioStats subscriberAudioStats) {
                checkAudioStats(subscriberAudioStats);
            }
        });
    }

    private void unsubscribeFromStream(Stream stream) {
        // getStream is called on mSubscriber, which the caller has already checked for null.
        if (mSubscriber.getStream().equals(stream)) {
            mSubscriber = null;
        }
    }

    // Here we are capturing the video stats and done the bandwidth calculation and packet loss
    // ratio, based on the delta since the previous sample (see below).
    private void checkVideoStats(SubscriberKit.SubscriberVideoStats stats) {
        // Stats timestamps arrive in milliseconds and are converted to seconds. The first sample
        // only seeds the time and the byte baseline. Packet counters get their baseline on the
        // first completed window, so the loss ratio starts one window later.
        double currentTs = (double) stats.timeStamp / 1000.0;
        if (mPrevVideoTimestamp == 0) {
            mPrevVideoTimestamp = currentTs;
            mPrevVideoBytes = stats.videoBytesReceived;
        }
        // Samples closer together than TIME_WINDOW are ignored, and the baseline is kept for the
        // next one.
        if (currentTs - mPrevVideoTimestamp >= TIME_WINDOW) {
            if (mPrevVideoPacketsRcvd != 0) {
                long pl = stats.videoPacketsLost - mPrevVideoPacketsLost;
                long pr = stats.videoPacketsReceived - mPrevVideoPacketsRcvd;
                long pt = pr + pl;
                // For example, lost counts of 10 then 13 and received counts of 1000 then 1097
                // give pl 3, pr 97 and pt 100, so the ratio is 0.03. When pt is 0 the previous
                // ratio is kept and no division by zero happens.
                if (pt > 0) {
                    mVideoPLRatio = ((double) pl) / ((double) pt);
                }
            }
            mPrevVideoPacketsLost = stats.videoPacketsLost;
            mPrevVideoPacketsRcvd = stats.videoPacketsReceived;

            // For example, 50,000 then 90,000 bytes over 1.25 s gives 40,000 × 8 / 1.25 = 256,000
            // bps. The double result is truncated to a long.
            mVideoBw = (long) ((stats.videoBytesReceived - mPrevVideoBytes) * 8
                    / (currentTs - mPrevVideoTimestamp));
            mPrevVideoTimestamp = currentTs;
            mPrevVideoBytes = stats.videoBytesReceived;
            Log.e(LOGTAG, "Video bandwidth (bps): " + mVideoBw + " Video Bytes received: "
                    + stats.videoBytesReceived + " Video packet lost: " + stats.videoPacketsLost +
                    " Video packet loss ratio: " + mVideoPLRatio);
        }
    }

    /**
     * This is the same windowed delta method as checkVideoStats, applied to the audio counters.
     * For example, 4,000 bytes over 1.0 s gives 32,000 bps.
     */
    private void checkAudioStats(SubscriberKit.SubscriberAudioStats stats) {
        double currentTs = (double) stats.timeStamp / 1000.0;
        if (mPrevAudioTimestamp == 0) {
            mPrevAudioTimestamp = currentTs;
            mPrevAudioBytes = stats.audioBytesReceived;
        }
        if (currentTs - mPrevAudioTimestamp >= TIME_WINDOW) {
            if (mPrevAudioPacketsRcvd != 0) {
                long pl = stats.audioPacketsLost - mPrevAudioPacketsLost;
                long pr = stats.audioPacketsReceived - mPrevAudioPacketsRcvd;
                long pt = pr + pl;
                if (pt > 0) {
                    mAudioPLRatio = ((double) pl) / ((double) pt);
                }
            }
            mPrevAudioPacketsLost = stats.audioPacketsLost;
            mPrevAudioPacketsRcvd = stats.audioPacketsReceived;

            mAudioBw = (long) ((stats.audioBytesReceived - mPrevAudioBytes) * 8
                    / (currentTs - mPrevAudioTimestamp));
            mPrevAudioTimestamp = currentTs;
            mPrevAudioBytes = stats.audioBytesReceived;
            Log.e(LOGTAG, "Audio bandwidth (bps): " + mAudioBw + " Audio Bytes received: "
                    + stats.audioBytesReceived + " Audio packet lost: " + stats.audioPacketsLost +
                    " Audio packet loss ratio: " + mAudioPLRatio);
        }
    }


    // Decides from the collected stats whether video quality is good enough; if so the test ends,
    // otherwise video is turned off and the test continues with audio only.
    private void checkVideoQuality() {
        if (mSession != null) {
            Log.e(LOGTAG, "Check video quality stats data");
            // Good video needs at least 150,000 bps and at most 3% loss. Both bounds are
            // inclusive, so 256,000 bps with 0.03 loss passes.
            boolean goodQuality = ((mVideoBw >= 150000L) && (mVideoPLRatio <= 0.03));

            if (goodQuality) {
                Log.e("checkVideoQuality: ", "All good");
                staus = "All good";
                // Disconnecting here ends the test early, and onDisconnected sends the report.
                mSession.disconnect();

            } else {
                Log.e("checkVideoQuality: ", "Your bandwidth is too low for video");
                staus = "bandwidth is too low for video";
                // Video stops in both directions and its stats listener is detached, so
                // checkVideoQuality runs no more. Audio stats keep updating until the runnable
                // runs.
                mPublisher.setPublishVideo(false);
                mSubscriber.setSubscribeToVideo(false);
                mSubscriber.setVideoStatsListener(null);
                audioOnly = true;
            }
        }
    }

    private void checkAudioQuality() {
        if (mSession != null) {
            Log.e(LOGTAG, "Check audio quality stats data");
            // This needs at least 25,000 bps and at most 5% loss. For example, 32,000 bps with
            // 0.04 loss passes. The status strings are sent as they stand, and the runnable
            // disconnects right after this returns.
            boolean goodQuality = ((mAudioBw >= 25000) && (mAudioPLRatio <= 0.05));
            if (goodQuality) {
                Log.e("checkVideoQuality: ", "Your bandwidth is too low for video");
                staus = "bandwidth is too low for video";

            } else {
                Log.e("checkVideoQuality: ", "You can't connect successfully");
                staus = "can't connect";
            }
        }
    }


}
