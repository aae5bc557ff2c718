/*
 * Starts other apps from ActionUrlBean descriptions, either as an activity intent, a broadcast, or
 * the target package's entry activity. It falls back to the Play Store page when the target
 * package is not installed. startWithAction rebuilds the instance field intent and fills it
 * through putValues. It then delegates to startIntent, sendBroadcastIntent or launchPackage, and
 * launchPackage and the activity branch both resolve entry activities with findLauncherActivity.
 * The public start methods report success as a boolean rather than throwing. The static handler is
 * shared by all instances and is used only by startByHandler.
 */
package com.ralsadex.usercenter.baseapi.util.launchthirdapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.usercenter.baseapi.common.Logger;

import java.util.List;

public class ThirdAppLauncher {
    /**
     * Used for package lookups and for every startActivity and sendBroadcast call. The intents
     * built here set FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can start them.
     */
    private final Context context;
    /**
     * Working intent shared between startWithAction and putValues. It is replaced at the start of
     * each startWithAction, so overlapping launches on one instance would share and overwrite it.
     */
    private Intent intent;


    public ThirdAppLauncher(Context context) {
        this.context = context;
        // The field is always null at this point, so a new Intent is always created here.
        if (intent == null) {
            intent = new Intent();
        }
    }

    /**
     * Lets the host supply its own launch logic for a package; startByHandler passes its boolean
     * result back unchanged.
     */
    public interface LaunchHandler {
        boolean handle(Context context,String packageName) throws Throwable;
    }

    /**
     * Static, so one handler set through setHandler applies to every ThirdAppLauncher in the
     * process until it is replaced.
     */
    private static LaunchHandler handler;

    public static void setHandler(LaunchHandler handler) {
        ThirdAppLauncher.handler = handler;
    }

