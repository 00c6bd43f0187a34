/*
 * Drives first-time device setup as a sequence of screens in a ViewFlipper, one per
 * SetupAdapter.SetupViewType, updating the title and a red bar button on every move. Forward moves
 * come from three sources: the red bar button, a 5-second timer on the troubleshooting screens,
 * and broadcasts. A GATT connection jumps to the found screen, and a vibration result advances
 * past it. Bluetooth state, scan timeouts and bonding feed the inherited scanning and connecting
 * calls. Back moves undo scanning or button state per screen. The first screen returns to
 * WelcomeActivity, and the last stores setup as completed and opens AlarmActivity.
 */
package com.zenvovan.vibiolegacy.setup;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.VibioServiceActivity;
import com.zenvovan.vibiolegacy.alarm.AlarmActivity;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.databinding.ActivitySetupBinding;
import com.zenvovan.vibiolegacy.setup.adapters.SetupAdapter;
import com.zenvovan.vibiolegacy.welcome.WelcomeActivity;

import java.util.List;

public class SetupActivity extends VibioServiceActivity {
    private static final String TAG = "SetupActivity";
    private ActivitySetupBinding binding;
    private SetupAdapter setupAdapter;
    /**
     * Same order as the flipper's children, so an index here is a displayed-child index. Titles
     * and direct jumps rely on this.
     */
    private List<SetupAdapter.SetupViewType> viewTypes;

    // Commands the receiver maps broadcast actions to.
    private enum Command {
        UNKNOWN,
        CONNECTED,
        DISCONNECTED,
        SCAN_TIMEOUT,
        VIBRATE_RESULT_OK,
        STATE,
        BOND
    }

