package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbero.android.lib.LayoutResIds;
import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;
import com.telbero.android.lib.controller.util.AppUtils;
import com.telbero.android.lib.model.SGButton;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.LinkedList;
import java.util.List;

/**
 * Modal alert that shows a header, a message, buttons and an optional timeout; it is added on top
 * of the window content.
 */
public final class AlertLayer extends AbstractLayer implements View.OnClickListener {

	private String primaryLabel;
	private String headerText;
	private String messageText;
	private List<SGButton> buttons;
	private SGButton primaryButton;
	private int timeoutSeconds;
	/**
	 * Package-private, so that AlertTimeoutTimer can run these commands when the time is up.
	 */
	SGCommands timeoutCommands;
	private CountDownTimer hideTimer;
	
	/**
	 * These field initializers run after the AbstractLayer constructor has inflated layerView; if
	 * layoutId were -1, layerView would be null here and these lookups would fail.
	 */
	private TextView headerView = (TextView) layerView.findViewById(ViewResIds.tvAlertHeader);
	private TextView messageView = (TextView) layerView.findViewById(ViewResIds.tvAlertMessage);
	private ViewGroup buttonWrapper = (ViewGroup) layerView.findViewById(ViewResIds.llAlertBtnWrapper);
	
	private int buttonWidth = AppUtils.scaleToDensity(70, SGActivityAbstract.displayDensity);
	/**
	 * Half of displayWidth minus one scaled button unit for a button that shares a row; the
	 * double width takes two units off the full value.
	 */
	private int singleButtonWidth = SGActivityAbstract.displayWidth / 2 - buttonWidth;
	private int doubleButtonWidth = SGActivityAbstract.displayWidth - 2 * buttonWidth;
	private int buttonSpacing = AppUtils.scaleToDensity(10, SGActivityAbstract.displayDensity);
	
	public AlertLayer(SGActivityAbstract parent, String headerText, String messageText, LinkedList<SGButton> buttons, SGButton primaryButton, int timeoutSeconds, SGCommands timeoutCommands, String primaryLabel) {
		super(parent, LayoutResIds.sg_layer_alert);
		
		this.primaryLabel = primaryLabel;
		this.headerText = headerText;
		this.messageText = messageText;
		this.buttons = buttons;
		this.primaryButton = primaryButton;
		this.timeoutSeconds = timeoutSeconds;
		this.timeoutCommands = timeoutCommands;
		
		// set animation listeners
		showAnimation.setAnimationListener(new AlertShowListener(this));
		hideAnimation.setAnimationListener(new AlertHideListener(this));
	}
	
	/** view layout related methods **/
    
