package com.meldavan.duanshipinqushuiyin.entities;

/**
 * Answer of the logout; result tells whether the session was ended.
 */
public class LogoutBean extends BaseBean {

    /**
     * false also when the answer lacks the field, as the primitive default.
     */
    public boolean result;

    public boolean isResult() {
        return result;
    }
}
