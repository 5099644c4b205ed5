/*
 * Drives the ringtone side of the app from the main list. It covers playing and stopping through
 * Main.mp, opening a row's actions screen, saving a copy as default ringtone, alarm or
 * notification, deleting that copy, giving it to a contact, and the link rows. Checks read
 * Robolectric shadows: the resolver's recorded insert, update and delete statements, system
 * settings, toasts, and the next started intent.
 */
package com.ObriRio.LoveRingtonesFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.ObriRio.LoveRingtonesFree.start.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

public class RingtonesTest extends AppTest {

    /**
     * This is the application's resolver, and its shadow records the statements the activities
     * make, as the checks below rely on.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Taps the row at position, which starts the ringtone actions screen, then builds that screen
     * from the started intent.
     */
    private RingtoneActionsActivity openActions(int position) {
        Main main = startMain();
        ((ListView) main.findViewById(R.id.list)).getChildAt(position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(RingtoneActionsActivity.class, intent).setup().get();
    }

    /**
     * Permissions are granted on the application, so activities built afterwards see them.
     */
    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Only the newest insert is read, since each save deletes the old row and then inserts one new
     * row.
     */
    private ContentValues lastInsert() {
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
        return inserts.get(inserts.size() - 1).getContentValues();
    }

    @Test
    public void playShowsProgressUntilTheSameRingtoneStopsIt() throws Exception {
        Main main = startMain();
        // These sources are built the same way ListRingtonesAdapter.play builds its data source,
        // so the media info below matches what the player receives.
        DataSource first = DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + R.raw.love1);
        DataSource second = DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + R.raw.love2);
        // A 30000 ms duration is registered for each source so the shadow player can prepare and
        // start it.
        ShadowMediaPlayer.addMediaInfo(first, new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.addMediaInfo(second, new ShadowMediaPlayer.MediaInfo(30000, 0));
        ListView list = (ListView) main.findViewById(R.id.list);
        View progress = main.findViewById(R.id.LL_contentProgressBarParent);

        list.getChildAt(0).findViewById(R.id.play).performClick();
        // Runs pending main-looper tasks before the visibility check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Tapping another row while one plays switches the player to that row's source.
        View play = list.getChildAt(1).findViewById(R.id.play);
        play.performClick();
        assertTrue(Main.mp.isPlaying());
        assertEquals(second, shadowOf(Main.mp).getDataSource());

        // Tapping the same row again while it plays takes the stop branch: the player is reset and
        // nothing starts.
        play.performClick();
        assertFalse(Main.mp.isPlaying());
        // The progress view is hidden off the tap path, so the test waits up to 50 rounds of 100
        // ms, idling the main looper each round.
        for (int i = 0; i < 50 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, progress.getVisibility());

        play.performClick();
        // The player is kept before recreate so the check reads the one that was playing; recreate
        // runs Main.onDestroy, whose reset stops it.
        MediaPlayer player = Main.mp;
        controller.recreate();
        assertFalse(player.isPlaying());
    }

    @Test
    public void tappedRowOpensItsRingtoneActions() {
        // Row 2 is the third bundled ringtone, love3.
        assertEquals("love3", openActions(2).songInfo.name);
    }

