/*
 * Shows a list of 20 English nursery rhyme titles, each with its icon, and opens the rhyme screen
 * for a tapped row. Titles and icons go together to Adapter, which pairs them by index, and a tap
 * passes that index on in an Intent extra.
 */
package com.me.sri.rhymes_1;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

public class MenuActivity extends ListActivity {

    /**
     * Display titles in list order; index i here must describe the same rhyme as icons[i] and as
     * whatever the opened screen looks up under "RhymesNo".
     */
    String[] rhymes = {"Abc",
            "Baa-Baa Black Sheep",
            "Buckle My Shoe",
            "Chubby Cheeks",
            "Ding Dong Bell",
            "Georgie Porgie",
            "Hickory Dickory Dock",
            "Hot Cross Buns",
            "Humpty Dumpty",
            "Incy Wincy Spider",
            "Jack N Jill",
            "Johnny Johny Yes Pappa",
            "Little Miss Muffet",
            "London Bridge",
            "Mary Had a Little Lamb",
            "Pussy Cat",
            "Rain Rain",
            "Ring a RingO Roses",
            "Three Blind Mice",
            "Twinkle twinkle"
    };
    /**
     * Icon drawable ids in the same order as the titles above; both arrays hold 20 entries.
     */
    int[] icons = {R.drawable.abc_icon,
            R.drawable.baa_baa_icon,
            R.drawable.buckle_shoe_icon,
            R.drawable.chubby_cheeks_icon,
            R.drawable.ding_dong_icon,
            R.drawable.georgie_porgie_icon,
            R.drawable.hickory_dickory_icon,
            R.drawable.hot_cross_buns_icon,
            R.drawable.humpty_dumpty_icon,
            R.drawable.incy_wincy_icon,
            R.drawable.jack_jill_icon,
            R.drawable.johny_icon,
            R.drawable.little_miss_muffet_icon,
            R.drawable.london_bridge_icon,
            R.drawable.mary_lamb_icon,
            R.drawable.pussy_cat_icon,
            R.drawable.rain_rain_icon,
            R.drawable.ringa_ringa_icon,
            R.drawable.three_blind_mice_icon,
            R.drawable.twinkle_icon,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // activity_menu must contain a Toolbar with id toolbar, or toolBar is null and setTitle
        // throws.
        Toolbar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle("Nursery Rhymes");
        // ListActivity finds this ListView under the android.R.id.list id in the layout set above.
        ListView listRhymes = getListView();

        Adapter listAdapter = new Adapter(this, icons, rhymes);
        listRhymes.setAdapter(listAdapter);
        listRhymes.setBackgroundResource(R.drawable.background);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, MainActivity.class);
        // ArrayAdapter reports each row's id as its position, so the cast yields the zero-based
        // index; tapping "Humpty Dumpty", the ninth row, sends 8.
        int rhymesNo = (int) id;
        // The key is written as a literal here, so it has to match the key the receiving activity
        // reads.
        intent.putExtra("RhymesNo", rhymesNo);
        startActivity(intent);
    }
}
