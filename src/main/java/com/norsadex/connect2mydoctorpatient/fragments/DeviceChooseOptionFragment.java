/*
 * Shows the health-monitor home screen: a connect/disconnect button, a battery label and four
 * measurement cards. Each card tap goes to the parent DeviceIntegrationFragment only while
 * MonitorDataTransmissionManager reports a connection. Pressing connect starts classic Bluetooth
 * discovery and opens a status dialog whose text a Handler animates. The ACTION_FOUND receiver
 * watches for one fixed device name, passes that device to the manager and installs
 * onBleConnectListener. When that listener sees state 104, it stops the animation, closes the
 * dialog and starts battery queries that fill the battery label. setDeviceIntegrationFragment must
 * be called before a card or the done button is tapped, because onClick uses that field directly.
 */
package com.norsadex.connect2mydoctorpatient.fragments;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.linktop.MonitorDataTransmissionManager;
import com.linktop.infs.OnBatteryListener;
import com.linktop.infs.OnBleConnectListener;
import com.linktop.whealthService.BleDevManager;
import com.linktop.whealthService.task.BatteryTask;
import com.norsadex.connect2mydoctorpatient.R;

public class DeviceChooseOptionFragment extends Fragment implements View.OnClickListener {

    Button bluetoothConnectionButton;
    Dialog dialog;
    TextView connectionStatusTextView;
    /**
     * Together with runnable, holds the current status-text animation so that textAnimation, the
     * state-104 callback and onDestroy can cancel it. Both are null until onCreateView first calls
     * textAnimation.
     */
    Handler handler;
    Runnable runnable;
    /**
     * Receives the done, card and measurement routing from onClick; it is only assigned through
     * setDeviceIntegrationFragment.
     */
    DeviceIntegrationFragment deviceIntegrationFragment;
    MonitorDataTransmissionManager monitorDataTransmissionManager;
    BluetoothAdapter bluetoothAdapter;
    CardView bodyTemperatureCardView;
    CardView bloodPressureCardView;
    CardView bloodOxygenCardView;
    CardView ecgCardView;
    TextView batteryPercentageTextView;
    /**
     * The last device reported by ACTION_FOUND; it is overwritten on every broadcast, whatever the
     * device's name.
     */
    BluetoothDevice device;

    public static DeviceChooseOptionFragment newInstance() {
        return new DeviceChooseOptionFragment();
    }

