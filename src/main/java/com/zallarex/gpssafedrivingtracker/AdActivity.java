/*
 * Base activity that subclasses extend to get ad placements, a blocking progress dialog and a
 * runtime-permission flow. A banner is set up by attachBannerAd or attachLargeBanner, which find a
 * LinearLayout in the current layout and fill it with an AdView that follows the activity's pause,
 * resume and destroy. loadInterstitial loads a full-screen ad and, depending on its flag, shows it
 * as soon as it loads or holds it until Back. requestPermission stores the caller's code and
 * permission, then reports back through the overridable onPermissionGranted and onPermissionDenied
 * hooks, either at once or after the system dialog.
 */
package com.zallarex.gpssafedrivingtracker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zallarex.gpssafedrivingtracker.utils.AppUtils;
import com.zallarex.gpssafedrivingtracker.utils.PrefsHelper;

public class AdActivity extends AppCompatActivity {


    /**
     * The AdView from the latest attach call; onPause, onResume and onDestroy pass their lifecycle
     * on to it when it is non-null.
     */
    private AdView bannerAd;
    /**
     * Null until loadInterstitial runs; onPause and onBackPressed can set it back to null, after
     * which showInterstitial does nothing.
     */
    private InterstitialAd interstitialAd;
    /**
     * Holds only the dialog from the latest showProgress call, which is the one hideProgress
     * dismisses.
     */
    private ProgressDialog progressDialog;
    /**
     * When false, the listener shows the interstitial from its onAdLoaded callback, and the
     * reference is dropped on pause and Back. When true, it is shown only on Back.
     */
    private boolean keepInterstitial = false;
    /**
     * Set by the attach methods from findViewById, so the content view must already hold that id
     * or the load methods fail on their first line.
     */
    private LinearLayout adContainer;
    /**
     * Kept with permission so the result callback can hand the caller's own code back, because the
     * system request itself always uses code 100.
     */
    private int requestCode;
    private String permission;

    /**
     * Only read when runAfterDelay posts its task.
     */
    private long delayMillis;

