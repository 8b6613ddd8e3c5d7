package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import com.BaseActivity;
import com.lorrenia.mgps.dto.ArenaInviteBean;

/**
 * An invitation to an arena room (extra "inviteBean"): accepting leaves it for the arena lobby,
 * which joins the room when it shows, and opens the battle tab.
 */
public class CheckInviteDialogActivity extends BaseActivity {

    /** The accepted invitation the lobby has not taken yet. */
    public static ArenaInviteBean inviteBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArenaInviteBean invite = (ArenaInviteBean) getIntent().getSerializableExtra("inviteBean");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(invite == null ? "" : "好友邀请你加入房间 " + invite.getGroupId());
        content.addView(text);
        Button accept = new Button(this);
        accept.setText("加入");
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteBean = invite;
                startActivity(new Intent(CheckInviteDialogActivity.this, MGMainActivity_.class)
                        .putExtra(MGMainActivity.MAIN_POS, 3));
                finish();
            }
        });
        content.addView(accept);
        Button refuse = new Button(this);
        refuse.setText("拒绝");
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.addView(refuse);
        setContentView(content);
    }
}
