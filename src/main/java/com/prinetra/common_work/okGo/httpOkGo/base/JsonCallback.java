package com.prinetra.common_work.okGo.httpOkGo.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.prinetra.common_work.constant.Constants;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.MyToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.ResponseBody;

/**
 * Parses the reply body with Gson into the type the subclass names (JavaBaseBean of the payload).
 * A reply whose code is not Constants.STATUS_OK becomes a BaseException with the server's code and
 * text, so it arrives at onError. onSuccess hands the body to afterConvertSuccess.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();

    public abstract void afterConvertSuccess(T t);

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        T data = GSON.fromJson(body.charStream(), bodyType());
        if (data instanceof JavaBaseBean) {
            JavaBaseBean<?> bean = (JavaBaseBean<?>) data;
            if (!Constants.STATUS_OK.equals(bean.getCode())) {
                throw new BaseException(bean.getCode(), bean.getMsg());
            }
        }
        return data;
    }

    /**
     * The type argument the subclass gave, found on the nearest superclass that names it.
     */
    private Type bodyType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz != JsonCallback.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
            clazz = clazz.getSuperclass();
        }
        throw new IllegalStateException("JsonCallback needs its body type as a type argument");
    }

    @Override
    public void onSuccess(Response<T> response) {
        T body = response.body();
        if (showSuccessFromServer() && body instanceof JavaBaseBean) {
            MyToastUtil.showShort(((JavaBaseBean<?>) body).getMsg());
        }
        afterConvertSuccess(body);
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Throwable e = response.getException();
        LogUtilHt.e("JsonCallback", String.valueOf(e));
        if (showErrorFromServer()) {
            if (e instanceof BaseException) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    MyToastUtil.showShort(e.getMessage());
                }
            } else {
                MyToastUtil.showShort("网络异常，请检查网络后重试");
            }
        }
    }

    /**
     * Whether an error reply's text (or a network failure) is shown as a toast.
     */
    public boolean showErrorFromServer() {
        return true;
    }

    /**
     * Whether a successful reply's text is shown as a toast.
     */
    public boolean showSuccessFromServer() {
        return false;
    }
}
