/*
 * Keeps a set of non-null elements in one power-of-two array, finding each element by hashing to a
 * home slot and stepping forward one slot at a time. add and remove probe the same sequence, and
 * remove closes the gap it leaves by shifting later entries of the run back, so probing can stop
 * at the first empty slot. When size reaches threshold, rehash doubles the array and reinserts
 * every element.
 */
package io.util.collect;

import io.reactivex.internal.util.Pow2;

/**
 * An open-addressing, linear-probing hash set.
 * 
 * @param <T> the element type.
 */
public final class OpenHashSet<T> {
    /** The backing store. */
    T[] table;
    /**
     * Table length minus one; indexing with & mask works only because the length is a power of
     * two.
     */
    int mask;
    int size;
    final float loadFactor;
    /**
     * Truncated capacity times loadFactor; with the default 16 slots and 0.75 it is 12, so the
     * 12th add doubles the table to 32.
     */
    int threshold;

    @SuppressWarnings("unchecked")
    public OpenHashSet() {
        this.loadFactor = 0.75f;
        int c = Pow2.roundToPowerOfTwo(16);
        this.mask = c - 1;
        this.threshold = (int) (c * loadFactor);
        this.table = (T[]) new Object[c];
    }

    @SuppressWarnings("unchecked")
    public OpenHashSet(int capacity, float loadFactor) {
        this.loadFactor = loadFactor;
        int c = Pow2.roundToPowerOfTwo(capacity);
        this.mask = c - 1;
        this.threshold = (int) (c * loadFactor);
        this.table = (T[]) new Object[c];
    }

    /**
     * Adds the object and returns true if it wasn't contained.
     * 
     * @param value
     *            the object to add, not null
     * @return true if the value didn't exist
     */
    public boolean add(T value) {
        final T[] a = table;
        final int m = mask;
        int pos = hash(value.hashCode()) & m;
        T c = a[pos];
        if (c != null) {
            if (c.equals(value)) {
                return false;
            }
            // The probe ends at an empty slot, which exists as long as threshold stays below the
            // table length.
            for (;;) {
                pos = (pos + 1) & m;
                c = a[pos];
                if (c == null) {
                    break;
                }
                if (c.equals(value)) {
                    return false;
                }
            }
        }
        a[pos] = value;
        if (++size >= threshold) {
            rehash();
        }
        return true;
    }

    /**
     * Removes the object and returns true if it was contained.
     * 
     * @param value
     *            the object to remove, not null
     * @return true if the object was removed
     */
    public boolean remove(T value) {
        final T[] a = table;
        final int m = mask;
        int pos = hash(value.hashCode()) & m;
        T c = a[pos];
        // An empty home slot proves absence, since add fills the first empty slot of the run
        // starting there.
        if (c == null) {
            return false;
        }
        if (c.equals(value)) {
            return shiftBack(pos, a, m);
        }
        for (;;) {
            pos = (pos + 1) & m;
            c = a[pos];
            if (c == null) {
                return false;
            }
            if (c.equals(value)) {
                return shiftBack(pos, a, m);
            }
        }
    }

    boolean shiftBack(int posArg, T[] a, int mArg) {
        int pos = posArg;
        size--;
        for (;;) {
            int lastPos = pos;
            pos = (pos + 1) & mArg;
            for (;;) {
                T cb = a[pos];
                if (cb == null) {
                    a[lastPos] = null;
                    return true;
                }
                int initialPos = hash(cb.hashCode()) & mArg;
                // Moves the entry at pos into the gap at lastPos unless its home lies cyclically
                // in (lastPos, pos]; e.g. with mask 7 and a gap at 3, an entry at 4 homed at 4
                // stays, while one at 5 homed at 3 moves to 3 and 5 becomes the new gap.
                if (lastPos <= pos ? lastPos >= initialPos || initialPos > pos : lastPos >= initialPos
                        && initialPos > pos) {
                    a[lastPos] = cb;
                    break;
                }
                pos = (pos + 1) & mArg;
            }
        }
    }

    @SuppressWarnings("unchecked")
    void rehash() {

        T[] oldTable = table;
        int oldCapacity = oldTable.length;
        int newCapacity = oldCapacity << 1;
        int newMask = newCapacity - 1;

        T[] newTable = (T[]) new Object[newCapacity];

        // The old table holds exactly size elements, so counting them down lets the backward scan
        // stop after the last one is found.
        for (int i = size; i-- != 0;) {
            while (oldTable[--oldCapacity] == null) {
                /* Skip */
            }

            int newPos = hash(oldTable[oldCapacity].hashCode()) & newMask;
            if (newTable[newPos] != null) {
                do {
                    newPos = (newPos + 1) & newMask;
                } while (newTable[newPos] != null);
            }

            newTable[newPos] = oldTable[oldCapacity];
        }

        mask = newMask;
        threshold = (int) (newCapacity * loadFactor);
        table = newTable;
    }

    static int hash(int x) {
        // Mixes the upper 16 bits into the lower ones, which are the only bits & mask keeps.
        int h = x * -1640531527;
        return h ^ (h >>> 16);
    }

    public Object[] getTable() {
        return table;
    }
}
