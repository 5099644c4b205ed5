/*
 * Starts Main and checks what the first screen shows: both tab titles, all three bundled ringtones
 * in the list, and the three wallpaper thumbnails at their grid size.
 */
package com.ObriRio.LoveRingtonesFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ObriRio.LoveRingtonesFree.fragment.Wallpapersfragment;

import org.junit.Test;

public class MainTest extends AppTest {

    @Test
    public void startShowsBothTabsWithTheBundledRingtonesAndWallpapers() {
        Main main = startMain();

        PagerTabStrip tabs = (PagerTabStrip) ((ViewPager) main.findViewById(R.id.pager)).getChildAt(0);
        // On the first page, the strip's second child holds the current tab title and its third
        // child holds the next one.
        assertEquals("Ringtones", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Wallpapers", ((TextView) tabs.getChildAt(2)).getText().toString());

        ListView list = (ListView) main.findViewById(R.id.list);
        assertEquals(3, list.getCount());
        // The row text is the raw resource entry name produced by Util.getAllSong.
        assertEquals("love1", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        RecyclerView wallpapers = (RecyclerView) main.findViewById(R.id.recycler_view);
        assertEquals(3, wallpapers.getAdapter().getItemCount());
        assertNotNull(((ImageView) wallpapers.getChildAt(0)).getDrawable());
        // Thumbnails take their width from the fragment's grid item size, passed in as the
        // adapter's itemSize.
        assertEquals(Wallpapersfragment.getGridItemSize(), wallpapers.getChildAt(0).getWidth());
    }
}
