package com.lorrenia.mgps.helper;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.mgps.dto.CollectionBeanSub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The fight collection's list helpers: a server row joined to its download, repeats dropped, and
 * the downloaded battle games as rows.
 */
public class MGFightUtils {

    /** Gives each row the download of its game, if there is one. */
    public static void updateStatus(List<CollectionBeanSub> items, List<DownloadTask> downloadTasks) {
        if (items == null || downloadTasks == null) {
            return;
        }
        for (CollectionBeanSub item : items) {
            for (DownloadTask task : downloadTasks) {
                if (item.getGame_id() != null && item.getGame_id().equals(task.getCrc_link_type_val())) {
                    item.setDownloadTask(task);
                }
            }
        }
    }

    /** Drops from the new rows the games already shown. */
    public static void distinctItems(List<CollectionBeanSub> items, List<CollectionBeanSub> shown) {
        if (items == null) {
            return;
        }
        for (Iterator<CollectionBeanSub> it = items.iterator(); it.hasNext(); ) {
            String id = it.next().getGame_id();
            for (CollectionBeanSub s : shown) {
                if (id != null && id.equals(s.getGame_id())) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /** The downloaded battle games (is_fight 1) as rows. */
    public static List<CollectionBeanSub> getLoaclData() {
        List<CollectionBeanSub> items = new ArrayList<CollectionBeanSub>();
        for (DownloadTask task : DownloadTaskManager.getInstance().queryAllFightDownloadedByOrder(null)) {
            CollectionBeanSub item = collectionToTask(task);
            item.setDownloadTask(task);
            items.add(item);
        }
        return items;
    }

    /** A download's game as a collection row. */
    public static CollectionBeanSub collectionToTask(DownloadTask task) {
        CollectionBeanSub item = new CollectionBeanSub();
        item.setGame_id(task.getCrc_link_type_val());
        item.setGame_name(task.getShowName());
        item.setIco_remote(task.getPortraitURL());
        item.setFight(true);
        return item;
    }
}
