/*
 * Shows the action menu for one ringtone, chosen by its position in the list that Util.getAllSong
 * returns, and carries out the chosen action. The actions are: set as default ringtone, alarm or
 * notification, delete, assign to a contact, or open the share, rate, follow, store and privacy
 * pages. onCreate binds the rows, sends all their clicks to onClick, reads the position from the
 * intent and sets up a banner ad and an interstitial ad. Setting, deleting and contact actions
 * check runtime permissions first; when one is missing, they request it and stop, so the user must
 * tap the row again. Several intents go through showIAd, which holds the action in mAdAction until
 * the interstitial closes, or runs it at once when no ad is loaded.
 */
package com.ObriRio.LoveRingtonesFree;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ObriRio.LoveRingtonesFree.direct.SongInfo;
import com.ObriRio.LoveRingtonesFree.start.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class RingtoneActionsActivity extends Activity implements View.OnClickListener {


    private LinearLayout llFollow;
    private LinearLayout llShare;
    private LinearLayout llMore;
    private LinearLayout llRate;
    private LinearLayout llPrivacy;
    private LinearLayout llDefault;
    private LinearLayout llContact;
    private LinearLayout llAlarm;
    private LinearLayout llNotification;
    private LinearLayout llDelete;

    private ImageButton setAsContactButton;
    private ImageButton defaultRingtoneButton;
    private ImageButton notificationButton;
    private ImageButton deleteButton;

    private ImageButton setAsNotificationButton;

    /**
     * Taken in onCreate from the song list at songInfoPosition; every set and delete action works
     * on this object.
     */
    public SongInfo songInfo;
    /**
     * Passed on unchanged to SelectContactActivity as the "position" extra, so that screen can
     * find the same song again.
     */
    private int songInfoPosition;

    /**
     * Intent extra key read in onCreate; when the extra is absent the position falls back to 0,
     * the first song.
     */
    public static final String EXTRA_SONG_INFO_POSITION = "sfPos";

    /**
     * Request code used by checkall, checkallDelete and setcontact when they ask for runtime
     * permissions.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS_AGENT = 100;
    /**
     * Request code for the write-settings screen (API 23+) or the WRITE_SETTINGS request (older);
     * only this code is tested in the result callbacks.
     */
    private final int CODE_WRITE_SETTINGS_PERMISSION = 101;

    /**
     * The position must be a valid index into the Util.getAllSong list, or onCreate fails on the
     * list lookup.
     */
    public static void startMe(Context context, int songInfoPosition) {
        Intent intent = new Intent(context, RingtoneActionsActivity.class);
        intent.putExtra(EXTRA_SONG_INFO_POSITION, songInfoPosition);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindComponents, because findViewById searches the current
        // content view.
        setContentView(R.layout.new_ringtone_actions);

        bindComponents();
        // Runs after binding; otherwise the row fields would still be null when the listeners are
        // attached.
        addListeners();


        // A builder with no options builds a policy with no checks or penalties, and it replaces
        // the VM-wide policy for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        songInfoPosition = getIntent().getIntExtra(EXTRA_SONG_INFO_POSITION, 0);
        // List.get throws IndexOutOfBoundsException if the position is past the end of the list,
        // for example a stale position after songs change.
        songInfo = Util.getAllSong(this).get(songInfoPosition);

        initAd();

    }

    AdRequest adRequest;
    AdView adView;
    private InterstitialAd iAd;

    private void addListeners() {
        llFollow.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llRate.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);
        llDefault.setOnClickListener(this);
        llAlarm.setOnClickListener(this);
        llContact.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        llNotification.setOnClickListener(this);
    }


    private void bindComponents() {
        llFollow = (LinearLayout) findViewById(R.id.llFollowUs);
        llRate = (LinearLayout) findViewById(R.id.llRateApp);
        llShare = (LinearLayout) findViewById(R.id.llShare);
        llMore = (LinearLayout) findViewById(R.id.llMoreRingtones);
        llContact = (LinearLayout) findViewById(R.id.llContactRingtone);
        llNotification = (LinearLayout) findViewById(R.id.llNotificationRingtone);
        llAlarm = (LinearLayout) findViewById(R.id.llAlarmRingtone);
        llDelete = (LinearLayout) findViewById(R.id.llDeleteRingtone);
        llDefault = (LinearLayout) findViewById(R.id.llDefaultRingtone);
        llPrivacy = (LinearLayout) findViewById(R.id.llPrivacy);
    }


    private Handler mHandler = new Handler();

    /**
     * Adds the banner to adView_layout and starts its load, then creates the interstitial,
     * attaches iAdListener and starts the first load so an ad may be ready by the first click.
     */
    private void initAd() {

        adRequest = new AdRequest.Builder()
                .build();

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

        LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adView_layout);
        adViewLayout.addView(adView);
        adView.loadAd(adRequest);


        iAd = new InterstitialAd(this);
        iAd.setAdUnitId(getResources().getString(R.string.ad_full_id));
        iAd.setAdListener(this.iAdListener);

        loadIAd();
    }

    /**
     * Holds at most one pending action; a later showIAd call replaces it before the earlier one
     * runs.
     */
    private Runnable mAdAction;

    private AdListener iAdListener = new AdListener() {

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Closed, run action if one was left
            if (mAdAction != null) {
                mAdAction.run();
                mAdAction = null;
            }

            // Reload ad for the next action
            loadIAd();
        }

        // A failed load adds no retry here; the next showIAd finds no ad, calls loadIAd again and
        // runs its action at once.
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }
    };

    private void loadIAd() {
        // Requests only when no ad is ready, so an ad that has already loaded is kept for the next
        // showIAd.
        if (!iAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            iAd.loadAd(adRequest);
        }
    }

    /**
     * With an ad loaded, the action waits for onAdClosed; without one, a load starts for next time
     * and the action runs immediately.
     */
    private void showIAd(Runnable action) {
        // Set that action would be show with ad
        mAdAction = action;

        if (iAd.isLoaded()) {
            iAd.show();
        } else {
            loadIAd();

            mAdAction.run();
            mAdAction = null;
        }
    }

    private void showIAdAndStartIntent(final Intent intent) {
        showIAd(new Runnable() {
            @Override
            public void run() {

                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every row is routed here by its view id; the number passed to checkall selects the
        // target: 0 ringtone, 1 alarm, 2 notification.
        switch (v.getId()) {
            case R.id.llAlarmRingtone:
                checkall("Alarm set successfully", 1);
                break;

            case R.id.llContactRingtone:
                setcontact();
                break;


            case R.id.llDefaultRingtone:
                checkall("Ringtone set successfully", 0);
                break;


            case R.id.llDeleteRingtone:
                checkallDelete("Ringtone deleted from SD card");
                break;

            case R.id.llFollowUs:

                final String appPackageName = "com.facebook.katana";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleRingtonesPage"));
                // getPackageInfo throws NameNotFoundException when that package is not installed,
                // so the catch opens the web-page intent built above. When the package is present,
                // the app-scheme link is used instead.
                try {
                    getPackageManager().getPackageInfo(appPackageName, 0);

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));
                    showIAdAndStartIntent(intent);
                } catch (Exception e) {
                    showIAdAndStartIntent(intent);
                }

                break;

            case R.id.llMoreRingtones:

                // Starts directly, without an interstitial; if nothing handles the market scheme,
                // the https store page is opened instead.
                try {
                    Intent moreIntent = new Intent(Intent.ACTION_VIEW);
                    moreIntent.setData(Uri.parse("market://search?q=pub:Example+Developer"));
                    startActivity(moreIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent moreIntent2 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                    startActivity(moreIntent2);
                }

                break;

            case R.id.llNotificationRingtone:
                checkall("Notification set successfully", 2);
                break;

            case R.id.llPrivacy:

                // Opens directly, without an interstitial.
                Intent intentT = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"));
                startActivity(intentT);
                break;


            case R.id.llRateApp:

                try {
                    Intent intentR = new Intent(Intent.ACTION_VIEW);
                    intentR.setData(Uri.parse("market://details?id=" + getPackageName()));
                    // startActivity is delayed inside the ad runnable, so a missing handler would
                    // not throw here. Checking resolveActivity and throwing sends the code to the
                    // web fallback while still in this try block.
                    if (intentR.resolveActivity(getPackageManager()) == null) throw new ActivityNotFoundException();
                    showIAdAndStartIntent(intentR);
                } catch (ActivityNotFoundException anfe) {
                    Intent rateWebIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    showIAdAndStartIntent(rateWebIntent);
                }

                break;

            case R.id.llShare:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                // The chooser wraps the send intent, so the user always picks the target app, even
                // when one app is set as the default.
                showIAdAndStartIntent(Intent.createChooser(sendIntent, "Share App"));

                break;
        }
    }

    /**
     * Shared scratch list, cleared at the start of each permission check so requests never carry
     * names from an earlier tap.
     */
    List<String> permissions = new ArrayList<>();

    /**
     * Returns whether writing system settings is allowed right now. When it is not, it opens the
     * system screen (API 23+) or issues a request, and returns false so the caller does nothing
     * yet.
     */
    public boolean checkWriteSettingsPermission(Activity context) {
        boolean permission;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = android.provider.Settings.System.canWrite(context);
        } else {
            permission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS);
        }

        if (!permission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivityForResult(intent, CODE_WRITE_SETTINGS_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_SETTINGS}, CODE_WRITE_SETTINGS_PERMISSION);
            }
        }

        return permission;
    }

    /**
     * Example on API 23+: storage is granted but write-settings is not, so the settings screen
     * opens, nothing is set and no toast appears. If storage is missing, the permission dialog is
     * shown and the action stops, even if settings are writable. Below API 23, the ringtone is set
     * with no checks.
     */
    public void checkall(String message, int type) {
        permissions.clear();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            String storagePermission = "android.permission.READ_EXTERNAL_STORAGE";
            int hasstoragePermission = checkSelfPermission(storagePermission);
            if (hasstoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(storagePermission);
            }

            // Called before the storage request, so the settings screen and the permission dialog
            // can both be launched by one tap.
            boolean flag = checkWriteSettingsPermission(this);

            if (permissions.size() != 0) {
                String[] params = permissions.toArray(new String[permissions.size()]);
                requestPermissions(params, REQUEST_CODE_ASK_PERMISSIONS_AGENT);
            } else {
                if (flag) {
                    // A type other than 0, 1 or 2 sets nothing but still shows the message.
                    if (type == 0) {
                        Util.setDefaultRingtone(this, songInfo);
                    } else if (type == 1) {
                        Util.setDefaultAlarm(this, songInfo);
                    } else if (type == 2) {
                        Util.setDefaultNotice(this, songInfo);
                    }

                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (type == 0) {
                Util.setDefaultRingtone(this, songInfo);
            } else if (type == 1) {
                Util.setDefaultAlarm(this, songInfo);
            } else if (type == 2) {
                Util.setDefaultNotice(this, songInfo);
            }

            Toast.makeText(this, message, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Needs only the storage permission; with it granted, or below API 23, the song is deleted and
     * the toast shown at once.
     */
    public void checkallDelete(String message) {
        permissions.clear();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            String storagePermission = "android.permission.READ_EXTERNAL_STORAGE";
            int hasstoragePermission = checkSelfPermission(storagePermission);
            if (hasstoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(storagePermission);
            }

            if (!permissions.isEmpty()) {
                String[] params = permissions.toArray(new String[permissions.size()]);
                requestPermissions(params, REQUEST_CODE_ASK_PERMISSIONS_AGENT);
            } else {

                Util.deleteRingtone(this, songInfo);

                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        } else {
            Util.deleteRingtone(this, songInfo);

            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for storage and contacts together in one request; when both are held, or below API 23,
     * it opens SelectContactActivity through the interstitial.
     */
    public void setcontact() {
        permissions.clear();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            String storagePermission = "android.permission.READ_EXTERNAL_STORAGE";
            String contactPermission = "android.permission.READ_CONTACTS";
            int hasstoragePermission = checkSelfPermission(storagePermission);
            int hascontactPermission = checkSelfPermission(contactPermission);
            if (hasstoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(storagePermission);
            }

            if (hascontactPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(contactPermission);
            }

            if (!permissions.isEmpty()) {
                String[] params = permissions.toArray(new String[permissions.size()]);
                requestPermissions(params, REQUEST_CODE_ASK_PERMISSIONS_AGENT);
            } else {
                Intent intent = new Intent(this, SelectContactActivity.class);
                intent.putExtra("position", songInfoPosition);
                showIAdAndStartIntent(intent);
            }
        } else {
            Intent intent = new Intent(this, SelectContactActivity.class);
            intent.putExtra("position", songInfoPosition);
            showIAdAndStartIntent(intent);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_WRITE_SETTINGS_PERMISSION && Settings.System.canWrite(this)) {

        }
    }


    /**
     * Results for code 100 are not handled, so after granting a permission the user has to tap the
     * row again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_WRITE_SETTINGS_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        }
    }

}
