/*
 * Lists three content kinds (HTML, CSS, JavaScript) that DataListener.onContent receives.
 */
package com.telbero.android.lib.core.event;

public enum ContentType {
	SG_STRING_CONTENT_TYPE_HTML,
	SG_STRING_CONTENT_TYPE_CSS, SG_STRING_CONTENT_TYPE_JAVASCRIPT  
}
