/*
 * Holds the server addresses the app calls, as compile-time constants: three absolute base URLs
 * and many relative endpoint paths. The bases end with a slash and the paths start without one, so
 * plain string concatenation gives exactly one separator. For example, BASE_URL plus
 * RECHARGE_REDDEM ends in "api/Redeem/RedeemPoints". Which base goes with which path is decided by
 * the caller.
 */
package com.syronor.utility;

public class WebServiceUrl {

	/**
	 * NEWS_BASE_URL and FACEBOOK_VIEW_BASE_URL hold the same text. BASE_URL adds an "api/"
	 * segment, so joining a path to the wrong base changes the resulting address.
	 */
	public static final String NEWS_BASE_URL="https://backend.example/";
	public static final String NEWS_TITLE_URL="Newsfeed/GetRssFeedNewsPoint";
	public static final String NEWS_DISPLAY_URL = "NewsFullDiscription/NewsDescription";
	public static final String NEWS_FINDLOCATION_URL="Newsfeed/GetNewsRssfeedUrl";
	
	public static final String FACEBOOK_VIEW_BASE_URL="https://backend.example/";
	public static final String FACEBOOK_TOP_VIEW_URL="AdzBroadcasting/SynchronizeAdzTopView";
	public static final String FACEBOOK_TOP_PAID_URL="AdzBroadcasting/SynchronizeAdzTopPaid";
	/**
	 * Ends with "?Userid=", so the caller appends the user id directly as the query value. Any
	 * character reserved in a query string would need encoding first.
	 */
	public static final String FACEBOOK_SHOW_URL="HTML/Report/Facebook.html?Userid=";
	
	public static final String FEEDBACK_QUESTION_URL="Advertisement/GetQuestionDetailByAdzId";
	
	public static final String ENTERTAINMENT_CAT_LIST_URL = "Entertainment/EntertainmentCategoryLstInfo";
	public static final String ENTERTAINMENT_VIDEO_URL = "Entertainment/SyncEntertainmentAdz";

	public static final String LOCATION_INFO = "SubscriberManager/GetLocationsByPincode";
	public static final String REGISTER_USER = "SubscriberManager/CreateSubscriber";
	public static final String UPDATE_IMEI_NO = "SubscriberManager/UpdateImei";
	public static final String SEND_FEEDBACK = "SubscriberManager/InsertFeedBack";


	/**
	 * Paths listed after this base carry no scheme or host and are usable only once joined to one
	 * of the base URLs.
	 */
	public static final String BASE_URL = "https://backend.example/api/";
	public static final String RECHARGE_REDDEM = "Redeem/RedeemPoints";
	public static final String BANK_REDDEM = "Redeem/MakeNeftRequest";
	public static final String GET_VERSION_CODE = "AndroidAppVersion/CheckAndroidAppVersionCode";
	public static final String GET_SERVICE_PROVIDER_LIST = "Redeem/GetServiceProvidersList";
	public static final String GET_SERVICE_PROVIDER_TYPES = "Redeem/GetServiceProvidersByType";
	public static final String HISTORY_INFO_URL = "AdzHistory/GetAdzHistory";

	public static final String PROFILE_INFO_URL = "SubscriberManager/GetSubscriber";
	public static final String UPDATE_PROFILE_INFO_URL = "SubscriberManager/UpdateSubscriberInfo";

	public static final String GET_FEATURED_ADS = "AdzBroadcasting/SynchronizeFeaturedAdz";
	public static final String FEATUREADZ_INFO_URL = "AdzBroadcasting/AdzInfoByAdzId";
	public static final String FEATUREADZ_GET_POINT_URL = "Redeem/UpdateFeatureAdWatchStatus";
	
	
	public static final String ELECTION_NAME_SYNC_URL = "Event/GetEventByLocation";
	public static final String ELECTION_ITEM_LIS_URL = "Event/GetEventItemInfo";
	
	public static final String ADD_WATCH_URL = "Redeem/UpdateAdWatchStatus";
	
	/**
	 * GET_LOCATION_ID and CHECK_USER_LOCATION hold the identical path "Event/GetUserLocation", so
	 * either name reaches the same endpoint.
	 */
	public static final String GET_LOCATION_ID = "Event/GetUserLocation";
	
	public static final String GET_VOTING_POINTS_URL = "Event/GetVotingPoints";
	
	public static final String GET_ELECTTION_SLIDER_IMAGE_URL = "Event/EventItemSlider";
	public static final String GET_ELECTION_INFO_URL = "Event/GetHtmlTextInfo";
	
	public static final String CHECK_USER_LOCATION = "Event/GetUserLocation";
	
	public static final String EVENT_NAME_SYNC_URL = "Event/SyncAllEventList";

	public static final String GIVE_LKE_URL = "Event/UserLikeEvent";
	public static final String GIVE_RATING_URL = "Event/UserEventVoting";
	public static final String COMPLAINT_URL = "Event/UserComplaint";
	
	public static final String INVITE_FRIEND = "AdzUserManager/InsertInviteFriendsContactInfo";
	
	public static final String CHECK_BALANCE = "SubscriberManager/GetCurrentAmount";
	
	public static final String  GANESHFESTIVAL= "GaneshFestival/TopTenMandal";
	/**
	 * GANESHMANDALSEARCH and GET_GANESH_INFO_VIEW also share one path. Changing either constant
	 * alone would split calls that currently go to the same endpoint.
	 */
	public static final String  GANESHMANDALSEARCH= "GaneshFestival/GetMandalEventInfo";
	
	public static final String GET_GANESH_MANDAL = "GaneshFestival/LoadMore";
	public static final String GET_GANESH_INFO_VIEW = "GaneshFestival/GetMandalEventInfo";
	/**
	 * Like the other Ganesh paths, this has no leading slash and is meant to be appended after a
	 * base URL ending in "/".
	 */
	public static final String LIKE_COUNT_URL = "GaneshFestival/GaneshMandalLikeCounter";
}
