/*
 * Checks the wallpaper grid: where the divider decoration draws under the rows, and the path from
 * a tapped thumbnail to the actions screen and on to the device wallpaper.
 */
package com.ObriRio.LoveRingtonesFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class WallpapersTest extends AppTest {

    @Test
    public void dividerIsDrawnBetweenRows() {
        RecyclerView wallpapers = (RecyclerView) startMain().findViewById(R.id.recycler_view);
        final List<Float> tops = new ArrayList<Float>();
        // The canvas records the top of each drawRect call, so drawing the list collects the
        // divider positions.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                tops.add(top);
            }
        };
        wallpapers.draw(canvas);

        // There is one divider per child except the last, and the first one sits at the first
        // child's bottom edge.
        assertEquals(wallpapers.getChildCount() - 1, tops.size());
        assertEquals(wallpapers.getChildAt(0).getBottom(), tops.get(0), 0);
    }

    @Test
    public void tappedWallpaperOpensAndIsSetAsDeviceWallpaper() {
        Main main = startMain();
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(1).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        // The second thumbnail maps to the second asset name in the adapter's list.
        assertEquals("wallpaper2.png", intent.getStringExtra(WallpaperActionsActivity.EXTRA_FILE_NAME));
        WallpaperActionsActivity actions = Robolectric.buildActivity(WallpaperActionsActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) actions.findViewById(R.id.wallpaper)).getDrawable()).getBitmap();

        actions.findViewById(R.id.setWallpaper).performClick();
        // The exact bitmap shown, not a fresh decode, is what WallpaperManager holds as the system
        // wallpaper.
        assertSame(shown, shadowOf(WallpaperManager.getInstance(actions)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
