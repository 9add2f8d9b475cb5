/*
 * Stand-in for Azure Notification Hubs' NotificationHub (the SDK is not served; the hub can't be
 * reached here): a registration of a push handle with its tags gets an id derived from both.
 */
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.util.Arrays;
import java.util.UUID;

public class NotificationHub {
    private final String mHubPath;

    public NotificationHub(String hubPath, String connectionString, Context context) {
        mHubPath = hubPath;
    }

    public Registration register(String pnsHandle, String... tags) throws Exception {
        if (pnsHandle == null || pnsHandle.isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        String key = mHubPath + "|" + pnsHandle + "|" + Arrays.toString(tags);
        return new Registration(UUID.nameUUIDFromBytes(key.getBytes("UTF-8")).toString());
    }
}
