/*
 * Holds an account-info response: the status fields inherited from BaseBean plus a Result with the
 * user's profile, where every field except the day count is kept as raw text. The accessors only
 * read or assign fields; nothing is validated, parsed or copied.
 */
package com.meldavan.duanshipinqushuiyin.entities;

public class AccountBean extends BaseBean {

    /**
     * result : {"type":"用户类型","headImg":"头像地址","inviteCode":"邀请码","nickname":"昵称","autograph":"个性签名","mobile":"手机号","birthday":"用户生日","sexual":"用户性别","email":"邮箱","registerTime":"注册时间","vipExpireTime":"会员到期时间","vipExpireDays":会员到期天数,"applyCancelTime":"用户申请注销时间"}
     */

    public Result result;

    /**
     * Returns null until a result is assigned, either by setResult or by writing the public field
     * directly.
     */
    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so every Result is tied to an enclosing AccountBean and needs one to
     * be constructed; its fields are public as well as exposed through getters and setters.
     */
    public class Result {

        /**
         * type : 用户类型
         * headImg : 头像地址
         * inviteCode : 邀请码
         * nickname : 昵称
         * autograph : 个性签名
         * mobile : 手机号
         * birthday : 用户生日
         * sexual : 用户性别
         * email : 邮箱
         * registerTime : 注册时间
         * vipExpireTime : 会员到期时间
         * vipExpireDays : 会员到期天数
         * applyCancelTime : 用户申请注销时间
         */

        public String type;
        public String headImg;
        public String inviteCode;
        public String nickname;
        public String autograph;
        public String mobile;
        /**
         * Birthday, registration, expiry and cancellation times are all plain strings, and no date
         * format is enforced here.
         */
        public String birthday;
        public String sexual;
        public String email;
        public String registerTime;
        public String vipExpireTime;
        /**
         * The only numeric field is an int, so it reads 0 when never set, which cannot be told
         * apart from a real count of zero days.
         */
        public int vipExpireDays;
        public String applyCancelTime;

        public String getApplyCancelTime() {
            return applyCancelTime;
        }

        public String getAutograph() {
            return autograph;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getEmail() {
            return email;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public String getSexual() {
            return sexual;
        }

        public String getType() {
            return type;
        }

        /**
         * Returns the primitive count, never null, unlike the String getters.
         */
        public int getVipExpireDays() {
            return vipExpireDays;
        }

        public String getVipExpireTime() {
            return vipExpireTime;
        }

        /**
         * Setters assign the given value unchanged; null is accepted and simply stored.
         */
        public void setApplyCancelTime(String applyCancelTime) {
            this.applyCancelTime = applyCancelTime;
        }

        public void setAutograph(String autograph) {
            this.autograph = autograph;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        public void setSexual(String sexual) {
            this.sexual = sexual;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVipExpireDays(int vipExpireDays) {
            this.vipExpireDays = vipExpireDays;
        }

        public void setVipExpireTime(String vipExpireTime) {
            this.vipExpireTime = vipExpireTime;
        }
    }
}
