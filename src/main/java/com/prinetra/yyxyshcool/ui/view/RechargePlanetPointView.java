package com.prinetra.yyxyshcool.ui.view;

import android.app.Activity;

import com.prinetra.common_work.bean.StarPoint;

import java.util.List;

/**
 * View of the planet-point recharge page, called back by PlanetPointPresent and the pay callbacks.
 */
public interface RechargePlanetPointView {
    Activity getThisActivity();

    void setStarPointList(List<StarPoint> points);

    void paySuccess(String resultInfo);

    void showPayStatus(int status);

    void showError(String msg);
}
