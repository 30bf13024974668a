/*
 * Picks the tablet or smartphone main activity from the screen size and the isTabletApp resource.
 * It launches that activity and finishes itself, so this page does not stay on the back stack.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app11919.R;

/**
 * <p>
 * This class decides which main activity to use for the active screen size.
 */
public class SGStartupPage extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Large or extra-large screens on Honeycomb or newer count as tablets. For example, a
        // normal-size phone fails the size test and gets the smartphone activity even when
        // isTabletApp is true.
        boolean isTablet = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

        if (isTablet && getResources().getBoolean(R.bool.isTabletApp)) {
            // START TABLET MODE
            startActivityIfPresent(new Intent(getBaseContext(), SGActivityTablet.class), null);
        } else {
            // START SMARTPHONE MODE
            startActivityIfPresent(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
        }
    }

    private void startActivityIfPresent(Intent intent, Bundle extras) {
        if (intent != null) {
            startActivityForResult(intent, 0);
            finish();
        }
    }
}
