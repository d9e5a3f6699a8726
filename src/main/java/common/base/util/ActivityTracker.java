package common.base.util;

import android.app.Activity;
import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Image cache folder and the tracker of open activities; tracking an activity also registers its
 * event bus subscribers.
 */
public class ActivityTracker {

    /**
     * Created lazily; getInstance is synchronized, but the list and set are not.
     */
    private static ActivityTracker instance;

    //打开的界面
    public final List<Activity> activities = new ArrayList<>();

    //已注册到事件总线的界面
    private final Set<Activity> registered = new HashSet<>();

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * 图片缓存目录
     */
    public static File getCacheDirectory(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
        // The set keeps an activity added twice from being registered with RxBus twice.
        if (registered.add(activity)) {
            RxBus.get().register(activity);
        }
    }

    /**
     * An activity that was never added (it finished before its layout) is only dropped from the list.
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
        // Unregisters only what addActivity registered, and only once.
        if (registered.remove(activity)) {
            RxBus.get().unregister(activity);
        }
    }

    /**
     * Forgets the tracked activities; their bus registration still ends with removeActivity.
     */
    public void clear() {
        activities.clear();
    }
}
