/*
 * Holds string values for one election entry, each read and written through its own getter and
 * setter pair with no checks or conversion. The list activity fills item name, description,
 * thumbnail, parent id, item id and the voting flag from each JSON entry before giving the list to
 * its adapter, so its objects keep the other fields null.
 */
package com.syronor.election;

public class ElectiongridPOJO {


	/**
	 * The fields are package-private, so classes in com.syronor.election can read them without the
	 * getters.
	 */
	String itemName,itemDescription,itemThumbnail,parentId,sliderId,eventId,eventTitle,thumbUrl,eventitemId;
	/**
	 * Every field starts null, and each getter returns null until its setter has run.
	 */
	String sliderUrl,allowVoting,caption,likeCount,votingLable,isEndVotingDate;
	
	public void setIsEndVotingDate(String isEndVotingDate)
	{
		this.isEndVotingDate=isEndVotingDate;
	}
	
	public String getIsEndVotingDate()
	{
		return this.isEndVotingDate;
	}
	
	public void setVotingLable(String VotingLable)
	{
		this.votingLable=VotingLable;
	}
	
	public String getVotingLable()
	{
		return this.votingLable;
	}
	
	public void setLikeCount(String LikeCount)
	{
		this.likeCount=LikeCount;
	}
	
	public String getLikeCount()
	{
		return this.likeCount;
	}
	
	/**
	 * The value goes into caption, so the accessor names differ from the field name.
	 */
	public void setCaptionToSliderImage(String CaptionToSliderImage)
	{
		this.caption=CaptionToSliderImage;
	}
	
	public String getCaptionToSliderImage()
	{
		return this.caption;
	}
	
	/**
	 * The list activity gives every item the same value here, copied from its own intent extra
	 * rather than from the JSON entry.
	 */
	public void setAllowVoting(String AllowVoting)
	{
		 this.allowVoting=AllowVoting;
	}
	
	public String getAllowVoting()
	{
		return this.allowVoting;
	}
	
	public void setSliderUrl(String SliderUrl)
	{
		 this.sliderUrl=SliderUrl;
	}
	
	public String getSliderUrl()
	{
		return this.sliderUrl;
	}
	
	public void setParentId(String ParentId)
	{
		this.parentId=ParentId;
	}
	
	public String getParentId() 
	{
		return this.parentId;
	}
	
	public void setSliderId(String SliderId)
	{
		this.sliderId=SliderId;
	}
	
	public String getSliderId()
	{
		return this.sliderId;
	}
	
	public void setItemThumbnail(String itemThumbnail)
	{
		this.itemThumbnail=itemThumbnail;
	}
	
	public String getItemThumbnail()
	{
		return this.itemThumbnail;
	}
	
	public void setItemDescription(String ItemDescription)
	{
		this.itemDescription=ItemDescription;
	}
	
	public String getItemDescription()
	{
		return this.itemDescription;
	}
	
	public void setItemName(String ItemName)
	{
		this.itemName=ItemName;
	}
	
	public String getItemName()
	{
		return this.itemName;
	}


	/**
	 * The value goes into eventitemId, not eventId; setEventId writes a separate field, so the
	 * item id and the event id never overwrite each other.
	 */
	public void setItemId(String ItemId)
	{
		this.eventitemId=ItemId;
	}
	
	public String getItemId()
	{
		return this.eventitemId;
	}
	
	public void setEventId(String EventId)
	{
		this.eventId=EventId;
	}
	
	public String getEventId()
	{
		return this.eventId;
	}
	
	public void setEventTitle(String EventTitle)
	{
		this.eventTitle=EventTitle;
	}
	
	public String getEventTitle()
	{
		return this.eventTitle;
	}
	
	public void setThumbUrl(String ThumbUrl)
	{
		this.thumbUrl=ThumbUrl;
	}
	
	public String getThumbUrl()
	{
		return this.thumbUrl;
	}

}
