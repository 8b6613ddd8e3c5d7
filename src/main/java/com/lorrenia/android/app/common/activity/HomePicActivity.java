/*
 * Shows the images of one MediaStore folder in a grid and returns the user's choice to the caller.
 * onCreate reads the single- or multi-select mode and a selection limit from the intent, then
 * first() queries the image paths whose bucket display name equals name (initially "Camera"), and
 * refresh() pushes them to the title and adapter. In single mode a tap returns that one path. In
 * multi mode taps toggle selection, which is kept both in the adapter (by position string) and in
 * mSelect (by path), and the submit button returns the list. Back or exit opens HomePhotoActivity
 * to choose another folder, and its result replaces path and name.
 */
package com.lorrenia.android.app.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrenia.android.app.common.adapter.HomePicAdapter;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.mgsim.R;

import java.util.ArrayList;

public class HomePicActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String SELECT_PHOTO_PIC_PATH = "pic_path";
    public static final String SELECT_TYPE = "select_type";
    public static final String PHOTO_PIC_COUNT = "pic_count";
    public static final String SELECT_PHOTO_PIC_LIST_PATH = "list_path";
    /**
     * Result code sent with any selection; every other way out finishes with RESULT_CANCELED.
     */
    public static final int RESULT_CODE_OK = 302;

    private TextView title;
    private TextView count;
    private Button submit;
    private GridView imageGridView;


    //当前所选图片文件夹名称
    private String name = "Camera";
    private HomePicAdapter albumAdapter;

    /**
     * File paths in grid order, so a grid position indexes straight into this list; it is null
     * until first() fills it.
     */
    private ArrayList<String> path;

    //是否为单选模式
    private boolean single;

    //默认最多可选图片数
    public final static int PHOTO_MAX_COUNT = 9;
    /**
     * Created only in multi-select mode; it is null in single mode, where the submit listener is
     * never set.
     */
    private ArrayList<String> mSelect;
    /**
     * Selection limit; 0 turns the limit off (see onItemClick).
     */
    private int picCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);

        initView();

        // Missing extra means multi-select.
        single = getIntent().getBooleanExtra(HomePicActivity.SELECT_TYPE, false);
        // Missing extra means a limit of PHOTO_MAX_COUNT, i.e. 9.
        picCount = getIntent().getIntExtra(HomePicActivity.PHOTO_PIC_COUNT, HomePicActivity.PHOTO_MAX_COUNT);
        if (!single) {
            count.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            mSelect = new ArrayList<String>();
            // Starts the counter text at "0" selected.
            count.setText(String.format(getString(R.string.photo_img_select_count), String.valueOf(mSelect.size())));
            submit.setOnClickListener(this);
        }

        // path is still null here; first() builds the list and hands it over through refresh().
        albumAdapter = new HomePicAdapter(this, path);
        imageGridView.setAdapter(albumAdapter);
        imageGridView.setOnItemClickListener(this);

        first();

    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        imageGridView = (GridView) findViewById(R.id.images_display);
        count = (TextView) findViewById(R.id.album_count);
        submit = (Button) findViewById(R.id.album_determine);
    }

    public void exit(View view) {
        intentPhoto();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the folder picker, as exit does; this screen stays open for its result,
        // and a plain back from the picker closes it (onActivityResult).
        intentPhoto();
    }

    private void intentPhoto() {
        Intent intent = new Intent(this, HomePhotoActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 301 from the folder picker carries a new path list and folder name; the
        // grid and title are redrawn from them.
        if (resultCode == 301) {
            path = data.getStringArrayListExtra("list_pic_path");
            name = data.getStringExtra("photo_name");
            refresh();
        } else {
            // Any other result, such as backing out of the folder picker, cancels and closes this
            // screen too.
            setResult(Activity.RESULT_CANCELED);//如果是直接退出
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (single) {
            Intent intent = new Intent();
            intent.putExtra(SELECT_PHOTO_PIC_PATH, path.get(position));
            setResult(RESULT_CODE_OK, intent);
            finish();
        } else {

            // The adapter keys selection by position as a string, while mSelect holds the actual
            // path, so both must be updated together.
            String p = String.valueOf(position);

            if (albumAdapter.isSelect(p)) {
                albumAdapter.removeSelect(p);
                mSelect.remove(path.get(position));
            } else {
                // Example: with picCount 9 and 9 already chosen, a tenth tap only shows the limit
                // message; with picCount 0 this branch never triggers.
                if (mSelect.size() >= picCount && picCount != 0) {
                    DialogManager.getInstance().makeText(this, String.format(getString(R.string.photo_img_select_max), String.valueOf(picCount)), 3);
                } else {
                    albumAdapter.addSelect(p);
                    mSelect.add(path.get(position));
                }

            }


            // Counter and grid are refreshed after every tap, including a refused one.
            count.setText(String.format(getString(R.string.photo_img_select_count), String.valueOf(mSelect.size())));
            albumAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra(SELECT_PHOTO_PIC_LIST_PATH, mSelect);
        setResult(RESULT_CODE_OK, intent);
        finish();
    }

    /**
     * 查询当前文件夹下的图片
     */
    private void first() {
        // Starts as null so the finally block closes the cursor only if the query returned one.
        Cursor cursor = null;
        path = new ArrayList<String>();
        try {
            // Parameterized selection on the bucket display name; a null projection returns all
            // columns.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{name}, null);
            while (cursor != null && cursor.moveToNext()) {
                // The DATA column holds the image's file path on storage.
                int pathIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                path.add(cursor.getString(pathIndex));
            }

            refresh();
        } catch (Exception e) {
            e.printStackTrace();
            DialogManager.getInstance().makeText(HomePicActivity.this, getString(R.string.no_sdcard), 1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void refresh() {
        // changData gives the adapter the current list, so it never holds a stale reference after
        // a folder switch.
        title.setText(name);
        albumAdapter.changData(path);
        albumAdapter.notifyDataSetChanged();
    }
}
