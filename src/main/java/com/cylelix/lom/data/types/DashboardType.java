/*
 * Defines the dashboard items, each with a string value, an integer value, a localization key and
 * a fragment class (null for HELP and TOS). fromString and fromInteger resolve values through maps
 * and fall back to ABOUT.
 */
package com.cylelix.lom.data.types;

import com.cylelix.lom.dashboard.about.AboutFragment;
import com.cylelix.lom.dashboard.contact.ContactFragment;
import com.cylelix.lom.dashboard.disclaimer.DisclaimerFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Items of the dashboard (legal and information pages listed in the settings).
 * The configuration's "dashboard" lists the values of the items to show.
 * HELP (web page) and TOS (terms of service) are not shown by a fragment.
 */
public enum DashboardType
{
	ABOUT("about", 0, "AboutViewController.title", AboutFragment.class),
	CONTACT("contact", 1, "ContactViewController.title", ContactFragment.class),
	DISCLAIMER("disclaimer", 2, "DisclaimerViewController.title", DisclaimerFragment.class),
	HELP("help", 3, "HelpViewController.title", null),
	TOS("tos", 4, "TOSViewController.title", null);

	private static final Map<String, DashboardType> stringTypeMap = new HashMap<>();
	private static final Map<Integer, DashboardType> intTypeMap = new HashMap<>();

	/**
	 * The maps are filled in a static block, not in the constructor, because an enum constructor
	 * may not read its non-constant static fields.
	 */
	static
	{
		for (DashboardType type : values())
		{
			stringTypeMap.put(type.value, type);
			intTypeMap.put(type.intValue, type);
		}
	}

	private final String value;
	private final int intValue;
	private final String localizableKey;
	private final Class<?> fragmentClass;

	DashboardType(String value, int intValue, String localizableKey, Class<?> fragmentClass)
	{
		this.value = value;
		this.intValue = intValue;
		this.localizableKey = localizableKey;
		this.fragmentClass = fragmentClass;
	}

	public String getValue()
	{
		return value;
	}

	public int getIntValue()
	{
		return intValue;
	}

	public String getLocalizableKey()
	{
		return localizableKey;
	}

	/**
	 * Returns null for HELP and TOS, so callers must handle that case before creating a fragment.
	 */
	public Class<?> getFragmentClass()
	{
		return fragmentClass;
	}

	/**
	 * A null or unmatched value gives ABOUT. The lookup is case-sensitive, so fromString("Help")
	 * returns ABOUT while fromString("help") returns HELP.
	 */
	public static DashboardType fromString(String stringValue)
	{
		DashboardType type = stringValue == null ? null : stringTypeMap.get(stringValue);
		return type != null ? type : ABOUT;
	}

	/**
	 * Any integer outside 0 to 4 gives ABOUT; for example, fromInteger(7) returns ABOUT.
	 */
	public static DashboardType fromInteger(int integerValue)
	{
		DashboardType type = intTypeMap.get(integerValue);
		return type != null ? type : ABOUT;
	}
}
