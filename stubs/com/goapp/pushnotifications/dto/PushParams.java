// Stand-in for the push library's parameters (see PushProvider).
package com.goapp.pushnotifications.dto;

import java.util.List;

public class PushParams {
    public long userId;
    public List<String> pushChannels;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPushChannels(List<String> pushChannels) {
        this.pushChannels = pushChannels;
    }
}
