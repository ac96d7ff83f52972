/*
 * Shows a locked hotel package with its back, delay, lock and reminder controls. Delay opens a
 * ReserveTimeDialog, lock opens a confirmation InfoDialog, and reminder opens ReminderActivity.
 * onDialogClick is empty, so whatever either dialog reports has no effect on this screen.
 */
package com.selmetra.merchantclient.main.inquiry.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.interfaces.IDialogClickListener;
import com.selmetra.merchantclient.common.ui.dialog.InfoDialog;
import com.selmetra.merchantclient.common.ui.dialog.ReserveTimeDialog;
import com.selmetra.merchantclient.main.schedule.activity.ReminderActivity;

/***
 * 已锁定
 * 酒店套餐详情
 */
public class InquiryReservedPackagesActivity extends Activity implements View.OnClickListener, IDialogClickListener {

    private Button delayButton;
    private TextView lockButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_reserved_package);
        initView();
        setOnClickListener();
    }

    private void initView() {
        findViewById(R.id.layout_back).setOnClickListener(this);
        delayButton = (Button) findViewById(R.id.btn_delay);
        lockButton = (TextView) findViewById(R.id.btn_lock);
    }

    private void setOnClickListener() {
        delayButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        findViewById(R.id.layout_reminder).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_delay:{
                ReserveTimeDialog reserveTimeDialog = new ReserveTimeDialog(this, "延长预留天数", true);
                reserveTimeDialog.show();
            }break;
            case R.id.layout_reminder: {
                Intent intent = new Intent(this, ReminderActivity.class);
                // ReminderActivity receives its title through its KEY_TITLE extra; here the title
                // is "备忘".
                intent.putExtra(ReminderActivity.KEY_TITLE, "备忘");
                startActivity(intent);
            } break;

            case R.id.btn_lock: {
                InfoDialog lockDialog = new InfoDialog(this, "是否真的锁定档期");
                lockDialog.show();
            }break;
        }
    }

    @Override
    public void onDialogClick(Object obj) {

    }
}
