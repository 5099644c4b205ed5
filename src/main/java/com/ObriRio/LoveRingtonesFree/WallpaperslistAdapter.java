/*
 * Fills a RecyclerView with square thumbnails of the wallpaper assets named in names. Each item is
 * an ImageView of itemSize by itemSize, cropped to fill. Binding decodes the asset anew through
 * Util.getWallpaper. A tap passes -1 and the item's current adapter position to the callback set
 * with setVideoTapCallback, and getModelAt maps a position back to its file name.
 */
package com.ObriRio.LoveRingtonesFree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ObriRio.LoveRingtonesFree.callback.VideoViewShouldClose;
import com.ObriRio.LoveRingtonesFree.start.Util;

import java.util.ArrayList;

public class WallpaperslistAdapter extends RecyclerView.Adapter<WallpaperslistAdapter.ViewHolder> {

    private final Context context;
    private final int itemSize;
    private final ArrayList<String> names;
    private VideoViewShouldClose videoTapCallback;

    public WallpaperslistAdapter(Context context, int itemSize, ArrayList<String> names) {
        this.context = context;
        this.itemSize = itemSize;
        this.names = names;
    }

    public void setVideoTapCallback(VideoViewShouldClose videoTapCallback) {
        this.videoTapCallback = videoTapCallback;
    }

    public String getModelAt(int position) {
        return names.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // The view is built in code rather than inflated, so its size comes only from itemSize.
        image.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(Util.getWallpaper(context, names.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, not taken from the bind, so it
                // still matches the item after the list shifts.
                videoTapCallback.ClickOnThumbShouldCloseVideo(-1, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
