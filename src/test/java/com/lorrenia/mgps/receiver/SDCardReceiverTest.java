/*
 * Sends SDCardReceiver a media-removed broadcast and reads LocalFileManager's private paths list
 * by reflection. This checks that the app's storage folder is kept when the shadow environment
 * reports it as built in, and dropped when it is reported as removable.
 */
package com.lorrenia.mgps.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lorrenia.mgps.manager.LocalFileManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDCardReceiverTest {

    @Test
    public void aRemovedMediumDropsACardsFolderAndKeepsTheDevicesOwn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives the app one storage folder: first the device's own, then a card's.
        File folder = app.getExternalFilesDirs(null)[0];
        LocalFileManager manager = LocalFileManager.getInstance(app);
        // paths is private, so the test opens it by reflection to compare the list directly.
        Field paths = LocalFileManager.class.getDeclaredField("paths");
        paths.setAccessible(true);
        // The removed medium is named by a file URI for /storage/card.
        Intent removed = new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(new File("/storage/card")));

        ShadowEnvironment.setExternalStorageRemovable(folder, false);
        new SDCardReceiver().onReceive(app, removed);
        // While the folder is not removable, the list still holds exactly its absolute path after
        // the broadcast.
        assertEquals(Collections.singletonList(folder.getAbsolutePath()), (List<?>) paths.get(manager));

        ShadowEnvironment.setExternalStorageRemovable(folder, true);
        new SDCardReceiver().onReceive(app, removed);
        // Once the same folder is removable, the same broadcast leaves the list empty.
        assertEquals(Collections.emptyList(), (List<?>) paths.get(manager));
    }
}
