/*
 * Shows a confirmation screen after a delivery commit with no back arrow, and its one button opens
 * UiLogicActivity with the select_main_tab extra set to the tab_my id. The hardware back key is
 * consumed on press, so that button is the way out of this screen.
 */
package com.solverex.seller.activity.main.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.framework.UiLogicActivity;

public class CommitSuccessActivity extends BaseTaskActivity implements View.OnClickListener {

    private TextView mBackHomeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_success);
        initView();
    }

    private void initView() {
        setCommonTitleText(R.string.commit_success);
        setBackImageViewVisible(false);
        mBackHomeTv = (TextView) findViewById(R.id.tv_back_home);
        mBackHomeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back_home:
                Intent intent = new Intent(mContext, UiLogicActivity.class);
                intent.putExtra("select_main_tab", R.id.tab_my);
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the back press so back navigation from this screen is blocked.
        // Every other key falls through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
