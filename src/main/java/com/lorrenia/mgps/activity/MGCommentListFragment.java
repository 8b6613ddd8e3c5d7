/*
 * Shows an app's comments as a paged list under a header that summarizes its rating distribution.
 * afterViews reads the app details from the fragment arguments, starts a background fetch of the
 * first page, builds the header and installs the adapter over commentItems. Background results
 * reach commentItems only through methods that run on the UI thread. More pages are requested by
 * the list's load-more callback, or when scrolling stops within ten rows of the end, and listpage
 * tracks the next page to fetch. A missing network and failed requests show toasts instead of
 * throwing.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.CommentAdapter;
import com.lorrenia.mgps.customview.XListViewIntercept;
import com.lorrenia.mgps.dto.CommentItemMessageBean;
import com.lorrenia.mgps.dto.CommentRequestPageBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.detial_comment_list_layout)
public class MGCommentListFragment extends Fragment {
    @ViewById
    XListViewIntercept commentListView;
    private CommentAdapter commentAdapter;
    private DetailResultBean detailResultBean;
    @RestService
    RpcClient recommendClient;
    private List<CommentItemMessageBean> commentItems;
    private Context context;
    @StringRes(resName = "connect_server_excption")
    String netConnectException;
    @StringRes(resName = "net_excption")
    String netExcption;

    @AfterViews
    void afterViews() {
        // Throws if the fragment was created without arguments or without a value under this key,
        // because every later step reads detailResultBean.
        detailResultBean = (DetailResultBean) getArguments().getSerializable("AppInfoData");
        commentItems = new ArrayList<>();
        context = getActivity();
        // Runs on a background thread and hands its result to updateUi, which is posted to the UI
        // thread and so cannot run until this method returns, by which time the adapter below
        // exists. It requests page listpage, 1 here, but never advances listpage.
        getAppComment(detailResultBean.getCrc_sign_id());
        commentAdapter = new CommentAdapter(context, commentItems);

        // getTopLayout must run before updateFirstItem because it assigns the header view fields
        // that updateFirstItem fills. The header also counts toward the list's item count used by
        // the scroll listener below.
        commentListView.addHeaderView(getTopLayout());

        commentListView.setAdapter(commentAdapter);
        commentListView.setPullLoadEnable(true);
        commentListView.setPullRefreshEnable(false);
        commentListView.setInterceptToch(true);
        commentListView.setXListViewListener(new XListViewIntercept.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Passes the page seen now so that the background call can drop its result if
                // another load advances listpage first.
                lodeMoreListItem(listpage);
            }
        });
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The check runs each time scrolling comes to rest, and getCount includes the
                // header. For example, 21 rows with lastVisibleIndex 14 gives 7, which is below
                // 10, so the next page is loaded.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 判断是否接近底部
                    if (absListView.getCount() - lastVisibleIndex < 10) {
                        lodeMoreListItem(listpage);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last row on screen, read by the idle check above. For example,
                // first row 12 with 8 visible gives 19.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        updateFirstItem();
    }

    private int lastVisibleIndex;
    /**
     * Next page to request, starting at 1. Only lodeMoreListItem advances it, and only after a
     * non-empty page is applied.
     */
    private int listpage = 1;

    /**
     * The page argument is the listpage value the caller saw, while the request itself uses the
     * current listpage with 20 comments per page.
     */
    @Background
    void lodeMoreListItem(int page) {
        if (NetWorkUtils.isNetworkConnected(context)) {
            ResultMainBean<List<CommentItemMessageBean>> messagesBean = null;
            boolean isFlag = false;
            try {
                CommonRequestBean<CommentRequestPageBean> commonRequestBean = RequestBeanUtil.getInstance(context).getCommentListBean(detailResultBean.getCrc_sign_id(), listpage, 20);
                messagesBean = recommendClient.getCommentListData(commonRequestBean);
                isFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
                serverConnectionException();
            } finally {
                if (isFlag && messagesBean != null && messagesBean.getFlag() != 0) {
                    List<CommentItemMessageBean> commentDatas = messagesBean.getMessages().getData();
                    // An empty page leaves listpage unchanged, so the next trigger asks for the
                    // same page again. A result whose page no longer matches listpage is dropped,
                    // so a second request for a page already applied is not appended again. While
                    // listpage is 1 the list is replaced, so the first load-more, which refetches
                    // the page getAppComment already showed, does not duplicate it.
                    if (commentDatas.size() != 0 && page == listpage) {
                        updateUi(commentDatas, listpage == 1);
                        listpage++;
                    }
                }
                // Runs after success and failure alike, so the load-more footer stops whichever
                // way the request ended. It is not reached when there is no network.
                updateListFooter();
            }
        } else {
            netWorkException();
        }
    }

    @UiThread
    void updateListFooter() {
        // updateUi and this method are posted from the same background call in that order, so the
        // new rows are already in commentItems when this refresh runs.
        commentAdapter.notifyDataSetChanged();
        commentListView.stopLoadMore();
    }

    @UiThread
    void serverConnectionException() {
        DialogManager.getInstance().makeText(context, netConnectException, Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(context, netExcption, Toast.LENGTH_LONG);
    }

    /**
     * Loads the first page for the given id. Unlike lodeMoreListItem, it never touches the footer
     * or listpage, and it always replaces the list.
     */
    @Background
    void getAppComment(String appid) {
        if (NetWorkUtils.isNetworkConnected(context)) {
            ResultMainBean<List<CommentItemMessageBean>> messagesBean = null;
            boolean isFlag = false;
            try {
                CommonRequestBean<CommentRequestPageBean> commonRequestBean = RequestBeanUtil.getInstance(context).getCommentListBean(appid, listpage, 20);
                messagesBean = recommendClient.getCommentListData(commonRequestBean);
                isFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
                serverConnectionException();
            } finally {
                // A flag of 0, a null response or a thrown exception all leave the list untouched.
                if (isFlag && messagesBean != null && messagesBean.getFlag() != 0) {
                    List<CommentItemMessageBean> commentDatas = messagesBean.getMessages().getData();
                    if (commentDatas.size() != 0) {
                        updateUi(commentDatas, true);
                    }
                }
            }
        } else {
            netWorkException();
        }
    }

    /**
     * Adds commentDatas to the shared list (on the UI thread, after emptying it when replace is
     * set) and switches between the list and the "no comments" text depending on whether this
     * batch was empty.
     */
    @UiThread
    void updateUi(List<CommentItemMessageBean> commentDatas, boolean replace) {
        if (replace)
            commentItems.clear();
        commentItems.addAll(commentDatas);
        // The visibility switch reflects only this batch, not the total, and the callers in this
        // class pass only non-empty batches.
        if (detailResultBean != null) {
            if (commentDatas.size() == 0) {
                commentListView.setVisibility(View.GONE);
                noComentText.setVisibility(View.VISIBLE);
            } else {
                noComentText.setVisibility(View.GONE);
                commentListView.setVisibility(View.VISIBLE);
                commentAdapter.setCommentData(commentItems);
            }
        }
    }

    /**
     * Child views of the header, cached by getTopLayout and null until it runs.
     */
    private LinearLayout starProgressLayout;
    private TextView starNumber;
    private TextView allCommentNumber;
    private TextView good;
    private TextView review;
    private TextView bad;

    private void updateFirstItem() {
        starProgressLayout.removeAllViews();
        // Counts down so the five-star row is added first and the one-star row last. Each case
        // feeds the same percentage to the bar and its text; for example, a getStars_5 of 62 sets
        // progress 62 and the text 62%.
        for (int i = 4; i >= 0; i--) {
            View setStarItem = LayoutInflater.from(context).inflate(R.layout.mg_comment_showprogress_item, null);
            TextView starName = (TextView) setStarItem.findViewById(R.id.starname);
            ProgressBar commentNumber = (ProgressBar) setStarItem.findViewById(R.id.commentNumber);
            TextView commentPercent = (TextView) setStarItem.findViewById(R.id.commentPercent);
            String nameText = "";
            switch (i) {
                case 0:
                    nameText = context.getString(R.string.one_star);
                    commentNumber.setProgress(detailResultBean.getPercen_stars().getStars_1());
                    commentPercent.setText(detailResultBean.getPercen_stars().getStars_1() + "%");
                    break;
                case 1:
                    nameText = context.getString(R.string.two_star);
                    commentNumber.setProgress(detailResultBean.getPercen_stars().getStars_2());
                    commentPercent.setText(detailResultBean.getPercen_stars().getStars_2() + "%");
                    break;
                case 2:
                    nameText = context.getString(R.string.three_star);
                    commentNumber.setProgress(detailResultBean.getPercen_stars().getStars_3());
                    commentPercent.setText(detailResultBean.getPercen_stars().getStars_3() + "%");
                    break;
                case 3:
                    nameText = context.getString(R.string.fouth_star);
                    commentNumber.setProgress(detailResultBean.getPercen_stars().getStars_4());
                    commentPercent.setText(detailResultBean.getPercen_stars().getStars_4() + "%");
                    break;
                case 4:
                    nameText = context.getString(R.string.fifth_star);
                    commentNumber.setProgress(detailResultBean.getPercen_stars().getStars_5());
                    commentPercent.setText(detailResultBean.getPercen_stars().getStars_5() + "%");
                    break;
            }

            starName.setText(nameText);
            starProgressLayout.addView(setStarItem);
            // The inflated row has no layout params until addView gives it the parent's defaults,
            // so the weight is set afterwards. Equal weights give the five rows equal shares of
            // the layout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) setStarItem.getLayoutParams();
            lp.weight = 1;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) good.getLayoutParams();
        // Each praise share is shifted left by 2, which multiplies it by 4. All three use the same
        // factor, so the sizes keep the percentages' ratio; for example, 60, 30 and 10 give
        // weights 240, 120 and 40.
        lp.weight = detailResultBean.getPercen_praise().getPraise_good() << 2;
        good.setText("好评" + detailResultBean.getPercen_praise().getPraise_good() + "%");

        LinearLayout.LayoutParams lpMid = (LinearLayout.LayoutParams) review.getLayoutParams();
        lpMid.weight = detailResultBean.getPercen_praise().getPraise_nice() << 2;
        review.setText("中评" + detailResultBean.getPercen_praise().getPraise_nice() + "%");

        LinearLayout.LayoutParams lpBad = (LinearLayout.LayoutParams) bad.getLayoutParams();
        lpBad.weight = detailResultBean.getPercen_praise().getPraise_bad() << 2;
        bad.setText("差评" + detailResultBean.getPercen_praise().getPraise_bad() + "%");

        starNumber.setText(detailResultBean.getComposite_score());
        allCommentNumber.setText("共" + detailResultBean.getComment_count() + "条");


        // The good label starts highlighted. Each click below greys all three labels through
        // setNormal before highlighting the clicked one, so exactly one label stays highlighted.
        good.setTextColor(getResources().getColor(R.color.main_yello_color));
        good.setFocusable(true);
        good.setClickable(true);
        review.setFocusable(true);
        review.setClickable(true);
        bad.setFocusable(true);
        bad.setClickable(true);

        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNormal();
                good.setTextColor(getResources().getColor(R.color.main_yello_color));
            }
        });
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNormal();
                review.setTextColor(getResources().getColor(R.color.main_yello_color));
            }
        });
        bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNormal();
                bad.setTextColor(getResources().getColor(R.color.main_yello_color));
            }
        });

    }

    private void setNormal() {
        // Fully opaque grey, the unselected color for all three labels.
        good.setTextColor(0xff616161);
        review.setTextColor(0xff616161);
        bad.setTextColor(0xff616161);
    }

    @UiThread
    void updateList(List<CommentItemMessageBean> listAppsAdd) {
        DialogManager.getInstance().makeText(context, "update  list view ", Toast.LENGTH_LONG);
        commentItems.addAll(listAppsAdd);
        commentAdapter.setCommentData(commentItems);
    }

    @ViewById
    TextView noComentText;

    @Click
    void commentSentButnClicked() {


    }

    private View getTopLayout() {
        // Inflated without a parent, and attached as the list header in afterViews. The child
        // lookups here let updateFirstItem fill those views afterwards.
        View commentTopView = LayoutInflater.from(context).inflate(R.layout.mg_comment_top_view, null);
        starProgressLayout = (LinearLayout) commentTopView.findViewById(R.id.starProgressLayout);
        starNumber = (TextView) commentTopView.findViewById(R.id.starNumber);
        allCommentNumber = (TextView) commentTopView.findViewById(R.id.allCommentNumber);
        good = (TextView) commentTopView.findViewById(R.id.good);
        review = (TextView) commentTopView.findViewById(R.id.review);
        bad = (TextView) commentTopView.findViewById(R.id.bad);
        return commentTopView;
    }

}
