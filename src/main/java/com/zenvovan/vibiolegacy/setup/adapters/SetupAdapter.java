/*
 * Holds the ordered sequence of setup screens; each enum constant bundles the layout, root view id
 * and title string resources for one step. The constructor fills the list once and
 * getSetupViewTypeList hands it out, so list position is the step order for whatever displays the
 * screens.
 */
package com.zenvovan.vibiolegacy.setup.adapters;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;

import com.zenvovan.vibiolegacy.R;

import java.util.ArrayList;
import java.util.List;

public class SetupAdapter{


    /**
     * Built in the constructor: MEET_YOUR_VIBIO sits at index 0 and SETUP_COMPLETE at index 6.
     */
    private List<SetupViewType> setupViewTypeList;



    public SetupAdapter() {
        setupViewTypeList = new ArrayList<>();
        setupViewTypeList.clear();
        setupViewTypeList.add(SetupViewType.MEET_YOUR_VIBIO);
        setupViewTypeList.add(SetupViewType.POWER_UP_VIBIO);
        setupViewTypeList.add(SetupViewType.SWITCH_ON_VIBIO);
        setupViewTypeList.add(SetupViewType.NOT_WORKING);
        setupViewTypeList.add(SetupViewType.STILL_NOT_WORKING);
        setupViewTypeList.add(SetupViewType.VIBIO_FOUND);
        setupViewTypeList.add(SetupViewType.SETUP_COMPLETE);
    }




    /**
     * Returns the list itself, not a copy, so a caller that adds or removes entries changes the
     * order for every later caller of this adapter.
     */
    public List<SetupViewType> getSetupViewTypeList(){
        return setupViewTypeList;
    }

    /**
     * Each constant carries three Android resource ids: the layout to inflate, the id of its root
     * view and its title text. The fields are public and not final, so code elsewhere can reassign
     * them at runtime.
     */
    public enum SetupViewType{
        MEET_YOUR_VIBIO(R.layout.setup_meet_your_vibio_view, R.id.setup_meet_your_vibio_view,R.string.setup_meet_your_vibio),
        POWER_UP_VIBIO(R.layout.setup_power_up_vibio_view, R.id.setup_power_up_vibio_view, R.string.setup_power_up_vibio),
        SWITCH_ON_VIBIO(R.layout.setup_switch_on_vibio_view, R.id.setup_switch_on_vibio, R.string.setup_switch_on_vibio),
        NOT_WORKING(R.layout.setup_not_working_view, R.id.setup_not_working_view, R.string.setup_not_working),
        STILL_NOT_WORKING(R.layout.setup_still_not_working_view, R.id.setup_still_not_working_view, R.string.setup_still_not_working),
        VIBIO_FOUND(R.layout.setup_vibio_found_view, R.id.setup_vibio_found_view, R.string.setup_vibio_found),
        FINAL_SETUP(R.layout.setup_final_setup_view, R.id.setup_final_setup_view,R.string.setup_final_step),
        SETUP_COMPLETE(R.layout.setup_complete_view, R.id.setup_complete_view, R.string.setup_complete);


        @LayoutRes
        public int layoutResId;
        @IdRes
        public int viewResId;
        @StringRes
        public int titleResId;

        SetupViewType(@LayoutRes int layoutResId, @IdRes int viewResId, @StringRes int titleResId) {
            this.layoutResId = layoutResId;
            this.viewResId = viewResId;
            this.titleResId = titleResId;
        }
    }
}
