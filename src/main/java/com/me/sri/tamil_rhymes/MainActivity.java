/*
 * Shows a pager with one full-screen image page per rhyme and plays the matching audio track,
 * starting from the index passed in the launching intent. One static MediaPlayer is shared by
 * show_rhymes, the page-change listener, the button handlers and the lifecycle callbacks; each
 * change of rhyme resets and releases the old player before creating one for the new index. When a
 * track completes, playback moves to the next index, wrapping from the last to the first. Touches
 * feed a GestureDetector whose fling handler records swipe direction, which the scroll-state
 * listener uses to wrap around at either end of the pager, and an ad banner is reloaded on
 * creation and on each page change.
 */
package com.me.sri.tamil_rhymes;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared with show_rhymes, which assigns it to the pager again on every rhyme change.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Background image per page; PlaceholderFragment reads mImage[sectionNumber - 1], so this
     * array must stay index-aligned with mAudio.
     */
    public static int[] mImage = {R.drawable.amma_ingae_vaa_vaa, R.drawable.dam_dam_dum_dum,
            R.drawable.dho_dho_naai_kutti, R.drawable.dosai_amma_dosai,
            R.drawable.engal_veetu_poonai, R.drawable.kaai_kaai,
            R.drawable.kaakai_ondru_vandhadu, R.drawable.kai_veesamma,
            R.drawable.kulla_kulla_vaathu, R.drawable.mambazham,
            R.drawable.muyal, R.drawable.nila_nila_odi_vaa,
            R.drawable.odi_vilayadu_paapa, R.drawable.saaindhadu_amma,
            R.drawable.yaanai_yaanai,};
    /**
     * Audio resource per rhyme; its length sets the page count and the wrap points, where index 14
     * is followed by 0 and 0 is preceded by 14.
     */
    public static int[] mAudio = {R.raw.amma_ingae_vaa_vaa, R.raw.dam_dam_dum_dum,
            R.raw.dho_dho_naai_kutti, R.raw.dosai_amma_dosai,
            R.raw.engal_veetu_poonai, R.raw.kaai_kaai,
            R.raw.kaakai_ondru_vandhadu, R.raw.kai_veesamma,
            R.raw.kulla_kulla_vaathu, R.raw.mambazham,
            R.raw.muyal, R.raw.nila_nila_odi_vaa,
            R.raw.odi_vilayadu_paapa, R.raw.saaindhadu_amma,
            R.raw.yaanai_yaanai,};

    /**
     * Key for the start index; MenuActivity writes it and onCreate reads it.
     */
    public static final String EXTRA_RHYMESNO = "RhymesNo";
    /**
     * Pager index at the start of the last drag or from the last show_rhymes call; the idle branch
     * compares it with the two ends.
     */
    private int currentPosition;
    /**
     * True from the start of a drag until the pager goes idle; blnLeft and blnRight hold the
     * direction of a fling during that drag.
     */
    public Boolean blnSwipe = false;
    public Boolean blnLeft = false;
    public Boolean blnRight = false;
    public Boolean blnFirst;
    public Boolean blnLast;
    /**
     * Horizontal travel, in pixels, that a fling must exceed to set blnLeft or blnRight.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * One player shared by every handler here; each change of rhyme resets and releases it before
     * a new one is created.
     */
    public static MediaPlayer mediaPlayer = null;
    public ImageButton btnPlay;
    public ImageButton btnNext;
    public ImageButton btnPrev;

    float downX, upX;
    public static final ViewPager.OnPageChangeListener pageListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Clearing it makes the first show_rhymes call skip the reset-and-release branch and
        // create a fresh player.
        mediaPlayer = null;
        btnPlay = findViewById(R.id.btn_pause_play);

        // The same extras bundle is captured by the page-change listener and reused for every
        // later ad request.
        Bundle extras = new Bundle();
        extras.putBoolean("is_designed_for_families", true);
        AdView mAdView = findViewById(R.id.adView);
        // The family and child-directed flags are set on this first request and on each page change's.
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(true)
                .build();

        mAdView.loadAd(adRequest);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);


        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        // Bundle.getInt returns 0 for a missing key, so without the extra the first rhyme opens.
        int pos = extra.getInt(EXTRA_RHYMESNO);

        // Runs before the page-change listener below is attached, so this initial jump does not
        // also trigger the listener's player restart.
        show_rhymes(mViewPager, pos);

        // simpleOnGestureListener is a field initialized with the instance, so it already exists
        // here.
        GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), simpleOnGestureListener);

        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The listener's callbacks, including the super call in onFling, return false, so
                // the detector only observes and the pager still scrolls from the same events.
                return gestureDetector.onTouchEvent(event);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AdView mAdView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true)
                        .build();
                mAdView.loadAd(adRequest);

                // The button shows the pause icon because playback is restarted just below.
                if (!mediaPlayer.isPlaying())
                    btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);

                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(MainActivity.this, mAudio[position]);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Reads the pager's current item when the track ends: a track finishing on
                        // index 14 wraps to page 0, any other moves one page on.
                        if (mViewPager.getCurrentItem() == mAudio.length - 1) {
                            show_rhymes(mViewPager, 0);
                        } else {
                            show_rhymes(mViewPager, mViewPager.getCurrentItem() + 1);
                        }
                    }
                });
                System.out.println(mAudio[position] + " is playing");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // A fling past either end cannot move the pager, so on idle after such a drag the
                // page is wrapped here instead.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (blnSwipe) {
                        // Example: a drag begun on page 14 with a leftward fling of 150 pixels
                        // leaves the pager on 14; since blnRight is set, page 0 is shown 200 ms
                        // later. A drag begun on 13 that lands on 14 does not wrap, because
                        // currentPosition holds 13.
                        if (currentPosition == mAudio.length - 1) {
                            if (blnRight) {
                                Handler handler = new Handler();
                                Runnable r = new Runnable() {
                                    public void run() {
                                        mViewPager.setCurrentItem(0, true);
                                    }
                                };

                                // The jump runs 200 ms later on this thread's looper, after this
                                // callback has returned.
                                handler.postDelayed(r, 200);
                            }
                        } else if (currentPosition == 0) {
                            // Mirror case: a rightward fling on page 0 jumps to the last page.
                            if (blnLeft) {
                                Handler handler = new Handler();
                                Runnable r = new Runnable() {
                                    public void run() {
                                        mViewPager.setCurrentItem(mAudio.length - 1, true);
                                    }
                                };

                                handler.postDelayed(r, 200);
                            }
                        }
                    }
                    // Flags are cleared on every idle, wrapped or not, so each drag starts without
                    // an earlier fling's direction.
                    blnSwipe = false;
                    blnLeft = false;
                    blnRight = false;
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    blnSwipe = true;
                    // Records where the drag started; the idle branch decides on wrapping from
                    // this, not from the page landed on.
                    currentPosition = mViewPager.getCurrentItem();
                }

            }
        });
    }

    /**
     * Moves the pager to page no and replaces the player with one for mAudio[no]; no must lie
     * between 0 and mAudio.length - 1. The completion listener captures no, so playback chains
     * through the rhymes in order and after 14 restarts at 0, until another call replaces the
     * player.
     */
    public void show_rhymes(ViewPager rootView, final int no) {
        switchFragment(rootView, no);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(MainActivity.this, mAudio[no]);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (no == mAudio.length - 1) {
                    show_rhymes(rootView, 0);
                } else {
                    show_rhymes(rootView, no + 1);
                }
            }
        });
        // Keeps currentPosition in step for the swipe wrap logic.
        currentPosition = no;
    }

    void switchFragment(ViewPager rootView, int target) {
        // Setting the adapter again makes the pager drop and re-create its pages before it moves
        // to target.
        rootView.setAdapter(mSectionsPagerAdapter);
        rootView.setCurrentItem(target);
    }

    public void OnClickPause_Play(View view) {
        btnPlay = findViewById(R.id.btn_pause_play);
        // The icon shows what the next tap will do: the play icon after pausing, the pause icon
        // after resuming.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);

        } else {
            mediaPlayer.start();
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
        }
    }

    public void OnClickPrevious(View view) {
        if (!mediaPlayer.isPlaying())
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);

        // Previous from page 0 wraps to index 14; from any other page it goes back one.
        if(mViewPager.getCurrentItem() == 0){
            show_rhymes(mViewPager, mAudio.length - 1);
        }else{
            show_rhymes(mViewPager, mViewPager.getCurrentItem() - 1);
        }
    }

    public void OnClickNext(View view) {
        if (!mediaPlayer.isPlaying())
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);

        // Next from index 14 wraps to 0; otherwise it moves forward one.
        if(mViewPager.getCurrentItem() == mAudio.length - 1){
            show_rhymes(mViewPager,0);
        }else{
            show_rhymes(mViewPager,mViewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses without releasing, so onResume continues the same track from where it stopped.
        mediaPlayer.pause();
    }

    @Override
    public void onPause() {
        super.onPause();
        mediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pause icon is shown because playback restarts unconditionally on the next line.
        if (!mediaPlayer.isPlaying()) {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
        }
        mediaPlayer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources when the activity is destroyed.
        mediaPlayer.reset();
        mediaPlayer.release();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Page count: one page per rhyme.
            return mAudio.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles exist only for positions 0 to 2; any later position returns null.
            String page_title = null;
            switch (position) {
                case 0:
                    page_title = "SECTION 1";
                    break;
                case 1:
                    page_title = "SECTION 2";
                    break;
                case 2:
                    page_title = "SECTION 3";
                    break;
            }
            return page_title;
        }
    }

    GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            String swipe = "";
            float sensitvity = 50;
            // A finger moving leftward (e1 x greater) is recorded as blnRight, toward the next
            // page. Example: down at x=400 and up at x=250 travels 150 > 120, so blnRight is set.
            // A shorter move sets neither flag; both are cleared when the pager goes idle.
            if ((e1.getX() > e2.getX()) && (Math.abs(e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE)) {
                swipe += "Swipe Right\n";
                blnLeft = false;
                blnRight = true;
            } else if ((e1.getX() < e2.getX()) && (e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE) {
                swipe += "Swipe Left\n";
                blnRight = false;
                blnLeft = true;
            } else {
                swipe += "\n";
            }

            if (e1.getY() - e2.getY() > sensitvity) {
                swipe += "Swipe Up\n";
            } else if (e2.getY() - e1.getY() > sensitvity) {
                swipe += "Swipe Down\n";
            } else {
                swipe += "\n";
            }
            // The super call returns false, so the fling is not reported as consumed; only the
            // direction flags set above are read elsewhere.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };


    /**
     * Page fragment whose only content is one rhyme's image, set as its background.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * The section number is kept in the fragment's arguments, which the framework restores
         * when it re-creates the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            TextView view = rootView.findViewById(R.id.section_label);
            int rhymesNo = getArguments().getInt(ARG_SECTION_NUMBER);
            // Section 1 maps to mImage[0], so pager position p shows mImage[p].
            rootView.setBackgroundResource(mImage[rhymesNo-1]);
            return rootView;
        }
    }
}
