/*
 * Stand-in for the metadata change committed with a saved game.
 */
package com.google.android.gms.games.snapshot;

/**
 * Builder sets only a description; Play services' also sets played time.
 */
public class SnapshotMetadataChange {
    final String description;

    private SnapshotMetadataChange(String description) {
        this.description = description;
    }

    public static class Builder {
        private String description;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
