/*
 * Declares no members of its own and only inherits those of HtmlPatterns.
 */
package com.telbero.android.api;

import com.telbero.android.lib.menu.HtmlPatterns;

public interface SGApi extends HtmlPatterns
{

}
