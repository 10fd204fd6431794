/*
 * Static helpers that convert data and report device and network details. They cover hex and UTF-8
 * encoding, reading a whole file into a String, the MAC and IP address of a network interface, and
 * the OS release and device model. The methods share no state. The network lookups swallow every
 * exception and return an empty string instead.
 */
package com.norsadex.connect2mydoctorpatient.Utils;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class AppInfo {

    String IPaddress;

    /**
     * Writes two upper-case hex digits per byte, zero-padded. Masking with 0xff turns byte -1 into
     * 255, giving "FF". Byte 10 becomes "0A" because values below 16 get a leading 0.
     */
    public static String bytesToHex(byte[] res) {
        StringBuffer strBuff = new StringBuffer();
        for (int i = 0; i < res.length; i++) {
            int x = res[i] & (0xff);
            if (x < 16)
                strBuff.append("0");
            strBuff.append(Integer.toHexString(x).toUpperCase());
        }
        return strBuff.toString();
    }

    /**
     * Returns null instead of throwing when encoding fails, so callers must check for null before
     * using the array.
     */
    public static byte[] getUTF8Bytes(String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reads the whole file in 1024-byte chunks. If the first chunk starts with the three UTF-8
     * byte order mark bytes, they are dropped and the text is decoded as UTF-8. Otherwise the
     * platform default charset is used.
     */
    public static String loadFileAsString(String fileName) throws IOException {

        String ret = "";
        BufferedInputStream input = new BufferedInputStream(new FileInputStream(fileName), 1024);
        boolean utfFile = false;
        try {
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream(1024);

            byte[] buffer = new byte[1024];
            int count = 0;
            int n = 0;
            while (-1 != (n = input.read(buffer))) {

                // skip a leading UTF-8 byte order mark
                if (count == 0
                        && buffer[0] == (byte) 0xEF
                        && buffer[1] == (byte) 0xBB
                        && buffer[2] == (byte) 0xBF) {
                    byteArray.write(buffer, 3, n - 3);
                    utfFile = true;
                } else {
                    byteArray.write(buffer, 0, n);
                }
                // count holds the total bytes read so far, and it is what limits the mark check to
                // the first chunk.
                count += n;
            }
            if (utfFile)
                ret = new String(byteArray.toByteArray(), "UTF-8");
            else
                ret = new String(byteArray.toByteArray());
        } finally {
            try {
                input.close();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Passing null picks the first interface in enumeration order; a named match ignores case. The
     * loop stops at the first interface it accepts and returns "" if that one has no hardware
     * address, without trying another.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                // Each byte is written as two hex digits plus a colon, so the final colon is
                // removed; six bytes give the form "AA:BB:CC:DD:EE:FF".
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        } // for now eat exceptions
        return "";
    }

    /**
     * Walks the interfaces and returns the first non-loopback address of the requested family. An
     * address counts as IPv4 when its text contains no colon.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
                                // For "fe80::1%wlan0" the part from % onward is cut and the rest
                                // is upper-cased, giving "FE80::1".
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } // for now eat exceptions
        return "";
    }

    public static String getIPAddress() {
        return getIPAddress(true);
    }

    public static String Os() {
        return "Android Version " + Build.VERSION.RELEASE;
    }

    /**
     * Returns only the device model string, not a full HTTP user-agent header.
     */
    public static String useragent(){
        return Build.MODEL;
    }
}
