/*
 * Shows one forum: a header with its icon, name, counts, description and follow button, then a tab
 * strip and a ViewPager of per-tab post fragments, all inside an outer XScrollView. afterViews
 * reads the forum from an intent extra, builds the views, and starts loadForumPlateData on a
 * background thread; that method's successful response is posted back to onLoadForumPlateData and
 * notifyChanged, which rebuild the header and the tabs. Scrolling is shared between the outer
 * scroll view and the current tab's list: isTileTop and the list's own position decide, through
 * parentScrollAble, which of the two consumes touch scrolling. Follow and unfollow change
 * forumBean before the server answers and undo the change on failure. Confirmed changes are kept
 * in followedForums, which setResult4Request returns to the caller on back.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BaseFragmentActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.gson.reflect.TypeToken;
import com.lorrenia.android.app.common.utils.JsonMapper;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.Logger;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.customview.ForumExtFuncPopWindow;
import com.lorrenia.mgps.customview.ForumExtFuncPopWindow_;
import com.lorrenia.mgps.customview.ForumLoadingView;
import com.lorrenia.mgps.customview.ForumPopupWindow;
import com.lorrenia.mgps.customview.MyParentScrollView;
import com.lorrenia.mgps.customview.RoundedImageView;
import com.lorrenia.mgps.customview.SlidingTabForumLayout;
import com.lorrenia.mgps.customview.XListViewHeader;
import com.lorrenia.mgps.customview.XScrollView;
import com.lorrenia.mgps.dialog.ForumDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumRequestBean;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.fragment.ForumTBestPostsFragment;
import com.lorrenia.mgps.fragment.ForumTHelpPostFragment;
import com.lorrenia.mgps.fragment.ForumTLastPostsFragment;
import com.lorrenia.mgps.fragment.ForumTMemberFragment;
import com.lorrenia.mgps.fragment.ForumTPostsFragment;
import com.lorrenia.mgps.fragment.ForumTStrategyPostsFragment;
import com.lorrenia.mgps.fragment.ForumTabHolder;
import com.lorrenia.mgps.fragment.ForumTabHolderFragment;
import com.lorrenia.mgps.rpc.RpcForumClient;
import com.ixbevo.sim.statistic.StatFactory;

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

@EActivity(R.layout.mg_forum_forum_activity1)
public class ForumActivity1 extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, MyParentScrollView.OnScrollListener,
        ForumTabHolder {

    /**
     * The caller must store a JSON string under this key: afterViews reads it with
     * getSerializableExtra and casts the result to String.
     */
    public static final String KEY_FORUM_BEAN = "key_forum_bean";

    public static final String KEY_FORUM_POSTS_REFRESH = "key_forum_posts_refresh";

    /**
     * Holds a serialized list of the caller's followed forums; ForumUtil.convert2ForumBeanList
     * turns it into followedForums.
     */
    public static final String KEY_FORUM_FOLLOWED_LIST = "key_forum_followed_list";

    @RestService
    RpcForumClient rpcForumClient;
    @ViewById
    ForumLoadingView forumMain;
    /**
     * The forum currently shown. It is first parsed from the intent, then replaced by the server
     * copy in onLoadForumPlateData. The follow flow edits its follow flag and count in place, and
     * most methods return early while it is null.
     */
    ForumBean forumBean;

    @Extra
    ExtBean extBean;


    @ViewById
    ImageView back_image;
    @ViewById
    TextView layout_title;

    @ViewById
    XScrollView mScrollView;

    RoundedImageView forum_icon;
    TextView forum_name;
    TextView forum_users_tv;
    TextView forum_posts_tv;
    TextView forumDescTv;
    TextView forum_follow_tv;
    ImageView forumFollowBtn;
    View header;

    SlidingTabForumLayout tabs;
    ViewPager pager;
    private PagerAdapter mPagerAdapter;
    private int mActionBarHeight = 0;
    private int mMinHeaderHeight;
    /**
     * Full header height: the top part plus the tab strip. notifyChanged lowers it by the strip
     * height when the strip is hidden, and newFragmentInstance passes the value current at
     * creation time to each fragment.
     */
    private int mHeaderHeight;
    private int mSlidingTabHeight;
    /**
     * Negative of the top-part height, so a 200 px top gives -200. It appears only in log output.
     */
    private int mMinHeaderTranslation;

    @ViewById
    ImageView forum_post;

    @ViewById
    RelativeLayout refresh;

    @ViewById
    ImageView refreshImg;

    /**
     * Stops overlapping plate loads. It is set and cleared inside loadForumPlateData.
     */
    boolean loadingForumPlateData = false;
    /**
     * Tab list from the server. It stays null until the first successful load, and notifyChanged
     * replaces an empty or null list with one default posts tab.
     */
    List<ForumBean.ForumTabBean> forumTabBeans;
    private static final String TAG = ForumActivity1.class.getSimpleName();

    /**
     * Busy flag for doForumFollow. It is tested and set inside a synchronized block, so two
     * background calls cannot both pass the check. It is cleared in the finally block or on the
     * no-network path.
     */
    volatile boolean doingForumFollow = false;

    /**
     * Forums that the follow flow has confirmed. addToFollowedForums and removeFromFollowedForums
     * keep at most one entry per fid.
     */
    List<ForumBean> followedForums = new ArrayList<>();

    ForumPopupWindow mSendPostPopWindow;

    /**
     * Needs a loaded forum and a logged-in user; otherwise it shows a toast and opens the account
     * screen. A failure while sending the statistic is swallowed so posting still goes ahead.
     * Forums with a help tab get a chooser popup, and other forums go straight to a normal post.
     */
    @Click
    void forum_post() {
        if (null != forumBean) {
            if (!ForumUtil.isLogined(this)) {
                ToastUtils.getInstance(this).showToastSystem("用户未登录，请登录");
                ForumUtil.goMyAccountCenterActivity(this);
            } else {
                try {
                    // The numeric uid is turned into a string by appending an empty string.
                    StatFactory.getInstance(this).sendSubmitPost(AccountUtil_.getInstance_(this).getUid() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean containerHelp = isContainerHelp();
                if (containerHelp) {
                    showSendPostPopWindow();
                } else {
                    goSharePost(false);
                }


            }

        }

    }


    /**
     * True as soon as any tab's type equals "help_posts". It is false while the tabs are not
     * loaded yet.
     */
    boolean isContainerHelp() {
        if (null != forumTabBeans) {
            for (ForumBean.ForumTabBean tabBean : forumTabBeans) {
                if (tabBean.getTab_type().equals("help_posts")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Builds the submit request from the current forum's fid, with help sent as 1 or 0, and passes
     * this activity's class along to ForumUtil.goSharePostsActivity.
     */
    void goSharePost(boolean isHelp) {
        ForumRequestBean.ForumPostsSubmitRequestBean bean = new ForumRequestBean.ForumPostsSubmitRequestBean();
        bean.setFid(forumBean.getFid());
        bean.setHelp(isHelp ? 1 : 0);
        ForumUtil.goSharePostsActivity(this, bean, getClass());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing when the activity is destroyed is dismissed, and the reference is
        // dropped so a later call sees no window.
        if (null != mSendPostPopWindow && mSendPostPopWindow.isShowing()) {
            mSendPostPopWindow.dismiss();
        }
        mSendPostPopWindow = null;
    }

    /**
     * Runs after initScrollView has attached the inflated content, so the activity-level
     * findViewById calls here return the same views again. An offscreen limit of 4 keeps up to
     * four pages on each side alive, and notifyChanged also reads this limit to choose the tab
     * strip layout.
     */
    void initSlidingPage() {
        updateHeaderHeight();

        header =findViewById(R.id.header);
        tabs = (SlidingTabForumLayout) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setOffscreenPageLimit(4);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        // Each fragment the adapter creates gets this activity as its ForumTabHolder, so list
        // scroll and refresh events come back here.
        mPagerAdapter.setTabHolderScrollingContent(this);
        pager.setAdapter(mPagerAdapter);

        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(this);

    }

    /**
     * With a 200 px top and a 48 px strip, mHeaderHeight becomes 248 and mMinHeaderTranslation
     * becomes -200. Calling this again restores the full values after notifyChanged has reduced
     * them.
     */
    void updateHeaderHeight() {
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.mg_forum_forum_activity_sliding_top_height);
        mSlidingTabHeight = getResources().getDimensionPixelSize(R.dimen.mg_forum_forum_activity_sliding_tab_height);

        mActionBarHeight = getResources().getDimensionPixelSize(R.dimen.mg_forum_title_layout_actionbar_height);
        mMinHeaderHeight = headerHeight;
        mHeaderHeight = mSlidingTabHeight + headerHeight;
        mMinHeaderTranslation = -mMinHeaderHeight;
    }

    private void initEvents() {
        ViewTreeObserver vto = pager.getViewTreeObserver();

        // The pager's height can only be computed once forumMain has been laid out, so the sizing
        // waits for the first global layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Logger.log(TAG, "method addOnGlobalLayoutListener called");
                // The listener removes itself first, so the sizing runs once and setLayoutParams
                // does not set off an endless series of layout passes.
                pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams params = pager.getLayoutParams();
                // The pager fills what is left of forumMain below the header and tabs. For
                // example, 1600 - 248 gives 1352 px, so the tabs can pin at the top while the list
                // takes the rest of the screen.
                params.height = getWindow().getDecorView().findViewById(R.id.forumMain).getHeight() - mHeaderHeight;
                pager.setLayoutParams(params);
                Logger.log(TAG, "method addOnGlobalLayoutListener called", "params.height=" + params.height);
            }
        });
    }

    /**
     * Runs after view injection. When the forum extra is missing or empty, no view is set up and
     * nothing loads. Exceptions from setup or from starting the load are printed and swallowed.
     */
    @AfterViews
    void afterViews() {
        String str = (String) getIntent().getSerializableExtra(KEY_FORUM_BEAN);
        if( !StringUtils.isEmpty(str)) {
            // The anonymous TypeToken subclass captures ForumBean as the target type for the JSON
            // mapper.
            forumBean=JsonMapper.getInstance().fromJson(str,new TypeToken<ForumBean>(){}.getType());
            String followedForumsStr=getIntent().getStringExtra(KEY_FORUM_FOLLOWED_LIST);
            followedForums= ForumUtil.convert2ForumBeanList(followedForumsStr);
            // A null result from the conversion is replaced with an empty list, so the add and
            // remove helpers can rely on a list.
            if(null==followedForums) {
                followedForums=new ArrayList<>();
            }

             try {
                 initViews();
                 loading();
             }catch (Exception e) {
                 e.printStackTrace();
             }
        }

    }

    /**
     * The order matters. initScrollView must inflate and attach the content before
     * processForumInfo fills the header views from the intent's forum, and before initSlidingPage
     * and initEvents use the pager.
     */
    private void initViews() {
        initScrollView();
        forum_post.setVisibility(View.VISIBLE);
        processForumInfo(forumBean);

        // The loading view's retry resets its state and runs the whole plate load again.
        forumMain.setListener(new ForumLoadingView.ForumLoadingStateListener() {
            @Override
            public void onReloading() {
                forumMain.reset();
                loading();
            }
        });


        initSlidingPage();
        initEvents();

    }


    private void initScrollView() {

        // The layout is inflated with no parent and then becomes the scroll view's content. That
        // is how header, tabs and pager end up inside the outer scroll view.
        View view = LayoutInflater.from(this).inflate(R.layout.mg_forum_forum_activity_main, null);
        header = view.findViewById(R.id.header);
        tabs = (SlidingTabForumLayout) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
        forum_icon = (RoundedImageView) header.findViewById(R.id.forum_icon);
        forum_name = (TextView) header.findViewById(R.id.forum_name);

        forum_users_tv = (TextView) header.findViewById(R.id.forum_users_tv);

        forum_posts_tv = (TextView) header.findViewById(R.id.forum_posts_tv);

        forum_follow_tv = (TextView) header.findViewById(R.id.forum_follow_tv);
        forumDescTv=(TextView)header.findViewById(R.id.forumDescTv);
        forumFollowBtn=(ImageView)header.findViewById(R.id.forumFollowBtn);
        forumFollowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forumFollowBtn();
            }
        });

        // Pull refresh stays off until the refresh button enables it.
        mScrollView.setPullLoadEnable(false);
        mScrollView.setPullRefreshEnable(false);
        mScrollView.setContentView((ViewGroup)view);

        mScrollView.setOnScrollListener(new XScrollView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
                Logger.log("mScrollView", "onXScrolling", "getScrollY=" + view.getScrollY() + " isTileTop=" + isTileTop());
                // While the header is still partly visible, the outer view keeps scrolling; once
                // isTileTop is true, scrolling is handed to the current tab's list.
                parentScrollAble(!isTileTop(), pager.getCurrentItem());
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Logger.log("mScrollView", "onScrollStateChanged", "scrollState=" + scrollState + " getScrollY=" + view.getScrollY());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Logger.log("mScrollView", "setOnScrollListener", "firstVisibleItem=" + firstVisibleItem + " visibleItemCount=" + visibleItemCount + " totalItemCount=" + totalItemCount);
            }
        });

        mScrollView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
            @Override
            public void onRefresh() {
                // A pull refresh after a successful load only refreshes the current tab. In any
                // other state it reloads the whole plate.
                if (forumMain.isSuccess()) {
                    refreshData();
                } else
                    loading();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    /**
     * Resets the loading view and moves it to state 1 before the network check. Without a
     * connection it shows a toast and moves to state 9, the same as loadForumPlateData does.
     */
    private void loading() {
        forumMain.reset();
        forumMain.change(1);
        if (NetWorkUtils.isNetworkConnected(this)) {
            loadSrvData();
        } else {
            showToast(getString(R.string.net_connect_failed));
            forumMain.change(9);
        }
    }

    private void loadSrvData() {
        loadForumPlateData();
    }

    /**
     * Uses an empty title while no forum is set.
     */
    private void setForumTitle() {
        String title = "";
        if (null != forumBean) {
            title = forumBean.getName();
        }

        layout_title.setText(title);

    }

    /**
     * Posted to the UI thread. It also makes its argument the current forum, and it returns at
     * once for null. Any exception while filling the header is printed and swallowed.
     */
    @UiThread
    void processForumInfo(final ForumBean forumBean){
        if(null==forumBean) {
            return;
        }
        this.forumBean=forumBean;
        try{
            setForumTitle();
            // Glide loads the icon as a bitmap, shows a placeholder meanwhile, and sets the bitmap
            // directly on forum_icon.
            Glide.with(this)
                    .load(forumBean.getIcon_src())
                    .asBitmap().placeholder(R.drawable.main_normal_icon)
                    .into(
                            new ImageViewTarget<Bitmap>(forum_icon) {
                                @Override
                                protected void setResource(Bitmap bitmap) {
                                    view.setImageBitmap(bitmap);
                                }
                            }
                    );

            if(StringUtils.isEmpty(forumBean.getName())) {
                forum_name.setText("");
            }else
                forum_name.setText("" +forumBean.getName()) ;

            // Counts are formatted by ForumUtil.formateFraction.
            forum_users_tv.setText(ForumUtil.formateFraction(forumBean.getUsers()));
            forum_posts_tv.setText(ForumUtil.formateFraction(forumBean.getPosts()));
            forum_follow_tv.setText(ForumUtil.formateFraction(forumBean.getFollow_count()));
            String desc=forumBean.getDescription();
            forumDescTv.setText(desc);
            // An empty description hides its text view, so it takes no space in the header.
            if(StringUtils.isEmpty(desc)) {
                forumDescTv.setVisibility(View.GONE);
            }else {
                forumDescTv.setVisibility(View.VISIBLE);
            }
            // This also rewrites the follow count text, using the raw count.
            refreshFollowState(forumBean.is_follow());

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void back_image() {
        // The result must be set before finish so the caller receives the follow changes;
        // onBackPressed follows the same order.
        setResult4Request();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        setResult4Request();
        super.onBackPressed();
    }

    @UiThread
    void showToast(String str) {
        ToastUtils.getInstance(this).showToastSystem(str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 from a started screen is handled here.
        if (resultCode == 3) {
            refreshDateModify(data);
        }
    }

    void refreshDateModify(Intent data) {
        if (null != data) {
            int pid = data.getIntExtra("pid", 0);
            int view = data.getIntExtra("view", 0);
            int comment = data.getIntExtra("comment", 0);
            int praise = data.getIntExtra("praise", 0);
            boolean isPraise = data.getBooleanExtra("isPraise", false);
        }
    }


    /**
     * Runs on a background thread. It returns when no forum is set, and the busy flag drops a
     * request made while another is in flight. It asks for page 1 with ForumUtil.limit items and
     * an empty tab type. A null response, a nonzero error or any exception moves the loading view
     * to state 16, and the finally block always clears the flag.
     */
    @Background
    void loadForumPlateData() {

        if(null==forumBean) {
            return;
        }

        if (NetWorkUtils.isNetworkConnected(this)) {
            if(loadingForumPlateData){
                return;
            }
            loadingForumPlateData=true;
            try {
                int page=1;
                AccountBean accountBean = ForumUtil.getAccountBeann(this);
                String tabType="";
                // The instance is not kept. The call comes before the static getImei read, in the
                // same order doForumFollow uses.
                RequestBeanUtil.getInstance(this);
                String deviceId = RequestBeanUtil.getImei();
                int uid=0;
                String token="";
                // A guest request sends uid 0 and an empty token.
                if (ForumUtil.isLogined(this)) {
                    uid=accountBean.getUid();
                    token=accountBean.getToken();
                }
                String from="";String  position="";
                if( extBean != null) {
                    from=extBean.getFrom();
                    position=extBean.getPosition();
                }

                ForumResponse<ForumData.ForumForumPlateData> response=rpcForumClient.getForumPlateData(forumBean.getFid(),page,ForumUtil.limit,tabType,
                        uid,token,from,position,deviceId);

                // A nonzero error code in the response shows the load-failed view.
                if(null!= response){
                    switch (response.getError()){
                        case 0:
                            ForumData.ForumForumPlateData data=response.getData();
                            onLoadForumPlateData(data);
                            break;
                        default:
                            forumMain.change(16);
                            break;
                    }
                }else{
                    forumMain.change(16);
                }

            }catch (Exception e){
                forumMain.change(16);
                e.printStackTrace();
            }finally {
                loadingForumPlateData=false;
            }

        } else {

            showToast(getString(R.string.net_connect_failed));
            forumMain.change(9);
        }
    }

    /**
     * Replaces the forum and the tab list with the server data, rebuilds the page, then moves the
     * loading view to state 2. If data is null the exception is swallowed, and the loading view
     * keeps its earlier state.
     */
    @UiThread
    void onLoadForumPlateData(ForumData.ForumForumPlateData data){
        try{
            forumBean=data.getForum();
            forumTabBeans=data.getTab_list();
            notifyChanged();
            forumMain.change(2);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * One tab hides the strip and resizes the pager. Two to four tabs, up to the offscreen limit
     * of 4, stretch across the strip. Five or more keep their natural width so the strip can
     * scroll. Both adapter and strip are notified last so they read the new tab list.
     */
    @UiThread
    void notifyChanged(){
        processForumInfo(forumBean);

        // With no tabs from the server, a single "帖子" tab of type normal_posts is created, so the
        // pager always has a page.
        if(null==forumTabBeans||forumTabBeans.size()<1){
            forumTabBeans=new ArrayList<ForumBean.ForumTabBean>();
            ForumBean.ForumTabBean tabBean=new ForumBean.ForumTabBean();
            tabBean.setTab_name("帖子");
            tabBean.setTab_type("normal_posts");
            forumTabBeans.add(tabBean);
        }
        this.mPagerAdapter.tabBeans=forumTabBeans;

        int tabCount=0;
        if(null!=forumTabBeans){
            tabCount=forumTabBeans.size();
        }
        if( tabCount < 2) {
            // Resetting to the full heights first means the subtraction below always starts from
            // the complete value. For example, 248 - 48 gives 200, even when this runs again.
            updateHeaderHeight();
            tabs.setVisibility(View.GONE);
            mHeaderHeight =mHeaderHeight-mSlidingTabHeight;
            mSlidingTabHeight= 0;
            ViewGroup.LayoutParams params = pager.getLayoutParams();
            // Here the pager height comes from the header's measured height instead of
            // mHeaderHeight.
            params.height = getWindow().getDecorView().findViewById(R.id.forumMain).getHeight() - header.getMeasuredHeight();
            pager.setLayoutParams(params);
        }else if(tabCount <= pager.getOffscreenPageLimit()) {
            tabs.setShouldExpand(true);
        }else {
            tabs.setShouldExpand(false);
        }

        mPagerAdapter.notifyDataSetChanged();
        tabs.notifyDataSetChanged();
    }



    /**
     * Following forums ask for confirmation before unfollowing, while follow requests are sent at
     * once. forumBean must already be set.
     */
    @Click
    void forumFollowBtn() {

        if(forumBean.is_follow()) {
            showUnFollowPrompt();
        }else {
            doForumFollow();
        }
    }

    /**
     * The dialog is created once and reused, and its texts and listeners are set again on each
     * call. Confirming calls doForumFollow, which flips the current follow state.
     */
    private void showUnFollowPrompt() {
        if(null==forumDialog) {
             forumDialog=new ForumDialog(this);
        }
        forumDialog.setPositiveText("确定");
        forumDialog.setNegativeText("取消");
        forumDialog.setContentVisibility(View.GONE);
        forumDialog.setTitle("取消关注\""+forumBean.getName() +"\"吗？").setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forumDialog.dismiss();
            }
        });

        forumDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doForumFollow();
                forumDialog.dismiss();
            }
        });
        if( !forumDialog.isShowing()){
            forumDialog.show();
        }
    }

    private ForumDialog forumDialog;

    /**
     * Posted to the UI thread because doForumFollow calls it from its background thread.
     */
    @UiThread
    void refreshFollowState(boolean isFollow) {
        if(isFollow) {
            forumFollowBtn.setImageResource(R.drawable.forum_followed);
        }else {
            forumFollowBtn.setImageResource(R.drawable.forum_follow);
        }
        forum_follow_tv.setText("" +forumBean.getFollow_count());
    }

    /**
     * The UI is updated first. For example, count 10 and not followed becomes 11 and followed
     * before the request goes out. The server's flag is applied on error 0, and other outcomes
     * undo the change. When the user is not logged in, it returns after opening the account
     * screen, and the finally block still clears the busy flag.
     */
    @Background
    void doForumFollow() {
        // The check and the set happen together under the lock, so a second tap during a request
        // returns here.
        synchronized (this) {
            if(null==forumBean || doingForumFollow) {
                return;
            }
            doingForumFollow = true;
        }
        if (NetWorkUtils.isNetworkConnected(this)) {

            try {
                if (!ForumUtil.isLogined(this)) {
                    ForumUtil.goMyAccountCenterActivity(this);
                    showToast(getResources().getString(R.string.forum_user_not_login));
                    return;
                }
                doingForumFollow = true;
                if (forumBean.is_follow()) {
                    forumBean.setFollow_count(forumBean.getFollow_count()-1);
                }else{
                    forumBean.setFollow_count(forumBean.getFollow_count()+1);
                }
                forumBean.setIs_follow(!forumBean.is_follow());
                refreshFollowState(forumBean.is_follow());

                int uid=0;
                String token="";
                AccountBean accountBean=
                        AccountUtil_.getInstance_(this).getAccountData();
                if(null!=accountBean) {
                    uid=accountBean.getUid();
                    token=accountBean.getToken();
                }
                int fid=forumBean.getFid();
                RequestBeanUtil.getInstance(this);
                String deviceId = RequestBeanUtil.getImei();
                ForumRequestBean.ForumFollowRequestBean forumFollowRequestBean=new ForumRequestBean.ForumFollowRequestBean(fid,uid,token,deviceId);

                ForumResponse<ForumData.ForumForumFollowData> response=
                        rpcForumClient.followForum(forumFollowRequestBean.getParams());
                if(null!=response) {
                    switch(response.getError()){
                        case 0:
                            ForumData.ForumForumFollowData data= response.getData();
                            // The server's follow flag replaces the local flip, while the count
                            // keeps its local adjustment.
                            forumBean.setIs_follow(data.isFollow());
                            refreshFollowState(forumBean.is_follow());
                            doForumFollowSuccessTip(forumBean);
                            break;
                        // Error 701 undoes the early flip, the same way doForumFollowErrorTip
                        // does, but it shows the login-invalid message instead. Any other nonzero
                        // error code goes through doForumFollowErrorTip.
                        case 701:
                            if(null!=forumBean) {
                                if (forumBean.is_follow()) {
                                    forumBean.setFollow_count(forumBean.getFollow_count()-1);
                                }else{
                                    forumBean.setFollow_count(forumBean.getFollow_count()+1);
                                }
                                forumBean.setIs_follow(forumBean.is_follow()?false:true);
                                refreshFollowState(forumBean.is_follow());
                            }
                            showToast(    getResources().getString(R.string.forum_user_login_invalid)  );
                            break;
                        default:
                            doForumFollowErrorTip();
                            break;
                    }
                } else {
                    doForumFollowErrorTip();
                }
            } catch (Exception e) {
                doForumFollowErrorTip();
                e.printStackTrace();
            } finally {
                doingForumFollow = false;
            }
        } else {
            doingForumFollow = false;
            showToast(getString(R.string.net_connect_failed));
        }
    }

    /**
     * Shows a success toast and updates followedForums to match the new state, so the caller's
     * list reflects the change.
     */
    void doForumFollowSuccessTip(ForumBean forumBean) {
        if(null==forumBean ){
            return;
        }
        if(forumBean.is_follow()) {
            showToast("关注成功");
            addToFollowedForums(forumBean);
        }else {
            showToast("取消关注成功");
            removeFromFollowedForums(forumBean);
        }

    }

    /**
     * Undoes the early flip. If the flipped state is followed, the count goes back down by one,
     * otherwise up by one, and then the flag is inverted again. For example, 11 and followed
     * returns to 10 and not followed.
     */
    void doForumFollowErrorTip() {
        if(null==forumBean ){
            return;
        }
        if(forumBean.is_follow()) {
            showToast("关注失败");
            forumBean.setFollow_count(forumBean.getFollow_count()-1);
        }else {
            showToast("取消关注失败");
            forumBean.setFollow_count(forumBean.getFollow_count()+1);
        }
        forumBean.setIs_follow(!forumBean.is_follow());
        refreshFollowState(forumBean.is_follow());
    }



    /**
     * A linear interpolator keeps the repeating rotation at constant speed.
     */
    Animation getRefreshAnimation() {
        Animation refreshAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_repeat);
        LinearInterpolator lin = new LinearInterpolator();
        refreshAnim.setInterpolator(lin);
        return refreshAnim;
    }

    void startRefreshAnim() {
        Animation animation = getRefreshAnimation();
        if (null != animation) {
            refreshImg.clearAnimation();
            refreshImg.startAnimation(animation);
        }
    }

    /**
     * Stops the refresh icon and ends any pull-refresh or load-more state on the scroll view. Tab
     * switches and tab refresh callbacks both land here.
     */
    void stopRefreshAnim() {
        refreshImg.clearAnimation();
        mScrollView.stopRefresh();
        mScrollView.stopLoadMore();
    }

    @Click
    void refresh() {
        startRefreshAnim();
        // Pull refresh is enabled only here, after initScrollView has turned it off. The view then
        // jumps back to the top so the refresh header is visible.
        mScrollView.setPullRefreshEnable(true);
        mScrollView.autoRefresh();
        mScrollView.smoothScrollTo(0,0);
    }


    /**
     * An existing entry with the same fid is removed before appending, so each forum appears once,
     * at the end.
     */
    void addToFollowedForums(ForumBean forumBean) {
        if(null==followedForums) {
            followedForums=new ArrayList<>();
        }
        removeFromFollowedForums(forumBean);
        followedForums.add(forumBean);
    }

    /**
     * Matches forums by fid and removes the first match. An empty list or no match leaves the list
     * unchanged.
     */
    void removeFromFollowedForums(ForumBean forumBean) {
        if(null==followedForums) {
            followedForums=new ArrayList<>();
        }
        if(followedForums.size()> 0) {
            for(int k=0;k<followedForums.size();k++) {
                ForumBean alreadyFollowedForum=followedForums.get(k);
                if(alreadyFollowedForum.getFid()==forumBean.getFid()) {
                    followedForums.remove(k);
                    break;
                }
            }
        }
    }


    /**
     * Returns the followed list, plus the fid and follow state of this forum, under result code 1.
     * Fid 0 and false are sent when no forum is set.
     */
    void setResult4Request() {

        Intent intent=new Intent();
        intent.putExtra("followedForums", ForumUtil.convert(followedForums));
        intent.putExtra("followChangedForumFid",forumBean==null?0:forumBean.getFid());
        intent.putExtra("followChangedForumIsFollow",forumBean==null?false:forumBean.is_follow());
        setResult(ForumActivity1.RESULT_CODE_FORUM_INFO,intent);
    }

    /**
     * The action popup is anchored to the bottom view and reports choices to
     * iForumExtFuncListener. A null post shows nothing.
     */
    @UiThread
    void show(ForumBean.ForumPostsBean forumPostsBean) {
        if( null != forumPostsBean) {
            View view = findViewById(R.id.bottom);
            ForumExtFuncPopWindow popWindow =ForumExtFuncPopWindow_.getInstance_(this);
            popWindow.setForumExtFuncListener(iForumExtFuncListener);
            popWindow.show(view,forumPostsBean);
        }
    }

    ForumExtFuncPopWindow.IForumExtFuncListener iForumExtFuncListener=new ForumExtFuncPopWindow.IForumExtFuncListener() {

        @Override
        public void onReply(int pid) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onBest(ForumBean.ForumPostsBean forumPostsBean) {
        }

        @Override
        public void onFavorite(ForumBean.ForumPostsBean forumPostsBean) {

        }

        @Override
        public void onDelete(int pid, boolean success){
        }

        @Override
        public void onReport(ForumBean.ForumPostsBean forumPostsBean) {
        }

    };

    /**
     * Result code used by setResult4Request.
     */
    public static final int RESULT_CODE_FORUM_INFO=1;



    /**
     * A second call while the popup shows does nothing. The vertical offset moves the popup up by
     * one item height per visible row. For example, 3 rows at 48 px give -144, so the menu sits
     * above the bottom view.
     */
    private void showSendPostPopWindow(){
        if( null != mSendPostPopWindow && mSendPostPopWindow.isShowing()) {
            return;
        }
        View view=findViewById(R.id.bottom);
        if(mSendPostPopWindow == null){
            initPopupWindow();
        }
        int baseCount =  refreshSendPopWindow();
        float h=getResources().getDimension(R.dimen.mg_forum_ext_func_item_height);
        int yoff =(int)(-h*baseCount);
        mSendPostPopWindow.showAsDropDown(view, 0, yoff);
    }

    /**
     * Starts with two rows, post and cancel, and adds the help row only when a tab of type
     * help_posts exists. The result is the row count used for the popup offset, or 0 when no popup
     * exists.
     */
    int refreshSendPopWindow() {
        if( null == mSendPostPopWindow) {
            return 0;
        }
        int baseCount=2;

        View goSendHelp= mSendPostPopWindow.getContentView().findViewById(R.id.goSendHelp);
        goSendHelp.setVisibility(View.GONE);

        if(null!=forumTabBeans) {
            for (ForumBean.ForumTabBean tabBean : forumTabBeans) {
                if (tabBean.getTab_type().equals("help_posts")) {
                    baseCount++;
                    goSendHelp.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        return baseCount;
    }

    /**
     * The three rows share one listener. After the chosen action, the popup is dismissed for every
     * row.
     */
    private void initPopupWindow(){
        View contentView= LayoutInflater.from(this).inflate(R.layout.mg_forum_forum_a_send_post_popwindow,null);
        mSendPostPopWindow = new ForumPopupWindow(this,contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View goSendPost= contentView.findViewById(R.id.goSendPost);
        View goSendHelp= contentView.findViewById(R.id.goSendHelp);
        View cancel= contentView.findViewById(R.id.cancel);

        View.OnClickListener listener= new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.goSendPost:
                        goSharePost(false);
                        break;
                    case R.id.goSendHelp:
                         goSharePost(true);
                        break;
                    case R.id.cancel:
                         if(null!=mSendPostPopWindow) {
                             mSendPostPopWindow.dismiss();
                         }
                        break;
                }
                mSendPostPopWindow.dismiss();
            }
        };

        goSendPost.setOnClickListener(listener);
        goSendHelp.setOnClickListener(listener);
        cancel.setOnClickListener(listener);

    }


    @Override
    public void disallowScrollIntercept(boolean disallowIntercept) {

    }

    @Override
    public void adjustScroll(boolean scrollToTop, int heightOffset) {

    }

    /**
     * Every scroll step of the pager re-checks which container should scroll for the page being
     * shown.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /*确保tab切换后, 初始化地滚动事件吸附停靠
          Monitor tab switch event,for ensure current tab can scroll to top.
         */
        parentScrollAble(!isTileTop(), position);
    }

    @Override
    public void onPageSelected(int position) {
        Logger.log(TAG, "call method onPageSelected");
        // Changing tabs stops any refresh animation started for the previous tab.
        stopRefreshAnim();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /*
        监听 fragment 列表滚动, 决定滚动事件由外层容器还是当前 tab 的列表处理.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        // Fragments kept offscreen report scroll events too, so only the page currently shown may
        // change who scrolls. For example, first item 0 and scrollY 0 hand scrolling to the outer
        // view.
        Logger.log(TAG, "call method onScroll firstVisibleItem="+firstVisibleItem
                +" visibleItemCount="+visibleItemCount+" totalItemCount="+totalItemCount
                +" pagePosition="+pagePosition);
        if (pager.getCurrentItem() == pagePosition) {
            int scrollY = getScrollY(view);

            Logger.log(TAG, "call method onScroll scrollY="+scrollY+" mMinHeaderTranslation="+mMinHeaderTranslation);

            /*
            列表位于顶部时, 可滚动容器不再消耗事件, 留给父容器去滚动
             */
            if( firstVisibleItem <= 1 && scrollY <=1) {
                parentScrollAble(true, pagePosition);
            }else {
                parentScrollAble(false, pagePosition);
            }
        }
    }
    /**
     * Called by a tab fragment when its refresh finishes.
     */
    @Override
    public void refreshCallback() {
        stopRefreshAnim();
    }

    /**
     * Measures how far the first real row has scrolled past the list's top, skipping a leading
     * XListViewHeader. For example, a top of -30 gives 30, and a list with no rows gives 0. Only
     * the offset within that row counts, so the caller also checks firstVisibleItem.
     */
    public int getScrollY(AbsListView view) {

        View c = view.getChildAt(0);
        if (c != null && c.getClass().equals(XListViewHeader.class)) {
            c = view.getChildAt(1);
        }
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        return -top;
    }

    /**
     * When flag is true, the outer view scrolls and the current tab is allowed to let its parent
     * intercept touches. When flag is false, both are reversed. A page with no cached fragment
     * only changes the outer view.
     */
    @UiThread
    void parentScrollAble(boolean flag, int position) {
        SparseArrayCompat<ForumTabHolder> scrollTabHolders = mPagerAdapter.getScrollTabHolders();
        ForumTabHolder currentHolder = scrollTabHolders.get(position);

        if (null != currentHolder) {
            currentHolder.disallowScrollIntercept(!flag);
        }

        mScrollView.setScrollEnable(flag);
    }

    /**
     * Scroll callback from the outer view; the header position is checked again after every
     * change.
     */
    @Override
    public void onScroll(int scrollY) {
        Logger.log(TAG,"method onScroll called.scrollY="+scrollY+" isTileTop="+isTileTop()+ " mHeaderHeight="+mHeaderHeight);

        parentScrollAble(!isTileTop(), pager.getCurrentItem());
    }

    /**
     * True once the outer view has scrolled at least the header's measured height, so the tab
     * strip is pinned at the top. For example, a 200 px header and a scrollY of 200 give true.
     */
    boolean isTileTop() {
        boolean ret=false;
        int maxScrollYUp=header.getMeasuredHeight();
        int parentScrollY=mScrollView.getScrollY();
        Logger.log(TAG,"method isTileTop called.maxScrollYUp="+maxScrollYUp+" parentScrollY=" +parentScrollY +" mHeaderHeight="+mHeaderHeight);
        if( parentScrollY >= maxScrollYUp) {
            ret=true;
        }

        return ret;
    }



    /**
     * Runs on the UI thread. It asks only the fragment of the current page to refresh, and that
     * fragment reports back through refreshCallback.
     */
    @UiThread
    void refreshData() {

        int pagePosition=pager.getCurrentItem();
        SparseArrayCompat<ForumTabHolder> scrollTabHolders = mPagerAdapter.getScrollTabHolders();
        ForumTabHolder currentHolder = scrollTabHolders.get(pagePosition);

        if (null != currentHolder) {
            currentHolder.refreshCallback();
        }

    }


    /**
     * A non-static inner class, because fragment creation reads the activity's mHeaderHeight.
     * Created fragments are cached by position, and the activity uses the same cache to reach the
     * current tab.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Keyed by page position. An entry stays when tabBeans is replaced, so a position keeps
         * the fragment type it was first built with.
         */
        private SparseArrayCompat<ForumTabHolder> mScrollTabHolders;
        private ForumTabHolder mListener;
        /**
         * Assigned directly by notifyChanged, after which notifyDataSetChanged must be called.
         */
        private List<ForumBean.ForumTabBean> tabBeans;


        public PagerAdapter(FragmentManager fm) {
            super(fm);
            mScrollTabHolders = new SparseArrayCompat<ForumTabHolder>();
        }

        public void setTabHolderScrollingContent(ForumTabHolder listener) {
            mListener = listener;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            String title="";
            // No tabs gives an empty title.
            if(null==tabBeans||0==tabBeans.size()){
            }else{
                title=tabBeans.get(position).getTab_name();
            }
            return title;
        }

        @Override
        public int getCount() {
            return null == tabBeans ? 0 : tabBeans.size();
        }

        @Override
        public Fragment getItem(int position) {
            // With no tabs this returns null. Otherwise a cached fragment is reused, and the
            // scroll holder is set again on each call.
            ForumTabHolderFragment fragment = null;

            if(null==tabBeans||tabBeans.size()==0) {
            }else {
                fragment = (ForumTabHolderFragment) mScrollTabHolders.get(position);

                if (fragment == null) {
                    fragment = newFragmentInstance(position, tabBeans.get(position).getTab_type());
                    mScrollTabHolders.put(position, fragment);
                }

                if (mListener != null) {
                    fragment.setScrollTabHolder(mListener);
                }
            }

            return fragment;
        }


        public SparseArrayCompat<ForumTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }


        /**
         * Maps the server's tab type to a fragment class. Each fragment receives its position and
         * the header height at the time it is created.
         */
        private ForumTabHolderFragment newFragmentInstance(int position, String fragmentType) {
            Fragment ret = null;
            if( fragmentType.equals("best_posts")) {
                ret = ForumTBestPostsFragment.newInstance(position, mHeaderHeight);
            }else if( fragmentType.equals("forum_members")) {
                ret = ForumTMemberFragment.newInstance(position, mHeaderHeight);
            }else if( fragmentType.equals("help_posts")) {
                ret = ForumTHelpPostFragment.newInstance(position, mHeaderHeight);
            }else if( fragmentType.equals("last_posts")) {
                ret = ForumTLastPostsFragment.newInstance(position, mHeaderHeight);
            }else if( fragmentType.equals("normal_posts")) {
                ret = ForumTPostsFragment.newInstance(position, mHeaderHeight);
            }else if( fragmentType.equals("strategy_posts")) {
                ret = ForumTStrategyPostsFragment.newInstance(position, mHeaderHeight);
            }else {
                ret = ForumTPostsFragment.newInstance(position, mHeaderHeight);
            }

            // An unknown tab type falls back to the normal posts fragment.
            return (ForumTabHolderFragment) ret;
        }
    }

}
