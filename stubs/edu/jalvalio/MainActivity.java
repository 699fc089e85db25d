// A plain stand-in for the MCAU app, which can't be had here: it answers the request that started it
// with RESPONSE JSON whose STATUS is the success code, holding the fields that the request carried.
package edu.jalvalio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSONObject json = new JSONObject();
		Bundle extras = getIntent().getExtras();
		try {
			for (String key : extras.keySet()) {
				json.put(key, extras.get(key));
			}
			json.put("STATUS", "50701000");
		} catch (Exception e) {}
		setResult(RESULT_OK, new Intent().putExtra("RESPONSE", json.toString()));
		finish();
	}
}
