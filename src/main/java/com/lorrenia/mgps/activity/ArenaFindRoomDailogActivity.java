/*
 * Shows a dialog where the user types a room number and an optional password, or picks a recent
 * room from a collapsible history list, and then asks to join by broadcasting the room. The
 * broadcast also carries the ids of downloaded games whose fight_fun has '1' at index 6. afterView
 * gathers those ids from the stored download tasks, loads the history from the cache, drops old
 * entries and binds HistoryAdapter, and a history tap fills both inputs. The group id sent is
 * ArenaBattleService's area number followed by the room number padded to three digits.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BaseActivity;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.CacheHelper;
import com.lorrenia.mgps.Util.ToastUtil;
import com.lorrenia.mgps.customview.StrokeTextView;
import com.lorrenia.mgps.dto.ArenaDataBean;
import com.lorrenia.mgps.service.ArenaBattleService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.arena_findroom_dialog)
public class ArenaFindRoomDailogActivity extends BaseActivity {

    @ViewById
    TextView historyTitle;
    @ViewById
    StrokeTextView cancelButton, confirmButton;
    @ViewById
    EditText roomNumberInput, passwordInput;
    @ViewById
    ListView historyList;
    /**
     * Replaced in afterView by the cached history, unless that read throws, in which case the
     * value passed in is kept.
     */
    @Extra("g")
    ArrayList<ArenaDataBean> historyGroups;

    @ViewById TextView emptyHistoryText;

    long lastClickTime ;
    private boolean isExpanded;
    /**
     * Filled once in afterView and sent with every join request.
     */
    ArrayList<Long> gameIds = new ArrayList<>();
    /**
     * Only the time of day is shown, so entries from different days carry no date.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    @ViewById ImageView arrowIcon;
    View rootView;

    // drops history entries older than two days and saves the rest
    private void trimHistory(){
        // The list is walked from the end so that removing an entry does not shift the entries not
        // yet visited.
        for(int i=historyGroups.size()-1; i >= 0; i--){
            ArenaDataBean b = historyGroups.get(i);
            // Integer division floors the age in days. An entry 2 days and 23 hours old gives 2
            // and is kept, while one 3 days old gives 3 and is removed.
            Long days = (System.currentTimeMillis() - b.getTime()) / (1000 * 60 * 60 * 24);
            if(days>2){
                historyGroups.remove(b);
            }
        }

        try {
            // The trimmed list is written back under "group", the same key afterView reads.
            CacheHelper.writeObject(this, "group", historyGroups);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the view with this method's name. It hides both the list and the empty-history
     * text.
     */
    @Click
    void collapseHistory(){
        emptyHistoryText.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
        arrowIcon.setImageResource(R.drawable.arena_down_arrow);
    }

    /**
     * A visible list is hidden. Otherwise a non-empty history shows the list, and an empty one
     * toggles the empty-history text, with the arrow following the result.
     */
    @Click
    void toggleHistory() {
        if(historyList.getVisibility() == View.VISIBLE) {
            historyList.setVisibility(View.GONE);
            arrowIcon.setImageResource(R.drawable.arena_down_arrow);
        } else {
            if(historyGroups != null && historyGroups.size() > 0) {
                historyList.setVisibility(View.VISIBLE);
                emptyHistoryText.setVisibility(View.GONE);
                arrowIcon.setImageResource(R.drawable.arena_up_arrow);
            } else {
                if(emptyHistoryText.getVisibility() == View.GONE) {
                    emptyHistoryText.setVisibility(View.VISIBLE);
                    arrowIcon.setImageResource(R.drawable.arena_up_arrow);
                }else {
                    emptyHistoryText.setVisibility(View.GONE);
                    arrowIcon.setImageResource(R.drawable.arena_down_arrow);
                }
                historyList.setVisibility(View.GONE);
            }
        }
    }

    @AfterViews
    void afterView(){

        // A task counts only when fight_fun has at least seven characters and '1' at index 6. Its
        // crc_link_type_val is then parsed as a long, so it must hold only digits.
        List<DownloadTask> downloadTasks = DownloadTaskManager.getInstance().findAll();
        java.util.List<DownloadTask> searchInfos = new ArrayList<>();
        for(int i=0;i<downloadTasks.size();i++){
            DownloadTask down = downloadTasks.get(i);
            if (!TextUtils.isEmpty(down.getFight_fun())&&down.getFight_fun().length()>=7){
                if (down.getFight_fun().toCharArray()[6] == '1') {
                    gameIds.add(Long.parseLong(down.getCrc_link_type_val()));
                }
            }
        }
        try {
            // A null result skips the history setup entirely, leaving the list without an adapter.
            historyGroups = (ArrayList<ArenaDataBean>) CacheHelper.readObject(this, "group");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(historyGroups != null) {
            trimHistory();
            HistoryAdapter adapter = new HistoryAdapter();
            historyList.setAdapter(adapter);
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same trimmed list the adapter shows, because
                    // trimming runs before the adapter is set.
                    ArenaDataBean g = historyGroups.get(position);
                    if(g!=null){
                        roomNumberInput.setText(""+g.getShowGroupId());
                        passwordInput.setText(g.getPassword());
                    }
                    historyList.setVisibility(View.GONE);
                    arrowIcon.setImageResource(R.drawable.arena_down_arrow);
                }
            });
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows the "enter a room number" toast and sends
                // nothing.
                if(!TextUtils.isEmpty(roomNumberInput.getText().toString().trim())) {
                    String area = ArenaBattleService.searchInfo.getAreaNumber() + "";
                    String room = roomNumberInput.getText().toString().trim();
                    // finish() runs before the group id is built, so a parse failure below still
                    // closes the dialog after its toast.
                    finish();
                    Intent intent = new Intent("papa_broadcast_begin_group");
                    ArenaDataBean data = new ArenaDataBean();
                    String tmpRoom = roomNumberInput.getText().toString().trim();
                    // room numbers are padded to three digits after the area number
                    if( tmpRoom.length() == 1){
                        tmpRoom = "00"+tmpRoom;
                    }
                    if(tmpRoom.length() == 2){
                        tmpRoom = "0"+tmpRoom;
                    }
                    // The joined digits are parsed as an int, so a long area-and-room string that
                    // does not fit is not sent.
                    try {
                        data.setGroupid(Integer.parseInt(ArenaBattleService.searchInfo.getAreaNumber()+tmpRoom));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ToastUtil.getInstance(ArenaFindRoomDailogActivity.this).show("请输入房间号");
                        return;
                    }
                    if(!TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                        data.setPassword(passwordInput.getText().toString().trim());
                    }
                    // The password is set only when it is not blank.
                    data.setGameids(gameIds);
                    intent.putExtra("arenaDataBean", data);
                    sendBroadcast(intent);
                }else {
                    ToastUtil.getInstance(ArenaFindRoomDailogActivity.this).show("请输入房间号");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads historyGroups directly, so the count and the items follow that list.
     */
    private class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return historyGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated only when none is recycled. The background is set on every call,
            // because a recycled view may still carry another position's shape.
            if(convertView == null) {
                convertView = LayoutInflater.from(ArenaFindRoomDailogActivity.this).inflate(R.layout.arena_his_item, null);
            }
            // A single entry gets the full rounded background. Otherwise the first entry gets the
            // top shape, the last the bottom shape, and any in between the middle shape.
            if(historyGroups.size() ==1){
                convertView.setBackgroundResource(R.drawable.arena_findroom_bg);
            }else if(historyGroups.size() ==2){
                if(position != 0) {
                    convertView.setBackgroundResource(R.drawable.arena_findroom_bottom_bg);
                }else {
                    convertView.setBackgroundResource(R.drawable.arena_findroom_top_bg);
                }
            }else {
                if(position != 0) {
                    if(position == historyGroups.size()-1) {
                        convertView.setBackgroundResource(R.drawable.arena_findroom_bottom_bg);
                    }
                    else
                        convertView.setBackgroundResource(R.drawable.arena_findroom_middle_bg);
                }else {
                    convertView.setBackgroundResource(R.drawable.arena_findroom_top_bg);
                }
            }
            TextView room = (TextView) convertView.findViewById(R.id.room);
            room.setText(""+historyGroups.get(position).getShowGroupId());
            TextView time = (TextView) convertView.findViewById(com.calrarex.mix.R.id.time);
            // The stored time is in milliseconds and is shown as hours and minutes.
            time.setText(timeFormat.format(new Date(historyGroups.get(position).getTime())));
            return convertView;
        }
    }
}
