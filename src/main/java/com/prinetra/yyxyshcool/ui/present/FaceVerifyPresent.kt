/*
 * Checks a student's face and loads file-URL settings over HTTP. verifyFace turns a camera frame
 * into a file and uploads it together with the school id and the token from the stored LoginBean,
 * so login must have completed first. It then tells the view whether a student matched. getFileUrl
 * has no view callback; it stores its reply in UserInstance, where later code reads it.
 */
package com.prinetra.yyxyshcool.ui.present

import android.content.Context
import android.graphics.Bitmap
import com.prinetra.common_work.bean.FaceStuInfo
import com.prinetra.common_work.bean.FileUrlBean
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.PicUtils
import com.prinetra.yyxyshcool.http.HttpSet
import com.lzy.okgo.model.Response
import app.core.mvp.presenter.BasePresenter
import com.prinetra.yyxyshcool.ui.view.FaceVerifyView
import java.io.File

class FaceVerifyPresent : BasePresenter<FaceVerifyView>() {
    fun verifyFace(context: Context, schoolId: String, preFrame: Bitmap) {
        // If converting the bitmap returns null, a File with an empty path is passed in its place.
        HttpSet.uploadStuFace(context, UserInstance.getInstance().loginBean.token, schoolId, PicUtils.convertBitmapToFile(context, preFrame)
                ?: File(""), object : JsonCallback<JavaBaseBean<FaceStuInfo>>() {
            override fun showErrorFromServer(): Boolean {
                return false
            }

            override fun showSuccessFromServer(): Boolean {
                return false
            }

            override fun afterConvertSuccess(response: JavaBaseBean<FaceStuInfo>?) {

            }

            // super.onError runs before the view is told that the face check failed.
            override fun onError(response: Response<JavaBaseBean<FaceStuInfo>>?) {
                super.onError(response)
                view.showFaceFailed()
            }

            override fun onSuccess(response: Response<JavaBaseBean<FaceStuInfo>>?) {
                super.onSuccess(response)
                val info = response?.body()?.message
                // A reply without a student or a userId counts as a failed match even though the
                // request itself succeeded.
                if (info == null || info.userId.isNullOrEmpty()) {
                    view.showFaceFailed()
                } else {
                    view.showFaceSuccess(info)
                }
            }

        })
    }

    fun getFileUrl(context: Context) {
        HttpSet.getFileUrl(context, object : JsonCallback<JavaBaseBean<FileUrlBean>>() {

            override fun afterConvertSuccess(fileUrlBeanJavaBaseBean: JavaBaseBean<FileUrlBean>) {

            }

            override fun onError(response: Response<JavaBaseBean<FileUrlBean>>) {
                super.onError(response)
            }

            override fun onSuccess(response: Response<JavaBaseBean<FileUrlBean>>) {
                super.onSuccess(response)
                // The returned message is stored as-is in UserInstance, and nothing is sent to the
                // view on success or on error.
                UserInstance.getInstance().setFileUrlBean(response.body().message)
            }

        })
    }
}
