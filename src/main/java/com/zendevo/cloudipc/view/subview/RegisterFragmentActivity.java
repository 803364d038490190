/*
 * Registration screen that hosts RegisterFormHolder and keeps a two-slot fragment stack; the left
 * navigation button finishes the activity.
 */
package com.zendevo.cloudipc.view.subview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zendevo.cloudipc.base.BaseFragmentActivity;
import com.zendevo.cloudipc.view.subview.register.RegisterFormHolder;
import com.ipc.ipcamera.thom.R;

//用户注册页面 
public class RegisterFragmentActivity extends BaseFragmentActivity implements View.OnClickListener{
	public Fragment[] fragments = new Fragment[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.registerfragmentactivity);
		initNavigation();
		replaceFragment( R.id.ll_registerfragmentactivity, new RegisterFormHolder());
	}
	
	
	 private void initNavigation( ) {
			findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
			findViewById(R.id.btn_navigate_rightok).setVisibility(View.GONE);		
			findViewById(R.id.btn_navigate_left).setOnClickListener(this);			 
		}
	 public void setFragment(Fragment currentFragment, int index){
		 // Clears the slot at index and every later one before storing; index must be 0 or 1, or
		 // the store throws ArrayIndexOutOfBoundsException.
		 for (int i=index;i<fragments.length;i++){
			 fragments[i]=null;
		 }
		 fragments[index]=currentFragment;
	 }
	 public Fragment getFragment( int index){
		 Fragment currentFragment=null;
		 // Returns the nearest non-null slot below index; getFragment(0) is always null, and
		 // getFragment(2) falls back to slot 0 when slot 1 is empty.
		 for (int i=index-1;i>=0;i--)
			 if (fragments[i]!=null)	{
				 currentFragment=fragments[i];
				 break;
			 }
		 return currentFragment;
	 }
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_navigate_left:
			finishWithTransition();
			break;
		default:
			break;
		}
	}
	
	
}
