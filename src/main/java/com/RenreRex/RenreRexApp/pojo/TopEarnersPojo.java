/*
 * A plain holder for one top-earner row: name, level, price and image path.
 */
package com.RenreRex.RenreRexApp.pojo;

public class TopEarnersPojo {
	private String name;
	private String level;
	/**
	 * Level and price are kept as strings, so sorting or adding them needs parsing by the caller.
	 */
	private String price;
	private String imagePath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
