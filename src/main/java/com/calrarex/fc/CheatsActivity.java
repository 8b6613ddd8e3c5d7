/*
 * Declares an empty list activity with no members of its own.
 */
package com.calrarex.fc;

import android.app.ListActivity;

public class CheatsActivity extends ListActivity {
}
