package com.calnera.kunalsingh.customersupport.home;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the register screen's userCategoryId to the id whose name is the selected entry. If several
 * categories share a name, the last matching entry in HashMap order wins.
 */
public class UserCategorySelectListener implements AdapterView.OnItemSelectedListener {

    private final RegisterScreenActivity activity;
    private final HashMap<Integer, String> userCategoryMap;

    public UserCategorySelectListener(RegisterScreenActivity activity, HashMap<Integer, String> userCategoryMap) {
        this.activity = activity;
        this.userCategoryMap = userCategoryMap;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        for (Map.Entry entry : userCategoryMap.entrySet()) {
            if (entry.getValue().equals(activity.userCategorySpinner.getSelectedItem().toString())) {
                activity.userCategoryId = (int) entry.getKey();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
