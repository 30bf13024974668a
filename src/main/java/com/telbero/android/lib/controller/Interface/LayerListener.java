package com.telbero.android.lib.controller.Interface;

import com.telbero.android.lib.view.custom.layer.AbstractLayer;

/**
 * listener to monitor layers, that get opened or closed.
 */
public interface LayerListener {

  /**
   * listener-callback that should be used by the
   * class that implements this "observer implementation" to
   * be notified of that layer, so it can make a proper layout
   * for the custom layer.
   * 
   * @param layer
   *          is the custom Layer, implemented with making the
   *          AbstractLayer as base.
   */
  public void showLayer(AbstractLayer layer);

  /**
   * listener-callback for when a custom layer gets dismissed,
   * so the implementation of this interface can update the
   * layout after a layer was closed.
   */
  public void onDismiss();
}
