/*
 * Shows a first-launch screen with a three-page swipeable image carousel and three buttons that
 * lead to a retailer web page, the alarm screen or device setup. onCreate builds the dot
 * indicators first and then wires the ViewPager, whose page-change listener recolours those same
 * dots, so the indicator list must be filled before any page is selected. The setup button checks
 * Bluetooth and then location permission, through methods inherited from BaseActivity, before it
 * leaves this screen. The inherited permission request runs again on every resume.
 */
package com.zenvovan.vibiolegacy.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.BaseActivity;
import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.AlarmActivity;
import com.zenvovan.vibiolegacy.setup.SetupActivity;
import com.zenvovan.vibiolegacy.utils.MainMenuUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";
    private List<ImageView> indicatorImageList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations shows this activity with no enter transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_welcome);
        // Must run after setContentView, because setupView looks up the carousel and indicator
        // container views by id.
        setupView();
        setOnClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on each resume rather than once in onCreate, so it runs again whenever the user
        // returns to this screen.
        requestPermissions();
    }

    private void setupView() {
        setViewFlipperIndicators();
        // Passes the field itself, so the pager listener and the indicator setup share one list.
        setViewPager(indicatorImageList);
    }

    private void setViewFlipperIndicators() {
        // Setup container for indicator images
        LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.welcome_img_carousel_indicator);

        // Setup indicator image LayoutParams
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 10 dp to pixels with truncation, so at density 1.5 this gives 15 px and the 5
        // dp margin gives 7 px rather than 7.5.
        int viewFlipperIndicatorImageHeight = (int) (10 * metrics.density);
        int viewFlipperIndicatorImageWidth = (int) (10 * metrics.density);
        int viewFlipperIndicatorImageMargin = (int) (5 * metrics.density);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                viewFlipperIndicatorImageWidth, viewFlipperIndicatorImageHeight);
        // Only the left and right margins are set, so dots 10 dp wide are spaced 10 dp apart.
        indicatorParams.setMargins(viewFlipperIndicatorImageMargin, 0, viewFlipperIndicatorImageMargin, 0);

        // Add indicator images to the indicatorLayout and indicatorImageList
        for (int i = 0; i < 3; i++) {
            // The loop count of 3 matches the three pages in WelcomeViewPagerAdapter; adding a
            // page without a dot leaves that page with no highlighted indicator.
            ImageView indicatorImageView = new ImageView(this);
            indicatorImageView.setLayoutParams(indicatorParams);
            // Page 0 is the pager's starting page, so only the first dot starts solid.
            if (i == 0) {
                indicatorImageView.setImageResource(R.drawable.circle_solid_white);
            } else {
                indicatorImageView.setImageResource(R.drawable.circle_solid_white_translucent);
            }
            indicatorLayout.addView(indicatorImageView);
            indicatorImageList.add(indicatorImageView);
        }
    }

    private void setViewPager(final List<ImageView> indicatorImageList) {
        // Get ViewPager
        ViewPager viewPager = (ViewPager) findViewById(R.id.welcome_img_carousel);

        // Set ViewPager adapter
        WelcomeViewPagerAdapter viewPagerAdapter = new WelcomeViewPagerAdapter(this);
        viewPager.setAdapter(viewPagerAdapter);

        // Handle ViewPager page change
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Walks every dot, making the selected one solid and the rest translucent; the
                // loop is bounded by the list size, so a position with no dot just leaves all dots
                // translucent.
                for (int i = 0; i < indicatorImageList.size(); i++) {
                    if (position == i) {
                        indicatorImageList.get(i).setImageResource(R.drawable.circle_solid_white);
                    } else {
                        indicatorImageList.get(i).setImageResource(R.drawable.circle_solid_white_translucent);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setOnClickListeners() {
        // Set listener on buyVibio button
        Button buyVibioButton = (Button) findViewById(R.id.button_buy_vibio);
        buyVibioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open retailer web site
                Uri uri = Uri.parse(MainMenuUtil.RETAILERS_LINK);
                // ACTION_VIEW hands the link to whatever app handles it; this activity is not
                // finished, so back returns here.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Set listener on tryTheApp button
        Button tryTheAppButton = (Button) findViewById(R.id.button_try_the_app);
        tryTheAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start AlarmActivity
                startActivity(new Intent(getApplication(), AlarmActivity.class));

                // Finish WelcomeActivity
                finish();
            }
        });

        // Set listener on setupVibioButton
        Button setupVibioButton = (Button) findViewById(R.id.button_setup_vibio);
        setupVibioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bluetooth is checked first, so a user with both Bluetooth off and no location
                // permission sees only the Bluetooth request on this tap and must tap again.
                if (!isBluetoothEnabled()) {
                    requestEnableBluetooth();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasLocationServicePermission()) {
                    requestLocationService();
                } else {
                    // Start SetupActivity
                    startActivity(new Intent(getApplication(), SetupActivity.class));

                    // Finish WelcomeActivity
                    finish();
                }
            }
        });
    }
}
