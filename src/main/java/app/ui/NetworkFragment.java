/*
 * Settings page that inflates a layout for the device class, asks NetworkTypeHelper for the
 * connection type string, and sets a matching icon and message.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldelor.shvilla.R;
import app.core.NetworkTypeHelper;

/**
 * Settings page showing the current connection: Wi-Fi, Ethernet, mobile data or none.
 */
public class NetworkFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = SettingsChoiceFragment.inflate(this, inflater, container,
                R.layout.fragment_network_tv, R.layout.fragment_network, R.layout.fragment_network_mobile);
        // If the helper returns null, type.equals throws; the exception is printed and the view is
        // returned with its layout defaults.
        try {
            String type = NetworkTypeHelper.getNetworkType(getActivity());
            ImageView icon = view.findViewById(R.id.network_icon);
            TextView text = view.findViewById(R.id.network_text);
            // Only the literal strings "wifi", "eth" and "mobile" are matched; any other value
            // falls to the no-network branch.
            if (type.equals("wifi")) {
                icon.setImageResource(R.drawable.wifi_net);
                text.setText(R.string.connected_via_wifi);
            } else if (type.equals("eth")) {
                icon.setImageResource(R.drawable.ethernet_net);
                text.setText(R.string.connected_via_ethernet);
            } else if (type.equals("mobile")) {
                // Mobile data reuses the Wi-Fi icon, so only the text tells the two apart.
                icon.setImageResource(R.drawable.wifi_net);
                text.setText(R.string.connected_via_mobile_data);
            } else {
                icon.setImageResource(R.drawable.nonetwork);
                text.setText(R.string.make_sure_you_are_connected_to_network);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
