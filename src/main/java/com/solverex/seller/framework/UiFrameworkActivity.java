/*
 * Hosts a stack of full-screen fragments in one container and an optional footer menu bar in a
 * second container, with subclasses supplying the first page and the bar. Starting a page creates
 * its class by reflection, adds it, pushes it onto mFragmentStack and shows only that entry while
 * hiding the rest; stackIndex marks the entry on top. Going back lowers stackIndex at once, and
 * UiHandler removes the dropped fragments 550 ms later. Each show sets footer visibility from the
 * shown fragment, and results stored with setFragmentResult go to a fragment with a pending
 * request code when it is shown again.
 */
package com.solverex.seller.framework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.solverex.seller.R;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class UiFrameworkActivity extends BaseActivity {
    /**
     * Largest stackIndex allowed after a push; past it the entry at index 1 is evicted, so the
     * stack holds at most 11 fragments and the bottom one is kept.
     */
    private static final int FD_UI_FRAME_STACK_MAX_LENGTH = 10;
    /**
     * Delay in milliseconds between moving stackIndex back and removing the popped fragments from
     * the manager and the list.
     */
    private static final int REMOVE_FRAGMENT_OVER_TIME = 550;
    /**
     * Index of the top entry in mFragmentStack, -1 when empty; between a pop and its delayed
     * removal it can sit below size - 1.
     */
    private int stackIndex = -1;
    private ArrayList<AngBaseFragment> mFragmentStack = new ArrayList<AngBaseFragment>();
    /**
     * Class name of the top page; startFragment compares against it to decide whether reopening
     * the same class is allowed.
     */
    private String mCurrentFragmentClassName = "";
    /**
     * Class name of the last footer tab page opened through startMenuFragment; backFragment uses
     * it to return to that tab.
     */
    private String mCurrentFooterFragmentClassName = "";
    private boolean isAwake = false;
    /**
     * Stored by setFragmentResult and delivered, together with data, when a fragment with a
     * pending request code is shown.
     */
    private int resultCode = 0;
    private UiHandler mUiHandler;
    private View footMenuFragmentView;
    private View contentFragmentView;
    private Intent data;
    /**
     * Selected footer tab, kept across recreation through onSaveInstanceState and onCreate.
     */
    private int mFooterTabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_frame_activity);
        // init runs before the saved footer index is restored, so the first pages are built while
        // mFooterTabIndex still holds its default.
        init();
        if (savedInstanceState != null) {
            mFooterTabIndex = savedInstanceState.getInt("mFooterTabIndex");
        }
    }


    private void init() {
        mUiHandler = new UiHandler();
        // isAwake makes the subclass hooks run once per instance. The container views are looked
        // up after the hooks, so footer toggling during initMainFragment finds no view and does
        // nothing.
        if (!isAwake) {
            initMainFragment();
            initBottomBarFragment();
            footMenuFragmentView = findViewById(R.id.frame_bottom_bar_container);
            contentFragmentView = findViewById(R.id.frame_fragment_container);
            isAwake = true;
        }
    }


    /**
     * 显示一般fragment
     */
    public void startFragment(Fragment fatherFragment, Class<?> fragmentClass, Bundle args, boolean isPopupAllFragment) {
        // Opens with animation; isPopupAllFragment true clears every entry above the bottom one
        // first.
        startFragment(null, fragmentClass, args, isPopupAllFragment, true);
    }

    public void startFragmentForResult(Fragment fatherFragment, Class<?> fragmentClass, Bundle args, int requestCode) {
        // The request code is stored on the current fragment, the one asking, not on the new page;
        // the asker gets the result when it is shown again.
        startFragment(null, fragmentClass, args, false, true, requestCode);
    }

    public void startFragmentForResult(Class<?> fragmentClass, Bundle args, int requestCode) {
        startFragment(null, fragmentClass, args, false, true, requestCode);
    }

    /**
     * 显示一般fragment
     */
    public void startFragment(Class<?> fragmentClass, Bundle args) {
        startFragment(null, fragmentClass, args, false, true);
    }


    /**
     * Used for footer tabs: an existing instance of the class is shown in place with no animation
     * and no pause callbacks, otherwise a new one is started without animation. Showing an
     * existing instance leaves stackIndex and mCurrentFragmentClassName unchanged.
     */
    public void startMenuFragment(Class<?> fragmentClass, Bundle args) {
        if (fragmentClass != null) {
            mCurrentFooterFragmentClassName = fragmentClass.getName();
            for (int i = 0; i < mFragmentStack.size(); i++) {
                if (mFragmentStack.get(i).getClass().getName().equals(fragmentClass.getName())) {
                    showFragmentByIndex(i, false, false);
                    return;//如果找到了该fragment，则不再操作
                }
            }
            startFragment(null, fragmentClass, args, false, false);
        }
    }

    private void startFragment(Fragment fatherFragment, Class<?> fragmentClass, Bundle args,
                               boolean isPopupAllFragment, boolean isAnimation) {
        startFragment(fatherFragment, fragmentClass, args, isPopupAllFragment, isAnimation, -1);
    }

    private void startFragment(Fragment fatherFragment, Class<?> fragmentClass,
                               Bundle args, boolean isPopupAllFragment, boolean isAnimation, int requestCode) {
        // Reopening the class already on top goes ahead only if isCanOpen agrees or the whole
        // stack is being reset.
        if (mCurrentFragmentClassName.equals(fragmentClass.getName()) && !isPopupAllFragment) {
            if (!isCanOpen(fragmentClass.getName())) {//是否可打开新的,false 不展示
                return;
            }

        }
        try {
            AngBaseFragment newFragment = (AngBaseFragment) fragmentClass.newInstance();
            // A missing Bundle becomes an empty one so the page always has arguments.
            if (args == null) {
                args = new Bundle();
            }

            if (args != null) {
                newFragment.setArguments(args);
            }

            if (isPopupAllFragment) {//是否移除所有栈内对象，只保留一个
                popAllFragmentButOne();
            }

            // -1 is the no-result value passed by the five-argument overload.
            if (requestCode != -1) {
                AbsBaseFragment fragment = (AbsBaseFragment) getCurrentFragment();
                if (fragment != null) {
                    fragment.setRequestCode(requestCode);
                }
            }
            if (fatherFragment != null) {
                newFragment.setTargetFragment(fatherFragment, 0);
            }

            mCurrentFragmentClassName = fragmentClass.getName();
            // Pages that show the footer bar open without the slide animation.
            boolean isShowAnimation = !newFragment.isHasFootMenuFragment() && isAnimation;

            switchFootMenuFragment(newFragment);
            // The add is committed after showFragmentByIndex has queued its per-fragment show and
            // hide transactions, and executePendingTransactions then runs them all, so the new
            // page is in place when this returns.
            FragmentTransaction ft = obtainFragmentTransaction(isShowAnimation, true);
            ft.add(R.id.frame_fragment_container, newFragment, newFragment.getName());
            // 入栈
            int index = pushOneFragment(newFragment);
            // 显示栈内对象
            showFragmentByIndex(index, true);
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logException("startFragment", e);
        }
    }

    /**
     * Scans every fragment the manager holds, in its order, skipping the footer bar; the back key
     * uses this.
     */
    public Fragment getCurrentVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager()
                .getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible() && !(fragment instanceof FooterBarFragment)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * 获取当前fragment
     */
    public Fragment getCurrentFragment() {
        // Asks the manager for the fragment in the content container instead of reading
        // mFragmentStack.
        return getSupportFragmentManager().findFragmentById(R.id.frame_fragment_container);
    }

    /**
     * 获取当前fragment
     */
    public Fragment getCurrentShowFragment() {
        // Returns the lowest-index visible entry; normally just one entry is visible because
        // showFragmentByIndex hides the rest.
        for (int i = 0; i < mFragmentStack.size(); i++) {
            AngBaseFragment fragment = mFragmentStack.get(i);
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    public FooterBarFragment getFooterBarFragment() {
        return (FooterBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frame_bottom_bar_container);
    }

    /**
     * 显示底部bar上的fragment
     */
    public void startFragmentToBottomBar(Class<?> fragmentClass, Bundle args) {
        // The bar fragment goes into the bottom container and is never pushed, so the stack
        // operations never remove it. Only the two reflection exceptions are caught.
        try {
            AngBaseFragment newFragment = (AngBaseFragment) fragmentClass.newInstance();
            newFragment.setArguments(args);
            FragmentTransaction ft = obtainFragmentTransaction(false, true);
            ft.add(R.id.frame_bottom_bar_container, newFragment, newFragment.getName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void backFragment(String name) {
        // Nothing happens at the bottom of the stack.
        if (stackIndex > 0) {//stackIndex=0 为栈底
            // 出栈
            int index = popLeastFragment(name);
            // 如果底tag存在，则显示之前点击的tag
            if (mFragmentStack.size() > index && index >= 0) {
                AngBaseFragment fragment = mFragmentStack.get(index);
                // When the revealed page is a footer tab, the tab last chosen in the footer is
                // searched for and shown instead, so going back lands on the selected tab.
                if (fragment != null && fragment.isHasFootMenuFragment() && fragment.getName() != mCurrentFooterFragmentClassName) {//如果最顶层的是底部
                    for (int i = 0; i < mFragmentStack.size(); i++) {
                        String tempName = mFragmentStack.get(i).getClass().getName();
                        if (tempName.equals(mCurrentFooterFragmentClassName)) {
                            index = i;
                            break;
                        }
                    }
                }
            }
            // isKeepMotionState false gives the backward slide and skips onPause on the page being
            // left.
            showFragmentByIndex(index, false);
        }
    }

    private int pushOneFragment(AngBaseFragment fragment) {
        // Example: with 11 entries and stackIndex 10, the push makes 12 entries and stackIndex 11,
        // so index 1 is removed and stackIndex ends at 10.
        if (mFragmentStack != null) {//每次压入栈顶时判断栈大小，如大于设定值，则移除索引为1的元素（栈底元素不能删除）
            mFragmentStack.add(fragment);
            increaseStackIndex();
        }
        Log.i("test", "\u79fb\u9664\u8d85\u51fa\u957f\u5ea6\u524d stackindex:" + stackIndex);
        if (stackIndex > FD_UI_FRAME_STACK_MAX_LENGTH) {
            getSupportFragmentManager().beginTransaction().remove(mFragmentStack.get(1)).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            mFragmentStack.remove(1);
            decreaseStackIndex();
            Log.i("test", "\u79fb\u9664\u8d85\u51fa\u957f\u5ea6\u540e stackindex:" + stackIndex);
        }
        // Resyncs stackIndex with the list, since a pending delayed pop may have left it below the
        // top.
        stackIndex = mFragmentStack.size() - 1;
        return stackIndex;

    }


    public void popFragmentByClassName(String name) {
        // Needs at least two entries and a non-empty name.
        if (mFragmentStack != null && mFragmentStack.size() > 1 && !TextUtils.isEmpty(name)) {
            int size = mFragmentStack.size() - 1;
            // Walking from the top down to index 1 means removing index i never shifts the lower
            // indices still to check; index 0 is never removed.
            ArrayList<AngBaseFragment> list = (ArrayList<AngBaseFragment>) mFragmentStack.clone();
            for (int i = size; i > 0; i--) {
                AngBaseFragment fragment = list.get(i);
                if (name.equals(fragment.getClass().getName())) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                    mFragmentStack.remove(i);
                }
            }
            list.clear();
            // The new top is then shown with no animation and no pause callbacks.
            stackIndex = mFragmentStack.size() - 1;
            mCurrentFragmentClassName = mFragmentStack.get(stackIndex).getClass()
                    .getName();
            showFragmentByIndex(stackIndex, false, false);
        }
    }


    public void popFragment(Class<?> fragmentClass) {//出栈的意思，找到此fragment并删除
        // Same as popFragmentByClassName but matching a Class: every matching entry above the
        // bottom is removed, then the new top is shown.
        if (mFragmentStack != null && mFragmentStack.size() > 1) {//栈底元素不能删除
            int size = mFragmentStack.size() - 1;
            ArrayList<AngBaseFragment> list = (ArrayList<AngBaseFragment>) mFragmentStack.clone();
            for (int i = size; i > 0; i--) {
                AngBaseFragment fragment = list.get(i);
                String name = fragment.getClass().getName();
                if (fragmentClass.getName().equals(name)) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                    mFragmentStack.remove(i);
                }
            }
            list.clear();
            stackIndex = mFragmentStack.size() - 1;
            mCurrentFragmentClassName = mFragmentStack.get(stackIndex).getClass()
                    .getName();
            showFragmentByIndex(stackIndex, false, false);
        }
    }

    public int popLeastFragment(String name) {

        int index = stackIndex;
        if (mFragmentStack != null && mFragmentStack.size() > 1) {
            // A footer tab page on top is never popped; the current index comes back unchanged.
            if (stackIndex >= 0 && stackIndex < mFragmentStack.size() &&
                    mFragmentStack.get(stackIndex).isHasFootMenuFragment()) {//如果stackIndex的项目就是底部,则不关闭
                return index;
            }
            // Without a name, delayed message 1 removes everything above the new stackIndex; with
            // a name, message 2 removes the first entry whose tag equals it.
            if (TextUtils.isEmpty(name)) {
                mUiHandler.sendEmptyMessageDelayed(1, REMOVE_FRAGMENT_OVER_TIME);
            } else {
                Message message = new Message();
                message.what = 2;
                message.obj = name;
                mUiHandler.sendMessageDelayed(message, REMOVE_FRAGMENT_OVER_TIME);
            }
            // stackIndex drops at once though removal is delayed; decreaseStackIndex keeps it at 0
            // or more.
            decreaseStackIndex();
            index = stackIndex;
        }
        return index;
    }

    /**
     * Removes the tagged entry on the next handler pass without the 550 ms delay, then shows the
     * last entry.
     */
    public void removeFragment(String name) {
        Message message = new Message();
        message.what = 3;
        message.obj = name;
        mUiHandler.sendMessage(message);
    }

    private void removeFragmentByStackIndex() {
        int listSize = mFragmentStack.size();
        // Example: 5 entries with stackIndex 2 give removeSize 2, removing index 3 twice, that is
        // the old entries 3 and 4.
        int removeSize = listSize - stackIndex - 1;
        for (int i = 0; i < removeSize; i++) {
            Log.i("test", "\u79fb\u9664\u4e2dsize:" + mFragmentStack.size() + " stackindex:" + stackIndex);
            if (mFragmentStack.size() > 0) {
                if (mFragmentStack.size() > (stackIndex + 1)) {
                    getSupportFragmentManager().beginTransaction().remove(mFragmentStack.get(stackIndex + 1)).commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                    mFragmentStack.remove(stackIndex + 1);
                }
            }
            Log.i("test", "\u79fb\u9664\u540e size:" + mFragmentStack.size());
        }
        if (stackIndex <= 0) {
            stackIndex = 0;
        }
        mCurrentFragmentClassName = mFragmentStack.get(stackIndex).getClass()
                .getName();

    }

    /**
     * pop all fragments
     */
    public void popAllFragment() {
        try {
            if (mFragmentStack == null) {
                return;
            }
            // A single entry is kept; otherwise every entry, the bottom one included, is removed
            // and stackIndex returns to -1. UiLogicActivity calls this from finish.
            if (mFragmentStack.size() == 1) {
                return;
            }
            int listSize = mFragmentStack.size();
            for (int i = 0; i < listSize; i++) {
                getSupportFragmentManager().beginTransaction().remove(mFragmentStack.get(i)).commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
            mFragmentStack.clear();
            stackIndex = -1;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pop all fragments except one
     */
    private void popAllFragmentButOne() {
        if (mFragmentStack == null) {
            return;
        }
        if (mFragmentStack.size() == 1) {
            return;
        }
        int listSize = mFragmentStack.size();
        // Removes from the top down to index 1, leaving only the bottom entry.
        for (int i = listSize - 1; i > 0; i--) {
            getSupportFragmentManager().beginTransaction().remove(mFragmentStack.get(i)).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            mFragmentStack.remove(i);
        }
        stackIndex = 0;
        mCurrentFragmentClassName = mFragmentStack.get(stackIndex).getClass()
                .getName();
    }

    private void showFragmentByIndex(int index, boolean isLeft) {
        showFragmentByIndex(index, isLeft, true);
    }

    /**
     * 显示index指定的fragment
     *
     * @param index 界面位置
     */
    private void showFragmentByIndex(int index, boolean isKeepMotionState, boolean isTransaction) {
        try {
            for (int i = 0; i < mFragmentStack.size(); i++) {
                AngBaseFragment fragment = mFragmentStack.get(i);
                // Each entry gets its own transaction; isTransaction decides whether animations
                // are set and isKeepMotionState their direction, true forward and false backward.
                FragmentTransaction ft = obtainFragmentTransaction(isTransaction, isKeepMotionState);
                if (index == i) {
                    if (fragment.isAdded()) {
                        // While its request code is not -1, a fragment that asked for a result
                        // gets the stored resultCode and data each time it is shown; its onResume
                        // is also called directly here.
                        if (fragment.getRequestCode() != -1) {
                            fragment.onActivityResult(fragment.getRequestCode(),
                                    resultCode, data);
                        }
                        fragment.onResume();
                    }
                    ft.show(fragment);
                } else {
                    if (fragment.isAdded()) {
                        if (!fragment.isHidden()) {
                            // Hidden or already paused fragments are skipped, and onPause is
                            // called only when moving forward.
                            if (!fragment.isPaused()) {
                                if (isKeepMotionState) {
                                    fragment.onPause();
                                }
                            }
                        }
                    }
                    ft.hide(fragment);
                }
                ft.commitAllowingStateLoss();
            }
            // Footer visibility follows the shown entry; an out-of-range index hides every entry
            // and leaves the bar as it was.
            if (index >= 0 && index < mFragmentStack.size()) {
                switchFootMenuFragment(mFragmentStack.get(index));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param baseFragment 底部菜单栏的切换根据 {@link AngBaseFragment#isHasFootMenuFragment()} 来判断是否隐藏
     */
    public void switchFootMenuFragment(AngBaseFragment baseFragment) {
        setFootMenuFragmentViewVisible(baseFragment.isHasFootMenuFragment());
    }

    protected abstract void initBottomBarFragment();

    protected abstract void initMainFragment();

    /**
     * isLeft true uses the left-slide pair for going forward, false the right-slide pair for going
     * back.
     */
    private FragmentTransaction obtainFragmentTransaction(boolean isAnimation, boolean isLeft) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isAnimation) {
            if (isLeft)//前进
                ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
            else //后退
                ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        return ft;
    }

    private void increaseStackIndex() {
        stackIndex++;

    }

    private void decreaseStackIndex() {
        // Never goes below 0; pushOneFragment enforces the upper bound.
        if (stackIndex - 1 >= 0) {
            stackIndex--;
        }

    }

    public int getStackIndex() {
        return stackIndex;
    }


    public void popVideoFragment() {

    }


    /**
     * Matches the fragment's getName(), the tag it was added with, not its class name, and removes
     * only the first match. stackIndex is then clamped into 0..size-1, e.g. 4 entries left with
     * stackIndex 5 gives 3.
     */
    private void removeFragmentByName(String name) {
        int size = mFragmentStack.size();
        for (int i = 0; i < size; i++) {
            try {
                if (i >= mFragmentStack.size()) {
                    return;
                }
                AngBaseFragment fragment = mFragmentStack.get(i);
                if (fragment.getName().equals(name)) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                    mFragmentStack.remove(i);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }

        }
        if (stackIndex <= 0) {
            stackIndex = 0;
        }
        if (mFragmentStack.size() > 0) {
            if (stackIndex >= mFragmentStack.size()) {
                stackIndex = mFragmentStack.size() - 1;
            }
        }
        mCurrentFragmentClassName = mFragmentStack.get(stackIndex).getClass()
                .getName();
        AppLogger.logPair("test", "mCurrentFragmentClassName==" + mCurrentFragmentClassName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false here, so startFragment refuses to reopen the class on top unless a subclass
     * overrides this.
     */
    public boolean isCanOpen(String name) {
        return false;
    }

    /**
     * 设置底部BottombarfragmentView的Visibility属性
     *
     * @param isFootMenu true 展示 false不 展示
     */
    public void setFootMenuFragmentViewVisible(boolean isFootMenu) {
        if (footMenuFragmentView == null) {
            return;
        }
        // Acts only on a change of state; the content container's bottom margin is 55 dp while the
        // bar shows and 0 when it is gone, so content is not drawn under the bar.
        if (!isFootMenu && (footMenuFragmentView.getVisibility() == View.VISIBLE)) {
            footMenuFragmentView.setVisibility(View.GONE);
            if (contentFragmentView != null) {
                ((FrameLayout.LayoutParams) contentFragmentView.getLayoutParams()).bottomMargin = 0;
            }

        } else if (isFootMenu && footMenuFragmentView.getVisibility() != View.VISIBLE) {
            footMenuFragmentView.setVisibility(View.VISIBLE);
            if (contentFragmentView != null) {
                ((FrameLayout.LayoutParams) contentFragmentView.getLayoutParams()).bottomMargin = DensityUtil.dipToPx(
                        getApplicationContext(), 55.0F
                );
            }

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logError("onActivityResult", "onActivityResult=====");
        // Results from other activities go to the visible stacked page, not to the footer bar.
        Fragment fragment = getCurrentShowFragment();
        if (fragment != null && fragment.isVisible()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * This overload keeps any Intent stored by an earlier call.
     */
    public void setFragmentResult(int resultCode) {
        // Codes other than 0 and 1 are stored as -1; for example 5 becomes -1.
        if (resultCode == 1 || resultCode == 0) {
            this.resultCode = resultCode;
        } else {
            this.resultCode = -1;
        }
    }

    public void setFragmentResult(int resultCode, Intent data) {
        this.data = data;
        if (resultCode == 1 || resultCode == 0) {
            this.resultCode = resultCode;
        } else {
            this.resultCode = -1;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Exceptions from the default back handling are logged instead of propagating.
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in onCreate, so it runs on that thread's Looper. Code 1 trims above stackIndex, 2
     * removes by tag, 3 removes by tag and shows the last entry; exceptions are logged so a failed
     * removal does not crash.
     */
    protected class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 1:
                        removeFragmentByStackIndex();
                        break;
                    case 2:
                        removeFragmentByName((String) msg.obj);
                        break;
                    case 3:
                        removeFragmentByName((String) msg.obj);
                        if (mFragmentStack.size() >= 1) {
                            showFragmentByIndex(mFragmentStack.size() - 1, false);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存底部导航下标
     */
    public void setFooterIndex(int tabId) {
        this.mFooterTabIndex = tabId;
    }

    /**
     * 获取底部导航下标
     */
    public int getFooterIndex() {
        return mFooterTabIndex;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //Activity被系统销毁时，将选中的底部导航下标mFooterTabIndex保存下来
        outState.putInt("mFooterTabIndex", mFooterTabIndex);
    }

}
