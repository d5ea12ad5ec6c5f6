/*
 * A plain holder for one team message row: its text, date, sender name and profile image, all
 * strings with no parsing or checks.
 */
package com.RenreRex.RenreRexApp.pojo;

public class RenrerexTeamPojo {
	private String notification;
	private String date;
	private String name;
	/**
	 * Kept exactly as given; nothing here loads or validates the image it refers to.
	 */
	private String profileImage;

	public String getNotification() {
		return notification;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}
}
