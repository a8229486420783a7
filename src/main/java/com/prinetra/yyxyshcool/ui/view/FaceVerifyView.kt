/*
 * Callbacks for the two outcomes of face verification: success with a FaceStuInfo, or failure with
 * no detail.
 */
package com.prinetra.yyxyshcool.ui.view

import com.prinetra.common_work.bean.FaceStuInfo

/**
 * 人脸识别页面：FaceVerifyPresent 的回调
 */
interface FaceVerifyView {
    fun showFaceSuccess(faceStuInfo: FaceStuInfo)

    fun showFaceFailed()
}
