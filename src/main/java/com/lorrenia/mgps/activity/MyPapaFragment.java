/*
 * Fills a two-section download list from papaService on the UI thread. loadData fetches all tasks,
 * and showDownloadTasks sorts them by status into the adapter's in-progress and complete lists and
 * switches between the list and the empty layout. The clicks lead to game search, network settings
 * or a reload.
 */
package com.lorrenia.mgps.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.adapter.DownloadCenterEmulatorAdapter;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dto.DownloadCenterBean;
import com.lorrenia.mgps.helper.ActivityHelper;
import com.lorrenia.mgps.service.PapaService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.Arrays;
import java.util.List;

/**
 * My page's games: the user's downloads, those in progress and the finished ones, in the list of
 * the my-games tab; with none, a link to find games.
 */
@EFragment(R.layout.my_papa_layout)
public class MyPapaFragment extends Fragment {
    @ViewById
    LinearLayout noneLayout;
    @ViewById
    XListView2 classifyListView;

    ActivityHelper activityHelper;
    PapaService papaService;

    /**
     * Built in afterViews; its DownloadCenterBean holds the two lists that showDownloadTasks
     * refills.
     */
    private DownloadCenterEmulatorAdapter adapter;

    @AfterViews
    void afterViews() {
        adapter = new DownloadCenterEmulatorAdapter(getActivity());
        classifyListView.setAdapter(adapter);
        // The adapter also receives the list view itself, after being set as its adapter.
        adapter.setListView(classifyListView);
        loadData();
    }

    @UiThread
    void loadData() {
        // The fetch runs on the UI thread, since both methods are marked @UiThread.
        showDownloadTasks(papaService.getDownloadTasks());
    }

    /** Finished tasks (downloaded, to update, to install) go under the second header. */
    @UiThread
    void showDownloadTasks(List<DownloadTask> tasks) {
        DownloadCenterBean bean = adapter.getDownloadCenterBean();
        // Both lists are cleared first, so a reload replaces the rows rather than adding to them.
        bean.getDownloadFiles().clear();
        bean.getDownloadCompleteFiles().clear();
        // Tasks with status 5, 9 or 11 go to the complete list and all others to the in-progress
        // one; statuses 2, 9, 5 give one row in progress and two complete.
        for (DownloadTask task : tasks) {
            (Arrays.asList(5, 9, 11).contains(task.getStatus()) ? bean.getDownloadCompleteFiles() : bean.getDownloadFiles()).add(task);
        }
        adapter.notifyDataSetChanged();
        // An empty task list hides the list view and shows noneLayout; any task reverses that.
        noneLayout.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        classifyListView.setVisibility(tasks.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Click
    void noapp() {
        activityHelper.goFindGames();
    }

    @Click
    void setNetwork() {
        activityHelper.setNetwork();
    }

    @Click
    void relodingimag() {
        // A reload repeats the whole fetch and sort.
        loadData();
    }
}
