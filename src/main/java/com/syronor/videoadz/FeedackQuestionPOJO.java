/*
 * Mutable holder of one feedback question and its three answer texts. Each field has a getter and
 * setter and starts out null.
 */
package com.syronor.videoadz;

/**
 * One feedback question of an ad and its three answers.
 */
public class FeedackQuestionPOJO {

	/**
	 * The fields are package-private, so other classes in this package can also read and write
	 * them directly.
	 */
	String feedBackQuestion, ans1, ans2, ans3;

	public String getfeedBackQuestion() {
		return feedBackQuestion;
	}

	public void setfeedBackQuestion(String feedBackQuestion) {
		this.feedBackQuestion = feedBackQuestion;
	}

	public String getAns1() {
		return ans1;
	}

	public void setAns1(String ans1) {
		this.ans1 = ans1;
	}

	public String getAns2() {
		return ans2;
	}

	public void setAns2(String ans2) {
		this.ans2 = ans2;
	}

	public String getAns3() {
		return ans3;
	}

	public void setAns3(String ans3) {
		this.ans3 = ans3;
	}
}
