/*
 * Connects the game to Google Play Game Services through one GoogleApiClient for sign-in,
 * achievements and syncing a single saved-game snapshot with the local profile file. Sign-in
 * starts from googlePlaySignIn, allowAutoSignIn or showAchievements via checkAndConnectGooglePlay,
 * and a failed connection is resolved through an RC_SIGN_IN activity result that reconnects. Once
 * connected, queued achievements are replayed, and on the first connection or while syncing is
 * enabled a background check opens the snapshot and may replace the profile. The volatile
 * checkingDriveSave flag is shared by UI, background and GL thread code and keeps
 * saveToGoogleDrive from uploading while that check or load runs.
 */
package com.valletra.hoh3.marketing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.valletra.hoh3.MainCocosActivity;
import com.valletra.hoh3.R;
import com.valletra.hoh3.config.ConfigProvider;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.StringTokenizer;

/** 
 * Lifecycle events listener which integrates Google Play Game Services
 * (sign-in, achievements and saved games syncing).
 */
public class GooglePlayGameServicesManager extends BaseLifecycleEventsListener 
        implements GoogleApiClient.ConnectionCallbacks, 
                   GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "GooglePlayGameServicesManager";

    private GoogleApiClient googleApiClient;

    /**
     * True while a resolution launched by onConnectionFailed is pending; cleared by the RC_SIGN_IN
     * result or when the resolution cannot start.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Set by allowAutoSignIn and mSignInClicked by explicit user actions; either one lets the next
     * onConnectionFailed launch a single resolution, after which both are cleared.
     */
    private boolean mAutoStartSignInFlow = false;
    private boolean mSignInClicked = false;

    /**
     * Request codes matched in onActivityResult; a RC_SAVED_GAMES result is not matched there, so
     * it falls through to return false.
     */
    private final static int RC_SIGN_IN = 9001;
    private final static int RC_ACHIEVEMENTS = 9002;
    private final static int RC_SAVED_GAMES = 9003;

    /**
     * Pending keys hold achievement resource names, each followed by ';', for example "a;b;a;",
     * replayed and cleared on the next connection.
     */
    private final static String INCREMENT_PENDING_SETTINGS_KEY = "achievements_increment_pending";
    private final static String UNLOCK_PENDING_SETTINGS_KEY = "achievements_unlock_pending";
    private final static String AUTOCONNECT_SETTINGS_KEY = "google_play_autoconnect";
    /**
     * Stays false until finishFirstDriveCheck runs, which also writes the profile syncing flag in
     * the same commit.
     */
    private final static String DRIVE_CHECKED_SETTINGS_KEY = "google_play_drive_checked";
    private final static String PROFILE_SYNCING_SETTINGS_KEY = "google_play_profile_syncing";

    /**
     * The same snapshot name is used by the upload in saveToGoogleDrive and the download check in
     * driveCheckImpl.
     */
    private final static String SNAPSHOT_SAVE_NAME = "Snapshot_player1";

    /**
     * Set only by startDriveCheck and cleared from the background task, the dialog buttons and the
     * GL-thread load, hence volatile.
     */
    private volatile boolean checkingDriveSave = false;
    private ProgressDialog connectionDialog = null;

    @Override
    public void onCreate(MainCocosActivity activity, ConfigProvider config, Bundle savedInstanceState) {
        super.onCreate(activity, config, savedInstanceState);

        // The client is only built here; connect is called later from the sign-in paths, not from
        // the lifecycle callbacks.
        googleApiClient = new GoogleApiClient.Builder(activity)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
            .addApi(Games.API).addScope(Games.SCOPE_GAMES)
            .addApi(Drive.API).addScope(Drive.SCOPE_APPFOLDER)
            .build();
    }

    /**
     * Empty, so the client is neither connected nor disconnected with the activity's start and
     * stop.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart called");
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clearing both flags lets a later failure start a new resolution; RESULT_OK retries the
        // connection, any other code dismisses the progress dialog and shows the error.
        if (requestCode == RC_SIGN_IN) {
            Log.d(TAG, "::onActivityResult received result code from RC_SIGN_IN: " + resultCode);
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (resultCode == Activity.RESULT_OK) {
                googleApiClient.connect();
            } else {
                dismissConnectionDialog();
                BaseGameUtils.showActivityResultError(activity, requestCode, resultCode, R.string.google_play_connect_failed);
            }
            return true;
        } else if (requestCode == RC_ACHIEVEMENTS) {
            Log.d(TAG, "::onActivityResult received result code from RC_ACHIEVEMENTS: " + resultCode);
            // the user signed out from the achievements UI
            if (resultCode == 10001) {
                // Clearing the saved autoconnect flag keeps allowAutoSignIn from reconnecting on
                // later launches.
                setGooglePlayAutoconnect(false);
                googleApiClient.disconnect();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "::onConnected");
        dismissConnectionDialog();

        // The drive check runs until the first check is recorded and afterwards only while profile
        // syncing is enabled.
        if (isFirstDriveCheck() || isProfileSyncingEnabled()) {
            startDriveCheck();
        }

        // Replaying on the UI thread serialises the read-and-clear with storePendingAchievement,
        // which also runs there, so an append cannot land between them.
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                sendPendingAchievements();
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "::onConnectionSuspended cause: " + cause);
        // Reconnects at once with no delay or attempt limit.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "::onConnectionFailed with result: " + connectionResult);

        // A second failure callback during a pending resolution must not launch another resolution
        // screen.
        if (mResolvingConnectionFailure) {
            // already resolving
            return;
        }

        // if the sign-in button was clicked or if auto sign-in is enabled,
        // launch the sign-in flow
        if (mSignInClicked || mAutoStartSignInFlow) {
            // Both triggers are consumed here, so a failure with neither set is only logged and no
            // sign-in screen appears.
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;
    
            // Attempt to resolve the connection failure using BaseGameUtils.
            // The R.string.google_play_connect_failed parameter is used to show an error dialog in case
            // the resolution fails (if the error has a resolution, it will display that resolution).
            if (!BaseGameUtils.resolveConnectionFailure(activity,
                    googleApiClient, connectionResult,
                    RC_SIGN_IN, R.string.google_play_connect_failed)) {
                // Could not resolve the connection failure.
                dismissConnectionDialog();
                // Reset so a later sign-in request can try to resolve again.
                mResolvingConnectionFailure = false;
            }
        }
    }

    /**
     * Explicit sign-in: persists autoconnect so later launches reconnect automatically, and
     * connects without the progress dialog.
     */
    public void googlePlaySignIn() {
        Log.d(TAG, "::googlePlaySignIn called");

        mSignInClicked = true;
        setGooglePlayAutoconnect(true);

        checkAndConnectGooglePlay(false);
    }

    /**
     * Does nothing unless a previous explicit sign-in stored autoconnect as true; otherwise
     * connects with the progress dialog shown.
     */
    public void allowAutoSignIn() {
        Log.d(TAG, "::allowAutoSignIn called");

        if (getGooglePlayAutoconnect()) {
            Log.d(TAG, "::allowAutoSignIn auto sign-in is allowed");

            mAutoStartSignInFlow = true;
            checkAndConnectGooglePlay(true);
        }
    }

    public void showAchievements() {
        Log.d(TAG, "::showAchievements called");

        // When not connected this only starts sign-in; the achievements screen is not opened after
        // connecting, so the caller must ask again.
        if (googleApiClient.isConnected()) {
            Intent intent = Games.Achievements.getAchievementsIntent(googleApiClient);
            activity.startActivityForResult(intent, RC_ACHIEVEMENTS);
        } else {
            // offer sign-in in case of not connected state
            mSignInClicked = true;
            setGooglePlayAutoconnect(true);

            checkAndConnectGooglePlay(true);
        }
    }

    /**
     * The name is a string resource name whose text is the Google achievement id; each call
     * increments by one step, or queues the name while disconnected.
     */
    public void incrementAchievement(final String name) {
        Log.d(TAG, "::incrementAchievement name: " + name);

        final String googleId = getAchievementGoogleId(name);
        if (googleId == null) {
            Log.e(TAG, "::incrementAchievement Achievemnt googleId is not found");
            return;
        }

        if (googleApiClient.isConnected()) {
            Games.Achievements.increment(googleApiClient, googleId, 1);
        } else {
            // Queued on the UI thread so the append does not interleave with the replay in
            // onConnected.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    storePendingAchievement(INCREMENT_PENDING_SETTINGS_KEY, name);
                }
            });
        }
    }

    public void unlockAchievement(final String name) {
        Log.d(TAG, "::unlockAchievement name: " + name);

        final String googleId = getAchievementGoogleId(name);
        if (googleId == null) {
            Log.e(TAG, "::unlockAchievement Achievemnt googleId is not found");
            return;
        }

        if (googleApiClient.isConnected()) {
            Games.Achievements.unlock(googleApiClient, googleId);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    storePendingAchievement(UNLOCK_PENDING_SETTINGS_KEY, name);
                }
            });
        }
    }

    /**
     * getIdentifier returns 0 for an unknown resource name, which is mapped to null so callers can
     * skip the achievement.
     */
    private String getAchievementGoogleId(String name) {
        String packageName = activity.getPackageName();
        int resId = activity.getResources().getIdentifier(name, "string", packageName);
        return resId == 0 ? null : activity.getString(resId);
    }

    /**
     * Appends rather than deduplicates: queuing "a" twice and "b" once stores "a;a;b;", which
     * replays as two increments of a and one of b.
     */
    private void storePendingAchievement(String storeKey, String achievement) {
        Log.d(TAG, "::storePendingAchievement storeKey: " + storeKey +
                ", achievement: " + achievement);

        SharedPreferences settings = activity.getSettings();
        String storedValue = settings.getString(storeKey, "");
        storedValue += achievement + ";";
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putString(storeKey, storedValue);
        settingsEditor.apply();
    }

    /**
     * Does nothing while disconnected, so the queue survives until a connection exists.
     */
    private void sendPendingAchievements(String storeKey, boolean incremental) {
        if (googleApiClient.isConnected()) {
                
            SharedPreferences settings = activity.getSettings();
            String storedValue = settings.getString(storeKey, "");
            // StringTokenizer skips empty tokens, so the trailing ';' and an empty stored value
            // yield no calls.
            StringTokenizer tokenizer = new StringTokenizer(storedValue, ";");

            Log.d(TAG, "::sendPendingAchievements storeKey: " + storeKey +
                    ", stored value: " + storedValue);

            while (tokenizer.hasMoreTokens()) {
                String achievement = tokenizer.nextToken();
                String googleId = getAchievementGoogleId(achievement);
                // Unknown names are dropped for good, because the whole key is cleared after the
                // loop.
                if (googleId == null) {
                    Log.e(TAG, "::sendPendingAchievements Achievement googleId is not found, name: " + achievement);
                    continue;
                }
                if (incremental) {
                    Games.Achievements.increment(googleApiClient, googleId, 1);
                } else {
                    Games.Achievements.unlock(googleApiClient, googleId);
                }
            }
    
            // Cleared once every call has been issued; the increment and unlock results are not
            // awaited, so a failed call is not re-queued.
            SharedPreferences.Editor settingsEditor = settings.edit();
            settingsEditor.putString(storeKey, "");
            settingsEditor.apply();
        }
    }

    private void sendPendingAchievements() {
        Log.d(TAG, "::sendPendingAchievements");

        // Increments are replayed before unlocks.
        sendPendingAchievements(INCREMENT_PENDING_SETTINGS_KEY, true);
        sendPendingAchievements(UNLOCK_PENDING_SETTINGS_KEY, false);
    }

    public void showSavedGames() {
        // The picker is titled "Saved games", allows adding and deleting, and lists at most five
        // snapshots.
        int maxNumberOfSavedGamesToShow = 5;
        Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(googleApiClient,
                "Saved games", true, true, maxNumberOfSavedGamesToShow);

        activity.startActivityForResult(savedGamesIntent, RC_SAVED_GAMES);
    }

    /**
     * Returns true once commitAndClose has returned; its status is only logged. The blocking await
     * calls require running off the main thread.
     */
    public boolean saveToGoogleDrive(String savePath) {
        return saveToGoogleDrive(savePath, 0);
    }

    /**
     * retryCount counts prior attempts: calls with 0, 1 and 2 run as attempts 1 to 3, and the call
     * with 3 gives currentRetry 4 and returns false, so at most three opens happen.
     */
    private boolean saveToGoogleDrive(String savePath, int retryCount) {
        int currentRetry = retryCount + 1;
        final int maxRetryCount = 3;

        if (currentRetry > maxRetryCount) {
            Log.w(TAG, "The maximum retry count has been exceeded");
            return false;
        }

        try {
            Log.d(TAG, "::saveToGoogleDrive Saving file: " + savePath +
                        ", retry count: " + currentRetry);

            if (!googleApiClient.isConnected()) {
                Log.d(TAG, "::saveToGoogleDrive Google API Client isn't connected");
                return false;
            }

            if (!isProfileSyncingEnabled()) {
                Log.d(TAG, "::saveToGoogleDrive Profile syncing is disabled");
                return false;
            }

            // Skipped while the drive check or download is running, so the local file cannot
            // overwrite the server snapshot before the user's choice or the replacement finishes.
            if (checkingDriveSave) {
                Log.d(TAG, "::saveToGoogleDrive Save syncing workflow is in progress");
                return false;
            }

            // The whole file is read before any network call, so a read error fails the save
            // without opening the snapshot.
            byte[] saveBytes = loadBytesFromFile(savePath);
    
            // Passing true creates the snapshot when it does not exist yet.
            Snapshots.OpenSnapshotResult openSnapshotResult = Games.Snapshots.open(
                    googleApiClient, SNAPSHOT_SAVE_NAME, true).await();
            
            int openStatus = openSnapshotResult.getStatus().getStatusCode();
            Log.d(TAG, "::saveToGoogleDrive open result status: " + openStatus);
    
            if (openStatus == GamesStatusCodes.STATUS_OK) {
                Snapshot snapshotToSave = openSnapshotResult.getSnapshot();
    
                // Write the new data to the snapshot
                snapshotToSave.getSnapshotContents().writeBytes(saveBytes);
    
                // Save the snapshot.
                SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                        .setDescription("Saved at: " + Calendar.getInstance().getTime())
                        .build();
    
                Snapshots.CommitSnapshotResult commitSnapshotResult =
                        Games.Snapshots.commitAndClose(googleApiClient, snapshotToSave, metadataChange).await();

                Log.d(TAG, "::saveToGoogleDrive Snapshot commit result status: " +
                        commitSnapshotResult.getStatus().getStatusCode());
            } else if (openStatus == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                // Resolution keeps the server version, then the whole save is retried so the local
                // bytes are written over it on the next attempt.
                Log.d(TAG, "::saveToGoogleDrive Snapshot conflict found, autoresolving with server snapshot");

                // If we have a conflict - then resolve it.
                Snapshot snapshot = openSnapshotResult.getSnapshot();

                // resolve conflict
                Snapshots.OpenSnapshotResult resolveResult =
                        Games.Snapshots.resolveConflict(googleApiClient,
                        openSnapshotResult.getConflictId(), snapshot).await();

                Log.d(TAG, "::saveToGoogleDrive Conflict resolution result status: " +
                        resolveResult.getStatus().getStatusCode());

                return saveToGoogleDrive(savePath, currentRetry);
            } else {
                Log.e(TAG, "::saveToGoogleDrive Failed to save a file");
                return false;
            }

            return true;
        } catch (Exception e) {
            Log.e(TAG, ":: saveToGoogleDrive Failed to save a file to the Google Drive", e);
        }
    
        return false;
    }

    private void setGooglePlayAutoconnect(boolean enabled) {
        SharedPreferences.Editor settingsEditor = activity.getSettings().edit();
        settingsEditor.putBoolean(AUTOCONNECT_SETTINGS_KEY, enabled);
        // commit writes synchronously, so a following read of the flag sees the new value.
        settingsEditor.commit();
    }

    /**
     * Defaults to false, so auto sign-in stays off until an explicit sign-in has stored true.
     */
    private boolean getGooglePlayAutoconnect() {
        return activity.getSettings().getBoolean(AUTOCONNECT_SETTINGS_KEY, false);
    }

    private void checkAndConnectGooglePlay(boolean showProgress) {

        // Skipping while connected or connecting keeps repeated requests from stacking connects;
        // the dialog is shown only when a new connect actually starts.
        if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            Log.d(TAG, "::checkAndConnectGooglePlay connecting");
            if (showProgress) {
                showConnectionDialog();
            }
            googleApiClient.connect();
        }
    }

    private void showConnectionDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing first keeps a single dialog even if connections are requested twice.
                dismissConnectionDialog();
                connectionDialog = new ProgressDialog(activity);
                connectionDialog.setMessage(activity.getString(R.string.google_play_connection_message));
                connectionDialog.setCancelable(false);
                connectionDialog.setCanceledOnTouchOutside(false);
                connectionDialog.show();
            }
        });
    }

    private void dismissConnectionDialog() {
        // The null check makes repeated dismissals harmless; dropping the reference lets
        // showConnectionDialog create a new one.
        if (connectionDialog != null) {
            connectionDialog.dismiss();
            connectionDialog = null;
        }
    }

    private boolean isFirstDriveCheck() {
        // True until finishFirstDriveCheck has run once.
        return !activity.getSettings().getBoolean(DRIVE_CHECKED_SETTINGS_KEY, false);
    }

    private boolean isProfileSyncingEnabled() {
        return activity.getSettings().getBoolean(PROFILE_SYNCING_SETTINGS_KEY, false);
    }

    private void finishFirstDriveCheck(boolean profileSyncingEnabled) {
        // Every caller in this class passes true, so recording the first check also enables
        // profile syncing.
        SharedPreferences.Editor settingsEditor = activity.getSettings().edit();
        settingsEditor.putBoolean(DRIVE_CHECKED_SETTINGS_KEY, true);
        settingsEditor.putBoolean(PROFILE_SYNCING_SETTINGS_KEY, profileSyncingEnabled);
        settingsEditor.commit();
    }

    /**
     * Check user's Google Drive data and load if selected
     */
    private void startDriveCheck() {
        Log.d(TAG, "::startDriveCheck called");

        // The flag is set on the calling thread before the task starts, so a second onConnected
        // during the check does not start another one.
        if (!checkingDriveSave) {
            checkingDriveSave = true;
    
            // Show progress dialog while we get the data if necessary
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.google_play_loading_save_msg));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
    
            AsyncTask<Void, Void, Snapshot> task = new AsyncTask<Void, Void, Snapshot>() {
    
                @Override
                protected Snapshot doInBackground(Void... params) {
                    return driveCheckImpl(0);
                }
    
                @Override
                protected void onPostExecute(Snapshot snapshot) {
                    // A non-null result only comes from a first check that found non-empty data,
                    // which then needs the user's choice.
                    progressDialog.dismiss();
                    if (snapshot != null) {
                        showSyncSelectionDialog(snapshot);
                    }
                }
            };

            task.execute();
        }
    }

    /**
     * Opens without creating. A first check with data returns the snapshot, an empty or missing
     * snapshot is recorded as checked with syncing on, and later checks with syncing download at
     * once without asking.
     */
    private Snapshot driveCheckImpl(int retryCount) {
        int currentRetry = retryCount + 1;
        final int maxRetryCount = 3;

        // Same attempt count as saveToGoogleDrive; this early return leaves checkingDriveSave as
        // it was.
        if (currentRetry > maxRetryCount) {
            Log.w(TAG, "::driveCheckImpl The maximum retry count has been exceeded");
            return null;
        }

        // Open the saved game using its name.
        Snapshots.OpenSnapshotResult result =
                Games.Snapshots.open(googleApiClient,
                SNAPSHOT_SAVE_NAME, false).await();

        int status = result.getStatus().getStatusCode();

        Log.d(TAG, "::driveCheckImpl open status code: " + status + ", retry count: " + currentRetry);

        // Check the result of the open operation
        if (status == GamesStatusCodes.STATUS_OK) {
            Snapshot snapshot = result.getSnapshot();
            SnapshotContents contents = snapshot.getSnapshotContents();

            if (isFirstDriveCheck()) {
                // Read the byte content of the saved game.
                byte[] bytes = null;
                try { 
                    bytes = contents.readFully();
                } catch (IOException e) {
                    // Unread data is not empty data: the first check stays to be done.
                    Log.e(TAG, "::driveCheckImpl Failed to load snapshot data", e);
                    // Unread data is not treated as empty, so the first check stays pending and
                    // the flag is released.
                    checkingDriveSave = false;
                    return null;
                }

                if (bytes == null || bytes.length <= 0) {
                    Log.d(TAG, "::driveCheckImpl Empty snapshot loaded, just continue in synced mode");
                    finishFirstDriveCheck(true);
                } else {
                    return snapshot;
                }
            } else if (isProfileSyncingEnabled()) {
                // Runs on the background thread; true means the replacement was posted and the
                // GL-thread task will clear the flag itself.
                if (!loadFromGoogleDrive(snapshot)) {
                    checkingDriveSave = false;
                }
                return null;
            }
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND) {
            Log.d(TAG, "::driveCheckImpl Existing snapshot isn't found, creating a new one");

            // Create a new snapshot
            if (isFirstDriveCheck()) {
                // A missing snapshot counts as empty data, so the first check is recorded with
                // syncing enabled before creating one.
                finishFirstDriveCheck(true);
            }
            result = Games.Snapshots.open(googleApiClient,
                    SNAPSHOT_SAVE_NAME, true).await();

            Log.d(TAG, "::driveCheckImpl New snapshot created with result code: " +
                    result.getStatus().getStatusCode());
            if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                // Committing an empty snapshot makes it exist on the server for later opens and
                // saves.
                Games.Snapshots.commitAndClose(googleApiClient, result.getSnapshot(),
                        new SnapshotMetadataChange.Builder().build()).await();
            }
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
            Log.d(TAG, "::driveCheckImpl Snapshot conflict found, autoresolving with latest snapshot");

            // server snapshot
            Snapshot cloudSnapshot = result.getSnapshot();

            // conflicting snapshot
            Snapshot localSnapshot = result.getConflictingSnapshot();

            // Resolve between conflicts by selecting the newest of the conflicting snapshots.
            Snapshot snapshot = cloudSnapshot;

            // Keeps whichever snapshot was modified later; on equal timestamps the server snapshot
            // wins.
            if (cloudSnapshot.getMetadata().getLastModifiedTimestamp() <
                    localSnapshot.getMetadata().getLastModifiedTimestamp()) {
                Log.d(TAG, "::driveCheckImpl Conflicting snapshot was the latest");
                snapshot = localSnapshot;
            }

            // resolve conflict
            Snapshots.OpenSnapshotResult resolveResult =
                    Games.Snapshots.resolveConflict(googleApiClient, 
                    result.getConflictId(), snapshot).await();

            Log.d(TAG, "::driveCheckImpl Conflict resolution result status: " +
                    resolveResult.getStatus().getStatusCode());

            // Reopens after resolving, counting this as one attempt.
            return driveCheckImpl(currentRetry);
        } else {
            Log.e(TAG, "::driveCheckImpl Failed to open snapshot, status code: " + status);
        }

        // Paths that neither hand back a snapshot nor post a download release the flag here.
        checkingDriveSave = false;
        return null;
    }

    /**
     * Shown on the UI thread from onPostExecute; the flag stays set until a button finishes the
     * choice.
     */
    private void showSyncSelectionDialog(final Snapshot snapshot) {
        Log.d(TAG, "::showSyncSelectionDialog called");

        new AlertDialog.Builder(activity)
        .setTitle(R.string.google_play_sync_dlg_title)
        .setMessage(R.string.google_play_sync_dlg_message)
        // 'yes' selected
        .setPositiveButton(R.string.google_play_sync_dlg_yes_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "::showSyncSelectionDialog 'YES' selected");

                // On a failed load the first check stays pending, so the question is asked again
                // on the next connection.
                if (!loadFromGoogleDrive(snapshot)) {
                    checkingDriveSave = false;
                }
            }
        })
        // 'no' selected
        .setNegativeButton(R.string.google_play_sync_dlg_no_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "::showSyncSelectionDialog 'NO' selected");

                // Leaves the local profile in place, records the first check as done and enables
                // syncing.
                finishFirstDriveCheck(true);
                checkingDriveSave = false;
            }
        })
        .show();
    }

    /**
     * Returns true only when the replacement was posted to the GL thread; an empty snapshot or a
     * read error returns false and the caller clears the flag.
     */
    private boolean loadFromGoogleDrive(Snapshot snapshot) {
        Log.d(TAG, "::loadFromGoogleDrive called");

        try {
            // Read the byte content of the saved game.
            byte[] saveBytes = snapshot.getSnapshotContents().readFully();
            if (saveBytes.length > 0) {
                // convert to temp save file
                final String filePath = saveBytesToFile(saveBytes);
                Log.d(TAG, "::loadFromGoogleDrive Loaded save bytes stored in file " + filePath);

                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // replace profile data
                        boolean result = activity.getJniBridge().replaceProfileData(filePath);
                        Log.d(TAG, "::loadFromGoogleDrive Profile data replacement finished with result: " + result);

                        if (result) {
                            // mark the first drive check as done and keep syncing enabled
                            if (isFirstDriveCheck()) {
                                finishFirstDriveCheck(true);
                            }
                        }
                        // Cleared whatever the replacement result, so uploads resume after every
                        // attempt.
                        checkingDriveSave = false;

                        // remove the saved temp data
                        if (!new File(filePath).delete()) {
                            Log.w(TAG, " Failed to remove temp save file");
                        }
                    }
                });

                return true;
            } else {
                Log.w(TAG, "::loadFromGoogleDrive Loading snapshot is empty, cancelling");
            }
        } catch (IOException e) {
            Log.e(TAG, "::loadFromGoogleDrive Error while reading Snapshot.", e);
        }

        return false;
    }

    private String saveBytesToFile(byte[] bytes) throws IOException {
        File cacheDir = activity.getCacheDir();
        // createTempFile gives a unique name starting with "profile_" and ending in ".tmp" inside
        // the app cache directory.
        File tempfile = File.createTempFile("profile_", ".tmp", cacheDir);
        String path = tempfile.getAbsolutePath();

        saveBytesToFile(path, bytes);

        return path;
    }

    private void saveBytesToFile(String path, byte[] bytes) throws IOException {
        File tempfile = new File(path);
        // Opened with append false, so any existing content is replaced.
        try (FileOutputStream out = new FileOutputStream(tempfile, false)) {
            out.write(bytes);
        }
    }

    private byte[] loadBytesFromFile(String path) throws IOException {
        File fileToSave = new File(path);
        // The buffer is sized from the file length cast to int, and readFully throws EOFException
        // if the file holds fewer bytes than that.
        byte[] saveBytes = new byte[(int)fileToSave.length()];
        try (FileInputStream fin = new FileInputStream(fileToSave)) {
            new DataInputStream(fin).readFully(saveBytes);
        }

        return saveBytes;
    }
}
