// Stand-in for the Facebook SDK's LoginActivity (see Session): the local user is signed in at once,
// so it closes with RESULT_OK.
package com.pelverix.android.facebook;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK);
		finish();
	}
}
