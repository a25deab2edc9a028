/*
 * Keeps one map bubble per traffic event on a DidiMap and keeps those bubbles in step with add,
 * update, remove, visibility, night-mode and clear calls. New events go through showBubble, which
 * builds a bubble with createBubble and records it as a BubbleEntry. Existing ones go through
 * configureBubble, which rewrites the bubble and pushes it with updateBubble. While the overlay is
 * hidden, new events are parked in pendingEvents and turned into bubbles when visibility returns.
 * Subclasses supply the bitmap loader, its key, z-index, type, collision type, priority and
 * overlay rectangles. The loader is registered on the first show and unregistered by clear.
 */
package com.fenrano.navigation.core.overlay;

import com.didi.common.map.b.n;
import com.didi.common.map.model.LatLng;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.o;
import com.didi.map.outer.model.q;
import com.fenrano.navigation.mvp.TrafficEventData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TrafficEventOverlay {

    /**
     * Pairs of event and bubble now on the map; addEvent does not check for duplicates, so several
     * entries can hold equal events, and updateEvent and removeEvent act on all of them.
     */
    private final List<BubbleEntry> entries = new ArrayList<>();
    private final DidiMap map;
    /**
     * When false, setNightMode only flips the flag and leaves existing bubbles as they are.
     */
    private final boolean refreshOnModeChange;
    /**
     * Events shown while hidden, each equal event stored once; setBubblesVisible(true) turns them
     * into bubbles and empties the list.
     */
    private final List<TrafficEventData> pendingEvents = new ArrayList<>();
    private boolean visible = true;
    protected boolean nightMode = false;
    /**
     * Bumped on each configureBubble and embedded in the show-info string and rectangle ids;
     * createBubble reads it without bumping, so new bubbles carry the last value, starting at 10.
     */
    private long bubbleCounter = 10;
    private n clickListener; // 点击监听器，用于代理默认的onMarkerClick方法，屏蔽底层item的id
    /**
     * Guards registerLoader and unregisterLoader so the bitmap loader is registered at most once
     * until clear.
     */
    private boolean loaderRegistered = false;

    public TrafficEventOverlay(DidiMap map, boolean refreshOnModeChange) {
        this.map = map;
        this.refreshOnModeChange = refreshOnModeChange;
    }

    private DidiMap getMap() {
        return this.map;
    }

    /**
     * Returns null without a map; the map is cast to DidiMapExt, so any other DidiMap type throws
     * ClassCastException here.
     */
    private BubbleManager getBubbleManager() {
        DidiMap map = getMap();
        if (map != null) {
            return ((DidiMapExt) map).H();
        }
        return null;
    }

    /**
     * The flag is set even when no bubble manager was available, so later calls do not try
     * registration again.
     */
    private void registerLoader() {
        if (!loaderRegistered) {
            DidiMapExt map = (DidiMapExt) getMap();
            if (map != null && getBubbleManager() != null) {
                getBubbleManager().registerBitmapLoader(getLoaderKey(), getBitmapLoader());
            }
            loaderRegistered = true;
        }
    }

    private void unregisterLoader() {
        if (loaderRegistered) {
            DidiMapExt map = (DidiMapExt) getMap();
            if (map != null && getBubbleManager() != null) {
                getBubbleManager().unregisterBitmapLoader(getLoaderKey());
            }
            loaderRegistered = false;
        }
    }

    /**
     * Does not look for an existing bubble of an equal event, so while visible repeated calls add
     * more bubbles; the click handler gets a null listener and only returns false.
     */
    public void addEvent(TrafficEventData event) {
        if (event != null && getBitmapLoader() != null) {
            showBubble(event, null);
        }
    }

    private void showBubble(final TrafficEventData event, final n listener) {
        // 显示气泡时注册 loader
        registerLoader();
        if (!visible) {
            if(!pendingEvents.contains(event)) {// 可见性关闭的时候，要把气泡要显示的 event 缓存起来
                pendingEvents.add(event);
            }
            return;
        }
        // createBubble has already added the bubble to the manager; a null result (no loader,
        // manager or position) drops the event without recording it.
        Bubble bubble = createBubble(event);
        if (null == bubble) {
            return;
        }
        // Every click passes null to the listener captured at show time and returns false.
        bubble.setOnClickListener(new DidiMap.m() {
            @Override
            public boolean onMarkerClick(DMarker dMarker) {
                return a((o) dMarker);
            }

            @Override
            public boolean a(o marker) {
                if (null != listener) {
                    listener.onMarkerClick(null);
                }
                return false;
            }
        });
        addEntry(event, bubble);
    }

    // 交通图标返回 4，其余按点在屏幕左半边或右半边返回 2 或 0
    private int chooseOverlayPosition(TrafficEventData event, GeoPoint geoPoint) {
        if (event.getMarkerType() == TrafficEventData.MarkerType.TRAFFIC_ICON) {
            return 4;
        }

        // Ties at exactly half go to 0; for example, with map.q() at 1080, an x of 539 gives 2 and
        // an x of 540 gives 0.
        if (map.a(geoPoint).x < map.q() / 2) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Reconfigures every entry whose event equals the given one; if none matches, shows it as new,
     * with the listener last given to bindClickListener captured at this moment.
     */
    public void updateEvent(TrafficEventData event) {
        if (event != null && getBitmapLoader() != null) {
            boolean found = false;
            for (BubbleEntry entry : entries) {
                if (entry == null || entry.event == null || !entry.event.equals(event) || entry.bubble == null) {
                    continue;
                } else {
                    configureBubble(entry.bubble, event);
                    found = true;
                }
            }
            if (!found) {
                showBubble(event, clickListener);
            }
        }
    }

    public void removeEvent(TrafficEventData event) {
        removeEventBubbles(event);
    }

    private void addEntry(TrafficEventData event, Bubble bubble) {
        BubbleEntry entry = new BubbleEntry();
        entry.event = event;
        entry.bubble = bubble;
        entries.add(entry);
    }

    /**
     * Removes every matching bubble from the manager and the entry list, then drops equal pending
     * events so they are not built when the overlay is shown again.
     */
    private void removeEventBubbles(TrafficEventData event) {
        Iterator<BubbleEntry> it = entries.iterator();
        while (it.hasNext()) {
            BubbleEntry entry = it.next();

            if (entry.event != null && entry.event.equals(event)) {
                removeBubble(entry.bubble.getId());
                it.remove();
            }
        }

        Iterator<TrafficEventData> iterator = pendingEvents.iterator();
        while (iterator.hasNext()) {
            TrafficEventData data = iterator.next();
            if (data != null && data.equals(event)) {
                iterator.remove();
            }
        }
    }

    /**
     * Repeating the current mode returns early, so bubbles are reconfigured only on a real switch,
     * and each switch bumps bubbleCounter once per entry.
     */
    public void setNightMode(boolean night) {
        if (nightMode == night) {
            return;
        }
        nightMode = night;
        if (refreshOnModeChange) {
            for (BubbleEntry entry : entries) {
                if (entry == null || entry.event == null || entry.bubble == null) {
                    continue;
                }
                configureBubble(entry.bubble, entry.event);
            }
        }
    }

    /**
     * setBubblesVisible runs before the flag changes; createBubble does not read the flag, so
     * pending events are still built during this call.
     */
    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            setBubblesVisible(visible);
            this.visible = visible;
        }
    }

    /**
     * Stores the listener for bubbles shown later and for pending events, but replaces the click
     * handler only on entries whose event equals the given one.
     */
    public void bindClickListener(TrafficEventData event, final n listener) {
        clickListener = listener;
        for (BubbleEntry entry : entries) {
            if (entry != null && entry.event != null && entry.event.equals(event)) {
                if (entry.bubble != null) {
                    entry.bubble.setOnClickListener(new DidiMap.m() {
                        @Override
                        public boolean onMarkerClick(DMarker dMarker) {
                            return a((o) dMarker);
                        }

                        @Override
                        public boolean a(o marker) {
                            listener.onMarkerClick(null);
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Removes every bubble from the manager, then forgets entries, unregisters the loader and
     * drops pending events; the next show registers the loader again.
     */
    public void clear() {
        for (BubbleEntry entry : entries) {
            removeBubble(entry.bubble.getId());
        }
        entries.clear();
        unregisterLoader();
        pendingEvents.clear();
    }

    /**
     * Rewrites an existing bubble in place: position, type, collision, priority and show-info are
     * set again and the rectangles rebuilt before updateBubble; the z-index set at creation is
     * kept.
     */
    private void configureBubble(Bubble bubble, TrafficEventData event) {
        BubbleManager bubbleManager = getBubbleManager();
        if (getBitmapLoader() == null || bubbleManager == null) {
            return;
        }

        // Example: at 10 in day mode, the first call gives show-info light11 and rectangle id 11.
        bubbleCounter++;
        LatLng eventPosition = event.getPosition();
        GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(
                eventPosition != null ? new com.didi.map.outer.model.LatLng(eventPosition.latitude, eventPosition.longitude) : null
        );
        if (geoPoint == null) {
            return;
        }

        int position = chooseOverlayPosition(event, geoPoint);

        bubble.position(new com.didi.map.outer.model.LatLng(
                eventPosition.latitude, eventPosition.longitude
        ));
        bubble.setType(getBubbleType(event.getMarkerType()));
        bubble.setCollisionType(getCollisionType());
        bubble.setPriority(getPriority());
        bubble.setShowInfo((nightMode ? "night" : "light") + bubbleCounter);
        // Old rectangles go first so the list holds only the current layout.
        bubble.clearOverlayRect();

        // The preferred side's rectangle is added first and the other side's second; traffic icons
        // (position 4) get a single rectangle.
        if (position == 2) {
            bubble.addOverlayRect(
                    createOverlayRect(bubble, 2, event, "" + bubbleCounter));
            bubble.addOverlayRect(
                    createOverlayRect(bubble, 0, event, "" + bubbleCounter));
        } else if (position == 0) {
            bubble.addOverlayRect(
                    createOverlayRect(bubble, 0, event, "" + bubbleCounter));
            bubble.addOverlayRect(
                    createOverlayRect(bubble, 2, event, "" + bubbleCounter));
        } else {
            bubble.addOverlayRect(
                    createOverlayRect(bubble, position, event, "" + bubbleCounter));
        }

        refreshBubble(bubble);
    }

    /**
     * Builds a bubble and adds it to the manager; returns null for a null event, a missing loader
     * or manager, or a position that yields no geo point.
     */
    private Bubble createBubble(TrafficEventData event) {
        if (event == null) {
            return null;
        }
        BubbleManager bubbleManager = getBubbleManager();
        if (getBitmapLoader() == null || bubbleManager == null) {
            return null;
        }

        LatLng eventPosition = event.getPosition();
        GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(
                eventPosition != null ? new com.didi.map.outer.model.LatLng(eventPosition.latitude, eventPosition.longitude) : null
        );
        if (geoPoint == null) {
            return null;
        }

        int position = chooseOverlayPosition(event, geoPoint);

        // chooseOverlayPosition only returns 0, 2 or 4, so side bubbles take the subclass z-index
        // and traffic icons get 1.
        int zIndex;
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                zIndex = getZIndex();
                break;
            default:
                zIndex = 1;
                break;
        }

        com.didi.map.outer.model.LatLng mapPosition = new com.didi.map.outer.model.LatLng(
                eventPosition.latitude, eventPosition.longitude
        );
        q options = new q(
                mapPosition
        );
        Bubble bubble = new Bubble(options);
        bubble.position(mapPosition);
        bubble.setzIndex(zIndex);
        bubble.setType(getBubbleType(event.getMarkerType()));
        bubble.setCollisionType(getCollisionType());
        bubble.setPriority(getPriority());
        // Same rectangle order as configureBubble, but the counter is not bumped, so bubbles
        // created between reconfigurations share rectangle ids.
        if (position == 2) {
            bubble.addOverlayRect(
                    createOverlayRect(bubble, 2, event, "" + bubbleCounter));
            bubble.addOverlayRect(
                    createOverlayRect(bubble, 0, event, "" + bubbleCounter));
        } else if (position == 0) {
            bubble.addOverlayRect(
                    createOverlayRect(bubble, 0, event, "" + bubbleCounter));
            bubble.addOverlayRect(
                    createOverlayRect(bubble, 2, event, "" + bubbleCounter));
        } else {
            bubble.addOverlayRect(
                    createOverlayRect(bubble, position, event, "" + bubbleCounter));
        }
        // The caller records the entry and sets the click handler after this.
        addBubble(bubble);
        return bubble;
    }

    private void addBubble(Bubble bubble) {
        BubbleManager bubbleManager = getBubbleManager();
        if (bubbleManager != null) {
            bubbleManager.addBubble(bubble);
        }
    }

    private void refreshBubble(Bubble bubble) {
        BubbleManager bubbleManager = getBubbleManager();
        if (bubbleManager != null) {
            bubbleManager.updateBubble(bubble);
        }
    }

    private void removeBubble(long id) {
        BubbleManager bubbleManager = getBubbleManager();
        if (bubbleManager != null) {
            bubbleManager.removeBubble(id);
        }

    }

    /**
     * Showing also builds a bubble for each pending event, with a handler that reads clickListener
     * at click time, then empties the list; hiding only hides existing bubbles.
     */
    private void setBubblesVisible(boolean visible) {
        if (visible) {
            for (BubbleEntry entry : entries) {
                if (entry != null && entry.bubble != null) {
                    entry.bubble.setVisible(true);
                }
            }
            for (TrafficEventData data : pendingEvents) {
                if (data != null) {
                    Bubble bubble = createBubble(data);
                    if (null == bubble) {
                        continue;
                    }
                    bubble.setOnClickListener(new DidiMap.m() {
                        @Override
                        public boolean onMarkerClick(DMarker dMarker) {
                            return a((o) dMarker);
                        }

                        @Override
                        public boolean a(o marker) {
                            if (null != clickListener) {
                                clickListener.onMarkerClick(null);
                            }
                            return false;
                        }
                    });
                    addEntry(data, bubble);
                }
            }
            pendingEvents.clear();
        } else {
            for (BubbleEntry entry : entries) {
                if (entry != null && entry.bubble != null) {
                    entry.bubble.setVisible(false);
                }
            }
        }
    }

    protected abstract int getZIndex();

    protected abstract int getBubbleType(TrafficEventData.MarkerType type);

    protected abstract int getCollisionType();

    protected abstract int getPriority();

    /**
     * A null loader makes addEvent and updateEvent ignore events, and stops createBubble and
     * configureBubble.
     */
    protected abstract BaseBubbleBitmapLoader getBitmapLoader();

    protected abstract String getLoaderKey();

    /**
     * Called once or twice per create or configure with position 0, 2 or 4 and the current
     * bubbleCounter as the string id.
     */
    protected abstract Bubble.OverlayRect createOverlayRect(Bubble bubble, int position, TrafficEventData event, String id);

    /**
     * One event and its bubble, filled by addEntry; the loops still skip entries with null fields.
     */
    private static class BubbleEntry {
        TrafficEventData event;
        Bubble bubble;
    }
}
