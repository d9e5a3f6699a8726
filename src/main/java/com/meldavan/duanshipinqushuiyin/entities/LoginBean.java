package com.meldavan.duanshipinqushuiyin.entities;

/**
 * Answer of the login; result holds the account id and its session token.
 */
public class LoginBean extends BaseBean {

    public Result result;

    /**
     * null when the answer has no result; accountId and token are null when absent.
     */
    public Result getResult() {
        return result;
    }

    public class Result {
        public String accountId;
        public String token;

        public String getAccountId() {
            return accountId;
        }

        public String getToken() {
            return token;
        }
    }
}
