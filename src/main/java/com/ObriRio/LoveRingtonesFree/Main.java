/*
 * Hosts the two-tab pager, Ringtones and Wallpapers, and owns the single static MediaPlayer that
 * the ringtone list shares.
 */
package com.ObriRio.LoveRingtonesFree;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

public class Main extends FragmentActivity {

    public static MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is created only once, so a recreated activity keeps the same one.
        if (mp == null) mp = new MediaPlayer();
        setContentView(R.layout.main);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),
                new CharSequence[]{"Ringtones", "Wallpapers"}, 2));
    }

    // One player for the app: reset, not released, as Ringtonesfragment's progress thread still reads it.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.reset();
    }
}
