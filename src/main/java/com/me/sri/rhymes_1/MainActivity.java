/*
 * Shows one rhyme per pager page and plays that page's audio through one static MediaPlayer.
 * onCreate opens the page whose index arrives in the launching intent's RhymesNo extra. After
 * that, the prev and next buttons, swipes and the end of each track each move to another page and
 * restart playback there, wrapping from the last page to the first and back. A gesture detector
 * records the direction of each long enough fling, and the scroll-state listener reads it to jump
 * to the other end when a fling goes past the first or last page. Lifecycle callbacks pause,
 * resume and finally release the player, and a family, child-directed ad request is loaded at
 * start and on every page change.
 */
package com.me.sri.rhymes_1;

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

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The Nursery Rhymes player: the Tamil player's pages, audio and controls for the 20 rhymes of
 * this package's menu, in its order.
 */
public class MainActivity extends AppCompatActivity {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Page backgrounds, indexed by page. The list must keep the same length and order as mAudio,
     * because getCount uses mAudio.length and onCreateView indexes this array by the same
     * position; MenuTest also reads it reflectively to count the menu rows.
     */
    public static int[] mImage = {R.drawable.abc, R.drawable.baa_baa,
            R.drawable.buckle_shoe, R.drawable.chubby_cheeks,
            R.drawable.ding_dong, R.drawable.georgie_porgie,
            R.drawable.hickory_dickory, R.drawable.hot_cross_buns,
            R.drawable.humpty_dumpty, R.drawable.incy_wincy,
            R.drawable.jack_jill, R.drawable.johny,
            R.drawable.little_miss_muffet, R.drawable.london_bridge,
            R.drawable.mary_lamb, R.drawable.pussy_cat,
            R.drawable.rain_rain, R.drawable.ringa_ringa,
            R.drawable.three_blind_mice, R.drawable.twinkle};
    /**
     * Audio for each page. Its length is the page count and sets the wrap point for next,
     * previous, completion and swipe; for 20 entries, index 19 wraps to 0.
     */
    public static int[] mAudio = {R.raw.abc, R.raw.baa_baa,
            R.raw.buckle_shoe, R.raw.chubby_cheeks,
            R.raw.ding_dong, R.raw.georgie_porgie,
            R.raw.hickory_dickory, R.raw.hot_cross_buns,
            R.raw.humpty_dumpty, R.raw.incy_wincy,
            R.raw.jack_jill, R.raw.johny,
            R.raw.little_miss_muffet, R.raw.london_bridge,
            R.raw.mary_lamb, R.raw.pussy_cat,
            R.raw.rain_rain, R.raw.ringa_ringa,
            R.raw.three_blind_mice, R.raw.twinkle};

    /**
     * Key of the int extra that holds the zero-based page to open; tapping the last menu row must
     * send length - 1.
     */
    public static final String EXTRA_RHYMESNO = "RhymesNo";
    /**
     * Page where the current drag began, set on SCROLL_STATE_DRAGGING, or the page last opened by
     * show_rhymes; the idle check compares it with both ends.
     */
    private int currentPosition;
    /**
     * blnSwipe marks that a drag began. blnRight is set by a fling whose finger moved left (toward
     * the next page) and blnLeft by one that moved right; all three are cleared when the pager
     * goes idle.
     */
    public Boolean blnSwipe = false;
    public Boolean blnLeft = false;
    public Boolean blnRight = false;
    /**
     * Minimum horizontal travel, in touch pixels, for a fling to set a direction: 300 to 50 is 250
     * and counts, while 50 to 150 is 100 and does not.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Most methods call this field without a null check, so show_rhymes in onCreate must set it
     * before any button, page or lifecycle callback runs.
     */
    public static MediaPlayer mediaPlayer = null;
    public ImageButton btnPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Cleared so that the first show_rhymes creates a fresh player rather than resetting
        // whatever the static field still held.
        mediaPlayer = null;
        btnPlay = findViewById(R.id.btn_pause_play);

        // The same extras bundle is captured by the page-change listener, so every ad request
        // carries is_designed_for_families = true.
        Bundle extras = new Bundle();
        extras.putBoolean("is_designed_for_families", true);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(true)
                .build();

