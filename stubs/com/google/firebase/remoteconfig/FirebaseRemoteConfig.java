// Stand-in for Firebase Remote Config (not served): a fetch activates the values the config server
// holds (serverValues, which only a test's own call publishes); any other key reads the in-app default
// that the app sets with setDefaultsAsync.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    /** The values published on the config server. */
    public static final Map<String, Object> serverValues = new ConcurrentHashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final CopyOnWriteArrayList<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Defaults as strings, like the real library keeps them. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        synchronized (defaults) {
            defaults.clear();
            for (Map.Entry<String, Object> e : defaultsMap.entrySet()) {
                defaults.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Only fetchAndActivate fetches, and it activates at once, so nothing fetched waits here: false. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /** Fetches the server's values and activates them: true when that changed the active values. */
    public Task<Boolean> fetchAndActivate() {
        // The settings' minimum fetch interval is ignored, so every call takes the current server
        // values; the real library serves cached values until that interval has passed since the
        // last fetch.
        synchronized (defaults) {
            Map<String, String> fetched = new HashMap<>();
            for (Map.Entry<String, Object> e : serverValues.entrySet()) fetched.put(e.getKey(), String.valueOf(e.getValue()));
            boolean changed = !fetched.equals(active);
            active.clear();
            active.putAll(fetched);
            return Tasks.forResult(changed);
        }
    }

    /** Server values are not pushed to the device here (no real-time updates), so the listener is kept but never called. */
    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    /** The active (fetched) value of the key, else its default, or "" for a key without either. */
    public String getString(String key) {
        synchronized (defaults) {
            String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
            return value == null ? "" : value;
        }
    }

    /** Parsed the way the real library parses booleans; false for a key without default. */
    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase(Locale.ROOT);
        switch (value) {
            case "1": case "true": case "t": case "yes": case "y": case "on":
                return true;
            case "": case "0": case "false": case "f": case "no": case "n": case "off":
                return false;
            default:
                throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a boolean.");
        }
    }
}
