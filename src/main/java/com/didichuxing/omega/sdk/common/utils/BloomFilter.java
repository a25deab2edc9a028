/*
 * A process-wide Bloom filter answers whether a string might belong to a set. load builds the bit
 * array from a byte array and creates one hash per seed, each sized to bitsLength. mightContain
 * returns true only when every hash position is set. reset clears only the ready flag, so the
 * loaded bits keep answering queries.
 */
package com.didichuxing.omega.sdk.common.utils;

import java.util.BitSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class BloomFilter {

    private volatile BitSet bits = null;
    /**
     * The number of seeds sets how many bit positions each value must match.
     */
    private final int[] hashSeeds = new int[]{11, 61, 113};

    private BloomHash[] hashes = new BloomHash[hashSeeds.length];

    private AtomicBoolean ready = new AtomicBoolean(false);

    public class BloomHash {
        private int size;
        private int seed;

        public BloomHash(int size, int seed) {
            this.size = size;
            this.seed = seed;
        }

        /**
         * This is a polynomial rolling hash reduced modulo size at each step. For example, with
         * seed 11, size 100 and "ab": 11*1+97=108 gives 8, then 11*8+98=186 gives 86.
         */
        public int hash(String value) {
            int h = 1;
            int length = value.length();
            for (int i = 0; i < length; i++) {
                h = seed * h + value.charAt(i);
                h = h % size;
            }
            // Math.abs folds negative remainders from int overflow back into the range 0 to
            // size-1.
            return Math.abs(h) % size;
        }
    }

    private BloomFilter() {

    }

    private static BloomFilter instance = null;

    public static synchronized BloomFilter getInstance() {
        if (instance == null) {
            instance = new BloomFilter();
        }
        return instance;
    }

    public void load(byte[] bytesData, int bitsLength) {
        bits = new BitSet(bitsLength);

        int j = 0;
        // bytes数据转成bits
        for (int i = 0; i < bytesData.length; i++) {
            // Bits are read most significant first. For example, byte 0xA0 sets positions
            // 1,0,1,0,0,0,0,0.
            for(int k=7;k>=0;k--){
                int bit = (bytesData[i] & (1<<k))>>k;
                bits.set(j++, (bit == 1));
            }
        }

        for (int i = 0; i < hashSeeds.length; i++) {
            hashes[i] = new BloomHash(bitsLength, hashSeeds[i]);
        }

        ready.set(true);
    }

    public void reset() {
        ready.set(false);
    }

    public boolean isReady() {
        return ready.get();
    }

    public boolean mightContain(String value) {

        // BitSet.length() is 0 when no bit is set, so an all-zero filter reports nothing as
        // present.
        if (value == null || value.length() == 0 || bits == null || bits.length() == 0) {
            return false;
        }

        try {
            for (BloomHash hash : hashes) {
                int position = hash.hash(value);

                if (!bits.get(position)) {
                    return false;
                }
            }

            return true;
        }catch (Throwable e){
            return false;
        }
    }
}
