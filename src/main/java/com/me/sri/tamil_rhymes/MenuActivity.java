/*
 * Lists 15 Tamil rhyme titles with icons and, on a tap, starts MainActivity with the tapped row's
 * index under EXTRA_RHYMESNO. The titles' order must match MainActivity's mImage and mAudio
 * arrays, because that index directly picks the page and the audio track.
 */
package com.me.sri.tamil_rhymes;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

public class MenuActivity extends ListActivity {

    /**
     * Fifteen titles, one per entry of MainActivity.mAudio; reordering one array without the
     * others shows one rhyme's title but plays another's audio.
     */
    String[] rhymes={
            "அம்மா இங்கே வா வா",
            "டம் டம் டும் டும் கச்சேரி",
            "தோ தோ நாய்க்குட்டி",
            "தோசை அம்மா தோசை",
            "எங்கள் வீட்டுப் பூனை",
            "காய் காய்",
            "காக்கா..குயில்..கிளி ",
            "கை வீசம்மா",
            "குள்ள குள்ள வாத்து ",
            "மாம்பழம்",
            "வெள்ளை முயல்",
            "நிலா நிலா ஓடி வா",
            "ஓடி விளையாடு பாப்பா",
            "சாய்ந்தாடம்மா",
            "யானை யானை"
    };
    /**
     * Icon ids index-aligned with the titles above.
     */
    int[] icons={
            R.drawable.amma_ingae_vaa_vaa_icon,
            R.drawable.dam_dam_dum_dum_icon,
            R.drawable.dho_dho_naai_kutti_icon,
            R.drawable.dosai_amma_dosai_icon,
            R.drawable.engal_veetu_poonai_icon,
            R.drawable.kaai_kaai_icon,
            R.drawable.kaakai_ondru_vandhadu_icon,
            R.drawable.kai_veesamma_icon,
            R.drawable.kulla_kulla_vaathu_icon,
            R.drawable.mambazham_icon,
            R.drawable.muyal_icon,
            R.drawable.nila_nila_odi_vaa_icon,
            R.drawable.odi_vilayadu_paapa_icon,
            R.drawable.saaindhadu_amma_icon,
            R.drawable.yaanai_yaanai_icon

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Toolbar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle("Tamil Rhymes");
        ListView listRhymes= getListView();

        Adapter listAdapter=new Adapter(this,icons,rhymes);
        listRhymes.setAdapter(listAdapter);
        listRhymes.setBackgroundResource(R.drawable.background);
    }
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, MainActivity.class);
        // ArrayAdapter's row id equals the position, so tapping the first row opens page 0 and
        // plays mAudio[0]; the last row sends 14.
        int rhymesNo = (int) id;
        // Uses the shared constant, so the key is the one MainActivity.onCreate reads.
        intent.putExtra(MainActivity.EXTRA_RHYMESNO, rhymesNo);
        startActivity(intent);
    }
}
