/*
 * Shows one game platform's category screen, picked by the intentPosition extra. afterViews shows
 * the loading state and starts getClassifyData on a background thread. That call takes the first
 * two server entries as tab titles and link data, then initViewPager turns them into fragment
 * pages or showLodingFailed shows the retry view. The toggle fetches filter tags and shows them in
 * a popup grid, where a choice writes gameType or belongToTag. When the popup closes,
 * updateViewPager pushes that filter into the four-module pages. The lists, the filter fields and
 * popupWindow are shared state, read and written by these calls.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.BaseFragmentActivity;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StaticFinalNumberUtil;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.MyRadioGroup;
import com.lorrenia.mgps.customview.NavigationAdapter;
import com.lorrenia.mgps.customview.SlidingTabLayout;
import com.lorrenia.mgps.db.manager.CategoryRecordTableManager;
import com.lorrenia.mgps.db.tables.CategoryRecordTable;
import com.lorrenia.mgps.dto.ClassifyCommonDataBean;
import com.lorrenia.mgps.dto.ClassifyMessageBean;
import com.lorrenia.mgps.dto.ClassifyTitleBean;
import com.lorrenia.mgps.dto.CollectionDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.dto.ExclusiveTagBean;
import com.lorrenia.mgps.dto.ExclusiveTagMainBean;
import com.lorrenia.mgps.dto.ExclusiveTagMessageBean;
import com.lorrenia.mgps.dto.SubAppDataBean;
import com.lorrenia.mgps.fragment.CollectionModuleFourFragment;
import com.lorrenia.mgps.fragment.CollectionModuleFourFragment_;
import com.lorrenia.mgps.fragment.CollectionModuleTwoFragment;
import com.lorrenia.mgps.fragment.CollectionModuleTwoFragment_;
import com.lorrenia.mgps.rpc.RpcClient;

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

/**
 * Injected views, extras and the REST client are filled before afterViews runs, so the fields are
 * only usable from there on.
 */
@EActivity(R.layout.mg_classify_layout)
public class MGClassifyListActivity extends BaseFragmentActivity{
    @ViewById MViewpagerV4 mBottomVIewPager;
    @ViewById LinearLayout loding_faile,loding_layout;
    @ViewById ImageView relodingimag;
    @ViewById TextView title_textview;
    @ViewById SlidingTabLayout slidingTabLayout;
    @ViewById ToggleButton toggleButton;
    @ViewById TextView lineView; //用来定位popupWindow的布局
    @ViewById View viewBg;
    private Context context;
    /**
     * Values 0 to 6 pick both the request in getRequestBean and the title in showLoding; any other
     * value gives a null request and leaves the title unchanged.
     */
    @Extra
    int intentPosition;
    /**
     * Tab titles, kept index-parallel with subAppDataBeanList: initViewPager reads
     * subAppDataBeanList.get(k) for every k below stringList.size().
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Pages are added only by setLinkType, so this list can hold fewer entries than stringList has
     * titles.
     */
    private ArrayList<Fragment> fragmentsList = new ArrayList<>();
    private NavigationAdapter mPagerAdapter;
    @RestService
    RpcClient rpcClient;
    private IntentDateBean intentDateBean;
    private List<SubAppDataBean> subAppDataBeanList=new ArrayList<>();
    /**
     * First item of the first entry's "first" list; getClassifyData needs it to be non-null before
     * it builds pages, and only the four-module page of tab 0 receives it.
     */
    private CollectionDataBean collectionDataBeanFirst;
    /**
     * Only one of these two filter fields is non-empty after a tag is picked; both empty means the
     * unfiltered first popup entry.
     */
    private String gameType="";//游戏类型
    private String belongToTag="";//标签类型
    /**
     * Text colour of a checked tag button; FightTitleHint below is the unchecked colour.
     */
    private static int FightBlueColor=0xFF3A85E2; //58	133	226 #3a85e2
    private static int FightTitleHint=0xFF767676; //118	118	118 #767676

    /**
     * Replaced on each showPopUp; the tag buttons' listeners close whatever window this field
     * holds.
     */
    private PopupWindow popupWindow=null;

