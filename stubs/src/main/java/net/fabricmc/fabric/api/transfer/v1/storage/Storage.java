// Stand-in for Fabric API: a storage that resources are inserted into and extracted from.
package net.fabricmc.fabric.api.transfer.v1.storage;

public interface Storage<T> {
    /**
     * No transaction here, unlike Fabric API.
     */
    long insert(T resource, long maxAmount);

    long extract(T resource, long maxAmount);
}
