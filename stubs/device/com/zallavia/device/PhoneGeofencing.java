/*
 * Part of the PHONE STAND-IN (stubs/device): geofencing as Google Play services runs it on a phone. Play services are
 * not rebuilt; LocationServices.getGeofencingClient hands the app this phone's client, which keeps the fences that the
 * app adds (until they expire or are removed) and refuses them as Play services do when the app may not use fine
 * location (GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION) or location is off (GEOFENCE_NOT_AVAILABLE). When the phone
 * moves (Device's `place` command), each fence that asks for entering and that the phone entered fires its
 * PendingIntent, filled with the event that GeofencingEvent.fromIntent reads back. Robolectric shadows, named in
 * robolectric.properties.
 */
package com.zallavia.device;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(LocationServices.class)
public class PhoneGeofencing {

    private static final String EXTRA_TRANSITION = "phone.geofence.transition";
    private static final String EXTRA_FENCES = "phone.geofence.ids";

    /** The fences that the app added, by request id, with the PendingIntent that each fires. */
    private static final Map<String, Geofence> fences = new LinkedHashMap<>();
    private static final Map<String, PendingIntent> intents = new LinkedHashMap<>();
    /** Where the phone is, or null while it has no fix. */
    private static Location here;

    @Implementation
    protected static GeofencingClient getGeofencingClient(Context context) {
        return new Client();
    }

    @Implementation
    protected static GeofencingClient getGeofencingClient(Activity activity) {
        return new Client();
    }

    public static void reset() {
        fences.clear();
        intents.clear();
        here = null;
    }

    private static boolean inside(Geofence f, Location at) {
        if (at == null) return false;
        float[] d = new float[1];
        Location.distanceBetween(at.getLatitude(), at.getLongitude(), f.getLatitude(), f.getLongitude(), d);
        return d[0] <= f.getRadius();
    }

    private static void dropExpired() {
        for (String id : new ArrayList<>(fences.keySet())) {
            long expires = fences.get(id).getExpirationTime();
            if (expires >= 0 && expires <= SystemClock.elapsedRealtime()) { fences.remove(id); intents.remove(id); }
        }
    }

    /** The phone moves: each fence that the phone enters, and that asks for entering, fires its PendingIntent. */
    static void moveTo(Location to) throws PendingIntent.CanceledException {
        Location from = here;
        here = to;
        dropExpired();
        Map<PendingIntent, ArrayList<String>> entered = new LinkedHashMap<>();
        for (Geofence f : fences.values()) {
            if ((f.getTransitionTypes() & Geofence.GEOFENCE_TRANSITION_ENTER) == 0 || inside(f, from) || !inside(f, to)) continue;
            entered.computeIfAbsent(intents.get(f.getRequestId()), k -> new ArrayList<>()).add(f.getRequestId());
        }
        for (Map.Entry<PendingIntent, ArrayList<String>> e : entered.entrySet()) {
            System.out.println("phone: geofences entered " + e.getValue());
            Intent event = new Intent().putExtra(EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                    .putStringArrayListExtra(EXTRA_FENCES, e.getValue());
            e.getKey().send(RuntimeEnvironment.getApplication(), 0, event);
        }
    }

    static int count() {
        dropExpired();
        return fences.size();
    }

    private static class Client implements GeofencingClient {

        @Override
        public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
            Context app = RuntimeEnvironment.getApplication();
            if (app.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return Tasks.forException(new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION)));
            }
            if (!((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).isLocationEnabled()) {
                return Tasks.forException(new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)));
            }
            for (Geofence f : request.getGeofences()) {
                fences.put(f.getRequestId(), f);
                intents.put(f.getRequestId(), intent);
                // a fence that the phone is in fires at once only when the request asks for it
                if (inside(f, here) && (request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                    try {
                        intent.send(app, 0, new Intent().putExtra(EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                                .putStringArrayListExtra(EXTRA_FENCES, new ArrayList<>(List.of(f.getRequestId()))));
                    } catch (PendingIntent.CanceledException ignored) {
                        // the app cancelled it meanwhile
                    }
                }
            }
            System.out.println("phone: geofences set " + fences.keySet());
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> removeGeofences(PendingIntent intent) {
            for (String id : new ArrayList<>(fences.keySet())) if (intent.equals(intents.get(id))) { fences.remove(id); intents.remove(id); }
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> removeGeofences(List<String> ids) {
            for (String id : ids) { fences.remove(id); intents.remove(id); }
            return Tasks.forResult(null);
        }

        @Override
        public com.google.android.gms.common.api.internal.ApiKey<com.google.android.gms.common.api.Api.ApiOptions.NoOptions> getApiKey() {
            return null; // the app never asks
        }
    }

    /** The event in an intent that a fence fired: the transition, the fences and where the phone is. */
    @Implements(GeofencingEvent.class)
    public static class Event {

        @Implementation
        protected static GeofencingEvent fromIntent(Intent intent) {
            if (intent == null || !intent.hasExtra(EXTRA_TRANSITION)) return null;
            List<Geofence> triggering = new ArrayList<>();
            for (String id : intent.getStringArrayListExtra(EXTRA_FENCES)) {
                Geofence f = fences.get(id);
                if (f != null) triggering.add(f);
            }
            return ReflectionHelpers.callConstructor(GeofencingEvent.class,
                    ReflectionHelpers.ClassParameter.from(int.class, -1),
                    ReflectionHelpers.ClassParameter.from(int.class, intent.getIntExtra(EXTRA_TRANSITION, -1)),
                    ReflectionHelpers.ClassParameter.from(List.class, triggering),
                    ReflectionHelpers.ClassParameter.from(Location.class, here));
        }
    }
}
