/*
 * Static helpers that inspect the device's active network through Android's ConnectivityManager
 * and TelephonyManager, find a local IPv4 address or its broadcast address by scanning network
 * interfaces, check text formats (MAC, IP, domain, URL, subnet mask, port) and append URL-encoded
 * query parameters. getNetState combines the active-network check with a blocking HTTP connect
 * probe and maps the outcome to an int code. The four address getters all funnel into
 * getLocalOrBroadCastInetAddress, and appendParams encodes each value through encode. The public
 * debug flag turns on console logging during the interface scan.
 */
package cn.belnolix.base.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Map;

/**
 * Network Utils
 *
 */
public class NetworkUtil {

    /**
     * When true, getLocalOrBroadCastInetAddress prints every address it visits and that address's
     * broadcast address to standard output.
     */
    public static boolean debug = false;

    //检查是否有网络连接
    public static boolean isNetworkAvailable(Context context) {
        // Goes through the application context, and a missing manager counts as no network.
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Only isAvailable is checked here, while getNetState also requires isConnected.
            if (info != null && info.isAvailable()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Result codes of getNetState: 1 when the probe connected, 2 when the active network is
     * connected but the probe failed, 3 when an active network exists but is not available or not
     * connected, and 4 when there is no manager or no active network, or an exception was thrown.
     */
    public static int NET_CNNT_BAIDU_OK = 1;    // NetworkAvailable
    public static int NET_CNNT_BAIDU_TIMEOUT = 2; //
    public static int NET_NOT_PREPARE = 3; //
    public static int NET_ERROR = 4; //
    /**
     * Applied only as the probe's connect timeout.
     */
    private static int TIMEOUT = 3000; //ms

    //检查是否有网络连接
    public static int getNetState(Context context) {
        // The probe does network I/O on the caller's thread. On Android's main thread its connect
        // throws NetworkOnMainThreadException, which is not an IOException, so it lands in this
        // catch and the result is NET_ERROR.
        try {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // 获取网络连接管理的对象
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    // 判断当前网络是否已经连接
                    if (info.isAvailable() && info.isConnected()) {
                        // 判断网络是否可用
                        boolean hasVpn = connectionNetwork();
                        // A connected network whose probe times out or fails to connect yields
                        // code 2 rather than 1.
                        if (!hasVpn) {
                            return NetworkUtil.NET_CNNT_BAIDU_TIMEOUT;
                        }
                        return NetworkUtil.NET_CNNT_BAIDU_OK;
                    } else {
                        return NetworkUtil.NET_NOT_PREPARE;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the manager or the active network info is null, or after an exception.
        return NetworkUtil.NET_ERROR;
    }

    /**
     * 判断网络是否可用
     *
     * @return
     */
    private static boolean connectionNetwork() {
        HttpURLConnection con = null;
        boolean success = false;
        try {
            // Success means the connection to the fixed HTTP URL was established. No response is
            // read, so the reply status plays no part.
            con = (HttpURLConnection) new URL("http://www.baidu.com").openConnection();
            con.setConnectTimeout(TIMEOUT);
            con.connect();
            // Set only after connect returns, so a timeout or any other IOException leaves the
            // result false.
            success = true;
        } catch (IOException ex) {
            // 连接失败，视为网络不可用
        } finally {
            if (con != null) {
                // Runs in finally, so the connection is released whether or not connect succeeded.
                con.disconnect();
            }
        }
        return success;
    }


    //判断是否为移动网络
    public static boolean is3G(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // False when there is no active network, and true only when the active network's type is
        // TYPE_MOBILE.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    //判断是否是wifi连接
    public static boolean isWifi(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean is2G(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only the subtype is compared, against EDGE, GPRS and CDMA. The network type itself is
        // not checked.
        return networkInfo != null
                && (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE ||
                networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS ||
                networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA);
    }

    public static boolean isWifiEnabled(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // Only a connected active Wi-Fi network counts. Otherwise the result depends on
        // the telephony network type being UMTS.
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
                && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        // Reached for any state other than an active, connected Wi-Fi network, including no active
        // network. In that case the result is true exactly when the telephony network type is
        // UMTS.
        return mTelephony
                .getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS;
    }

    /**
     * 返回当前网络的地址，一般从配置读取,
     *
     * @return 获取不到则返回 null
     */
    public static String getLocalHostIP() {
        return getLocalIPOrBroadCastIP(true);
    }

    /**
     * 返回当前网络的广播域地址，一般从配置读取,
     *
     * @return 获取不到则返回 null
     */
    public static String getLocalBroadCast() {
        return getLocalIPOrBroadCastIP(false);
    }

    /**
     * 返回当前网络的地址（如:192.168.0.150）或广播域地址（如:192.168.0.255）的IP，一般从配置读取,
     *
     * @param isIPAddressOrBroadCast 真：返回ip地址；   假：返回广播域ip
     * @return 获取不到则返回 null
     */
    public static String getLocalIPOrBroadCastIP(boolean isIPAddressOrBroadCast) {
        InetAddress inetAddress = getLocalOrBroadCastInetAddress(isIPAddressOrBroadCast);
        // getHostAddress gives the dotted text form, for example 192.168.0.150. The result is null
        // when the scan found no qualifying address.
        return inetAddress != null ? inetAddress.getHostAddress() : null;

    }

    /**
     * 返回当前网络的地址，一般从配置读取,
     *
     * @return 获取不到则返回 null
     */
    public static InetAddress getLocalHostInetAddress() {
        return getLocalOrBroadCastInetAddress(true);
    }

    /**
     * 返回当前网络的广播域地址，一般从配置读取,
     *
     * @return 获取不到则返回 null
     */
    public static InetAddress getLocalBroadCastInetAddress() {
        return getLocalOrBroadCastInetAddress(false);
    }

    /**
     * Walks each interface that is up and not a loopback, and each address on it. An IPv4 address
     * with a non-null broadcast address qualifies. Because result is overwritten on every match,
     * the last qualifying address in enumeration order wins. The flag chooses between that address
     * (true) and its broadcast address (false).
     */
    public static InetAddress getLocalOrBroadCastInetAddress(boolean isIPAddressOrBroadCast) {
        InetAddress result = null;
        try {
            Enumeration<?> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = (NetworkInterface) en.nextElement();
                if (!nif.isLoopback() && nif.isUp()) {
                    for (InterfaceAddress interfaceAddress : nif.getInterfaceAddresses()) {
                        InetAddress inetAddress = interfaceAddress.getAddress();
                        boolean isIpv4 = inetAddress instanceof Inet4Address;
                        if (debug) {
                            System.out.println("in getLocalBroadCast. inetAddress:" + inetAddress + " ip:" + inetAddress.getHostAddress() + " is ipv4:" + isIpv4);
                            System.out.println("in getLocalBroadCast. interfaceAddress:" + interfaceAddress + " interfaceAddress.getBroadcast():" + (interfaceAddress != null ? interfaceAddress.getBroadcast() : null));
                        }
                        // 取最后一个带广播地址的IPv4地址
                        if (isIpv4 && interfaceAddress.getBroadcast() != null) {
                            if (isIPAddressOrBroadCast) {
                                result = inetAddress;
                            } else {
                                result = interfaceAddress.getBroadcast();
                            }
                        }
                    }

                }

            }
        } catch (Exception e) {
            // Any exception, for example a SocketException from the interface enumeration, is
            // printed, and whatever result was found before it is returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检查是否为正确的MAC格式
     *
     * @param mac
     * @return
     */
    public static boolean isMac(String mac) {
        if (TextUtils.isEmpty(mac))
            return false;

        // Accepts six hex byte pairs, in either case, joined all by colons, all by hyphens, or not
        // separated at all. For example, 00-1A-2b-3C-4d-5E matches the second pattern, while mixed
        // separators such as 00:11-22:33:44:55 match none.
        return mac.matches("([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}") ||
                mac.matches("([A-Fa-f0-9]{2}-){5}[A-Fa-f0-9]{2}") ||
                mac.matches("([A-Fa-f0-9]{2}){6}");
    }

    /**
     * 检查是否为正确的IP格式
     *
     * @param ip
     * @return
     */
    public static boolean isIP(String ip) {

        if (ip != null && ip.length() > 0) {
            // matches() requires the whole string to fit Android's IP_ADDRESS pattern, so
            // surrounding spaces fail.
            return Patterns.IP_ADDRESS.matcher(ip).matches();
        }

        return false;
    }

    /**
     * 检查是域名格式不（包含子域名）
     *
     * @param domain
     * @return
     */
    public static boolean isDomainName(String domain) {
        if (domain != null && domain.length() > 0) {
            return Patterns.DOMAIN_NAME.matcher(domain).matches();
        }

        return false;
    }

    /**
     * 检查是否为URL格式
     *
     * @param domain
     * @return
     */
    public static boolean isURL(String domain) {
        if (domain != null && domain.length() > 0) {
            // The result is the union of two checks: the string is accepted if either the WEB_URL
            // pattern or URLUtil.isValidUrl accepts it.
            return Patterns.WEB_URL.matcher(domain).matches() ||
                    URLUtil.isValidUrl(domain);
        }

        return false;
    }

    /**
     * <pre>
     * isSubnetMask()函数用位运算判断子网掩码的合法性
     * 如：127.255.255.0的2进制是：01111111.11111111.11111111.00000000
     * 又如：255.255.255.101的2进制是：11111111.11111111.11111111.01100101
     * 设a=01111111，b=01100101，判断a的每一位(i从高到低)是否为1，如果是则继续向前比较。
     * 直到a的某一bit为0（即a<b），在这之前如果b的某一bit为0，则此时b<a。
     * </pre>
     */
    public static boolean isSubnetMask(String mask) {
        // The regex admits only four dot-separated groups of one to three digits, so parseInt
        // below cannot throw. Each group must then be at most 255.
        if (mask != null && mask.length() > 0 && mask.matches("(\\d{1,3}\\.){3}\\d{1,3}")) {
            String[] ints = mask.split("\\.");
            // Holds the previous bit across all 32 bits of the mask. It is null only before the
            // first bit.
            Boolean pre = null;
            int temp = 0;
            for (int i = 0; i < ints.length; i++) {
                temp = Integer.parseInt(ints[i]);
                if (temp < 0 || temp > 255) {
                    return false;
                }
                for (int j = 0; j < 8; j++) {
                    // Reads bits from most to least significant. Subtraction binds tighter than
                    // >>, so this is (temp >> (7 - j)) & 1.
                    boolean cur = (1 == (temp >> 7 - j & 1));
                    if (pre != null && (!pre && cur)) {
                        return false;
                    }
                    pre = cur;
                }
            }

            return true;
        }
        return false;
    }


    /**
     * 向请求参数追加新添加的参数
     *
     * @param requestUrl 请求参数
     * @param extraParam 要添加的额外参数
     * @param charSet    字符串的编码方式
     * @return 返回追加后的请求参数
     */
    public static String appendParams(String requestUrl, Map<String, Object> extraParam, String charSet) {
        // With a null URL, or a null or empty map, the input comes back unchanged.
        // Charset.isSupported throws IllegalArgumentException for a null charSet.
        if (requestUrl == null || extraParam == null || extraParam.isEmpty()) {
            return requestUrl;
        }

        if (!Charset.isSupported(charSet)) {
            return requestUrl;
        }

        StringBuilder sBuilder = new StringBuilder(requestUrl);

        int index = sBuilder.indexOf("?");

        if (index <= 0) {
            sBuilder.append("?");

        } else if (!sBuilder.toString().endsWith("?")) {
            sBuilder.append("&");
        }

        for (Map.Entry<String, Object> entry : extraParam.entrySet()) {
            char last = sBuilder.charAt(sBuilder.length() - 1);
            if (last != '?' && last != '&') {
                sBuilder.append("&");
            }
            // Keys are appended as given, and only values are encoded. A null value throws
            // NullPointerException at toString.
            sBuilder.append(entry.getKey());
            sBuilder.append("=");
            sBuilder.append(encode(entry.getValue().toString(), charSet));
        }

        return sBuilder.toString();

    }


    public static String encode(String value, String charSet) {
        // Any exception thrown by URLEncoder, for example for an unknown charset name or a null
        // value, is printed and turned into the empty string.
        String result = "";
        try {
            result = URLEncoder.encode(value, charSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断端口是否有效
     *
     * @param port
     * @return
     */
    public static boolean isPort(int port) {
        // Inclusive 16-bit port range, so 0 is accepted.
        return port >= 0 && port <= 65535;
    }

    public NetworkUtil() {

    }
}
