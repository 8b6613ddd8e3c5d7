/*
 * Adapts a flat list of typed rows (ViewBean) to a list, with every row drawn from one layout
 * holding a title, a text and an action view. getView hides those views and clears the action and
 * row listeners, then bind fills them by row type. Welcome-page rows (Item) whose type starts with
 * POST_ reuse the post cases, and the rest go to bindWelcome. Post taps pass through the protected
 * hooks to a ForumPostsOnClickListener, which is either set directly or built by setListener from
 * a welcome Listener; all-zones forum rows use the ItemListener. When a listener is not set, its
 * taps do nothing.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.ForumBannerBean;
import com.lorrenia.mgps.dto.ForumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a post list: each post is split into a header, subject, message, pictures and footer
 * row (ViewBean). The header offers delete on the user's own posts, the footer the praise; taps go
 * to the ForumPostsOnClickListener.
 */
public class ForumAdapter extends BaseAdapter {

    /**
     * Each value's ordinal is the view type id reported by getItemViewType, and the number of
     * values is getViewTypeCount, so reordering or adding values changes those ids.
     */
    public enum ViewType {
        POST_HEADER, POST_SUBJECT, POST_MESSAGE, POST_IMAGE_THUMBNAIL, POST_VIDEO_THUMBNAIL, POST_FOOTER, POST_TOP,
        WELCOME_ITEM
    }

    /** The rows of the forum's welcome page: its blocks, forums and the posts' rows. */
    public enum ItemType {
        /**
         * Every value whose name starts with POST_ needs a ViewType of the same name, or Item's
         * constructor throws IllegalArgumentException from valueOf; all the other values are drawn
         * by bindWelcome.
         */
        LIVE, LIVE_ENTRY, TOP_BLOCK, MID_BLOCK, AD_BLOCK, MY_FORUM_HEADER, MY_FORUM_ITEM, MY_FORUM_FOOTER,
        MY_FORUM_MORE_FOOTER, POST_HEADER, POST_SUBJECT, POST_MESSAGE, POST_IMAGE_THUMBNAIL, POST_VIDEO_THUMBNAIL,
        POST_FOOTER, FORUM_ITEM
    }

    /** Taps on the welcome page's rows. */
    public interface Listener {
        /**
         * Called from the MY_FORUM_MORE_FOOTER row, not from MY_FORUM_FOOTER (see bindWelcome).
         */
        void onMyForumsClick();

        /**
         * Receives the title of the AD_BLOCK whose hide action was tapped, and that title may be
         * null.
         */
        void onHideBlock(String title);

        /**
         * Receives the row's adapter position, not a post id.
         */
        void onPlayVideo(int position);

        /**
         * Called instead of onFollowClick for forum rows whose ForumItemData.recommend is true.
         */
        void onRecommendFollowClick(ForumBean forum);

        /**
         * Also called for a post footer's forum tap, with a new ForumBean in which only the fid is
         * set (see setListener).
         */
        void onForumClick(ForumBean forum);

        void onFollowClick(ForumBean forum);

        /**
         * Reached through setListener's adapter from a footer's praise action.
         */
        void onPraiseClick(int pid);

        void onShowMoreForums();

        void onLiveClick();

        void onPostClick(int pid);

        /**
         * Reached from the delete action that a header shows on the user's own posts.
         */
        void onPostMenuClick(int pid);
    }

    /** Taps on the all-zones list's forum rows. */
    public interface ItemListener {
        void onItemClick(ForumBean data);

        void onFollowClick(ForumBean data);
    }

    /**
     * Null until set, in which case FORUM_ITEM taps do nothing.
     */
    ItemListener itemListener;

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /** A forum row of the all-zones list. */
    public static class ForumItem extends Item {
        /**
         * FORUM_ITEM rows must carry ForumItem.Data, because bindWelcome casts their data to it.
         */
        public ForumItem(ItemType itemType, Data data) {
            super(itemType, data);
        }

