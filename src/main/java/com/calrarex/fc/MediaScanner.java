/*
 * Connects a media scanner on construction and holds a scan request made before the connection is
 * ready, running it once connected.
 */
package com.calrarex.fc;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection conn;
    private String filePath;
    private String mimeType;
    
    public MediaScanner (Context context) {
        conn = new MediaScannerConnection (context, this);
        conn.connect ();
    }
    
    public void scanFile (String path, String type) {
        if (conn.isConnected ()) {
            conn.scanFile (path, type);
        } else {
            // Only the latest pending request is kept; an earlier one is overwritten.
            filePath = path;
            mimeType = type;
        }
    }
    
    public void onMediaScannerConnected () {
        if (filePath != null) {
            conn.scanFile (filePath, mimeType);
        }
        // Cleared so the pending request runs only once.
        filePath = null;
        mimeType = null;
    }
    
    public void onScanCompleted (String path, Uri uri) {
    }
}
