package com.meldavan.duanshipinqushuiyin.entities;

/**
 * Answer of the token check; result is the account id the token belongs to.
 */
public class NewAccount extends BaseBean {

    /**
     * Account id from the answer's result field; getResult returns it unchanged.
     */
    public String result;

    public String getResult() {
        return result;
    }
}
