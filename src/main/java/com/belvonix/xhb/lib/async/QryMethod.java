/*
 * Describes one HTTP request and builds its URLs. getUrl picks the mock URL, an absolute URL, or
 * the shared BASE_URl joined with the relative url; the appendPara methods then add params either
 * as a query string or, for RESTful methods, as encoded path segments. Flags on the instance tell
 * RequestClient and the response handlers whether to cache, read the cache, show a dialog or
 * upload files, and the whole object can be round-tripped through Gson. BASE_URl is static, so it
 * must be set before any relative URL is built.
 */
package com.belvonix.xhb.lib.async;

import com.simple.lib.LConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicHeader;

/**
 * 描述如何进行一次请求的类
 */
public class QryMethod {

    public static final int HTTP_METHOD_GET = 0;
    public static final int HTTP_METHOD_POST = 1;
    public static final int HTTP_METHOD_DELETE = 2;
    static final int EXPIRE_NEVER = -1;
    static final int EXPIRE_ALWAYS = 604800000;

    /**
     * Shared by every instance; getUrl prepends it only when isLoadBaseUrl is true and no mock or
     * absolute URL applies.
     */
    public static String BASE_URl = "";
    /**
     * Keys left out of appendParaToUrlPost, so they never appear in getParamsUrl, which
     * RequestClient uses as the cache key and as the GET and DELETE address.
     */
    public static List<String> signkeys = new ArrayList<String>();

    static {

        signkeys.add("time");
        signkeys.add("position");
        signkeys.add("city_info");
        signkeys.add("channel");
        signkeys.add("device_id");
        signkeys.add("sign");
    }


    public String name;

    public int httpMethod = HTTP_METHOD_GET;
    public boolean isSecured = false;
    public boolean isRestFul = false;//是否是restful风格的url

    public boolean isToSaveCookie = false;
    public boolean isToAttachCookie = false;

    public boolean isToSaveHeader = false;//是否保存Headers信息
    public boolean isToAttachHeader = false;//是否附带headers中携带的信息

    public boolean isToCache = false;
    public long cacheExpiry = QryMethod.EXPIRE_ALWAYS;
    public boolean silentWhenNotPermitted = false;

    /**
     * Hashtable rejects null keys and values, so every stored value can be URL-encoded; iteration
     * follows the table's own order, not insertion order, and that decides the order of query
     * pairs and path segments.
     */
    public Hashtable<String, String> params;

    /**
     * 请求的相对地址，不包括参数
     */
    public String url;
    /**
     * 是否请求基础url， 因为有时候会直接请求绝对路径 默认是要请求基础url
     */
    public boolean isLoadBaseUrl = true;
    public String urlLocalMock;
    public boolean useMock;
    public String urlAbsolute;

    public List<BasicHeader> headers = new ArrayList<BasicHeader>();
    public String body;

    /**
     * 本地路径附加参数
     */
    public Hashtable<String, String> multiPartResPath;
    public String moreTag;
    public boolean showDlg = false;
    public boolean loadCacheValue = false;


    Object value;

    /**
     * 从json数据中恢复
     */
    public static QryMethod fromJson(String jsonStr) {
        return LConstants.gson.fromJson(jsonStr, QryMethod.class);
    }

    public static String toJson(QryMethod mtd) {
        return LConstants.gson.toJson(mtd);
    }

    /**
     * 生成最终的URL地址
     */
    public String getUrl() {
        String rval = "";
        // Precedence: useMock, then a non-empty urlAbsolute, both returned unchanged; only the
        // base-plus-relative form is cleaned up.
        if (useMock){
            rval = this.urlLocalMock;
        }else if (this.urlAbsolute != null && this.urlAbsolute.length() > 0)
            rval = this.urlAbsolute;
        else {
            if (isLoadBaseUrl) {
                rval = BASE_URl + url;
            } else {
                rval = url;
            }
            // 合并多余的斜杠，但保留协议部分的 "://"
            String urlTemp = rval.replace("://", ":--");
            if (urlTemp.contains("//")) {
                rval = urlTemp.replace("//", "/").replace(":--", "://");
            }
        }

        return rval;
    }
    /**
     * 带后缀参数的URL
     */
    public String getParamsUrl() {
        // Uses the POST variant, so signkeys and empty values are dropped from the result.
        return appendParaToUrlPost(getUrl());
    }


    public void addParams(Hashtable<String, String> par, boolean overwrite) {
        if (overwrite) {
            clearParams();
        }

        Set<String> set = par.keySet();

        for (String ky : set) {
            if (params.containsKey(ky)) {
                params.put(ky, par.get(ky));
            }
        }

    }


