/*
 * Groups command types that also count as scanner commands.
 */
package com.telbero.android.lib.controller.Interface;

public interface ICommandMarker extends IScannerCommand {
}