    /**
     * Precondition: adContainer is set by attachBannerAd, otherwise this throws. The container
     * stays hidden until the listener's onAdLoaded callback, so no blank strip shows before then.
     */
    private void loadBannerAd(){

        adContainer.setVisibility(View.GONE);
        // getActivity returns this activity, so the AdView is created with the activity as its
        // context.
        bannerAd = new AdView(getActivity());
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(getResources().getString(R.string.ad_banner));
        bannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

        });

        // Requests from the emulator and each listed device id are served test ads; the same list
        // is built again in loadLargeBannerAd and loadInterstitial, so edit all three together.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("DD93D51D38861811E38FA219388CD49A")
                .addTestDevice("FA222733B014AA327DD9FD3BDBB4A781")
                .addTestDevice("65A21F742F9DA4BF8AA71F937DA1E444")
                .addTestDevice("4F8610AF75D84ABDD1FA8D7E168B6CAC")
                .addTestDevice("B74376177E39B87DE1B465FA46109880")
                .addTestDevice("0ABF358152A3DD9C46386E1C82545D6D")
                .addTestDevice("3DA0A9C5500B977EBD3F39A80846800B")
                .addTestDevice("06AC0C7F3E215DB1B2771537480E0AEC")
                .build();
        bannerAd.loadAd(adRequest);
        adContainer.addView(bannerAd);

    }

    /**
     * Same steps as loadBannerAd, with LARGE_BANNER size and the same banner ad unit id.
     */
    private void loadLargeBannerAd(){

        adContainer.setVisibility(View.GONE);
        bannerAd = new AdView(getActivity());
        bannerAd.setAdSize(AdSize.LARGE_BANNER);
        bannerAd.setAdUnitId(getResources().getString(R.string.ad_banner));
        bannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

        });

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("DD93D51D38861811E38FA219388CD49A")
                .addTestDevice("FA222733B014AA327DD9FD3BDBB4A781")
                .addTestDevice("65A21F742F9DA4BF8AA71F937DA1E444")
                .addTestDevice("4F8610AF75D84ABDD1FA8D7E168B6CAC")
                .addTestDevice("B74376177E39B87DE1B465FA46109880")
                .addTestDevice("0ABF358152A3DD9C46386E1C82545D6D")
                .addTestDevice("3DA0A9C5500B977EBD3F39A80846800B")
                .addTestDevice("06AC0C7F3E215DB1B2771537480E0AEC")
                .build();
        bannerAd.loadAd(adRequest);
        adContainer.addView(bannerAd);

    }

    /**
     * Empty hook, called directly by requestPermission when access is already held, or from
     * onRequestPermissionsResult after the system dialog.
     */
    public void onPermissionGranted(int requestCode, String permission) {

    }

    /**
     * Only dismisses the progress dialog after the delay. Handler binds to the calling thread's
     * looper, so call it from the UI thread; for example, runAfterDelay(2000) closes the dialog
     * about two seconds later.
     */
    public void runAfterDelay(long delayMillis){

        this.delayMillis = delayMillis;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, this.delayMillis);

    }

    protected void showProgress(String msg){
        // Indeterminate and not cancelable, so Back cannot close it. Only hideProgress does,
        // whether called directly, through runAfterDelay, from the interstitial's close callback
        // or from onDestroy.
        progressDialog = ProgressDialog.show(this, "", msg, true,false);

    }

    public void attachLargeBanner(int bannerId){
        adContainer = (LinearLayout) findViewById(bannerId);
        loadLargeBannerAd();
    }

    public void onPermissionDenied(int requestCode, String permission) {
    }

    /**
     * Replaces any earlier interstitial. The listener reads keepInterstitial when its callbacks
     * fire, so the value from the latest call decides what happens.
     */
    public void loadInterstitial(boolean keep){

        keepInterstitial = keep;

        interstitialAd = new InterstitialAd(AdActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("DD93D51D38861811E38FA219388CD49A")
                .addTestDevice("FA222733B014AA327DD9FD3BDBB4A781")
                .addTestDevice("65A21F742F9DA4BF8AA71F937DA1E444")
                .addTestDevice("4F8610AF75D84ABDD1FA8D7E168B6CAC")
                .addTestDevice("B74376177E39B87DE1B465FA46109880")
                .addTestDevice("0ABF358152A3DD9C46386E1C82545D6D")
                .addTestDevice("3DA0A9C5500B977EBD3F39A80846800B")
                .addTestDevice("06AC0C7F3E215DB1B2771537480E0AEC")
                .build();

        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (!keepInterstitial){
                    showInterstitial();
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The onAdClosed callback also closes any progress dialog shown while the
                // interstitial was pending.
                hideProgress();
            }
        });
    }


    /**
     * Does nothing when no dialog is showing. Errors from dismiss are swallowed, so it can run
     * during teardown.
     */
    protected void hideProgress(){
        try{
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }catch(Exception e){}
    }

    public void attachBannerAd(int bannerId){
        adContainer = (LinearLayout) findViewById(bannerId);
        loadBannerAd();
    }

    /**
     * Trace: on the first ask the stored flag (keyed by the permission string) is false, so it is
     * set and the system dialog opens. After a plain denial the rationale check is true, so it
     * asks again. After "don't ask again" the rationale is false and the flag is true, so the
     * settings dialog is shown instead.
     */
    protected void requestPermission(int permissionCode, String permission){
        this.permission = permission;
        this.requestCode =permissionCode;

        if (ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED){

            //Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                //Check for first time or denied


                if (PrefsHelper.getBoolean(this,permission,false)) {
                    AppUtils.showSettingsDialog(this, "Permission Required", "Please grant required permissions in Application Settings under Permissions", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            AppUtils.openAppSettings(AdActivity.this);
                        }
                    });

                } else {

                    PrefsHelper.saveBoolean(this, permission, true);
                    // Request code 100 is fixed whatever permissionCode was;
                    // onRequestPermissionsResult matches only 100.
                    ActivityCompat.requestPermissions(this, new String[]{permission}, 100);

                }

            } else {
                PrefsHelper.saveBoolean(this,permission,true);
                ActivityCompat.requestPermissions(this, new String[]{permission}, 100);
            }

        }else {
            //Permission granted already
            onPermissionGranted(this.requestCode,this.permission);
        }
    }

    /**
     * Shows the ad only once it has loaded. Before that, or when the reference is null, the call
     * does nothing.
     */
    public void showInterstitial() {
        try{
            if(interstitialAd != null){
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public Activity getActivity(){
        return this;
    }

    /**
     * super runs first, which by default finishes the activity; with keepInterstitial true the
     * held ad is shown at that point.
     */
    public void onBackPressed() {
        super.onBackPressed();

        if (!keepInterstitial){
            interstitialAd = null;
        }else {
            showInterstitial();
        }
    }

    /**
     * Adds nothing; subclasses set their content view before calling the attach methods.
     */
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * The banner is destroyed and the dialog dismissed before super, while the window is still
     * attached.
     */
    public void onDestroy(){
        if(bannerAd != null){
            bannerAd.destroy();
        }

        hideProgress();
        super.onDestroy();
    }



    /**
     * Only the Up (home) item is handled, by finishing the activity; every other item returns
     * false whatever super returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        boolean retValue = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                try{
                    finish();
                }catch (Exception ex){ex.printStackTrace();}
                retValue = true;
                break;

        }
        return retValue;
    }

    public void onPause(){

        if(bannerAd != null){
            bannerAd.pause();
        }

        // Clearing the reference makes a later onAdLoaded callback's showInterstitial do nothing,
        // so the ad cannot appear after leaving.
        if (!keepInterstitial) {
            interstitialAd = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code are passed to super and otherwise ignored.
        switch (requestCode) {
            case 100: {
                // an interrupted request delivers an empty result array
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(this.requestCode,this.permission);
                } else {
                    onPermissionDenied(this.requestCode,this.permission);

                }

            }

        }

    }

    public void onResume(){
        super.onResume();
        if(bannerAd != null){
            bannerAd.resume();
        }
    }





}