        public static class Data {
            public ForumBean forum;

            public Data(ForumBean forum) {
                this.forum = forum;
            }
        }
    }

    /** A row of the welcome page; the posts' rows carry the data of the post lists' rows. */
    public static class Item extends ViewBean {
        /**
         * Kept in addition to the ViewType because all non-POST_ item types share WELCOME_ITEM.
         */
        final ItemType itemType;

        public Item(ItemType itemType, Object data) {
            // For example, POST_FOOTER becomes ViewType.POST_FOOTER, so bind's footer case draws
            // the row and its data must be a ViewBean.PostFooter such as PostFooterData.
            // MY_FORUM_ITEM becomes WELCOME_ITEM and goes to bindWelcome.
            super(itemType.name().startsWith("POST_") ? ViewType.valueOf(itemType.name()) : ViewType.WELCOME_ITEM, data);
            this.itemType = itemType;
        }

        public ItemType getItemType() {
            return itemType;
        }

        public Object getData() {
            return obj;
        }

        /**
         * Data of LIVE_ENTRY rows; the four block types accept either this class or BlockData.
         */
        public static class LiveEntryData {
            public ForumBean.ForumWelcomeAdBean block;

            public LiveEntryData(ForumBean.ForumWelcomeAdBean block) {
                this.block = block;
            }
        }

        public static class LiveData {
            public boolean redDot;
            public String title;
            public String subTitle;
            public String[] anchors;

            /**
             * The three anchors are kept in order, and bindWelcome skips any that are null or
             * empty.
             */
            public LiveData(boolean redDot, String title, String subTitle, String anchor1, String anchor2, String anchor3) {
                this.redDot = redDot;
                this.title = title;
                this.subTitle = subTitle;
                this.anchors = new String[] {anchor1, anchor2, anchor3};
            }
        }

        /**
         * The no-argument form leaves block null, and such a row keeps all its views hidden.
         */
        public static class BlockData {
            public ForumBean.ForumWelcomeAdBean block;

            public BlockData() {
            }

            public BlockData(ForumBean.ForumWelcomeAdBean block) {
                this.block = block;
            }
        }

        /**
         * Data of MY_FORUM_HEADER rows; its title fills the row's title.
         */
        public static class HeaderData {
            public String title;

            public HeaderData(String title) {
                this.title = title;
            }
        }

        /**
         * Data of MY_FORUM_ITEM rows; recommend decides which follow callback the action calls.
         */
        public static class ForumItemData {
            public ForumBean forum;
            public boolean recommend;

            public ForumItemData(ForumBean forum, boolean recommend) {
                this.forum = forum;
                this.recommend = recommend;
            }
        }

        public static class FooterData {
            public int count;

            public FooterData() {
            }

            public FooterData(int count) {
                this.count = count;
            }
        }

        /**
         * Data of a welcome page's POST_HEADER row; because it is a PostHeader, bind's cast
         * succeeds.
         */
        public static class PostHeaderData extends ViewBean.PostHeader {
            public boolean official;
            public int vipLevel;
            public int svipLevel;
            public String battleTitle;
            public String battleColor;

            public PostHeaderData(boolean isTop, String avatarSrc, String nickname, long addTime, boolean first, int pid,
                    int fid, boolean mine, boolean forumAuth, boolean official, int vipLevel, int svipLevel,
                    String battleTitle, String battleColor) {
                super(isTop, avatarSrc, nickname, addTime, first, pid, fid, mine, forumAuth);
                this.official = official;
                this.vipLevel = vipLevel;
                this.svipLevel = svipLevel;
                this.battleTitle = battleTitle;
                this.battleColor = battleColor;
            }
        }

        public static class PostSubjectData extends ViewBean.PostSubject {
            public String tagInfo;

            public PostSubjectData(boolean best, String text, int pid, int fid, boolean help, String helpMoney,
                    String tagInfo) {
                super(best, text, pid, fid, help, helpMoney);
                this.tagInfo = tagInfo;
            }
        }

