/*
 * Shows one of three policy texts, chosen by the "type" extra. Types "1" and "2" are read-only,
 * with the accept controls hidden. Type "3" keeps the controls and disables back navigation, so
 * the user leaves only by ticking the box and pressing continue. Continue routes to the home or
 * payment screen and records the first install.
 */
package com.obrafen.familytracker.logic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.activity.ActivityStack;
import app.dialog.ToastManager;
import app.net.task.TaskExecutor;
import app.store.AppStore;
import app.ui.NavigationActivity;
import app.ui.listener.PrivacyTextLoadTask;

import com.position.familytracker.R;

/**
 * 用户协议界面
 */
public class UserProtocolActivity extends NavigationActivity {
    public CheckBox checkBox;
    public Button continueButton;
    /**
     * Read once in onCreate, so a change to "ispay" while the screen is open does not change where
     * continue leads.
     */
    public boolean isPaid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_user_protocol);
        checkBox = findViewById(R.id.activity_user_protocol_checkbox);
        continueButton = findViewById(R.id.activity_user_protocol_continue);
        continueButton.setOnClickListener(this);
        isPaid = AppStore.instance.getBoolean("ispay", false);



        String type = this.getIntent().getStringExtra("type");
        // Only "1", "2" and "3" are handled. Any other type keeps the default title and leaves the
        // accept controls visible.
        if(type.equals("1")){
            this.setTitle("Privacy Policy");
            checkBox.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
        }else if(type.equals("2")){
            this.setTitle("Terms of use");
            checkBox.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
        }else if(type.equals("3")){
            this.setTitle("DATA USAGE POLICY");
            //禁止返回
            this.setNavigationEnabled(false);
        }

        TextView textView = findViewById(R.id.activity_user_protocol_content);
        // The type and the content view are handed to PrivacyTextLoadTask, which fills in the
        // text.
        TaskExecutor.getInstance().execute(null,
                new PrivacyTextLoadTask(this, type, textView));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_user_protocol_continue) {
            // Without the box ticked, only a toast shows: nothing is recorded and the screen stays
            // open.
            if (!checkBox.isChecked()) {
                ToastManager.showToastResource(R.string.policy_003);
                return;
            }
            if (isPaid) {
                ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.Home", null, -1);
            } else {
                ActivityStack.getInstance().startTarget("com.obrafen.familytracker.logic.activity.MainPay", null, -1);
            }
            // The flag is written only on an accepted continue, after the next screen has been
            // started.
            AppStore.instance.putBoolean("firstinstall", true);
            this.finish();
        }
        super.onClick(view);
    }

}
