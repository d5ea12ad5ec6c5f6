/*
 * Mutable holder for one ad's listing data: category, price, totals, per-person value, view
 * status, watch time, type, id, name, detail and two thumbnail references. Unlike AdInfoPojo it
 * does not implement Serializable, so it cannot be passed as a Serializable extra. Accessors only
 * copy values in and out.
 */
package com.RenreRex.RenreRexApp.pojo;

public class AdPojo {
	private String cat_id;

	/**
	 * Held as text, like the other numeric-looking fields, so callers must parse it and handle
	 * null or non-numeric values themselves.
	 */
	private String ad_price;

	private String total_ad;

	private String per_person;

	private String view_status;

	/**
	 * Stored as an unparsed string; nothing here fixes its unit or format.
	 */
	private String watch_time;

	private String ad_type;

	private String id;

	private String name;

	private String detail;

	/**
	 * Two separate thumbnail references are kept; they are set and read independently.
	 */
	private String imgThumb;

	private String imgThumbOne;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getAd_price() {
		return ad_price;
	}

	public void setAd_price(String ad_price) {
		this.ad_price = ad_price;
	}

	public String getTotal_ad() {
		return total_ad;
	}

	public void setTotal_ad(String total_ad) {
		this.total_ad = total_ad;
	}

	public String getPer_person() {
		return per_person;
	}

	public void setPer_person(String per_person) {
		this.per_person = per_person;
	}

	public String getView_status() {
		return view_status;
	}

	public void setView_status(String view_status) {
		this.view_status = view_status;
	}

	public String getWatch_time() {
		return watch_time;
	}

	public void setWatch_time(String watch_time) {
		this.watch_time = watch_time;
	}

	public String getAd_type() {
		return ad_type;
	}

	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getImgThumb() {
		return imgThumb;
	}

	public void setImgThumb(String imgThumb) {
		this.imgThumb = imgThumb;
	}

	public String getImgThumbOne() {
		return imgThumbOne;
	}

	public void setImgThumbOne(String imgThumbOne) {
		this.imgThumbOne = imgThumbOne;
	}

	
}
