package app.ui;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Vector;

/**
 * The device's MAC ids: the ethernet one first, then the wifi one, as "AA:BB:CC:DD:EE:FF"; a
 * single empty id when the device shows neither.
 */
public class MacAddressHelper {

    public static String[] getMacAddresses(Context context) {
        Vector<String> macs = new Vector<>();
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                byte[] mac = NetworkInterface.getByName(name).getHardwareAddress();
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                macs.add(sb.substring(0, sb.length() - 1));
            } catch (Exception e) {
                // no such interface
            }
        }
        if (macs.isEmpty()) {
            macs.add("");
        }
        return macs.toArray(new String[0]);
    }
}
