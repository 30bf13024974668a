/*
 * Maps animation names to int ids through public static fields and nothing else. The eighteen
 * values run from 2130968576 to 2130968593, one apart in declaration order.
 */
package com.telbero.android.lib;

/**
 * No field is final, so none is a constant expression: a switch case label cannot name one, and an
 * assignment anywhere changes the value every later reader gets.
 */
public final class AnimationResIds {
  public static int sg_fade_in = 2130968576;
  public static int sg_fade_out = 2130968577;
  public static int sg_laser_animation_horizontal = 2130968578;
  public static int sg_laser_animation_vertical = 2130968579;
  public static int sg_none_animation = 2130968580;
  public static int sg_pull_down_in = 2130968581;
  public static int sg_pull_down_out = 2130968582;
  public static int sg_pull_up_in = 2130968583;
  public static int sg_pull_up_out = 2130968584;
  public static int sg_push_down_in = 2130968585;
  public static int sg_push_up_in = 2130968586;
  public static int sg_push_up_out = 2130968587;
  public static int sg_slide_in_from_bottom = 2130968588;
  public static int sg_slide_in_left = 2130968589;
  public static int sg_slide_in_right = 2130968590;
  public static int sg_slide_out_left = 2130968591;
  public static int sg_slide_out_right = 2130968592;
  public static int sg_slide_out_to_bottom = 2130968593;
}
