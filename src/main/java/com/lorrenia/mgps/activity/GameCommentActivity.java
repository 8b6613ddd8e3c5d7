/*
 * Shows every comment of a game and, when showInput is set, a box to write one. The generated
 * GameCommentActivity_ fills the extras, REST client and views, and calls afterViews. It also
 * moves the methods marked background or UI thread onto those threads. loadComments gathers all
 * pages in the background and hands the text rows to showComments. commentSend builds a request
 * that send posts in the background, and sent reloads the list or shows a toast.
 */
package com.lorrenia.mgps.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.CommentSendMessageRequestBean;
import com.lorrenia.mgps.dto.CommentSendMessageResultBean;
import com.lorrenia.mgps.dto.InformationCommentBean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * All comments of a game (gameId), with an input to write one when showInput is set; with a
 * replyComment the text answers that comment.
 */
@EActivity(R.layout.game_comment_activity)
public class GameCommentActivity extends BaseActivity {

    /**
     * Extras are filled by the generated subclass from intent keys named like the fields.
     */
    @Extra
    String gameId;
    @Extra
    boolean showInput;
    @Extra
    InformationCommentBean replyComment;
    @ViewById
    TextView title_textview;
    @ViewById
    ListView commentList;
    @ViewById
    LinearLayout inputLayout;
    @ViewById
    EditText commentInput;
    @RestService
    RpcClient rpcClient;
    /**
     * Backs the adapter directly and is changed only in showComments on the UI thread, followed by
     * notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @AfterViews
    void afterViews() {
        title_textview.setText(R.string.detial_comment);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        commentList.setAdapter(adapter);
        inputLayout.setVisibility(showInput ? View.VISIBLE : View.GONE);
        if (replyComment != null) {
            commentInput.setHint("回复 " + replyComment.getUser_name());
        }
        loadComments();
    }

    @Background
    void loadComments() {
        try {
            List<String> list = new ArrayList<String>();
            int page = 1;
            while (true) {
                // Pages are 20 comments each and are fetched one after another until a short page.
                ResultMainBean<List<InformationCommentBean>> result = rpcClient.getInformationComments(RequestBeanUtil.getInstance(this).getCommentListBean(gameId, page, 20));
                if (result == null || result.getFlag() != 1) {
                    // A failure on page 1 leaves the shown list untouched. A later failure still
                    // shows the pages gathered so far.
                    if (page == 1) {
                        return;
                    }
                    break;
                }
                // A flag of 1 is taken to mean the messages and data are present.
                List<InformationCommentBean> data = result.getMessages().getData();
                for (InformationCommentBean comment : data) {
                    list.add(comment.getUser_name() + "：" + comment.getContent());
                }
                // For example, 45 comments take pages 1 (20), 2 (20) and 3 (5), then stop.
                if (data.size() < 20) {
                    break;
                }
                page++;
            }
            showComments(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void showComments(List<String> list) {
        rows.clear();
        rows.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Click
    void commentSend() {
        String text = commentInput.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.comment_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The account may be missing, and the member name is then sent as null.
        AccountBean account = AccountUtil_.getInstance_(this).getAccountData();
        CommentSendMessageRequestBean request = new CommentSendMessageRequestBean();
        request.setGame_id(gameId);
        // A reply gets the "回复 name：" prefix in its text and is_reply set to 1; a plain comment
        // gets 0.
        request.setContent(replyComment == null ? text : "回复 " + replyComment.getUser_name() + "：" + text);
        request.setIs_reply(replyComment == null ? 0 : 1);
        request.setMember_name(account == null ? null : account.getNickname());
        request.setMobile_model(android.os.Build.MODEL);
        send(request);
    }

    @Background
    void send(CommentSendMessageRequestBean request) {
        boolean ok = false;
        try {
            ResultMainBean<List<CommentSendMessageResultBean>> result = rpcClient.sendMessageComment(RequestBeanUtil.getInstance(this).sendMessageComment(request));
            // Success is a result flag of 1.
            ok = result != null && result.getFlag() == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        sent(ok);
    }

    @UiThread
    void sent(boolean ok) {
        if (ok) {
            commentInput.setText("");
            // Success clears the box and reloads all pages, so the new comment shows if the server
            // lists it.
            loadComments();
        } else {
            Toast.makeText(this, R.string.comment_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Click
    void back_image() {
        finish();
    }
}