    private void addButton(ViewGroup parent, SGButton button, int width, int height) {
    	if (parent == null || button == null) 
    		return;
 
    	String title = button.getTitle();
    	SGCommands commands = button.getCommands();
    	
		Button btn = (Button) View.inflate(activity, LayoutResIds.sg_layer_button, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		// The params object is changed after it has been set; this works because the button keeps
		// the same object.
		btn.setLayoutParams(lp);
		lp.setMargins(buttonSpacing / 2, buttonSpacing, buttonSpacing / 2, buttonSpacing);
		lp.gravity = Gravity.CENTER;
		
		btn.setText(title);
		btn.setOnClickListener(this);

		if (commands != null) {
			btn.setTag(commands);
		} else {
			// TODO define acutal field!
			btn.setTag(5);
		}

		parent.addView(btn);
    }

    /**
     * add the whole layer to the parent activityview and make it the focussed view
     */
    @Override
    public final void show() {
		super.show();
		
        // don't show layer while animating or while activity is finishing
        if (animatingIn || activity.isFinishing()) {
        	// A second show while the layer is fading in, or while the activity is finishing,
        	// dismisses the layer instead.
        	provokeDismiss();
            return;
        }
				
		if (headerText != null && headerText.trim().length() > 0){
			headerView.setText(headerText);
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
		}
		
		if (messageText != null && messageText.trim().length() > 0) {
			messageView.setText(messageText);
			messageView.setVisibility(View.VISIBLE);
		} else {
			messageView.setVisibility(View.GONE);
		}
		
		if (primaryLabel != null) {
			// The primary label button is added straight to buttonWrapper, so it always sits above
			// the button row.
			addButton(buttonWrapper, new SGButton(primaryLabel), doubleButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
		// add hideTimer, if given
		if (timeoutSeconds > 0) {
			// The seconds are multiplied without an overflow check; 3,000,000 seconds or more
			// overflows an int.
			int timeoutMillis = timeoutSeconds * 1000;
			if (hideTimer != null) {
				hideTimer.cancel();
				hideTimer = null;
			}
			// create a new timer for that time (interval longer than the timeout, so no tick fires before finish)
			hideTimer = new AlertTimeoutTimer(this, timeoutMillis, timeoutMillis + 1).start();
		}

		int buttons_size = 0;

		if (buttons != null) {
			buttons_size = buttons.size();
		}
		
		// add wrapper to layer for buttons
		LinearLayout wrapper = new LinearLayout(activity);
		wrapper.setOrientation(LinearLayout.HORIZONTAL);
		wrapper.setGravity(Gravity.CENTER);
		
		// The row is added even when it stays empty.
		buttonWrapper.addView(wrapper);
		
		if (hasPrimaryButton()) {
			// Exactly one extra button next to the primary button: both go side by side at half
			// width in the row. Any other count puts the primary button full width above.
			if (buttons_size == 1) {
				addButton(wrapper, primaryButton, singleButtonWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			} else {
				addButton(buttonWrapper, primaryButton, doubleButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		}
		
		// iterate buttons
		if (buttons != null && buttons.size() > 0) {
			for (int i = 0; i < buttons_size; i++) {
				if (i == 0 && buttons_size == 1 && hasPrimaryButton()) {
					addButton(wrapper, buttons.get(i), singleButtonWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				} else {
					// Two buttons and no primary button: both go in the row. All other cases are
					// stacked at full width.
					if (buttons_size == 2 && !hasPrimaryButton()) {
						addButton(wrapper, buttons.get(i), singleButtonWidth, LinearLayout.LayoutParams.MATCH_PARENT);
					} else {
						addButton(buttonWrapper, buttons.get(i), doubleButtonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
					}
				}
			}
		}
		
		// show overlay
		layerView.startAnimation(showAnimation);
    }

    private boolean hasPrimaryButton() {
    	return primaryButton != null;
    }

	/** tear down methods **/
    /** 
     * removes the layer via the superclass and cleans up the timer and local data holders
     */
    @Override
	public final void dismiss() {
    	// Runs the base removal first, then clears timer and data, so a pending timeout can no
    	// longer fire afterwards.
    	super.dismiss();
    	
    	// clean up local data holders afterwards
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		buttons = null;
		timeoutCommands = null;
		primaryButton = null;
    }
    
    /**
     * triggers the hiding of the layer; while animating out or while the activity is finishing
     * the layer is dismissed directly
     */
	@Override
	public final void provokeDismiss() {
		super.provokeDismiss();

		// don't dismiss layer while animating or while activity is finishing
		if (animatingOut || activity.isFinishing()) {
			dismiss();
			return;
		}
		
		// dismiss/remove the layer
		layerView.startAnimation(hideAnimation);
		// now dismiss() will be called by the hide animation listener
	}
	
	/** interface methods **/
	@Override
	public final void onClick(View view) {
		// This call throws if the view is null, before the null check below is reached.
		view.getId();
		if (view == null) 
			return;
		
		Object tag = view.getTag();
		if (tag == null)
			return;
		
		// Command buttons run their commands through a handler chosen by the command version; then
		// both kinds of button close the layer.
		if (tag instanceof SGCommands) {
			SGCommands commands = ((SGCommands) tag);
			ISGCommandHandler commandHandler = SGCommandHandlerGeneral.getInstanceByVersion(activity, commands.getVersionNumber());
			if (commandHandler != null) {
				commandHandler.handle(null, commands);
			}
		
			// dismiss layer
			provokeDismiss();
		} else if (tag instanceof Integer && (Integer) tag == 5) {
			// dismiss layer
			provokeDismiss();
		}
	}

	@Override
	public final boolean isDismissable() {
		// An alert can always be dismissed.
		return true;
	}
}
