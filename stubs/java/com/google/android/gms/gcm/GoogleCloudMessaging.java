/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging: only the scope name under which
 * InstanceID hands out push tokens.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
