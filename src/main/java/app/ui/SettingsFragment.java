/*
 * Settings tab that picks a TV, tablet or phone layout with the same test as the app info screen.
 * It wires its one button to open the system Settings screen. The button's key listener lets a
 * left D-pad press send focus back to the host's settings list.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;
import com.daldelor.shvilla.SettingActivity;

public class SettingsFragment extends Fragment {
	public DisplayMetrics displayMetrics; 
    public boolean isTablet;
    
    public SettingsFragment() {
    }

    @SuppressLint("WrongConstant")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

	@SuppressLint({"NewApi", "WrongConstant"})
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    @SuppressLint("WrongConstant")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.isTablet = getResources().getBoolean(R.bool.isTablet);
		this.displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(this.displayMetrics);
		final UiModeManager uiModeManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
		int dpi = this.displayMetrics.densityDpi;
		View v = null ;
		// TV is checked before the tablet flag, so a TV that also reports isTablet gets the TV
		// layout.
		if(HomeActivity.isTvDevice(uiModeManager,dpi)){
			
			v= inflater.inflate(R.layout.fragment_all_settings_tv , container, false);
		} else if (this.isTablet) {
			v= inflater.inflate(R.layout.fragment_all_settings , container, false);
		} else {
			v= inflater.inflate(R.layout.fragment_all_settings_mobile , container, false);
		}
		
		// Every layout variant must contain open_all_settings_btn, or the listener calls below
		// throw a NullPointerException.
		Button btSettings = v.findViewById(R.id.open_all_settings_btn);
        btSettings.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {
	        	  // Opens the platform's main Settings screen with request code 0.
	        	  SettingsFragment.this.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
	          }
	    });
        btSettings.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Only ACTION_DOWN is matched, so one left press calls focusSettingsList once
				// rather than again on key release.
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					((SettingActivity) getActivity()).focusSettingsList();
				}
				// Returning false leaves the key unconsumed, so default focus handling still runs
				// after focusSettingsList. The cast above requires the host activity to be a
				// SettingActivity, or it throws ClassCastException.
				return false;
			}
		});
	    // Inflate the layout
	    return v ;
	}

	

    
	

}
