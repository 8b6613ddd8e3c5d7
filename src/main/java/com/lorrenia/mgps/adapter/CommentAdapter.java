/*
 * Binds user comments to list rows that show the text, a star rating, a version label, and the
 * user name with time. getView inflates the row layout only when no view is recycled, then fetches
 * each child by id through ViewHolder.get. setCommentData swaps the backing list and triggers a
 * redraw. getItem and getItemId return null and 0 rather than per-row values.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ViewHolder;
import com.lorrenia.mgps.dto.CommentItemMessageBean;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    /**
     * Read directly by getCount; the no-argument constructor leaves it unset until setCommentData
     * is called.
     */
    private List<CommentItemMessageBean> commentItems;
    private Context context;

    public CommentAdapter() {
        super();
    }

    public CommentAdapter(Context context, List<CommentItemMessageBean> commentItems) {
        super();
        this.context = context;
        this.commentItems = commentItems;
    }

    /**
     * A null argument becomes an empty list, so the view then shows no rows.
     */
    public void setCommentData(List<CommentItemMessageBean> commentItems) {
        if (commentItems == null) {
            this.commentItems = new ArrayList<CommentItemMessageBean>();
        } else {
            this.commentItems = commentItems;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // attachToRoot is false, so layout params come from the parent while the list view
            // itself adds the row.
            view = LayoutInflater.from(context).inflate(R.layout.mg_comment_listitem_layout, parent, false);
        }

        final TextView commentText = (TextView) ViewHolder.get(view, R.id.commentText);
        final RatingBar star = (RatingBar) ViewHolder.get(view, R.id.star);
        final TextView version = (TextView) ViewHolder.get(view, R.id.version);
        final TextView userNameAndDate = (TextView) ViewHolder.get(view, R.id.userNameAndDate);

        CommentItemMessageBean commentBean = commentItems.get(position);
        commentText.setText(commentBean.getContent());
        // The score arrives as text, so "4.5" becomes a rating of 4.5. This parse sits outside the
        // try below, so only version errors fall back to an empty field.
        star.setRating(Float.parseFloat(commentBean.getScore()));
        try {
            // Show only the part after the first "_" when the version carries a prefix
            if (commentBean.getVer().contains("_")) {
                // Only index 1 is shown, so "a_b_c" shows "b"; a trailing "_" leaves one element
                // and the catch swallows the index error and clears the field.
                String[] tmpStr = commentBean.getVer().split("_");
                version.setText(tmpStr[1]);
            } else {
                version.setText(commentBean.getVer());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the field matters because a recycled view would otherwise keep the previous
            // row's version.
            version.setText("");
        }
        // Name and time share one field with three spaces between them: name "u1" and time "t"
        // give "u1   t".
        userNameAndDate.setText(commentBean.getUser_name() + "   " + commentBean.getTimes());

        return view;
    }


}
