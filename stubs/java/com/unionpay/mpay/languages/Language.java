// Stand-in for one of the UnionPay plugin's string tables (errors and the open-card page use it).
package com.unionpay.mpay.languages;

public class Language {
    public static Language current = new Language();

    public String errorTitle = "提示";
    public String okText = "确定";
    public String loadingText = "正在处理，请稍候…";
    public String emptyFieldFormat = "请输入%s";
    public String invalidFieldFormat = "%s格式不正确";
    public String msgFormatErrorMessage = "服务器返回数据格式错误";
    public String defaultErrorMessage = "交易失败，请稍后重试";
    public String errorCode4Message = "网络连接失败，请稍后重试";
    public String errorCode5Message = "网络连接超时，请稍后重试";
    public String errorCode6Message = "服务器繁忙，请稍后重试";
    public String errorCode7Message = "会话已失效，请重新支付";
    public String errorCode8Message = "订单信息有误";
    public String errorCode9Message = "暂不支持该银行卡";
    public String errorCode16Message = "短信验证码错误";
    public String errorCode19Message = "支付结果未知，请查询订单状态";
    public String errorCode20Message = "开通结果未知，请稍后查询";
    public String profileTitle = "开通银联在线支付";
    public String agreeCheckText = "同意";
    public String agreementLinkHtml = "<u>《银联用户服务协议》</u>";
    public String agreementRequiredText = "请先同意用户服务协议";
    public String submitText = "提交";
    public String alertTitle = "提示";
    public String alertButtonText = "确定";
}
