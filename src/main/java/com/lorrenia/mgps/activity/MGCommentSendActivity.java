/*
 * Lets the user write a comment with a star rating for one game and submit it. afterView reads the
 * game from the launching intent, and sendMessage validates the input on the UI thread.
 * sendMessage then builds the request from the text, rating, device model and stored member
 * credentials and hands it to sendback, which sends it on a background thread. The activity closes
 * only when the server reports success with at least one result, and every other outcome shows a
 * toast.
 */
package com.lorrenia.mgps.activity;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.CommentSendMessageRequestBean;
import com.lorrenia.mgps.dto.CommentSendMessageResultBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.umeng.analytics.MobclickAgent;

import java.net.Socket;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.mgcomment_send_layout)
public class MGCommentSendActivity extends FragmentActivity {
    @ViewById
    TextView titleText;
    @ViewById
    RatingBar star;
    @ViewById
    EditText message;
    @RestService
    RpcClient recommendClient;
    @Pref
    PrefDef_ prefDef;
    private DetailResultBean resultBean;
    private String gameId;

    @Click
    void backButn() {
        finish();
    }

    @AfterViews
    void afterView() {
        // Throws if the intent lacks this extra. The game id is kept for the request.
        resultBean = (DetailResultBean) getIntent().getSerializableExtra("gameDetialBean");
        gameId = resultBean.getCrc_sign_id();
        titleText.setText("撰写评论：" + resultBean.getGame_name());
        // Defaults to five stars, so the rating check in sendMessage passes unless the user lowers
        // the rating to zero.
        star.setRating(5);
    }

    @Click
    void sendMessage() {
        // Counts Java chars, so a nine-character comment is rejected and a ten-character one
        // passes. The rating is checked only after the length passes.
        if (message.getText().toString().length() < 10) {
            Toast.makeText(this, "评论不能小于10个字符", Toast.LENGTH_LONG).show();
        } else if (star.getRating() == 0) {
            Toast.makeText(this, "星级不能为0", Toast.LENGTH_LONG).show();
        } else {
            CommentSendMessageRequestBean messageRequestBean = new CommentSendMessageRequestBean();
            messageRequestBean.setContent(message.getText().toString());
            messageRequestBean.setGame_id(gameId);
            // Sent as a new comment rather than a reply, with the bar's float rating as the score.
            messageRequestBean.setIs_reply(0);
            messageRequestBean.setMember_id(prefDef.Member_id().get());
            messageRequestBean.setMember_name(prefDef.Member_name().get());
            messageRequestBean.setMobile_model(android.os.Build.MODEL);
            messageRequestBean.setScore(star.getRating());
            messageRequestBean.setToken(prefDef.token().get());
            sendback(messageRequestBean);
        }

    }

    @Background
    void sendback(CommentSendMessageRequestBean messageRequestBean) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            ResultMainBean<List<CommentSendMessageResultBean>> messagesBean = null;
            boolean isFlag = false;
            try {
                try {
                    // Open an outgoing connection to find the local address of this device
                    android.net.Uri server = android.net.Uri.parse(RpcRoot.get(this));
                    // If the URL has no explicit port, getPort returns -1 and the Socket
                    // constructor throws. The inner catch swallows any such failure, so the
                    // comment is still sent without an address.
                    Socket socket = new Socket(server.getHost(), server.getPort());
                    String ip = socket.getLocalAddress().toString();
                    // InetAddress.toString puts a slash before the numeric address, and this line
                    // strips it.
                    messageRequestBean.setIp_address(ip.replace("/", ""));
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CommonRequestBean<CommentSendMessageRequestBean> commonRequestBean = RequestBeanUtil.getInstance(this).sendMessageComment(messageRequestBean);
                messagesBean = recommendClient.sendMessageComment(commonRequestBean);
                isFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
                serverConnectionException();
            } finally {
                // A thrown exception arrives here with isFlag false, so both the connection toast
                // and the failure toast are shown.
                if (!isFlag) {
                    notSucces();
                } else {
                    if (messagesBean != null && messagesBean.getFlag() != 0) {
                        List<CommentSendMessageResultBean> sendMessageResultBeen = messagesBean.getMessages().getData();
                        // Success needs a nonzero flag and at least one result item, and finish
                        // then closes the activity.
                        if (sendMessageResultBeen.size() != 0) {
                            CommentSendMessageResultBean messageResultBean = sendMessageResultBeen.get(0);
                            messageResultBean.getVal();
                            finish();
                        } else {
                            notSucces();
                        }
                    } else {
                        notSucces();
                    }
                }
            }
        } else {
            netWorkException();
        }
    }

    @UiThread
    void notSucces() {
        Toast.makeText(this, "评论失败    ", Toast.LENGTH_LONG).show();

    }

    @StringRes(resName = "connect_server_excption")
    String netConnectException;
    @StringRes(resName = "net_excption")
    String netExcption;

    @UiThread
    void serverConnectionException() {
        DialogManager.getInstance().makeText(this, netConnectException, Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(this, netExcption, Toast.LENGTH_LONG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the analytics session so its timing matches the period the activity is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Pauses the analytics session before the superclass handles onPause, pairing with the
        // call in onResume.
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