    /**
     * Created by autoScroll for each scheduled advance and set to null by
     * clearTroubleShootHandler. Every caller checks for null before clearing.
     */
    private Handler troubleShootHandler;
    /**
     * Runs 5 seconds after autoScroll scheduled it. It advances only if one of the two
     * troubleshooting screens is still showing, then calls autoScroll. That schedules another
     * advance only when the new screen is also one of them.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.SWITCH_ON_VIBIO.viewResId ||
                    binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.NOT_WORKING.viewResId) {

                setViewFlipperAnimation("forward");
                binding.setupViewFlipper.showNext();
                binding.setupTitle.setText(viewTypes.get(binding.setupViewFlipper.getDisplayedChild()).titleResId);
                autoScroll();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Setup restarts from scratch each time: the service is cleaned up and the completed flag
        // cleared before the base class's onCreate runs.
        reset();
        autoconnect = false;
        super.onCreate(savedInstanceState);

        binding = ActivitySetupBinding.inflate(LayoutInflater.from(this),null,false);
        setContentView(binding.getRoot());
        // The receiver reads binding, so it is registered only after binding has been set.
        registerBroadcastReceiver();
        setupAdapter = new SetupAdapter();
        setupView();
        setupNavigationButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Any pending auto-advance is removed too, so the
        // runnable cannot move the flipper after destroy.
        unregisterReceiver(receiver);
        if(troubleShootHandler != null) {
            clearTroubleShootHandler();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same per-screen rules as the on-screen back arrow
        // instead of closing the activity directly.
        setupBackNavigation();
    }

    private void reset() {
        cleanupVibioService();
        // Written false here; only setSetupCompleted, reached from the final screen's button,
        // writes true.
        VibioStore.getInstance().setSetupCompleted(this, false);
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = createIntentFilter();
        registerReceiver(receiver, intentFilter);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action == null){
                Log.e(TAG, "Got broadcast event with null-action");
                return;
            }

            // Actions not listed below stay UNKNOWN. No case in the second switch handles UNKNOWN,
            // so they are ignored.
            Command command = Command.UNKNOWN;
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    command = Command.STATE;
                    break;
                case "ACTION_GATT_CONNECTED":
                    command = Command.CONNECTED;
                    break;
                case "ACTION_GATT_DISCONNECTED":
                    command = Command.DISCONNECTED;
                    break;
                case "VIBRATE":
                    command = Command.VIBRATE_RESULT_OK;
                    break;
                case "SCAN_TIMEOUT":
                    command = Command.SCAN_TIMEOUT;
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    command = Command.BOND;
                    break;
            }

            switch (command) {
                case STATE:
                    // Scanning starts only when leaving POWER_UP_VIBIO, so Bluetooth changes on
                    // the first two screens are ignored.
                    if(binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.MEET_YOUR_VIBIO.viewResId ||
                            binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.POWER_UP_VIBIO.viewResId){
                        break;
                    }

                    // The -1 default makes a missing extra count as not on.
                    boolean bluetoothTurnedOn = ( BluetoothAdapter.STATE_ON == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1));
                    if(bluetoothTurnedOn){
                        restartScanning();
                    }
                    break;
                case SCAN_TIMEOUT:
                    // A timed-out scan is restarted, so the search keeps going rather than ending
                    // silently.
                    restartScanning();
                    break;
                case CONNECTED:
                    Log.i(TAG, "Device connected");
                    // The timer is cancelled first so that no pending advance fires after the jump
                    // below.
                    if(troubleShootHandler != null) {
                        clearTroubleShootHandler();
                    }

                    if(binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.SWITCH_ON_VIBIO.viewResId ||
                            binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.NOT_WORKING.viewResId ||
                            binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.STILL_NOT_WORKING.viewResId){
                        setViewFlipperAnimation("forward");
                        // Jumps straight to VIBIO_FOUND from any troubleshooting screen by looking
                        // up its index in viewTypes, which matches the flipper's child order.
                        binding.setupViewFlipper.setDisplayedChild(viewTypes.indexOf(SetupAdapter.SetupViewType.VIBIO_FOUND));
                        binding.setupTitle.setText(SetupAdapter.SetupViewType.VIBIO_FOUND.titleResId);
                        // Connecting disables the red bar; a later VIBRATE result on this screen
                        // switches it to Done.
                        updateRedBarButton("Connecting");
                    }
                    break;
                case DISCONNECTED:
                    break;
                case BOND:
                    // Check the bond state from the intent; if bonded, connect the device.
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                    boolean isBonded = bondState == BluetoothDevice.BOND_BONDED;
                    boolean isBonding = bondState == BluetoothDevice.BOND_BONDING;
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Log.i(TAG, "Bonded? " + isBonded + " Bonding? " + isBonding);

                    // Only a completed bond starts a connection. BOND_BONDING and every other
                    // state are just logged.
                    if(isBonded) {
                         connectDevice(device);
                     }
                    break;
                case VIBRATE_RESULT_OK:
                    // Only acted on while VIBIO_FOUND is showing, the screen whose found button
                    // calls testVibrate. On other screens the broadcast is ignored.
                    if(binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.VIBIO_FOUND.viewResId) {
                        setViewFlipperAnimation("forward");
                        // Moves one screen forward and turns the red bar into a clickable Done
                        // button.
                        binding.setupViewFlipper.showNext();
                        binding.setupTitle.setText(viewTypes.get(binding.setupViewFlipper.getDisplayedChild()).titleResId);
                        updateRedBarButton("Done");
                    }
                    break;
            }
        }
    };

    private void clearTroubleShootHandler() {
        // Removing the callback before dropping the reference stops an already scheduled advance
        // from firing.
        troubleShootHandler.removeCallbacks(autoScrollRunnable);
        troubleShootHandler = null;
    }

    private void setSetupCompleted(){
        VibioStore.getInstance().setSetupCompleted(this,true);
    }

    private void setupView(){
        // Tints the spinner white. It is visible only in the Searching, Connecting and Finishing
        // up button states.
        binding.setupSpinningProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        viewTypes = setupAdapter.getSetupViewTypeList();
        binding.setupTitle.setText(R.string.setup_meet_your_vibio);
        updateRedBarButton("Next");

        // Each layout is inflated with attachToRoot false and then added, so children are appended
        // in viewTypes order.
        for ( SetupAdapter.SetupViewType viewType : viewTypes) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View flipperChild = layoutInflater.inflate(viewType.layoutResId,binding.setupViewFlipper,false);
            binding.setupViewFlipper.addView(flipperChild);
        }

        // Looked up after the loop, because the button lives in one of the flipper's inflated
        // children.
        TextView setupVibioFoundButton = (TextView) findViewById(R.id.setup_vibio_found_button) ;
        setupVibioFoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testVibrate();
            }
        });
    }

    private void setupNavigationButtons() {
        binding.setupButtonRedBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Last screen -> complete setup and go to the alarm screen.
                if (binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.SETUP_COMPLETE.viewResId) {
                    // finish removes setup from the back stack, so back from the alarm screen does
                    // not return here.
                    setSetupCompleted();
                    startActivity(new Intent(getApplicationContext(), AlarmActivity.class));
                    finish();
                }
                else {
                    // Leaving POWER_UP_VIBIO starts the search for a vibio.
                    if (binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.POWER_UP_VIBIO.viewResId) {
                        // Searching makes the red bar unclickable. From here the screens advance
                        // only by the timer or by broadcasts until the button becomes Next or Done
                        // again.
                        updateRedBarButton("Searching");
                        startScanning();
                    }

                    setViewFlipperAnimation("forward");
                    binding.setupViewFlipper.showNext();
                    binding.setupTitle.setText(viewTypes.get(binding.setupViewFlipper.getDisplayedChild()).titleResId);
                    // Example: leaving POWER_UP_VIBIO shows SWITCH_ON_VIBIO, so autoScroll
                    // schedules a move 5 seconds later.
                    autoScroll();
                }
            }
        });

        binding.setupButtonArrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupBackNavigation();
            }
        });
    }

    private void setupBackNavigation(){
        // The back animation is set first, because every branch that stays in the activity moves
        // the flipper.
        setViewFlipperAnimation("back");
        // First screen -> Go to welcome screen.
        if (binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.MEET_YOUR_VIBIO.viewResId) {
            startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
            finish();
        }
        else {
            // Might need to update red bar button according to its current state.
            if (binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.VIBIO_FOUND.viewResId) {
                updateRedBarButton("Searching");
                // Back from VIBIO_FOUND always returns to SWITCH_ON_VIBIO, regardless of which
                // troubleshooting screen led to the found screen.
                binding.setupViewFlipper.setDisplayedChild(viewTypes.indexOf(SetupAdapter.SetupViewType.SWITCH_ON_VIBIO));

                // If already connected, resend the connected broadcast so the receiver moves on to the found screen;
                // otherwise search again.
                if(isConnected()){
                    Intent intent = new Intent("ACTION_GATT_CONNECTED");
                    sendBroadcast(intent);
                }
                else {
                    restartScanning();
                }
            }
            else {
                if(binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.SWITCH_ON_VIBIO.viewResId) {
                    // Going back to POWER_UP_VIBIO undoes what leaving it started: scanning stops
                    // and the button is a clickable Next again.
                    stopScanning();
                    updateRedBarButton("Next");
                }
                else if (binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.SETUP_COMPLETE.viewResId) {
                    // Leaving SETUP_COMPLETE backwards returns the button to the non-clickable
                    // Connecting state.
                    updateRedBarButton("Connecting");
                }

                binding.setupViewFlipper.showPrevious();
            }
            // The title is refreshed from the displayed child's index. autoScroll then cancels any
            // pending advance and reschedules only if a troubleshooting screen is now showing.
            binding.setupTitle.setText(viewTypes.get(binding.setupViewFlipper.getDisplayedChild()).titleResId);
            autoScroll();
        }
    }

    private void setViewFlipperAnimation(String direction){
        // Back slides use the right-hand animations and forward slides the left-hand ones. Any
        // other string keeps the flipper's current animations.
        if(direction.equals("back")){
            binding.setupViewFlipper.setInAnimation(getApplication(), R.anim.view_transition_in_right);
            binding.setupViewFlipper.setOutAnimation(getApplication(), R.anim.view_transition_out_right);
        }
        else if(direction.equals("forward")){
            binding.setupViewFlipper.setInAnimation(getApplication(), R.anim.view_transition_in_left);
            binding.setupViewFlipper.setOutAnimation(getApplication(), R.anim.view_transition_out_left);
        }
    }

    private void autoScroll(){
        // Clearing first keeps at most one advance pending.
        if(troubleShootHandler != null){
            clearTroubleShootHandler();
        }

        // Only the troubleshooting screens advance automatically, so the flipper does not keep looping.
        if(binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.SWITCH_ON_VIBIO.viewResId ||
                binding.setupViewFlipper.getCurrentView().getId() == SetupAdapter.SetupViewType.NOT_WORKING.viewResId) {
            // A Handler built without a looper binds to the calling thread's looper. Here that is
            // the UI thread, so the runnable may touch views.
            troubleShootHandler = new Handler();
            troubleShootHandler.postDelayed(autoScrollRunnable, 5000);
        }
    }

    private void updateRedBarButton(String state) {
        // Maps the label to a case number first. A label not listed keeps -1, which matches no
        // case, so the button is left unchanged.
        int position = -1;
        switch (state){
            case "Searching":
                position = 0;
                break;
            case "Connecting":
                position = 1;
                break;
            case "Finishing up":
                position = 2;
                break;
            case "Next":
                position = 3;
                break;
            case "Done":
                position = 4;
                break;
        }
        switch (position){
            // The three busy states show the spinner, hide the forward arrow and make the red bar
            // unclickable.
            case 0: // Searching
                binding.setupButtonRedBarText.setText(R.string.setup_button_searching);
                binding.setupButtonArrowForward.setVisibility(View.GONE);
                binding.setupSpinningProgressBar.setVisibility(View.VISIBLE);
                binding.setupButtonRedBar.setClickable(false);
                break;
            case 1: // Connecting
                binding.setupButtonRedBarText.setText(R.string.setup_button_connecting);
                binding.setupButtonArrowForward.setVisibility(View.GONE);
                binding.setupSpinningProgressBar.setVisibility(View.VISIBLE);
                binding.setupButtonRedBar.setClickable(false);
                break;
            case 2: // Finishing up
                binding.setupButtonRedBarText.setText(R.string.setup_button_finishing_up);
                binding.setupButtonArrowForward.setVisibility(View.GONE);
                binding.setupSpinningProgressBar.setVisibility(View.VISIBLE);
                binding.setupButtonRedBar.setClickable(false);
                break;
            case 3: //Next
                binding.setupButtonRedBarText.setText(R.string.setup_button_next_step);
                binding.setupButtonArrowForward.setVisibility(View.VISIBLE);
                binding.setupSpinningProgressBar.setVisibility(View.GONE);
                binding.setupButtonRedBar.setClickable(true);
                break;
            // Done hides both arrow and spinner but, like Next, keeps the red bar clickable.
            case 4: // Done
                binding.setupButtonRedBarText.setText(R.string.setup_button_done);
                binding.setupButtonArrowForward.setVisibility(View.GONE);
                binding.setupSpinningProgressBar.setVisibility(View.GONE);
                binding.setupButtonRedBar.setClickable(true);
                break;
        }
    }
}
