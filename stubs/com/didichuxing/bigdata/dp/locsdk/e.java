/*
 * Stand-in for the location SDK's fix history (com.didichuxing.bigdata.dp.locsdk.e, a scrambled
 * name), outside code that no registry serves: the recent fixes that the location manager handed
 * to its listeners, newest last.
 */
package com.didichuxing.bigdata.dp.locsdk;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class e {
    private static final int CAPACITY = 100;
    private static final e INSTANCE = new e();
    private final LinkedList<DIDILocation> fixes = new LinkedList<>();

    public static e a() {
        return INSTANCE;
    }

    synchronized void a(DIDILocation location) {
        fixes.addLast(location);
        if (fixes.size() > CAPACITY) {
            fixes.removeFirst();
        }
    }

    /** The newest count fixes, oldest first. */
    public synchronized List<DIDILocation> b(int count) {
        int from = Math.max(0, fixes.size() - count);
        return new ArrayList<>(fixes.subList(from, fixes.size()));
    }
}
