/*
 * RelativeLayout that inflates the web view container layout into itself from every constructor
 * and then sets its loading text. That label comes from the hosting activity's localized
 * "dataIsLoading" string, but only when the context is an SGActivityAbstract; otherwise the text
 * from the layout stays.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.lib.LayoutResIds;
import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Relative layout container for the SGWebView objects.
 *
 */
public class SGWebViewContainer extends RelativeLayout implements HtmlPatterns {

	/**
	 * Kept from the constructor so initViews can inflate with it and check its type.
	 */
	private Context context;
	private TextView loadingText;
	
	public SGWebViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public SGWebViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SGWebViewContainer(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		View.inflate(context, LayoutResIds.sg_webview_container, this);
		findViewById(ViewResIds.rlLoadingWrapper);
		loadingText = (TextView) findViewById(ViewResIds.tvLoadingText);

		if (context instanceof SGActivityAbstract) {
			String loadingTextStr = ((SGActivityAbstract) context).getLocalizedString("dataIsLoading");
			loadingText.setText(loadingTextStr);
		}
	}
}
