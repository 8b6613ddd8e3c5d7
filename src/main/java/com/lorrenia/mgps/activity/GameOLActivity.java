/*
 * Activity that adds nothing: onCreate only calls the parent and sets no layout.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.os.Bundle;

public class GameOLActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