        /**
         * POST_MESSAGE data; bind casts it to PostSubject, which PostMessage extends, and shows
         * its text in the text view.
         */
        public static class PostMessageData extends ViewBean.PostMessage {
            public String tagInfo;
            public boolean noSubject;
            public CharSequence span;

            public PostMessageData(boolean best, String text, int pid, int fid, boolean help, String helpMoney,
                    String tagInfo, boolean noSubject, CharSequence span) {
                super(best, text, pid, fid, help, helpMoney);
                this.tagInfo = tagInfo;
                this.noSubject = noSubject;
                this.span = span;
            }
        }

        /**
         * videoUrl and thumbUrl hold the same two arguments as the inherited videoSrc and
         * thumnailUrl.
         */
        public static class PostVideoData extends ViewBean.PostVideoThumbnail {
            public String videoUrl;
            public String thumbUrl;

            public PostVideoData(String thumnailUrl, String videoSrc, String title) {
                super(thumnailUrl, videoSrc, title);
                this.videoUrl = videoSrc;
                this.thumbUrl = thumnailUrl;
            }
        }

        public static class PostImagesData extends ViewBean.PostImageThumbnail {
            public PostImagesData(List<ForumBean.ForumPostsBean.ResBean> resBeans, List<String> picUrls, int pid) {
                super(resBeans, picUrls, pid);
            }
        }

        public static class PostFooterData extends ViewBean.PostFooter {
            public PostFooterData(int pid, int fid, String fname, int view, int commit, int praise, boolean isPraise,
                    boolean hideForum) {
                super(pid, fid, fname, view, commit, praise, isPraise, hideForum);
            }
        }
    }

    /** Taps on a post's rows; the lists name the open-post and open-forum taps in two ways. */
    public interface ForumPostsOnClickListener {
        void onPraise(int pid);

        void onDelete(int pid);

        /**
         * Each default method only forwards to its other spelling. An implementation must
         * therefore override at least one of onGoForumPost and onGoFurumPost, and one of onGoForum
         * and onGoFurum. If neither of a pair is overridden, a call recurses until
         * StackOverflowError.
         */
        default void onGoForumPost(int pid) {
            onGoFurumPost(pid);
        }

        default void onGoFurumPost(int pid) {
            onGoForumPost(pid);
        }

        default void onGoForum(int fid) {
            onGoFurum(fid);
        }

        default void onGoFurum(int fid) {
            onGoForum(fid);
        }
    }

    /** One row: its type and the data of that type. */
    public static class ViewBean {
        /**
         * Decides which case of bind draws the row.
         */
        ViewType type;
        /**
         * Must match type: PostHeader for POST_HEADER, PostSubject or PostMessage for POST_SUBJECT
         * and POST_MESSAGE, and PostImageThumbnail, PostVideoThumbnail, PostFooter or PostTop for
         * their own types. A WELCOME_ITEM bean must itself be an Item, and any mismatch throws
         * ClassCastException in bind.
         */
        Object obj;

        public ViewBean(ViewType type, Object obj) {
            this.type = type;
            this.obj = obj;
        }

        public ViewType getType() {
            return type;
        }

        public Object getObj() {
            return obj;
        }

        public static class PostHeader {
            public boolean isTop;
            public String avatarSrc;
            public String nickname;
            public long addTime;
            public boolean first;
            public int pid;
            public int fid;
            public boolean mine;
            public boolean forumAuth;
            /**
             * Set only by the ten-argument constructor and 0 otherwise.
             */
            public int solveFlg;

            /**
             * forumAuth defaults to false.
             */
            public PostHeader(boolean isTop, String avatarSrc, String nickname, long addTime, boolean first,
                    int pid, int fid, boolean mine) {
                this(isTop, avatarSrc, nickname, addTime, first, pid, fid, mine, false);
            }

