/*
 * Keeps a synchronized pool of reusable StringBuilders. obtain takes the first pooled builder with
 * enough capacity, otherwise the builder at index 0, and makes a new one only when the pool is
 * empty. It always clears the builder before returning it. recycle puts the builder back and
 * returns its contents.
 */
package com.calmenex.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class StringBuilderPool {
    /**
     * Example: with pooled capacities [16, 64], obtain(32) takes the 64 builder, while obtain(100)
     * takes the 16 builder, which then grows as text is appended to it.
     */
    public synchronized  @NonNull
    StringBuilder obtain(int size) {
        int pos = -1;
        for (int i = 0; i < builderPool.size(); i++) {
            if (builderPool.get(i).capacity() >= size) {
                pos = i;
                break;
            }
        }
        StringBuilder stringBuilder;
        if (pos != -1) {
            stringBuilder = builderPool.remove(pos);
        } else if (builderPool.isEmpty()) {
            stringBuilder = new StringBuilder(size);
        } else {
            stringBuilder = builderPool.remove(0);
        }
        stringBuilder.setLength(0);
        return stringBuilder;
    }

    public synchronized  @NonNull
    String recycle(@NonNull StringBuilder stringBuilder) {
        // StringBuilder does not override equals, so contains compares by identity, and recycling
        // the same builder twice adds it only once.
        if (!builderPool.contains(stringBuilder)) {
            builderPool.add(stringBuilder);
        }
        return stringBuilder.toString();
    }

    private @NonNull
    List<StringBuilder> builderPool = new ArrayList<>();

    public StringBuilderPool() {
    }



}
