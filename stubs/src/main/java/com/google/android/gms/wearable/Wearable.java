/*
 * Builds a Wearable.API whose client never connects and leaves the three API fields null. Code
 * written against the library runs here but finds no wearable.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/*
 * Stand-in for Google's wearable API (play-services-wearable), a device service that can't be had
 * here: only the members de.talnolor calls. There is never a wearable: a client builds, and its
 * connection fails as on a phone without the wearable service (API_UNAVAILABLE).
 */
public class Wearable {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Wearable.API", new NoWearableBuilder(),
            new Api.ClientKey<Api.Client>());
    /**
     * These three fields are null in this stub, while in the library each is a usable API object.
     * Any call on one of them here throws NullPointerException.
     */
    public static final DataApi DataApi = null;
    public static final CapabilityApi CapabilityApi = null;
    public static final ChannelApi ChannelApi = null;

    private static class NoWearableBuilder extends Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions> {
        @Override
        public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                                      Api.ApiOptions.NoOptions options,
                                      GoogleApiClient.ConnectionCallbacks callbacks,
                                      GoogleApiClient.OnConnectionFailedListener failedListener) {
            return new NoWearableClient(looper);
        }
    }

    /** The client of a device without a wearable: every connection attempt fails. */
    private static class NoWearableClient implements Api.Client {
        private final Handler handler;

        NoWearableClient(Looper looper) {
            handler = new Handler(looper);
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            // reported on the client's own thread, as the real service binding does
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
                }
            });
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            // In this stub, isConnected and isConnecting stay false even between connect() and the
            // posted failure. A library client reports that it is connecting during that time.
            return false;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public String getEndpointPackageName() {
            return null;
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
