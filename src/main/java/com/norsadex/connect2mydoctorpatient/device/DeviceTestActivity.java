/*
 * Connects to a health monitor over Bluetooth and then opens the measurement screens. Tapping the
 * connect button starts classic discovery, opens a cancelable status dialog and starts an animated
 * status line. The broadcast receiver watches the discovery results and, for the first device with
 * the expected name, stops discovery and asks the shared MonitorDataTransmissionManager to
 * connect, registering onBleConnectListener. When that listener reports the connected state, it
 * stops the animation, marks the button, closes the dialog a second later and asks for the battery
 * level. The handler and runnable fields are shared so that textAnimation, the listener, the
 * dialog and onDestroy can all stop the running animation.
 */
package com.norsadex.connect2mydoctorpatient.device;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.linktop.MonitorDataTransmissionManager;
import com.linktop.infs.OnBatteryListener;
import com.linktop.infs.OnBleConnectListener;
import com.linktop.whealthService.BleDevManager;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

public class DeviceTestActivity extends AppCompatActivity implements View.OnClickListener {

    BluetoothDevice device;
    BluetoothAdapter bluetoothAdapter;

    CardView bloodOxygenCardView, bloodPressureCardView, bloodGlucoseCardView, bodyTemperatureCardView;
    Button bluetoothConnectionButton;
    MonitorDataTransmissionManager monitorDataTransmissionManager;
    TextView connectionStatusTextView;
    Dialog dialog;

    /**
     * The current status-animation task and the handler it reposts itself on. Both are replaced on
     * each textAnimation call, so stopping them stops only the latest animation.
     */
    Runnable runnable;
    Handler handler;
    /**
     * Set when the receiver starts a connection and cleared when a new search begins. Later FOUND
     * broadcasts for the same device then cannot call connectToBle a second time.
     */
    boolean connectRequested;
    TextView batteryPercentageTextView;

    /**
     * Registered by the receiver right after connectToBle. Only onBleState acts; the other
     * callbacks just log.
     */
    OnBleConnectListener onBleConnectListener = new OnBleConnectListener() {
        @Override
        public void onBLENoSupported() {
            Log.e("onBLENoSupported: ", "onBLENoSupported");
        }

        @Override
        public void onOpenBLE() {
            Log.e("onOpenBLE: ", "onOpenBLE");
        }

        @Override
        public void onBleState(int i) {
            Log.e("onBleState: ", "onBleState" + i);
            // 104: connected
            if (i == 104) {
                // The work that follows touches views, so it is posted to the UI thread.
                runOnUiThread(() -> {
                    // Stops the dot animation so that it cannot overwrite "Connected". It also
                    // drops the pending 3-second "Connecting" relabel, which the receiver posted
                    // on this same handler.
                    if (handler != null && runnable != null) {
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacksAndMessages(null);
                    }
                    connectionStatusTextView.setText("Connected");
                    // The dismissal is delayed by 1000 ms so the "Connected" text stays visible
                    // for a second.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 1000);
                    bluetoothConnectionButton.setText("Connected");
                    // A new BleDevManager is set up with this activity on each connection. The
                    // listener writes each reported battery level, for example "76%", into the
                    // label.
                    BleDevManager bleDevManager = new BleDevManager();
                    bleDevManager.initHC(DeviceTestActivity.this);
                    bleDevManager.getBatteryTask().setBatteryStateListener(new OnBatteryListener() {
                        @Override
                        public void onBatteryQuery(int i) {
                            batteryPercentageTextView.setText(i + "%");
                        }

                        @Override
                        public void onBatteryCharging() {

                        }

                        @Override
                        public void onBatteryFull() {

                        }
                    });
                    bleDevManager.getBatteryTask().batteryQuery();
                    // The label is shown at once, and its text is filled in when the battery query
                    // answers.
                    batteryPercentageTextView.setVisibility(View.VISIBLE);
                });
            }
        }


        @Override
        public void onUpdateDialogBleList() {
            Log.e("onUpdateDialogBleList: ", "onUpdateDialogBleList");
        }
    };

