/*
 * Hosts a WebVewFragment that shows a community web page, with the activity's own title bar and
 * share tip hidden. afterViews takes the page URL from the launching intent or falls back to a
 * fixed forum address, then adds the fragment hidden and commits. The back icon and back key walk
 * the web view's history first; once it cannot go back, the key closes the activity, starting the
 * main activity first when this is its task's root.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BaseFragmentActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.mg_community_fragment_layout)
public class MGCommunityActivity extends BaseFragmentActivity {

    @ViewById
    View common_bar_layout;
    private Context context;
    /**
     * Read only by uadateUI to pick whether the load-failure layout shows; nothing in this class
     * sets it to false.
     */
    private Boolean NetFlag = true;
    @ViewById
    ImageView back_image, communt_user, communt_message;
    @ViewById
    TextView title_textview;
    @ViewById
    LinearLayout layout_share, loding_faile, loding_layout;
    @ViewById
    RelativeLayout shareTipContainer;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private WebVewFragment webVewFragment;

    @ViewById
    ImageView relodingimag;


    @AfterViews
    void afterViews() {

        context = this;
        fragmentManager = getSupportFragmentManager();
        shareTipContainer.setVisibility(View.GONE);
        common_bar_layout.setVisibility(View.GONE);
        // 链接类型，url：链接类型为url时的链接
        transaction = fragmentManager.beginTransaction();

        webVewFragment = new WebVewFragment_();

        Bundle bundleF = getIntent().getExtras();
        Bundle bundle = new Bundle();

        // With no extras the default forum URL is used; with any extras the intent must carry an
        // IntentDateBean under "intentBean", whose link value is passed to the fragment as
        // "webUrl".
        if (bundleF == null)

            bundle.putString("webUrl", "http://community.example/forum.php");
        else
            bundle.putString("webUrl",
                    ((IntentDateBean) getIntent().getSerializableExtra("intentBean")).getLink_type_val());
        webVewFragment.setArguments(bundle);

        // The fragment goes into the mg_common_fragment container hidden; commit only schedules
        // the change, so it is attached later on the main thread.
        transaction.add(R.id.mg_common_fragment, webVewFragment);
        transaction.hide(webVewFragment);
        transaction.commit();

        loadUrl();
        loding_layout.setVisibility(View.GONE);
    }




    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {

        super.onPause();
    }


    @Click
    void relodingimag() {
        loadUrl();
    }

    /**
     * 加载链接资源
     */
    void loadUrl() {

        transaction.show(webVewFragment);
    }

    /**
     * Runs on the UI thread, so a background thread may call it.
     */
    @UiThread
    void uadateUI() {
        title_textview.setText("社区");
        layout_share.setVisibility(View.GONE);
        back_image.setVisibility(View.VISIBLE);
        communt_user.setVisibility(View.VISIBLE);
        communt_message.setVisibility(View.VISIBLE);
        loding_layout.setVisibility(View.GONE);
        if (NetFlag) {
            loding_faile.setVisibility(View.GONE);
        } else {
            loding_faile.setVisibility(View.VISIBLE);

        }
    }


    @Click
    void back_image() {

        // With no web history left, this only hides the back icon and leaves the activity open.
        if (webVewFragment != null) {
            WebView webView = webVewFragment.getWebview();
            if (webView != null && webView.canGoBack()) {
                webView.goBack();

            } else {
                back_image.setVisibility(View.GONE);
            }
        }


    }

    @Click
    void communt_user() {
        if (webVewFragment != null) {
        }
    }

    @Click
    void communt_message() {

        if (webVewFragment != null) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // Steps back only while the web view has history and the fragment does not report
            // being on its first URL.
            if (webVewFragment.getWebview().canGoBack() && !webVewFragment.isfirstWebUrl()) {
                webVewFragment.getWebview().goBack();
            } else {

                // Finishing a task root would leave the app, so the main activity is started with
                // NEW_TASK and CLEAR_TOP first.
                if (isTaskRoot()) {// 不是新建Task的activity finish时候不跳出主activity
                    Intent intent = new Intent();
                    intent.setClass(this, MGMainActivity_.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                finish();
            }
            // The back key is always consumed here; other keys get default handling.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
