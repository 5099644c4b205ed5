/*
 * Holds the bundled content and the storage steps around it. getAllSong lists the raw ringtones.
 * The setDefault methods copy one ringtone into the public Ringtones folder, register the copy in
 * MediaStore as the matching kind, and make the returned URI the system default for that type.
 * deleteRingtone removes both the copy and its row, and getWallpaper decodes an image from the
 * wallpaper assets folder.
 */
package com.ObriRio.LoveRingtonesFree.start;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.ObriRio.LoveRingtonesFree.R;
import com.ObriRio.LoveRingtonesFree.direct.SongInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Util {

    /**
     * Array order is list order, so the "position" extras passed to getAllSong(...).get index this
     * array, with 0 being love1.
     */
    private static final int[] RINGTONES = {R.raw.love1, R.raw.love2, R.raw.love3};

    public static ArrayList<SongInfo> getAllSong(Context context) {
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
        for (int resId : RINGTONES) {
            // The name is the resource entry name, so R.raw.love1 becomes "love1", which also
            // names the copied file.
            songs.add(new SongInfo(context.getResources().getResourceEntryName(resId), resId));
        }
        return songs;
    }

    public static void setDefaultRingtone(Context context, SongInfo songInfo) {
        setDefault(context, songInfo, MediaStore.Audio.Media.IS_RINGTONE, RingtoneManager.TYPE_RINGTONE);
    }

    public static void setDefaultAlarm(Context context, SongInfo songInfo) {
        setDefault(context, songInfo, MediaStore.Audio.Media.IS_ALARM, RingtoneManager.TYPE_ALARM);
    }

    public static void setDefaultNotice(Context context, SongInfo songInfo) {
        setDefault(context, songInfo, MediaStore.Audio.Media.IS_NOTIFICATION, RingtoneManager.TYPE_NOTIFICATION);
    }

    private static void setDefault(Context context, SongInfo songInfo, String kind, int type) {
        RingtoneManager.setActualDefaultRingtoneUri(context, type, saveRingtone(context, songInfo, kind));
    }

    // Copies the ringtone to external storage and adds it to MediaStore as the given kind.
    public static Uri saveRingtone(Context context, SongInfo songInfo, String kind) {
        // Clearing the old copy and its MediaStore row first leaves one row per path, even when
        // the same ringtone is saved as several kinds in turn.
        deleteRingtone(context, songInfo);
        File file = getRingtoneFile(songInfo);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(songInfo.resId);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the resource.
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.e("Util", "Could not copy " + songInfo.name, e);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, songInfo.name);
        values.put(kind, true);
        // Returns the new row's content URI, which callers store as the system default or as a
        // contact's ringtone.
        return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void deleteRingtone(Context context, SongInfo songInfo) {
        File file = getRingtoneFile(songInfo);
        // The row is matched by file path, the same DATA value that saveRingtone writes.
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        file.delete();
    }

    public static File getRingtoneFile(SongInfo songInfo) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        // For example, "love2" is stored as love2.wav in the public Ringtones directory.
        return new File(dir, songInfo.name + ".wav");
    }

    public static Bitmap getWallpaper(Context context, String fileName) {
        // A file name such as "wallpaper2.png" opens wallpaper/wallpaper2.png in the assets.
        try (InputStream in = context.getAssets().open("wallpaper/" + fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("Util", "Could not open " + fileName, e);
            return null;
        }
    }
}
