/*
 * Wraps the Retrofit item interface. Reads pass straight through. Uploads are split into sublists
 * of at most PARTITION_SIZE items, and each sublist becomes its own QueueCall. The calls are
 * gathered into a QueueList, whose enqueue submits them in order and collects their results.
 */
package com.zallavia.network.v3.resource;

import com.zallavia.common.Mlog;
import com.zallavia.network.v3.dt.ItemDto;
import com.zallavia.network.v3.queue.QueueCall;
import com.zallavia.network.v3.resource.DtoListClass.ItemDtoList;
import com.zallavia.network.v3.resource.internal.InternalItemResource;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * This class wraps the REST API of returning and uploading items
 */
public class ItemResource {
    /**
     * The maximum number of items per upload request; 250 items give three calls of 100, 100 and
     * 50.
     */
    public static final int PARTITION_SIZE = 100;

    private InternalItemResource internalItemResource = null;

    public ItemResource(@NotNull InternalItemResource internalItemResource) {
        this.internalItemResource = internalItemResource;
    }

    /**
     * Returns list of items(active, inactive and notifications)
     */
    public QueueCall<ItemDtoList> getAll(long userId, Long from, Long to, Long fromUpdated, boolean includeDeleted) {
        return internalItemResource.getAll(
                userId,
                from,
                to,
                fromUpdated,
                includeDeleted);
    }

    /**
     * Creates/Updates a list of items
     */
    public QueueList createOrUpdate(
            long userId,
            List<ItemDto> itemsList) {
        // An empty itemsList yields no partitions, so the method returns null rather than an empty
        // QueueList; a null itemsList throws inside partition.
        List<List<ItemDto>> partitions = partition(itemsList, PARTITION_SIZE);
        if (partitions != null && !partitions.isEmpty()) {
            List<QueueCall<Void>> list = new ArrayList<>();
            for (List<ItemDto> items : partitions) {
                list.add(internalItemResource.createOrUpdate(userId, items));
            }
            return new QueueList(list);
        }

        return null;
    }

    private List<List<ItemDto>> partition(List<ItemDto> itemsList, int size) {
        List<List<ItemDto>> partitions = new ArrayList<>();
        for (int i = 0; i < itemsList.size(); i += size) {
            // Each sublist is a view backed by itemsList, not a copy. The last sublist takes the
            // remainder, so 250 items give ranges 0–100, 100–200 and 200–250.
            partitions.add(itemsList.subList(i, Math.min(i + size, itemsList.size())));
        }
        return partitions;
    }

    public static class QueueList {
        private static final String TAG = "ItemResource";
        List<QueueCall<Void>> list;

        public QueueList(List<QueueCall<Void>> list) {
            this.list = list;
        }

        public List<String> enqueue() {
            List<String> enqueueResults = new ArrayList<>();

            if (list == null || list.isEmpty())
                return enqueueResults;

            for (QueueCall<Void> queueCall : list) {
                try {
                    // A call that throws is logged and skipped, so the result can be shorter than
                    // the call list and its positions may not match the partitions.
                    enqueueResults.add(queueCall.enqueue());
                } catch (Exception e) {
                    Mlog.e(TAG, "Error on sendUploadItems", e);
                }
            }

            return enqueueResults;
        }
    }
}
