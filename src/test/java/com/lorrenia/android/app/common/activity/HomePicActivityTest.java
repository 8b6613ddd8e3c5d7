/*
 * Robolectric tests for the HomePicActivity picture picker and its HomePhotoActivity folder list.
 * The nested Media provider, registered under the MediaStore authority, serves five fixed pictures
 * in two folders. Tests tap grid positions and check the count label, the folder switch made
 * through an activity result, and the path extras returned in multi and single mode. They also
 * check what happens when the folder list is left without a choice, and that back opens the folder
 * list.
 */
package com.lorrenia.android.app.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomePicActivityTest {

    /** The device's pictures: three in Camera, two in Screenshots. */
    public static class Media extends ContentProvider {
        /**
         * Each row is a file path and its folder name, matching the two cursor columns built in
         * query.
         */
        static final String[][] ROWS = {
                {"/sd/DCIM/a.jpg", "Camera"}, {"/sd/DCIM/b.jpg", "Camera"}, {"/sd/DCIM/c.jpg", "Camera"},
                {"/sd/Pictures/s1.png", "Screenshots"}, {"/sd/Pictures/s2.png", "Screenshots"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (String[] row : ROWS) {
                // With no selection args every row is returned; with args of "Screenshots" only
                // s1.png and s2.png are. The selection string itself is not read.
                if (args == null || row[1].equals(args[0])) {
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Taps a grid cell with no view, using the position as both position and id.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
    }

    @Test
    public void picksUpToTheLimitThenChangesFolderAndReturnsThePaths() {
        // Registering the provider under MediaStore.AUTHORITY lets the picker's media queries
        // reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The limit of two picks drives the over-limit tap below.
        Intent intent = new Intent().putExtra(HomePicActivity.PHOTO_PIC_COUNT, 2);
        HomePicActivity pic = Robolectric.buildActivity(HomePicActivity.class, intent).setup().get();
        GridView grid = (GridView) pic.findViewById(R.id.images_display);
        TextView count = (TextView) pic.findViewById(R.id.album_count);
        assertEquals("Camera", ((TextView) pic.findViewById(R.id.tv_title)).getText().toString());
        // The first folder shown is Camera, holding its three pictures.
        assertEquals(3, grid.getAdapter().getCount());

        tap(grid, 0);
        tap(grid, 2);
        tap(grid, 1); // over the limit of two: not taken
        // The label reads the picked count, 2 after positions 0 and 2, with the third tap refused.
        assertEquals("已选择2张", count.getText().toString());
        tap(grid, 0); // a second tap takes it back
        assertEquals("已选择1张", count.getText().toString());

        // the folder button opens the folder list, whose row answers with that folder's pictures
        pic.findViewById(R.id.album_back).performClick();
        // The folder list is started for a result, so its choice comes back to the picker.
        ShadowActivity.IntentForResult folders = shadowOf(pic).getNextStartedActivityForResult();
        assertEquals(HomePhotoActivity.class.getName(), folders.intent.getComponent().getClassName());
        HomePhotoActivity photo = Robolectric.buildActivity(HomePhotoActivity.class, folders.intent).setup().get();
        ListView rows = (ListView) photo.findViewById(R.id.photo_folders);
        // Folder rows read as name plus count, so Screenshots with two pictures is "Screenshots
        // (2)".
        assertEquals("Screenshots (2)", rows.getAdapter().getItem(1));
        rows.performItemClick(null, 1, 1);
        // Choosing a folder sets result code 301, which the test passes back to the picker
        // together with the folder list's own result intent.
        assertEquals(301, shadowOf(photo).getResultCode());
        shadowOf(pic).receiveResult(folders.intent, 301, shadowOf(photo).getResultIntent());
        assertEquals("Screenshots", ((TextView) pic.findViewById(R.id.tv_title)).getText().toString());
        // After the switch the grid holds only the two Screenshots pictures.
        assertEquals(2, grid.getAdapter().getCount());

        tap(grid, 1);
        pic.findViewById(R.id.album_determine).performClick();
        assertEquals(HomePicActivity.RESULT_CODE_OK, shadowOf(pic).getResultCode());
        // Picks survive the folder change: c.jpg from Camera, kept after position 0 was taken
        // back, and s2.png at position 1 of Screenshots, in that order.
        assertEquals(new ArrayList<String>(Arrays.asList("/sd/DCIM/c.jpg", "/sd/Pictures/s2.png")),
                shadowOf(pic).getResultIntent().getStringArrayListExtra(HomePicActivity.SELECT_PHOTO_PIC_LIST_PATH));
        assertTrue(pic.isFinishing());
    }

    @Test
    public void singleModeAnswersTheTappedPicture() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Single-select mode returns on the first tap, with no confirm button.
        Intent intent = new Intent().putExtra(HomePicActivity.SELECT_TYPE, true);
        HomePicActivity pic = Robolectric.buildActivity(HomePicActivity.class, intent).setup().get();
        tap((GridView) pic.findViewById(R.id.images_display), 1);
        // Position 1 of Camera is b.jpg, returned in the single-path extra.
        assertEquals("/sd/DCIM/b.jpg", shadowOf(pic).getResultIntent().getStringExtra(HomePicActivity.SELECT_PHOTO_PIC_PATH));
    }

    @Test
    public void leavingTheFolderListWithoutAChoiceClosesThePicker() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        HomePicActivity pic = Robolectric.buildActivity(HomePicActivity.class).setup().get();
        pic.findViewById(R.id.album_back).performClick();
        ShadowActivity.IntentForResult folders = shadowOf(pic).getNextStartedActivityForResult();
        // A cancelled folder list with no data makes the picker cancel too and finish.
        shadowOf(pic).receiveResult(folders.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pic).getResultCode());
        assertTrue(pic.isFinishing());
    }

    @Test
    public void backOpensTheFolderListAndShowsTheChosenFolder() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        HomePicActivity pic = Robolectric.buildActivity(HomePicActivity.class).setup().get();
        // Back does not close the picker; it opens the folder list for a result.
        pic.onBackPressed();
        assertFalse(pic.isFinishing());
        ShadowActivity.IntentForResult folders = shadowOf(pic).getNextStartedActivityForResult();
        assertEquals(HomePhotoActivity.class.getName(), folders.intent.getComponent().getClassName());
        // A hand-made result with one path shows the grid is filled from the returned
        // list_pic_path, not from a fresh provider query, which would give two.
        Intent screenshots = new Intent().putExtra("photo_name", "Screenshots")
                .putStringArrayListExtra("list_pic_path", new ArrayList<String>(Arrays.asList("/sd/Pictures/s1.png")));
        shadowOf(pic).receiveResult(folders.intent, 301, screenshots);
        assertEquals("Screenshots", ((TextView) pic.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((GridView) pic.findViewById(R.id.images_display)).getAdapter().getCount());
    }
}
