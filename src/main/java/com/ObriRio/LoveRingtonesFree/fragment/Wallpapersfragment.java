/*
 * Lists the file names in the asset folder "wallpaper" in a vertical RecyclerView with dividers,
 * alongside a banner ad and an interstitial ad. initUI loads the names and builds
 * WallpaperslistAdapter with a computed item size, then gives it videoViewShouldClose. When the
 * adapter invokes that callback, the name at the tapped position is opened in
 * WallpaperActionsActivity. If an interstitial is loaded, the screen opens only after the ad is
 * closed; otherwise it opens at once.
 */
package com.ObriRio.LoveRingtonesFree.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ObriRio.LoveRingtonesFree.R;
import com.ObriRio.LoveRingtonesFree.WallpaperActionsActivity;
import com.ObriRio.LoveRingtonesFree.WallpaperslistAdapter;
import com.ObriRio.LoveRingtonesFree.callback.VideoViewShouldClose;
import com.ObriRio.LoveRingtonesFree.start.SimpleDividerItemDecoration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

public class Wallpapersfragment  extends Fragment {
	private boolean isVisibleToUser = false;
	private boolean isViewShown = false;
	AdView adView;
	AdRequest adRequest;
	private InterstitialAd interstitial;
	
	private LinearLayoutManager mLinearLayoutManager;
	private RecyclerView recycler_view;
	private WallpaperslistAdapter mWallpapersAdapter;
	private ArrayList<String>wallpaperFiles=new ArrayList<String>();
	/**
	 * Only gridImagePosition is used; it selects the file name from the adapter. Unlike the
	 * ringtone list there is no click counter, so every tap shows the interstitial whenever one is
	 * loaded.
	 */
	public VideoViewShouldClose videoViewShouldClose = new VideoViewShouldClose() { 
	    public void ClickOnThumbShouldCloseVideo(final int currentPlayingVideoPosition, final int gridImagePosition) {
	           final String fileName = mWallpapersAdapter.getModelAt(gridImagePosition);
	            if (interstitial.isLoaded()) {
	          	  interstitial.show();
	          	  // The listener is attached after show(); closing the ad loads the next one, then
	          	  // opens the wallpaper screen.
	          	  interstitial.setAdListener(new AdListener(){
	              		  @Override
	                      public void onAdClosed() {
	              			  requestNewInterstitial();
	                       WallpaperActionsActivity.startMe(getActivity(),fileName);
	                      }
	              		});
	          	  
	            }
	            else
	              {
	            // No ad ready: open the wallpaper immediately and load an ad for the next tap.
	            WallpaperActionsActivity.startMe(getActivity(),fileName);
	              requestNewInterstitial();
	              }
	       
	        
	    }
	    };
	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflate the layout for this fragment
			View rootView = inflater.inflate(R.layout.wallpapaerslist, container, false);
			initUI(rootView);
			if (!isViewShown && isVisibleToUser) {
			}
			return rootView;
		}
	    /**
	     * The interstitial is created and loading starts before the list is built; the callback is
	     * handed to the adapter after it is attached.
	     */
	    private void initUI(final View rootView) {
	    	adRequest = new AdRequest.Builder().build();
	    	adView = new AdView(getActivity());
	        adView.setAdSize(AdSize.BANNER);
	        adView.setAdUnitId(getActivity().getResources().getString(R.string.banner_ad_unit_id));
	        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.mainlayout_view_wall);
	        layout.addView(adView);
	        adView.loadAd(adRequest);
		    interstitial = new InterstitialAd(getActivity());
		    interstitial.setAdUnitId(getActivity().getResources().getString(R.string.ad_full_id));
		    requestNewInterstitial();
	    	wallpaperFiles.clear();
	    	// listAssetFiles returns a fresh list that replaces the field, so the adapter receives
	    	// the newly read names.
	    	wallpaperFiles=listAssetFiles("wallpaper");
	        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
	        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
	        recycler_view.setLayoutManager(mLinearLayoutManager);
	        mWallpapersAdapter = new WallpaperslistAdapter(getActivity(),
	        		 getGridItemSize(),wallpaperFiles);
	        recycler_view.setAdapter(mWallpapersAdapter);
	        mWallpapersAdapter.setVideoTapCallback(videoViewShouldClose);
	        recycler_view.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
	       
	    }
	    /**
	     * Loads a new ad into the single InterstitialAd; it is called at setup and after each ad
	     * close or missed show.
	     */
	    void requestNewInterstitial() {
	        AdRequest adRequest = new AdRequest.Builder().build();
	        interstitial.loadAd(adRequest);
	    }
		 
	/**
	 * A third of the screen width after subtracting 30 px, using system display metrics. For
	 * example, a 1080 px wide screen gives (1080 - 30) / 3 = 350.
	 */
	public static int getGridItemSize() {
	        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
	        return (width - 30) / 3;
	    }
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * AssetManager.list returns bare names directly under the path, not full paths. An empty
	 * folder or an IOException yields an empty list, so the adapter never receives null.
	 */
	private ArrayList<String> listAssetFiles(String path) {
	    ArrayList<String>listFile=new ArrayList<String>();
	    try {
	        String [] list = getActivity().getAssets().list(path);
	        if (list.length > 0) {
	            // This is a folder
	            for (String file : list) {
	            	Log.w("file", file);
	                listFile.add(file);
	            }
	        }
	    } catch (IOException e) {

	    }
	    return listFile;
	}
}
