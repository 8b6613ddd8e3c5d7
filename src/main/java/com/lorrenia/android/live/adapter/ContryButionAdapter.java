/*
 * Backs a ranked contribution list with three row layouts: a highlighted first row, a shared
 * layout for ranks two and three, and a plain numbered layout for the rest. getItemViewType maps a
 * position to one of these layouts. getView inflates or recycles the matching view, caches its
 * children in a holder stored as the view's tag, and then binds the name, VIP level, colored charm
 * value and rounded avatar. setData supplies the list that both getCount and getView read.
 */
package com.lorrenia.android.live.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.common.utils.AvatarLoader;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.android.live.dto.LiveCharmlistItem;
import com.lorrenia.mgps.customview.VipView;
import com.tencent.qcloud.xiaozhibo.utils.LiveResUtil;

import java.util.ArrayList;
import java.util.List;

public class ContryButionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows in rank order, with index 0 shown as first place; null until setData runs, and setData
     * turns null input into an empty list.
     */
    private List<LiveCharmlistItem> datas;

    public ContryButionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // setData has to run first, since the constructor does not set datas.
        return datas.size();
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
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1, 2); ListView
        // sizes its recycling pools from it.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0, positions 1 and 2 give type 1, and position 3 onward gives type
        // 2; changing this split also needs the matching holder and layout in getView.
        if (position == 0) return 0;
        if (position == 1 || position == 2) return 1;
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching this row's type gets set; the other two stay null and are not
        // read in this call.
        ViewHolderTwoAndThree viewHolderTwoAnd = null;
        ViewHolderOther viewHolderOther = null;
        ViewHolderFirst viewHolderFirst = null;
        int type = getItemViewType(position);
        // A fresh view inflates its type's layout and looks up the children once, storing them in
        // a tagged holder so later rebinds skip findViewById.
        if (convertView == null) {
            switch (type) {
                case 0:
                    viewHolderFirst = new ViewHolderFirst();
                    convertView = inflater.inflate(R.layout.live_contrybution_first_item_layout, null);
                    viewHolderFirst.contrybution = (TextView) convertView.findViewById(R.id.contrybution);
                    viewHolderFirst.svip = (VipView) convertView.findViewById(R.id.svip);
                    viewHolderFirst.usericon = (SimpleDraweeView) convertView.findViewById(R.id.usericon);
                    viewHolderFirst.userName = (TextView) convertView.findViewById(R.id.userName);
                    viewHolderFirst.imageViewMuberOne = (ImageView) convertView.findViewById(R.id.imageViewMuberOne);
                    viewHolderFirst.backImage = (ImageView) convertView.findViewById(R.id.backImage);
                    convertView.setTag(viewHolderFirst);
                    break;
                case 1:
                    viewHolderTwoAnd = new ViewHolderTwoAndThree();
                    convertView = inflater.inflate(R.layout.live_contrybution_secondthree_item_layout, null);
                    viewHolderTwoAnd.numberImage= (ImageView) convertView.findViewById(R.id.numberImage);
                    viewHolderTwoAnd.contribution = (TextView) convertView.findViewById(R.id.contribution);
                    viewHolderTwoAnd.svip = (VipView) convertView.findViewById(R.id.svip);
                    viewHolderTwoAnd.userIcon = (SimpleDraweeView) convertView.findViewById(R.id.userIcon);
                    viewHolderTwoAnd.userName = (TextView) convertView.findViewById(R.id.userName);
                    convertView.setTag(viewHolderTwoAnd);
                    break;
                case 2:
                    viewHolderOther = new ViewHolderOther();
                    convertView = inflater.inflate(R.layout.live_contribution_other_item_layout, null);
                    viewHolderOther.numberText = (TextView) convertView.findViewById(R.id.numberText);
                    viewHolderOther.contribution = (TextView) convertView.findViewById(R.id.contribution);
                    viewHolderOther.svip = (VipView) convertView.findViewById(R.id.svip);
                    viewHolderOther.userIcon = (SimpleDraweeView) convertView.findViewById(R.id.userIcon);
                    viewHolderOther.userName = (TextView) convertView.findViewById(R.id.userName);
                    convertView.setTag(viewHolderOther);
                    break;
            }
        } else {
            // ListView passes a recycled view only for the same view type, so its tag holds the
            // holder class cast here.
            switch (type) {
                case 0:
                    viewHolderFirst = (ViewHolderFirst) convertView.getTag();
                    break;
                case 1:
                    viewHolderTwoAnd = (ViewHolderTwoAndThree) convertView.getTag();
                    break;
                case 2:
                    viewHolderOther = (ViewHolderOther) convertView.getTag();
                    break;
            }
        }
        // Binding runs on every call, whether the view is new or recycled, so each shown field is
        // reset here; otherwise a recycled row would keep values from an earlier position.
        LiveCharmlistItem item = datas.get(position);
        switch (type) {
            case 0:
                viewHolderFirst.svip.setVipData(0, item.getSvipLevel());
                viewHolderFirst.userName.setText(item.getNickname());
                // Wraps only the charm value in a font tag so that just the number is colored;
                // SPANNABLE stores the resulting styled text as a Spannable.
                viewHolderFirst.contrybution.setText(Html.fromHtml("贡献" + "<font color = '#e37c42'>" +item.getCharm() + "</font>钻石"), TextView.BufferType.SPANNABLE);
                AvatarLoader.loadAvatar(viewHolderFirst.usericon, item.getAvatar(), AvatarLoader.createRoundingParams(context,
                        R.color.live_usericon_stroke_first_color,
                        R.dimen.live_avatar_round_width_first_width,
                        R.dimen.live_avatar_round_stroke_first_width));
                // Loads the rank artwork by resource name through LiveResUtil rather than by
                // compiled resource ID.
                LiveResUtil.setRes(viewHolderFirst.backImage,"live_contribution_first_back");
                LiveResUtil.setRes(viewHolderFirst.imageViewMuberOne,"live_contribution_first");
                break;
            case 1:
                viewHolderTwoAnd.svip.setVipData(0, item.getSvipLevel());
                viewHolderTwoAnd.userName.setText(item.getNickname());
                viewHolderTwoAnd.contribution.setText(Html.fromHtml("贡献" + "<font color = '#e37c42'>" + item.getCharm() + "</font>钻石"), TextView.BufferType.SPANNABLE);
                // Ranks two and three share a layout but differ in rank image and avatar stroke
                // color, and the position chooses which one applies.
                if (position == 1) {
                    LiveResUtil.setRes(viewHolderTwoAnd.numberImage, "live_contribution_second");
                    AvatarLoader.loadAvatar(viewHolderTwoAnd.userIcon, item.getAvatar(), AvatarLoader.createRoundingParams(context,
                            R.color.live_usericon_stroke_second_color,
                            R.dimen.live_avatar_round_stroke_width,
                            R.dimen.live_avatar_round_stroke_width));
                } else {
                    LiveResUtil.setRes(viewHolderTwoAnd.numberImage, "live_contribution_third");
                    AvatarLoader.loadAvatar(viewHolderTwoAnd.userIcon, item.getAvatar(), AvatarLoader.createRoundingParams(context,
                            R.color.live_usericon_stroke_color,
                            R.dimen.live_avatar_round_stroke_width,
                            R.dimen.live_avatar_round_stroke_width));
                }
                break;
            case 2:
                viewHolderOther.svip.setVipData(0, item.getSvipLevel());
                viewHolderOther.userName.setText(item.getNickname());
                viewHolderOther.contribution.setText(Html.fromHtml("贡献" + "<font color = '#e37c42'>" + item.getCharm() + "</font>钻石"), TextView.BufferType.SPANNABLE);
                AvatarLoader.loadAvatar(viewHolderOther.userIcon, item.getAvatar(), AvatarLoader.createRoundingParams(context,
                        R.color.live_usericon_stroke_other_color,
                        R.dimen.live_avatar_round_stroke_width,
                        R.dimen.live_avatar_round_stroke_first_width));
                // Numeric addition runs before string concatenation, so position 3 shows "4", not
                // "31".
                viewHolderOther.numberText.setText(position + 1 + "");
                break;
        }
        return convertView;
    }

    /**
     * Keeps the given list by reference and replaces null with an empty list so that getCount
     * returns 0. It does not notify observers, so after replacing the data on a list that is
     * already shown, callers must call notifyDataSetChanged.
     */
    public void setData(List<LiveCharmlistItem> liveCharmlistItemList) {
        if(liveCharmlistItemList==null){
            liveCharmlistItemList=new ArrayList<>();
        }
        datas = liveCharmlistItemList;
    }

    /**
     * Cached children of the first-place row, including the background and number-one images that
     * are set by name.
     */
    class ViewHolderFirst {
        private TextView contrybution;
        private VipView svip;
        private SimpleDraweeView usericon;
        private TextView userName;
        public ImageView backImage;
        public ImageView imageViewMuberOne;
    }
    /**
     * Cached children shared by the rank-two and rank-three rows; numberImage shows which of the
     * two ranks it is.
     */
    class ViewHolderTwoAndThree {
        public ImageView numberImage;
        private TextView contribution;
        private VipView svip;
        private SimpleDraweeView userIcon;
        private TextView userName;
    }
    /**
     * Cached children of rows from rank four on, where the rank appears as text instead of an
     * image.
     */
    class ViewHolderOther {
        public TextView numberText;
        private TextView contribution;
        private VipView svip;
        private SimpleDraweeView userIcon;
        private TextView userName;
    }
}
