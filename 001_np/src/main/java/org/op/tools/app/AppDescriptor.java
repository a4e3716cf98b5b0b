/*
 * Reads one properties resource from the classpath, the Windows path on Windows and the other path
 * elsewhere, and copies its entries into public fields. Any failure is logged, and fields not yet
 * set stay null.
 */
package org.op.tools.app;

import java.io.InputStream;
import java.util.Properties;

import org.op.tools.application.OsTools;

/**
 * Loads (initially) and keeps minimal information on the application.
 * 
 */
public class AppDescriptor
{
	
	
	public String folderName;
	public String dbFile;
	public String appName;
	public String appVersion;
	public String appIcon;
	public String appProdId;
	public String edition;
	
	
	
	public AppDescriptor(String fileWin, String fileMac)
	{
		try
		{
			
			final Properties prop = new Properties();
			// Overwriting fileMac lets a single load call serve both systems.
			if (OsTools.isOsWindows()) fileMac = fileWin;
			final InputStream in = AppDescriptor.class.getResourceAsStream(fileMac);
			prop.load(in);
			in.close();
			
			folderName = prop.getProperty("foldername");
			// For example, dbname=notes gives notes.db3, while a missing key gives null.db3.
			dbFile = prop.getProperty("dbname") + ".db3";
			appName = prop.getProperty("appname");
			appVersion = prop.getProperty("appver");
			appIcon = prop.getProperty("appicon");
			appProdId = prop.getProperty("prodid");
			edition = prop.getProperty("edition");
			
		}
		catch(Exception e)
		{
			JavaApplication.log(e);
		}
	}
	
	
	
	
}
