/*
 * Builds the app information screen by inflating a TV, tablet or phone layout and filling it with
 * the installed package's version name and code plus two MAC address values. The TV test runs
 * before the tablet flag, so a TV that also reports the tablet resource gets the TV layout. All of
 * the work happens in onCreateView, and onCreate and onDetach only call the superclass.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;

public class AppInfoFragment extends Fragment {
	/**
	 * Filled from the activity's default display in onCreateView, and only densityDpi is read from
	 * it, as input to the TV test.
	 */
	public DisplayMetrics displayMetrics; 
    public boolean isTablet;
	
	public AppInfoFragment() {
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
		
		// Read from the R.bool.isTablet resource, so it follows whichever resource variant the
		// running configuration selects.
		this.isTablet = getResources().getBoolean(R.bool.isTablet);
		this.displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(this.displayMetrics);
		final UiModeManager uiModeManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
		int dpi = this.displayMetrics.densityDpi;
		View v = null ;
		// The order of checks decides the layout: TV first, then tablet, and a phone layout for
		// everything else.
		if(HomeActivity.isTvDevice(uiModeManager,dpi)){
			//Run on TV
			v = inflater.inflate(R.layout.fragment_app_info_tv , container, false);
			
		}else if (this.isTablet) {
			//Run on Tablet
			v = inflater.inflate(R.layout.fragment_app_info , container, false);
		
		}else{
			//Run on smartphone
			v = inflater.inflate(R.layout.fragment_app_info_mobile , container, false);
		}
		
		PackageInfo packageInfo;
		try {
			// Flags 0 asks for basic package info only. Any exception in this block, including a
			// view missing from the chosen layout, lands in the outer catch, and v is returned
			// with whatever text was set before the failure.
			packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			String versionName = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;
			TextView appver = v.findViewById(R.id.app_version);
			TextView appvercode = v.findViewById(R.id.app_versioncode);
			TextView appverInfo = v.findViewById(R.id.appversioninfo);
			TextView appExpiry = v.findViewById(R.id.app_expiry);
			// The expiry row is both hidden and emptied, so it shows nothing whichever layout was
			// inflated.
			appExpiry.setVisibility(View.GONE);
			appver.setText("" + versionName);
			appvercode.setText(""+ versionCode);
			appverInfo.setText(AppInfoFragment.this
					.getResources().getString(R.string.current_application_version)
					+ versionName);

			appExpiry.setText("");
			
			TextView appmac = v.findViewById(R.id.app_mac1);
			TextView appmac2 = v.findViewById(R.id.app_mac2);
			try {
				// MAC lookup failures have their own catch, so the version fields set above stay
				// in place. A one-element result leaves secondMacId null, and the second row then
				// shows no_macid_available.
				String[] macIds = MacAddressHelper.getMacAddresses(getActivity());
				String secondMacId = macIds.length > 1 ? macIds[1] : null;
				// The ethernet id first, then the wifi id. A null or empty result shows
				// no_macid_available instead.
				appmac.setText(((macIds[0] != null) && (!macIds[0]
						.isEmpty())) ?( "" + macIds[0])
						: AppInfoFragment.this.getResources().getString(
								R.string.no_macid_available));
				appmac2.setText(((secondMacId != null) && (!secondMacId
						.isEmpty())) ? ( "" + secondMacId)
						: AppInfoFragment.this.getResources().getString(
								R.string.no_macid_available));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		
				
		} catch (Exception e) {
			// package info unavailable; the layout keeps its defaults
		}
        // Each branch above inflates a layout, so v is never null here.
        return v;
	}

	

    
	
}
