/*
 * Stand-in for Azure Notification Hubs' Registration (the SDK is not served): the hub's answer to
 * a device registration.
 */
package com.microsoft.windowsazure.messaging;

public class Registration {
    private final String mRegistrationId;

    Registration(String registrationId) {
        mRegistrationId = registrationId;
    }

    public String getRegistrationId() {
        return mRegistrationId;
    }
}
