/*
 * Loads an emoji table once from the "emoji.xml" asset, mapping each emoji key to a drawable
 * resource id and keeping the keys in file order. A lazily created singleton parses the asset in
 * its constructor, and the getters hand out the live map and list rather than copies. The parse
 * also compiles a bracket-matching pattern into a static field.
 */
package com.solverex.seller.util;

import com.solverex.seller.app.AngApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EmojiManager {
	private static EmojiManager instance;
	/**
	 * Converts 20dp to pixels when the class loads, so the application context must already be
	 * available.
	 */
	public static final int emojiSize = DensityUtil.dip2px(AngApplication.getContext(), 20.0F);
	private HashMap<String, Integer> emojiMap;
	private ArrayList<String> emojiNames;
	
	private static Pattern longPattern;
	
	private EmojiManager(){
		emojiMap = new HashMap<String, Integer>();
		emojiNames = new ArrayList<String>();
		loadEmojis();
	}
	
	public static EmojiManager getInstance(){
		// The first call builds the instance, and the constructor parses the asset right away.
		if( instance == null )
			instance = new EmojiManager();
		return instance;
	}
	
	public HashMap<String, Integer> getEmojiMap(){
		return emojiMap;
	}
	
	public ArrayList<String> getEmojiNames(){
		return emojiNames;
	}
	
	private void loadEmojis(){

		// Lazily captures the shortest text between square brackets, e.g. "[smile]" captures
		// "smile"; it is recompiled on every load.
		longPattern = Pattern.compile("\\[(.*?)\\]");
		
		String key, value;
		XmlPullParserFactory pullFactory;
		XmlPullParser xmlPullParser;  
		int eventType = 0;
		
		String packName = AngApplication.getContext().getPackageName();
		InputStream is = null;
		
		try {   
			
			pullFactory = XmlPullParserFactory.newInstance();
			xmlPullParser = pullFactory.newPullParser();
			is = AngApplication.getContext().getAssets().open("emoji.xml");
			xmlPullParser.setInput(is, "UTF-8");

			while((eventType = xmlPullParser.getEventType()) != XmlPullParser.END_DOCUMENT){
		        switch (eventType) {  
		            case XmlPullParser.START_DOCUMENT: 
		            	break;
		            case XmlPullParser.START_TAG: 
		    		    if( xmlPullParser.getName().equals("e") ){
		    		    	// Takes the second attribute by position, so the attribute order in
		    		    	// each <e> element matters.
		    		    	key = xmlPullParser.getAttributeValue(1);
		    		    	value = xmlPullParser.nextText();
		    		    	// getIdentifier returns 0 when no drawable has that name, and that 0
		    		    	// is still stored under the key.
		    		    	int resId = AngApplication.getContext().getResources().getIdentifier(value, "drawable", packName);
		    		    	emojiMap.put(key, resId);
		    		    	emojiNames.add(key);
		    			}
		                break;  
		            case XmlPullParser.END_TAG:
		            	break;
		        }
		        
		    	
		        eventType = xmlPullParser.next(); 
		    
			}
		} catch (Exception e) {  
		    	// Any parse or IO failure stops the load, but entries read before it stay in the
		    	// map and list.
		    	e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(is);
		}
	}	
}
