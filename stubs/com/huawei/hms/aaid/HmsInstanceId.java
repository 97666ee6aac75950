/*
 * Stand-in for the Huawei push token service (HMS is not served).
 * A plain local push service: it issues one random token per app id and scope and gives the same
 * token again while the process lives.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HmsInstanceId {

    private static final HmsInstanceId INSTANCE = new HmsInstanceId();

    private final Map<String, String> tokens = new HashMap<>();

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Unlike HMS, which obtains push tokens from its server, this stub makes a random token
     * locally.
     */
    public synchronized String getToken(String appId, String scope) {
        if (appId == null) {
            return null;
        }
        String key = appId + "/" + scope;
        String token = tokens.get(key);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(key, token);
        }
        return token;
    }
}