            public PostHeader(boolean isTop, String avatarSrc, String nickname, long addTime, boolean first,
                    int pid, int fid, boolean mine, boolean forumAuth) {
                this.isTop = isTop;
                this.avatarSrc = avatarSrc;
                this.nickname = nickname;
                this.addTime = addTime;
                this.first = first;
                this.pid = pid;
                this.fid = fid;
                this.mine = mine;
                this.forumAuth = forumAuth;
            }

            public PostHeader(boolean isTop, String avatarSrc, String nickname, long addTime, boolean first,
                    int pid, int fid, boolean mine, boolean forumAuth, int solveFlg) {
                this(isTop, avatarSrc, nickname, addTime, first, pid, fid, mine, forumAuth);
                this.solveFlg = solveFlg;
            }
        }

        public static class PostSubject {
            public boolean best;
            public String text;
            public int pid;
            public int fid;
            public boolean help;
            public String helpMoney;

            /**
             * help defaults to false and helpMoney to the empty string.
             */
            public PostSubject(boolean best, String text, int pid, int fid) {
                this(best, text, pid, fid, false, "");
            }

            public PostSubject(boolean best, String text, int pid, int fid, boolean help, String helpMoney) {
                this.best = best;
                this.text = text;
                this.pid = pid;
                this.fid = fid;
                this.help = help;
                this.helpMoney = helpMoney;
            }
        }

        public static class PostMessage extends PostSubject {
            public PostMessage(boolean best, String text, int pid, int fid) {
                super(best, text, pid, fid);
            }

            public PostMessage(boolean best, String text, int pid, int fid, boolean help, String helpMoney) {
                super(best, text, pid, fid, help, helpMoney);
            }
        }

        public static class PostImageThumbnail {
            public List<ForumBean.ForumPostsBean.ResBean> resBeans;
            /**
             * Must not be null, since bind shows its size as the picture count.
             */
            public List<String> picUrls;
            public int pid;

            public PostImageThumbnail(List<ForumBean.ForumPostsBean.ResBean> resBeans, List<String> picUrls, int pid) {
                this.resBeans = resBeans;
                this.picUrls = picUrls;
                this.pid = pid;
            }
        }

        public static class PostVideoThumbnail {
            public String thumnailUrl;
            public String videoSrc;
            public String title;

            public PostVideoThumbnail(String thumnailUrl, String videoSrc, String title) {
                this.thumnailUrl = thumnailUrl;
                this.videoSrc = videoSrc;
                this.title = title;
            }
        }

        public static class PostFooter {
            public int pid;
            public int fid;
            /**
             * May be null, in which case the footer shows an empty forum name.
             */
            public String fname;
            public int view;
            public int commit;
            public int praise;
            public boolean isPraise;
            public boolean hideForum;

            public PostFooter(int pid, int fid, String fname, int view, int commit, int praise, boolean isPraise,
                    boolean hideForum) {
                this.pid = pid;
                this.fid = fid;
                this.fname = fname;
                this.view = view;
                this.commit = commit;
                this.praise = praise;
                this.isPraise = isPraise;
                this.hideForum = hideForum;
            }
        }

        /**
         * Data of POST_TOP rows; bind shows the title after a top mark and opens pid on tap.
         */
        public static class PostTop {
            public int pid;
            public String title;
            public boolean best;
            public boolean pic;
            public boolean video;

            public PostTop(int pid, String title, boolean best, boolean pic, boolean video) {
                this.pid = pid;
                this.title = title;
                this.best = best;
                this.pic = pic;
                this.video = video;
            }
        }
    }

    protected final Context context;
    /**
     * The rows in display order; setItems replaces the list.
     */
    protected List<ViewBean> items = new ArrayList<ViewBean>();
    /**
     * Receives post taps, which do nothing while this is null.
     */
    ForumPostsOnClickListener listener;

    public ForumAdapter(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<? extends ViewBean> items) {
        // Stores the given list itself, not a copy, so later changes to it show after the caller's
        // notifyDataSetChanged. A null list becomes an empty one, and this method does not notify
        // on its own.
        this.items = items == null ? new ArrayList<ViewBean>() : (List<ViewBean>) items;
    }

