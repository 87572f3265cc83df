package click.pregnancytestmachineprank.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import click.pregnancytestmachineprank.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void rateOpensMarketPage() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.findViewById(R.id.img_rate).performClick();
		assertEquals("market://details?id=click.pregnancytestmachineprank",
				shadowOf(splash).getNextStartedActivity().getDataString());
	}
}
