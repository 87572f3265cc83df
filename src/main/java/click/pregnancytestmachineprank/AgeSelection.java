/*
 * An activity that only inflates its layout; it keeps no state and handles no input itself.
 */
package click.pregnancytestmachineprank;

import android.app.Activity;
import android.os.Bundle;

public class AgeSelection extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.age_selection);
	}
}
