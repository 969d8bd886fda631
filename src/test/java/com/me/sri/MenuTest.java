/*
 * Runs once for each app's menu and player pair given by menus(), passing each row in through the
 * constructor. The test builds the menu and checks its toolbar title and that its list has one row
 * per entry of the player's mImage. Each row's icon must be named after that page image with an
 * _icon suffix, and the first and last row titles must match. Tapping the last row must then start
 * that player with RhymesNo set to the last index.
 */
package com.me.sri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.me.sri.tamil_rhymes.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

/** Each launcher's menu, and the player that a tapped row starts. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MenuTest {
    /**
     * Each row gives the menu class, the player class, the toolbar title (also the test's display
     * name), and the first and last row texts.
     */
    @Parameters(name = "{2}")
    public static List<Object[]> menus() {
        return Arrays.asList(new Object[][] {
                {com.me.sri.tamil_rhymes.MenuActivity.class, com.me.sri.tamil_rhymes.MainActivity.class,
                        "Tamil Rhymes", "அம்மா இங்கே வா வா", "யானை யானை"},
                {com.me.sri.rhymes_1.MenuActivity.class, com.me.sri.rhymes_1.MainActivity.class,
                        "Nursery Rhymes", "Abc", "Twinkle twinkle"}});
    }

    private final Class<? extends Activity> menu;
    private final Class<? extends Activity> player;
    private final String title;
    private final String first;
    private final String last;

    public MenuTest(Class<? extends Activity> menu, Class<? extends Activity> player, String title,
                    String first, String last) {
        this.menu = menu;
        this.player = player;
        this.title = title;
        this.first = first;
        this.last = last;
    }

    @Test
    public void showsEachRhymeWithItsIconAndOpensTheTappedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(menu).setup().get();
        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        ListView list = activity.findViewById(android.R.id.list);
        // Reads the page count from the player's public static field, so 20 images mean 20 rows,
        // and tapping row 19 must send 19.
        int[] pages = (int[]) player.getField("mImage").get(null);
        assertEquals(pages.length, list.getCount());
        Resources res = activity.getResources();
        for (int i = 0; i < pages.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Compares resource entry names rather than ids: page image abc requires the row icon
            // abc_icon.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
            assertEquals(res.getResourceEntryName(pages[i]) + "_icon", res.getResourceEntryName(icon));
            String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
            if (i == 0) assertEquals(first, name);
            if (i == pages.length - 1) assertEquals(last, name);
        }

        shadowOf(list).performItemClick(pages.length - 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(player.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check rather than pass as 0.
        assertEquals(pages.length - 1, started.getIntExtra("RhymesNo", -1));
    }
}
