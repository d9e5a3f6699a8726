package com.meldavan.duanshipinqushuiyin.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Lists the payment methods offered; result is a JSON array of type and desc pairs.
 */
public class PaymodeBean extends BaseBean {

    /**
     * result : [{"type":"支付方式类型","desc":"支付方式描述"}]
     */

    public List<PayMode> result;

    public List<PayMode> getResult() {
        return result;
    }

    public void setResult(List<PayMode> result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each element keeps a reference to its outer PaymodeBean.
     * Serializable like its outer bean.
     */
    public class PayMode implements Serializable {
        /**
         * type : 支付方式类型
         * desc : 支付方式描述
         */

        public String type;
        public String desc;

        public String getDesc() {
            return desc;
        }

        public String getType() {
            return type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
