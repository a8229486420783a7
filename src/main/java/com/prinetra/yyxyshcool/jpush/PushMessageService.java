/*
 * Handles push-service callbacks: custom messages and registration IDs are rebroadcast as local
 * intents, and a tapped notification sends its JSON extras into the in-app web view. On a tap, the
 * extras are parsed with Gson. If a user is logged in and the static webBrowActivity is set, the
 * tap either opens a URL with a composed h5token parameter or flattens the extras into a query
 * string. Otherwise any type-2 query string is kept in the static pendingParams and the app
 * restarts from the splash screen. The static flatten helpers turn nested JSON into a flat
 * key-to-string map.
 */
package com.prinetra.yyxyshcool.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.google.gson.Gson;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.yyxyshcool.bean.PushNotificationBean;
import com.prinetra.yyxyshcool.ui.activity.SplashActivity;
import com.prinetra.yyxyshcool.ui.activity.WebBrowActivity;

import com.blankj.utilcode.util.SPUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送消息处理
 */
public class PushMessageService extends JPushMessageService {
    /**
     * Never assigned in this class; when non-null and a login exists, taps go straight into this
     * activity instead of through the splash screen.
     */
    public static WebBrowActivity webBrowActivity = null;
    /**
     * Query string from a type-2 notification tapped without a login or activity; this class only
     * writes it.
     */
    public static String pendingParams = null;
    /**
     * Invalid JSON is rethrown as an unchecked RuntimeException that wraps the JSONException.
     */
    public static Map<String, String> jsonToMap(String jsonStr) {
        Map<String, String> map = new HashMap<>();
        JSONObject rootJson;
        try {
            rootJson = new JSONObject(jsonStr);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        flattenObject(rootJson, map);
        return map;
    }

    /**
     * Wraps each UTF-8 URL-encoded key and value in %22, the percent form of a quote, inside
     * unencoded braces, commas and colons. For example, {a="b c"} gives {%22a%22:%22b+c%22}, and
     * an empty map gives {}.
     */
    public static String mapToJsonString(Map<String, String> map) {

        StringBuilder jsonBuilder = new StringBuilder();
        try {
            jsonBuilder.append("{");

            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (jsonBuilder.length() > 1) {
                    jsonBuilder.append(",");
                }
                // 转义特殊字符并构建键值对
                jsonBuilder.append("%22")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("%22")
                        .append(":")
                        .append("%22")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                        .append("%22");
            }

            jsonBuilder.append("}");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return jsonBuilder.toString();
    }

    /**
     * Each scalar element is stored under the array's own key, so later elements overwrite earlier
     * ones: for key c and [2,3], the map ends with c→3.
     */
    public static void flattenArray(JSONArray jsonArray, String key, Map<String, String> map) {
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value;
            try {
                value = jsonArray.get(i);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (value instanceof JSONObject) {
                flattenObject((JSONObject) value, map);
            } else if (value instanceof JSONArray) {
                flattenArray((JSONArray) value, key, map);
            } else {
                map.put(key, value.toString());
            }
        }
    }

    /**
     * Drops parent names while recursing, so nested keys share one namespace and a duplicate key
     * keeps whichever value is visited last. A JSON null is stored as the text null.
     */
    public static void flattenObject(JSONObject jsonObject, Map<String, String> map) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value;
            try {
                value = jsonObject.get(key);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            if (value instanceof JSONObject) {
                flattenObject((JSONObject) value, map);
            } else if (value instanceof JSONArray) {
                flattenArray((JSONArray) value, key, map);
            } else {
                map.put(key, value.toString());
            }
        }
    }


    /**
     * Joins entries as key=value with & and no encoding, in the map's iteration order; null or
     * empty input gives an empty string.
     */
    public final String mapToQueryString(Map<String, String> params) {
        if (params == null || params.size() == 0) return "";
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append("&");
            }
            query.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return query.toString();
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {

        //透传消息
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("msg", customMessage.message);
        context.sendBroadcast(msgIntent);

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage nMessage) {
        // Clears the launcher badge count whenever any notification is opened.
        JPushInterface.setBadgeNumber(context, 0);

        LoginBean loginBean = UserInstance.getInstance().getLoginBean();
        PushNotificationBean pushNotificationBean = null;
        // With empty extras the bean stays null, so a tap with a login and activity does nothing
        // more than clear the badge.
        if (!TextUtils.isEmpty(nMessage.notificationExtras)) {
            Gson gson = new Gson();
            pushNotificationBean = gson.fromJson(nMessage.notificationExtras, PushNotificationBean.class);
        }
        if(loginBean != null && null != webBrowActivity){
            if(pushNotificationBean != null  ){
                // Any exception in either type branch, such as a null type or bad JSON, is printed
                // and the tap is ignored.
                try {
                    if(pushNotificationBean.getType().equals("1")){
                        // Escaped quotes become plain quotes so the userInfo field parses as JSON
                        // before it is flattened and re-encoded.
                        String replacedStr = pushNotificationBean.getUserInfo().replace("\\\"", "\"");
                        Map<String, String> userInfoMap = jsonToMap(replacedStr);
                        String userInfo = mapToJsonString(userInfoMap);
                        // Joins the user ID, login token, encoded user info, child ID and the
                        // fixed labels Parent and push with ~~. For example, user 7 and child 9
                        // give 7~~token~~{...}~~9~~Parent~~push.
                        String param = pushNotificationBean.getUserId() + "~~" +   loginBean.getToken() + "~~" + userInfo + "~~" + pushNotificationBean.getChildId() + "~~" + "Parent" + "~~" + "push";

                        String url =  pushNotificationBean.getUrl() + "?h5token="+param;

                        WebBrowActivity.launch(webBrowActivity, url);
                    }else if(pushNotificationBean.getType().equals("2")){
                        // Flattens the whole extras JSON, not one field, into the query string.
                        Map<String, String> map = jsonToMap(nMessage.notificationExtras);
                        String params = mapToQueryString(map);
                        webBrowActivity.push(webBrowActivity, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            // Without a login or activity, only type 2 keeps its data; a type-1 tap just opens the
            // splash screen.
            if(pushNotificationBean != null && pushNotificationBean.getType().equals("2")){
                Map<String, String> map = jsonToMap(nMessage.notificationExtras);
                pendingParams = mapToQueryString(map);
            }
            Intent splashIntent = new Intent(context, SplashActivity.class);
            // NEW_TASK is required to start an activity from this non-activity context; CLEAR_TOP
            // removes activities above an existing splash instance.
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(splashIntent);
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        // 保存 registrationID
        SPUtils.getInstance().put("JPUSH_REGISTRATION_ID", registrationId);

        // Broadcasts the ID under the extra rid on the same action that onMessage uses.
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("rid", registrationId);
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onConnected(Context context, boolean b) {
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
    }
}
