package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.UserManager;
import com.telbevio.sdk.fragment.SdkScreenTest;
import com.valletra.hoh3.R;
import com.valletra.stubs.StaticFiles;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The leaderboard, opened from the top menu against the API server stand-in.
 */
public class LeaderboardActivityTest extends SdkScreenTest {

    private LeaderboardActivity openLeaderboard() {
        openMenu();
        click("topMenuLeaderboard");
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Later view(...) lookups search the leaderboard, not the screen that opened it.
        screen = board;
        await(() -> !LeaderboardActivity.getDialog(board).isShowing());
        return board;
    }

    private View row(int position) {
        ListView list = (ListView) view("leaderboardList");
        // Building the row through the adapter with no view to reuse gives every position, even
        // rows the ListView has not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, String id) {
        return ((TextView) row.findViewById(IntentResolver.getResourceId(screen, "id", id))).getText().toString();
    }

    /** The names in the order shown, each checked to have no more points than the one above. */
    private List<String> names() {
        List<String> names = new ArrayList<String>();
        // Starting at the largest int lets the first row pass whatever its points.
        int above = Integer.MAX_VALUE;
        for (int i = 0; i < ((ListView) view("leaderboardList")).getCount(); i++) {
            int points = Integer.parseInt(text(row(i), "leaderboardItemPoints"));
            assertTrue(points <= above);
            above = points;
            names.add(text(row(i), "leaderboardItemName"));
        }
        return names;
    }

    @Test
    public void listsTheUsersByPointsWithAvatarsAndAGainerMovesUp() throws Exception {
        server.find("users", "i", "2").put("a", StaticFiles.url("images/game_1.png"));
        openLeaderboard();
        List<String> names = names();
        assertTrue(names.indexOf("Anna Berg") < names.indexOf("Boris O."));
        View anna = row(names.indexOf("Anna Berg"));
        assertEquals("1500", text(anna, "leaderboardItemPoints"));
        ImageView annaAvatar = (ImageView) anna.findViewById(IntentResolver.getResourceId(screen, "id", "leaderboardItemImage"));
        // Anna has no avatar URL, so her row shows the R.drawable.user resource.
        assertEquals(R.drawable.user, shadowOf(annaAvatar.getDrawable()).getCreatedFromResId());
        ImageView borisAvatar = (ImageView) row(names.indexOf("Boris O.")).findViewById(
                IntentResolver.getResourceId(screen, "id", "leaderboardItemImage"));
        // The loaded picture replaces the default drawable after a while, so the change is
        // awaited.
        await(() -> shadowOf(borisAvatar.getDrawable()).getCreatedFromResId() != R.drawable.user);

        // Points are sent as user 2, the user whose row is checked as Boris O.
        UserManager.getInstance().setUserId("2");
        assertTrue(TelbeVio.sendPoints(1300, 60));
        await(() -> server.find("users", "i", "2").optInt("p") == 1600);
        openLeaderboard();
        names = names();
        assertTrue(names.indexOf("Boris O.") < names.indexOf("Anna Berg"));
    }

    @Test
    public void withTheServerDownTheErrorShowsAndTheDialogCloses() throws Exception {
        server.stop();
        LeaderboardActivity board = openLeaderboard();
        assertFalse(LeaderboardActivity.getDialog(board).isShowing());
        assertEquals("The server could not be reached.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) view("leaderboardList")).getCount());
        // Started again after the checks, leaving the server running as the test found it.
        server.start();
    }
}
