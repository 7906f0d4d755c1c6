/*
 * Holds one order read from a JSON object: ids, times, prices, discount data, status codes, refund
 * and reject text, and a source object whose class depends on order_type. The JSON constructor
 * rejects a null object, then copies each scalar key only when present, so absent keys keep 0, 0.0
 * or null. Last, it reads "source_info" into exactly one of four fields chosen by order_type, and
 * the other three stay null. Serializing an order also writes whichever source object is set, so
 * those classes must be serializable too.
 */
package com.renletro.youshidao.moudle.owner.orders.bean;

import android.util.Log;

import com.renletro.youshidao.bean.ArticleLibrary;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.MallGoodsRank;
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

public class OrdersBean implements Serializable{
    /**
     * Selects the source field that gets filled: 5 gives offlineCourse, 1 gives lib, 2 gives mall,
     * and any other value gives course.
     */
    private int order_type;
    private int source_id;
    private int coupon_id;//优惠券ID
    private int order_id;
    private String ctime;
    private String ptime;
    private double price;
    private double discount;
    private double old_price;//原价
    private int discount_type;//优惠方式
    private int learn_status;//学习状态
    private int pay_status;
    private String refund_reason;
    private String reject_info;

    /**
     * The JSON constructor sets only one of these four. Callers must check order_type, or test for
     * null, before reading one.
     */
    private Courses course;
    private ArticleLibrary lib;
    private MallGoodsRank mall;
    private OfflineCourse offlineCourse;

    public OrdersBean(){}

    public OrdersBean(JSONObject item) throws DataInvalidException {
        // Rejects null before any field is read, with an empty message. The switch below would
        // otherwise dereference it.
        if (item == null) throw new DataInvalidException("");

        if (item.has("order_type")) setOrder_type(item.optInt("order_type"));
        // Logs the parsed order type at info level under the tag "info" on every parse.
        Log.i("info", "getOrder_type() = " +getOrder_type());
        if (item.has("order_id")) setOrder_id(item.optInt("order_id"));
        if (item.has("coupon_id")) setCoupon_id(item.optInt("coupon_id"));
        if (item.has("ctime")) setCtime(item.optString("ctime"));
        if (item.has("ptime")) setPtime(item.optString("ptime"));
        // optDouble gives NaN, and optInt gives 0, when a present value isn't numeric.
        if (item.has("price")) setPrice(item.optDouble("price"));
        if (item.has("refund_reason")) setRefund_reason(item.optString("refund_reason"));
        if (item.has("reject_info")) setReject_info(item.optString("reject_info"));
        if (item.has("old_price")) setOld_price(item.optDouble("old_price"));
        if (item.has("discount")) setDiscount(item.optDouble("discount"));
        if (item.has("source_id")) setSource_id(item.optInt("source_id"));
        if (item.has("discount_type")) setDiscount_type(item.optInt("discount_type"));
        if (item.has("learn_status")) setLearn_status(item.optInt("learn_status"));
        if (item.has("pay_status")) setPay_status(item.optInt("pay_status"));
        // The kind of source_info depends on the order type
        switch (getOrder_type()){
            case 5:
                setOfflineCourse(new OfflineCourse(item.optJSONObject("source_info")));
                break;
            case 1:
                setLib(new ArticleLibrary(item.optJSONObject("source_info")));
                break;
            case 2:
                setMall(new MallGoodsRank(item.optJSONObject("source_info")));
                break;
            // Also covers an absent order_type key, since the field then stays 0 and a course is
            // built.
            default:
                setCourse(new Courses(item.optJSONObject("source_info")));
                break;
        }
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setOfflineCourse(OfflineCourse offlineCourse) {
        this.offlineCourse = offlineCourse;
    }

    public OfflineCourse getOfflineCourse() {
        return offlineCourse;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setReject_info(String reject_info) {
        this.reject_info = reject_info;
    }

    public String getReject_info() {
        return reject_info;
    }

    public void setCourse(Courses course) {
        this.course = course;
    }

    public Courses getCourse() {
        return course;
    }

    public void setLib(ArticleLibrary lib) {
        this.lib = lib;
    }

    public ArticleLibrary getLib() {
        return lib;
    }

    public void setMall(MallGoodsRank mall) {
        this.mall = mall;
    }

    public MallGoodsRank getMall() {
        return mall;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setOld_price(double old_price) {
        this.old_price = old_price;
    }

    public double getOld_price() {
        return old_price;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getPtime() {
        return ptime;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setDiscount_type(int discount_type) {
        this.discount_type = discount_type;
    }

    public int getDiscount_type() {
        return discount_type;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setLearn_status(int learn_status) {
        this.learn_status = learn_status;
    }

    public int getLearn_status() {
        return learn_status;
    }
}
