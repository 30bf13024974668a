package com.telbero.android.lib.controller.Interface;

import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Adds handle() and reset() to the visit methods, so one handler both dispatches and visits
 * commands.
 */
public interface ISGCommandHandler extends IVisitor {

  /**
   * handles the given command.
   * 
   * @param command
   *          the command that should be executed.
   */
  public void handle(SGWebView webView, SGCommands command);

  /**
   * reset() takes no webview and applies to the handler as a whole.
   */
  void reset();
}
