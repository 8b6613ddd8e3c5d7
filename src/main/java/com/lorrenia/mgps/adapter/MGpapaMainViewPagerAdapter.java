/*
 * Builds one pager page per entry: the page shows the main bean's subtitle and picture, and a tap
 * opens the first game in the entry's sub list. The adapter keeps its own copy of the entries,
 * replaced as a whole by setData. Because getItemPosition answers POSITION_NONE, every notify
 * makes the pager drop all its pages and build them again from the new copy.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.dto.AppBeanMain;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.ModleBean;
import com.lorrenia.mgps.dto.RecomDatabean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's interesting gallery: one page per entry with its picture and title; a tap opens
 * the entry's first game.
 */
public class MGpapaMainViewPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * A private copy: later changes to the caller's list are not seen until setData is called.
     */
    private final List<RecomDatabean> list = new ArrayList<>();

    public MGpapaMainViewPagerAdapter(Context context, List<RecomDatabean> list) {
        this.context = context;
        this.list.addAll(list);
    }

    public void setData(List<RecomDatabean> data) {
        list.clear();
        list.addAll(data);
        // Together with POSITION_NONE below, this makes the pager throw away its existing pages
        // and instantiate them again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final RecomDatabean bean = list.get(position);
        // Inflated unattached and then added to the container by hand before it is returned, as
        // PagerAdapter expects.
        View view = LayoutInflater.from(context).inflate(R.layout.mgpapa_intersting_item, container, false);
        ModleBean main = bean.getMain();
        // With no main bean, the page keeps the layout's default text and image.
        if (main != null) {
            ((TextView) view.findViewById(R.id.intersting_title)).setText(main.getSub_title());
            MyImageLoader.load(context, main.getPic_remote(), (ImageView) view.findViewById(R.id.intersting_image));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AppBeanMain> sub = bean.getSub();
                // A null or empty sub list makes the tap do nothing.
                if (sub != null && sub.size() > 0) {
                    IntentDateBean intentDateBean = sub.get(0).getIntentDataBean();
                    // The IntentDateBean from the first game is changed in place to carry this
                    // fixed ExtBean before the activity is started.
                    intentDateBean.setExtBean(new ExtBean("home", "6-1"));
                    IntentUtil.getInstance().intentActivity(context, intentDateBean);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, found by the key object it returned.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as moved or gone, so no stale page survives a data change.
        return POSITION_NONE;
    }
}
