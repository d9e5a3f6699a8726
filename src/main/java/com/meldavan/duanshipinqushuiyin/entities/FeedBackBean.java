package com.meldavan.duanshipinqushuiyin.entities;

/**
 * Answer of a feedback submission; result tells whether it was stored.
 */
public class FeedBackBean extends BaseBean {

    /**
     * false also when the answer lacks the field, as the primitive default.
     */
    public boolean result;

    public boolean isResult() {
        return result;
    }
}
