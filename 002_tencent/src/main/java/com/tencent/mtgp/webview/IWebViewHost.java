package com.tencent.mtgp.webview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Operations a web page may ask of the screen hosting it. These cover closing, navigation, title
 * and menu, sharing, back button, messages and clearing the menu.
 */
public interface IWebViewHost {

    void finishHost();

    void removeMenuItem(int iconResId);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void addView(View view);

    void openUrl(String url);

    /**
     * 添加按钮
     * @param title 按钮的title
     * @param icon 按钮的icon
     * @param clickListener 点击事件
     */
    void addMenuItem(String title, int icon, View.OnClickListener clickListener);

    /***
     * 展示分享对话框
     * @param title   分享标题
     * @param content 分享内容
     * @param url     分享链接地址
     * @param imageUrl 分享的图片链接
     */
    void showShareDialog(String url, String imageUrl, String title, String content);

    /**
     *   获取上下文对象
     */
    Context getContext();

    /**
     *  设置返回按钮的可见性
     */
    void setBackButtonVisibility(int visibility);

    /**
     * 显示一条消息
     */
    void showMessage(String message);

    /**
     * 清除所有按钮
     */
    void clearMenuItems();
}
