/*
 * Shows the withdrawal-success screen, with the back arrow hidden and the hardware back key
 * consumed. Its one exit is the button that starts UiLogicActivity with the select_main_tab extra
 * set to tab_my.
 */
package com.solverex.seller.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.framework.UiLogicActivity;

/**
 * 提现成功页面
 *
 */
public class CashSuccessActivity extends BaseTaskActivity implements View.OnClickListener{

    private TextView mBackHomeTv;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_success);
        
        initView();
    }
    
    private void initView() {
        setCommonTitleText("提现");
        setBackImageViewVisible(false);
        
        mBackHomeTv = (TextView)findViewById(R.id.tv_back_home);
        
        mBackHomeTv.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_home:
                backHome();
                break;
            default:
                break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true on a back-key press swallows it, so the user can't go back into the
        // withdrawal flow. Every other key goes to the default handling.
        if (event.getAction()==KeyEvent.ACTION_DOWN) {
            if (keyCode==KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 回到主界面
     */
    private void backHome() {
        // Starts the main screen through mContext and asks for the "my" tab. This activity is not
        // finished here.
        Intent intent = new Intent(mContext, UiLogicActivity.class);
        intent.putExtra("select_main_tab", R.id.tab_my);
        mContext.startActivity(intent);
    }
    
}
