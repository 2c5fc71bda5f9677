/*
 * Stand-in for the metadata of a saved game.
 */
package com.google.android.gms.games.snapshot;

/**
 * A class here; Play services' SnapshotMetadata is an interface.
 */
public class SnapshotMetadata {
    final String description;
    private final long lastModifiedTimestamp;

    SnapshotMetadata(String description, long lastModifiedTimestamp) {
        this.description = description;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }
}
