/*
 * Base fragment that, in onCreate, gets its view model from the host activity's scope, so
 * fragments of one activity that ask for the same view-model class share one instance and its
 * configuration. Lifecycle listeners hear onBeforeCreated (once the view model exists, before
 * super.onCreate), then onCreated, onResumed, onPaused and onDestroyed; pause and destroy are
 * reported before the base Fragment handles them. Dialogs and popup windows held in the registries
 * are discarded on every pause. Errors go to the exception listeners, and helper methods give
 * display measures and send package broadcasts.
 */
package com.zenratro.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zenratro.config.Configuration;
import com.zenratro.display.DisplayUtils;
import com.zenratro.lifecycle.DasSavedStateViewModelFactory;
import com.zenratro.lifecycle.DasViewModel;
import com.zenratro.lifecycle.ZenratroPackageBroadcastHelper;
import com.zenratro.ui.DialogRegistry;
import com.zenratro.ui.PopupWindowRegistry;

import java.util.LinkedList;

/**
 * Base fragment of the capture libraries. It shares the view model (and its configuration) of
 * its activity, and reports its lifecycle to the listeners added to it, in the order they were
 * added.
 */
public abstract class DasFragment<C extends Configuration, V extends DasViewModel<C>> extends Fragment {

    /**
     * Null until onCreate, which is why getConfiguration throws before then.
     */
    protected V viewModel;

    /**
     * Both registries are discarded on every pause, so what they hold doesn't stay open past a
     * pause.
     */
    protected final DialogRegistry dialogRegistry = new DialogRegistry();
    protected final PopupWindowRegistry popupWindowRegistry = new PopupWindowRegistry();

    /**
     * Iterated over array copies, so a listener can add or remove listeners during a callback
     * without a ConcurrentModificationException.
     */
    private final LinkedList<FragmentLifecycleListener> lifecycleListeners = new LinkedList<>();
    private final LinkedList<FragmentExceptionListener> exceptionListeners = new LinkedList<>();

    protected abstract Class<?> getConfigurationClass();

    protected abstract Class<?> getViewModelClass();

    public V getViewModel() {
        return viewModel;
    }

    public C getConfiguration() {
        // Before onCreate there is no view model, so this throws with an explanatory message
        // rather than returning null.
        if (viewModel == null) {
            throw new NullPointerException("The configuration is not available before the fragment is created.");
        }
        return viewModel.getConfiguration();
    }

    public void addLifecycleListener(final FragmentLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleListener(final FragmentLifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void addExceptionListener(final FragmentExceptionListener listener) {
        exceptionListeners.add(listener);
    }

    public void removeExceptionListener(final FragmentExceptionListener listener) {
        exceptionListeners.remove(listener);
    }

    private FragmentLifecycleListener[] lifecycleListeners() {
        return lifecycleListeners.toArray(new FragmentLifecycleListener[0]);
    }

    /**
     * Hands an error to the exception listeners.
     */
    protected void fireException(final Throwable exception) {
        // With no listeners added, nothing else is done with the error.
        for (FragmentExceptionListener listener : exceptionListeners.toArray(new FragmentExceptionListener[0])) {
            listener.onException(this, exception);
        }
    }

    @SuppressWarnings("unchecked")
    private void initializeViewModel() {
        final FragmentActivity activity = requireActivity();
        // The factory receives a new empty Bundle, the configuration class and the resources. The
        // activity is the store, so the view model outlives this fragment.
        final DasSavedStateViewModelFactory factory = new DasSavedStateViewModelFactory(
                activity, new Bundle(), getConfigurationClass(), getResources());
        // getViewModelClass must name a subclass of V; the cast is unchecked, so a mismatch shows
        // up only where viewModel is used.
        viewModel = (V) new ViewModelProvider(activity, factory).get((Class) getViewModelClass());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The view model comes first so that onBeforeCreated listeners can already call
        // getConfiguration.
        initializeViewModel();
        for (FragmentLifecycleListener listener : lifecycleListeners()) {
            listener.onBeforeCreated(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        for (FragmentLifecycleListener listener : lifecycleListeners()) {
            listener.onCreated(this, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (FragmentLifecycleListener listener : lifecycleListeners()) {
            listener.onResumed(this);
        }
    }

    @Override
    public void onPause() {
        // Listeners hear onPaused before the dialogs and popups close and before Fragment.onPause
        // runs.
        for (FragmentLifecycleListener listener : lifecycleListeners()) {
            listener.onPaused(this);
        }
        dialogRegistry.discard();
        popupWindowRegistry.discard();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Listeners are told before the base Fragment handles the destroy.
        for (FragmentLifecycleListener listener : lifecycleListeners()) {
            listener.onDestroyed(this);
        }
        super.onDestroy();
    }

    public void broadcastIntent(final Intent intent) {
        broadcastIntent(intent, null);
    }

    /**
     * onFinish runs once the broadcast has been delivered; it may be null.
     */
    public void broadcastIntent(final Intent intent, final Runnable onFinish) {
        // getContext is null once detached; then nothing is sent and onFinish never runs.
        final Context context = getContext();
        if (context != null) {
            ZenratroPackageBroadcastHelper.INSTANCE.send(context, intent, onFinish);
        }
    }

    public void runOnUiThread(final Runnable runnable) {
        com.zenratro.util.Thread.runOnUiThread(runnable);
    }

    /**
     * The size of the screen area the app uses, in pixels.
     */
    @SuppressWarnings("deprecation")
    public Point getDisplaySize() {
        // This is the app-usable area; getNavBarHeight is the real display height minus this
        // height.
        final Display display = DisplayUtils.getDefaultDisplay(requireContext());
        final Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Height of the navigation bar, in pixels.
     */
    public int getNavBarHeight() {
        return DisplayUtils.getNavBarHeight(DisplayUtils.getDefaultDisplay(requireContext()));
    }
}