    /**
     * Handles discovery results. It reacts only to a device whose name exactly equals
     * "HC02-F09C23", once, while the connecting dialog exists; a device with no name is skipped.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("onReceive: ", action);
            // This string is the value of BluetoothDevice.ACTION_FOUND, and the extra read below
            // is EXTRA_DEVICE.
            if ("android.bluetooth.device.action.FOUND".equals(action)) {
                device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                String name = device.getName();
                device.getAddress();

                // dialog is non-null only after the connect button has been tapped at least once,
                // because it is never reset to null. connectRequested stops a second connection
                // attempt within one search.
                if (name != null && dialog != null && !connectRequested)
                    if (name.equals("HC02-F09C23")) {
                        connectRequested = true;
                        // Discovery is stopped before connecting, because an ongoing Bluetooth
                        // scan slows down connection setup.
                        bluetoothAdapter.cancelDiscovery();

                        textAnimation("Device HC02-F09C23 Identified");

                        monitorDataTransmissionManager.connectToBle(device);
                        monitorDataTransmissionManager.setOnBleConnectListener(onBleConnectListener);

                        // Three seconds later the "Identified" animation is replaced by the
                        // "Connecting" text, unless the connected state has already cleared the
                        // handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textAnimation("Connecting to HC02-F09C23");
                            }
                        }, 3000);
                    }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate. Clearing the handler keeps animation
        // steps from running after the activity is gone.
        unregisterReceiver(receiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_test);
        bluetoothConnectionButton = findViewById(R.id.bluetoothConnectionButton);
        bodyTemperatureCardView = findViewById(R.id.bodyTemperatureCardView);
        bloodOxygenCardView = findViewById(R.id.bloodOxygenCardView);
        bloodPressureCardView = findViewById(R.id.bloodPressureCardView);
        bloodGlucoseCardView = findViewById(R.id.bloodGlucoseCardView);
        batteryPercentageTextView = findViewById(R.id.batteryPercentageTextView);

        // The manager is a shared instance, and the measurement screens also get it through
        // getInstance. The bind callbacks only log.
        monitorDataTransmissionManager = MonitorDataTransmissionManager.getInstance();
        monitorDataTransmissionManager.bind("HealthMonitor", this, new MonitorDataTransmissionManager.OnServiceBindListener() {
            @Override
            public void onServiceBind() {
                Log.e("onServiceBind: ", "onServiceBind: " + monitorDataTransmissionManager.isConnected());
            }

            @Override
            public void onServiceUnbind() {
                Log.e("onServiceUnbind: ", "onServiceUnbind: ");
            }
        });

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only FOUND broadcasts are received, and the receiver stays registered for the whole life
        // of the activity.
        IntentFilter intentFilter = new IntentFilter("android.bluetooth.device.action.FOUND");
        registerReceiver(receiver, intentFilter);

        bluetoothConnectionButton.setOnClickListener(this);
        bodyTemperatureCardView.setOnClickListener(this);
        bloodOxygenCardView.setOnClickListener(this);
        bloodPressureCardView.setOnClickListener(this);
        bloodGlucoseCardView.setOnClickListener(this);
        // The ECG card is not kept in a field; onClick tells it apart by its view id.
        findViewById(R.id.ecgCardView).setOnClickListener(this);

        initToolbar();
    }

    private void initToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Health Device");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a dialog that the user can cancel and that holds the status text. It has to exist before
     * textAnimation runs, because the animation writes into its text view.
     */
    private void connectivityPopUp() {

        // Each search creates a new dialog and replaces the field. Cancelling the dialog stops
        // discovery and all pending handler work, including the animation.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_bluetooth_connectivity);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(d -> {
            bluetoothAdapter.cancelDiscovery();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        });

        // The status view is taken from the newest dialog, so textAnimation always writes into the
        // dialog on screen.
        connectionStatusTextView = dialog.findViewById(R.id.connectionStatusTextView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dialog.show();

    }

    /**
     * Shows text with 0 to 3 trailing dots in a loop. The first step runs after 500 ms and then
     * every 1000 ms: "Searching for device" at 0.5 s, "." at 1.5 s, ".." at 2.5 s, "..." at 3.5 s.
     * x then wraps to 0, so the 4.5 s step shows the bare text again. The previous runnable is
     * removed first, so only one animation writes to the view at a time.
     */
    private void textAnimation(final String text) {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(null);
        }
        handler = new Handler();
        runnable = new Runnable() {
            int x = 0;

            @Override
            public void run() {
                x++;
                if (x == 1) {
                    connectionStatusTextView.setText("" + text);
                } else if (x == 2) {
                    connectionStatusTextView.setText(text + ".");
                } else if (x == 3) {
                    connectionStatusTextView.setText(text + "..");
                } else if (x == 4) {
                    connectionStatusTextView.setText(text + "...");
                }
                if (x == 4) {
                    x = 0;
                }
                // The task reposts itself without end; only removing callbacks from this handler
                // stops the loop.
                handler.postDelayed(this, 1000);
            }
        };
        //run every 1 sec
        handler.postDelayed(runnable, 500);
    }

    @Override
    public void onClick(View v) {

        // The button toggles: while connected it disconnects, and otherwise it starts a new
        // search.
        if (v.getId() == R.id.bluetoothConnectionButton) {
            if (monitorDataTransmissionManager.isConnected()) {
                monitorDataTransmissionManager.disConnectBle();
                bluetoothConnectionButton.setText("Disconnected");
            } else {
                // Resetting the flag lets the receiver accept the device again in this search.
                connectRequested = false;
                bluetoothAdapter.startDiscovery();
                connectivityPopUp();
                textAnimation("Searching for device");
            }
        } else {
            // The measurement screens open only while the manager reports a connection; otherwise
            // a toast asks the user to connect.
            if (monitorDataTransmissionManager.isConnected()) {
                if (v.getId() == R.id.bodyTemperatureCardView) {
                    startActivity(new Intent(this, BodyTemperatureActivity.class));
                } else if (v.getId() == R.id.bloodOxygenCardView) {
                    startActivity(new Intent(this, BloodOxygenActivity.class));
                } else if (v.getId() == R.id.bloodPressureCardView) {
                    startActivity(new Intent(this, BloodPressureActivity.class));
                } else if (v.getId() == R.id.ecgCardView) {
                    startActivity(new Intent(this, ECGActivity.class));
                } else if (v.getId() == R.id.bloodGlucoseCardView) {
                    startActivity(new Intent(this, BloogGlucoseActivity.class));
                }
            } else {
                Toast.makeText(this, "Device is not connected. Please connect to device", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
