/*
 * Wraps the ARouter singleton for page navigation. Each method builds a route from a path or Uri,
 * optionally adds a group, a Bundle of extras or a callback, then navigates. A null path or Uri,
 * and for the two-argument Bundle overload a null bundle, makes the call return without
 * navigating. The inject methods fill a page's annotated fields from the extras it was opened
 * with, so they belong early in that page's setup. ARouter must be initialised before any of these
 * run.
 */
package com.elneria.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * @desc： 路由跳转工具类
 */
public class ArouterUtils {

    // 跳转
    public static void navigation(String path) {
        if (path == null) return;
        ARouter.getInstance().build(path).navigation();
    }

    // 隐示跳转
    public static void navigation(Uri uri) {
        if (uri == null) return;
        ARouter.getInstance().build(uri).navigation();
    }

    // Bundle传递
    public static void navigation(String path, Bundle bundle) {
        if (path == null || bundle == null) return;
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    // 标准跳转
    public static void navigation(Context context, String path, NavigationCallback callback) {
        if (path == null) return;
        // The callback is told whether the route was found, lost, arrived or was interrupted.
        ARouter.getInstance().build(path).navigation(context, callback);
    }

    //path前缀相同
    public static void navigationGroup(Context context, String path, String group, NavigationCallback callback) {
        if (path == null) return;
        // The explicit group replaces the one ARouter otherwise takes from the path's first
        // segment, so it must match how the target was registered.
        ARouter.getInstance().build(path, group).navigation(context, callback);
    }

    // Bundle传递
    public static void navigationGroup(Context context, String path, Bundle bundle, NavigationCallback callback) {
        if (path == null) return;
        ARouter.getInstance().build(path).with(bundle).navigation(context, callback);
    }

    // 标准跳转
    public static void navigation(Activity activity, String path, String group, int requestCode, NavigationCallback callback) {
        // requestCode is handed to the activity start, so the target's result comes back to this
        // activity's onActivityResult.
        if (path == null) return;
        // 应该注意到我用的是greenChannel，这样可以跳过所有的已注册的拦截器
        ARouter.getInstance().build(path, group).greenChannel().navigation(activity, requestCode, callback);
    }

    // 注入参数
    public static void injectActivity(Activity activity) {
        if (activity == null) return;
        ARouter.getInstance().inject(activity);
    }

    // 注入参数
    public static void injectFragment(Fragment fragment) {
        if (fragment == null) return;
        ARouter.getInstance().inject(fragment);
    }

    public static Fragment getFragment(String path) {
        // For a fragment route navigation() returns the fragment object instead of opening a page;
        // the cast throws ClassCastException if the path names something else.
        return (Fragment) ARouter.getInstance().build(path).navigation();
    }

    public static Activity getActivity(String path) {
        return (Activity) ARouter.getInstance().build(path).navigation();
    }
}