    /**
     * Appends to the existing list; headers with the same name are kept side by side.
     */
    public void addHeaders(List<BasicHeader> headers) {
        this.headers.addAll(headers);
    }

    /**
     * 把所有参数置空
     */
    public void clearParams() {
        // Keeps every key but sets its value to "", so appendParaToUrl and appendParaToUrlPost
        // skip it while appendParaToUrlDebug still prints "key=". Requires params to be non-null.
        Set<String> set = params.keySet();
        for (String ky : set) {
            params.put(ky, "");
        }
    }

    public QryMethod() {

    }

    /**
     * 将URL附上参数转换成最终的URL地址 供日志显示的方法
     *
     * @param urlOrg 该URL不包括参数，但是包括域名
     */
    public String appendParaToUrlDebug(String urlOrg) {
        String urlPara = "";
        try {
            // Logging form: every param is printed, including signkeys and empty values; a space
            // encodes as "+", so {a="1 2"} gives "?a=1+2".
            if (params == null || params.keySet().size() == 0) {
                return urlOrg;
            }

            if (isRestFul) {
                Set<String> set = params.keySet();
                for (String ky : set) {
                    String paraVal = params.get(ky);
                    // The RESTful form appends only values, as "/value" segments; keys are not
                    // written.
                    urlPara += "/" + URLEncoder.encode(paraVal, "UTF-8");
                }
            } else {
                boolean isFirstPara = true;
                Set<String> set = params.keySet();
                for (String ky : set) {
                    String paraVal = params.get(ky);

                    urlPara += (isFirstPara ? "?" : "&");
                    isFirstPara = false;

                    urlPara += ky + "=" + URLEncoder.encode(paraVal, "UTF-8");
                }
            }
        }
        catch (UnsupportedEncodingException ex) {
        }

        return urlOrg + urlPara;
    }

    /**
     * 将URL附上参数转换成最终的URL地址 供POST使用
     *
     * @param urlOrg 该URL不包括参数，但是包括域名
     */
    protected String appendParaToUrlPost(String urlOrg) {
        String urlPara = "";
        try {
            if (params == null || params.keySet().size() == 0) {
                return urlOrg;
            }

            if (isRestFul) {
                Set<String> set = params.keySet();
                for (String ky : set) {
                    // Signing fields are skipped in both the RESTful and the query form.
                    if (signkeys.contains(ky)) {
                        continue;
                    }
                    String paraVal = params.get(ky);
                    if (paraVal != null && paraVal.length() != 0) {
                        urlPara += "/" + URLEncoder.encode(paraVal, "UTF-8");
                    }
                }
            } else {
                boolean isFirstPara = true;
                Set<String> set = params.keySet();
                for (String ky : set) {
                    if (signkeys.contains(ky)) {
                        continue;
                    }
                    String paraVal = params.get(ky);

                    // isFirstPara flips only when a pair is written, so skipped keys never take
                    // the "?": {time="1", q="x"} becomes "?q=x".
                    if (paraVal != null && paraVal.length() != 0) {
                        urlPara += (isFirstPara ? "?" : "&");
                        isFirstPara = false;

                        urlPara += ky + "=" + URLEncoder.encode(paraVal, "UTF-8");
                    }
                }
            }
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        return urlOrg + urlPara;
    }

    /**
     * 将URL附上参数转换成最终的URL地址
     *
     * @param urlOrg 该URL不包括参数，但是包括域名
     */
    protected String appendParaToUrl(String urlOrg) {
        String urlPara = "";
        try {
            // Same as appendParaToUrlPost except that signkeys are kept.
            if (params == null || params.keySet().size() == 0) {
                return urlOrg;
            }

            if (isRestFul) {
                Set<String> set = params.keySet();
                for (String ky : set) {
                    String paraVal = params.get(ky);
                    if (paraVal != null && paraVal.length() != 0) {
                        urlPara += "/" + URLEncoder.encode(paraVal, "UTF-8");
                    }
                }
            } else {
                boolean isFirstPara = true;
                Set<String> set = params.keySet();
                for (String ky : set) {
                    String paraVal = params.get(ky);

                    if (paraVal != null && paraVal.length() != 0) {
                        urlPara += (isFirstPara ? "?" : "&");
                        isFirstPara = false;

                        urlPara += ky + "=" + URLEncoder.encode(paraVal, "UTF-8");
                    }
                }
            }
        }
        catch (UnsupportedEncodingException ex) {
        }

        return urlOrg + urlPara;
    }


    public static class MORE_TAG {
    }


    /**
     * Holds an arbitrary caller object alongside the request; none of the URL building reads it.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

}
