/*
 * Checks the sound list screen through Robolectric: each test gets a freshly launched MainActivity
 * from Start.launch, taps rows with Start.tap, and reads icons, highlight alpha and the players
 * recorded in Start.players. A tap on an idle row should start that row's raw sound on a loop in a
 * new player and show the pause icon. A second tap on the same row, or a tap on another row,
 * releases the old player, and closing the activity releases it too.
 */
package jp.co.briratia.nakiyamibaby;

import static jp.co.briratia.nakiyamibaby.Start.alpha;
import static jp.co.briratia.nakiyamibaby.Start.icon;
import static jp.co.briratia.nakiyamibaby.Start.name;
import static jp.co.briratia.nakiyamibaby.Start.players;
import static jp.co.briratia.nakiyamibaby.Start.raw;
import static jp.co.briratia.nakiyamibaby.Start.row;
import static jp.co.briratia.nakiyamibaby.Start.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // Runs before every test, and launch also clears Start.players, so index 0 always means
        // the first player this test created.
        activity = Start.launch();
    }

    /** Asserts that row position shows its own icon and no highlight. */
    private void assertIdle(int position, String icon) {
        // An idle row keeps its own icon, and a row whose background is null reads as alpha 0,
        // meaning no highlight.
        assertEquals(icon, icon(row(activity, position)));
        assertEquals(0, alpha(row(activity, position)));
    }

    /**
     * Asserts that row position is marked as playing, with the highlight alpha given, and that the
     * newest of playerCount players plays the raw sound named on a loop while the older ones are released.
     */
    private void assertPlaying(int position, int alpha, String raw, int playerCount) {
        assertEquals("icon_pause", icon(row(activity, position)));
        assertEquals(alpha, alpha(row(activity, position)));
        assertEquals(playerCount, players.size());
        // Players are recorded oldest first, so with playerCount 2 the newest sits at index 1 and
        // only index 0 is checked for END.
        MediaPlayer player = players.get(playerCount - 1);
        assertEquals(raw, raw(player));
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        for (MediaPlayer old : players.subList(0, playerCount - 1)) {
            assertEquals(State.END, shadowOf(old).getState());
        }
    }

    @Test
    public void startShowsEightRowsUnderTheActionBar() {
        // Looked up by name, so that an id on which R.java and the packaged resources disagree fails.
        Resources res = activity.getResources();
        // Both arrays follow row order, and the three cleaner rows share one icon.
        String[] names = {"vinyl", "dryer", "noodles", "water", "soba", "cleanerS", "cleanerM", "cleanerL"};
        String[] icons = {"icon_vinyl", "icon_dryer", "icon_noodle", "icon_water", "icon_soba",
                "icon_cleaner", "icon_cleaner", "icon_cleaner"};

        assertEquals(res.getString(res.getIdentifier("app_name", "string", activity.getPackageName())),
                activity.getActionBar().getTitle());
        assertEquals(8, ((ListView) activity.findViewById(R.id.soundListView)).getChildCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(res.getString(res.getIdentifier(names[i], "string", activity.getPackageName())),
                    name(row(activity, i)));
            assertIdle(i, icons[i]);
        }
        // Launching alone must not create any player.
        assertTrue(players.isEmpty());
    }

    @Test
    public void tapPlaysTheRowsSoundOnALoopUntilTheActivityCloses() {
        tap(activity, 3);

        // Row 3 is expected at alpha 127, with raw/water as the first and only player.
        assertPlaying(3, 127, "water", 1);

        activity.finish();
        // Drives the rest of the lifecycle so the activity's teardown runs; only after that is the
        // player expected in END.
        Start.controller.pause().stop().destroy();
        assertEquals(State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void tapOnAnotherRowSwitchesToIt() {
        tap(activity, 0);
        tap(activity, 7);

        assertIdle(0, "icon_vinyl");
        // Switching rows creates a second player for raw/cleaner_l at alpha 64 and releases the
        // first, while row 0 goes back to its vinyl icon.
        assertPlaying(7, 64, "cleaner_l", 2);
    }

    @Test
    public void tapOnThePlayingRowStopsIt() {
        tap(activity, 5);
        tap(activity, 5);

        // The second tap on the same row releases the only player instead of creating another.
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertIdle(5, "icon_cleaner");

        tap(activity, 1);
        // A later tap makes a new player, so the count reaches 2 rather than the released one
        // being reused.
        assertPlaying(1, 127, "dryer", 2);
    }

    @Test
    public void optionsMenuIsEmpty() {
        // PopupMenu is used only to obtain an empty Menu to pass in, anchored on a view that
        // exists on the screen.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.soundListView)).getMenu();

        // The activity reports the menu as handled yet adds no items to it.
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(0, menu.size());
    }
}
