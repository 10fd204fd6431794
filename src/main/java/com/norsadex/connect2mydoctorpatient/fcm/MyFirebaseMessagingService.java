/*
 * Receives Firebase Cloud Messaging pushes and device token updates for the patient app. Each
 * incoming message becomes a high-priority, ringtone-sounding notification on the "Consultation"
 * channel that opens Dashboard when tapped. After that, an in-process "Consultation" broadcast
 * goes out through the LocalBroadcastManager obtained in onCreate. Refreshed tokens are handed to
 * LoginManager.setFCM. createNotification builds and posts the notification and first calls
 * createNotificationChannel, so on Android 8.0 and later the channel exists before the builder
 * targets it.
 */
package com.norsadex.connect2mydoctorpatient.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norsadex.connect2mydoctorpatient.Dashboard;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.LoginManager;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private String TAG = "MyFirebaseMessagingService";
    private LocalBroadcastManager broadcaster;


    @Override
    public void onCreate() {
        // The broadcaster is obtained here, before any message arrives, because onMessageReceived
        // uses it on every message without a null check.
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // A data payload and a notification payload are handled independently, so a message
        // carrying both posts twice. Both posts use notification id 1, so the second replaces the
        // first. A missing "title" or "body" key gives null text.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            String title = data.get("title");
            String body = data.get("body");

            createNotification(title, body, "Consultation", "Consultation Notifications", "Consultation");

        }

        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            createNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), "Consultation", "Consultation Notifications", "Consultation");
        }

        // This is sent for every message, even one with neither payload, so in-app receivers
        // registered for "Consultation" hear about each push.
        Intent intent = new Intent("Consultation");
        broadcaster.sendBroadcast(intent);
    }


    @Override
    public void onNewToken(String s) {
        Log.e(TAG, "Refreshed token: " + s);
        // A new LoginManager is built for each token refresh, and the token is passed to it
        // without further checks.
        LoginManager loginManager = new LoginManager(this);
        loginManager.setFCM(s);
    }

    private void createNotification(String title, String body, String name, String description, String channelId) {


        // NEW_TASK together with CLEAR_TASK makes a tap start Dashboard as the root of a fresh
        // task, discarding any activities the app already had open.
        Intent notificationIntent = new Intent(this, Dashboard.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        createNotificationChannel(name, description, channelId);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher_patient)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(intent)
                .setColor(getResources().getColor(android.R.color.white))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), AudioManager.STREAM_RING);
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.build();
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(this);
        // The fixed id 1 means only one notification from this service is shown at a time, and
        // each new one replaces the last.
        notificationManager.notify(1, notification);


    }

    private void createNotificationChannel(String name, String description, String channelId) {
        // Channels exist only from API 26; below that, the builder's priority and sound settings
        // are what apply. Once a channel exists on a device, its importance and sound keep their
        // first values, so later changes here do not reach that device.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setShowBadge(true);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), attributes);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }


    }
}
