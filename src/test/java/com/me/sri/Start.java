// The host's part of the README's start commands: under Robolectric, starts the launcher named by
// -Dlauncher and prints its screen, the toolbar's title and each row's title. With -Drow=N it then
// taps row N, starts the activity that the tap asks for and prints its page and whether it plays.
package com.me.sri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.me.sri.tamil_rhymes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Gives every source 60 s of fake media info, so the started player can create and play
        // its audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Class<? extends Activity> launcher = Class.forName(System.getProperty("launcher")).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(launcher).setup().get();
        System.out.println(((Toolbar) menu.findViewById(R.id.toolbar)).getTitle());
        ListView list = menu.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.name);
            System.out.println(i + "  " + name.getText());
        }
        // Without -Drow, the run stops after printing the menu.
        if (System.getProperty("row") == null) return;

        shadowOf(list).performItemClick(Integer.parseInt(System.getProperty("row")));
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The class comes from the tap's intent, so whichever player that launcher opens is the
        // one started.
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity player = Robolectric.buildActivity(next, intent).setup().get();
        // The player keeps its MediaPlayer in a public static field, read here by reflection.
        MediaPlayer audio = (MediaPlayer) next.getField("mediaPlayer").get(null);
        System.out.println(next.getName() + ": page " + ((ViewPager) player.findViewById(R.id.container)).getCurrentItem()
                + ", audio " + player.getResources().getResourceEntryName(shadowOf(audio).getSourceResId())
                + (audio.isPlaying() ? " playing" : " not playing"));
    }
}
