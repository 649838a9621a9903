/*
 * Base for activities that supply a layout id and an initView hook. onCreate sets the layout and
 * searches the content view for the first TitleBar. It then builds and initialises the
 * ImmersionBar status-bar setup, and only after that calls initView, so subclasses can rely on
 * getTitleBar and the status-bar config there. The ImmersionBar is built lazily once and reused.
 */
package com.galvevan.fly.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

/**
 * Base activity: sets the content view from getLayoutId(), keeps the layout's title bar below the
 * status bar, then calls initView().
 */
public abstract class MyActivity extends AppCompatActivity {
    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;

    protected abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The search has to come before getStatusBarConfig, because the config attaches the title
        // bar only when it is first built.
        mTitleBar = findTitleBar(findViewById(android.R.id.content));
        getStatusBarConfig().init();
        initView();
    }

    //布局中的标题栏，没有则为 null
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    //状态栏配置
    public ImmersionBar getStatusBarConfig() {
        // If this runs before onCreate has found the title bar, the config is cached without it.
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
            if (mTitleBar != null) {
                mImmersionBar.titleBar(mTitleBar);
            }
        }
        return mImmersionBar;
    }

    /**
     * Depth-first, pre-order: returns the view itself if it is a TitleBar, otherwise the first
     * match among its children in index order, or null when there is none.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = findTitleBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }
}
