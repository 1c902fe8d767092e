/*
 * Switches the app's backend. Picking a listed base address or confirming a typed one writes it
 * into the shared Urls instance's BASE_URL and calls initUrl. The address is then returned to the
 * caller as the "serverAddress" extra with result code 200, and the screen closes.
 */
package com.bm.meiya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.meiya.R;
import com.bm.meiya.adapter.MyArrayAdapter;
import com.bm.meiya.constant.Urls;

public class ChangeServerActivity extends Activity{
	private static final String TAG = "ChangeServerActivity";
	
	private ListView lv_select_server;
	private EditText et_enter_server_address;
	
	private String[] serverAddresses = {
			"http://203.0.113.14:20010",
		    "http://10.58.150.155",
			"http://www.app-server.example:8080",
			"http://192.168.2.101",
			"http://192.168.2.180:8080",
			"http://192.168.2.18:8080",
			"http://192.168.2.133",
			"http://test-server.example:8080",
			"http://192.168.2.120"
		};
	
	/**
	 * The same result code, 200 rather than RESULT_OK, is returned for both the list pick and the
	 * typed address.
	 */
	private int resultCode = 200;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_server);
		
		initViews();
	}
	
	private void initViews() {
		lv_select_server = (ListView) findViewById(R.id.lv_select_server);
		
		et_enter_server_address = (EditText) findViewById(R.id.et_enter_server_address);
		
		
		ArrayAdapter<String> mAdapter = new MyArrayAdapter(this, R.layout.server_item, serverAddresses);
		lv_select_server.setAdapter(mAdapter);
		
		lv_select_server.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * 选择列表中的服务器地址
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				String serverAddress = serverAddresses[position];
				Urls instanceUrls = Urls.getInstanceUrls();
				instanceUrls.BASE_URL = serverAddress;
				// initUrl runs only after BASE_URL has been assigned, so it sees the new base.
				instanceUrls.initUrl();
				setResult(resultCode, new Intent().putExtra("serverAddress", serverAddress));
				finish();
			}
			
		});
	}
	
	/**
	 * 确定
	 */
	public void confirm(View v){
		// The typed text is trimmed and then applied exactly as a list pick is. This method is not
		// registered as a listener anywhere in this class.
		String serverAddress = et_enter_server_address.getText().toString().trim();
		Log.i(TAG, "serverAddress:" + serverAddress);
		
		Urls instanceUrls = Urls.getInstanceUrls();
		instanceUrls.BASE_URL = serverAddress;
		instanceUrls.initUrl();
		setResult(resultCode, new Intent().putExtra("serverAddress", serverAddress));
		finish();
	}
}