    public void setDeviceIntegrationFragment(DeviceIntegrationFragment deviceIntegrationFragment) {
        this.deviceIntegrationFragment = deviceIntegrationFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the ACTION_FOUND receiver that onCreateView registered and removes the
        // pending animation post, so that ticks stop writing to the dialog's text view.
        getActivity().unregisterReceiver(receiver);
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_choose_option, container, false);
        bluetoothConnectionButton = view.findViewById(R.id.bluetoothConnectionButton);
        bodyTemperatureCardView = view.findViewById(R.id.bodyTemperatureCardView);
        bloodOxygenCardView = view.findViewById(R.id.bloodOxygenCardView);
        bloodPressureCardView = view.findViewById(R.id.bloodPressureCardView);
        ecgCardView = view.findViewById(R.id.ecgCardView);
        batteryPercentageTextView = view.findViewById(R.id.batteryPercentageTextView);
        monitorDataTransmissionManager = MonitorDataTransmissionManager.getInstance();
        // bind is called on every view creation with a fixed tag. Its callbacks only log, so
        // nothing here waits for the bind to finish before isConnected or getBleState are read.
        monitorDataTransmissionManager.bind("HealthMonitor", getContext(), new MonitorDataTransmissionManager.OnServiceBindListener() {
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
        // Only ACTION_FOUND broadcasts reach receiver; discovery finishing is not observed, so the
        // end of a scan does not close the dialog.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        getContext().registerReceiver(receiver, filter);
        bluetoothConnectionButton.setOnClickListener(this);
        bodyTemperatureCardView.setOnClickListener(this);
        bloodOxygenCardView.setOnClickListener(this);
        bloodPressureCardView.setOnClickListener(this);
        ecgCardView.setOnClickListener(this);
        // The done button has no field; onClick routes it by its id alone.
        view.findViewById(R.id.doneButton).setOnClickListener(this);
        view.findViewById(R.id.ecgCardView).setOnClickListener(this);
        // The dialog is built once per view and reused on each connect attempt; the user can
        // cancel it, otherwise it closes when state 104 is reported.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_bluetooth_connectivity);
        dialog.setCancelable(true);
        // Cancelling the dialog with back or an outside touch stops discovery; a connectToBle
        // already issued by the receiver is left as it is.
        dialog.setOnCancelListener(d -> bluetoothAdapter.cancelDiscovery());
        connectionStatusTextView = dialog.findViewById(R.id.connectionStatusTextView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // The animation starts before the dialog is first shown, so the text is already cycling
        // when the connect button opens it.
        textAnimation("Searching for device");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is read directly on every resume, so returning here while still connected
        // shows Connected and a fresh battery figure without a new scan.
        if (monitorDataTransmissionManager.getBleState() == 104) {
            bluetoothConnectionButton.setText("Connected");
            // A fresh BleDevManager is created on every resume; the listener is attached and a
            // battery query is sent here, so the label is refreshed when the result arrives.
            BleDevManager bleDevManager = new BleDevManager();
            bleDevManager.initHC(getContext());
            BatteryTask batteryTask = bleDevManager.getBatteryTask();
            batteryTask.setBatteryStateListener(new OnBatteryListener() {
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
            batteryTask.batteryQuery();
            batteryPercentageTextView.setVisibility(View.VISIBLE);
        } else {
            batteryPercentageTextView.setVisibility(View.GONE);
            bluetoothConnectionButton.setText("Connect");
        }
    }

    private void connectivityPopUp() {
        dialog.show();
    }


    /**
     * Attached to the manager by receiver just after connectToBle for the matching device. Every
     * state other than 104 is only logged, so a connect that never reaches 104 leaves the dialog
     * open with its animation running.
     */
    OnBleConnectListener onBleConnectListener = new OnBleConnectListener() {
        @Override
        public void onBleState(int i) {
            Log.e("onBleState: ", "onBleState" + i);
            // 104: device connected
            if (i == 104) {
                dialog.dismiss();
                // Everything below touches views, so it is posted to the UI thread; nothing is
                // done if the fragment is already detached when the callback arrives.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The animation is cancelled before the text is set to Connected, so a pending
                // tick cannot overwrite that text.
                activity.runOnUiThread(() -> {
                    if (handler != null && runnable != null) {
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(null);
                    }
                    if (connectionStatusTextView != null) {
                        connectionStatusTextView.setText("Connected");
                    }
                    dialog.dismiss();
                    bluetoothConnectionButton.setText("Connected");
                    BleDevManager bleDevManager = new BleDevManager();
                    bleDevManager.initHC(activity);
                    BatteryTask batteryTask = bleDevManager.getBatteryTask();
                    // The query is sent before either listener below is attached. Both listeners
                    // write the same label, one registered on the manager and one on this task.
                    batteryTask.batteryQuery();
                    monitorDataTransmissionManager.setOnBatteryListener(new OnBatteryListener() {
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
                    batteryTask.setBatteryStateListener(new OnBatteryListener() {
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
                    batteryPercentageTextView.setVisibility(View.VISIBLE);
                });

            }
        }

        @Override
        public void onOpenBLE() {
            Log.e("onOpenBLE: ", "onOpenBLE");
        }

        @Override
        public void onBLENoSupported() {
            Log.e("onBLENoSupported: ", "onBLENoSupported");
        }

        @Override
        public void onUpdateDialogBleList() {
            Log.e("onUpdateDialogBleList: ", "onUpdateDialogBleList");
        }
    };

    /**
     * Restarts the status animation with a new base text: it cancels the previous runnable, then
     * posts a fresh one whose counter starts at 0. The Handler binds to the calling thread's
     * Looper; both callers, onCreateView and the receiver, run on the main thread, so ticks touch
     * the view there. Example with base "Searching for device", every 500 ms: "Searching for
     * device", then "Searching for device.", then "Searching for device..", then "Searching for
     * device...", then the bare text again.
     */
    private void textAnimation(String string) {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(null);
        }
        handler = new Handler();
        runnable = new Runnable() {
            int counter = 0;

            @Override
            public void run() {
                counter++;
                if (connectionStatusTextView != null) {

                    if (counter == 1) {
                        connectionStatusTextView.setText("" + string);
                    } else if (counter == 2) {
                        connectionStatusTextView.setText(string + ".");
                    } else if (counter == 3) {
                        connectionStatusTextView.setText(string + "..");
                    } else if (counter == 4) {
                        connectionStatusTextView.setText(string + "...");
                    }
                }

                // After the fourth tick the counter wraps to 0, so the next tick shows the bare
                // text again; one full cycle takes 2 seconds.
                if (counter == 4) {
                    counter = 0;
                }
                // Reposts itself until a later textAnimation call, a connect to state 104 or
                // onDestroy stops it.
                handler.postDelayed(this, 500);
            }
        };
        handler.postDelayed(runnable, 500);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.doneButton) {
            // Closes the parent screen and drops the BLE link, so the next onResume shows Connect
            // unless something reconnects first.
            deviceIntegrationFragment.dismissFragment();
            monitorDataTransmissionManager.disConnectBle();
        } else if (view.getId() == R.id.bluetoothConnectionButton) {
            // The same button toggles: it disconnects when connected, otherwise it starts
            // discovery and shows the connecting dialog.
            if (monitorDataTransmissionManager.isConnected())
            {
                monitorDataTransmissionManager.disConnectBle();
                // The label reads Disconnected until the next onResume, which sets it back to
                // Connect.
                bluetoothConnectionButton.setText("Disconnected");
            }
            else {
                // startDiscovery needs Bluetooth enabled and scan permission; if it fails, no
                // ACTION_FOUND arrives and the dialog stays open until the user cancels it.
                bluetoothAdapter.startDiscovery();
                connectivityPopUp();
            }
        } else {
            // Any other id is treated as a card. Card taps reach the parent only while connected;
            // otherwise a short toast asks the user to connect.
            if (monitorDataTransmissionManager.isConnected()) {
                if (view.getId() == R.id.bodyTemperatureCardView) {
                    deviceIntegrationFragment.bodyTemperatureClicked();
                } else if (view.getId() == R.id.bloodOxygenCardView) {
                    deviceIntegrationFragment.bOClicked();
                } else if (view.getId() == R.id.bloodPressureCardView) {
                    deviceIntegrationFragment.bpClicked();
                } else if (view.getId() == R.id.ecgCardView) {
                    deviceIntegrationFragment.ecgClicked();
                }
            } else {
                Toast.makeText(getContext(), "Device is not connected. Please connect to device", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A final field created with the fragment, so the same instance is registered in onCreateView
     * and unregistered in onDestroy.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("onReceive: ", action);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices that report no name fail the null check and are skipped; only an exact,
                // case-sensitive match on the fixed name leads to a connect.
                String name = device.getName();
                device.getAddress();
                if (name != null &&
                        name.equals("HC02-F09C23")) {
                    // Each matching broadcast restarts the animation with the connecting text and
                    // calls connectToBle. The listener is set right after, so the state callbacks
                    // reach onBleConnectListener.
                    textAnimation("Connecting to HC02-F09C23");
                    monitorDataTransmissionManager.connectToBle(device);
                    monitorDataTransmissionManager.setOnBleConnectListener(onBleConnectListener);
                }
            }
        }
    };
}
