/*
 * Plain holder for one payment's display values (amount, product, quantity, time text, method code
 * and order number), each set and read through a paired accessor.
 */
package com.ralsadex.usercenter.cardpay.paysuccess.bean;

/**
 * 支付结果封装类
 *
 */
public class PayStateBean {

	private int money;
	private String product;
	private int num;
	private String time;
	private int payMethod;// 支付方式 1 T币支付
	private int order;// 订单号

	public void setMoney(int money) {
		this.money = money;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getMoney() {
		return money;
	}

	public String getProduct() {
		return product;
	}

	public int getNum() {
		return num;
	}
	
	public String getTime() {
		return time;
	}

	/**
	 * Case 1 and the default branch produce the same fixed label, so every stored method code
	 * returns that text.
	 */
	public String getPayMethod() {
		String str = null;
		switch (payMethod) {
		case 1:
			str = "T 币支付";
			break;
		default:
			str = "T 币支付";
			break;
		}
		return str;
	}

	public int getOrder() {
		return order;
	}

}