    @Test
    public void setsDefaultRingtoneAlarmAndNotification() {
        // Both permissions are granted here; without them the actions screen only asks for them,
        // as the next test shows.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
        RingtoneActionsActivity actions = openActions(0);
        int[] rows = {R.id.llDefaultRingtone, R.id.llAlarmRingtone, R.id.llNotificationRingtone};
        String[] kinds = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM,
                MediaStore.Audio.Media.IS_NOTIFICATION};
        String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};
        File file = Util.getRingtoneFile(actions.songInfo);

        for (int i = 0; i < rows.length; i++) {
            actions.findViewById(rows[i]).performClick();
            assertTrue(lastInsert().getAsBoolean(kinds[i]));
            assertEquals(file.getAbsolutePath(), lastInsert().getAsString(MediaStore.MediaColumns.DATA));
            // Each save adds one MediaStore row, so the rows are numbered 1, 2 and 3 in click
            // order, and each setting holds its own row's URI.
            assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1),
                    Settings.System.getString(resolver, settings[i]));
        }
        // All three saves overwrite the same love1 copy, so its length is checked once at the end.
        assertEquals(4044, file.length());
        // The third click, notification, shows the last toast.
        assertEquals("Notification set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingPermissionIsAskedForAndNothingIsSet() {
        RingtoneActionsActivity actions = openActions(0);
        // With no permission granted, the click requests READ_EXTERNAL_STORAGE and leaves no
        // insert and no setting.
        actions.findViewById(R.id.llDefaultRingtone).performClick();

        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(actions).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shadowOf(resolver).getInsertStatements().isEmpty());
        assertEquals(null, Settings.System.getString(resolver, Settings.System.RINGTONE));
    }

    @Test
    public void deleteRemovesTheCopyAndItsMediaStoreEntry() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
        RingtoneActionsActivity actions = openActions(1);
        File file = Util.getRingtoneFile(actions.songInfo);
        // Saving once creates the copy that delete must then remove.
        actions.findViewById(R.id.llDefaultRingtone).performClick();
        assertTrue(file.exists());

        actions.findViewById(R.id.llDeleteRingtone).performClick();
        assertFalse(file.exists());
        List<ShadowContentResolver.DeleteStatement> deletes = shadowOf(resolver).getDeleteStatements();
        // Delete matches the MediaStore row by file path, using the DATA selection in
        // Util.deleteRingtone.
        assertEquals(file.getAbsolutePath(), deletes.get(deletes.size() - 1).getSelectionArgs()[0]);
        assertEquals("Ringtone deleted from SD card", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenContactGetsTheRingtone() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        // Serves the Contacts class below under the contacts authority, so the query in
        // SelectContactActivity returns its single row.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        RingtoneActionsActivity actions = openActions(1);
        actions.findViewById(R.id.llContactRingtone).performClick();
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class,
                shadowOf(actions).getNextStartedActivity()).setup().get();

        ListView contacts = select.getListView();
        // The item id is the row's _ID, 7, which becomes the last segment of the updated contact
        // URI.
        contacts.performItemClick(contacts.getChildAt(0), 0, contacts.getItemIdAtPosition(0));
        ShadowContentResolver.UpdateStatement update = shadowOf(resolver).getUpdateStatements().get(0);
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"), update.getUri());
        // The ringtone value is the URI of the first MediaStore insert in this test.
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1",
                update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        // Position 1, passed on from the actions screen, selects the second ringtone for the copy.
        assertEquals(Util.getRingtoneFile(Util.getAllSong(select).get(1)).getAbsolutePath(),
                lastInsert().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("Ringtone set for Ann", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
    }

    @Test
    public void linkRowsStartTheirIntents() {
        RingtoneActionsActivity actions = openActions(0);
        int[] rows = {R.id.llFollowUs, R.id.llRateApp, R.id.llMoreRingtones, R.id.llPrivacy};
        String[] links = {"https://www.facebook.com/ExampleRingtonesPage",
                "market://details?id=com.ObriRio.LoveRingtonesFree",
                "market://search?q=pub:Example+Developer", "https://privacy.example/policy"};
        // Before any app can handle the store link, rating falls back to the web address of the
        // store page.
        actions.findViewById(R.id.llRateApp).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.ObriRio.LoveRingtonesFree",
                shadowOf(actions).getNextStartedActivity().getDataString());
        // Registering a handler for the store link makes the rating tap in the loop open that link
        // instead.
        shadowOf(actions.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(links[1])),
                ShadowResolveInfo.newResolveInfo("Store", "com.android.vending", "Store"));
        for (int i = 0; i < rows.length; i++) {
            actions.findViewById(rows[i]).performClick();
            assertEquals(links[i], shadowOf(actions).getNextStartedActivity().getDataString());
        }

        actions.findViewById(R.id.llShare).performClick();
        // The share tap starts a chooser, so the send intent itself is carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(actions).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.ObriRio.LoveRingtonesFree",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // The phone's contacts, as the host serves them: one contact.
    public static class Contacts extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Row values follow the requested projection, _ID then DISPLAY_NAME, so the id 7 and
            // the name line up with those columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "Ann"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row changed, as an update of an existing contact would.
            return 1;
        }
    }
}
