/*
 * Holds the app's translated strings in a static map shared by all instances, filled from an XML
 * properties asset chosen by language code. A constructor call sets the shared context and a fresh
 * empty map; setLanguage or getLanguageFromSettings then loads the asset, and the static get and
 * getArray read from the map, falling back to the key or a placeholder array. The chosen language
 * number can also be saved to and read back from a preferences file.
 */
package lk.bhasha.mobitv.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class SettWords {
	
	public final static String ENGLISH = "en";
	public final static String SINHALA = "si";
	public final static String TAMIL = "ta";
	
	public final static int LANGUAGE_ENGLISH = 0;
	public final static int LANGUAGE_SINHALA = 1;
	public final static int LANGUAGE_TAMIL   = 2;
	
	/**
	 * Sinhala until setLanguage runs.
	 */
	private static int language = LANGUAGE_SINHALA;
	private static boolean isInitSuccess = false; 
	
	private static final String PREFS_NAME = "LanguagePref";
	private static final String PREF_KEY = "Language";
	
	/**
	 * Null until the first constructor call; each new instance replaces it with an empty map,
	 * dropping any texts already loaded.
	 */
	private static HashMap<String, String> text;
	
	Resources res;
	static Context ctx;
	
	private void setInitialVars(){
		get("HIRU_NEWS");
		getArray("TITLES_USER");
	}
	
	/**
	 * @return current language
	 */
	public static int getLanguage(){
		return language;
	}
	public static String getLanguageString(){
		if (language==LANGUAGE_ENGLISH) return ENGLISH;
		else if (language==LANGUAGE_SINHALA) return SINHALA;
		else if (language==LANGUAGE_TAMIL) return TAMIL;
		else return ENGLISH;
	}
	
	public SettWords(Context context){
		ctx = context;
		text = new HashMap<String, String>();
		res = context.getResources();
	}
	
	public void setLanguage(int lang){
		language = lang;
		initTexts(language);
		
		setInitialVars();
	}
	
	public void setLanguageFromSettings(int lang){
		// Only the stored int is written; the active language does not change until setLanguage
		// runs.
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);
	  	SharedPreferences.Editor editor = settings.edit();
	  	editor.putInt(PREF_KEY, lang);
	  	editor.commit();
    }

    public void getLanguageFromSettings(){
    	SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);
	  	int lang = settings.getInt(PREF_KEY, LANGUAGE_SINHALA);
    	setLanguage(lang);
    }
    
    /**
     * Any number other than 0, 1 or 2 loads the Sinhala file. Entries are added to the existing
     * map, so keys from an earlier language stay unless this file overrides them. Needs ctx and
     * text to be set by the constructor first.
     */
    public static void initTexts(int lang){
    	String filename = SINHALA;
		try {
			if(lang==LANGUAGE_ENGLISH) filename=ENGLISH;
			else if(lang==LANGUAGE_SINHALA) filename=SINHALA;
			else if(lang==LANGUAGE_TAMIL) filename=TAMIL;
			
			InputStream is = ctx.getResources().getAssets().open(filename);

			Properties prop = new Properties();
			prop.loadFromXML(is);
			Enumeration<?> e = prop.propertyNames();
		    while (e.hasMoreElements()) {
		      String key = (String) e.nextElement();
		      text.put(key, prop.getProperty(key));
		    }

			isInitSuccess=true;

		}catch (IOException e){
			e.printStackTrace();
			isInitSuccess=false;
		}
    }
    
    /**
     * @return isInitSuccess
     */
    public static boolean isInitSuccess(){
    	return isInitSuccess;
    }
    
    /**
     * get the text value for the key, or the key itself if there is none
     */
    public static String get(String key){			          
    	// Example: get("HIRU_NEWS") returns the loaded value, or the string "HIRU_NEWS" itself
    	// when nothing is loaded for it.
    	if(key!=null && text != null){
    		if(text.containsKey(key)) {
    			return text.get(key);
    		}
    	}
		return key;
	}
    
    /**
     * get the comma separated text values for the key
     */
    public static String[] getArray(String key){			          
    	// A value "a,b,c" yields three elements; an unknown key yields a one-element array holding
    	// null.
    	String strDef = "";
    	if(text != null){
    		if(text.containsKey(key)) {
    			strDef = text.get(key);
    			return strDef.split(",");
    		}
    	}
		return new String[1];
	}
}
