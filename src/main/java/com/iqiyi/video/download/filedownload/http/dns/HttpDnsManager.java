/*
 * Process-wide singleton that maps a URL's host to an IP obtained from an HTTP DNS service,
 * choosing the service address by the device's mobile operator. getIpDirectUrl extracts the host,
 * and getDomainIp returns a cached address or builds a DnsResolver on an operator-picked server.
 * The result is used only if it is a dotted IPv4 address. The operator table is taken once, from
 * the interceptor or else from DnsConfig's local table, and successful lookups stay in
 * mDomainIpMap with no eviction here.
 */
package com.iqiyi.video.download.filedownload.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.http.dns.interceptor.IDnsInterceptor;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.velreren.context.utils.OperatorUtil;

public class HttpDnsManager {
    // httpdns 按运营商(cmcc, ctcc, cucc, unknown)选择 ip, 同一运营商的多个 ip 随机选取
    private static volatile HttpDnsManager mInstance;
    /**
     * Also gates every lookup: getDomainIp returns "" while this is null, even though a local
     * table exists.
     */
    private IDnsInterceptor mDnsInterceptor;
    // cache已经解析好的域名
    private ConcurrentHashMap<String, String> mDomainIpMap = new ConcurrentHashMap<String, String>();

    /**
     * Operator key ("cmcc", "cucc", "ctcc" or "unknown") to candidate server IPs, filled lazily by
     * getIpHashMap.
     */
    private HashMap<String, ArrayList<String>> mDnsMap = new HashMap<String, ArrayList<String>>();

    public static final String TAG = "CdnDownloadFileTask_HttpDnsManager";

    private HttpDnsManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static HttpDnsManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpDnsManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpDnsManager();
                }
            }
        }
        return mInstance;
    }

    public void setDnsInterceptor(IDnsInterceptor dnsInterceptor) {
        mDnsInterceptor = dnsInterceptor;
    }

    /**
     * Loads only while the map is null or empty, so once a non-empty table is chosen, later
     * interceptor tables are not read. An empty interceptor result together with an empty local
     * table leads to another attempt on the next call.
     */
    private HashMap<String, ArrayList<String>> getIpHashMap() {
        // mDnsInterceptor 不为null且返回非空列表, 则采用服务器推出的ip列表, 否则采用本地ip列表
        if (mDnsMap == null || mDnsMap.size() == 0) {
            if (mDnsInterceptor != null) {
                HashMap<String, ArrayList<String>> dnsIpMap = mDnsInterceptor.getDnsIpMap();
                if (dnsIpMap != null && !dnsIpMap.isEmpty()) {
                    mDnsMap = dnsIpMap;
                } else {
                    mDnsMap = DnsConfig.sLocalIpHashMap;
                }
            } else {
                mDnsMap = DnsConfig.sLocalIpHashMap;
            }
        }
        return mDnsMap;
    }

    /**
     * Empty results are not cached, so a failed lookup is retried next time. Any exception is
     * logged and "" is returned.
     */
    public String getDomainIp(Context context, String domain) {
        String arr = "";
        if (mDnsInterceptor == null) {
            return arr;
        }

        try {
            if (mDomainIpMap.containsKey(domain)) {
                arr = mDomainIpMap.get(domain);
                DlLog.log(TAG, "get domain from cache:" + domain + ", ipAddress : " + arr);
            } else {
                String prefIp = getPrefIpByOperator(context);
                DnsResolver dnsResolver = new DnsResolver(prefIp, "httpdns.example");
                String ipAddress = dnsResolver.getDomainIp(domain);
                arr = ipAddress;
                if (!TextUtils.isEmpty(arr)) {
                    mDomainIpMap.put(domain, arr);
                }
                DlLog.log(TAG, "get domain from net:" + domain + ", ipAddress : " + arr);
            }
        } catch (Exception e) {
            DlException.printStackTrace(e);
        }
        return arr;
    }

    public String getIpDirectUrl(Context context, String originalUrl) {
        String arr = "";
        if (!TextUtils.isEmpty(originalUrl)) {
            DlLog.log(TAG, "original url:", originalUrl);
            String host = StringUtils2.getHostFromUrl(originalUrl);
            String ipAddress = getDomainIp(context, host);
            if (!TextUtils.isEmpty(ipAddress) && isIP(ipAddress)) {
                arr = originalUrl.replace(host, ipAddress);
                DlLog.log(TAG, "ip direct url:", arr);
            } else {
                // ip获取占时无效, 不替换host
                DlLog.log(TAG, "get error pref ip:", ipAddress);
            }
        }
        return arr;
    }

    /**
     * Every operator type other than the three named carriers uses the "unknown" list.
     */
    public String getPrefIpByOperator(Context context) {
        OperatorUtil.OPERATOR operatorType = OperatorUtil.getOperatorTypeV2(context);
        String prefIp = "";
        switch (operatorType) {
            case China_Mobile:
                prefIp = selectPrefIp("cmcc", getIpHashMap());
                break;
            case China_Unicom:
                prefIp = selectPrefIp("cucc", getIpHashMap());
                break;
            case China_Telecom:
                prefIp = selectPrefIp("ctcc", getIpHashMap());
                break;
            case UNKNOWN:
                prefIp = selectPrefIp("unknown", getIpHashMap());
                break;
            default:
                prefIp = selectPrefIp("unknown", getIpHashMap());
                break;
        }
        DlLog.log(TAG, "operator", operatorType, " prefIp:", prefIp);
        return prefIp;
    }

    private String selectPrefIp(String operator,
                                HashMap<String, ArrayList<String>> hashMap) {
        // An operator with no entry in the table gives a null list, which selectRandomPrefIp turns
        // into "".
        if (hashMap != null && operator != null) {
            ArrayList<String> strings = hashMap.get(operator);
            return selectRandomPrefIp(strings);
        }
        return "";
    }

    /**
     * Returns "" for a null or empty list. Otherwise nextInt(size) gives an index in [0, size), so
     * with three IPs each is picked about a third of the time.
     */
    private String selectRandomPrefIp(ArrayList<String> ipList) {
        if (ipList == null || ipList.isEmpty()) {
            return "";
        }

        if (ipList.size() == 1) {
            return ipList.get(0);
        }

        // 随机选取一个ip, 做负载均衡
        int size = ipList.size();
        Random random = new Random();
        int index = random.nextInt(size);
        String res = "";
        if (index < size) {
            res = ipList.get(index);
        }
        return res;
    }

    /*** 定义一个匹配ip的正则表达式 */
    public static final String REGEX_IP = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";

    /***
     * 判断是不是一个合法的ip地址
     *
     * @param input 校验的地址
     * @return 是合法的ip地址返回 true, 否则返回 false
     */
    public static boolean isIP(final CharSequence input) {
        return isMatch(REGEX_IP, input);
    }

    /***
     * @param regex 正则表达式字符串
     * @param input 要匹配的字符串
     * @return 如果 input 符合 regex 正则表达式格式, 返回true, 否则返回 false;
     */
    public static boolean isMatch(final String regex, final CharSequence input) {
        // Null or empty input returns false before the regex runs.
        return (input != null && input.length() > 0 && Pattern.matches(regex,
                input));
    }


}