    /**
     * 打开Google Play上面的包名为packageName的应用程序
     * 成功打开商店返回true, 该方法尽量保证不会抛出异常
     */
    public static boolean openMarket(Context context, String packageName) {
        // A null or empty name returns false without touching the context.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Logger.debug("TStartHelper", "open market :[" + packageName + "]");
            Intent marketIntent = new Intent("android.intent.action.VIEW");
            String url = "https://play.google.com/store/apps/details?id=" + packageName;
            marketIntent.setData(Uri.parse(url));
            marketIntent.setPackage("com.android.vending");
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    /**
     * @param intent 执行intent,如果intent涉及的包名没有安装,在本地执行 openMarket(包名)
     * @return 是否成功
     */
    public boolean startIntent(Intent intent) {

        // The target package comes from setPackage first, then from the component. An implicit
        // intent with neither skips the install check and goes straight to startActivity.
        String pkg = intent.getPackage();

        if (TextUtils.isEmpty(pkg) && intent.getComponent() != null) {
            pkg = intent.getComponent().getPackageName();
        }

        // A named but missing package opens its store page and counts as success even when
        // openMarket returns false. This also keeps startWithAction from retrying in that case.
        if (!TextUtils.isEmpty(pkg) && !isPackageInstalled(context, pkg)) {
            try {
                openMarket(context, pkg);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        // Any exception from startActivity, such as no matching activity, is printed and turned
        // into false.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * @param intent send broadcast
     */
    public boolean sendBroadcastIntent(Intent intent) {
        // Exceptions from sendBroadcast are printed and yield false. A true result only means the
        // broadcast was sent, not that any receiver got it.
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static final String TAG_THIRD = "TStartHelper";


    /**
     * Each call starts from a fresh Intent with NEW_TASK, so nothing from an earlier call carries
     * over. Extras are applied before the branch runs, bundleMap first and then extraMap, so an
     * extraMap key overrides a bundleMap key. For example, bundleMap {k: int 1} and extraMap {k:
     * string "x"} leave extra k as "x". Any exception thrown while building or starting is logged
     * and the method returns false.
     */
    public boolean startWithAction(ActionUrlBean actionUrlBean) {
        if (actionUrlBean == null) return false;
        try {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final String behavior = actionUrlBean.getBehavior();
            final String action = actionUrlBean.getAction();
            final String url = actionUrlBean.getUrl();
            final String packageName = actionUrlBean.getPackage_name();
            final String activityName = actionUrlBean.getActivity_name();
            final List<ActionUrlBean.MapBean> bundleList = actionUrlBean.getBundleMap();
            final List<ActionUrlBean.MapBean> intentList = actionUrlBean.getExtraMap();
            putValues(bundleList, true);
            putValues(intentList, false);
            Logger.debug(TAG_THIRD, "startWithActionPool behavior:" + behavior);
            Logger.debug(TAG_THIRD, "startWithActionPool action:" + action);
            Logger.debug(TAG_THIRD, "startWithActionPool url:" + url);
            Logger.debug(TAG_THIRD, "startWithActionPool package:" + packageName);
            Logger.debug(TAG_THIRD, "startWithActionPool actName:" + activityName);

            // "action" sends an implicit intent made of the action plus an optional data URI. No
            // package is set, so startIntent's install check does not apply.
            if ("action".equals(behavior)) {
                Logger.debug(TAG_THIRD, "startWithActionPool BEHAVIOR_TYPE_ACTION action:" + action);
                intent.setAction(action);
                if (!TextUtils.isEmpty(url)) {
                    intent.setData(Uri.parse(url));
                }
                return startIntent(intent);
            } else if ("activity".equals(behavior)) {

                // "activity" first tries the action within the package when an action is given;
                // otherwise it targets a component directly.
                intent.setPackage(packageName);
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                    if (!TextUtils.isEmpty(url)) {
                        intent.setData(Uri.parse(url));
                    }
                    // If the action start fails, the bean's action is cleared and the whole call
                    // repeats. The second pass skips this block, rebuilds the intent and extras,
                    // and goes on to the component path. The bean is changed for the caller as
                    // well.
                    if (!startIntent(intent)) {
                        actionUrlBean.setAction("");
                        return startWithAction(actionUrlBean);
                    }
                    return true;
                }

                ComponentName component;
                // An explicit activity name is used as given. Without one, the package's first
                // launcher activity is looked up, and finding none returns false.
                if (!TextUtils.isEmpty(activityName)) {
                    component = new ComponentName(packageName, activityName);
                    Logger.debug(TAG_THIRD, "startWithActionPool BEHAVIOR_TYPE_ACTIVITY ComponentName : " + packageName + " : " + activityName);
                    intent.setComponent(component);
                } else {
                    final String act = findLauncherActivity(context, packageName);
                    if (TextUtils.isEmpty(act)) {
                        return false;
                    }
                    component = new ComponentName(packageName, act);
                    Logger.debug(TAG_THIRD, "startWithActionPool BEHAVIOR_TYPE_ACTIVITY ComponentName : " + packageName + " : " + act);
                    intent.setComponent(component);
                }


                // If the component start fails, launchPackage retries with a separate intent that
                // carries none of the extras set above.
                if (!startIntent(intent)) {
                    return launchPackage(packageName);
                }
                return true;
            } else if ("broadcast".equals(behavior)) {
                // "broadcast" sends the action together with the extras; no package or component
                // is set on the intent.
                Logger.debug(TAG_THIRD, "startWithActionPool BEHAVIOR_TYPE_BROADCAST action:" + action);
                intent.setAction(action);
                return sendBroadcastIntent(intent);
            } else {
                // Any other behavior, including null, only opens the package's entry activity.
                return launchPackage(packageName);
            }
        } catch (Exception e) {
            Logger.debug(TAG_THIRD, "startWithActionPool Exception:" + e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false when no handler is set or when the handler throws; otherwise it returns the
     * handler's answer.
     */
    public boolean startByHandler(String pkg) {
        if (handler == null) {
            return false;
        }
        try {
            return handler.handle(context, pkg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false.
     */
    private boolean isPackageInstalled(Context context, String pkg) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Writes each entry either into a local Bundle (isBundle true) or straight onto the intent
     * field as an extra. A null list does nothing and a null entry is skipped. Each entry runs in
     * its own try, so a bad entry is logged and skipped while the rest are still applied. A bad
     * entry is one with a null type, which the String switch rejects, or a value of the wrong
     * class.
     */
    private void putValues(List<ActionUrlBean.MapBean> params, boolean isBundle) {
        if (params == null) return;
        Bundle bundle = new Bundle();
        for (final ActionUrlBean.MapBean param : params) {
            if (param == null) continue;
            try {
                final String type = param.getType();
                final String key = param.getKey();
                final Object value = param.getValue();
                // For "int", numbers of any kind are accepted and narrowed, so a Double 3.7 is
                // stored as int 3. A value that is not a number stores nothing, and "float" and
                // "long" follow the same rule.
                switch (type) {
                    case "int":
                        Integer intVal = null;
                        if (value instanceof Integer) {
                            intVal = (Integer) value;
                        } else if (value instanceof Number) {
                            intVal = ((Number) value).intValue();
                        }
                        if (intVal != null) {
                            if (isBundle) {
                                bundle.putInt(key, intVal);
                            } else {
                                intent.putExtra(key, intVal.intValue());
                            }
                        }
                        break;
                    case "float":
                        Float floatVal = null;
                        if (value instanceof Float) {
                            floatVal = (Float) value;
                        } else if (value instanceof Number) {
                            floatVal = ((Number) value).floatValue();
                        }
                        if (floatVal != null) {
                            if (isBundle) {
                                bundle.putFloat(key, floatVal);
                            } else {
                                intent.putExtra(key, floatVal.floatValue());
                            }
                        }
                        break;
                    // Boolean values are cast directly, so a null or non-Boolean value throws and
                    // the entry is skipped.
                    case "boolean":
                        if (isBundle) {
                            bundle.putBoolean(key, (Boolean) value);
                        } else {
                            intent.putExtra(key, ((Boolean) value).booleanValue());
                        }
                        break;
                    case "long":
                        Long longVal = null;
                        if (value instanceof Long) {
                            longVal = (Long) value;
                        } else if (value instanceof Number) {
                            longVal = ((Number) value).longValue();
                        }
                        if (longVal != null) {
                            if (isBundle) {
                                bundle.putLong(key, longVal);
                            } else {
                                intent.putExtra(key, longVal.longValue());
                            }
                        }
                        break;
                    // Serializes the value with Gson into a string extra, so a map {a=b} becomes
                    // the text {"a":"b"}; a null value is skipped.
                    case "json":
                        if (value != null) {
                            Gson gson = new Gson();
                            if (isBundle) {
                                bundle.putString(key, gson.toJson(value));
                            } else {
                                intent.putExtra(key, gson.toJson(value));
                            }

                        }
                        break;
                    // "string" and any unknown type cast the value to String. A non-string value
                    // therefore throws and is skipped, while a null value is stored as a null
                    // string extra.
                    case "string":
                    default:
                        if (isBundle) {
                            bundle.putString(key, (String) value);
                        } else {
                            intent.putExtra(key, (String) value);
                        }
                        break;
                }

            } catch (Exception e) {
                Logger.debug(TAG_THIRD, "setValues Exception:" + e);
                e.printStackTrace();
            }
        }
        // The Bundle is merged into the intent's extras only after every entry is collected, and
        // only for the bundle list.
        if (isBundle) {
            intent.putExtras(bundle);
        }
    }

    /**
     * 启动包名为packageName一个入口Activity
     *
     * 该方法尽量保证不会抛出异常
     *
     * @param packageName 需启动app的包名
     *
     * @return 如果找到对应包名并启动返回true，否则false
     */
    public boolean launchPackage(String packageName) {
        // A package that is not installed opens its store page and reports true, as in
        // startIntent.
        if (TextUtils.isEmpty(packageName)) return false;
        if (!isPackageInstalled(context, packageName)) {
            openMarket(context, packageName);
            return true;
        }

        // The intent built below is local and separate from the field, so it carries none of the
        // extras from putValues.
        String launcherActivity = findLauncherActivity(context, packageName);
        Logger.debug(TAG_THIRD, "launcherActivity: " + launcherActivity);
        if (!TextUtils.isEmpty(launcherActivity)) {
            ComponentName cm = new ComponentName(packageName, launcherActivity);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(packageName);
            intent.setComponent(cm);
            return startIntent(intent);
        }
        return false;
    }


    /**
     * 去包管理器里找包名为pkg的第一个LAUNCHER的Activity名
     */
    public String findLauncherActivity(Context context, String pkg) {
        // Empty input returns an empty string rather than null; callers test the result with
        // TextUtils.isEmpty.
        if (TextUtils.isEmpty(pkg)) return "";
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkg);

        PackageManager pManager = context.getPackageManager();
        // Of the MAIN/LAUNCHER activities the package manager returns, only the first is used.
        List<ResolveInfo> apps = pManager.queryIntentActivities(intent, 0);
        String className = "";
        if (apps != null && apps.size() != 0) {
            ResolveInfo info = apps.get(0);
            className = info.activityInfo.name;
        }

        // When no launcher entry is found, the leanback launcher category is tried next, so an app
        // that declares only that category still yields an entry activity. Finding neither gives
        // an empty string.
        if (TextUtils.isEmpty(className)) {
            intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
            intent.setPackage(pkg);
            apps = pManager.queryIntentActivities(intent, 0);
            if (apps != null && apps.size() != 0) {
                ResolveInfo info = apps.get(0);
                return info.activityInfo.name;
            } else {
                return "";
            }
        }

        return className;
    }

}
