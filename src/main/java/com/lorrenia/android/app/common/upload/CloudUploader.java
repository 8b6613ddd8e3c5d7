/*
 * upload runs its server steps strictly in order: createCloudBackups yields the backup id, each
 * existing file is posted as a Base64 form field tagged with its position in paths, and
 * finishCloudBackups closes the backup. Missing or null paths are skipped but still use up their
 * index. An error code from either call, or any exception on the way, makes the result null. The
 * singleton keeps no state between uploads.
 */
package com.lorrenia.android.app.common.upload;

import android.content.Context;
import android.util.Base64;

import com.MApplication_;
import com.lorrenia.mgps.dto.AccountResultMainBean;
import com.lorrenia.mgps.dto.CloudBackupsCreateResultBean;
import com.lorrenia.mgps.dto.CloudBackupsFinishResultBean;
import com.lorrenia.mgps.rpc.RpcAccountClient_;
import com.lorrenia.mgps.rpc.RpcRoot;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

/**
 * Uploads a save archive to the cloud-save server: a backup is begun for the game (its name, file
 * name and MD5), each file (the archive, then its cover) is posted under the backup's id, and the
 * backup is finished. The answer is the server's text for the last file (code 600 when stored), or
 * null when a step fails. Extra form fields, if any, go with the files.
 */
public class CloudUploader {

    private static CloudUploader instance;

    /**
     * Created on first use; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized CloudUploader getInstance() {
        if (instance == null) {
            instance = new CloudUploader();
        }
        return instance;
    }

    public String upload(String[] paths, String uid, String token, String gameId, String archiveName,
                         String fileName, String md5, Map<String, String> extra) {
        Context context = MApplication_.getInstance();
        RpcAccountClient_ client = new RpcAccountClient_(context);
        try {
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("uid", uid);
            params.add("token", token);
            params.add("game_id", gameId);
            // A null name, file name or md5 is sent as empty text, never left out.
            params.add("archive_name", archiveName == null ? "" : archiveName);
            params.add("file_name", fileName == null ? "" : fileName);
            params.add("md5", md5 == null ? "" : md5);
            AccountResultMainBean<CloudBackupsCreateResultBean> created = client.createCloudBackups(params);
            // A nonzero error or empty data stops here, before any file is posted or the backup
            // finished.
            if (created == null || created.getError() != 0 || created.getData() == null) {
                return null;
            }
            String backupId = created.getData().getBackup_id();
            String answer = null;
            // The index is the position in paths: with {archive, null, cover} the cover goes with
            // index=2, and no post has index 1.
            for (int i = 0; i < paths.length; i++) {
                if (paths[i] == null || !new File(paths[i]).exists()) {
                    continue;
                }
                // The whole file is read into memory and encoded without line breaks, then
                // URL-encoded, since Base64's +, / and = are reserved in a form body.
                StringBuilder form = new StringBuilder("backup_id=").append(backupId).append("&index=").append(i)
                        .append("&data=").append(URLEncoder.encode(Base64.encodeToString(
                                Files.readAllBytes(new File(paths[i]).toPath()), Base64.NO_WRAP), "UTF-8"));
                if (extra != null) {
                    for (Map.Entry<String, String> e : extra.entrySet()) {
                        form.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                }
                // Each post replaces the previous answer, so only the last posted file's text is
                // returned.
                answer = post(RpcRoot.get(context) + "cloud/backups_upload", form.toString());
            }
            // The backup is finished even when no file was posted; the result is then null.
            MultiValueMap<String, String> finish = new LinkedMultiValueMap<String, String>();
            finish.add("uid", uid);
            finish.add("token", token);
            finish.add("backup_id", backupId);
            AccountResultMainBean<CloudBackupsFinishResultBean> finished = client.finishCloudBackups(finish);
            return finished != null && finished.getError() == 0 ? answer : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An HTTP error status makes getInputStream throw, which upload turns into null.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns 0 or -1 and collects the bytes, decoding them as UTF-8 only
            // at the end.
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
            return text.toString("UTF-8");
        }
    }
}
