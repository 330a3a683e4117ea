/*
 * Replaces Android's Geocoder under Robolectric with lookups over data a test sets up in advance.
 * Places built with place() go into the static list, and here is the address that every reverse
 * lookup returns. Both are static and outlive a test, so AppTestRule.after calls reset() to clear
 * them.
 */
package com.zx.weipin.testing;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The platform's geocoder as a test feeds it: places by name, and the address at a point. A test
 * class that uses it names it in @Config(shadows = FedGeocoder.class).
 */
@Implements(Geocoder.class)
public class FedGeocoder {
    public static final List<Address> places = new ArrayList<Address>();
    public static Address here;

    /**
     * Builds an address whose first line runs province, city, district and name together with no
     * separators; for example ("X","P","C","D") gives "PCDX".
     */
    public static Address place(String name, String province, String city, String district,
                                double latitude, double longitude) {
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(name);
        address.setAddressLine(0, province + city + district + name);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    public static void reset() {
        places.clear();
        here = null;
    }

    /**
     * Ignores the coordinates and maxResults, and returns here alone, or an empty list when here
     * is null.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<Address>();
        if (here != null) {
            found.add(here);
        }
        return found;
    }

    /**
     * Passes bounds that cover every latitude and longitude, so only the name and maxResults limit
     * the results.
     */
    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        return getFromLocationName(name, maxResults, -90, -180, 90, 180);
    }

    /**
     * A place matches when its address line contains the query or the query contains its name, and
     * it lies inside the box. Results keep the list's order and stop at maxResults; a place named
     * X with the line "PCDX" matches both "C" and "near X".
     */
    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
            double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
        List<Address> found = new ArrayList<Address>();
        for (Address place : places) {
            if ((place.getAddressLine(0).contains(name) || name.contains(place.getFeatureName()))
                    && place.getLatitude() >= lowerLeftLatitude && place.getLatitude() <= upperRightLatitude
                    && place.getLongitude() >= lowerLeftLongitude && place.getLongitude() <= upperRightLongitude
                    && found.size() < maxResults) {
                found.add(place);
            }
        }
        return found;
    }
}
