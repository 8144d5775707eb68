/*
 * Adds an optional shared title bar to a fragment and wraps the TitleBar widget's setters for
 * subclasses. In onViewCreated, unless a subclass has already called setUnNeedCommonTitleBar, it
 * looks up the view with id R.id.titlebar. It then sends that view's back button to backMethod and
 * shows or hides the button according to isHasFootMenuFragment. Each wrapper checks mTitleBar for
 * null, so a call does nothing if it comes before onViewCreated, after opting out, or on a layout
 * without that id; in those cases getOperateCenterImageView returns null.
 */
package com.solverex.seller.framework;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solverex.seller.R;
import com.solverex.seller.widget.TitleBar;

/***********************************************************************************************************
 * @descript 该类中包含通用的标题栏创建的逻辑
 *
 ***********************************************************************************************************
 */
public abstract class BaseCommonTitleBarFragment extends AbsBaseFragment {

    /**
     * titlebar
     */
    protected TitleBar mTitleBar;

    /**
     * 是否需要创建通用的titlebar，默认true需要
     */
    private boolean isNeedCommonTitleBar = true;


    // /////////////////////////////////////////////////////////////////////////
    // common titlebar
    // /////////////////////////////////////////////////////////////////////////

    /**
     * 点击返回键的回调方法
     */
    protected abstract void backMethod();

    /**
     * 判断界面的最底部是否包含循环切换的fragment布局，如果有，返回true，
     * 否则返回false。返回true时不显示返回键。
     */
    protected abstract boolean isHasFootMenuFragment();

    /**
     * @description 右侧菜单按钮内容为文本内容
     *
     * @param str
     * @param visibility
     * @param listener
     * @param background
     */
    protected void setOperationTextView(String str, int visibility, View.OnClickListener listener, int background) {
        // mTitleBar is assigned only in initCommonTitleBarComponent. This null check, repeated in
        // each wrapper below, makes the call a no-op until then, or for good when there is no
        // title bar.
        if (this.mTitleBar != null) {
            this.mTitleBar.setOperationTextView(str, visibility, listener, background);
        }
    }

    /**
     * @description 标题栏文本内容赋值
     * @param textId
     */
    protected void setTitleText(int textId) {
        // The resource id is turned into text through the fragment's context, then passed to the
        // same TitleBar setter that the String overload uses.
        if (this.mTitleBar != null) {
            // 资源id赋值
            this.mTitleBar.setCommonTitleText(getContext().getResources().getString(textId));
        }
    }

    /**
     * @description 标题栏文本内容赋值
     * @param title
     */
    protected void setTitleText(String title) {
        if (this.mTitleBar != null) {
            this.mTitleBar.setCommonTitleText(title);
        }
    }


    /**
     * 是否显示返回键
     *
     * @param isVisible
     */
    protected void setBackImageViewVisible(boolean isVisible) {
        if (this.mTitleBar != null) {
            this.mTitleBar.setBackImageViewVisible(isVisible);
        }
    }

    /**
     * 设置返回键的点击事件
     *
     * @param backImageViewListener
     */
    public void setBackImageViewClickListener(View.OnClickListener backImageViewListener) {
        if (this.mTitleBar != null) {
            this.mTitleBar.setBackImageViewListener(backImageViewListener);
        }
    }

    /**
     * @description titebar回退设置方法<br>
     * @param res
     * @param visibility
     * @param clickLinster
     */
    protected void setBackImageView(int res, int visibility, View.OnClickListener clickLinster) {
        if (mTitleBar != null) {
            mTitleBar.setBackImageView(res, visibility, clickLinster);
        }
    }

    /**
     * Uses the default left-arrow drawable, shown.
     */
    protected void setBackImageView(View.OnClickListener clickLinster) {
        // Same as setBackImageView(res, visibility, listener), with the default left-arrow
        // selector and View.VISIBLE.
        if (mTitleBar != null) {
            mTitleBar
                    .setBackImageView(R.drawable.common_titlebar_left_arrow_selector, View.VISIBLE, clickLinster);
        }
    }

    /**
     * @description 右侧按钮是否显示
     * @param visibility
     */
    protected void setOperateButtonVisible(boolean visibility) {
        if (this.mTitleBar != null) {
            this.mTitleBar.setOperateButtonVisible(visibility);
        }
    }

