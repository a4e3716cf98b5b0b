package org.op.tools.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for list of known languages.
 * 
 */
public class AppLanguages
{

	private final List<AppLanguage> languages = new ArrayList<AppLanguage>();
	
	
	public void add(AppLanguage language)
	{
		languages.add(language);
	}
	
	/**
	 * Null if fails to find it matching by locale
	 * @param loc
	 * @return
	 */
	public AppLanguage getByLoc(String loc)
	{
		for (AppLanguage language:languages)
		{
			// Only the stored locale is normalized, so "en-US" matches "en_us" but not a loc of
			// "en-US".
			if (language.locale.replace("-", "_").equalsIgnoreCase(loc)) return language;
		}
		return null;
	}
	
	/**
	 * Could return null, when nothing found. The code should take this into account
	 * @param name Name of the language
	 * @return
	 */
	public AppLanguage getByName(String name)
	{
		for (AppLanguage language:languages)
		{
			if (language.dispName.equalsIgnoreCase(name)) return language;
		}
		return null;
	}


	public List<AppLanguage> getList()
	{
		// Returns the live list, so a caller's changes alter this container.
		return languages;
	}
	
}
