/*
 * Shows a game's comments as one flat list of CommentItem rows of two kinds: a comment row
 * inflated from a layout, and a reply row built in code from that comment's sub list. The caller
 * builds the item list, and the adapter holds that same list rather than a copy. getView picks the
 * row kind from each item's type and casts its data to match, so type and data must agree. Taps
 * change no data here; they are handed to the OnCommentListener, which decides what praising or
 * answering does.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ViewHolder;
import com.lorrenia.mgps.dto.InformationCommentBean;

import java.util.List;

/**
 * A game's comments on its detail page: a comment row (writer, text, praise count) and, after a
 * comment with replies, a row of its replies. Taps go to the listener: the praise count praises,
 * the comment row answers it, a reply answers the reply.
 */
public class GameCommentAdapter extends BaseAdapter {

    /**
     * The ordinal of each constant is the list's view type id, so adding a constant means raising
     * getViewTypeCount to match.
     */
    public enum ViewType {
        COMMENT, REPLY
    }

    public interface OnCommentListener {
        void onReplyClick(InformationCommentBean.Sub reply);

        void onPraiseClick(InformationCommentBean comment);

        void onCommentClick(InformationCommentBean topComment);
    }

    /**
     * getView casts data by type: it must be a CommentData when type is COMMENT and a ReplyData
     * when it is REPLY, or the cast throws ClassCastException.
     */
    public static class CommentItem {
        final ViewType type;
        final Object data;

        public CommentItem(ViewType type, Object data) {
            this.type = type;
            this.data = data;
        }

        public static class CommentData {
            final InformationCommentBean comment;

            public CommentData(InformationCommentBean comment) {
                this.comment = comment;
            }
        }

        /** The replies of a comment, from the first one shown (start), all of them or not (expanded). */
        public static class ReplyData {
            final int commentId;
            final InformationCommentBean comment;
            final int start;
            final boolean expanded;

            public ReplyData(int commentId, InformationCommentBean comment, int start, boolean expanded) {
                this.commentId = commentId;
                this.comment = comment;
                this.start = start;
                this.expanded = expanded;
            }
        }
    }

    private final Context context;
    /**
     * The caller's own list, not a copy: after changing it the caller must call
     * notifyDataSetChanged so the list re-reads the count and rows.
     */
    private final List<CommentItem> items;
    private final OnCommentListener listener;

    public GameCommentAdapter(Context context, List<CommentItem> items, OnCommentListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // COMMENT gives 0 and REPLY gives 1, both inside the range 0 to getViewTypeCount() - 1
        // that the list view requires.
        return items.get(position).type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItem item = items.get(position);
        if (item.type == ViewType.COMMENT) {
            // The list only hands back a recycled view of the same view type, so a non-null
            // convertView here is always an inflated comment row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.game_comment_item, parent, false);
            }
            final InformationCommentBean comment = ((CommentItem.CommentData) item.data).comment;
            ((TextView) ViewHolder.get(convertView, R.id.commentUser)).setText(comment.getUser_name());
            ((TextView) ViewHolder.get(convertView, R.id.commentContent)).setText(comment.getContent());
            TextView praise = ViewHolder.get(convertView, R.id.commentPraise);
            praise.setText(comment.getPraise_count());
            // Both listeners are set again on every bind, so a recycled row reports the comment it
            // now shows and not the one it was built for.
            praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPraiseClick(comment);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentClick(comment);
                }
            });
            return convertView;
        }
        // Reply rows ignore convertView and are rebuilt on every call, so nothing from an earlier
        // bind can linger in them.
        CommentItem.ReplyData data = (CommentItem.ReplyData) item.data;
        LinearLayout replies = new LinearLayout(context);
        replies.setOrientation(LinearLayout.VERTICAL);
        List<InformationCommentBean.Sub> subs = data.comment.getSub();
        // Starts at start rather than 0: with 5 replies and start 2, the row shows replies 2, 3
        // and 4; if start is at or past the size, the row is empty.
        for (int i = data.start; i < subs.size(); i++) {
            final InformationCommentBean.Sub sub = subs.get(i);
            TextView reply = new TextView(context);
            // setPadding takes raw pixels, so the indent is not scaled by screen density.
            reply.setPadding(48, 4, 8, 4);
            reply.setText(sub.getUser_name() + "：" + sub.getContent());
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReplyClick(sub);
                }
            });
            replies.addView(reply);
        }
        return replies;
    }
}
