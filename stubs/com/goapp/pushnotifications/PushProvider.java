// Stand-in for the push service's client library com.goapp.pushnotifications (not served by any registry):
// it keeps in memory what the app tells it.
package com.goapp.pushnotifications;

import com.goapp.pushnotifications.dto.PushParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PushProvider {
    private final PushParams pushParams = new PushParams();
    public final Map<String, List<String>> subscriptions = new HashMap<>();
    public final Map<Long, Boolean> chatStatus = new HashMap<>();

    // Registers this device and answers its id.
    public String register() {
        return UUID.randomUUID().toString();
    }

    public PushParams getPushParams() {
        return pushParams;
    }

    public void subscribeChannels(String deviceId, List<String> channels) {
        subscriptions.put(deviceId, channels);
    }

    public void setChatStatus(long userId, boolean enabled) {
        chatStatus.put(userId, enabled);
    }
}
