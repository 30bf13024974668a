package com.telbero.android.lib.core.resource;

import android.util.Log;

import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlResourceParser extends ResourceParser {

	private String tag= getClass().getSimpleName();
	private String html;
	/**
	 * RegEx for Html Images and css-Stylesheets and other javascripts
	 */
	private static Pattern urlPattern= Pattern.compile("(?:<img.*?src=[\"']|<link.*?href=[\"']|<script.*?type=[\"']text/javascript[\"'].*?src=[\"'])(.*?)[\"']");
	
	/**
	 * Default constructor for the Html Parser. Initialises the parser.
	 */
	public HtmlResourceParser(SGActivityAbstract activity ) {
		super(activity);
	}

	@Override
	public final void parse(String content, String url, String requestId, String mimeType, long cacheTime) {
		this.requestId = requestId;
		this.html = content;
		this.url = url;
		this.mimeType = mimeType;
		this.cacheTime = cacheTime;

		if(content != null && content.trim().length() > 0){
			StringBuffer string= buildBaseUrl(url);
			
			Matcher match= urlPattern.matcher(this.html);
			rewriteUrls(match, string);
		} else {
			Log.w(tag, "no content available for "+this.requestId);
		}
	}

	/**
	 * This function tries to replace all links inside an html document so that
	 * every single url goes through the cache.
	 */
	private void rewriteUrls(Matcher match, StringBuffer string) {
		int current=0;
		super.beginResources();
		// Without a base (the page URL could not be parsed) the links stay as written.
		while(string != null && match.find()){
			int count = match.groupCount();
			for(int i=1; i<=count;i++){
				String originalUrl= match.group(i).trim();									// get the linked url
				String character = originalUrl.toLowerCase(Locale.ENGLISH);					// for data: urls
				// Data URLs stay inside the surrounding text, since no head is cut for them.
				if(!character.startsWith("data:") && !character.startsWith("\"data:") &&    // data: urls are kept
						!character.startsWith("'data:")){									// as they are
					int start = match.start(i) + match.group(i).indexOf(originalUrl);		// start position in the original document
					String head= html.substring(current, start);							// text before the url
					resources.add(head);
					// The cursor skips the trimmed URL, so whitespace around it inside the quotes
					// stays in the head and the next part.
					current= start + originalUrl.length();

					// Empty URLs and a bare slash are removed from the output, since the cursor
					// has already moved past them.
					if(originalUrl.length() > 0 && !originalUrl.equals("/")){
						try{
							URI groupuri= new URI(originalUrl.replace("|", "%7C"));				// escape '|' which URI does not accept
							String result= resolveUrl(groupuri, originalUrl, string.toString());
							if(result.trim().length() > 0){										// in this case the message is valid
								resources.add(result);
								super.registerResource(result, resources.size()-1);
							} else {
								Log.w(tag, "findResources/no replace with empty/invalid url! Parameters are groupUri: '"+groupuri+"' and group: '"+originalUrl+"' and path: '"+string+"'");
							}
						} catch(URISyntaxException e){
							resources.add(originalUrl);											// a URL the URI class rejects stays as written
							e.printStackTrace();
						}
					}// end of this group
				} else {
					Log.w(tag, "findResources/no replace with linked file: " +character);
				}	
			}
		} // end of this file

		// add the rest of the content after the last url
		String tail= html.substring(current,html.length());
		resources.add(tail);
		super.endResources();
	}

	/**
	 * This method will calculate the base url for an html document to ensure that a 
	 * part of the path, e.g. a URL, can be rebased towards the original document.
	 */
	private StringBuffer buildBaseUrl(String url) {

		// Stays null if the page URL cannot be parsed; the caller then rewrites no link.
		StringBuffer path= null;
		try {
			// create a reference point for the content
			URI orig= new URI(url);
			this.pageUri= orig;

			String scheme= orig.getScheme();
			String authority= orig.getAuthority();
			String apath= orig.getPath();

			StringTokenizer token= new StringTokenizer(apath,"/");
			// The last segment, the file name, is left out; a path ending with a slash has none.
			int count=token.countTokens()+(apath.endsWith("/") ? 1 : 0);

			path= new StringBuffer();
			path.append(scheme+"://");
			path.append(authority);

			for(int i=0;token.hasMoreTokens()&& i< count-1 ;i++){
				String extraToken = token.nextToken();
				path.append("/"+extraToken);
			}
			path.append("/");

		} catch (URISyntaxException se) {
			se.printStackTrace();
		}

		return path;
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
		// Only absolute URLs with scheme and authority have their query encoded; the rest are left
		// as written.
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
				String temp= pageUri.getScheme();
				url= temp+":"+group;
			}else if(group.startsWith("/")){
				String temp= pageUri.getScheme();
				url= temp+"://"+pageUri.getAuthority()+group;
			}else{
				// Relative paths are appended to the base directory; ../ segments are not
				// resolved.
				url= apath+group;
			}
		}
		return url;
	}
}
