/*
 * Keeps the app-wide list MApplication_.downloadFiles in step with download events. Each event
 * method finds the stored entry whose getCrc_link_type_val equals the incoming one, copies the
 * incoming fields onto it with setCopyDownloadFile, sets the state flags for that event, and
 * returns the stored object, so callers go on holding the list's own instance. onDownloadStart is
 * the only method that adds an entry and onDownloadDell the only one that removes one; when
 * nothing matches, the other methods return their argument unchanged.
 */
package com.lorrenia.mgps.Util;

import com.MApplication_;
import com.php25.PDownload.DownloadFile;

public class DownloadFilesListManager {
    private DownloadFilesListManager() {
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DownloadFilesListManager ourInstance = new DownloadFilesListManager();

    public static DownloadFilesListManager getInstance() {
        return ourInstance;
    }

    /**
     * When no entry matches, the argument is returned as is and is not added to the list.
     */
    public DownloadFile onDownloadCompete(DownloadFile downloadFile) {

        for (DownloadFile d : MApplication_.downloadFiles) {
            if (downloadFile.getCrc_link_type_val().equals(d.getCrc_link_type_val())) {
                setCopyDownloadFile(d, downloadFile);
                // Runs after the copy, so it overrides the finished value just copied from the
                // incoming file.
                d.setFinished(true);
                downloadFile = d;
                break;
            }
        }
        return downloadFile;
    }

    /**
     * size works as a found flag; because of the break it is only ever 0 or 1.
     */
    public DownloadFile onDownloadStart(DownloadFile downloadFile) {
        int size = 0;
        for (DownloadFile d : MApplication_.downloadFiles) {
            if (downloadFile.getCrc_link_type_val().equals(d.getCrc_link_type_val())) {
                setCopyDownloadFile(d, downloadFile);
                d.setDownloadingNow(true);
                downloadFile = d;
                size++;
                break;
            }
        }
        // A new entry is added as it came in, with only downloadingNow set; setCopyDownloadFile is
        // not applied, so its downloading flag is not set here.
        if (size == 0) {
            downloadFile.setDownloadingNow(true);
            MApplication_.downloadFiles.add(downloadFile);
        }
        return downloadFile;
    }

    public DownloadFile onDownloadInterrupt(DownloadFile downloadFile) {
        for (DownloadFile d : MApplication_.downloadFiles) {
            if (downloadFile.getCrc_link_type_val().equals(d.getCrc_link_type_val())) {
                setCopyDownloadFile(d, downloadFile);
                // setCopyDownloadFile already clears autoPause, so this line repeats that value.
                d.setAutoPause(false);
                d.setDownloadingNow(false);
                downloadFile = d;
                break;
            }
        }

        return downloadFile;
    }

    public DownloadFile onDownloadPause(DownloadFile downloadFile) {

        for (DownloadFile d : MApplication_.downloadFiles) {
            if (downloadFile.getCrc_link_type_val().equals(d.getCrc_link_type_val())) {
                setCopyDownloadFile(d, downloadFile);
                d.setDownloadingNow(false);
                downloadFile = d;
                break;
            }
        }
        return downloadFile;
    }

    /**
     * Uses an index loop so the match can be removed with remove(i), and it returns right after
     * removing so the shifted indices are never read; the flags are reset on the argument, not on
     * the removed entry, whether or not a match was found.
     */
    public DownloadFile onDownloadDell(DownloadFile downloadFile) {
        for (int i = 0; i < MApplication_.downloadFiles.size(); i++) {
            if (downloadFile.getCrc_link_type_val().equals(MApplication_.downloadFiles.get(i).getCrc_link_type_val())) {
                MApplication_.downloadFiles.remove(i);
                downloadFile.setDownloadingNow(false);
                downloadFile.setDownloading(false);
                downloadFile.setFinished(false);
                return downloadFile;
            }
        }
        downloadFile.setDownloadingNow(false);
        downloadFile.setDownloading(false);
        downloadFile.setFinished(false);
        return downloadFile;
    }

    /**
     * Overwrites used with copyfile's fields, but always forces autoPause to false and downloading
     * to true whatever copyfile holds; callers then set the flag that belongs to their event.
     */
    private void setCopyDownloadFile(DownloadFile used, DownloadFile copyfile) {
        used.setAbsolutePath(copyfile.getAbsolutePath());
        used.setGameZipPath(copyfile.getGameZipPath());
        used.setBasePath(copyfile.getBasePath());
        used.setUrl(copyfile.getUrl());
        used.setCreateTime(copyfile.getCreateTime());
        used.setTotalSize(copyfile.getTotalSize());
        used.setDtype(copyfile.getDtype());
        used.setFileType(copyfile.getFileType());
        used.setId(copyfile.getId());
        used.setTag(copyfile.getTag());
        used.setShowName(copyfile.getShowName());
        used.setPortraitURL(copyfile.getPortraitURL());
        used.setName(copyfile.getName());
        used.setPackageName(copyfile.getPackageName());
        used.setTipBeans(copyfile.getTipBeans());
        used.setAutoPause(false);
        used.setFinished(copyfile.getFinished());
        used.setCrc_link_type_val(copyfile.getCrc_link_type_val());
        used.setRomType(copyfile.getRomType());
        used.setVer(copyfile.getVer());
        used.setVer_name(copyfile.getVer_name());
        used.setOpen(copyfile.isOpen());
        used.setDiscribe(copyfile.getDiscribe());
        used.setDownloading(true);
    }
}
