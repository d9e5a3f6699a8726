package com.meldavan.duanshipinqushuiyin.entities;

/**
 * Answer of an order's submission; payInfo is the Alipay order string or the WeChat pay JSON.
 */
public class PayInfoBean extends BaseBean {

    public Result result;

    public Result getResult() {
        return result;
    }

    public class Result {
        /**
         * Either the Alipay order string or WeChat JSON parsed into WeChatPayEntity.
         */
        public String payInfo;

        public String getPayInfo() {
            return payInfo;
        }
    }
}
