package com.telbero.android.lib.view.custom.layer;

import com.telbero.android.lib.menu.Transition;

/**
 * Maps each Transition ordinal to a case number from 1 to 5; any other constant keeps 0.
 */
final class PresentationSwitchMap
{
	static final int[] $SwitchMap$com$telbero$android$lib$menu$Transition = new int[Transition.values().length];

	static
	{
		// Each entry is guarded by its own try, so a constant missing from Transition at runtime
		// skips only its own entry instead of failing the whole class initialisation.
		try
		{
			$SwitchMap$com$telbero$android$lib$menu$Transition[Transition.PRESENTATION_CENTERED_FADE.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			$SwitchMap$com$telbero$android$lib$menu$Transition[Transition.PRESENTATION_LEFT_TO_RIGHT.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			$SwitchMap$com$telbero$android$lib$menu$Transition[Transition.PRESENTATION_TOP_TO_BOTTOM.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			$SwitchMap$com$telbero$android$lib$menu$Transition[Transition.PRESENTATION_PUSH_BOTTOM.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			$SwitchMap$com$telbero$android$lib$menu$Transition[Transition.PRESENTATION_PUSH_TOP.ordinal()] = 5;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
}
