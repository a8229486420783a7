/*
 * Keeps one process-wide registry of activities in two lists. activityList keeps the order in
 * which addActivity was called, and it backs the top and second lookups and every finish helper.
 * activityStartList only answers whether one or more entries, or exactly one, were added through
 * addStartActivity. finishActivity and both finishActivityExcept variants remove what they finish.
 * exit, finishAllInstancesOf, removeAllActivityExcludeToString and removeActivity(String) call
 * finish but leave the entries in the list until removeActivity(Activity) is called.
 */
package com.prinetra.common_work.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 活动管理
 */
public class MyActivityManager {

	private final static String TAG = "MyActivityManager";

	/**
	 * Created by the first getInstance call and reused by every later one; the null check takes no
	 * lock.
	 */
	private static MyActivityManager instance = null;

	/**
	 * The last element is treated as the top activity; add does no duplicate check, so one
	 * activity can appear twice.
	 */
	private final List<Activity> activityList = new LinkedList<>();
	/**
	 * Only its size is read, by haveStartActivity and onlyOneActivityInList; removeStartActivity
	 * removes the first equal entry.
	 */
	private final List<Activity> activityStartList = new ArrayList<>();

	private MyActivityManager() {

	}

	public static MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}


	public void addStartActivity(Activity activity) {
		activityStartList.add(activity);
	}

	/**
	 * 判断是否包含指定类名的Activity
	 */
	public boolean containActivity(String className) {
		// Compares fully qualified names from getName, so a simple class name never matches; a
		// null name returns false.
		if (activityList != null && className != null) {
			for (int i = 0; i < activityList.size(); i++) {
				if (activityList.get(i).getClass().getName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}

	public void exit() {
		// Finishes the activities from oldest to newest and removes none of them from the list.
		for (Activity activity:activityList)
			activity.finish();
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			// An activity that was never tracked is still finished below; only tracked ones are
			// removed.
			if (activityList != null && activityList.contains(activity)) {
				activityList.remove(activity);
			}

			activity.finish();
		}
	}

	/**
	 * 关闭除参数以外的activity
	 */
	public void finishActivityExcept(List<Class<?>> cls) {
		if (activityList != null) {
			// finishActivity 会从 activityList 中移除，因此遍历副本
			for (Activity activity : new ArrayList<>(activityList)) {
				// Matches exact classes only, so a subclass of a listed class is finished.
				if (!cls.contains(activity.getClass())) {
					finishActivity(activity);
				}
			}
		}

	}
	
	/**
	 * 销毁同类
	 */
	public void finishAllInstancesOf(Class<? extends Activity> cls) {
		// Uses isInstance, so subclasses of cls are finished too, unlike the exact-class checks in
		// finishActivityExcept; activities already finishing are skipped, and none leave the list.
		if (activityList == null || cls == null) return;
		// 使用一个临时列表来存储需要销毁的activity，避免在遍历过程中修改原始列表
		List<Activity> toFinish = new ArrayList<>(activityList);
		for (Activity activity : toFinish) {
			if (activity != null && cls.isInstance(activity) && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}


	/**
	 * 获得启动最终activity的intent
	 */
	public Intent getReturnIntent(String packageName) {
		// Reopens the newest tracked activity's class inside the given package, or returns null
		// when nothing is tracked.
		if (getTopActivity() == null)
			return null;
		Class<?> cls = getTopActivity().getClass();
		Intent intent = new Intent();
		intent.setClassName(packageName, cls.getName());
		// With CLEAR_TOP and SINGLE_TOP, an existing instance of that class is brought forward and
		// receives the intent instead of being recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("from_notification", true);
		// The time is epoch milliseconds at the moment the intent is built, not when it is
		// delivered.
		intent.putExtra("notification_time", System.currentTimeMillis());

		return intent;
	}

	public Activity getSecondActivity() {
		if (activityList.size() < 2)
			return null;
		// For a list of size 3 this returns index 1, the entry just below the top.
		return activityList.get(activityList.size() - 2);
	}

	public Activity getTopActivity() {
		if (activityList.size() > 0) {
			return activityList.get(activityList.size() - 1);
		}
		return null;
	}

	public boolean haveStartActivity() {
		return activityStartList.size() > 0;
	}

	public boolean onlyOneActivityInList() {
		return activityStartList.size() == 1;
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public void removeAllActivity() {
		// A null exclusion makes TextUtils.isEmpty true, so every tracked activity is finished; an
		// empty string does the same.
		removeAllActivityExcludeToString(null);
	}

	public void removeAllActivityExcludeToString(String toString) {
		if (activityList != null) {
			for (Activity activity : activityList) {
				if (TextUtils.isEmpty(toString) || (!TextUtils.equals(activity.toString(), toString)))
					activity.finish();
			}
		}
	}

	public void removeStartActivity(Activity activity) {
		activityStartList.remove(activity);
	}

	/**
	 * 关闭指定类名的Activity
	 */
	public void removeActivity(String className) {
		if (activityList != null && className != null) {
			for (int i = 0; i < activityList.size(); i++) {
				// Finishes each match without removing it from the list, so the forward index
				// stays valid.
				if (activityList.get(i).getClass().getName().equals(className)) {
					activityList.get(i).finish();
				}
			}
		}
	}

	/**
	 * 关闭除参数以外的activity
	 */
	public void finishActivityExcept(Class<?> cl) {

		// cl is dereferenced here, so a null cl throws before the list is read.
		LogUtilHt.d("cl.getName():" + cl.getName());
		if (activityList != null) {
			LogUtilHt.d("activityList.size():" + activityList.size());
			// Walks from the end because finishActivity removes the current element. With size 3,
			// removing index 2 leaves indexes 0 and 1 unchanged for the next steps.
			for (int i = activityList.size() - 1; i >= 0; i--) {
				if (!cl.equals(activityList.get(i).getClass())) {
					finishActivity(activityList.get(i));
				}
			}
		}

	}

}
