/*
 * Builds the simulator screen of this fragment from two server calls made in a fixed order. Once
 * the views are bound, afterViews stores the hosting activity as the context and starts
 * getSimulatorData on a background thread. Only when that call yields a data list does it queue
 * updateUI and then start getSimulatorListData, whose result updateListUI draws. The response-list
 * fields are shared between the background and UI methods, and each UI method reads whatever list
 * is current when it runs. A missing network or a failed request ends in a long toast.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.CommonAppAdapter;
import com.lorrenia.mgps.adapter.SimulatorGridAdapter;
import com.lorrenia.mgps.customview.MyGridView;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.SimulatorBean;
import com.lorrenia.mgps.dto.SimulatorDataBean;
import com.lorrenia.mgps.dto.SimulatorListBean;
import com.lorrenia.mgps.dto.SimulatorListDataBean;
import com.lorrenia.mgps.dto.SimulatorSubDataBean;
import com.lorrenia.mgps.dto.SubAppDataBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.mg_simulator_fragment_layout)
public class MGSimulatorFragment extends Fragment implements View.OnClickListener{
    /**
     * Page number sent with the list request. It starts at 1 and nothing in this class changes it,
     * so only the first page is ever requested.
     */
    private int pn = 1;
    /**
     * Set in afterViews. The connectivity checks, the request builders and every view created in
     * the update methods use it, so none of them may run before afterViews.
     */
    private Context context;
    private SimulatorBean simulatorBean;
    private SimulatorListBean simulatorListBean;
    /**
     * Written by getSimulatorData on a background thread and read by updateUI on the UI thread. A
     * null value means no usable first response, and it stops the chain.
     */
    private List<SimulatorDataBean> simulatorDataBeanList;
    /**
     * Written by getSimulatorListData and read by updateListUI. Null means the list call gave
     * nothing, so no list rows are drawn.
     */
    private List<SimulatorListDataBean> simulatorListDataBeanList;
    private List<SubAppDataBean> subAppDataBeanList;
    /**
     * Scratch holder reused by every show_type case in updateUI. After the loop it holds only the
     * sub list of the last section handled.
     */
    private List<SimulatorSubDataBean> simulatorSubDataBeanList;
    private SimulatorGridAdapter simulatorGridAdapter;
    private CommonAppAdapter commonAppAdapter;
    @RestService
    RpcClient rpcClient;

    @ViewById
    MyGridView gridViewSGame;

    @ViewById
    LinearLayout listLayout;

    @ViewById
    ImageView imageViewTop;

    @ViewById
    TextView textViewTop;

    @ViewById
    ImageView imageViewLeft;

    @ViewById
    TextView textViewLeft;

    @ViewById
    TextView textViewRight;

    @ViewById
    ImageView imageViewRight;
    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;
    @StringRes(resName = "net_excption")
    String netExcption;
    /**
     * These params are reused for every view added to listLayout in updateUI. Changing a margin on them also
     * changes it for views added later.
     */
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Width of 15 pixels for the coloured bar at the start of each title row, stretched to that
     * row's height.
     */
    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * Shared by every title TextView in updateListUI. Its left margin is set to 25 on each pass,
     * so all titles end up with that same margin.
     */
    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


    @AfterViews
    void afterViews(){
         // Must be stored before getSimulatorData runs, since both the connectivity check and the
         // request builder read it.
         context = getActivity();
        getSimulatorData();
    }


    @Background
    void getSimulatorData(){
        // Without a connection no request is made and the chain stops here. Only the network toast
        // is shown.
        if (NetWorkUtils.isNetworkConnected(context)) {
            try {
                CommonRequestBean commonRequestBean = getRequestBean();
                simulatorBean = rpcClient.getSimulatorData(commonRequestBean);
                // Throws if the response or its messages object is null. The catch turns that into
                // the server-error toast.
                simulatorDataBeanList = simulatorBean.getMessages().getData();

            } catch (Exception e) {
                e.printStackTrace();
                serverConnectionException();

            }finally {
                // The finally block runs after both success and failure, so this null check alone
                // decides whether the chain continues. updateUI is queued on the UI thread before
                // the list request starts, so its type 9 rows are added to listLayout ahead of the
                // list rows.
                if (simulatorDataBeanList != null){
                    updateUI();
                    getSimulatorListData();
                }
            }
        } else {
            netWorkException();
        }
    }

    @Background
    void getSimulatorListData() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            try {
                CommonRequestBean commonRequestBean = getListRequestBean();
                simulatorListBean = rpcClient.getSimulatorListData(commonRequestBean);
                // As with the first call, a missing response or messages object raises an
                // exception that becomes the server-error toast.
                simulatorListDataBeanList = simulatorListBean.getMessages().getData();

            } catch (Exception e) {
                e.printStackTrace();
                serverConnectionException();

            }finally {
                // updateListUI runs only when a list arrived. An empty list still runs it, but
                // nothing is added.
                if (simulatorListDataBeanList != null){
                    updateListUI();
                }
            }
        } else {
            netWorkException();
        }

    }

    @UiThread
    void updateUI(){

        // Sections are handled in response order. show_type is parsed as a number, so a
        // non-numeric value throws NumberFormatException here on the UI thread. Values other than
        // 7, 8 and 9 are skipped.
        for (int i = 0;i < simulatorDataBeanList.size();i++){
            switch (Integer.parseInt(simulatorDataBeanList.get(i).getMain().getShow_type())){

                case 7:
                    simulatorSubDataBeanList = simulatorDataBeanList.get(i).getSub();
                    // The grid is given the section's sub list directly. A later type 7 section
                    // replaces this adapter, so only the last one is shown.
                    simulatorGridAdapter =  new SimulatorGridAdapter(context,simulatorDataBeanList.get(i).getSub());
                    gridViewSGame.setAdapter(simulatorGridAdapter);
                    break;

                case 8:
                    simulatorSubDataBeanList = simulatorDataBeanList.get(i).getSub();

                    // Item j fills the top, left or right slot for j = 0, 1 or 2, and any further
                    // items are ignored. With a single item only the top slot is filled, and the
                    // left and right slots keep their layout contents.
                    if (simulatorSubDataBeanList.size() > 0) {
                        for (int j = 0; j < simulatorSubDataBeanList.size(); j++) {
                            switch (j) {
                                case 0:
                                    textViewTop.setText(simulatorSubDataBeanList.get(0).getTitle());
                                    ImageLoader.getInstance().displayImage(simulatorSubDataBeanList.get(0).getIco_remote(), imageViewTop);
                                    break;
                                case 1:
                                    textViewLeft.setText(simulatorSubDataBeanList.get(1).getTitle());
                                    ImageLoader.getInstance().displayImage(simulatorSubDataBeanList.get(1).getIco_remote(), imageViewLeft);
                                    break;
                                case 2:
                                    textViewRight.setText(simulatorSubDataBeanList.get(2).getTitle());
                                    ImageLoader.getInstance().displayImage(simulatorSubDataBeanList.get(2).getIco_remote(), imageViewRight);
                                    break;

                            }
                        }
                    }
                    break;
                // Show_type 9 reads items 0 to 2 and skips the section when fewer than three items
                // arrive. A null icon URL throws on trim().
                case 9:
                    simulatorSubDataBeanList = simulatorDataBeanList.get(i).getSub();
                    if (simulatorSubDataBeanList.size() < 3) {
                        break;
                    }
                    // Each type 9 section appends one new RelativeLayout to listLayout. It holds
                    // three images: item 0 at the left, item 1 centred and item 2 at the right.
                    RelativeLayout relate = new RelativeLayout(context);
                    ImageView imageView = new ImageView(context);
                    // Uses the display options from ImageLoderDefalutBulder, whereas the type 8
                    // images use ImageLoader's own defaults.
                    ImageLoader.getInstance().displayImage(simulatorSubDataBeanList.get(0).getIco_remote().trim(), imageView, ImageLoderDefalutBulder.getDefaultImageLodeOption());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, 1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                    listLayout.addView(relate, lp);
                    relate.addView(imageView, params);
                    RelativeLayout.LayoutParams paramsmid = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramsmid.addRule(RelativeLayout.BELOW, 1);
                    paramsmid.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                    ImageView imageView1 = new ImageView(context);
                    ImageLoader.getInstance().displayImage(simulatorSubDataBeanList.get(1).getIco_remote().trim(), imageView1, ImageLoderDefalutBulder.getDefaultImageLodeOption());
                    relate.addView(imageView1, paramsmid);
                    RelativeLayout.LayoutParams paramsright = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramsright.addRule(RelativeLayout.BELOW, 1);
                    paramsright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                    ImageView imageView2 = new ImageView(context);
                    ImageLoader.getInstance().displayImage(simulatorSubDataBeanList.get(2).getIco_remote().trim(), imageView2, ImageLoderDefalutBulder.getDefaultImageLodeOption());
                    relate.addView(imageView2, paramsright);
                    break;
            }
        }
    }

    @UiThread
    void updateListUI(){
        for (int i = 0;i< simulatorListDataBeanList.size();i++){
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Each add gets its own params. The title row gets 25 and the grid gets 15.
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLp.topMargin = 25;
            listLayout.addView(layout,rowLp);
            View view = new View(context);
            // A coloured strip sized by lp1 comes before each title.
            view.setBackgroundResource(R.color.main_yello_color);
            layout.addView(view,lp1);
            TextView TitleTextView = new TextView(context);
            TitleTextView.setTextColor(context.getResources().getColor(R.color.grey_bg));
            // Each entry adds two children to listLayout, a title row and a grid, so three entries
            // add six views.
            TitleTextView.setText(simulatorListDataBeanList.get(i).getMain().getTitle());
            TitleTextView.setTextSize(16);

            lp2.leftMargin = 25;
            layout.addView(TitleTextView,lp2);
            MyGridView myGridView = new MyGridView(context);
            // With three columns, a grid whose sub list holds seven apps shows three rows of 3, 3
            // and 1.
            myGridView.setNumColumns(3);
            LinearLayout.LayoutParams gridLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            gridLp.topMargin = 15;
            listLayout.addView(myGridView,gridLp);
            subAppDataBeanList = simulatorListDataBeanList.get(i).getSub();
            // commonAppAdapter keeps only the last entry's adapter. Each earlier grid still holds
            // its own.
            commonAppAdapter = new CommonAppAdapter(context,subAppDataBeanList);
            myGridView.setAdapter(commonAppAdapter);
        }
    }



    @Override
    public void onClick(View view) {

    }

    /**
     * Reads context, so it must only be called after afterViews has set it.
     */
    public CommonRequestBean getRequestBean() {
        RequestBeanUtil requestBeanUtil = RequestBeanUtil.getInstance(context);
        CommonRequestBean commonRequestBean = requestBeanUtil.getSimulatorRequestBean();
        return commonRequestBean;

    }
    public CommonRequestBean getListRequestBean() {
        RequestBeanUtil requestBeanUtil = RequestBeanUtil.getInstance(context);
        // Passes pn, which is always 1 in this class.
        CommonRequestBean commonRequestBean = requestBeanUtil.getSimulatorListRequestBean(pn);
        return commonRequestBean;
    }


    /**
     * Marked for the UI thread so the background fetch methods can call it. Shows the
     * connect-server error text for a long duration.
     */
    @UiThread
    void serverConnectionException() {
        DialogManager.getInstance().makeText(context, netConnectExcption, Toast.LENGTH_LONG);
    }

    /**
     * Follows the same route as serverConnectionException, but shows the no-network text.
     */
    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(context, netExcption, Toast.LENGTH_LONG);
    }
}
