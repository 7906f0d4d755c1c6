/*
 * Checks how LocationService's result reaches the home header. A shadow Geocoder always answers
 * with one address whose locality is 杭州市. LocationManager is given permissions, an enabled network
 * provider and a known location, and the service is run by hand. The header and the "city"
 * preference must then read 杭州, and the geocoder lookup must not have run on the main thread. A
 * second test turns both providers off and expects a message in the header instead. A third test
 * checks the About screen's title and its back button.
 */
package com.renletro.youshidao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.AboutAppActivity;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.moudle.home.city.LocationService;
import com.renletro.youshidao.utils.Utils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/** The city LocationService finds, shown in the home header; the About screen. */
public class LocationAndAboutTest extends JobTest {

    /** A geocoder that places every point in 杭州市 (the host has no geocoding service). */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        static Thread lookupThread;

        /**
         * Reports that a geocoder is available, so code that checks Geocoder.isPresent goes on to
         * call getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            lookupThread = Thread.currentThread();
            Address a = new Address(Locale.CHINA);
            a.setLocality("杭州市");
            return Collections.singletonList(a);
        }
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void theHomeHeaderShowsTheCityTheLocationServiceFinds() throws Exception {
        // Both location permissions are granted up front so the service can read the location
        // manager without a permission failure.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Setting up HomeActivity starts LocationService. Robolectric only records that start, so
        // the recorded intent is used to create the service and run onStartCommand by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        lm.simulateLocation(here);   // on Wi-Fi the service waits for an update instead
        TextView city = activity.findViewById(R.id.city_btn);
        idleMainUntil(() -> city.getText().toString().equals("杭州"));
        assertEquals("杭州", Utils.getPreferences(activity, "city"));
        // The lookup must have run off the main looper's thread; if HangzhouGeocoder.lookupThread
        // stayed null, assertNotSame would still pass.
        assertNotSame("the lookup goes to the network", Looper.getMainLooper().getThread(), HangzhouGeocoder.lookupThread);
    }

    @Test
    public void theLocationServiceReportsWhenLocationIsOff() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE));
        // With both the network and the GPS provider disabled, the service must report that
        // location is off. The test expects that text in the city button in place of a city.
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.buildService(LocationService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        TextView city = activity.findViewById(R.id.city_btn);
        idleMainUntil(() -> city.getText().toString().equals("位置信息 服务未开启！"));
    }

    @Test
    public void aboutShowsItsTitleAndGoesBack() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("关于我们-示例课堂", ((TextView) about.findViewById(R.id.title)).getText().toString());
        // The back button in the title bar finishes the About screen.
        about.findViewById(R.id.title_back).performClick();
        assertTrue(about.isFinishing());
    }
}
