/*
 * Wires the click handlers of a navigation drawer menu for one activity. The header icon and the
 * close button open and shut the drawer panel, one entry starts the settings screen, and one
 * restarts the setup flow in a fresh task. The remaining entries hand web or store addresses to
 * openUrl. setupMainMenu must be called once the drawer's views exist, because every handler is
 * found by id under drawerLayout.
 */
package com.zenvovan.vibiolegacy.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.menu.SettingsActivity;
import com.zenvovan.vibiolegacy.welcome.WelcomeActivity;

public class MainMenuUtil {
    private static final String TAG = MainMenuUtil.class.getSimpleName();
    /**
     * Uses the market scheme, which only a store app handles; openUrl copes when no such app is
     * installed.
     */
    private static final String PLAYSTORE_LINK = "market://details?id=com.zenvovan.vibiolegacy";
    private static final String BELLMAN_WEBPAGE_LINK = "https://vendor.example/";
    private static final String YOUTUBE_LINK = "https://www.youtube.com/user/examplevendor";
    private static final String FACEBOOK_LINK = "https://www.facebook.com/ExampleVendor/";
    /**
     * Public, unlike the other addresses, so it is reachable from other classes.
     */
    public static final String RETAILERS_LINK = "https://vendor.example/find-retailers/";
    private static final String HELP_LINK = "https://help.example/";

    /**
     * Each id looked up here must exist inside drawerLayout. Otherwise findViewById returns null
     * and the chained setOnClickListener call throws a NullPointerException. The anonymous
     * listeners capture activity and drawerLayout, keeping both referenced for as long as the
     * views hold the listeners.
     */
    public static void setupMainMenu(Activity activity, DrawerLayout drawerLayout){

        // The drawer panel itself; openDrawer, closeDrawer and isDrawerOpen take this child view
        // to know which drawer to act on.
        final LinearLayout menuList = drawerLayout.findViewById(R.id.menu_main);

        drawerLayout.findViewById(R.id.main_menu_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking isDrawerOpen first makes a tap while the drawer is already open do
                // nothing; the close handler mirrors this.
                if (!drawerLayout.isDrawerOpen(menuList)) {
                    drawerLayout.openDrawer(menuList);
                }
            }
        });

        drawerLayout.findViewById(R.id.menu_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(menuList)) {
                    drawerLayout.closeDrawer(menuList);
                }
            }
        });

        drawerLayout.findViewById(R.id.menu_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), SettingsActivity.class));
            }
        });

        drawerLayout.findViewById(R.id.menu_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(v.getContext(), HELP_LINK);
            }
        });

        drawerLayout.findViewById(R.id.menu_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(v.getContext(), RETAILERS_LINK);
            }
        });

        drawerLayout.findViewById(R.id.menu_setup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK combined with CLEAR_TASK empties the current task, so WelcomeActivity
                // becomes its only activity, and finish also ends the calling activity directly.
                Intent intent = new Intent(v.getContext(), WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                v.getContext().startActivity(intent);
                activity.finish();
            }
        });

        drawerLayout.findViewById(R.id.menu_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(v.getContext(), PLAYSTORE_LINK);
            }
        });

        drawerLayout.findViewById(R.id.menu_website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(v.getContext(), BELLMAN_WEBPAGE_LINK);
            }
        });

        drawerLayout.findViewById(R.id.menu_youtube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(v.getContext(), YOUTUBE_LINK);
            }
        });

        drawerLayout.findViewById(R.id.menu_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(v.getContext(), FACEBOOK_LINK);
            }
        });
    }

    /**
     * Hands the URI to whichever app handles it. If no installed app handles it, for example no
     * store app for the market scheme, nothing opens.
     */
    private static void openUrl(Context context, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // An ACTION_VIEW intent with no component lets the system pick an app by the URI scheme.
        // Catching ActivityNotFoundException keeps the tap from crashing the app when nothing
        // matches.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app opens " + url, e);
        }
    }
}
