/*
 * Acts as the launch screen: it initialises the Google Mobile Ads SDK and has the application
 * object load an ad into its container. On a fresh start it then opens the timer screen on top of
 * itself, and a button reopens that screen later.
 */
package com.raltetec.cigarettetimers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

public class FullScreenActivity extends AppCompatActivity implements AdFragment.OnFragmentInteractionListener {

    private App app;
private LinearLayout layAd;
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before the layout and the ad request, so the SDK is set up before the application
        // object loads an ad into this screen.
        MobileAds.initialize(this);

setContentView(R.layout.activity_full_screen);
        // Keeps this screen in portrait whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LinearLayout layAd = findViewById(R.id.layad);
        app = (App) getApplication();
        app.loadAd(layAd);

        // Opens the timer screen right away on a fresh start (not when the system recreates this
        // screen), so this screen is only seen when the user comes back to it.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, TimerSigaretteActivity.class);
            startActivity(intent);
        }


        Button button2 = findViewById(R.id.button2);
        // Each tap starts a new timer screen, and its count and time carry over because that
        // screen reads them from its own stored preferences.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FullScreenActivity.this, TimerSigaretteActivity.class);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

    }






}
