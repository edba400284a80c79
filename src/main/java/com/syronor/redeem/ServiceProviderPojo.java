/*
 * Holds one service provider's id, name, code and type, which are all set once by the constructor
 * and never changed.
 */
package com.syronor.redeem;

/**
 * One service provider of the recharge screens. The spinner rows show the name (toString).
 */
public class ServiceProviderPojo {
	private String serviceProviderId;
	private String serviceProviderName;
	/**
	 * The code and the type are read back through getters, while the id is stored with no getter.
	 */
	private String serviceProviderCode;
	private String serviceType;

	public ServiceProviderPojo(String serviceProviderId,
			String serviceProviderName, String serviceProviderCode,
			String serviceType) {
		this.serviceProviderId = serviceProviderId;
		this.serviceProviderName = serviceProviderName;
		this.serviceProviderCode = serviceProviderCode;
		this.serviceType = serviceType;
	}

	public String getServiceProviderCode() {
		return serviceProviderCode;
	}

	public String getServiceType() {
		return serviceType;
	}

	/**
	 * ArrayAdapter puts this text in each spinner row, so the rows show the provider's name.
	 */
	@Override
	public String toString() {
		return serviceProviderName;
	}
}
