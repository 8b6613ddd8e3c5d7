/*
 * Reads every image row from external media storage and groups the image paths by bucket name. It
 * lists each bucket once with its image count. Tapping a row returns that bucket's name and path
 * list as the result.
 */
package com.lorrenia.android.app.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo picker's folder list: the media buckets that hold images. A tap answers result 301
 * with the folder's name ("photo_name") and its image paths ("list_pic_path").
 */
public class HomePhotoActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * The linked map keeps buckets in first-seen order, which keeps the row order stable for the
     * names list below.
     */
    private final Map<String, ArrayList<String>> folders = new LinkedHashMap<String, ArrayList<String>>();
    private final List<String> names = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_photo_activity);
        // No selection and no sort order, so every image row is read in the provider's default
        // order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        try {
            // A null cursor leaves the folder list empty.
            while (cursor != null && cursor.moveToNext()) {
                String bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                // A null bucket name is a valid key too; its row reads "null (n)".
                if (!folders.containsKey(bucket)) {
                    folders.put(bucket, new ArrayList<String>());
                }
                folders.get(bucket).add(path);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<String> rows = new ArrayList<String>();
        for (Map.Entry<String, ArrayList<String>> e : folders.entrySet()) {
            // names and rows are filled in the same order, so a list position maps straight to a
            // bucket name.
            names.add(e.getKey());
            // Worked example: a bucket "Camera" with 12 images shows as "Camera (12)".
            rows.add(e.getKey() + " (" + e.getValue().size() + ")");
        }
        ListView list = (ListView) findViewById(R.id.photo_folders);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = names.get(position);
        Intent data = new Intent();
        data.putExtra("photo_name", name);
        // The list returned is the map's own list for that bucket.
        data.putStringArrayListExtra("list_pic_path", folders.get(name));
        setResult(301, data);
        finish();
    }
}
