/*
 * Shared helpers that launch the app in Robolectric and read its sound list, used by
 * MainActivityTest and by the start test here. launch must run first: it resets the player list,
 * installs the media hooks and sets controller, which tests later use to finish the lifecycle.
 * row, tap and the readers work on the ListView's visible children and on resource entry names, so
 * results compare as plain strings such as "icon_pause" or "water". start replays the taps from
 * the taps property and prints the state after each one.
 */
package jp.co.briratia.nakiyamibaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app on Robolectric's phone as a launcher does, taps the rows that -Dtaps lists and
 * prints the screen and the players after the start and after each tap:
 * mvn -q test -Dtest=Start -Dtaps=0,3,3
 * Stand-in: the phone's audio decoder. Every raw sound opens as a one-second clip, ready at once.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The players that the app created, oldest first. */
    static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    /** Drives the launched activity's lifecycle. */
    static ActivityController<? extends Activity> controller;

    static MainActivity launch() throws Exception {
        // players is static and outlives a single test, so clearing it makes indices count from
        // this launch.
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every MediaPlayer the app creates is appended when it is created, which keeps the list
        // in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        Context context = RuntimeEnvironment.getApplication();
        // Resolves whichever activity the launcher intent names, so if that is not MainActivity,
        // the cast on return throws a ClassCastException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the rows are laid out when
        // it returns.
        controller = Robolectric.buildActivity(activity, intent).setup();
        return (MainActivity) controller.get();
    }

    static View row(Activity activity, int position) {
        ListView listView = activity.findViewById(R.id.soundListView);
        // getChildAt counts visible children only, so the position is shifted by the first visible
        // one; with row 0 on top, position 3 is child 3, and a row off screen gives null.
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    static void tap(Activity activity, int position) {
        ListView listView = activity.findViewById(R.id.soundListView);
        // Calls the list's item click listener with the row view, its position and its adapter id,
        // as a real tap does.
        listView.performItemClick(row(activity, position), position, listView.getItemIdAtPosition(position));
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.soundName)).getText().toString();
    }

    static String icon(View row) {
        ImageView icon = row.findViewById(R.id.soundIcon);
        // Maps the icon's background back to the drawable resource it was loaded from and returns
        // that entry name, for example icon_pause.
        return row.getResources().getResourceEntryName(shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    static int alpha(View row) {
        // A missing background means no highlight and reads as 0; any other background must be a
        // ColorDrawable, or the cast throws.
        return row.getBackground() == null ? 0 : ((ColorDrawable) row.getBackground()).getAlpha();
    }

    static String raw(MediaPlayer player) {
        // Names the raw resource the player was opened from, for example water after a tap on row
        // 3.
        return RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(shadowOf(player).getSourceResId());
    }

    static void print(Activity activity, String title) {
        System.out.println(title);
        ListView listView = activity.findViewById(R.id.soundListView);
        for (int i = 0; i < listView.getCount(); i++) {
            View row = row(activity, i);
            System.out.println("  row " + i + ": " + name(row) + " | icon " + icon(row) + " | highlight alpha " + alpha(row));
        }
        for (MediaPlayer player : players) {
            System.out.println("  player: raw/" + raw(player) + " | " + shadowOf(player).getState()
                    + (player.isLooping() ? " | looping" : ""));
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        print(activity, "started: " + activity.getActionBar().getTitle());
        // An unset property splits into one empty entry, which the isEmpty check skips; spaces
        // around entries are trimmed, and a non-number throws NumberFormatException.
        for (String position : System.getProperty("taps", "").split(",")) {
            position = position.trim();
            if (!position.isEmpty()) {
                tap(activity, Integer.parseInt(position));
                print(activity, "after a tap on row " + position);
            }
        }
    }
}
