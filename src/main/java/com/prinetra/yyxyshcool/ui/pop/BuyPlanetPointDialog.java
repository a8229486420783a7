/*
 * Shows a bottom sheet for buying one StarPoint, lets the user pick WeChat or Alipay, and reports
 * the choice through PayListener. onBindView captures the sheet and binding, resets the selection
 * to WeChat and wires the item clicks. After that, selectWechat and selectAli keep the two icons,
 * payModel and the pay button text in step. Tapping the pay text hands the chosen PayModel code
 * and the star point id to the listener. The sheet closes only through closeImage or
 * dismissDialog.
 */
package com.prinetra.yyxyshcool.ui.pop;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prinetra.common_work.bean.StarPoint;
import com.prinetra.common_work.utils.PriceUtil;
import com.prinetra.yyxyshcool.R;

import app.databinding.RaiseDialogBuyPlanetPointBinding;
import app.dialog.BaseBottomSheetDialog;

/**
 * 购买星点的弹框
 */
public class BuyPlanetPointDialog extends BaseBottomSheetDialog {
    public RaiseDialogBuyPlanetPointBinding dialogBinding;
    /**
     * Set in onBindView. dismissDialog dereferences it, so dismissDialog must run only after the
     * sheet has been bound.
     */
    public BottomSheetDialog bottomSheet;
    public PayModel payModel = PayModel.APP_WECHAT;
    public StarPoint starPoint;
    public final PayListener listener;

    public BuyPlanetPointDialog(Context context, StarPoint starPoint, PayListener listener) {
        super(context);
        this.listener = listener;
        this.starPoint = starPoint;
    }

    private void selectWechat(View view) {
        dialogBinding.wechatSelectImage.setSelected(true);
        dialogBinding.alipaySelectImage.setSelected(false);
        payModel = PayModel.APP_WECHAT;
        // The label shows the preferential price converted by PriceUtil.priceInYuan. selectAli
        // writes the same amount with its own prefix.
        dialogBinding.payNowText.setText(String.format("微信支付 ￥%s", PriceUtil.priceInYuan(starPoint.getPreferentialPrice())));
    }

    private void selectAli(View view) {
        dialogBinding.wechatSelectImage.setSelected(false);
        dialogBinding.alipaySelectImage.setSelected(true);
        payModel = PayModel.APP_ALI;
        dialogBinding.payNowText.setText(String.format("支付宝支付 ￥%s", PriceUtil.priceInYuan(starPoint.getPreferentialPrice())));
    }

    private void submitPay(View view) {
        if (listener != null) {
            // payType is the enum code, for example "APP_ALI" after the Alipay item was tapped.
            // With no listener the tap does nothing.
            listener.onPay(payModel.getCode(), starPoint.getId());
        }
    }

    @Override
    public void onBindView(BottomSheetDialog bottomSheet, ViewDataBinding binding) {
        this.bottomSheet = bottomSheet;
        dialogBinding = (RaiseDialogBuyPlanetPointBinding) binding;
        // Touching outside does not close the sheet. Only closeImage dismisses it.
        bottomSheet.setCanceledOnTouchOutside(false);
        dialogBinding.closeImage.setOnClickListener(v -> {
            bottomSheet.dismiss();
        });
        dialogBinding.coinNumText.setText(PriceUtil.formatPrice(starPoint.getCount()));
        // Each bind starts with WeChat selected, so the icons, payModel and pay text agree from
        // the start.
        dialogBinding.wechatSelectImage.setSelected(true);
        dialogBinding.alipaySelectImage.setSelected(false);

        payModel = PayModel.APP_WECHAT;
        dialogBinding.payNowText.setText(String.format("微信支付 ￥%s", PriceUtil.priceInYuan(starPoint.getPreferentialPrice())));

        dialogBinding.wechatItem.setOnClickListener(this::selectWechat);
        dialogBinding.alipayItem.setOnClickListener(this::selectAli);
        // payNowText is the pay button. It submits the current payModel code together with
        // the star point id.
        dialogBinding.payNowText.setOnClickListener(this::submitPay);
    }

    @Override
    public void show() {
        // Without a star point nothing is shown, since the bind code reads its count and price and
        // the pay tap reads its id.
        if (starPoint == null) {
            return;
        }
        super.show();
    }

    public void dismissDialog(){
        bottomSheet.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.raise_dialog_buy_planet_point;
    }

    @Override
    public int getThemeResId() {
        return R.style.BottomSheetDialog;
    }

    public enum PayModel {
        /**
         * Each code equals the constant's name, and getCode is what onPay receives as payType.
         */
        APP_WECHAT("APP_WECHAT"),
        APP_ALI("APP_ALI");
        public final String code;

        PayModel(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public interface PayListener {
        void onPay(String payType, String id);
    }
}