    /** The welcome page's message rows, whose text it builds once. */
    final List<Item.PostMessageData> spanCache = new ArrayList<Item.PostMessageData>();

    public List<Item.PostMessageData> getSpanCache() {
        return spanCache;
    }

    /** The welcome page's listener: its taps on posts go the same way as the post lists'. */
    Listener welcomeListener;

    /**
     * Keeps the welcome listener for welcome rows and replaces the post-tap listener with an
     * adapter onto it. A later setForumPostsOnClickListener replaces that adapter but leaves
     * welcomeListener in place.
     */
    public void setListener(final Listener listener) {
        welcomeListener = listener;
        this.listener = new ForumPostsOnClickListener() {
            @Override
            public void onPraise(int pid) {
                listener.onPraiseClick(pid);
            }

            @Override
            public void onDelete(int pid) {
                listener.onPostMenuClick(pid);
            }

            @Override
            public void onGoForumPost(int pid) {
                // Overriding onGoForumPost is enough, because the default onGoFurumPost forwards
                // here and neither spelling recurses.
                listener.onPostClick(pid);
            }

            // A post list only knows the forum id. For example, a footer with fid 12 calls
            // onForumClick with a new ForumBean whose fid is 12 and whose other values are left at
            // their defaults.
            @Override
            public void onGoForum(int fid) {
                ForumBean forum = new ForumBean();
                forum.setFid(fid);
                listener.onForumClick(forum);
            }
        };
    }

