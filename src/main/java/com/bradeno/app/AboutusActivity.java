/*
 * Shows the about screen when the device is online: it inflates the layout, links four tappable
 * areas to the help list, the statement screen, the app store entry and the share screen, and
 * fills the version label from the installed package info. All setup happens in onCreate and
 * depends on the isOffline flag declared outside this file. The menu handlers and goBack do not
 * depend on that flag.
 */
package com.bradeno.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeno.app.common.TransferDataURL;
import com.bradeno.app.photo.BaseActivity;

public class AboutusActivity extends BaseActivity {
	private RelativeLayout rl_helpCenterRL,rl_statementRL,rl_scoreRL;
	private ImageView about_shareIV;
	private TextView version_comTV;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isOffline is true no layout is set and no view is looked up, so every view field
		// below stays null.
		if(!isOffline){
			setContentView(R.layout.aboutus);
			rl_helpCenterRL = findViewById(R.id.rl_helpCenter);
			rl_statementRL = findViewById(R.id.rl_statement);
			rl_scoreRL = findViewById(R.id.rl_score);
			about_shareIV=findViewById(R.id.about_share);
			rl_helpCenterRL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),WebsiteActivity.class);
					// The help list address goes under the "path" extra, the same key
					// LoginActivity uses when it opens WebsiteActivity.
					intent.putExtra("path", TransferDataURL.HELP_LIST);
					startActivity(intent);
				}
			});
			rl_statementRL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),StatementActivity.class);
					startActivity(intent);
				}
			});
			rl_scoreRL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//  启动到应用商店app的详细界面  
	                Uri uri = Uri.parse("market://details?id="+getPackageName());  
	                // The market: scheme is resolved by whatever installed app claims it, so the
	                // check below decides whether anything can open it.
	                Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	                PackageManager pm = getPackageManager();  
	                //验证是否已经安装了应用商店  
	                if (intent.resolveActivity(pm) != null) {  
	                     // FLAG_ACTIVITY_NEW_TASK lets the store open in its own task rather than
	                     // on top of this screen's stack.
	                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	                     startActivity(intent);  
	                }else{
	                	// Reached when no installed app handles the market: link, so startActivity
	                	// is skipped instead of throwing ActivityNotFoundException.
	                	Toast.makeText(getApplicationContext(), "未检测到您安装的应用商城有本应用软件！", Toast.LENGTH_SHORT).show(); 
	                }
				}
			});
			about_shareIV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), ShareActivity.class));
				}
			});
			
			version_comTV=findViewById(R.id.version_com);
			PackageManager pm = this.getPackageManager();
			PackageInfo pkgInfo;
			try {
				// Flags value 0 requests only the basic package info, which already holds
				// versionName; a versionName of 1.0 gives the label "For Android V1.0".
				pkgInfo = pm.getPackageInfo(this.getPackageName(), 0);
				String version = pkgInfo.versionName;
				version_comTV.setText("For Android V"+version);
			} catch (NameNotFoundException e) {
				// If the lookup throws, the label keeps whatever text the layout gave it.
				e.printStackTrace();
			}
	
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action; every other item falls through to the base
		// class.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Closes this screen; the unused View parameter gives the signature a layout onClick attribute
	 * needs.
	 */
	public void goBack(View v){
		finish();
	}
}
