package com.obvizo.v2.core.common.music.utils;

import java.util.ArrayList;
import java.util.Collection;

/** The songs of a live stream, oldest first, keeping at most its capacity: the oldest go first */
public class MetadataList extends ArrayList<IceCastMetadata> {
    private final int mMaxItems;

    public MetadataList(int maxItems) {
        // A capacity of 0 or less becomes 1, so add() always keeps at least the newest item.
        mMaxItems = Math.max(1, maxItems);
    }

    @Override
    public boolean add(IceCastMetadata metadata) {
        super.add(metadata);
        while (size() > mMaxItems) {
            remove(0);
        }
        // This always returns true, as the List contract requires.
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends IceCastMetadata> items) {
        for (IceCastMetadata item : items) {
            add(item);
        }
        // This is true whenever anything was added, even if older items were pushed out.
        return !items.isEmpty();
    }
}
