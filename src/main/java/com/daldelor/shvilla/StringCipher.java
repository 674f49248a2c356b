package com.daldelor.shvilla;

/** The app's hidden strings: decoding them is not part of this build, so decrypt always throws. */
public class StringCipher {

    public static String decrypt(String cipherText, byte[] key) {
        return WeatherTask.decrypt(cipherText, key);
    }
}
