/*
 * Shows each bundled ringtone as a row and plays it through the app-wide player Main.mp. A row's
 * play button starts that ringtone, or stops it if it is the one playing, and reports a successful
 * start to the listener from setOnRingtonePlay. A tap elsewhere on the row posts its position as
 * an OnRingtoneItemClickEvent on the default EventBus.
 */
package com.ObriRio.LoveRingtonesFree;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ObriRio.LoveRingtonesFree.direct.SongInfo;
import com.ObriRio.LoveRingtonesFree.event.OnRingtoneItemClickEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

public class ListRingtonesAdapter extends ArrayAdapter<SongInfo> {

    public interface OnRingtonePlay {
        void onPlay();
    }

    private final int resource;
    private OnRingtonePlay onRingtonePlay;
    /**
     * The row last started or stopped; it is -1 until the first tap, so no row matches it.
     */
    private int playingPosition = -1;

    public ListRingtonesAdapter(Context context, int resource, ArrayList<SongInfo> songs, boolean flag) {
        super(context, resource, songs);
        this.resource = resource;
    }

    public void setOnRingtonePlay(OnRingtonePlay onRingtonePlay) {
        this.onRingtonePlay = onRingtonePlay;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).name);
        // Listeners are set on every bind, not only on inflation, because a recycled row must act
        // on its new position.
        convertView.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnRingtoneItemClickEvent event = new OnRingtoneItemClickEvent();
                event.position = position;
                EventBus.getDefault().post(event);
            }
        });
        return convertView;
    }

    // Plays the ringtone at position in Main.mp, or stops it when it is the one playing.
    private void play(int position) {
        // This is read before reset, because reset leaves the player idle and isPlaying would then
        // be false. Example: if row 1 is playing and row 1 is tapped again, this is true, so the
        // player resets and returns; if row 2 is tapped instead, it is false and the player
        // switches.
        boolean stop = Main.mp.isPlaying() && position == playingPosition;
        Main.mp.reset();
        playingPosition = position;
        if (stop) {
            return;
        }
        try {
            // The test builds the same android.resource string with the same package and resource
            // id to match this data source.
            Main.mp.setDataSource(getContext(), Uri.parse("android.resource://"
                    + getContext().getPackageName() + "/" + getItem(position).resId));
            Main.mp.prepare();
            Main.mp.start();
            // This is reached only after start succeeds; on an IOException the error is logged and
            // the listener is not told.
            onRingtonePlay.onPlay();
        } catch (IOException e) {
            Log.e("ListRingtonesAdapter", "Could not play " + getItem(position).name, e);
        }
    }
}