    /**
     * @param res
     * @param visibility
     * @param clickLinster
     * @description 标题栏右侧按钮内容为字符串资源的文本内容
     */
    protected void setOperateButton(int res, int visibility,
                                    View.OnClickListener clickLinster) {
        // Turns the string resource into text and delegates to the String overload below, which
        // does the null check. The resource lookup still runs when there is no title bar.
        setOperateButton(getApplicationContext().getString(res), visibility, clickLinster);
    }

    protected void setOperateButton(String text, int visibility,
                                    View.OnClickListener clickLinster) {
        if (this.mTitleBar != null) {
            this.mTitleBar.setOperateButton(text, visibility, clickLinster);
        }
    }

    /**
     * @param res
     * @param onClickListener
     * @description 标题栏右侧按钮内容为图片内容
     */
    public void setOperateImageView(int res, View.OnClickListener onClickListener) {
        if (this.mTitleBar != null) {
            this.mTitleBar.setOperateImageView(res, onClickListener);
        }
    }

    /**
     * @param visibility :true 表示可见 ，false 表示不可见
     * @description 标题栏右侧按钮是否显示新数据提示红点
     */
    public void showNewRedPoint(boolean visibility) {
        if (this.mTitleBar != null) {
            this.mTitleBar.showNewRedPoint(visibility);
        }
    }

    /**
     * 获取顶部中间新图
     *
     * @return 没有titlebar时为null
     */
    public ImageView getOperateCenterImageView() {
        if (mTitleBar != null) {
            return mTitleBar.getOperateCenterImageView();
        }
        // Callers must handle null here. It is returned whenever the title bar was not found or
        // was never initialized.
        return null;
    }

    /**
     * 顶部中间新图设置
     *
     * @param visible true - 可视
     */
    public void setOperateImageButtonVisible(boolean visible) {
        if (mTitleBar != null) {
            mTitleBar.setOperateImageButtonVisible(visible);
        }
    }

    /**
     * @param enabled :true 表示可点击，false不可点击
     * @description 设置右边button按钮的状态
     */
    public void enabledRightButton(boolean enabled) {
        if (this.mTitleBar != null) {
            this.mTitleBar.enabledRightButton(enabled);
        }
    }

    /**
     * @param enabled :true 表示可点击，false不可点击
     * @description 设置右边图片按钮的状态
     */
    public void enabledOperateImageButton(boolean enabled) {
        if (this.mTitleBar != null) {
            this.mTitleBar.enabledOperateImageButton(enabled);
        }
    }

    /**
     * @param view
     * @description 自定义view添加到titlebar中
     */
    public void setCenterView(View view) {
        if (mTitleBar != null) {
            mTitleBar.setCenterView(view);
        }
    }

    /**
     * set title bar background color
     *
     * @param resColor
     */
    public void setBackgroundColor(int resColor) {
        if (this.mTitleBar != null) {
            this.mTitleBar.setBackgroundColor(resColor);
        }
    }

    /**
     * set title bar background resource
     *
     * @param resId
     */
    public void setBackgroundResource(int resId) {
        if (this.mTitleBar != null) {
            this.mTitleBar.setBackgroundResource(resId);
        }
    }

    /**
     * 初始化通用的框架控件，在onViewCreated中调用
     */
    private void initCommonTitleBarComponent() {
        // init the TitleBar object
        this.mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        // If no title bar was found, mTitleBar stays null. Then no back listener is set and the
        // visibility call below does nothing.
        if(mTitleBar !=null){
            mTitleBar.setBackImageViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back presses go to the subclass. A later setBackImageViewClickListener or
                    // setBackImageView call gives the TitleBar a different listener.
                    backMethod();
                }
            });
        }

        // Screens that end in a footer tab menu hide the back button and all others show it.
        // Subclasses can change this afterwards with setBackImageViewVisible.
        if (this.isHasFootMenuFragment()) {
            this.setBackImageViewVisible(false);
        } else {
            this.setBackImageViewVisible(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The flag defaults to true, so setUnNeedCommonTitleBar only has an effect if it is called
        // before this point, for example from onCreateView.
        if (this.isNeedCommonTitleBar) {
            this.initCommonTitleBarComponent();
        }
        // The title bar is already looked up and wired before the superclass's onViewCreated runs.
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * 不需要创建通用的titlebar，默认是要创建的
     */
    protected void setUnNeedCommonTitleBar() {
        // Nothing sets the flag back to true, and mTitleBar then stays null, so every title bar
        // wrapper in this class becomes a no-op.
        this.isNeedCommonTitleBar = false;
    }

}
