package com.prinetra.common_work.bean;

/**
 * The order a recharge makes; detail is the JSON of the pay parameters for the chosen pay way
 * (WechatPayBean or ZfbDetailPayBean).
 */
public class StarPointRecharge {
    private String detail;

    public String getDetail() {
        return detail;
    }
}
