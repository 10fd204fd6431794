/*
 * Runs the patient's side of a multiparty video consultation. Once camera and microphone are
 * granted, it connects an OpenTok session, publishes the local camera and subscribes to each
 * remote stream. One remote subscriber, picked by stream name with Doctor ahead of Nurse, fills
 * the main container. That subscriber is kept out of mSubscribers and mSubscriberStreams, which
 * back the thumbnail row, and taps, arrivals and drops move subscribers between the two places.
 * While the screen is paused, new streams wait in pendingStreams. Status changes are posted to a
 * consultation endpoint, and a "closeAppointment" signal ends the call and opens the appointment
 * summary.
 */
package com.norsadex.connect2mydoctorpatient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatient.Adapters.MultipartyAdapter;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.databinding.ActivityTokBoxMultipartyBinding;
import com.norsadex.connect2mydoctorpatient.fragments.DeviceIntegrationFragment;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class TokBoxActivityNew extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks, PublisherKit.PublisherListener,
        Session.SessionListener, View.OnClickListener, Session.SignalListener, SubscriberKit.VideoListener, MultipartyAdapter.SubscriberViewCickListener,
        DeviceIntegrationFragment.DeviceIntegrationFragmentListener {

    private static final String TAG = TokBoxActivityNew.class.getSimpleName();
    /**
     * Request code given to the app-settings dialog, which is shown when a permission has been
     * permanently denied.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;
    ActivityTokBoxMultipartyBinding binding;
    /**
     * Checked by the dialog helpers so that no dialog is shown once the activity is finishing.
     */
    WeakReference<TokBoxActivityNew> tokBoxMultipartyActivityWeakReference;
    private String sessionId;
    private String apiKey;
    private String tokenId;
    private String appointmentId;
    private String doctorImage;
    private String doctorName;
    /**
     * Set once a Doctor stream is placed in the main container; after that, a Nurse stream stays
     * in the thumbnail row.
     */
    private boolean doctorFlag=false;
    private String speciality;
    /**
     * True from onPause until onResume. While it is set, new streams are queued in pendingStreams
     * and video on/off alerts are suppressed.
     */
    private boolean disconnectionFlag=false;
    private Session mSession;
    private Publisher mPublisher;
    /**
     * Subscribers shown as thumbnails. The main-container subscriber is kept out of this list,
     * apart from a brief moment inside onStreamReceived.
     */
    private ArrayList<Subscriber> mSubscribers = new ArrayList<Subscriber>();
    /**
     * Stream-to-subscriber lookup for thumbnails only. onStreamDropped gets null for the
     * main-container stream and uses that to tell the two cases apart.
     */
    private HashMap<Stream, Subscriber> mSubscriberStreams = new HashMap<Stream, Subscriber>();
    /**
     * Streams that arrived while the screen was paused. They are subscribed in onResume, or simply
     * removed if they drop before that.
     */
    private ArrayList<Stream> pendingStreams = new ArrayList<Stream>();
    /**
     * Static, so one Volley queue, built on the application context, is shared by every instance
     * of this activity.
     */
    private static RequestQueue requestQueue;
    int width = 0;
    private MultipartyAdapter multipartyAdapter;
    /**
     * These drive the status-text dot animation. textAnimation replaces them, and a stream arrival
     * or onDestroy cancels them.
     */
    Handler handler;
    Runnable runnable;
    /**
     * The subscriber whose view fills mContainer, paired with selectedStream. It is null until the
     * first Doctor or Nurse stream arrives.
     */
    public Subscriber selectedSubscriber;
    public  Stream selectedStream;
    private TextView doctorStatusTextView;
    private boolean nurseFlag;
    // Read by the device fragments: the appointment id names their database path, and the
    // doctor's video is shown above the device pages.
    public static String appointmentNumber;
    /**
     * The doctor's subscriber. The devices button detaches its view for the device dialog, and
     * dismissed() puts it back.
     */
    public static Subscriber staticSubscriber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_tok_box_multiparty);
        Log.e(TAG, "onCreate: "+binding.mContainer.getMeasuredWidth()+" " );
        tokBoxMultipartyActivityWeakReference = new WeakReference<>(this);

        binding.micImageView.setOnClickListener(this);
        binding.videoImageView.setOnClickListener(this);
        binding.videoSwitchImageView.setOnClickListener(this);
        binding.devicesButton.setOnClickListener(this);

        // Extras are read without any null check, so the starting Intent must carry every one of
        // these keys. The "patientImage" and "patientName" extras hold what is shown as the
        // doctor's image and name.
        sessionId = getIntent().getExtras().getString("sessionId");
        apiKey = getIntent().getExtras().getString("apiKey");
        tokenId = getIntent().getExtras().getString("patientToken");
        appointmentId = getIntent().getExtras().getString("appointmentId");
        appointmentNumber = appointmentId;
        // Cleared so that a doctor subscriber from an earlier call is never lent to the device
        // dialog before this call's doctor arrives.
        staticSubscriber = null;
        doctorImage = getIntent().getExtras().getString("patientImage");
        doctorName = getIntent().getExtras().getString("patientName");
        speciality=getIntent().getExtras().getString("speciality");

        multipartyAdapter=new MultipartyAdapter();
        multipartyAdapter.setSubscriberViewCickListener(this);

        // Thumbnails scroll horizontally. The adapter is attached only in requestPermissions, once
        // the publisher exists.
        binding.multipartyRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

        binding.doctorNameTextView.setText(doctorName);
        binding.doctorSpecialityTextView.setText(speciality);
        setDoctorImage();
        // Shows "Connecting" with a cycling ellipsis until onConnected switches the text to
        // "Waiting for Doctor".
        textAnimation("Connecting");

        // Either starts the session now or asks for the permissions; when they are granted,
        // EasyPermissions calls this method again.
        requestPermissions();


    }

    /**
     * Loads the doctor's picture from its URL through the shared Volley ImageLoader. The
     * placeholder shows while loading and when loading fails, and any exception is only printed.
     */
    public void setDoctorImage(){
        // doctorImage must not be null here; the empty string means there is no picture, so the
        // placeholder is set as the background.
        if (!doctorImage.equals("")){

            try {
                ImageLoader imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
                imageLoader.get(doctorImage, ImageLoader.getImageListener(binding.doctorImageView, R.drawable.user_placeholder, R.drawable.user_placeholder));
                binding.doctorImageView.setImageUrl(doctorImage, imageLoader);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            binding.doctorImageView.setBackgroundResource(R.drawable.user_placeholder);

        }
    }

    /**
     * Animates the status text as "text", "text.", "text..", "text..." and then repeats. The first
     * frame appears after 500 ms and each later frame 1000 ms after the one before, so one cycle
     * takes four seconds. The runnable reposts itself until removeCallbacks is called with it.
     */
    private void textAnimation(String text) {

        // Cancels the previous animation first; otherwise two runnables would both keep writing
        // the status text.
        if (handler!=null&&runnable!=null){
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(null);
        }
        handler = new Handler();
        runnable = new Runnable() {
            // Frame counter owned by this runnable, so switching to a new text restarts the cycle
            // from the bare word.
            int count = 0;

            @Override
            public void run() {
                count++;
                if (count == 1) {
                    binding.statusTextView.setText(text + "");
                } else if (count == 2) {
                    binding.statusTextView.setText(text + ".");
                } else if (count == 3) {
                    binding.statusTextView.setText(text + "..");
                } else if (count == 4) {
                    binding.statusTextView.setText(text + "...");

                }
                // After the three-dot frame, the count goes back to 0, so the next tick (count 1)
                // shows the bare text again.
                if (count == 4) {
                    count = 0;
                }
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 500);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.micImageView:
                // The publisher exists only after permissions are granted, so taps before that are
                // ignored.
                if (mPublisher == null) {
                    break;
                }
                // Toggles audio publishing. Muting also warns the patient with a dialog; unmuting
                // does not.
                if (mPublisher.getPublishAudio()){
                    mPublisher.setPublishAudio(false);
                    binding.micImageView.setImageResource(R.drawable.icon_microphone_off );
                    alert("Your microphone is muted. Please click the microphone button to unmute");

                }else {
                    mPublisher.setPublishAudio(true);
                    binding.micImageView.setImageResource(R.drawable.icon_microphone_on );

                }
                break;
            case R.id.videoImageView:
                if (mPublisher == null) {
                    break;
                }
                // Same toggle for video; only turning it off shows a dialog.
                if (mPublisher.getPublishVideo()){
                    mPublisher.setPublishVideo(false);
                    binding.videoImageView.setImageResource(R.drawable.icon_video_off );
                    alert("Your video is disabled. Please click the video button for enable video");

                }else {
                    mPublisher.setPublishVideo(true);
                    binding.videoImageView.setImageResource(R.drawable.icon_video_on );
                }
                break;
            case R.id.videoSwitchImageView:
                if(mPublisher != null) {
                    // Switches the publisher to the device's next camera.
                    mPublisher.cycleCamera();
                }
                break;
            case R.id.devicesButton:
                // The doctor's video moves into the device dialog while it is open.
                if (staticSubscriber != null && staticSubscriber.getView().getParent() != null) {
                    ((ViewGroup) staticSubscriber.getView().getParent()).removeView(staticSubscriber.getView());
                }
                // The fragment reports its closing through dismissed(), which puts the doctor's
                // view back.
                DeviceIntegrationFragment deviceIntegrationFragment = DeviceIntegrationFragment.newInstance();
                deviceIntegrationFragment.setDeviceIntegrationFragmentListener(this);
                deviceIntegrationFragment.show(getSupportFragmentManager(), "deviceIntegration");
                break;

            default:
                break;
        }

    }

    /**
     * Shows a one-button message dialog that cannot be cancelled, and only while the activity is
     * not finishing. Both button slots are given sky-blue text on a transparent background.
     */
    public void alert(String alertMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(alertMessage);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();


                    }
                });
        if (tokBoxMultipartyActivityWeakReference.get() != null && !tokBoxMultipartyActivityWeakReference.get().isFinishing()) {
            AlertDialog alert11 = builder.create();
            alert11.show();
            Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
            nbutton.setBackgroundColor(Color.TRANSPARENT);
            Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
            pbutton.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    @Override
    protected void onResume() {
        // Cleared before the pending streams are replayed: onStreamReceived queues streams while
        // this flag is set, which would add to the very list being iterated and throw a
        // ConcurrentModificationException.
        disconnectionFlag=false;

        Log.d(TAG, "onResume");
        super.onResume();

        // There is no session before permission is granted or after onDisconnected; in that case
        // any queued streams stay queued.
        if (mSession == null) {
            return;
        }
        mSession.onResume();
        // Streams that arrived while the screen was paused are subscribed now, in arrival order,
        // and then the queue is emptied.
        for (Stream stream : pendingStreams) {
            onStreamReceived(mSession, stream);
        }
        pendingStreams.clear();

    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        // Set first, so streams arriving from now on are queued instead of shown.
        disconnectionFlag=true;
        // Reports the patient leaving the screen on every pause, including when the activity is
        // finishing.
        inScreenStatus("Left the screen");
        super.onPause();

        if (mSession == null) {
            return;
        }
        mSession.onPause();

        // Only a finishing activity drops the call here; an ordinary pause keeps the session
        // connected.
        if (isFinishing()) {
            disconnectSession();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Stops the self-reposting animation so it no longer touches the binding after
        // destruction.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // Covers destruction that does not finish the activity, such as a configuration change,
        // where onPause left the session connected.
        disconnectSession();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, on a full grant, the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Only a permanent denial leads to the settings dialog. A plain denial leaves the screen
        // with no session and no publisher.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(RC_SETTINGS_SCREEN_PERM)
                    .build()
                    .show();
        }
    }


    /**
     * Builds the local camera publisher named "Patient", with its video scaled to fill its view.
     * It is published only later, in onConnected.
     */
    private void startPublisherPreview() {

        mPublisher = new Publisher.Builder(this)
                .name("Patient")
                .build();
        mPublisher.setPublisherListener(this);
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                BaseVideoRenderer.STYLE_VIDEO_FILL);
    }

    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        // All three permissions are required; if any one is missing, the request with
        // RC_VIDEO_APP_PERM is made instead.
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The session options make video render into TextureViews instead of the default view
            // type.
            mSession = new Session.Builder(this, apiKey, sessionId)
                    .sessionOptions(new Session.SessionOptions() {
                        @Override
                        public boolean useTextureViews() {
                            return true;
                        }
                    })
                    .build();
            mSession.setSessionListener(this);
            // Connecting finishes asynchronously, and onConnected then publishes mPublisher, so
            // the publisher must exist by the time that callback runs.
            mSession.connect(tokenId);
            mSession.setSignalListener(this);
            startPublisherPreview();
            // Gives the publisher's view a fixed id from resources.
            mPublisher.getView().setId(R.id.publisher_view_id);

            // The adapter receives the publisher before the adapter is attached to the
            // RecyclerView.
            multipartyAdapter.setPublisher(mPublisher);
            binding.multipartyRecyclerView.setAdapter(multipartyAdapter);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_video_app), RC_VIDEO_APP_PERM, perms);
        }
    }

    @Override
    public void onConnected(Session session) {
        Log.d(TAG, "onConnected: Connected to session " + session.getSessionId());
        // Replaces the connecting animation; this one stops when the first remote stream arrives.
        textAnimation("Waiting for Doctor");
        mSession.publish(mPublisher);
    }

    @Override
    public void onDisconnected(Session session) {
        Log.d(TAG, "onDisconnected: disconnected from session " + session.getSessionId());
        // Nulls the session so that disconnectSession, onPause and onResume return early
        // afterwards.
        mSession = null;
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.d(TAG, "onError: Error (" + opentokError.getMessage() + ") in session " + session.getSessionId());
        // Any session error ends the screen; because the activity is finishing, onPause then calls
        // disconnectSession.
        finish();
    }

    /**
     * Looks up the view id at the given index in the subscriber_view_ids array, or 0 when that
     * index has no resource. The TypedArray is recycled before returning. For example, index 2
     * gives the array's third id.
     */
    private int getResIdForSubscriberIndex(int index) {
        TypedArray subscriberViewResIds = getResources().obtainTypedArray(R.array.subscriber_view_ids);
        int resId = subscriberViewResIds.getResourceId(index, 0);
        subscriberViewResIds.recycle();
        return resId;
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // While the screen is paused, the stream is only queued; onResume later sends it back
        // through this method.
        if (!disconnectionFlag) {

            // A remote participant has arrived, so the waiting animation stops for good.
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
                handler.removeCallbacks(null);
            }

            inScreenStatus("Started");
            Log.d(TAG, "onStreamReceived: New stream " + stream.getStreamId() + " in session " + session.getSessionId());

            Subscriber subscriber = new Subscriber.Builder(this, stream)
                    .build();
            // The subscriber is subscribed first and then placed by stream name: Doctor always
            // takes the main container, Nurse takes it only before any doctor, and every other
            // stream becomes a thumbnail.
            mSession.subscribe(subscriber);

            // Drop any earlier subscriber whose stream has the same name
            for (Iterator<Subscriber> iterator = mSubscribers.iterator(); iterator.hasNext(); ) {
                Subscriber subscriber1 = iterator.next();
                // Only thumbnails are searched, because the main-container subscriber is not in
                // mSubscribers. Removing through the iterator avoids a
                // ConcurrentModificationException.
                if (subscriber1.getStream().getName().equals(stream.getName())) {
                    iterator.remove();
                    mSubscriberStreams.remove(subscriber1.getStream());
                    mSession.unsubscribe(subscriber1);
                    subscriber1.destroy();
                }
            }


            // Added to the thumbnails first; the Doctor and Nurse branches below take it out
            // again.
            mSubscribers.add(subscriber);
            mSubscriberStreams.put(stream, subscriber);

            subscriber.setVideoListener(this);

            int resId = getResIdForSubscriberIndex(mSubscribers.size() - 1);
            TextView subcriberTextView = new TextView(this);
            subcriberTextView.setText("This is row #" + resId);

            Log.e(TAG, "onStreamReceived"+ stream.getName());
            // Names are compared exactly, so a stream called "doctor" in lower case would fall
            // through to the thumbnail branch.
            if (stream.getName().equals("Doctor")) {
                // A nurse in the main container is moved back to the thumbnails to make room for
                // the doctor.
                if (selectedStream!=null&&selectedStream.getName().equals("Nurse")){
                    binding.mContainer.removeView(selectedSubscriber.getView());
                    mSubscribers.add(selectedSubscriber);
                    mSubscriberStreams.put(selectedStream, selectedSubscriber);
                    multipartyAdapter.setSubscribers(mSubscribers);
                    multipartyAdapter.notifyDataSetChanged();

                }
                // The doctor's view fills the main container, and this subscriber becomes the one
                // lent to the device dialog.
                binding.mContainer.addView(subscriber.getView());
                doctorFlag=true;
                staticSubscriber = subscriber;

                // Removed from the thumbnail collections, because the main-container subscriber is
                // kept outside them.
                mSubscribers.remove(subscriber);
                mSubscriberStreams.remove(stream);

                selectedStream = stream;
                selectedSubscriber = subscriber;

            }else  if (stream.getName().equals("Nurse")&& !doctorFlag){
                // Before any doctor has joined, a nurse takes the main container.
                binding.mContainer.addView(subscriber.getView());

                mSubscribers.remove(subscriber);
                mSubscriberStreams.remove(stream);

                selectedStream = stream;
                selectedSubscriber = subscriber;

            }else {
                // Any other name, or a nurse arriving after the doctor, stays a thumbnail.
                multipartyAdapter.setSubscribers(mSubscribers);
                multipartyAdapter.notifyDataSetChanged();

            }
        } else {
            pendingStreams.add(stream);
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.d(TAG, "onStreamDropped: Stream " + stream.getStreamId() + " dropped from session " + session.getSessionId());
        // A stream still queued from a pause was never subscribed, so removing it from the queue
        // is all the cleanup needed.
        if (pendingStreams.remove(stream)) {
            return;
        }

        // Null means the stream was not a thumbnail: either it is the main-container stream, or
        // this activity never tracked it.
        Subscriber subscriber = mSubscriberStreams.get(stream);
        if (subscriber == null) {


            // If thumbnails remain after a Doctor stream drops, the first one (index 0) is moved
            // into the main container and an alert says the doctor left.
            if (mSubscribers.size() > 0 && stream.getName().equals("Doctor")){
                alert("Doctor left from the consultation");
                if (selectedSubscriber != null) {
                    binding.mContainer.removeView(selectedSubscriber.getView());
                }
                selectedSubscriber=mSubscribers.get(0);

                Stream stream1=selectedSubscriber.getStream();

                selectedStream=stream1;

                // The promoted subscriber leaves the thumbnail collections, which keeps the main
                // subscriber outside them.
                mSubscribers.remove(selectedSubscriber);

                mSubscriberStreams.remove(selectedStream);

                multipartyAdapter.notifyDataSetChanged();

                // A view can have only one parent, so it is detached from the thumbnail row before
                // it is added to mContainer.
                if (selectedSubscriber.getView().getParent() != null) {
                    ((ViewGroup)selectedSubscriber.getView().getParent()).removeView(selectedSubscriber.getView());
                }
                binding.mContainer.removeView(selectedSubscriber.getView());

                binding.mContainer.addView(selectedSubscriber.getView());

            }else if(mSubscribers.size() > 0 && stream.getName().equals("Nurse")){
                // Same promotion of the first thumbnail as in the doctor case, with the nurse
                // message.
                alert("Nurse left from the consultation");
                if (selectedSubscriber != null) {
                    binding.mContainer.removeView(selectedSubscriber.getView());
                }
                selectedSubscriber=mSubscribers.get(0);

                Stream stream1=selectedSubscriber.getStream();

                selectedStream=stream1;

                mSubscribers.remove(selectedSubscriber);

                mSubscriberStreams.remove(selectedStream);

                multipartyAdapter.notifyDataSetChanged();

                if (selectedSubscriber.getView().getParent() != null) {
                    ((ViewGroup)selectedSubscriber.getView().getParent()).removeView(selectedSubscriber.getView());
                }

                binding.mContainer.removeView(selectedSubscriber.getView());

                binding.mContainer.addView(selectedSubscriber.getView());


            }else{
                // With no thumbnail to promote, or for an untracked stream with another name, the
                // only choice offered ends the call and closes the screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("Doctor has left this consultation");
                builder.setPositiveButton("End this call",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                disconnectSession();
                                dialog.dismiss();
                                finish();


                            }
                        });
                if (tokBoxMultipartyActivityWeakReference.get() != null && !tokBoxMultipartyActivityWeakReference.get().isFinishing()) {
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                    Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    nbutton.setBackgroundColor(Color.TRANSPARENT);
                    Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                    pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    pbutton.setBackgroundColor(Color.TRANSPARENT);
                }

            }


            // The main-container case is finished; the code below handles thumbnail streams only.
            return;
        }


        // A thumbnail stream dropped. The alert names Doctor or Nurse; a stream with any other
        // name leaves without a message.
        if (stream.getName().equals("Nurse")) {
            alert("Nurse left from the consultation");
        } else if (stream.getName().equals("Doctor")) {
            alert("Doctor left from the consultation");
        }


        // Removed from both collections so the row shrinks and disconnectSession does not touch
        // this subscriber again.
        mSubscribers.remove(subscriber);
        mSubscriberStreams.remove(stream);

        multipartyAdapter.notifyDataSetChanged();


        subscriber.setVideoListener(this);

        // Renumbers the remaining thumbnail views so that positions 0 to n-1 carry the ids at the
        // same indexes of subscriber_view_ids. For example, after the second of three thumbnails
        // drops, the old third view takes the id at index 1.
        for (int i = 0; i < mSubscribers.size(); i++) {
            View subscriberView = mSubscribers.get(i).getView();
            subscriberView.setId(getResIdForSubscriberIndex(i));

        }


    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.d(TAG, "onStreamCreated: Own stream " + stream.getStreamId() + " created");
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.d(TAG, "onStreamDestroyed: Own stream " + stream.getStreamId() + " destroyed");
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.d(TAG, "onError: Error (" + opentokError.getMessage() + ") in publisher");
        // A publisher error ends the screen the same way a session error does.
        finish();
    }


    /**
     * Tears down in order: the thumbnail subscribers, then the main-container subscriber unless it
     * is also a thumbnail (so it is not destroyed twice), then the publisher, then the session.
     * mSession stays set until onDisconnected runs, while mPublisher is nulled here so it is
     * unpublished only once.
     */
    private void disconnectSession() {
        if (mSession == null) {
            return;
        }
        if (mSubscribers.size() > 0) {
            for (Subscriber subscriber : mSubscribers) {
                if (subscriber != null) {
                    mSession.unsubscribe(subscriber);
                    subscriber.destroy();
                }
            }
        }
        if (selectedSubscriber != null && !mSubscribers.contains(selectedSubscriber)) {
            mSession.unsubscribe(selectedSubscriber);
            selectedSubscriber.destroy();
        }
        if (mPublisher != null) {
            mSession.unpublish(mPublisher);
            mPublisher.destroy();
            mPublisher = null;
        }
        mSession.disconnect();
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        connection.equals(mSession.getConnection());
        // Only a "closeAppointment" signal is acted on. The final status is reported before the
        // session is torn down and the summary opened; all other signal types are ignored.
        if (type != null && type.equals("closeAppointment")) {
            inScreenStatus("Completed");

            disconnectSession();
            appointmentSummary();
        }
    }

    /**
     * Opens AppointmentHistoryTimeLine with the doctor's image, name and speciality and the
     * appointment id from the starting Intent. It then finishes, so Back does not return to the
     * ended call.
     */
    public void appointmentSummary() {

        String image = doctorImage;
        String doctorName = this.doctorName;
        String speciality = this.speciality;
        Intent intent = new Intent(TokBoxActivityNew.this, AppointmentHistoryTimeLine.class);
        intent.putExtra("image", image);
        intent.putExtra("doctorName", doctorName);
        intent.putExtra("speciality", speciality);
        intent.putExtra("appointmentId", getIntent().getExtras().getString("appointmentId"));
        startActivity(intent);
        finish();
    }

    /**
     * Posts a status for this appointment as the patient, with the status text, IP address, user
     * agent and OS, to the consultation endpoint. The reply is only logged and errors are dropped,
     * so a failed report does not affect the call.
     */
    public void inScreenStatus( String status) {
        final JSONObject parentData = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        try {

            parentData.put("requestType","225");
            parentData.put("token","YOUR_API_TOKEN");
            // The inner object is attached before it is filled; org.json keeps the reference, so
            // the fields added below are still sent.
            parentData.put("data",jsonObject);

            jsonObject.put("appointmentId",appointmentId);
            jsonObject.put("userType","Patient");
            jsonObject.put("Status", status);
            jsonObject.put("Ipaddress", AppInfo.getIPAddress());
            jsonObject.put("useragent",AppInfo.useragent() );
            jsonObject.put("Os", AppInfo.Os());


            Log.d("parentData", String.valueOf(parentData));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, "https://api.clinic-portal.example/rest/v1/api/consultation", parentData, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", String.valueOf(response));
                Log.d("parentData", String.valueOf(parentData));

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
        };
        // The queue is created on first use with the application context, so it is not tied to
        // this activity instance.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.start();
        }
        requestQueue.add(jr);
    }

    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {

    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {

    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {

    }

    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String s) {
        Log.e("onVideoDisabled: ", subscriberKit.getStream().getName()+", "+s);

        // Alerts only for Doctor or Nurse streams, and only while the screen is showing; other
        // names are just logged.
        if (subscriberKit.getStream().getName().equals("Doctor") && !disconnectionFlag) {
            alert("Doctor has disabled their video. " +
                    "You will not be able to see the doctor now");
        }else     if (subscriberKit.getStream().getName().equals("Nurse") && !disconnectionFlag) {
            alert("Nurse has disabled their video. " +
                    "You will not be able to see the nurse now");
        }
    }

    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String s) {
        Log.e("onVideoEnabled: ", subscriberKit.getStream().getName()+", "+s);

        // Same rule as onVideoDisabled, with the enabled messages.
        if (subscriberKit.getStream().getName().equals("Doctor") && !disconnectionFlag) {
            alert("Doctor has enabled their video. " +
                    "You will be able to see the doctor now");
        }else    if (subscriberKit.getStream().getName().equals("Nurse") && !disconnectionFlag) {
            alert("Nurse has enabled their video. " +
                    "You will be able to see the nurse now");
        }
    }

    /**
     * Swaps the tapped thumbnail with the main-container subscriber: the current main one goes
     * back into the thumbnail collections, and the tapped one leaves them and fills mContainer.
     * Nothing happens before a Doctor or Nurse stream has taken the main container.
     */
    @Override
    public void subscriberClicked(Subscriber subscriber) {
        if (selectedStream!=null){

            // Removed from mContainer before it returns to the thumbnails, because a view can have
            // only one parent.
            binding.mContainer.removeView(selectedSubscriber.getView());

            mSubscribers.add(selectedSubscriber);

            mSubscriberStreams.put(selectedStream, selectedSubscriber);

            selectedStream = subscriber.getStream();
            selectedSubscriber=subscriber;

            mSubscribers.remove(subscriber);
            mSubscriberStreams.remove(subscriber.getStream());

            multipartyAdapter.setSubscribers(mSubscribers);
            multipartyAdapter.notifyDataSetChanged();
            binding.mContainer.addView(selectedSubscriber.getView());
        }

    }

    /**
     * Adapter callback for a thumbnail's video turning off; it alerts by stream name, and only
     * while the screen is showing.
     */
    @Override
    public void videoOffListerner(SubscriberKit subscriberKit) {
        if (subscriberKit.getStream().getName().equals("Patient") && !disconnectionFlag) {
            alert("Doctor has disabled their video. " +
                    "You will not be able to see the doctor now");
        }else   if (subscriberKit.getStream().getName().equals("Nurse") && !disconnectionFlag) {
            alert("Nurse has disabled their video. " +
                    "You will not be able to see the nurse now");
        }
    }

    @Override
    public void videoOnListerner(SubscriberKit subscriberKit) {
        // Adapter callback for a thumbnail's video turning back on, with the same name check and
        // the enabled messages.
        if (subscriberKit.getStream().getName().equals("Patient") && !disconnectionFlag) {
            alert("Doctor has enabled their video. " +
                    "You will be able to see the doctor now");
        }else  if (subscriberKit.getStream().getName().equals("Nurse") && !disconnectionFlag) {
            alert("Nurse has enabled their video. " +
                    "You will be able to see the nurse now");
        }
    }


    @Override
    public void dismissed() {
        // The doctor's video goes back where it was shown before the device dialog opened.
        if (staticSubscriber != null) {
            View doctorView = staticSubscriber.getView();
            if (doctorView.getParent() != null) {
                ((ViewGroup) doctorView.getParent()).removeView(doctorView);
            }
            // If the doctor is in the main container, its view goes back there; otherwise the
            // doctor is a thumbnail, and the thumbnail row is refreshed instead.
            if (staticSubscriber == selectedSubscriber) {
                binding.mContainer.addView(doctorView);
            } else {
                multipartyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks before leaving: Yes disconnects and finishes, No keeps the call. The dialog
        // cannot be dismissed without choosing one of the two.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want to leave this screen? To return click 'Consult Now’ from the home screen.");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        disconnectSession();
                        finish();


                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
        if (tokBoxMultipartyActivityWeakReference.get() != null && !tokBoxMultipartyActivityWeakReference.get().isFinishing()) {
            AlertDialog alert11 = builder.create();
            alert11.show();
            Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
            nbutton.setBackgroundColor(Color.TRANSPARENT);
            Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
            pbutton.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
