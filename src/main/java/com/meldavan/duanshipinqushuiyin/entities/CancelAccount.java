package com.meldavan.duanshipinqushuiyin.entities;

import java.io.Serializable;

/**
 * Response for the account cancellation request, with the cancellation record under result.
 */
public class CancelAccount extends BaseBean {

    /**
     * result : {"mobile":"用户手机号","applyCancelTime":"用户申请注销时间","day":"日期","applyTime":"申请时间","finishTime":"完成处理时间"}
     */

    public Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its outer CancelAccount and
     * cannot be created without one. Serializable like its outer bean.
     */
    public class Result implements Serializable {
        /**
         * mobile : 用户手机号
         * applyCancelTime : 用户申请注销时间
         * day : 日期
         * applyTime : 申请时间
         * finishTime : 完成处理时间
         */

        public String mobile;
        public String applyCancelTime;
        /**
         * All dates and times stay raw strings; any comparison between applyTime and finishTime
         * must parse them first.
         */
        public String day;
        public String applyTime;
        /**
         * finishTime may be empty while the cancellation is still being processed.
         */
        public String finishTime;

        public String getApplyCancelTime() {
            return applyCancelTime;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getDay() {
            return day;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public String getMobile() {
            return mobile;
        }

        public void setApplyCancelTime(String applyCancelTime) {
            this.applyCancelTime = applyCancelTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

}
