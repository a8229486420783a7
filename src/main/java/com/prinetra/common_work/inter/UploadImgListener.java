package com.prinetra.common_work.inter;

import com.lzy.okgo.model.Response;
import com.prinetra.common_work.bean.UploadResultBean;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;

/**
 * Result of a file upload. response is null when the upload could not start.
 */
public interface UploadImgListener {
    void onError(Response<JavaBaseBean<UploadResultBean>> response, String msg);

    void onUploadSuccess(UploadResultBean bean);
}
