package com.lorrenia.mgps.activity;

import android.content.Context;

/**
 * The search entry that the search buttons open: the search screen (SearchListActivity_) started
 * under this name, with suggestions as the user types.
 */
public class SearchHintActivity_ extends SearchListActivity_ {

    public static SearchListActivity_.IntentBuilder_ intent(Context context) {
        return new SearchListActivity_.IntentBuilder_(context, SearchHintActivity_.class);
    }
}
