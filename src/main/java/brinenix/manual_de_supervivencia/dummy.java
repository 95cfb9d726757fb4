/*
 * Activity that only shows the activity_dummy layout.
 */
package brinenix.manual_de_supervivencia;

import android.app.Activity;
import android.os.Bundle;

public class dummy extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dummy);
	}
}
