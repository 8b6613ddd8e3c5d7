/*
 * Shows a flat list of typed rows in the single layout mg_forum_list_item, whose title, text and
 * action views are hidden on every bind and then shown per row type. Callers build ViewBean rows,
 * each pairing a ViewType with its payload class, and hand them to setItems; getView casts the
 * payload by type, so a payload of the wrong class throws ClassCastException. setItems does not
 * notify the list, so the caller calls notifyDataSetChanged afterwards. Only the MEMBER_MY row
 * shows the action view, and tapping it passes that row's forum id to the ForumListner.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rows of a forum's member tab: section headers, the user's own row with the follow button,
 * the moderators and the members.
 */
public class ForumTMemberAdapter extends BaseAdapter {

    /**
     * getView pairs each type with a payload: MEMBER_HEADER with MemberHeader, MEMBER_MY with
     * MemberMy, MEMBER_MODERATORS with MemberModerators, MEMBER_ITEM with MemberItem.
     */
    public enum ViewType {
        MEMBER_HEADER, MEMBER_MY, MEMBER_MODERATORS, MEMBER_ITEM
    }

    public interface ForumListner {
        void onFollow(int fid);
    }

    /**
     * One row: type picks the branch in getView and obj must be the matching payload.
     */
    public static class ViewBean {
        ViewType type;
        Object obj;

        public ViewBean(ViewType type, Object obj) {
            this.type = type;
            this.obj = obj;
        }

        public static class MemberHeader {
            public String title;

            public MemberHeader(String title) {
                this.title = title;
            }
        }

        public static class MemberItem {
            public String avatarSrc;
            public String nickname;
            public String desc;

            public MemberItem(String avatarSrc, String nickname, String desc) {
                this.avatarSrc = avatarSrc;
                this.nickname = nickname;
                this.desc = desc;
            }
        }

        public static class MemberModerators {
            /**
             * Each map is read only for its "itemName" value.
             */
            public List<HashMap<String, Object>> moderators;

            public MemberModerators(List<HashMap<String, Object>> moderators) {
                this.moderators = moderators;
            }
        }

        /**
         * Adds the follow state that sets the button label and the fid passed to onFollow.
         */
        public static class MemberMy extends MemberItem {
            public boolean follow;
            public int fid;

            public MemberMy(String avatarSrc, String nickname, String desc, boolean follow, int fid) {
                super(avatarSrc, nickname, desc);
                this.follow = follow;
                this.fid = fid;
            }
        }
    }

    final Context context;
    List<ViewBean> items = new ArrayList<ViewBean>();
    ForumListner listener;

    public ForumTMemberAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ViewBean> items) {
        // Copies the list, so later changes to the caller's list don't alter the rows until
        // setItems is called again; null gives an empty list.
        this.items = items == null ? new ArrayList<ViewBean>() : new ArrayList<ViewBean>(items);
    }

    public void setForumPostsOnClickListener(ForumListner listener) {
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
        // The id is just the position, so it is not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mg_forum_list_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.forum_item_title);
        TextView text = (TextView) convertView.findViewById(R.id.forum_item_text);
        TextView action = (TextView) convertView.findViewById(R.id.forum_item_action);
        // A recycled row may still show views from a row of another type, so all three are hidden
        // first and each branch shows only its own.
        title.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        action.setVisibility(View.GONE);
        ViewBean bean = items.get(position);
        switch (bean.type) {
            case MEMBER_HEADER:
                ForumAdapter.show(title, ((ViewBean.MemberHeader) bean.obj).title);
                break;
            case MEMBER_MODERATORS: {
                StringBuilder names = new StringBuilder();
                for (HashMap<String, Object> map : ((ViewBean.MemberModerators) bean.obj).moderators) {
                    // The separator is skipped while the builder is still empty, so names "A",
                    // "B", "C" give "A  B  C".
                    names.append(names.length() == 0 ? "" : "  ").append(map.get("itemName"));
                }
                // An empty moderator list leaves the builder empty.
                ForumAdapter.show(text, names);
                break;
            }
            case MEMBER_MY: {
                final ViewBean.MemberMy my = (ViewBean.MemberMy) bean.obj;
                ForumAdapter.show(title, my.nickname);
                ForumAdapter.show(text, my.desc);
                // The label reflects follow as it was when the row was bound; it changes only when
                // new items are set and the list is redrawn.
                ForumAdapter.show(action, context.getString(my.follow ? R.string.forum_followed : R.string.forum_follow));
                // A new listener replaces any left by recycling; other row types keep the old one
                // but hide the action view, so it can't be tapped.
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onFollow(my.fid);
                    }
                });
                break;
            }
            case MEMBER_ITEM: {
                ViewBean.MemberItem item = (ViewBean.MemberItem) bean.obj;
                ForumAdapter.show(title, item.nickname);
                ForumAdapter.show(text, item.desc);
                break;
            }
        }
        return convertView;
    }
}
