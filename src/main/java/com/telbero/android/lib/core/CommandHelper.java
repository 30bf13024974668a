package com.telbero.android.lib.core;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.SGActivityAbstract;

import org.json.JSONObject;

/**
 * Utility class which checks a JSON object for being a command.
 */
public final class CommandHelper implements HtmlPatterns {
    private static CommandHelper instance;

    /**
     * Constructor set to private because of singleton pattern.
     */
    private CommandHelper() {
    }

    /**
     * A JSON object counts as a command only when the SGCommands constructor accepts it; any
     * exception it throws means false, and null is always false.
     */
    public static boolean isValidCommand(JSONObject obj) {
        boolean isValid = false;
        try {
            if (obj != null) {
                new SGCommands(obj);
                isValid = true;
            }
        } catch (Exception e) {}
        return isValid;
    }

    /**
     * Synchronized singleton-getter of this methods instance.
     * 
     * @param activity The {@link SGActivityAbstract} instance
     * @return A shared and thread safe instance of this
     */
    public static synchronized CommandHelper getInstance(SGActivityAbstract activity) {
        // Lazily created under the class lock; the activity argument is not used.
        if (instance == null) {
            instance = new CommandHelper();
        }
        return instance;
    }
}
