// Stand-in for the Facebook SDK's LoginActivity (see Session): sign-in needs no screen here, so it
// closes at once.
package com.pelverix.android.facebook;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
