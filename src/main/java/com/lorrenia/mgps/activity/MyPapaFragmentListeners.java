/*
 * Forwards each event with one call. The two runnables hold a MyPapaFragment_ and reach the
 * fragment's UI-thread code through its access methods, one of them passing a task list. The three
 * click listeners hold a MyPapaFragment and call its click method on the click's thread.
 */
package com.lorrenia.mgps.activity;

import android.view.View;

import java.util.List;

/*
 * The runnables and click listeners that MyPapaFragment_ names: the runnables reach the base's
 * UI-thread methods through MyPapaFragment_'s access methods, the listeners hand the click to it.
 */

class PapaLoadRunnable implements Runnable {
    private final MyPapaFragment_ fragment;

    PapaLoadRunnable(MyPapaFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MyPapaFragment_.access$2900(fragment);
    }
}

class PapaDataLoadedRunnable implements Runnable {
    private final MyPapaFragment_ fragment;
    /**
     * Raw List, passed unchanged with the fragment to the access method.
     */
    private final List tasks;

    PapaDataLoadedRunnable(MyPapaFragment_ fragment, List tasks) {
        this.fragment = fragment;
        this.tasks = tasks;
    }

    @Override
    public void run() {
        // The list is handed over as given; it is not copied or checked here.
        MyPapaFragment_.access$3000(fragment, tasks);
    }
}

class PapaNoAppClickListener implements View.OnClickListener {
    private final MyPapaFragment fragment;

    PapaNoAppClickListener(MyPapaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Calls the click method directly, with no thread hop.
        fragment.noapp();
    }
}

class PapaSetNetworkClickListener implements View.OnClickListener {
    private final MyPapaFragment fragment;

    PapaSetNetworkClickListener(MyPapaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setNetwork();
    }
}

class PapaReloadClickListener implements View.OnClickListener {
    private final MyPapaFragment fragment;

    PapaReloadClickListener(MyPapaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The reload button reaches relodingimag, which runs loadData.
        fragment.relodingimag();
    }
}
