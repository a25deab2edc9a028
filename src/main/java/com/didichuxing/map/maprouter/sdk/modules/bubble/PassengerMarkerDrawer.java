/*
 * Keeps one PassengerMarkerSet per passenger id, each holding a main marker and optionally a halo
 * marker, and draws them on a DidiMap2. isBubbleVisible hands each LocationInfo2 to
 * addOrUpdatePassenger. That method finds or creates the set by id, then either moves and
 * re-layers its markers or creates them, logging a pax_location_show event when an order id is
 * present. setMarker and clear take markers off the map again. findOrCreateSet, removeMarkerSet,
 * clear and isBubbleVisible lock the passengerMarkers list, while getPoints hands out the live
 * list without locking.
 */
package com.didichuxing.map.maprouter.sdk.modules.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.sdk.model.LocationInfo2;
import com.didichuxing.map.maprouter.sdk.MapRouterDrawables;
import com.didichuxing.map.maprouter.sdk.tracking2.PsgLocationTracker;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.BitmapUtils;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PassengerMarkerDrawer implements BubbleProvider {
    private DidiMap2 map;
    /**
     * Also serves as the monitor for every synchronized block in this class, so its identity
     * matters to locking.
     */
    private List<PassengerMarkerSet> passengerMarkers;
    private Context context;
    private LatLng location;
    /**
     * Defaults to 60000 in the constructor and is then replaced by the ApolloUtils timeout.
     */
    private int expireMillis;
    /**
     * Defaults to 100 in the constructor and is then replaced by the ApolloUtils value.
     */
    private int maxCount;
    private static String TAG = "PassengerMarkerDrawerV2";

    public PassengerMarkerDrawer(DidiMap2 map, Context context) {
        this.passengerMarkers = new ArrayList<PassengerMarkerSet>();
        this.expireMillis = 60000;
        this.maxCount = 100;
        this.map = map;
        this.context = context;
        // Both defaults are overwritten here, so the values the constructor sets first are never
        // the ones kept.
        this.expireMillis = ApolloUtils.getPaxLocationTimeoutMs();
        this.maxCount = ApolloUtils.getPaxAccuracy();
    }

    @Override
    public List<PassengerMarkerSet> getPoints() {
        return this.passengerMarkers;
    }

    /**
     * Removes each passenger's main and halo markers from the map, then empties the list.
     */
    @Override
    public void clear() {
        synchronized (this.passengerMarkers) {
            if (this.passengerMarkers != null && !this.passengerMarkers.isEmpty()) {
                Iterator it = this.passengerMarkers.iterator();

                while (it.hasNext()) {
                    PassengerMarkerSet set = (PassengerMarkerSet) it.next();
                    RouterUtils.logDebugFormat(TAG, TAG + "PsgLocationComp ==removePassengerMarkers:" + set.passengerId);
                    if (set.marker != null && this.map != null) {
                        this.map.removeMarker(set.marker);
                        set.marker = null;
                    }

                    if (set.haloMarker != null && this.map != null) {
                        if (set.haloMarker != null) {
                            this.map.removeMarker(set.haloMarker);
                        }
                        set.haloMarker = null;
                    }
                }

                // Runs even when map is null, in which case markers still on the map lose their
                // last reference here.
                this.passengerMarkers.clear();
            }

        }
    }

    /**
     * Returns null for a null or empty id. Otherwise it searches linearly for an exact id match
     * and, if none is found, appends and returns a new empty set. For example, calling it with
     * "p1" twice yields the same set, so there is never more than one set per id.
     */
    private PassengerMarkerSet findOrCreateSet(String passengerId) {
        if (TextUtils.isEmpty(passengerId)) {
            return null;
        } else {
            synchronized (this.passengerMarkers) {
                PassengerMarkerSet markerSet;
                Iterator it;
                if (this.passengerMarkers != null) {
                    it = this.passengerMarkers.iterator();

                    while (it.hasNext()) {
                        markerSet = (PassengerMarkerSet) it.next();
                        if (markerSet != null && passengerId.compareTo(markerSet.passengerId) == 0) {
                            return markerSet;
                        }
                    }
                } else {
                    this.passengerMarkers = new ArrayList<PassengerMarkerSet>();
                }

                markerSet = new PassengerMarkerSet(passengerId);
                this.passengerMarkers.add(markerSet);
                return markerSet;
            }
        }
    }

    /**
     * The null check runs inside the lock. Markers are removed only when map is set, but the set
     * leaves the list either way.
     */
    private void removeMarkerSet(PassengerMarkerSet markerSet) {
        synchronized (this.passengerMarkers) {
            if (markerSet == null) {
                return;
            }

            if (this.map != null) {
                if (markerSet.marker != null) {
                    this.map.removeMarker(markerSet.marker);
                    markerSet.marker = null;
                }

                if (markerSet.haloMarker != null && markerSet.haloMarker != null) {
                    this.map.removeMarker(markerSet.haloMarker);
                    markerSet.haloMarker = null;
                }

                RouterUtils.logDebugFormat(TAG, "removeMarkerSet : " + markerSet.passengerId);
            }

            if (this.passengerMarkers != null && this.passengerMarkers.contains(markerSet)) {
                this.passengerMarkers.remove(markerSet);
            }

        }
    }

    /**
     * Every passenger gets the same maxZIndex. The return value reflects only the last entry: for
     * [a valid passenger, null] the result is false. Holding the lock for the whole loop is
     * possible because Java monitors are reentrant, since findOrCreateSet locks the same list.
     */
    @Override
    public boolean isBubbleVisible(List<LocationInfo2> locationInfo2s, int maxZIndex) {
        if (locationInfo2s != null && locationInfo2s.size() != 0) {
            RouterUtils.logDebugFormat(TAG, " PsgLocationComp, addPassengerMarkers:start ");
            synchronized (this.passengerMarkers) {
                boolean result = true;

                for (LocationInfo2 psgLocationComp : locationInfo2s) {
                    result = addOrUpdatePassenger(psgLocationComp, maxZIndex);
                }

                return result;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns false for a null passenger or an empty id. An existing marker is moved only when the
     * new location is valid, but its z-index and custom icon are always refreshed. The halo stays
     * one level below. A missing marker is created only for a valid location. The tracking event
     * and the location report still run when creation fails, and the method returns true.
     */
    public boolean addOrUpdatePassenger(LocationInfo2 passenger, int index) {
        if (passenger == null) {
            return false;
        } else {
            PassengerMarkerSet markers = findOrCreateSet(passenger.getPassengerId());
            if (markers == null) {
                return false;
            } else {
                if (markers.marker != null) {
                    if (LocationConverter.isValidLocation(passenger.getLocation())) {
                        markers.marker.setPosition(new LatLng(passenger.getLocation().latitude, passenger.getLocation().longitude));
                        if (markers.haloMarker != null) {
                            markers.haloMarker.setPosition(new LatLng(passenger.getLocation().latitude, passenger.getLocation().longitude));
                            markers.haloMarker.setRotation(passenger.getLocation().direction);
                        }

                        RouterUtils.logDebugFormat(TAG, "PsgLocationComp ---updatePassengerMarker:" + passenger.toString());
                    }

                    markers.marker.setZIndex(index);
                    if (markers.haloMarker != null) {
                        markers.haloMarker.setZIndex(index - 1);
                    }

                    if (passenger.getIcon() != null) {
                        // The custom icon is cropped to the current marker bitmap's width and
                        // height, so a replacement takes the same space as the icon it replaces.
                        BitmapDescriptor icon = this.createScaledIcon(passenger.getIcon(), markers.marker.getIcon().getBitmap().getWidth(), markers.marker.getIcon().getBitmap().getHeight());
                        if (icon != null && this.context != null) {
                            markers.marker.setIcon(this.context, icon);
                        }
                    }
                } else {
                    if (LocationConverter.isValidLocation(passenger.getLocation())) {
                        // Outside the Gsui and car-pad apps the marker gets no direction and a separate halo shows the heading
                        int defaultDrawableId;
                        if (!RouterUtils.isGsuiApp(this.context) && !RouterUtils.isCarPadApp(this.context)) {
                            defaultDrawableId = 1;
                        } else {
                            defaultDrawableId = 0;
                        }

                        markers.marker = this.createMarker(defaultDrawableId != 0 ? R.drawable.maprouter_passenger_map_location_nodirect : MapRouterDrawables.getPassengerIcon(passenger.getIconType()), new LatLng(passenger.getLocation().latitude, passenger.getLocation().longitude), 0.0f, 0.5f, 0.5f, index);
                        if (markers.marker != null) {
                            if (passenger.getIcon() != null) {
                                BitmapDescriptor icon = this.createScaledIcon(passenger.getIcon(), markers.marker.getIcon().getBitmap().getWidth(), markers.marker.getIcon().getBitmap().getHeight());
                                if (icon != null && this.context != null) {
                                    markers.marker.setIcon(this.context, icon);
                                }
                            }

                            if (defaultDrawableId != 0) {
                                // The halo uses the passenger's direction as its rotation and sits
                                // one z-level below the main marker, and the update branch keeps
                                // both in step.
                                markers.haloMarker = this.createMarker(R.drawable.maprouter_passenger_map_location, new LatLng(passenger.getLocation().latitude, passenger.getLocation().longitude), passenger.getLocation().direction, 0.5f, 0.5f, index - 1);
                            }

                            RouterUtils.logDebugFormat(TAG, TAG + " PsgLocationComp ==addPassengerMarker:" + passenger.toString());
                        }
                    }

                    // Logged whenever the set had no marker on entry, so a passenger whose
                    // creation keeps failing is logged on every update.
                    if (passenger != null && !TextUtils.isEmpty(passenger.getOrderId())) {
                        Map<String, Object> mapData = new HashMap<String, Object>();
                        mapData.put("order_id", passenger.getOrderId());
                        mapData.put("time", RouterUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                        com.didichuxing.map.maprouter.sdk.modules.track.EventTracker.logTrack("pax_location_show", mapData, "pax_location_show  order_id= " + passenger.getOrderId());
                    }
                }

                // Reports every non-null passenger with a non-empty id, including those whose
                // location was invalid and drew nothing.
                PsgLocationTracker.getInstance().reportLocation(passenger.getLocation(), 0);
                return true;
            }
        }
    }

    /**
     * Like MarkerManager's helper, but it adds no tag, does not set visibility and does not catch
     * exceptions thrown by addMarker. location must not be null.
     */
    private Marker createMarker(int iconId, LatLng location, float direction, float anchorX, float anchorY, int zIndex) {
        if (this.map != null && this.context != null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(this.context, iconId);
            if (bitmapDescriptor == null) {
                return null;
            } else {
                Bitmap b = BitmapUtils.adjustForDisplay(this.context, bitmapDescriptor.getBitmap());
                MarkerOptions markerOptions = (new MarkerOptions()).anchor(anchorX, anchorY).icon(BitmapDescriptorFactory.fromBitmap(b)).position(new LatLng(location.latitude, location.longitude)).rotation(direction);
                markerOptions.draggable(false);
                markerOptions.zIndex(zIndex);
                return this.map.addMarker(markerOptions);
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null or recycled bitmap. Flag 2 is ThumbnailUtils.OPTIONS_RECYCLE_INPUT,
     * so extractThumbnail center-crops to exactly width by height and may recycle the normalized
     * input.
     */
    private BitmapDescriptor createScaledIcon(Bitmap origIcon, int width, int height) {
        if (origIcon != null && !origIcon.isRecycled()) {
            Bitmap b = BitmapUtils.normalize(origIcon);
            Bitmap thumb = ThumbnailUtils.extractThumbnail(b, width, height, 2);
            return thumb != null ? BitmapDescriptorFactory.fromBitmap(thumb) : null;
        } else {
            return null;
        }
    }

    /**
     * Only stores the location; no code here reads it.
     */
    @Override
    public void setPosition(LatLng location) {
        this.location = location;
    }

    /**
     * Finds or creates the set and then removes it, so the passenger's markers disappear. For an
     * id not seen before, an empty set is created and dropped straight away, leaving the list
     * unchanged.
     */
    @Override
    public void setMarker(LocationInfo2 psgLocationComp) {
        if (psgLocationComp == null) {
            return;
        }

        PassengerMarkerSet markerSet = this.findOrCreateSet(psgLocationComp.getPassengerId());
        if (markerSet != null) {
            this.removeMarkerSet(markerSet);
        }
    }
}
