/*
 * Stand-in for a saved game: its name, contents and metadata.
 */
package com.google.android.gms.games.snapshot;

/**
 * A class here holding name, bytes and metadata; Play services' Snapshot is an interface.
 */
public class Snapshot {
    final String name;
    private final SnapshotContents contents;
    private final SnapshotMetadata metadata;

    Snapshot(String name, byte[] bytes, SnapshotMetadata metadata) {
        this.name = name;
        this.contents = new SnapshotContents(bytes);
        this.metadata = metadata;
    }

    Snapshot copy(SnapshotMetadata newMetadata) {
        return new Snapshot(name, contents.bytes, newMetadata);
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
