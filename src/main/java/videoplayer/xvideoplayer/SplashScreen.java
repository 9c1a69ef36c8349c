/*
 * Shows a full-screen splash, then moves on to Splash2Activity either through an interstitial ad
 * or after a timeout. The Ad_Show flag makes sure that only one path starts the next screen. If
 * the ad loads in time, the next screen is started, the ad is shown over it, and the splash
 * finishes when the ad closes. If the ad fails to load, or does not load within five seconds, the
 * next screen opens without an ad. A one-time token send is also tracked in shared preferences
 * under the "gm" key.
 */
package videoplayer.xvideoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import videoplayer.xvideoplayer.Splashexit10.Activity.Splash2Activity;
import videoplayer.xvideoplayer.Splashexit10.TokanData.SendAppToken;

public class SplashScreen extends AppCompatActivity {

    static SharedPreferences.Editor editor;
    /**
     * Set to true by LoadAd and cleared by whichever path starts Splash2Activity first; every
     * other path checks it before acting.
     */
    boolean Ad_Show = false;
    int attempts;
    InterstitialAd interstitialAd;
    private SharedPreferences prefs;
    private String tokenState;

    private void HomeScreen() {

        Ad_Show = false;

        Intent mainIntent = new Intent(SplashScreen.this, Splash2Activity.class);
        startActivity(mainIntent);

        finish();
    }

    /**
     * Leaves the splash alive under the ad so that onAdClosed can finish it afterwards.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;

        Intent mainIntent = new Intent(SplashScreen.this, Splash2Activity.class);
        startActivity(mainIntent);

    }

    private void LoadAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // Set synchronously right after the 5-second timer is posted in setView, so the flag is
        // already true when that timer fires.
        this.Ad_Show = true;
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {

                finish();

            }

            public void onAdFailedToLoad(int errorCode) {
                // Waits 3 seconds after a load failure, and starts the next screen only if the
                // timeout or another path has not already done so.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (SplashScreen.this.Ad_Show) {
                            HomeScreen();
                        }
                    }
                }, 3000);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                // Starts the next screen and clears the flag before showing the ad, so the pending
                // timers see false and do nothing.
                if (interstitialAd.isLoaded() && Ad_Show ) {
                    HomeScreenWithoutFinish();
                    Ad_Show = false;
                    interstitialAd.show();

                }
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    private void setView() {
        setContentView(R.layout.activity_splash_screen);
        setStoreToken(getString(R.string.app_name));
        // Fallback so that the splash moves on after 5 seconds even if no ad callback has arrived.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (SplashScreen.this.Ad_Show) {
                    SplashScreen.this.HomeScreen();
                }
            }
        }, 5000);
        LoadAd();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setView();
    }

    /**
     * The "gm" value moves from unset to "0" and then, once a send has been started while online,
     * to "1"; while offline it stays at "0", so a later launch retries the send.
     */
    private void setStoreToken(String appName) {
        this.prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        this.tokenState = this.prefs.getString("gm", "");
        // `attempts` is not assigned anywhere in this class, so the check is decided by whether
        // "gm" is still unset.
        if (this.attempts == 0 && this.tokenState.equals("")) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putString("gm", "0");
            edit.commit();
            this.tokenState = this.prefs.getString("gm", "");
        }
        if (isOnline()) {
            try {
                if (this.tokenState.equals("0")) {
                    new SendAppToken(getApplicationContext()).execute(appName);
                    editor = this.prefs.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }
            } catch (Exception unused) {
            }
        }
    }

    public boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
