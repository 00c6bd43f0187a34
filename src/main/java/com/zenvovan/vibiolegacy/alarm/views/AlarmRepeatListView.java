/*
 * Stacks seven repeat-day rows vertically, Sunday first, each an AlarmRepeatItemView bound to its
 * own AlarmRepeatItemViewModel kept in viewModels. Because each row writes checkbox changes into
 * its model, getCheckedItems reads the user's choices straight from that list. setRepeatItemList
 * replaces both the models and the rows on each call.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmRepeatItemViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlarmRepeatListView extends LinearLayout {

    /**
     * Created in every constructor before init; it holds the same objects the rows are bound to,
     * in row order.
     */
    private List<AlarmRepeatItemViewModel> viewModels;

    public AlarmRepeatListView(Context context) {
        super(context);
        viewModels = new ArrayList<>();

        init();
    }

    public AlarmRepeatListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewModels = new ArrayList<>();

        init();
    }

    public AlarmRepeatListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewModels = new ArrayList<>();

        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * Returns a new list of those same models whose flag is set, in Sunday-to-Saturday order, e.g.
     * only Monday and Friday ticked gives two items; it is empty before setRepeatItemList runs or
     * when none is ticked.
     */
    public List<AlarmRepeatItemViewModel> getCheckedItems() {
        List<AlarmRepeatItemViewModel> checkedViewModels = new ArrayList<>();
        for(AlarmRepeatItemViewModel viewModel : viewModels) {
            if(viewModel.isChecked())
                checkedViewModels.add(viewModel);
        }

        return checkedViewModels;
    }

    /**
     * Rebuilds the models and the rows, one row per day.
     */
    public void setRepeatItemList(Map<String, Boolean> itemList){
        // Both are cleared first so repeated calls don't pile up rows or stale models.
        viewModels.clear();
        removeAllViews();

        if(itemList !=null) {
            // Looks up keys spelled exactly like the row labels, e.g. "Every Monday" mapped to
            // true gives a ticked Monday row.
            viewModels.add(new AlarmRepeatItemViewModel("Every Sunday", itemList.get("Every Sunday")));
            viewModels.add(new AlarmRepeatItemViewModel("Every Monday", itemList.get("Every Monday")));
            viewModels.add(new AlarmRepeatItemViewModel("Every Tuesday", itemList.get("Every Tuesday")));
            viewModels.add(new AlarmRepeatItemViewModel("Every Wednesday", itemList.get("Every Wednesday")));
            viewModels.add(new AlarmRepeatItemViewModel("Every Thursday", itemList.get("Every Thursday")));
            viewModels.add(new AlarmRepeatItemViewModel("Every Friday", itemList.get("Every Friday")));
            viewModels.add(new AlarmRepeatItemViewModel("Every Saturday", itemList.get("Every Saturday")));
        } else {
            // A null map yields the same seven rows, all unticked.
            viewModels.add(new AlarmRepeatItemViewModel("Every Sunday", false));
            viewModels.add(new AlarmRepeatItemViewModel("Every Monday", false));
            viewModels.add(new AlarmRepeatItemViewModel("Every Tuesday", false));
            viewModels.add(new AlarmRepeatItemViewModel("Every Wednesday", false));
            viewModels.add(new AlarmRepeatItemViewModel("Every Thursday", false));
            viewModels.add(new AlarmRepeatItemViewModel("Every Friday", false));
            viewModels.add(new AlarmRepeatItemViewModel("Every Saturday", false));
        }


        for(AlarmRepeatItemViewModel viewModel : viewModels) {
            AlarmRepeatItemView repeatItemView = new AlarmRepeatItemView(getContext());
            repeatItemView.setViewModel(viewModel);
            this.addView(repeatItemView);
        }
    }

}
