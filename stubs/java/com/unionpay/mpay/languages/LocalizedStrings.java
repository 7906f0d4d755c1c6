// Stand-in for one of the UnionPay plugin's string tables (the SMS pay and open-rules pages use it).
package com.unionpay.mpay.languages;

public class LocalizedStrings {
    public static LocalizedStrings current = new LocalizedStrings();

    public String smsPayTitle = "短信验证支付";
    public String agreeCheckbox = "同意";
    public String agreementLink = "<u>《银联用户服务协议》</u>";
    public String agreementRequired = "请先同意用户服务协议";
    public String confirmPay = "确认支付";
    public String processing = "正在处理，请稍候…";
    public String emptyFieldFormat = "请输入%s";
    public String invalidFieldFormat = "%s格式不正确";
    public String alertTitle = "提示";
    public String alertPositive = "确定";
    public String alertNegative = "重试";
    public String openRulesTitle = "开通成功";
    public String openRulesHeader = "银联在线支付已开通";
    public String confirmButton = "确定";
}
