package com.lorrenia.mgps.basefragment;

/*
 * The UI-thread tasks of BaseLoadingFragment: each turns the page's loading layout to loading, to
 * its content or to its failed view.
 */

class ShowLoadingTask implements Runnable {
    private final BaseLoadingFragment fragment;

    ShowLoadingTask(BaseLoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingLayout.showLoading();
    }
}

class HideLoadingTask implements Runnable {
    private final BaseLoadingFragment fragment;

    HideLoadingTask(BaseLoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingLayout.showContent();
    }
}

class ShowErrorTask implements Runnable {
    private final BaseLoadingFragment fragment;

    ShowErrorTask(BaseLoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingLayout.showError();
    }
}
