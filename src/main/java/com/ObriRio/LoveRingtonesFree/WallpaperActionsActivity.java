/*
 * Shows one bundled wallpaper and sets it as the device wallpaper on request. startMe passes the
 * asset file name as an extra. onCreate decodes the asset once through Util.getWallpaper and keeps
 * the bitmap. The set button hands that bitmap to WallpaperManager, so the image that is set is
 * the same instance shown on screen.
 */
package com.ObriRio.LoveRingtonesFree;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ObriRio.LoveRingtonesFree.start.Util;

import java.io.IOException;

public class WallpaperActionsActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_FILE_NAME = "fileName";

    private Bitmap wallpaper;

    public static void startMe(Context context, String fileName) {
        Intent intent = new Intent(context, WallpaperActionsActivity.class);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wallpaper_actions);

        // The result is null when the asset cannot be opened.
        wallpaper = Util.getWallpaper(this, getIntent().getStringExtra(EXTRA_FILE_NAME));
        ((ImageView) findViewById(R.id.wallpaper)).setImageBitmap(wallpaper);
        // The activity is the listener for this one view only, so onClick needs no check of which
        // view was tapped.
        findViewById(R.id.setWallpaper).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            WallpaperManager.getInstance(this).setBitmap(wallpaper);
            Toast.makeText(this, "Wallpaper set successfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not set wallpaper", Toast.LENGTH_LONG).show();
        }
    }
}
