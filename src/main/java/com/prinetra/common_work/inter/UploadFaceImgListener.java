package com.prinetra.common_work.inter;

import com.lzy.okgo.model.Response;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;

/**
 * Result of a portrait upload: the id the service answered.
 */
public interface UploadFaceImgListener {
    void onError(Response<JavaBaseBean<String>> response, String msg);

    void onUploadSuccess(String bean);
}
