/*
 * Synchronized free list of StringFormatter objects. obtain hands back the oldest recycled one or
 * a new one, and recycle skips an instance already listed so it is never handed out twice.
 */
package com.calmenex.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class FormatterPool {
    private List<StringFormatter> items = new ArrayList<>();

    @NonNull
    public synchronized StringFormatter obtain() {
        if(items.isEmpty()) {
            return new StringFormatter();
        } else {
            return items.remove(0);
        }
    }

    public synchronized void recycle(StringFormatter builder) {
        if(!items.contains(builder))
            items.add(builder);
    }
}