        mAdView.loadAd(adRequest);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);


        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        // Bundle.getInt gives 0 for a missing key, so an intent without RhymesNo opens the first
        // page; the intent must still carry some extras.
        int pos = extra.getInt(EXTRA_RHYMESNO);

        // Runs before the page-change listener is added, so opening this first page starts audio
        // only through show_rhymes.
        show_rhymes(mViewPager, pos);

        GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), simpleOnGestureListener);

        // The detector only sets blnLeft/blnRight from onFling; the pager still scrolls from the
        // same events on its own.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return gestureDetector.onTouchEvent(event);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A fresh request on each page change; PlayerTest checks that a different request
                // object is loaded after a next tap.
                AdView mAdView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true)
                        .build();
                mAdView.loadAd(adRequest);

                // The new page's audio starts below, so the button switches to the pause icon,
                // which stands for the action the next tap performs.
                if (!mediaPlayer.isPlaying())
                    btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);

                // The old player is reset and released before a new one is created, so one player
                // is left playing.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(MainActivity.this, mAudio[position]);
                mediaPlayer.start();
                // Unlike show_rhymes' listener, which uses the page it was given, this one reads
                // the pager's current item when the track ends: on item 19 of 20 it opens 0,
                // otherwise item + 1.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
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

                // On idle the flags gathered during the gesture decide whether to wrap, and then
                // they are cleared.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (blnSwipe) {
                        // A drag that began on the last page can go no further, so a leftward
                        // finger fling (blnRight) posts an animated move to page 0 200 ms later;
                        // that page change fires onPageSelected, which plays rhyme 0.
                        if (currentPosition == mAudio.length - 1) {
                            if (blnRight) {
                                Handler handler = new Handler();
                                Runnable r = new Runnable() {
                                    public void run() {
                                        mViewPager.setCurrentItem(0, true);
                                    }
                                };

                                handler.postDelayed(r, 200);
                            }
                        } else if (currentPosition == 0) {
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
                    // Cleared on every idle, so a later slow drag at an end cannot reuse an
                    // earlier fling's direction.
                    blnSwipe = false;
                    blnLeft = false;
                    blnRight = false;
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // The start page is captured here: a fling from 18 to 19 keeps currentPosition
                    // at 18, so it lands on 19 without wrapping.
                    blnSwipe = true;
                    currentPosition = mViewPager.getCurrentItem();
                }

            }
        });
    }

    /**
     * Moves the pager to page no and replaces the player with one playing mAudio[no]. Its
     * completion listener calls show_rhymes again with no + 1, or with 0 after the last page,
     * which chains playback through every rhyme.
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
        // Records the opened page, which the scroll listener overwrites when the next drag starts.
        currentPosition = no;
    }

    /**
     * Reattaches the shared adapter and then selects target, which must lie in 0..mAudio.length -
     * 1.
     */
    void switchFragment(ViewPager rootView, int target) {
        rootView.setAdapter(mSectionsPagerAdapter);
        rootView.setCurrentItem(target);
    }

    /**
     * Toggles the shared player and shows the icon of the next action: the play icon while paused,
     * the pause icon while playing.
     */
    public void OnClickPause_Play(View view) {
        btnPlay = findViewById(R.id.btn_pause_play);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);

        } else {
            mediaPlayer.start();
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
        }
    }

    /**
     * Steps back one page and wraps from 0 to the last index (19 for 20 rhymes); show_rhymes
     * starts the audio, so the icon becomes pause.
     */
    public void OnClickPrevious(View view) {
        if (!mediaPlayer.isPlaying())
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);

        if(mViewPager.getCurrentItem() == 0){
            show_rhymes(mViewPager, mAudio.length - 1);
        }else{
            show_rhymes(mViewPager, mViewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Steps forward one page and wraps from the last index to 0.
     */
    public void OnClickNext(View view) {
        if (!mediaPlayer.isPlaying())
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);

        if(mViewPager.getCurrentItem() == mAudio.length - 1){
            show_rhymes(mViewPager,0);
        }else{
            show_rhymes(mViewPager,mViewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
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
        if (!mediaPlayer.isPlaying()) {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
        }
        mediaPlayer.start();
    }

    @Override
    public void onDestroy() {
        // Reset and release end the player (ShadowMediaPlayer state END in PlayerTest); the static
        // field still holds the released object.
        super.onDestroy();
        mediaPlayer.reset();
        mediaPlayer.release();
    }

    /**
     * One page per mAudio entry. Each page gets a 1-based section number that onCreateView turns
     * back into an index: page 0 becomes section 1 and shows mImage[0].
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            return mAudio.length;
        }
    }

    /**
     * Classifies a fling by x travel alone and ignores velocity. A fling shorter than
     * SWIPE_MIN_DISTANCE leaves the flags as they were, and the idle handler clears them.
     */
    GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            if ((e1.getX() > e2.getX()) && (Math.abs(e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE)) {
                blnLeft = false;
                blnRight = true;
            } else if ((e1.getX() < e2.getX()) && (e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE) {
                blnRight = false;
                blnLeft = true;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };


    /**
     * Shows one rhyme's picture as the background of an inflated page. The number is kept in the
     * fragment's arguments, which newInstance must set before onCreateView reads them.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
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
            int rhymesNo = getArguments().getInt(ARG_SECTION_NUMBER);
            rootView.setBackgroundResource(mImage[rhymesNo-1]);
            return rootView;
        }
    }
}
