/*
 * Shows the forums of one forum group and lets the user follow or unfollow each one. create stores
 * the group as JSON plus a position in the fragment arguments, and onCreate decodes them into
 * groupData. initAndRefresh builds the adapter and fills it from groupData's list, with
 * loadingView showing the empty, missing or loaded state. A follow toggle first flips the bean's
 * flag and redraws, then calls forumService.followForum. The reply either confirms the flag and
 * reports the change to the host through ForumCallback, or flips it back. pendingFollows holds the
 * forum ids with a request in flight, so repeated taps on the same forum are ignored.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorrenia.android.app.common.utils.JsonMapper;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.adapter.ForumAdapter;
import com.lorrenia.mgps.callback.ForumCallback;
import com.lorrenia.mgps.customview.ForumLoadingView;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dialog.ConfirmDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumRequestBean;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.ForumApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ForumsFragment extends Fragment {
    private Context context;

    ForumLoadingView loadingView;

    XListView listView;

    int position;
    ForumData.ForumForumGroupData groupData;

    /**
     * The rows the adapter shows. setupAdapter creates this list, and setForumItems refills it in
     * place rather than replacing it, so setupAdapter must run before any refill.
     */
    volatile List<ForumAdapter.ForumItem> items;
    ForumAdapter adapter;
    private ForumAdapter.ItemListener itemListener;

    ForumApi forumService;
    ForumCallback callback;
    private ConfirmDialog dialog;

    /**
     * Maps a forum id to its follow flag from before the toggle. Only the presence of a key is
     * checked, to drop a second toggle while one is running.
     */
    LinkedHashMap<Integer, Boolean> pendingFollows = new LinkedHashMap<>();
    List<ForumBean> forumBeans = new ArrayList<>();

    public static ForumsFragment create(ForumData.ForumForumGroupData data, int position) {
        // The object returned is the ForumsFragment_ subclass. Both values travel through the
        // argument Bundle, and readArguments reads them back under the same keys.
        ForumsFragment f = new ForumsFragment_();

        Bundle b = new Bundle();
        b.putCharSequence("key_groups_data", JsonMapper.getInstance().toJson(data));
        b.putInt("key_fragment_pos", position);

        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The callback is set only when the host implements ForumCallback; otherwise it stays null
        // and notifyFollowChanged sends nothing.
        if ((context != null)
                && (context instanceof ForumCallback)) {
            callback = (ForumCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        readArguments();

        itemListener = new ForumAdapter.ItemListener() {

            @Override
            public void onItemClick(ForumBean data) {
                Context c = context;
                // ForumUtil decides whether the forum opens alone or together with the forumBeans
                // list.
                if ( ForumUtil.useForumList(c)) {
                    ForumUtil.openForumWithList(c, data, forumBeans);
                } else {
                    ForumUtil.openForum(c, data);
                }
            }

            @Override
            public void onFollowClick(ForumBean data) {
            	 // Unfollowing asks for confirmation first, while following starts at once.
            	 boolean is_follow = data.is_follow();
                 if (is_follow) {
                     showUnfollowDialog(data);
                 } else {
                     toggleFollow(data);
                 }
            }
        };
    }
    
    private void setForumItems(List<ForumBean> forumBeanList) {
        List<ForumAdapter.ForumItem> items = new ArrayList<>();
        if (items == null) {
            items = new ArrayList<>();
        }
        List<ForumBean> forumList = forumBeanList;

        // Each bean becomes one FORUM_ITEM row, kept in the same order as the group's list.
        for (int j = 0; j < forumList.size(); j++) {
            ForumBean bean = forumList.get(j);

            items.add(new ForumAdapter.ForumItem(
                    ForumAdapter.ItemType.FORUM_ITEM
                    , new ForumAdapter.ForumItem.Data(bean)
            ));
        }
    
    
       this. items.clear();
        this.items.addAll(items);

    }

    private void refreshList() {
        showState(1);
        showGroupForums();
    }

    private void readArguments() {
        // If the JSON string is empty, groupData stays null and showGroupForums shows state 4. A
        // missing position reads as 0.
        String dataStr = getArguments().getString("key_groups_data");
        int pos = getArguments().getInt("key_fragment_pos");

        if (StringUtils.isNotEmpty(dataStr)) {
            groupData = JsonMapper.getInstance().fromJson(dataStr, ForumData.ForumForumGroupData.class);
        }

        this.position = pos;
    }

    void initAndRefresh() {
        setupAdapter();
        refreshList();
    }

    /**
     * The list view's refresh and load-more indicators are stopped before the new adapter replaces
     * any old one.
     */
    private void setupAdapter() {
        listView.stopRefresh();
        listView.stopLoadMore();

        items = new ArrayList<>();

        adapter = new ForumAdapter(context);
        adapter.setItemListener(itemListener);

        listView.setAdapter(adapter);
    }

    void showState(int state) {
        // state codes understood by ForumLoadingView
        switch (state) {
            // States 1 and 2 clear the view with reset before switching; states 4 and 9 only
            // switch.
            case 1:
                loadingView.reset();
                loadingView.setState(1);
                break;
            case 2:
                loadingView.reset();
                loadingView.setState(2);
                break;
            case 4:
                loadingView.setState(4);
                break;
            case 9:
                loadingView.setState(9);
                break;
            case 10:
                // The empty-list message uses the group title, or a fixed fallback word when the
                // group or its title is missing. This state also shows the reload control and
                // hides the failure image.
                String groupTitle = (groupData != null) ? groupData.getGroup_title() : "";
                if (StringUtils.isEmpty(groupTitle))
                    groupTitle = "专区";

                loadingView.setFailedMsg("没有更多" + groupTitle + "哦~");
                loadingView.setListener(new ForumLoadingView.LoadingListener() {
                    @Override
                    public void onReloading() {
                        super.onReloading();
                    }

                    @Override
                    public void onEvent(View v) {
                    }
                });
                loadingView.setReloadingVisibility(View.VISIBLE);
                loadingView.setState(10);
                loadingView.setFailedImgVisibility(View.GONE);
                break;
            case 16:
                loadingView.setFailedMsg("加载失败~");
                loadingView.setListener(new ForumLoadingView.LoadingListener() {
                    @Override
                    public void onReloading() {
                    }
                });
                loadingView.setState(16);
                break;
            default:
                break;
        }
    }

    /**
     * A second call for a forum id that is still pending returns at once. For example, tapping fid
     * 5 twice stores {5:false} on the first tap, and the second tap does nothing.
     */
    void toggleFollow(ForumBean bean) {
        if ((bean == null)
                || (pendingFollows.containsKey(bean.getFid()))) {
            return;
        }

        // The old flag is recorded before the flip, and the flip is drawn at once, so the row
        // changes before the server replies.
        pendingFollows.put(bean.getFid(), bean.is_follow());
        bean.setIs_follow(!bean.is_follow());

        notifyAdapter();

        if (!NetWorkUtils.isNetworkConnected(context)) {
            showToast(getString(R.string.net_connect_failed));

            // With no network the flip is undone and the pending entry removed here, because this
            // return comes before the try whose finally would remove it.
            bean.setIs_follow(!bean.is_follow());
            pendingFollows.remove(bean.getFid());
            return;
        }

        try {
            // When there is no stored account, uid stays 0 and the token stays empty, and the
            // request is still sent.
            int uid = 0;
            String token = "";

            AccountBean user = AccountUtil_.getInstance_(context).getAccountData();
            if (user != null) {
                uid = user.getUid();
                token = user.getToken();
            }

            RequestBeanUtil.getInstance(context);
            ForumRequestBean.ForumFollowRequestBean params = new ForumRequestBean.ForumFollowRequestBean(
                    bean.getFid()
                    , uid
                    , token
                    , RequestBeanUtil.getInstance(context).getImei()
            );

            ForumResponse<ForumData.ForumForumFollowData> res = forumService.followForum(params.getParams());
            if (res != null) {
                switch (res.getError()) {
                    case 0:
                        // On error 0 the server's own follow value replaces the optimistic one
                        // before the success handling.
                        bean.setIs_follow(res.getData().isFollow());


                        onFollowResult(bean);
                        break;
                    // Error 701 undoes the flip and shows the login-invalid string instead of the
                    // generic failure toast.
                    case 701:
                        if (bean != null) {
                            bean.setIs_follow(!bean.is_follow());
                            notifyAdapter();
                        }

                        showToast(getResources().getString(R.string.forum_user_login_invalid));
                        break;
                    // Any other error code reverts the optimistic state and shows the failure
                    // message.
                    default:
                        onFollowFailed(bean);
                        break;
                }

            } else {
                onFollowFailed(bean);
            }
        } catch (Exception e) {
            onFollowFailed(bean);
            e.printStackTrace();
        } finally {
            // Runs after every path inside the try, including exceptions, so the forum can be
            // toggled again.
            pendingFollows.remove(bean.getFid());
        }
    }

    void showToast(String err) {
        ToastUtils.getInstance(context).showToastSystem(err);
    }

    synchronized void showGroupForums() {
        if (groupData != null) {
            // A null or empty list shows state 10; a filled list rebuilds the rows, redraws the
            // adapter and shows state 2.
            List<ForumBean> list = groupData.getList();
            if ((list == null)
                    || (list.size() == 0)) {
                showState(10);
            } else {
                setForumItems(list);
                notifyAdapter();
                showState(2);
            }
        } else {
            showState(4);
        }
    }

    void onFollowResult(ForumBean bean) {
        if (bean == null) {
            return;
        }

        // The bean already holds the server's value here. For example, true gives the follow toast
        // and a followed notice to the host.
        boolean followed = bean.is_follow();
        if (followed) {
            showToast("关注成功");
            notifyFollowed(bean);
        } else {
            showToast("取消关注成功");
            notifyUnfollowed(bean);
        }

        notifyAdapter();
    }

    void notifyAdapter() {
          // The same items list is handed over each time and the view is redrawn.
          adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    void onFollowFailed(ForumBean bean) {
        if (bean == null) {
            return;
        }

        // The flag still holds the attempted value, so true means a follow was attempted, and the
        // follow-failed toast is shown before the flag is flipped back.
        boolean followed = bean.is_follow();
        if (followed) {
            showToast("关注失败");
        } else {
            showToast("取消关注失败");
        }

        bean.setIs_follow(!bean.is_follow());
        notifyAdapter();
    }
    
    /**
     * Finds the first bean in the group with the same forum id, copies the follow flag onto it and
     * rebuilds the rows. If no bean matches, nothing changes.
     */
    public void updateFollowState(ForumBean bean) {
        if (groupData == null
                || groupData.getList() == null) {
            return;
        }
    
        List<ForumBean> forumBeans = groupData.getList();
        for (int j = 0; j < forumBeans.size(); j++) {
            ForumBean forumBean = forumBeans.get(j);
            if (forumBean.getFid() == bean.getFid()) {
                forumBean.setIs_follow(bean.is_follow());
                showGroupForums();
                return;
            }
        }
    }

    void notifyFollowed(ForumBean bean) {
        notifyFollowChanged(bean);
    }

    void notifyUnfollowed(ForumBean bean) {
        notifyFollowChanged(bean);
    }

    /**
     * The host receives the bean as JSON under the "followChangedBean" key, showing its state
     * after the server reply.
     */
    void notifyFollowChanged(ForumBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("followChangedBean", JsonMapper.getInstance().toJson(bean));

        if ((callback != null)) {
            callback.onFollowChanged(bundle);
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // 关注对话框
    // /////////////////////////////////////////////////////////////////////
    private void showUnfollowDialog(final ForumBean bean) {
        // One dialog is reused across calls. Its listeners are set again on every call, so the
        // buttons always act on the latest bean.
        if (dialog == null) {
            dialog = new ConfirmDialog(context);
        }

        dialog.setPositiveText("确定");
        dialog.setNegativeText("取消");
        dialog.setTitleVisibility(View.GONE);

        String message = "确实要取消关注吗？";
        if ((bean != null)
                && (StringUtils.isNotEmpty(bean.getName()))) {
            // The forum name appears in the question only when it is not empty; otherwise the
            // generic question above is used.
            message = "取消关注\"" + bean.getName() + "\"吗？";
        }

        dialog.setMessage(message)
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming runs the same toggle as a direct follow tap. Because the bean is
                // followed here, the toggle unfollows it.
                toggleFollow(bean);

                dialog.dismiss();
            }
        });

        // The check keeps a second tap from showing a dialog that is already open.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

}