    @AfterViews
    void afterViews() {
        // Kept so that background methods and listeners can reach the activity as a Context.
        context = this;
        // Unchecked before the listener is attached, so this call does not trigger a fetch.
        toggleButton.setChecked(false);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the unchecked-to-checked change fetches tags; the dismiss listener unchecks
                // it again so the next tap fetches afresh.
                if(isChecked){
                    getExclusiveTag();
                }

            }
        });
        // The loading view is shown on the UI thread while the request runs in the background.
        showLoding();
        getClassifyData();
    }

    @Background
    void getClassifyData() {
        getRequestBean();
        // Without a network the request is not attempted and the retry view is shown.
        if (NetWorkUtils.isNetworkConnected(context)) {
            ClassifyTitleBean classifyTitleBean = null;
            try {
                // A null response makes getMessages throw, and the catch below turns that into the
                // failure view.
                classifyTitleBean = rpcClient.getClassifyTitleBean(getRequestBean());
                ClassifyMessageBean classifyMessageBean = classifyTitleBean.getMessages();

                if (classifyMessageBean != null && classifyMessageBean.getData() != null && classifyTitleBean.getMessages().getData().size() > 0) {
                    // Only responses with at least two entries add tabs, and only the first two
                    // entries are used. With one entry no title is added, so the check below fails
                    // even though the first bean is set.
                    if (classifyMessageBean.getData().size() >= 2) {
                        for (int i = 0; i < 2; i++) {
                            ClassifyCommonDataBean classifyCommonDataBean = classifyMessageBean.getData().get(i);
                            stringList.add(classifyCommonDataBean.getMain().getTitle());
                            // Only the first sub item of each entry is kept; an empty sub list
                            // throws and ends in the failure view.
                            subAppDataBeanList.add(classifyCommonDataBean.getSub().get(0));
                        }
                    }
                    // An empty "first" list throws here and ends in the failure view.
                    collectionDataBeanFirst=classifyMessageBean.getData().get(0).getFirst().get(0);
                }
                // Pages are built only when both the first bean and at least one title are
                // present.
                if (collectionDataBeanFirst != null && stringList.size() > 0) {
                    initViewPager();
                } else {
                    showLodingFailed();
                }

            } catch (Exception e) {
                e.printStackTrace();
                showLodingFailed();
            }
        } else {
            showLodingFailed();
        }
    }




    /**
     * Reapplies the current tag filter to each four-module page and refreshes the adapter. The loop
     * walks fragmentsList itself, so a two-row page (which takes no tag filter) and a tab that added
     * no page are passed over.
     */
    @UiThread
    void updateViewPager(){
        // onDismiss calls showLoding just before this, so the content views are switched back on
        // here.
        slidingTabLayout.setVisibility(View.VISIBLE);
        mBottomVIewPager.setVisibility(View.VISIBLE);
        loding_faile.setVisibility(View.GONE);
        loding_layout.setVisibility(View.GONE);

        if (fragmentsList != null && fragmentsList.size() > 0){
            for (int i=0;i<fragmentsList.size();i++){
                if (fragmentsList.get(i) instanceof CollectionModuleFourFragment){
                    CollectionModuleFourFragment collectionModuleFragment=(CollectionModuleFourFragment)fragmentsList.get(i);
                    // Each four-module page receives the current tag and game type; other page
                    // types keep their arguments.
                    collectionModuleFragment.setExtraCollectionDataBeanFromTag(belongToTag,gameType);
                }
            }
            // Refreshes the adapter after the pages have been updated in place; the list itself is
            // not replaced.
            mPagerAdapter.notifyDataSetChanged();

        }

    }
    @UiThread
    void initViewPager() {
        // The same visibility switch as in updateViewPager, moving from the loading view to the
        // tabs and pages.
        slidingTabLayout.setVisibility(View.VISIBLE);
        mBottomVIewPager.setVisibility(View.VISIBLE);
        loding_faile.setVisibility(View.GONE);
        loding_layout.setVisibility(View.GONE);
        // A single bean is reused for every tab: each pass overwrites its fields before
        // setLinkType reads the collection id from it.
        intentDateBean = new IntentDateBean();
        mPagerAdapter = new NavigationAdapter(getSupportFragmentManager(), fragmentsList, stringList);
        try {
            // A failure here is only logged, so page building goes on either way.
            mBottomVIewPager.setIntercept(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (stringList != null && stringList.size() > 0) {
            for (int k = 0; k < stringList.size(); k++) {
                // A null collection id becomes an empty string, so the bundle never carries null
                // for it.
                intentDateBean.setCrc_link_type_val(subAppDataBeanList.get(k).getCrc_link_type_val()==null?"":subAppDataBeanList.get(k).getCrc_link_type_val());
                // Null jump and link types default to 10; for link type that value hits the
                // default branch below, so the tab gets no page.
                intentDateBean.setJump_type(subAppDataBeanList.get(k).getJump_type()==null?10:Integer.parseInt(subAppDataBeanList.get(k).getJump_type()));
                intentDateBean.setLink_type(subAppDataBeanList.get(k).getLink_type()==null?10:Integer.parseInt(subAppDataBeanList.get(k).getLink_type()));
                intentDateBean.setLink_type_val(subAppDataBeanList.get(k).getLink_type_val());
                intentDateBean.setTpl_type(subAppDataBeanList.get(k).getTpl_type());
                // Link type 1 calls setLinkType with index 0, which matches neither page case
                // there, so it adds no page. Link type 2 builds a page from the tpl type, e.g. tpl
                // "4" gives a four-module page.
                switch (intentDateBean.getLink_type()){
                    case 1:
                        this.setLinkType(0,null,"","");
                        break;
                    case 2:

                        // Only the first tab's page gets collectionDataBeanFirst; later tabs pass
                        // null.
                        if (k==0){
                            setLinkType(Integer.parseInt(intentDateBean.getTpl_type()),collectionDataBeanFirst,gameType,belongToTag);
                        }else{
                            setLinkType(Integer.parseInt(intentDateBean.getTpl_type()),null,gameType,belongToTag);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // Hands over the finished lists before the adapter is attached, so the pager starts with
        // all pages.
        mPagerAdapter.setPages(fragmentsList, stringList);
        mPagerAdapter.notifyDataSetChanged();

        mBottomVIewPager.setAdapter(mPagerAdapter);
        // With at most two tabs, a limit of 2 keeps every page alive when the user switches tabs.
        mBottomVIewPager.setOffscreenPageLimit(2);
        slidingTabLayout.setDistributeEvenly(true);
        // The tab strip is bound after the adapter is set, so it takes its tabs from that adapter.
        slidingTabLayout.setViewPager(mBottomVIewPager);

    }



    /**
     * Builds one page from the current intentDateBean and the filter values passed in. Index 2
     * adds a two-row page, index 4 adds a four-module page carrying collectionDataBean, and any
     * other index adds nothing.
     */
    private void setLinkType(int index,CollectionDataBean collectionDataBean,String gameType,String belongToTag){
        Bundle bundle=new Bundle();
        // The collection id comes from intentDateBean, so the caller must fill the bean for this
        // tab first.
        bundle.putString("collection_id",intentDateBean.getCrc_link_type_val());
        bundle.putString(StaticFinalNumberUtil.GameType, gameType);
        bundle.putString(StaticFinalNumberUtil.BelongToTag, belongToTag);

        switch (index){
            case 2://二行
                CollectionModuleTwoFragment collectionModuleTwoFragment=new CollectionModuleTwoFragment_();
                collectionModuleTwoFragment.setArguments(bundle);
                fragmentsList.add(collectionModuleTwoFragment);
                break;
            case 4:
                CollectionModuleFourFragment collectionModuleFragment=new CollectionModuleFourFragment_();
                // The first bean is set directly on the fragment and is not put into the bundle.
                collectionModuleFragment.setExtraCollectionDataBeanFirst(collectionDataBean);
                collectionModuleFragment.setArguments(bundle);
                fragmentsList.add(collectionModuleFragment);
                break;
            default:
                break;
        }

    }

    @Background
    void getExclusiveTag(){
        // Without a network nothing is fetched and no popup appears.
        if (NetWorkUtils.isNetworkConnected(context)){
            CommonRequestBeanInterface<CommonRequestBean<ArrayList>> commonRequestBeanInterface=new CommonRequestBeanInterface<CommonRequestBean<ArrayList>>() {};
            CommonRequestBean commonRequestBean=getRequestTagBean();
            commonRequestBeanInterface.setObject(commonRequestBean);
            try {
                ExclusiveTagMainBean exclusiveTagMainBean=rpcClient.getExclusiveTag(commonRequestBeanInterface);
                // A popup is shown only when the response has both messages and data; any failure
                // is only logged.
                if (exclusiveTagMainBean != null){
                    ExclusiveTagMessageBean exclusiveTagMessageBean=exclusiveTagMainBean.getMessages();
                    if (exclusiveTagMessageBean != null && exclusiveTagMessageBean.getData() != null){
                        showPopUp(exclusiveTagMessageBean.getData());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @UiThread
    void showPopUp(List<ExclusiveTagBean> exclusiveTagBeans){
        
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // A leading "全部" entry with an empty id is built here; picking it clears both filter
        // fields.
        ExclusiveTagBean exclusiveTagBean=new ExclusiveTagBean();
        exclusiveTagBean.setName("全部");
        exclusiveTagBean.setId("");
        List<ExclusiveTagBean> exclusiveTagBeanList=new ArrayList<>();
        exclusiveTagBeanList.add(exclusiveTagBean);
        exclusiveTagBeanList.addAll(exclusiveTagBeans);
        // Locally stored category records go after the server tags; their ids are later stored as
        // belongToTag, not gameType.
        List<CategoryRecordTable> categoryRecordTables=CategoryRecordTableManager.getInstance().findAll();
        if (categoryRecordTables != null){
            for (int i=0;i<categoryRecordTables.size();i++){
                ExclusiveTagBean tagBean=new ExclusiveTagBean();
                tagBean.setName(categoryRecordTables.get(i).getTitle());
                tagBean.setId(categoryRecordTables.get(i).getId());
                exclusiveTagBeanList.add(tagBean);
            }
        }


        // The split index is the number of server tags plus one for the leading entry. For
        // example, 4 server tags and 2 stored records give 7 entries and a split of 5, so indices
        // 0 to 4 set gameType and indices 5 and 6 set belongToTag.
        this.popupWindowAddView(exclusiveTagBeans.size()+1,"",exclusiveTagBeanList,layout);

        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Full display width and one row height for every three entries, rounded up: 7 entries
        // give (7+2)/3 = 3 rows.
        popupWindow = new PopupWindow(layout, wm.getDefaultDisplay().getWidth(), (exclusiveTagBeanList.size()+2)/3*getResources().getDimensionPixelSize(R.dimen.mg_exclusive_tag_row_height));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside taps can dismiss the focusable popup on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] pos = new int[2];
        lineView.getLocationOnScreen(pos);
        // The backdrop view and the tag layout share the same enter animation; onDismiss hides
        // both again.
        viewBg.setVisibility(View.VISIBLE);
        viewBg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bookshelf_folder_editer_enter));
        layout.setVisibility(View.VISIBLE);
        layout.startAnimation(AnimationUtils.loadAnimation(context,R.anim.anim_bookshelf_folder_editer_enter));
        popupWindow.showAsDropDown(lineView);
        // Closing the popup, whether by a choice or by an outside tap, applies the filter through
        // poponDismissListener.
        popupWindow.setOnDismissListener(new poponDismissListener(layout));
    }

    /**
     * Lays out the tags three to a row in one radio group. A checked button turns blue, stores its
     * id in gameType or belongToTag depending on whether its index is below requestTagSize, and
     * closes the popup.
     */
    void popupWindowAddView(int requestTagSize,String tvTitle,List<ExclusiveTagBean> exclusiveTagBeans,LinearLayout layout){
        MyRadioGroup radioGroup = new MyRadioGroup(this);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        radioGroup.setLayoutParams(new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        radioGroup.setPadding(15, 0, 15,30);
        radioGroup.setGravity(Gravity.CENTER);
        // A weight of 1 gives each of the three buttons in a row an equal share of the width.
        RadioGroup.LayoutParams layoutParams=new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.setMargins(10,0,10,0);
        // Row count is the entry count divided by three, rounded up; 7 entries give 3 rows, and
        // the last row holds only index 6.
        for (int i=0;i<(exclusiveTagBeans.size()+2)/3;i++){
            LinearLayout layoutRadioGroup=new LinearLayout(this);
            layoutRadioGroup.setLayoutParams(new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            layoutRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
            final RadioButton radioButtonVerticalFirst = new RadioButton(this);

            if (i*3<exclusiveTagBeans.size()){
                radioButtonVerticalFirst.setText(exclusiveTagBeans.get(i*3).getName());
                radioButtonVerticalFirst.setTextColor(FightTitleHint);
                // A transparent button drawable hides the radio circle, so only the coloured text
                // shows the choice.
                radioButtonVerticalFirst.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                radioButtonVerticalFirst.setGravity(Gravity.CENTER);

                final int finalI = i;
                radioButtonVerticalFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked){
                            radioButtonVerticalFirst.setTextColor(FightBlueColor);
                            // Index finalI*3 is compared with requestTagSize to decide whether the
                            // id is a game type or a stored category tag.
                            if (finalI*3<requestTagSize){
                                gameType=exclusiveTagBeans.get(finalI*3).getId();
                                belongToTag="";
                            }else{
                                gameType="";
                                belongToTag=exclusiveTagBeans.get(finalI*3).getId();
                            }
                            if (null != popupWindow && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }


                        }else{
                            radioButtonVerticalFirst.setTextColor(FightTitleHint);

                        }
                    }
                });
            }
            final RadioButton radioButtonVerticalSecond = new RadioButton(this);
            radioButtonVerticalSecond.setTextColor(FightTitleHint);
            radioButtonVerticalSecond.setGravity(Gravity.CENTER);
            radioButtonVerticalSecond.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (i*3+1<exclusiveTagBeans.size()){
                radioButtonVerticalSecond.setVisibility(View.VISIBLE);
                radioButtonVerticalSecond.setText(exclusiveTagBeans.get(i*3+1).getName());
                final int finalI1 = i;
                radioButtonVerticalSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked){
                            radioButtonVerticalSecond.setTextColor(FightBlueColor);
                            if (finalI1*3+1<requestTagSize){
                                gameType=exclusiveTagBeans.get(finalI1*3+1).getId();
                                belongToTag="";
                            }else{
                                gameType="";
                                belongToTag=exclusiveTagBeans.get(finalI1*3+1).getId();
                            }
                            if (null != popupWindow && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }else{
                            radioButtonVerticalSecond.setTextColor(FightTitleHint);

                        }
                    }
                });
            }else{
                // Slots past the end of the list stay invisible rather than gone, so the row keeps
                // three equal cells.
                radioButtonVerticalSecond.setVisibility(View.INVISIBLE);
                radioButtonVerticalSecond.setText("");
            }


            final RadioButton radioButtonVerticalThree = new RadioButton(this);
            radioButtonVerticalThree.setTextColor(FightTitleHint);
            radioButtonVerticalThree.setGravity(Gravity.CENTER);
            radioButtonVerticalThree.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Same rule as the second slot, applied to index i*3+2; e.g. with 7 entries, row 2
            // holds only its first slot.
            if (i*3+2<exclusiveTagBeans.size()){
                radioButtonVerticalThree.setText(exclusiveTagBeans.get(i*3+2).getName());
                final int finalI2 = i;
                radioButtonVerticalThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked){
                            radioButtonVerticalThree.setTextColor(FightBlueColor);
                            if (finalI2*3+2<requestTagSize){
                                gameType=exclusiveTagBeans.get(finalI2*3+2).getId();
                                belongToTag="";
                            }else{
                                gameType="";
                                belongToTag=exclusiveTagBeans.get(finalI2*3+2).getId();
                            }
                            if (null != popupWindow && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }else{
                            radioButtonVerticalThree.setTextColor(FightTitleHint);
                        }
                    }
                });
                radioButtonVerticalThree.setVisibility(View.VISIBLE);
            }else{
                radioButtonVerticalThree.setText("");
                radioButtonVerticalThree.setVisibility(View.INVISIBLE);
            }

            layoutRadioGroup.addView(radioButtonVerticalFirst,layoutParams);
            layoutRadioGroup.addView(radioButtonVerticalSecond,layoutParams);
            layoutRadioGroup.addView(radioButtonVerticalThree,layoutParams);
            layoutRadioGroup.setPadding(0,40,0,0);
            radioGroup.addView(layoutRadioGroup);
        }


        // Checks the first button (the leading entry) in code, which runs its listener and resets
        // both filter fields to empty. Dismissing the popup without a choice therefore shows the
        // unfiltered list.
        if (exclusiveTagBeans.size()>0){
            RadioButton radioButton=(RadioButton) ((LinearLayout)radioGroup.getChildAt(0)).getChildAt(0);
            // popupWindow is assigned only after this method returns, so this check cannot close
            // the new window.
            radioButton.setChecked(true);
            layout.addView(radioGroup);
        }


    }


    @Click
    void searchImage(){
        SearchHintActivity_.intent(context).start();
    }

    public CommonRequestBean getRequestTagBean(){
        return RequestBeanUtil.getInstance(context).getExclusiveTagBean();
    }

    /**
     * Picks the classify request for the platform position; positions outside 0 to 6 return null.
     */
    public CommonRequestBean getRequestBean() {
        CommonRequestBean classifyRequestBean = null;
        switch (this.intentPosition) {
            case 0:
                classifyRequestBean = RequestBeanUtil.getInstance(context).getClassifyAndroidRequestBean(1);
                break;

            case 1:
                classifyRequestBean = RequestBeanUtil.getInstance(context).getClassifyJGRequestBean(1);
                break;
            case 2:
                classifyRequestBean = RequestBeanUtil.getInstance(context).getClassifyFCRequestBean(1);
                break;
            case 3:
                classifyRequestBean = RequestBeanUtil.getInstance(context).getClassifyPSPRequestBean(1);
                break;
            case 4:
                classifyRequestBean = RequestBeanUtil.getInstance(context).getClassifyGBARequestBean(1);
                break;
            case 5:
                classifyRequestBean = RequestBeanUtil.getInstance(context).getClassifySFCRequestBean(1);
                break;
            case 6:
                classifyRequestBean = RequestBeanUtil.getInstance(context).getClassifyMdRequestBean(1);
                break;
            default:
                break;
        }
        return classifyRequestBean;
    }

    @UiThread
    void showLoding() {
        slidingTabLayout.setVisibility(View.GONE);
        mBottomVIewPager.setVisibility(View.GONE);
        loding_layout.setVisibility(View.VISIBLE);
        loding_faile.setVisibility(View.GONE);
        switch (intentPosition) {
            case 0:
                title_textview.setText("大型破解");
                break;
            case 1:
                title_textview.setText("街机");
                break;
            case 2:
                title_textview.setText("FC");
                break;
            case 3:
                title_textview.setText("PSP");
                break;
            case 4:
                title_textview.setText("GBA");
                break;
            case 5:
                title_textview.setText("SFC");
                break;
            case 6:
                title_textview.setText("MD");
                break;
            default:
                break;
        }
    }

    @UiThread
    void showLodingFailed() {
        slidingTabLayout.setVisibility(View.GONE);
        mBottomVIewPager.setVisibility(View.GONE);
        loding_faile.setVisibility(View.VISIBLE);
        loding_layout.setVisibility(View.GONE);
    }


    @Click
    void title_textview() {
        finish();
    }

    @Click
    void relodingimag() {
        showLoding();
        getClassifyData();
    }

    /**
     * Tears down the popup state and reapplies the chosen filter. showLoding runs first, and
     * updateViewPager then switches the content views back on.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
        private LinearLayout layout;
        public poponDismissListener(LinearLayout layout){
            this.layout=layout;
        }
        @Override
        public void onDismiss() {
            layout.setVisibility(View.GONE);
            viewBg.startAnimation(AnimationUtils.loadAnimation(context,R.anim.anim_bookshelf_folder_editer_exit));
            viewBg.setVisibility(View.GONE);
            // Unchecking lets the next tap on the toggle fetch the tags again.
            toggleButton.setChecked(false);
            showLoding();
            updateViewPager();
        }
    }

}
