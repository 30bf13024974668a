package com.telbero.android.lib.controller.Interface;

import com.telbero.android.lib.view.custom.layer.AbstractLayer;

/**
 * listener to monitor layers, that get opened or closed.
 */
public interface LayerListener {

  /**
   * listener-callback for when the given custom layer gets dismissed,
   * so the implementation of this interface can update the
   * layout after the layer was closed.
   * 
   * @param layer
   *          is the custom Layer, implemented with making the
   *          AbstractLayer as base.
   */
  public void onLayerDismissed(AbstractLayer layer);

  /**
   * listener-callback for when a custom layer has been added
   * to the view hierarchy and is shown.
   */
  public void onLayerShown();
}
