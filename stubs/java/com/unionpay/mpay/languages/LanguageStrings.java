// Stand-in for one of the UnionPay plugin's string tables (the card and SMS pages use it).
package com.unionpay.mpay.languages;

public class LanguageStrings {
    public static LanguageStrings current = new LanguageStrings();

    public String newCardTitle = "银联卡支付";
    public String boundCardTitle = "选择银行卡";
    public String cardInputTitle = "请输入银行卡号";
    public String cardNumberHint = "银行卡号";
    public String cardHelpLink = "<u>支持哪些银行卡？</u>";
    public String nextButtonText = "下一步";
    public String payButtonText = "确认支付";
    public String smsPageTitle = "短信验证";
    public String loadingText = "正在处理，请稍候…";
    public String agreeText = "同意";
    public String agreementLink = "<u>《银联用户服务协议》</u>";
    public String rememberCardText = "记住此卡";
    public String mustAgreeText = "请先同意用户服务协议";
    public String emptyFormat = "请输入%s";
    public String invalidFormat = "%s格式不正确";
    public String exitTitle = "提示";
    public String exitMessage = "确定要放弃本次支付吗？";
    public String exitConfirmText = "确定";
    public String exitCancelText = "取消";
}
