package com.telbero.android.lib.controller.Interface;

/**
 * this interface acts as a marker for
 * controllers.
 * 
 */
public interface ControllerMarker {
}
