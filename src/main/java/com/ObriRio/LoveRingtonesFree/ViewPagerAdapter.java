/*
 * Supplies the fragments and titles for a tabbed pager: position 0 gets a new Ringtonesfragment
 * and every other position a new Wallpapersfragment. The tab count and titles come from the
 * caller.
 */
package com.ObriRio.LoveRingtonesFree;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ObriRio.LoveRingtonesFree.fragment.Ringtonesfragment;
import com.ObriRio.LoveRingtonesFree.fragment.Wallpapersfragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

 CharSequence Titles[];
 int NumbOfTabs;


 public ViewPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabs) {
  super(fm);

  this.Titles = mTitles;
  this.NumbOfTabs = mNumbOfTabs;

 }

 @Override
 public Fragment getItem(int position) {
  
	 
	 Fragment frag;
	 
     if(position ==0)
     {
    	 frag = new Ringtonesfragment();
     }
     else
     {
    	 frag = new Wallpapersfragment();
     }
     
     return frag;

 }

 @Override
 public CharSequence getPageTitle(int position) {
  // Titles needs at least NumbOfTabs entries, or a position past its end throws.
  return Titles[position];
 }

 @Override
 public int getCount() {
  return NumbOfTabs;
 }
}
