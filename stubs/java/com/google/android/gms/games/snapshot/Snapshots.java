/*
 * Stand-in for Google Play game services' saved games: the snapshots are kept in memory for the
 * session. An opened snapshot is a copy, so what is written reaches the store only when it is
 * committed (or chosen to resolve a conflict). One device never meets a conflict.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Snapshots {

    public static class OpenSnapshotResult {
        private final Status status;
        private final Snapshot snapshot;

        OpenSnapshotResult(int statusCode, Snapshot snapshot) {
            this.status = new Status(statusCode);
            this.snapshot = snapshot;
        }

        public Status getStatus() {
            return status;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public String getConflictId() {
            return null;
        }

        public Snapshot getConflictingSnapshot() {
            return null;
        }
    }

    public static class CommitSnapshotResult {
        private final Status status;

        CommitSnapshotResult(int statusCode) {
            this.status = new Status(statusCode);
        }

        public Status getStatus() {
            return status;
        }
    }

    private final Map<String, Snapshot> saved = new HashMap<String, Snapshot>();

    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
            boolean allowDelete, int maxSnapshots) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("title", title)
                .putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots);
    }

    /**
     * The client is never checked here, so a disconnected one still works, whereas Play services
     * throws IllegalStateException when the client is not yet connected.
     */
    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name,
            boolean createIfNotFound) {
        Snapshot stored = saved.get(name);
        if (stored == null && createIfNotFound) {
            stored = new Snapshot(name, new byte[0], new SnapshotMetadata(null, System.currentTimeMillis()));
            saved.put(name, stored);
        }
        if (stored == null) {
            return new PendingResult<OpenSnapshotResult>(
                    new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null));
        }
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK,
                stored.copy(stored.getMetadata())));
    }

    public synchronized PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client,
            Snapshot snapshot, SnapshotMetadataChange change) {
        saved.put(snapshot.name, snapshot.copy(
                new SnapshotMetadata(change.description, System.currentTimeMillis())));
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(GamesStatusCodes.STATUS_OK));
    }

    /**
     * The conflict id is ignored here: the given snapshot simply replaces whatever is stored under
     * its name.
     */
    public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client,
            String conflictId, Snapshot snapshot) {
        saved.put(snapshot.name, snapshot.copy(snapshot.getMetadata()));
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK,
                snapshot.copy(snapshot.getMetadata())));
    }
}
