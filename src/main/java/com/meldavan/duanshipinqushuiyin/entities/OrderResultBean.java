package com.meldavan.duanshipinqushuiyin.entities;

/**
 * Answer of an order query; resultCode is "SUCCESS" once the order is paid.
 */
public class OrderResultBean extends BaseBean {

    public Result result;

    public Result getResult() {
        return result;
    }

    public class Result {
        /**
         * Only "SUCCESS" means paid; any other value, such as "NOTPAY", means not yet.
         */
        public String resultCode;

        public String getResultCode() {
            return resultCode;
        }
    }
}
