/*
 * Produces random identifiers through one shared instance. Each call rebuilds the character pool
 * and draws fresh characters, so no state is kept between calls.
 */
package com.didi.global.fintech.cashier.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.random.Random;
import kotlin.ranges.CharRange;
import kotlin.ranges.IntRange;

public final class UniqueIdManager {
    public final static UniqueIdManager INSTANCE = new UniqueIdManager();

    private UniqueIdManager() {
    }

    /**
     * Builds a 20-character id from letters, digits and '_'.
     */
    public final String genUniqueId() {
        // The pool is ordered A–Z, a–z, 0–9, then '_', which gives 26+26+10+1 = 63 characters,
        // each equally likely on every draw.
        List<Character> chars = CollectionsKt.plus((Collection<Character>) CollectionsKt.plus(
                (Collection<Character>) CollectionsKt.plus((Iterable<Character>) new CharRange('A', 'Z'), (Iterable<Character>) new CharRange('a', 'z')),
                (Iterable<Character>) new CharRange('0', '9')), Character.valueOf('_'));
        Iterable<Integer> range = new IntRange(1, 20);
        Collection<Character> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator<Integer> iterator = range.iterator();
        while (iterator.hasNext()) {
            ((IntIterator) iterator).nextInt();
            collection.add(CollectionsKt.random((Collection<Character>) chars, Random.Default).charValue());
        }
        // An empty separator, prefix and postfix with limit -1 join all 20 drawn characters with
        // no truncation marker.
        return CollectionsKt.joinToString((List<Character>) collection, "", "", "", -1, "...", null);
    }
}
