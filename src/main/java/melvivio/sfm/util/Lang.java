package melvivio.sfm.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * 
 * Class for language support.
 * 
 */
public class Lang {

	private static ArrayList<String> langList = new ArrayList<String>();
	private static String supportedLangs[] = {"ko", "en", "ja", "zh", "vi", "th", "hi", "ru"};
	
	private static Properties messages = new Properties();
	
	public static String[] getLangs() {
		String langs[] = new String[langList.size()];
		
		for(int i=0; i<langs.length; i++){
			langs[i] = langList.get(i);
		}
		
		return langs;
	}
	

	/**
	 * Find the key's pointing string in the properties.
	 *
	 * @param key
	 * @return
	 */
	public static String get(String key) {
		String value = messages.getProperty(key);
		if (value != null)
			return value;
		
		return key;
	}

	/**
	 * Insert the args to the key's pointing string.
	 *
	 * @param key
	 * @param arg1
	 * @return
	 */
	public static String get(String key, String arg1) {
		return MessageFormat.format(get(key), arg1);
	}

	/**
	 * Insert the args to the key's pointing string.
	 *
	 * @param key
	 * @param arg1
	 * @param arg2
	 * @return
	 */
	public static String get(String key, String arg1, String arg2) {
		return MessageFormat.format(get(key), arg1, arg2);
	}

	/**
	 * Insert the args to the key's pointing string.
	 *
	 * @param key
	 * @param arg1
	 * @param arg2
	 * @param arg3
	 * @return
	 */
	public static String get(String key, String arg1, String arg2, String arg3) {
		return MessageFormat.format(get(key), arg1, arg2, arg3);
	}

	/**
	 * Insert the args to the key's pointing string.
	 *
	 * @param key
	 * @param arg1
	 * @param arg2
	 * @param arg3
	 * @param arg4
	 * @return
	 */
	public static String get(String key, String arg1, String arg2, String arg3, String arg4) {
		return MessageFormat.format(get(key), arg1, arg2, arg3, arg4);
	}

	/**
	 * Insert the args to the key's pointing string.
	 *
	 * @param key
	 * @param arg1
	 * @param arg2
	 * @param arg3
	 * @param arg4
	 * @param arg5
	 * @param arg6
	 * @return
	 */
	public static String get(String key, String arg1, String arg2, String arg3,
			String arg4, String arg5, String arg6) {
		return MessageFormat.format(get(key), arg1, arg2, arg3, arg4, arg5, arg6);
	}

	/**
	 * Load the proper language file from resources path.
	 * 
	 */
	public static void load() {
		
		try{
			String currentLang = System.getProperty("user.language");
			// if the current language is not supported, it is set to English.
			boolean isSupportedLang = false;
			
			for(String lang : supportedLangs){
				if(lang.equals(currentLang)){
					isSupportedLang = true;
				}
			}
			
			if(!isSupportedLang){
				currentLang = "en";
			}
			
			String langFile = currentLang + ".properties";	
			
			
			URL url = Lang.class.getResource("/resource/languages/sfile/" + langFile);

			messages.load(new InputStreamReader(url.openStream(), "UTF-8"));				
		} catch (FileNotFoundException ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage());
			System.exit(0);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage());
			System.exit(0);
		}
	}
	
	/**
	 * Load the proper language file from resources path.
	 * 
	 */
	public static void load(String lang) {
		
		try{
			String langFile = lang + ".properties";	 
			
			URL url = Lang.class.getResource("/resource/languages/sfile/" + langFile);
			
			messages.load(new InputStreamReader(url.openStream(), "UTF-8"));				
		} catch (FileNotFoundException ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage());
			System.exit(0);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage());
			System.exit(0);
		}
	}
}
