/*
 * Shows the ringtone list with a banner ad and an interstitial ad, and tracks playback progress of
 * the shared player Main.mp. refreshList builds an adapter over Util.getAllSong. The adapter's
 * play callback shows the progress layout and starts a background thread that polls the player
 * every 200 ms. Item clicks arrive as OnRingtoneItemClickEvent over EventBus, but only between
 * onStart and onStop. A click counter kept in default SharedPreferences decides whether the
 * interstitial is shown before RingtoneActionsActivity opens.
 */
package com.ObriRio.LoveRingtonesFree.fragment;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ObriRio.LoveRingtonesFree.ListRingtonesAdapter;
import com.ObriRio.LoveRingtonesFree.Main;
import com.ObriRio.LoveRingtonesFree.R;
import com.ObriRio.LoveRingtonesFree.RingtoneActionsActivity;
import com.ObriRio.LoveRingtonesFree.direct.SongInfo;
import com.ObriRio.LoveRingtonesFree.event.OnRingtoneItemClickEvent;
import com.ObriRio.LoveRingtonesFree.start.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class Ringtonesfragment  extends Fragment {
	private static final int PREFERENCES = Menu.FIRST;
	private static final int QUIT = Menu.FIRST+1;
	private ListView listView;
	private ListRingtonesAdapter adapter;
	private ArrayList<SongInfo> listSong=new ArrayList<SongInfo>();
	private boolean isVisibleToUser = false;
	private boolean isViewShown = false;
	private ProgressBar progressBarParent;
	private LinearLayout linearLayout_contentProgress;
	AdView adView;
	AdRequest adRequest;
	private InterstitialAd interstitial;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.ringtonelist, container, false);
		initUI(rootView);
		if (!isViewShown && isVisibleToUser) {
		}
		return rootView;
	}
	/**
	 * Order matters here: the interstitial must exist before requestNewInterstitial loads into it,
	 * and listView plus the progress views must be found before refreshList sets the adapter and
	 * wires the play callback.
	 */
	public void initUI(View rootView){adRequest = new AdRequest.Builder().build();
	adView = new AdView(getActivity());
    adView.setAdSize(AdSize.BANNER);
    adView.setAdUnitId(getActivity().getResources().getString(R.string.banner_ad_unit_id));
    LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.mainlayout_view);
    layout.addView(adView);
    adView.loadAd(adRequest);
    interstitial = new InterstitialAd(getActivity());
    interstitial.setAdUnitId(getActivity().getResources().getString(R.string.ad_full_id));
    requestNewInterstitial();
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    SharedPreferences.Editor editor = sp.edit();
    // Resets the click counter each time the view is created, so the ad cadence in onEvent
    // restarts from zero.
    editor.putInt("ringtoneItemClickCount", 0);
    editor.apply();
	listView = (ListView) rootView.findViewById(R.id.list);	
	progressBarParent = (ProgressBar) rootView.findViewById(R.id.progressBarParent);
    Resources res = getResources();
    progressBarParent.setProgressDrawable(res.getDrawable(R.drawable.progressbarstyle));
    linearLayout_contentProgress =(LinearLayout) rootView.findViewById(R.id.LL_contentProgressBarParent);
	refreshList();
	}
	@Override
	public void onResume() {
		super.onResume();
		 refreshList();		
	 }
	 public void onStart()
	    {
	        super.onStart();
	        // greenrobot EventBus delivers posted events to public methods named onEvent by
	        // parameter type; registering here and unregistering in onStop limits delivery to the
	        // started state.
	        EventBus.getDefault().register(this);
	    }
	    public void onStop()
	    {
	        EventBus.getDefault().unregister(this);
	        super.onStop();
	    }
	    /**
	     * Increments the persisted counter, then opens RingtoneActionsActivity for event.position,
	     * possibly after an interstitial.
	     */
	    public void onEvent(final OnRingtoneItemClickEvent event)
	    {
	            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
	            int ringtoneItemClickCount = sp.getInt("ringtoneItemClickCount", 0);
	            ringtoneItemClickCount++;
	            SharedPreferences.Editor editor = sp.edit();
	            editor.putInt("ringtoneItemClickCount", ringtoneItemClickCount);
	            editor.apply();

	            // For positive counts this holds on every even click: count 1 gives (1-2)%2 = -1
	            // in Java, so no ad; 2 shows one; 3 gives 1, no ad; 4 gives 0, ad.
	            if (ringtoneItemClickCount == 2 || (((ringtoneItemClickCount - 2) % 2) == 0)) {
	                if (interstitial.isLoaded()) {
	                	interstitial.show();
	                	// The listener is attached after show(). Once the ad is closed, it loads
	                	// the next ad and only then opens the ringtone screen.
	                	interstitial.setAdListener(new AdListener(){
	                		  @Override
	                		  public void onAdClosed()
	                        {
	                    		  requestNewInterstitial();
	                             RingtoneActionsActivity.startMe(Ringtonesfragment.this.getActivity(), event.position);
	                        }
	                	});
	                } else {
	                     // No ad ready: open the screen at once and start loading one for the next
	                     // even click.
	                     RingtoneActionsActivity.startMe(Ringtonesfragment.this.getActivity(), event.position);
	                	 requestNewInterstitial();
	                }
	            } else {
	                 RingtoneActionsActivity.startMe(Ringtonesfragment.this.getActivity(), event.position);
	            }
	       
	        
	    }
	 /**
	  * Reloads the single InterstitialAd instance. It is called at setup, after an ad closes, and
	  * whenever an ad was due but not loaded.
	  */
	 void requestNewInterstitial() {
	        AdRequest adRequest = new AdRequest.Builder().build();
	        interstitial.loadAd(adRequest);
	    }
	  /**
	   * Rebuilds the song list and a new adapter on every call. Because the Fragment lifecycle
	   * runs onResume after onCreateView, the list is loaded twice on first display.
	   */
	  private void refreshList() {
		  listSong = Util.getAllSong(getActivity());
		adapter = new ListRingtonesAdapter(
 				getActivity(),
 				R.layout.listelement,
 				listSong,false);
		adapter.setOnRingtonePlay(new ListRingtonesAdapter.OnRingtonePlay() {
              @Override
              public void onPlay() {
            	  VISIBLELAYOUT();
	              createProgressParentThread();
           
              }
          });	
		 listView.setAdapter(adapter);
		 adapter.notifyDataSetChanged();
	  }
	  /**
	   * Holds the most recent progress runnable. Each onPlay replaces it and starts another
	   * thread.
	   */
	  Runnable _progressUpdater;
		private void createProgressParentThread() {
	        _progressUpdater = new Runnable() {
	     public void run() {
	    	 // The outer loop repeats while the player reports playing. The inner loop samples the
	    	 // position every 200 ms until playback stops or the position reaches the duration;
	    	 // exceptions are swallowed so the thread keeps going.
	    	 while ((Main.mp.isPlaying()))
	   	  {
	   		
	    		 try {
	    			 int total = Main.mp.getDuration();
				        // The bar's maximum is the track duration in milliseconds, so
				        // getCurrentPosition values map directly onto it.
				        progressBarParent.setMax(total);
				         int current = 0;
				        Log.d("AppLog", "total:"+total);
				        progressBarParent.setIndeterminate(false);
				         while ((Main.mp != null) && (Main.mp.isPlaying()) && (current < total)) {
				            try {
				                 Thread.sleep(200);
				                 current = Main.mp.getCurrentPosition();
				                 progressBarParent.setProgress(current);
	     } catch (InterruptedException e) {
	     } catch (Exception e) {
	     }
	    }
	   } catch (Exception e) {
	   }
	   }
	   // After playback stops, the bar is reset and the progress layout is hidden.
	   if(!Main.mp.isPlaying())
	   {
		   try {
			   Log.d("AppLog", "callllllllllllllllll");
			   GONELAYOUT();
		} catch (Exception e) {
			e.printStackTrace();
		}
	   }
	   	   
	   }
	     };
	     Thread thread = new Thread(_progressUpdater);
	     thread.start();
	    }
		 /**
		  * Posts to the UI thread because it is called from the background progress thread; it
		  * zeroes the bar and removes the layout from view.
		  */
		 public void GONELAYOUT()
		    {
		        getActivity().runOnUiThread(new Runnable()
		        {
		            @Override
		            public void run()
		            {
		            	progressBarParent.setProgress(0);
		                linearLayout_contentProgress.setVisibility(View.GONE);
		            }
		        });
		    }
		  /**
		   * Zeroes the bar and makes the progress layout visible on the UI thread before a new
		   * progress thread starts.
		   */
		  public void VISIBLELAYOUT()
		    {
			  
		        getActivity().runOnUiThread(new Runnable()
		        {
		            @Override
		            public void run()
		            {
		            	progressBarParent.setProgress(0);
		                linearLayout_contentProgress.setVisibility(View.VISIBLE);
		            }
		        });
		    }
}
