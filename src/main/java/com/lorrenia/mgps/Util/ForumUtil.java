package com.lorrenia.mgps.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorrenia.android.app.mgsim.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrenia.mgps.activity.ForumActivity1;
import com.lorrenia.mgps.activity.ForumActivity1_;
import com.lorrenia.mgps.activity.ForumMessagesActivity;
import com.lorrenia.mgps.activity.ForumPostActivity;
import com.lorrenia.mgps.activity.ForumSearchActivity;
import com.lorrenia.mgps.activity.ForumSharePostsActivity;
import com.lorrenia.mgps.activity.ForumMyForumsActivity;
import com.lorrenia.mgps.activity.ForumProfileCommentActivity;
import com.lorrenia.mgps.activity.ForumProfileFavoritesActivity;
import com.lorrenia.mgps.activity.MYAccountDetialActivity;
import com.lorrenia.mgps.activity.MGMainActivity;
import com.lorrenia.mgps.activity.MGMainActivity_;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumRequestBean;

import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Forum helpers: the signed-in account, the bodies of the write calls, paging sizes, and the way
 * to the forum screens. As a singleton bean (ForumUtil_) it keeps the observers of the user's
 * forum profile.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ForumUtil {

    /** Posts per page. */
    public static final int limit = 10;
    /** Rows left below the visible ones when the next page is fetched. */
    public static final int threshold = 3;
    public static final int preloadCount = 3;

    /** Praise state of the posts praised in this run, by pid, as the server answered. */
    static final Map<Integer, Boolean> praised = new ConcurrentHashMap<Integer, Boolean>();

    /** Told of the user's forum profile (unread messages) when it changes. */
    public static class ForumObserver {
        public void onProfilePostsUserInfo(ForumBean.ForumProfilePostUserInfoBean userInfo) {
        }
    }

    final List<ForumObserver> observers = new ArrayList<ForumObserver>();

    public synchronized void addObserver(ForumObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(ForumObserver observer) {
        observers.remove(observer);
    }

    public static AccountBean getAccountBeann(Context context) {
        return AccountUtil_.getInstance_(context).getAccountData();
    }

    public static boolean isLogined(Context context) {
        AccountBean account = getAccountBeann(context);
        return account != null && !account.isTourist() && account.getUid() > 0;
    }

    /** Sign-in lives on my page: opens it. */
    public static void goMyAccountCenterActivity(Context context) {
        Intent intent = new Intent(context, MGMainActivity_.class);
        intent.putExtra(MGMainActivity.MAIN_POS, 5);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void login(Context context) {
        goMyAccountCenterActivity(context);
    }

    public static void goForumActivity(Context context, ForumBean forumBean) {
        ForumActivity1_.intent(context).extra(ForumActivity1.KEY_FORUM_BEAN, new Gson().toJson(forumBean)).start();
    }

    /**
     * A post's own page; from an activity it is opened for its result (the post's counts, result 3).
     */
    public static void goForumPostActivity(Context context, ForumBean.ForumPostsBean postsBean) {
        Intent intent = new Intent(context, ForumPostActivity.class).putExtra(ForumPostActivity.KEY_PID, postsBean.getPid());
        start(context, intent);
    }

    /** The post's page; ext (where the tap came from) is handed on as the "extBean" extra. */
    public static void goForumPost(Context context, ForumBean.ForumPostsBean postsBean, ExtBean ext) {
        start(context, new Intent(context, ForumPostActivity.class).putExtra(ForumPostActivity.KEY_PID, postsBean.getPid())
                .putExtra("extBean", ext));
    }

    /** The new-post page of the forum that bean names. */
    public static void goSharePostsActivity(Context context, ForumRequestBean.ForumPostsSubmitRequestBean bean,
            Class<?> from) {
        start(context, new Intent(context, ForumSharePostsActivity.class)
                .putExtra(ForumSharePostsActivity.KEY_SUBMIT_BEAN, new Gson().toJson(bean)));
    }

    static void start(Context context, Intent intent) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void goForumProfileCommentActivity(Context context) {
        context.startActivity(new Intent(context, ForumProfileCommentActivity.class));
    }

    public static void goForumProfileFavoritesActivity(Context context) {
        context.startActivity(new Intent(context, ForumProfileFavoritesActivity.class));
    }

    public static void goMYAccountDetialActivity(Context context, AccountBean accountBean) {
        context.startActivity(new Intent(context, MYAccountDetialActivity.class)
                .putExtra(MYAccountDetialActivity.KEY_ACCOUNT_BEAN, new Gson().toJson(accountBean)));
    }

    public static void goWirelessSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    static <T extends ForumRequestBean.ForumBaseRequestBean> T sign(Context context, T bean) {
        AccountBean account = getAccountBeann(context);
        if (account != null) {
            bean.setUid(account.getUid());
            bean.setToken(account.getToken());
        }
        bean.setDevice_id(RequestBeanUtil.getInstance(context).getImei());
        return bean;
    }

    public static ForumRequestBean.ForumPostsPraiseRequestBean getForumPostsPraiseRequestParam(Context context, int pid) {
        ForumRequestBean.ForumPostsPraiseRequestBean bean = sign(context, new ForumRequestBean.ForumPostsPraiseRequestBean());
        bean.setPid(pid);
        return bean;
    }

    /** The delete body for the signed-in user, or null when nobody is signed in. */
    public static ForumRequestBean.ForumPostsDeleteRequestBean getForumPostsDeleteParam(Context context, int pid) {
        if (!isLogined(context)) {
            return null;
        }
        ForumRequestBean.ForumPostsDeleteRequestBean bean = sign(context, new ForumRequestBean.ForumPostsDeleteRequestBean());
        bean.setPid(pid);
        return bean;
    }

    public static void saveForumPostsPraiseRequestResult(ForumRequestBean.ForumPostsPraiseRequestBean request,
            ForumData.ForumPostsPraiseData data) {
        if (request != null && data != null && data.isResult()) {
            praised.put(request.getPid(), data.is_praise());
        }
    }

    public static String convert(List<ForumBean> forums) {
        return new Gson().toJson(forums == null ? new ArrayList<ForumBean>() : forums);
    }

    public static List<ForumBean> convert2ForumBeanList(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<ForumBean>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A forum's icon: the placeholder, replaced by the image at url when there is one. */
    public static void displayImage(ImageView imageView, String url) {
        if (url == null || url.length() == 0) {
            imageView.setImageResource(R.drawable.main_normal_icon);
        } else {
            Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.main_normal_icon).into(imageView);
        }
    }

    public static void displayImage(String url, ImageView imageView, boolean placeholder) {
        displayImage(imageView, url);
    }

    /** A count for the forum header: as is below ten thousand, else in tens of thousands ("1.2万"). */
    public static String formateFraction(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.US, "%.1f万", count / 10000f);
    }

    // The welcome page's names for the same helpers.

    public static final int pageSize = limit;
    /** How long the welcome page's cache is fresh, in milliseconds. */
    public static final long cacheExpireTime = 10 * 60 * 1000L;

    public static boolean isLogin(Context context) {
        return isLogined(context);
    }

    public static AccountBean getLoginAccount(Context context) {
        return getAccountBeann(context);
    }

    public static void goLogin(Context context) {
        goMyAccountCenterActivity(context);
    }

    public static void openForum(Context context, ForumBean forum) {
        goForumActivity(context, forum);
    }

    /** Opens a forum, handing on the forums the user follows. */
    public static void openForumWithFollowed(Context context, ForumBean forum, List<ForumBean> followed) {
        ForumActivity1_.intent(context).extra(ForumActivity1.KEY_FORUM_BEAN, new Gson().toJson(forum))
                .extra(ForumActivity1.KEY_FORUM_FOLLOWED_LIST, convert(followed)).start();
    }

    public static void openPostDetail(Context context, ForumBean.ForumPostsBean post) {
        goForumPostActivity(context, post);
    }

    /** The all-zones list. */
    public static void openForumList(Context context) {
        com.lorrenia.mgps.activity.ForumAllActivity_.intentBuilder(context).start();
    }

    /** A signed-in user's forum opens with the forums the user follows handed on. */
    public static boolean useForumList(Context context) {
        return isLogined(context);
    }

    public static void openForumWithList(Context context, ForumBean forum, List<ForumBean> forums) {
        openForumWithFollowed(context, forum, forums);
    }


    /** My zones: the forums the user follows. */
    public static void openMyForums(Context context, List<ForumBean> forums) {
        context.startActivity(new Intent(context, ForumMyForumsActivity.class)
                .putExtra(ForumMyForumsActivity.KEY_FORUM_LIST, convert(forums)));
    }

    /** The forum search: posts by keyword. */
    public static void openSearch(Context context) {
        start(context, new Intent(context, ForumSearchActivity.class));
    }

    /** The signed-in user's messages: the replies to the user's posts. */
    public static void openMessages(Context context) {
        start(context, new Intent(context, ForumMessagesActivity.class));
    }

    public static ForumRequestBean.ForumPostsPraiseRequestBean createPraiseRequest(Context context, int pid) {
        return getForumPostsPraiseRequestParam(context, pid);
    }

    public static void savePraiseResult(ForumRequestBean.ForumPostsPraiseRequestBean request,
            ForumData.ForumPostsPraiseData data) {
        saveForumPostsPraiseRequestResult(request, data);
    }

    /** The banners of page place (1: the forum's welcome page). */
    public static com.lorrenia.mgps.dto.ForumBannerBean.ForumBannerRequestBean createBannerRequest(Context context, int place) {
        com.lorrenia.mgps.dto.ForumBannerBean.ForumBannerRequestBean request = new com.lorrenia.mgps.dto.ForumBannerBean.ForumBannerRequestBean();
        request.setPlace(place);
        request.setDevice_id(RequestBeanUtil.getInstance(context).getImei());
        return request;
    }

    /** A failed praise is taken back on the post it was made on. */
    public static void updatePostState(int pid, boolean success, List<ForumBean.ForumPostsBean> posts) {
        if (success || posts == null) {
            return;
        }
        for (ForumBean.ForumPostsBean post : posts) {
            if (post.getPid() == pid) {
                post.setPraise(post.is_praise() ? post.getPraise() - 1 : post.getPraise() + 1);
                post.setIs_praise(!post.is_praise());
                return;
            }
        }
    }

    /** A post's message, after the help reward when the post asks for help without a subject. */
    public static android.text.SpannableStringBuilder buildMessageSpan(Context context, String message, boolean noSubject,
            boolean help, String helpMoney, String tagInfo) {
        android.text.SpannableStringBuilder span = new android.text.SpannableStringBuilder();
        if (noSubject && help) {
            span.append("[").append(helpMoney).append("] ");
        }
        return span.append(message);
    }

    public static String toJson(Object data) {
        return new Gson().toJson(data);
    }

    public static List<ForumBean> parseForumList(String json) {
        return convert2ForumBeanList(json);
    }

    public static ForumData.ForumForumWelcomeData parseWelcomeData(String json) {
        return new Gson().fromJson(json, ForumData.ForumForumWelcomeData.class);
    }

    public static ForumData.ForumForumWelcomePostsData parseWelcomePostsData(String json) {
        return new Gson().fromJson(json, ForumData.ForumForumWelcomePostsData.class);
    }

    public static com.lorrenia.mgps.dto.ForumBannerBean.ForumBannerMessagesData parseBannerData(String json) {
        return new Gson().fromJson(json, com.lorrenia.mgps.dto.ForumBannerBean.ForumBannerMessagesData.class);
    }
}
