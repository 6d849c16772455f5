/*
 * Maps job-authentication status codes to an enum and that enum to display labels, and maps wallet
 * amount kinds to string codes. The string-to-enum and enum-to-string helpers are independent
 * static methods with no shared state.
 */
package com.telberia.bao.baojia.constant;

public class TunsConstant {

    /**
     认证状态
     */
    public enum TunsJobAuthStatus {
        Not,
        Wait,
        Pass,
        Refused
    }
    /**
     * Any string other than "1", "2" or "3", including null, yields Not, because each equals call
     * is made on the literal rather than on the argument.
     */
    public static TunsJobAuthStatus jobAuthStatusENUM (String str){
        return "1".equals(str)?TunsJobAuthStatus.Wait:"2".equals(str)?TunsJobAuthStatus.Pass:"3".equals(str)?TunsJobAuthStatus.Refused:TunsJobAuthStatus.Not;
    }
    public static String jobAuthStatus (TunsJobAuthStatus status){
        String str = "";
        switch (status){
            case Not:
                str = "未认证";
                break;
            case Wait:
                str = "待审核";
                break;
            case Pass:
                str = "已认证";
                break;
            case Refused:
                str = "待修改";
                break;
        }
        return str;
    }

    /**
     * 钱包
     */
    public enum WalletAmountType {
        WalletAmountFreeze,//冻结
        WalletAmountWithdrawable, //可提现
    }

    /**
     * Freeze becomes "1" and Withdrawable becomes "2".
     */
    public static String walletAmountType (WalletAmountType type){
        String str = "";
        switch (type){
            case WalletAmountFreeze:
                str = "1";
                break;
            case WalletAmountWithdrawable:
                str = "2";
                break;
        }
        return str;
    }

    }
