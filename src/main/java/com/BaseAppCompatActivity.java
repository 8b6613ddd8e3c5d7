package com;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.mgps.activity.MGMainActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Base of the app-compat screens whose lists play a post's video. A list hands its video row's
 * commands to callbackPlayVideo (MGMainActivity.MediaCmd): the screen shows its player over the
 * row, plays the row's video, moves with the row and stops when the row goes; a list asks it to
 * resume the video it paused.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /** The player over the list, added over the screen's content when a first video plays. */
    protected JCVideoPlayerStandard listPlayer;

    /** The list row whose video plays, -1 when none plays. */
    protected int listPlayerRow = -1;

    /**
     * Handles a list's video command: "key_mediacmd" holds a MediaCmd name and
     * "key_mediacmd_params" its strings. CMD_PLAY (row, video URL, thumb URL) plays the row's
     * video, the same row again changes nothing; CMD_TRANSLATE_Y (top, y) puts the player at the
     * row; CMD_PLAY_BACKGROUND (true) hides and stops it, (false) shows it again while a row plays.
     */
    public void callbackPlayVideo(Bundle bundle) {
        if (bundle == null || bundle.getString("key_mediacmd") == null) {
            return;
        }
        String cmd = bundle.getString("key_mediacmd");
        String[] params = bundle.getStringArray("key_mediacmd_params");
        if (params == null) {
            return;
        }
        if (cmd.equals(MGMainActivity.MediaCmd.CMD_PLAY.name())) {
            int row = Integer.parseInt(params[0]);
            if (row != listPlayerRow) {
                stopListVideo();
                playListVideo(row, params[1], params[2]);
            }
        } else if (cmd.equals(MGMainActivity.MediaCmd.CMD_TRANSLATE_Y.name())) {
            moveListVideo(Integer.parseInt(params[0]), Integer.parseInt(params[1]));
        } else if (cmd.equals(MGMainActivity.MediaCmd.CMD_PLAY_BACKGROUND.name())) {
            if (Boolean.parseBoolean(params[0])) {
                stopListVideo();
            } else if (listPlayerRow != -1) {
                listPlayer.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Shows the player over the content and starts the row's video, its thumb shown until it plays. */
    protected void playListVideo(int row, String videoUrl, String thumbUrl) {
        if (videoUrl == null || videoUrl.length() == 0) {
            return;
        }
        if (listPlayer == null) {
            listPlayer = new JCVideoPlayerStandard(this);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                    getResources().getDisplayMetrics());
            ((ViewGroup) findViewById(android.R.id.content)).addView(listPlayer,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        listPlayerRow = row;
        listPlayer.url = null;
        listPlayer.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        MyImageLoader.load(listPlayer.thumbImageView, thumbUrl);
        listPlayer.setVisibility(View.VISIBLE);
        listPlayer.startVideo();
        MApplication.instance.currentPlayer = listPlayer;
    }

    /** Puts the player at the row: y below top, the bottom of the list's title bar. */
    protected void moveListVideo(int top, int y) {
        if (listPlayer != null) {
            listPlayer.setTranslationY(top + y);
        }
    }

    /** Stops and hides the player; no row plays then. */
    protected void stopListVideo() {
        listPlayerRow = -1;
        if (listPlayer != null) {
            JCVideoPlayer.releaseAllVideos();
            listPlayer.setVisibility(View.GONE);
            if (MApplication.instance.currentPlayer == listPlayer) {
                MApplication.instance.currentPlayer = null;
            }
        }
    }

    /** Resumes the video of list, which the screen plays, after the list paused it. */
    public void autoPlayVideo(AbsListView list) {
        if (list != null && listPlayerRow != -1 && listPlayer.currentState != JCVideoPlayer.CURRENT_STATE_PLAYING
                && listPlayer.currentState != JCVideoPlayer.CURRENT_STATE_PREPARING) {
            listPlayer.setVisibility(View.VISIBLE);
            listPlayer.startVideo();
            MApplication.instance.currentPlayer = listPlayer;
        }
    }

    /** Follows the list's scrolling with the video it plays: the video stops once its row has left the list. */
    public void autoPlayScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        stopWhenOutOf(list);
    }

    /** When the list comes to rest, the video stops if its row is outside the list. */
    public void autoPlayScrollStateChanged(AbsListView list, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            stopWhenOutOf(list);
        }
    }

    void stopWhenOutOf(AbsListView list) {
        if (list == null || listPlayerRow == -1 || listPlayer.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        list.getLocationInWindow(at);
        int[] player = new int[2];
        listPlayer.getLocationInWindow(player);
        if (player[1] + listPlayer.getHeight() <= at[1] || player[1] >= at[1] + list.getHeight()) {
            stopListVideo();
        }
    }

    /** Leaving the screen stops the video. */
    @Override
    protected void onPause() {
        stopListVideo();
        super.onPause();
    }
}
