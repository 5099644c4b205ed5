/*
 * Lets the user pick a contact and gives that contact a saved copy of one ringtone as its custom
 * ringtone. The ringtone is chosen by the "position" extra from Util.getAllSong. The contacts come
 * from a query sorted by name. The tapped row's id selects the contact to update, and then the
 * activity finishes.
 */
package com.ObriRio.LoveRingtonesFree;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ObriRio.LoveRingtonesFree.direct.SongInfo;
import com.ObriRio.LoveRingtonesFree.start.Util;

public class SelectContactActivity extends ListActivity {

    private SongInfo songInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra, position 0, the first ringtone, is used.
        songInfo = Util.getAllSong(this).get(getIntent().getIntExtra("position", 0));

        Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI,
                new String[]{Contacts._ID, Contacts.DISPLAY_NAME}, null, null, Contacts.DISPLAY_NAME);
        setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
                new String[]{Contacts.DISPLAY_NAME}, new int[]{android.R.id.text1}, 0));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        ContentValues values = new ContentValues();
        // The copy is saved as a ringtone first, and the MediaStore URI of that new row is what
        // the contact stores.
        values.put(Contacts.CUSTOM_RINGTONE,
                Util.saveRingtone(this, songInfo, MediaStore.Audio.Media.IS_RINGTONE).toString());
        getContentResolver().update(ContentUris.withAppendedId(Contacts.CONTENT_URI, id), values, null, null);

        // The row of simple_list_item_1 is a plain TextView, so its text is the contact's display
        // name.
        Toast.makeText(this, "Ringtone set for " + ((TextView) v).getText(), Toast.LENGTH_LONG).show();
        finish();
    }
}
