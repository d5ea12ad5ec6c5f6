/*
 * Serializable holder for one ad's image and quiz data: an image id and path, and a question with
 * its id, option list and right answer. Accessors store and return values as given, with no
 * validation. The option list is kept by reference, so changes made through the setter's argument
 * or the getter's result are shared.
 */
package com.RenreRex.RenreRexApp.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AdInfoPojo implements Serializable {
	
	private String adImageId;
	
	public String getAdImageId() {
		return adImageId;
	}
	public void setAdImageId(String adImageId) {
		this.adImageId = adImageId;
	}
	public String getAdImagePath() {
		return adImagePath;
	}
	public void setAdImagePath(String adImagePath) {
		this.adImagePath = adImagePath;
	}
	public String getAdQuesId() {
		return adQuesId;
	}
	public void setAdQuesId(String adQuesId) {
		this.adQuesId = adQuesId;
	}
	public String getQues() {
		return Ques;
	}
	public void setQues(String ques) {
		Ques = ques;
	}
	/**
	 * Each option is a map of String keys to String values; the list and its maps are the caller's
	 * own objects.
	 */
	public ArrayList<HashMap<String, String>> getAlOption() {
		return alOption;
	}
	public void setAlOption(ArrayList<HashMap<String, String>> alOption) {
		this.alOption = alOption;
	}
	public String getRightAns() {
		return rightAns;
	}
	public void setRightAns(String rightAns) {
		this.rightAns = rightAns;
	}
	private String adImagePath;
	private String adQuesId;
	private String Ques;
	private ArrayList<HashMap<String, String>> alOption;
	private String rightAns;
	
}