    public void setForumPostsOnClickListener(ForumPostsOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ViewBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Eight, one for each ViewType; the list keeps recycled views apart by type even though
        // all types share one layout.
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every type inflates the same layout, so a recycled view of any type can be refilled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mg_forum_list_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.forum_item_title);
        TextView text = (TextView) convertView.findViewById(R.id.forum_item_text);
        TextView action = (TextView) convertView.findViewById(R.id.forum_item_action);
        // A recycled view may still show the previous row's views and listeners, so the views and
        // the action and row listeners are reset before bind sets only what this row needs.
        title.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        action.setVisibility(View.GONE);
        convertView.findViewById(R.id.forum_item_anchors).setVisibility(View.GONE);
        convertView.findViewById(R.id.forum_item_red_dot).setVisibility(View.GONE);
        action.setOnClickListener(null);
        convertView.setOnClickListener(null);
        bind(position, items.get(position), title, text, action, convertView);
        return convertView;
    }

    /**
     * Also makes the view visible, since getView hid it.
     */
    static void show(TextView view, CharSequence value) {
        view.setVisibility(View.VISIBLE);
        view.setText(value);
    }

    /** Fills one row; the action view is the delete of a header and the praise of a footer. */
    protected void bind(int position, ViewBean bean, TextView title, TextView text, TextView action, View row) {
        switch (bean.type) {
            case POST_HEADER: {
                final ViewBean.PostHeader header = (ViewBean.PostHeader) bean.obj;
                show(title, header.nickname);
                // Only the user's own posts get the delete action, which goes to onDelete and from
                // there to the listener.
                if (header.mine) {
                    show(action, context.getString(R.string.forum_posts_delete));
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDelete(header.pid);
                        }
                    });
                }
                // Tapping anywhere else on the header row opens the post.
                goPost(row, header.pid);
                break;
            }
            case POST_SUBJECT:
            case POST_MESSAGE: {
                ViewBean.PostSubject subject = (ViewBean.PostSubject) bean.obj;
                // Subject rows fill the title and message rows fill the text; a best post gets the
                // best mark before its text.
                show(bean.type == ViewType.POST_SUBJECT ? title : text,
                        (subject.best ? context.getString(R.string.forum_posts_best_mark) : "") + subject.text);
                goPost(row, subject.pid);
                break;
            }
            case POST_IMAGE_THUMBNAIL: {
                ViewBean.PostImageThumbnail images = (ViewBean.PostImageThumbnail) bean.obj;
                // The count is the number of picture URLs; for example, 3 URLs format the string
                // with 3.
                show(text, context.getString(R.string.forum_posts_pictures, images.picUrls.size()));
                goPost(row, images.pid);
                break;
            }
            case POST_VIDEO_THUMBNAIL: {
                ViewBean.PostVideoThumbnail video = (ViewBean.PostVideoThumbnail) bean.obj;
                show(text, context.getString(R.string.forum_posts_video, video.title));
                // The tap goes to onVideo rather than to the post listener.
                onVideo(row, position);
                break;
            }
            case POST_FOOTER: {
                final ViewBean.PostFooter footer = (ViewBean.PostFooter) bean.obj;
                // The footer text is formatted with the forum name (empty when null), the view
                // count and the comment count; the praise count goes to the action.
                show(text, context.getString(R.string.forum_posts_footer, footer.fname == null ? "" : footer.fname,
                        footer.view, footer.commit));
                show(action, context.getString(R.string.forum_posts_praise, footer.praise));
                // The selected state shows whether the user has already praised the post.
                action.setSelected(footer.isPraise);
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPraise(footer.pid);
                    }
                });
                // The footer text, not the row, opens the forum by fid, and the row itself keeps
                // no tap.
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGoForum(footer.fid);
                    }
                });
                break;
            }
            case WELCOME_ITEM:
                // Item's constructor is where WELCOME_ITEM types come from, so the cast holds for
                // rows built by it.
                bindWelcome((Item) bean, title, text, action, row, position);
                break;
            case POST_TOP: {
                ViewBean.PostTop top = (ViewBean.PostTop) bean.obj;
                show(title, context.getString(R.string.forum_posts_top_mark) + top.title);
                goPost(row, top.pid);
                break;
            }
        }
    }

    /** The welcome page's own rows: live entry, banner blocks, forum sections. */
    void bindWelcome(Item item, TextView title, TextView text, TextView action, View row, int position) {
        // Only non-POST_ item types arrive here, since Item maps the POST_ ones to their own
        // ViewTypes.
        switch (item.itemType) {
            case LIVE: {
                Item.LiveData live = (Item.LiveData) item.obj;
                show(title, live.title);
                show(text, live.subTitle);
                StringBuilder anchors = new StringBuilder();
                for (String anchor : live.anchors) {
                    if (anchor != null && anchor.length() > 0) {
                        // Anchors are joined with two spaces; for example, A, null, B gives "A
                        // B".
                        anchors.append(anchors.length() == 0 ? "" : "  ").append(anchor);
                    }
                }
                // With no anchors, the anchors view stays hidden from getView.
                if (anchors.length() > 0) {
                    show((TextView) row.findViewById(R.id.forum_item_anchors), anchors);
                }
                row.findViewById(R.id.forum_item_red_dot).setVisibility(live.redDot ? View.VISIBLE : View.GONE);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (welcomeListener != null) welcomeListener.onLiveClick();
                    }
                });
                break;
            }
            case LIVE_ENTRY:
            case TOP_BLOCK:
            case MID_BLOCK:
            case AD_BLOCK: {
                // Uses BlockData when the data is one, otherwise LiveEntryData; any other data
                // class throws ClassCastException.
                final ForumBean.ForumWelcomeAdBean block = item.obj instanceof Item.BlockData
                        ? ((Item.BlockData) item.obj).block : ((Item.LiveEntryData) item.obj).block;
                // A null block or null banner list leaves the row blank and without a tap.
                if (block == null || block.getAdBeans() == null) {
                    break;
                }
                StringBuilder banners = new StringBuilder();
                for (ForumBannerBean.ForumBannerDataBannerCellBean cell : block.getAdBeans()) {
                    // Banner titles are joined with " | "; for example, titles X and Y show as "X
                    // | Y".
                    banners.append(banners.length() == 0 ? "" : " | ").append(cell.getTitle());
                }
                // The title is shown only when it is non-null and non-empty.
                if (block.getTitle() != null && block.getTitle().length() > 0) {
                    show(title, block.getTitle());
                }
                show(text, banners);
                // Only ad blocks can be hidden, and the listener receives the block's title.
                if (item.itemType == ItemType.AD_BLOCK) {
                    show(action, context.getString(R.string.forum_welcome_hide_block));
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (welcomeListener != null) welcomeListener.onHideBlock(block.getTitle());
                        }
                    });
                }
                break;
            }
            case MY_FORUM_HEADER:
                show(title, ((Item.HeaderData) item.obj).title);
                break;
            case MY_FORUM_ITEM: {
                final Item.ForumItemData data = (Item.ForumItemData) item.obj;
                show(title, data.forum.getName());
                // The action reads followed or follow and is selected when the forum is followed.
                show(action, context.getString(data.forum.is_follow() ? R.string.forum_followed : R.string.forum_follow));
                action.setSelected(data.forum.is_follow());
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (welcomeListener == null) return;
                        // Recommended forums follow through onRecommendFollowClick and the user's
                        // own forums through onFollowClick.
                        if (data.recommend) {
                            welcomeListener.onRecommendFollowClick(data.forum);
                        } else {
                            welcomeListener.onFollowClick(data.forum);
                        }
                    }
                });
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (welcomeListener != null) welcomeListener.onForumClick(data.forum);
                    }
                });
                break;
            }
            case FORUM_ITEM: {
                final ForumBean forum = ((ForumItem.Data) item.obj).forum;
                show(title, forum.getName());
                show(text, forum.getDescription());
                show(action, context.getString(forum.is_follow() ? R.string.forum_followed : R.string.forum_follow));
                action.setSelected(forum.is_follow());
                // All-zones rows use the ItemListener, not the welcome listener.
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) itemListener.onFollowClick(forum);
                    }
                });
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) itemListener.onItemClick(forum);
                    }
                });
                break;
            }
            case MY_FORUM_FOOTER:
            case MY_FORUM_MORE_FOOTER: {
                // more is true for MY_FORUM_FOOTER, which shows the show-more text and calls
                // onShowMoreForums; MY_FORUM_MORE_FOOTER shows the all-forums text and calls
                // onMyForumsClick.
                final boolean more = item.itemType == ItemType.MY_FORUM_FOOTER;
                show(title, context.getString(more ? R.string.forum_welcome_show_more : R.string.forum_welcome_all_forums));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (welcomeListener == null) return;
                        if (more) {
                            welcomeListener.onShowMoreForums();
                        } else {
                            welcomeListener.onMyForumsClick();
                        }
                    }
                });
                break;
            }
            // Every non-POST_ ItemType has its own case, so only a new type would fall here,
            // leaving a blank row.
            default:
                break;
        }
    }

    /**
     * The whole row opens the post through onGoPost.
     */
    void goPost(View row, final int pid) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoPost(pid);
            }
        });
    }

    /**
     * Video rows get a tap only when a welcome listener is set, and the tap passes the adapter
     * position. In a post list without one, a video row has no tap.
     */
    protected void onVideo(View row, final int position) {
        if (welcomeListener != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    welcomeListener.onPlayVideo(position);
                }
            });
        }
    }

    /**
     * Each of the four hooks drops the tap when no listener is set; subclasses can override them
     * to route taps elsewhere.
     */
    protected void onPraise(int pid) {
        if (listener != null) listener.onPraise(pid);
    }

    protected void onDelete(int pid) {
        if (listener != null) listener.onDelete(pid);
    }

    protected void onGoPost(int pid) {
        // Calls onGoForumPost, so a listener that overrides only onGoFurumPost is still reached
        // through the default.
        if (listener != null) listener.onGoForumPost(pid);
    }

    protected void onGoForum(int fid) {
        if (listener != null) listener.onGoForum(fid);
    }
}
