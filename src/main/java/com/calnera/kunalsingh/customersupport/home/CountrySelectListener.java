/*
 * Maps a spinner choice back to its country id by scanning the whole map and comparing each name
 * with the spinner's selected text. When no name matches, countryId keeps its previous value.
 */
package com.calnera.kunalsingh.customersupport.home;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the register screen's countryId to the id whose name is the selected entry.
 */
public class CountrySelectListener implements AdapterView.OnItemSelectedListener {

    private final RegisterScreenActivity activity;
    private final HashMap<Integer, String> countriesMap;

    public CountrySelectListener(RegisterScreenActivity activity, HashMap<Integer, String> countriesMap) {
        this.activity = activity;
        this.countriesMap = countriesMap;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position and id arguments are ignored. The loop does not stop at a match, so with
        // duplicate names the last matching entry in HashMap order wins.
        for (Map.Entry entry : countriesMap.entrySet()) {
            if (entry.getValue().equals(activity.countrySpinner.getSelectedItem().toString())) {
                activity.countryId = (int) entry.getKey();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
