package com.meldavan.duanshipinqushuiyin.entities;

/**
 * Answer of order creation; result is the new order id.
 */
public class OrderBean extends BaseBean {

    /**
     * New order id; it is kept to query the order's payment later.
     */
    public String result;

    public String getResult() {
        return result;
    }
}
