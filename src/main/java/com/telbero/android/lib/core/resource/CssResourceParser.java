package com.telbero.android.lib.core.resource;

import android.util.Log;

import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class rewrites the url(...) references of a stylesheet,
 * resolving relative urls against the location of the stylesheet.
 */
public final class CssResourceParser extends ResourceParser {

	private String tag= getClass().getSimpleName();
	private String content;
	private URI baseUri;
	/**
	 * The lazy group stops at the first closing parenthesis, and optional quotes are left outside
	 * the captured URL.
	 */
	private static Pattern urlPattern= Pattern.compile("url\\([\"\']?(.*?)[\"\']?\\)");	// matches the target of url(...)
	
	/**
	 * Default constructor for the CSsParser.
	 */
	public CssResourceParser(SGActivityAbstract activity) {
		super(activity);
	}

	@Override
	public final void parse(String content, String url, String requestId, String mimeType, long cacheTime) {	
		this.content= content;
		this.requestId= requestId;
		this.url= url;
		this.mimeType= mimeType;
		this.cacheTime= cacheTime;
		
		// Blank content is never sent on to the resource manager.
		if(content != null && content.trim().length() > 0){
			String key= buildBasePath();
			Matcher match= urlPattern.matcher(this.content);
			rewriteUrls(match, key);
		} else {
			Log.w(tag, "no content available.");	
		}
	}

	/**
	 * It will find any links in this css file and send them to the resource
	 * manager for resolving.
	 */
	private void rewriteUrls(Matcher match, String apath) {
		int current=0;
		super.beginResources();
		
		// Without a base (the stylesheet URL could not be parsed) the urls stay as written.
		while(baseUri != null && match.find()){
			int count = match.groupCount();
			for(int i=1; i<=count;i++){
				String originalUrl= match.group(i).trim();									// get the url in url(*url*)
				String origUrl= originalUrl.toLowerCase(Locale.ENGLISH);					// for data: urls
				// Empty and data: URLs are not split out, so their text stays inside the next
				// head or tail.
				if(origUrl.length() > 0 && !origUrl.startsWith("data:") 					// data: urls are kept
					&& !origUrl.startsWith("\"data:") && !origUrl.startsWith("'data:")){	// as they are
					
					int start=match.start(i)+match.group(i).indexOf(originalUrl);	// start position in the original document
					StringBuilder string= new StringBuilder();
					String head= content.substring(current, start); // text before the url
					resources.add(head);
					// The cursor skips only the trimmed URL; for url( a.png ) the leading space
					// stays in the head and the trailing one passes on to the next part.
					current= start+originalUrl.length();
					// A bare slash is cut from the output and not replaced.
					if(!originalUrl.equals("/")){
						try{
							// The URI class rejects the pipe character, so it is escaped before
							// parsing.
							URI groupuri= new URI(originalUrl.replace("|", "%7C"));
							
							String result= resolveUrl(groupuri, originalUrl, apath);
							
							if(result.trim().length() > 0){					// in this case the message is valid
								string.append(result);
								resources.add(string.toString());
								
								// The index is the slot just added, which onResult later
								// overwrites with the cache URL.
								super.registerResource(result, resources.size()-1);
							}else{
								Log.w(tag, "findResources/no replace with empty/invalid url! Parameters are groupUri: '"+groupuri+"' and group: '"+originalUrl+"' and path: '"+apath+"'");
							}
						}catch(URISyntaxException se){
							resources.add(originalUrl);		// a URL the URI class rejects stays as written
							se.printStackTrace();
						}
					}// end of this group
				} else {
					Log.w(tag, "findResources/no replace with linked file: " +origUrl);
				}	
			}
		}
		// add the rest of the content after the last url
		String tail= content.substring(current,content.length());
		resources.add(tail);
		super.endResources();
	}

	/**
	 * Creates the base uri of the stylesheet and returns its path.
	 */
	private String buildBasePath() {
		// create a reference point for the content
		try {
			this.baseUri= new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		// If the URL could not be parsed, baseUri is still null here and there is no path.
		String apath= baseUri != null ? baseUri.getPath() : null; // calculate the base url
		return apath;
	}
	
	/**
	 * An URL can have at least 3 cases: 1. it is an absolute url but without Scheme so
	 * 'http' has to be looked up for the current page or has to be attached from the actual page.
	 * 2. it is specified in its full form with http and host data.
	 * 3. in this case it is a relative url and has to be extended relative to the path of the actual file
	 */
	private String resolveUrl(URI groupUri, String group, String apath) {
		
		String url= group;
		String scheme= groupUri.getScheme();
		String authority= groupUri.getAuthority();
				
		// Only URLs with both scheme and authority count as absolute; just their query string is
		// encoded.
		if(scheme != null && authority != null){
			String query= groupUri.getQuery();
			
			if(query != null){
				try {
				url= group.replace(query, encodeQuery(query));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}				
			}else{
				url= group;
			}
		}else{
			if(group.startsWith("//")){
				String temp= baseUri.getScheme();
				url= temp+":"+group;				
			}else if(group.startsWith("/")){
				String temp= baseUri.getScheme();
				url= temp+"://"+baseUri.getAuthority()+group;
			}else{
				int level = countParentLevels(group);
				String file= buildPrefix(apath,level);
				// Every ../ is stripped after the levels have been counted, so ../../img/a.png
				// leaves img/a.png.
				String restOfPath= group != null?group.replaceAll("\\.\\./", ""):""; 
				
				url= baseUri.getScheme()+"://"+baseUri.getAuthority()+"/"+file+(file.length() > 0 ? "/" : "")+restOfPath;
			}
		}
		return url;
	}
	
	/**
	 * This method decodes the level how many path layers have to be cut
	 * when a relative url in a document rebased to it. 
	 */
	private static int countParentLevels(String group){
		int count=0;
		if(group!=null){
			// parentDirPattern comes from HtmlPatterns.
			Matcher match= parentDirPattern.matcher(group);
			while(match.find()){
				count++;
			}		
		}
		return count;
	}

	/**
	 * Joins the directories of the given path, leaving out the given
	 * number of trailing levels.
	 */
	private static String buildPrefix(String path, int level){
		String file= "";
		
		if(path!=null){
			String[] temp= path.split("/", -1);
			
			// The last segment, the file name (empty after a trailing slash), is always dropped,
			// plus one more per level; too many levels give an empty prefix.
			for(int i=0;i<temp.length-level-1;i++){
				if(file.length() > 0)
					file+="/";
				file+=temp[i];
			}
		}
		
		return file;
	}

}
