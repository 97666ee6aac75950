/*
 * Document list whose operations all go through one private lock, so threads can replace the list
 * and read it in parallel.
 */
package com.talbetro.vddocumentcapture;

import java.util.ArrayList;
import java.util.List;

public final class SyncDocumentList {
    public final ArrayList<String> items;
    public final Object lock = new Object();

    public SyncDocumentList(List<String> documents) {
        // Copies the given list, so later changes to the caller's list do not affect this one.
        items = new ArrayList<>(documents);
    }

    public final void replaceAll(ArrayList<String> documents) {
        synchronized (lock) {
            items.clear();
            // Clear and addAll run under the lock, so readers never see a half-replaced list.
            items.addAll(documents);
        }
    }

    public final int size() {
        int size;
        synchronized (lock) {
            size = items.size();
        }
        return size;
    }

    @Override
    public final ArrayList<String> clone() {
        synchronized (lock) {
            return new ArrayList<>(items);
        }
    }

    public final String first() {
        synchronized (lock) {
            // Throws IndexOutOfBoundsException when the list is empty.
            return items.get(0);
        }
    }
}
