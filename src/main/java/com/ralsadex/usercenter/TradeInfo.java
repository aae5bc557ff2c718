package com.ralsadex.usercenter;

import java.io.Serializable;

/**
 * Serializable order description. Every field is a string defaulting to "". Setters store values
 * unchanged, including null, and amounts and times are not parsed or checked. No serialVersionUID
 * is declared, so renaming or adding fields changes the default one and stops older serialized
 * data from loading.
 */
public class TradeInfo  implements Serializable{
	private String outTradeNo = "";	     	//外部订单号	
	private String productId = "";	     	//服务类型id
	private String productName = "";	 	//商品名称
	private String productUrl = "";	 		//商品图片
	private String attach = "";	         	//交易时需要传递的透传参数
	private String deliveryAddress = "";	//配送地址
	private String returnUrl = ""; 			//支付成功后的回跳地址
	private String outTradeTime = ""; 		//支付交易时间
	/**
	 * Kept as text; no number format is enforced here.
	 */
	private String totalAmount = "";		//订单总金额
	private String currency = "";			//币种
	private String appPkgname = "";			//应用包名
	private String appName = "";			//应用名称
	private String merchantCode = ""; 		//商家编号
	private String currencySymbol = "";		//币值符号
	private String orderTimeExpire = "";	//订单有效时间
	private String productDesc = "";		//商品描述
	
	/**
	 * Joins fields with ';' and no escaping, so a value containing ';' or ':' makes the text
	 * ambiguous to split. The order differs from the field order and starts with productId.
	 */
	@Override
	public String toString(){
		String tradeInfo = "productId:" + productId + ";"
		                   + "outTradeNo:" + outTradeNo + ";"
		                   + "productName:" + productName + ";"
		                   + "productUrl:" + productUrl + ";"
		                   + "deliveryAddress:" + deliveryAddress + ";"
		                   + "returnUrl:" + returnUrl + ";"
		                   + "outTradeTime:" + outTradeTime + ";"
		                   + "totalAmount:" + totalAmount + ";"
		                   + "currency" + currency + ";"
		                   + "attach" + attach + ";"
		                   + "appPkgname" + appPkgname + ";"
		                   + "appName" + appName + ";"
		                   + "merchantCode" + merchantCode + ";"
		                   + "currencySymbol:" + currencySymbol + ";"
		                   + "orderTimeExpire:" + orderTimeExpire + ";"
		                   + "productDesc:" + productDesc;
		return tradeInfo;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * Stored without trimming or null checks, like every other setter here.
	 */
	public void setProductId(String mProductId) {
		this.productId = mProductId;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}
	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String mAttach) {
		this.attach = mAttach;
	}
	
	public String getOutTradeTime() {
		return outTradeTime;
	}

	public void setOutTradeTime(String outTradeTime) {
		this.outTradeTime = outTradeTime;
	}

	/**
	 * @return the totalAmount
	 */
	public String getTotalAmount() {
		return totalAmount;
	}

	/**
	 * @param totalAmount the totalAmount to set
	 */
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * @return the appPkgname
	 */
	public String getAppPkgname() {
		return appPkgname;
	}

	/**
	 * @param appPkgname the appPkgname to set
	 */
	public void setAppPkgname(String appPkgname) {
		this.appPkgname = appPkgname;
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @param appName the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * @return the merchantCode
	 */
	public String getMerchantCode() {
		return merchantCode;
	}

	/**
	 * @param merchantCode the merchantCode to set
	 */
	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	/**
	 * @return the currencySymbol
	 */
	public String getCurrencySymbol() {
		return currencySymbol;
	}

	/**
	 * @param currencySymbol the currencySymbol to set
	 */
	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	/**
	 * @return the orderTimeExpire
	 */
	public String getOrderTimeExpire() {
		return orderTimeExpire;
	}

	/**
	 * @param orderTimeExpire the orderTimeExpire to set
	 */
	public void setOrderTimeExpire(String orderTimeExpire) {
		this.orderTimeExpire = orderTimeExpire;
	}

	/**
	 * @return the productDesc
	 */
	public String getProductDesc() {
		return productDesc;
	}

	/**
	 * @param productDesc the productDesc to set
	 */
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
}
