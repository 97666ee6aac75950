/*
 * Stand-in for the CalleBex vehicle Bluetooth key SDK (not served): a plain stand-in for the key
 * server and the vehicle boxes that lets the app's code run. No network and no Bluetooth: the key
 * server's keys and each vehicle's box (doors locked or not, engine enabled or not, engine running
 * or not) are kept in memory, and every answer is computed from them. A session opens with any
 * non-blank access key; connecting succeeds for the vehicle of the key in use once that key is
 * enabled; the box commands then change and report the box's state. Callbacks are called at once,
 * on the calling thread.
 */
package com.callebex.sdk;

import com.callebex.sdk.service.CalleBexService;
import com.callebex.sdk.service.api.callback.AuthenticateCallback;
import com.callebex.sdk.service.api.callback.EnableKeyCallback;
import com.callebex.sdk.service.api.callback.EndKeyCallback;
import com.callebex.sdk.service.api.callback.GetKeysCallback;
import com.callebex.sdk.service.api.callback.SyncVehicleDataCallback;
import com.callebex.sdk.service.api.enumerator.ApiCode;
import com.callebex.sdk.service.api.enumerator.HttpStatus;
import com.callebex.sdk.service.api.enumerator.Url;
import com.callebex.sdk.service.ble.callback.BleConnectionCallback;
import com.callebex.sdk.service.ble.callback.BleDisableEngineCallback;
import com.callebex.sdk.service.ble.callback.BleDisconnectionCallback;
import com.callebex.sdk.service.ble.callback.BleEnableEngineCallback;
import com.callebex.sdk.service.ble.callback.BleListener;
import com.callebex.sdk.service.ble.callback.BleLockDoorsCallback;
import com.callebex.sdk.service.ble.callback.BleUnlockDoorsCallback;
import com.callebex.sdk.service.ble.callback.BleVehicleDataCallback;
import com.callebex.sdk.service.ble.enumerator.BleError;
import com.callebex.sdk.service.core.callback.ServiceStateCallback;
import com.callebex.sdk.service.core.callback.SwitchToKeyCallback;
import com.callebex.sdk.service.object.request.OtaKeyRequest;
import com.callebex.sdk.service.object.request.OtaSessionRequest;
import com.callebex.sdk.service.object.response.OtaKey;
import com.callebex.sdk.service.object.response.OtaLastVehicleData;
import com.callebex.sdk.service.object.response.OtaOperation;
import com.callebex.sdk.service.object.response.OtaState;
import com.callebex.sdk.service.object.response.OtaVehicle;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CalleBexApplication {

    /* The key server and the vehicle boxes exist apart from the app, so every instance shares them. */
    private static final Object LOCK = new Object();
    private static final List<OtaKey> serverKeys = new ArrayList<>();
    private static final Map<String, Box> boxes = new HashMap<>();
    private static long lastOtaId = 0;

    /**
     * For tests and the start command only: the key server gets a key, valid from now for a day,
     * for the vehicle with this VIN, and that vehicle gets a box (doors locked, engine disabled).
     */
    public static void addKey(String vin) {
        synchronized (LOCK) {
            serverKeys.add(new OtaKey(++lastOtaId, new OtaVehicle(vin), DateTime.now(), DateTime.now().plusDays(1), false));
            if (!boxes.containsKey(vin)) {
                boxes.put(vin, new Box());
            }
        }
    }

    /**
     * For tests only: someone starts or stops the engine of the vehicle with this VIN (a box of a
     * vehicle given with addKey).
     */
    public static void setEngineRunning(String vin, boolean running) {
        synchronized (LOCK) {
            boxes.get(vin).engineRunning = running;
        }
    }

    private final Core core = new Core();
    private final Ble ble = new Ble();
    private final Api api = new Api();
    private final Map<Integer, BleListener> bleListeners = new HashMap<>();
    private boolean authenticated;
    private String accessDeviceToken;
    private OtaKey usedKey;
    private boolean connected;

    public Core getCore() {
        return core;
    }

    public Ble getBle() {
        return ble;
    }

    public Api getApi() {
        return api;
    }

    /** The stand-in's service has nothing to start, so it is ready at once. */
    public void setOnListenService(ServiceStateCallback serviceStateCallback) {
        serviceStateCallback.onServiceReady(new CalleBexService());
    }

    private static OtaKey findServerKey(long otaId) {
        for (OtaKey key : serverKeys) {
            if (key.getOtaId() == otaId) {
                return key;
            }
        }
        return null;
    }

    /* Session and key in use */
    public class Core {

        public boolean isAuthenticated() {
            synchronized (LOCK) {
                return authenticated;
            }
        }

        /** The token naming this device, made the first time it is asked for with create set. */
        public String getAccessDeviceToken(boolean create) {
            synchronized (LOCK) {
                if (accessDeviceToken == null && create) {
                    accessDeviceToken = UUID.randomUUID().toString();
                }
                return accessDeviceToken;
            }
        }

        /** The stand-in reaches no server, so the environment changes nothing. */
        public void configureEnvironment(Url url) {
        }

        public void openSession(OtaSessionRequest request, AuthenticateCallback callback) {
            synchronized (LOCK) {
                if (!request.isValid()) {
                    callback.onApiError(HttpStatus.BAD_REQUEST, ApiCode.ERROR_INVALID_REQUEST);
                    return;
                }
                authenticated = true;
            }
            callback.onAuthenticated();
        }

        public void closeSession() {
            synchronized (LOCK) {
                authenticated = false;
                usedKey = null;
                connected = false;
            }
        }

        public OtaKey getUsedKey() {
            synchronized (LOCK) {
                return usedKey;
            }
        }

        /** Switches to the key server's copy of the key; answers null without a session or that key. */
        public void switchToKey(OtaKey otaKey, SwitchToKeyCallback callback) {
            OtaKey key;
            synchronized (LOCK) {
                key = authenticated ? findServerKey(otaKey.getOtaId()) : null;
                if (key != null) {
                    if (usedKey == null || usedKey.getOtaId() != key.getOtaId()) {
                        connected = false;
                    }
                    usedKey = key;
                }
            }
            callback.onKeySwitched(key);
        }
    }

    /* The key server */
    public class Api {

        public void getKeys(GetKeysCallback callback) {
            List<OtaKey> keys;
            synchronized (LOCK) {
                if (!authenticated) {
                    callback.onApiError(HttpStatus.UNAUTHORIZED, ApiCode.ERROR_NOT_AUTHENTICATED);
                    return;
                }
                keys = new ArrayList<>(serverKeys);
            }
            callback.onGetKeys(keys);
        }

        public void enableKey(OtaKeyRequest request, EnableKeyCallback callback) {
            OtaKey enabled;
            synchronized (LOCK) {
                OtaKey key = checkKeyRequest(request, callback::onApiError);
                if (key == null) {
                    return;
                }
                enabled = new OtaKey(key.getOtaId(), key.getVehicle(), key.getBeginDate(), key.getEndDate(), true);
                serverKeys.set(serverKeys.indexOf(key), enabled);
                if (usedKey != null && usedKey.getOtaId() == key.getOtaId()) {
                    usedKey = enabled;
                }
            }
            callback.onEnableKey(enabled);
        }

        /** An ended key leaves the key server; if it was in use, the box is disconnected. */
        public void endKey(OtaKeyRequest request, EndKeyCallback callback) {
            OtaKey key;
            synchronized (LOCK) {
                key = checkKeyRequest(request, callback::onApiError);
                if (key == null) {
                    return;
                }
                serverKeys.remove(key);
                if (usedKey != null && usedKey.getOtaId() == key.getOtaId()) {
                    usedKey = null;
                    connected = false;
                }
            }
            callback.onEndKey(key);
        }

        /** Sends the data of the box in use to the key server; it needs a session and a key in use. */
        public void syncVehicleData(SyncVehicleDataCallback callback) {
            synchronized (LOCK) {
                if (!authenticated) {
                    callback.onApiError(HttpStatus.UNAUTHORIZED, ApiCode.ERROR_NOT_AUTHENTICATED);
                    return;
                }
                if (usedKey == null) {
                    callback.onApiError(HttpStatus.NOT_FOUND, ApiCode.ERROR_KEY_NOT_FOUND);
                    return;
                }
            }
            callback.onVehicleDataSync();
        }

        private OtaKey checkKeyRequest(OtaKeyRequest request, ApiErrorAnswer answer) {
            if (!authenticated) {
                answer.onApiError(HttpStatus.UNAUTHORIZED, ApiCode.ERROR_NOT_AUTHENTICATED);
                return null;
            }
            if (!request.isValid()) {
                answer.onApiError(HttpStatus.BAD_REQUEST, ApiCode.ERROR_INVALID_REQUEST);
                return null;
            }
            OtaKey key = findServerKey(request.getOtaId());
            if (key == null) {
                answer.onApiError(HttpStatus.NOT_FOUND, ApiCode.ERROR_KEY_NOT_FOUND);
            }
            return key;
        }
    }

    private interface ApiErrorAnswer {
        void onApiError(HttpStatus httpStatus, ApiCode errorCode);
    }

    /*
     * The Bluetooth link to the box of the key in use. The first argument of the commands is
     * passed false by the app; the stand-in has no use for it.
     */
    public class Ble {

        public void registerBleEvents(int id, BleListener listener) {
            synchronized (LOCK) {
                bleListeners.put(id, listener);
            }
        }

        public boolean isConnectedToVehicle() {
            synchronized (LOCK) {
                return connected;
            }
        }

        public void connect(boolean option, BleConnectionCallback callback) {
            synchronized (LOCK) {
                BleError error = !authenticated ? BleError.NOT_AUTHENTICATED
                        : usedKey == null ? BleError.NO_KEY
                        : !usedKey.isEnabled() ? BleError.KEY_NOT_ENABLED
                        : null;
                if (error != null) {
                    callback.onBleError(error);
                    return;
                }
                connected = true;
            }
            callback.onConnected();
        }

        public void disconnect(BleDisconnectionCallback callback) {
            synchronized (LOCK) {
                if (!connected) {
                    callback.onBleError(BleError.NOT_CONNECTED);
                    return;
                }
                connected = false;
            }
            callback.onDisconnected();
        }

        public void getVehicleData(BleVehicleDataCallback callback) {
            Box box = connectedBox();
            if (box == null) {
                callback.onBleError(BleError.NOT_CONNECTED);
                return;
            }
            callback.onVehicleDataUpdated(box.data());
        }

        public void enableEngine(boolean option, BleEnableEngineCallback callback) {
            Box box = connectedBox();
            if (box == null) {
                callback.onBleError(BleError.NOT_CONNECTED);
                return;
            }
            box.setEngineEnabled(true);
            callback.onVehicleDataUpdated(box.data());
            callback.onEnableEngine();
            performed(OtaOperation.ENABLE_ENGINE, true);
        }

        public void disableEngine(boolean option, BleDisableEngineCallback callback) {
            Box box = connectedBox();
            if (box == null) {
                callback.onBleError(BleError.NOT_CONNECTED);
                return;
            }
            box.setEngineEnabled(false);
            callback.onVehicleDataUpdated(box.data());
            callback.onDisableEngine();
            performed(OtaOperation.DISABLE_ENGINE, true);
        }

        /** The box does not lock a vehicle whose engine is running. */
        public void lockDoors(boolean option, BleLockDoorsCallback callback) {
            Box box = connectedBox();
            if (box == null) {
                callback.onBleError(BleError.NOT_CONNECTED);
                return;
            }
            callback.onLockingDoors();
            boolean success = box.setDoorsLocked(true);
            callback.onVehicleDataUpdated(box.data());
            callback.onLockPerformed(success);
            performed(OtaOperation.LOCK_DOORS, success);
        }

        public void unlockDoors(boolean option, BleUnlockDoorsCallback callback) {
            Box box = connectedBox();
            if (box == null) {
                callback.onBleError(BleError.NOT_CONNECTED);
                return;
            }
            callback.onUnlockingDoors();
            boolean success = box.setDoorsLocked(false);
            callback.onVehicleDataUpdated(box.data());
            callback.onUnlockPerformed(success);
            performed(OtaOperation.UNLOCK_DOORS, success);
        }

        private Box connectedBox() {
            synchronized (LOCK) {
                return connected ? boxes.get(usedKey.getVehicle().getVin()) : null;
            }
        }

        private void performed(OtaOperation operation, boolean success) {
            List<BleListener> listeners;
            synchronized (LOCK) {
                listeners = new ArrayList<>(bleListeners.values());
            }
            for (BleListener listener : listeners) {
                listener.onActionPerformed(operation, success ? OtaState.SUCCESS : OtaState.FAILURE);
            }
        }
    }

    /* A vehicle's box: its doors and engine. */
    private static class Box {
        private boolean doorsLocked = true;
        private boolean engineEnabled;
        private boolean engineRunning;

        void setEngineEnabled(boolean enabled) {
            synchronized (LOCK) {
                engineEnabled = enabled;
            }
        }

        /** Returns whether the doors could be set: locking needs the engine stopped. */
        boolean setDoorsLocked(boolean locked) {
            synchronized (LOCK) {
                if (locked && engineRunning) {
                    return false;
                }
                doorsLocked = locked;
                return true;
            }
        }

        OtaLastVehicleData data() {
            synchronized (LOCK) {
                return new OtaLastVehicleData(doorsLocked, engineEnabled, engineRunning);
            }
        }
    }
}
