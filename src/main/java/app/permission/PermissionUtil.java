/*
 * Filters and checks Android runtime permissions against two conditions: the device API level and
 * the app's own manifest. A static table maps permissions to the lowest API level they exist on,
 * and isPermissionSupported treats any permission not in the table as available on every version.
 * filterDeclaredPermissions combines that check with the set from getDeclaredPermissions.
 * areAllGranted combines it with isPermissionGranted, so permissions too new for the device are
 * skipped rather than reported as denied.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Build.VERSION_CODES;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtil {

	/**
	 * 权限与SDK版本映射表。
	 * 表中不存在的权限则认为没有SDK版本限制。
	 */
	@SuppressWarnings("AndroidLintInlinedApi")
	public static final SimpleArrayMap<String, Integer> PERMISSION_SDK_LEVELS = new SimpleArrayMap<>(20);

	static {
		// The table is filled once when the class loads. An entry makes isPermissionSupported
		// return false below its level; for example, POST_NOTIFICATIONS on an API 32 device is
		// dropped by the filter and ignored by areAllGranted.
		PERMISSION_SDK_LEVELS.put(Manifest.permission.ADD_VOICEMAIL, VERSION_CODES.ICE_CREAM_SANDWICH);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.READ_CALL_LOG, VERSION_CODES.JELLY_BEAN);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.READ_EXTERNAL_STORAGE, VERSION_CODES.JELLY_BEAN);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.WRITE_CALL_LOG, VERSION_CODES.JELLY_BEAN);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.BODY_SENSORS, VERSION_CODES.KITKAT_WATCH);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.SYSTEM_ALERT_WINDOW, VERSION_CODES.M);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.WRITE_SETTINGS, VERSION_CODES.M);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.READ_PHONE_NUMBERS, VERSION_CODES.O);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.ANSWER_PHONE_CALLS, VERSION_CODES.O);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.ACCEPT_HANDOVER, VERSION_CODES.P);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.ACTIVITY_RECOGNITION, VERSION_CODES.Q);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.ACCESS_MEDIA_LOCATION, VERSION_CODES.Q);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, VERSION_CODES.Q);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.READ_MEDIA_IMAGES, VERSION_CODES.TIRAMISU);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.READ_MEDIA_VIDEO, VERSION_CODES.TIRAMISU);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.READ_MEDIA_AUDIO, VERSION_CODES.TIRAMISU);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.POST_NOTIFICATIONS, VERSION_CODES.TIRAMISU);
		PERMISSION_SDK_LEVELS.put(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, VERSION_CODES.UPSIDE_DOWN_CAKE);
	}

	/**
	 * 过滤出当前系统版本支持且在应用中声明过的权限
	 *
	 * @param context     上下文
	 * @param permissions 待过滤的权限
	 * @return 过滤出的权限
	 */
	public static String[] filterDeclaredPermissions(Context context, String[] permissions) {
		// 参数为空时不过滤，permissions 为 null 时返回空数组
		if (context == null || permissions == null || permissions.length == 0) {
			// An empty array comes back as the same instance. With a null context the input is
			// returned as it is, without any filtering.
			return permissions == null ? new String[0] : permissions;
		}

		// The set is read once before the loop, so the package lookup runs a single time instead
		// of once per permission.
		Set<String> declaredPermissions = getDeclaredPermissions(context);
		List<String> list = new ArrayList<>(permissions.length);
		// Input order is kept and duplicates pass through. For example, [CAMERA,
		// POST_NOTIFICATIONS] on API 30 with both declared yields [CAMERA].
		for (String permission : permissions) {
			if (!isPermissionSupported(permission)
					|| !declaredPermissions.contains(permission)) {
				continue;
			}

			list.add(permission);
		}
		return list.toArray(new String[0]);
	}

	/**
	 * 获取当前应用声明过的所有权限
	 * @param context 上下文
	 * @return 在AndroidManifest.xml中声明过的所有权限
	 */
	public static Set<String> getDeclaredPermissions(Context context) {
		// The result is empty, never null, when the package requests no permissions or cannot be
		// found.
		Set<String> permissions = new HashSet<>();
		try {
			String[] declaredPermissions = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS)
					.requestedPermissions;
			// requestedPermissions is null when the manifest requests nothing, so it is checked
			// before wrapping it in a list.
			if (declaredPermissions != null) {
				permissions.addAll(Arrays.asList(declaredPermissions));
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return permissions;
	}

	/**
	 * 判断权限是否已经授予
	 *
	 * @param context    上下文
	 * @param permission 权限名称
	 * @return 是否已经授予权限
	 */
	public static boolean isPermissionGranted(Context context, String permission) {
		try {
			// Any RuntimeException thrown by the check is counted as not granted instead of being
			// passed to the caller.
			return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
		} catch (RuntimeException ex) {
			return false;
		}
	}

	// 判断权限列表中当前系统版本支持的权限是否都已授予
	public static boolean areAllGranted(Context context, String... permissions) {
		// An empty argument list returns true. Supported permissions are checked in order, and the
		// first one not granted returns false at once.
		for (String permission : permissions) {
			// 过滤与SDK版本不匹配的系统权限
			if (!isPermissionSupported(permission)) {
				continue;
			}

			if (!isPermissionGranted(context, permission)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断权限是否支持此系统版本
	 *
	 * @param permission 权限名称
	 * @return SDK版本是否支持
	 */
	public static boolean isPermissionSupported(String permission) {
		// containsKey is checked first because get returns null for a missing key, and unboxing
		// that into an int would throw. For example, ACCESS_BACKGROUND_LOCATION maps to Q (29), so
		// it is unsupported on API 28.
		if (PERMISSION_SDK_LEVELS.containsKey(permission)) {
			int supportVersion = PERMISSION_SDK_LEVELS.get(permission);
			return Build.VERSION.SDK_INT >= supportVersion;
		} else {
			return true;
		}
	}
}
