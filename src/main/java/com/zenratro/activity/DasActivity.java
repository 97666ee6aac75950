package com.zenratro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.zenratro.config.Configuration;
import com.zenratro.config.InvalidDisplayOrientationException;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.display.DisplayOrientation;
import com.zenratro.lifecycle.DasSavedStateViewModelFactory;
import com.zenratro.lifecycle.DasViewModel;
import com.zenratro.lifecycle.ZenratroPackageBroadcastHelper;
import com.zenratro.log.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Base activity
 *
 */
public abstract class DasActivity<
        C extends Configuration,
        V extends DasViewModel<C>
        > extends AppCompatActivity {

    public static final String NFC_PERMISSION = "android.permission.NFC";

    /**
     * Set in onCreate and nulled in onDestroy. getConfiguration throws outside that window.
     */
    private C configuration;
    /**
     * Stays PORTRAIT unless a configuration key is given and its value reads without error.
     */
    private DisplayOrientation displayOrientation = DisplayOrientation.PORTRAIT;
    /**
     * Every receiver registered through this class is tracked here so that onPause can unregister
     * all of them at once.
     */
    private List<BroadcastReceiver> registeredBroadcastReceivers = new ArrayList<>();
    /**
     * push() inserts at the head and dispatch walks from tail to head, so listeners are notified
     * in the order they were added.
     */
    protected LinkedList<ActivityLifecycleListener> lifecycleListenerList = new LinkedList<>();

    // ----------------------------------------------------------------------------------------- //
    // Properties
    // ----------------------------------------------------------------------------------------- //

    /**
     * Reference to the view model of this activity
     */
    protected V viewModel;

    // ----------------------------------------------------------------------------------------- //
    // Private methods
    // ----------------------------------------------------------------------------------------- //

    /**
     * Initializes the configuration required by the concrete activity using the Intent from which
     * this activity was started
     */
    private void initializeConfiguration() {
        // Get the configuration from the view model
        configuration = viewModel.getConfiguration();

        // Get intent from which the activity was started
        Intent intent = getIntent();

        // Load configuration
        configuration.load(intent);

        // Set the configuration to the view model
        viewModel.setConfiguration(configuration);
    }

    /**
     * Initializes the display orientation of this activity if a display orientation key is returned
     * by the method getDisplayOrientationConfigurationKey
     */
    private void initializeDisplayOrientation() {
        // A null key, which is the default, skips reading the orientation entirely.
        String displayOrientationConfigurationKey = getDisplayOrientationConfigurationKey();

        if (displayOrientationConfigurationKey != null) {
            try {

                // The configuration must already be loaded. On either exception the error is only
                // logged: the field keeps its previous value and the view model is not updated.
                displayOrientation = configuration.getDisplayOrientation(displayOrientationConfigurationKey);
                viewModel.setDisplayOrientation(displayOrientation);

            } catch (InvalidDisplayOrientationException e) {
                Log.e(getClass().getSimpleName(), e);
            } catch (PropertyNameNotFoundException e) {
                Log.e(getClass().getSimpleName(), e);
            }
        }
    }

    /**
     * Initializes the view model
     */
    private void initializeViewModel() {
        Class<?> viewModelClass = getViewModelClass();

        // The factory receives a new, empty Bundle, not savedInstanceState.
        Bundle savedState = new Bundle();
        DasSavedStateViewModelFactory savedStateViewModelFactory = new DasSavedStateViewModelFactory(
                this,
                savedState,
                getConfigurationClass(),
                getResources()
        );

        // ViewModelProvider scoped to this activity returns the same instance after a
        // configuration change such as rotation, so view model state survives recreation.
        // getViewModelClass must return a subclass of V, since this cast to V is unchecked.
        viewModel = (V) new ViewModelProvider(this, savedStateViewModelFactory).get((Class) viewModelClass);
    }

    /**
     * Fires an activity life cycle event
     *
     * @param runnable The event to fire
     */
    private void fireActivityLifecycleEvent(ActivityLifecycleEventRunnable runnable) {
        // The list is copied first, so a listener may add or remove listeners during dispatch
        // without a ConcurrentModificationException.
        Object[] listeners = lifecycleListenerList.toArray();

        // Walking from tail to head undoes the head insertion of push(). For example, adding A
        // then B gives the list [B, A], and A fires first.
        for (int i = listeners.length - 1; i >= 0; --i) {
            runnable.fire((ActivityLifecycleListener) listeners[i]);
        }
    }

    /**
     * Fires onBeforeCreated
     */
    private void fireOnBeforeCreated(Bundle savedInstanceState) {
        fireActivityLifecycleEvent(new ActivityLifecycleEventRunnable() {
            @Override
            public void fire(ActivityLifecycleListener listener) {
                listener.onBeforeCreated(DasActivity.this, savedInstanceState);
            }
        });
    }

    /**
     * Fires onBeforeDestroyed
     */
    private void fireOnBeforeDestroyed() {
        fireActivityLifecycleEvent(new ActivityLifecycleEventRunnable() {
            @Override
            public void fire(ActivityLifecycleListener listener) {
                listener.onBeforeDestroyed(DasActivity.this);
            }
        });
    }

    /**
     * Fires onCreated
     */
    private void fireOnCreated(Bundle savedInstanceState) {
        fireActivityLifecycleEvent(new ActivityLifecycleEventRunnable() {
            @Override
            public void fire(ActivityLifecycleListener listener) {
                listener.onCreated(DasActivity.this, savedInstanceState);
            }
        });
    }

    /**
     * Fires onBeforeStopped
     */
    private void fireOnBeforeStopped() {
        fireActivityLifecycleEvent(new ActivityLifecycleEventRunnable() {
            @Override
            public void fire(ActivityLifecycleListener listener) {
                listener.onBeforeStopped(DasActivity.this);
            }
        });
    }

    /**
     * Fires onDestroyed
     */
    private void fireOnDestroyed() {
        fireActivityLifecycleEvent(new ActivityLifecycleEventRunnable() {
            @Override
            public void fire(ActivityLifecycleListener listener) {
                listener.onDestroyed(DasActivity.this);
            }
        });
    }

    /**
     * Fires onPaused
     */
    private void fireOnPaused() {
        fireActivityLifecycleEvent(new ActivityLifecycleEventRunnable() {
            @Override
            public void fire(ActivityLifecycleListener listener) {
                listener.onPaused(DasActivity.this);
            }
        });
    }

    /**
     * Fires onRestarted
     */
    private void fireOnRestarted() {
        fireActivityLifecycleEvent(new ActivityLifecycleEventRunnable() {
            @Override
            public void fire(ActivityLifecycleListener listener) {
                listener.onRestarted(DasActivity.this);
            }
        });
    }

    /**
     * Fires onResumed
     */
    private void fireOnResumed() {
        fireActivityLifecycleEvent(new ActivityLifecycleEventRunnable() {
            @Override
            public void fire(ActivityLifecycleListener listener) {
                listener.onResumed(DasActivity.this);
            }
        });
    }

    /**
     * Fires onStarted
     */
    private void fireOnStarted() {
        fireActivityLifecycleEvent(new ActivityLifecycleEventRunnable() {
            @Override
            public void fire(ActivityLifecycleListener listener) {
                listener.onStarted(DasActivity.this);
            }
        });
    }

    /**
     * Fires onStopped
     */
    private void fireOnStopped() {
        fireActivityLifecycleEvent(new ActivityLifecycleEventRunnable() {
            @Override
            public void fire(ActivityLifecycleListener listener) {
                listener.onStopped(DasActivity.this);
            }
        });
    }

    // ----------------------------------------------------------------------------------------- //
    // Protected methods
    // ----------------------------------------------------------------------------------------- //

    /**
     * Disable the NFC pop-up menu.
     */
    protected void inhibitNfcPopup() {
        ActivityUtils.inhibitNfcPopup(this);
    }

    /**
     * Gets the class of the configuration this activity requires
     *
     * @return The class of the configuration this activity requires
     */
    protected abstract Class<?> getConfigurationClass();

    /**
     * Gets the configuration of this activity
     *
     * @return The configuration associated to this activity
     */
    protected C getConfiguration() {
        // Only valid between onCreate, where the field is set, and onDestroy, where it is nulled.
        if (configuration == null) {
            throw new NullPointerException(
                    "The configuration is null and not available before" +
                            " the onCreate and after onDestroy lifecycle events.");
        }

        return configuration;
    }

    /**
     * Gets the configuration key by which the display orientation is defined. If null, then display
     * orientation won't be read from the configuration for this activity
     *
     * @return The display orientation configuration key. Can be null
     */
    protected String getDisplayOrientationConfigurationKey() {
        // Subclasses override this to return a key. Null means the orientation is not read from
        // the configuration.
        return null;
    }

    /**
     * Gets the class of the view model
     *
     * @return The class of the view model
     */
    protected abstract Class<?> getViewModelClass();

    // ----------------------------------------------------------------------------------------- //
    // Public methods
    // ----------------------------------------------------------------------------------------- //

    /**
     * Checks if a permission is granted
     *
     * @param permission The permission to check
     * @return true if the permission is granted, false otherwise
     */
    public boolean checkPermission(String permission) {
        return ActivityUtils.checkPermission(this, permission);
    }

    /**
     * Starts the class passed in the parameter with the configuration provided
     *
     * @param context       Context from which the intent's call is made
     * @param intent        Intent that's used to start the activity
     * @param configuration Configuration to be forwarded to the activity
     */
    public static void startActivity(
            Context context,
            Intent intent,
            Configuration configuration
    ) {
        // This flag is required when the context is not an Activity, such as the application
        // context. It also lets the activity open in a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras written here are what the started activity reads back through getIntent() in
        // onCreate.
        configuration.store(intent);
        context.startActivity(intent);
    }

    /**
     * Starts the class passed in the parameter with the configuration provided
     *
     * @param context       Context from which the intent's call is made
     * @param activityClass Class of the activity that should be started
     * @param configuration Configuration to be forwarded to the activity
     */
    public static void startActivity(
            Context context,
            Class<?> activityClass,
            Configuration configuration
    ) {
        Intent intent = new Intent(context, activityClass);
        startActivity(context, intent, configuration);
    }

    /**
     * Stores the configuration in the intent like the static variants, but adds no
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public void startActivityForResult(
            Intent intent,
            int requestCode,
            Configuration configuration) {
        configuration.store(intent);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Configures the screen to stay on
     */
    public void keepScreenAutoOn() {
        ActivityUtils.keepScreenAutoOn(getWindow());
    }

    /**
     * Stops keeping the screen on
     */
    public void keepScreenAutoOff() {
        ActivityUtils.keepScreenAutoOff(getWindow());
    }

    /**
     * Adds a lifecycle listener to the activity
     *
     * @param listener The listener to add
     */
    public void addActivityLifecycleListener(ActivityLifecycleListener listener) {
        // There is no duplicate check, so adding the same listener twice makes it fire twice.
        lifecycleListenerList.push(listener);
    }

    /**
     * Removes a lifecycle listener from the current activity
     *
     * @param listener The listener we want to remove
     */
    public void removeActivityLifecycleListener(ActivityLifecycleListener listener) {
        // Removes only the first occurrence.
        lifecycleListenerList.remove(listener);
    }

    /**
     * Starts the passed Fragment.
     * <p>
     * If the Fragment is already on the back stack, then pop the stack to
     * retain state.
     *
     * @param fragment     Fragment to start
     * @param containerId  The id of the container we want to host the fragment in
     */
    public void startFragment(int containerId, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        String fragmentName = fragment.getClass().getName();

        // Fragments are keyed by class name. If an entry with that name is on the back stack,
        // everything above it is popped and the passed instance is discarded. Otherwise the
        // fragment replaces the container content and is pushed under that name. Both paths throw
        // IllegalStateException once state has been saved.
        if (!fm.popBackStackImmediate(fragmentName, 0)) {
            fm.beginTransaction()
                    .replace(containerId, fragment)
                    .addToBackStack(fragmentName)
                    .commit();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void broadcastIntent(Intent intent) {
        broadcastIntent(intent, null);
    }

    /**
     * onFinish may be null.
     */
    public void broadcastIntent(Intent intent, Runnable onFinish) {
        ZenratroPackageBroadcastHelper.INSTANCE.send(this, intent, onFinish);
    }

    protected void registerBroadcastReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // The receiver is tracked before registering so that onPause will unregister it. Because
        // every pause unregisters it, a receiver registered in onCreate stops receiving after the
        // first pause.
        registeredBroadcastReceivers.add(receiver);
        ZenratroPackageBroadcastHelper.INSTANCE.register(getApplicationContext(), receiver, intentFilter);
    }

    /**
     * Tracked the same way, so it is also dropped on every pause.
     */
    protected void registerBroadcastReceiver(BroadcastReceiver receiver, List<String> actions) {
        registeredBroadcastReceivers.add(receiver);
        ZenratroPackageBroadcastHelper.INSTANCE.register(getApplicationContext(), receiver, actions);
    }

    /**
     * Tracked the same way, so it is also dropped on every pause.
     */
    protected void registerBroadcastReceiver(BroadcastReceiver receiver, String action) {
        registeredBroadcastReceivers.add(receiver);
        ZenratroPackageBroadcastHelper.INSTANCE.register(getApplicationContext(), receiver, action);
    }

    /**
     * removeAll drops every occurrence of each receiver from the tracked list.
     */
    protected void unregisterBroadcastReceiver(List<BroadcastReceiver> receivers) {
        ZenratroPackageBroadcastHelper.INSTANCE.unregister(getApplicationContext(), receivers);
        registeredBroadcastReceivers.removeAll(receivers);
    }

    protected void unregisterBroadcastReceiver(BroadcastReceiver receiver) {
        ZenratroPackageBroadcastHelper.INSTANCE.unregister(getApplicationContext(), receiver);
        registeredBroadcastReceivers.remove(receiver);
    }

    // ----------------------------------------------------------------------------------------- //
    // Override
    // ----------------------------------------------------------------------------------------- //

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Order matters here. The configuration comes from the view model and the orientation is
        // read from the configuration, so both are ready before any listener runs.
        super.onCreate(savedInstanceState);

        // Initialize view model
        initializeViewModel();

        // Initialize configuration
        initializeConfiguration();

        // Initialize orientation
        initializeDisplayOrientation();

        // Fire the created event
        fireOnBeforeCreated(savedInstanceState);
        // onBeforeCreated and onCreated fire back to back, both after initialization. Because
        // onCreate is final, subclasses hook in through listeners.
        fireOnCreated(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onDestroy() {
        // Listeners run before super.onDestroy, while the configuration and view model are still
        // available.
        fireOnBeforeDestroyed();

        // Take the orientation of the activity behind this one
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);

        fireOnDestroyed();
        // Fields are cleared only after every listener and the superclass have run. After this,
        // getConfiguration throws.
        super.onDestroy();

        // Reset fields
        lifecycleListenerList.clear();
        configuration = null;
        viewModel = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onPause() {
        // Listeners are notified after the superclass pause. Then every tracked receiver is
        // unregistered and the tracked list is emptied.
        super.onPause();
        fireOnPaused();

        // Passing the tracked list itself makes removeAll empty it.
        unregisterBroadcastReceiver(registeredBroadcastReceivers);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onRestart() {
        super.onRestart();
        fireOnRestarted();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onResume() {
        super.onResume();
        fireOnResumed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onStart() {
        super.onStart();
        fireOnStarted();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onStop() {
        // onBeforeStopped runs before super.onStop and onStopped runs after it.
        fireOnBeforeStopped();
        super.onStop();
        fireOnStopped();
    }

    /**
     * This interface represents an action any class implementing it should perform when an activity
     * lifecycle event is fired
     */
    private interface ActivityLifecycleEventRunnable {
        /**
         * Called once per listener per event.
         */
        void fire(ActivityLifecycleListener listener);
    }
}
