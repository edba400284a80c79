/*
 * Mutable bean for a news item's title, link, description and feed URL; SelectNewsCategories uses
 * one instance only to carry the parsed feed URL to the next screen.
 */
package com.syronor.news;

public class NewstitlePOJO {
	
	private String Newstitle;
	private String NewsUrl;
	private String NewsDescription;
	private String feedurl;
	
	public void setFeedUrl(String url){
		this.feedurl=url;
	}
	public String getfeedUrl(){
		return feedurl;
	}
	public void setNewstitle(String title){
		this.Newstitle=title;
	}
	public String getNewstitle(){
		return Newstitle;
	}
	public void setNewsUrl(String newsurl){
		this.NewsUrl=newsurl;
	}
	public String getNewsUrl(){
		return NewsUrl;
	}
	public void setNewsDescription(String newsdescription){
		this.NewsDescription=newsdescription;
	}
	public String getNewsDescription(){
		return NewsDescription;
	}

}
