package com.prinetra.yyxyshcool.ui.presenter

import app.core.mvp.presenter.BasePresenter
import com.prinetra.base.mvp.NotTeacherView

/**
 * Presenter of the not-teacher page. The page only navigates, so it adds nothing to the base.
 */
class NotTeacherPresent : BasePresenter<NotTeacherView>()
