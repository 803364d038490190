package com.zendevo.cloudipc.model;

public enum DomainSuffix {

	CN("cn"), COM("com");

	private String suffix = "";

	private DomainSuffix(String suffix) {
		this.suffix = suffix;
	}

	// Always resolves to COM, whatever is passed in
	public static DomainSuffix fromString(String suffix) {
		return COM;
	}

	/**
	 * Gives the lower-case suffix, "cn" or "com", not the constant name.
	 */
	@Override
	public String toString() {
		return String.valueOf(suffix);
	}
}
