/*
 * Mutable holder for one request: setters store each value as given and getters return it, with no
 * checks or defaults. Every field stays null until set, and the caller's map, array or file object
 * is kept itself, not copied.
 */
package cn.belnolix.base.model.network;

import java.io.File;
import java.util.Map;

/**
 * What NetRequestModel sends: the method, the url, and the params, raw data or file it carries.
 */
public class NetRequestParams {

    private HttpMethod method;
    private String url;
    /**
     * Values are typed Object, so an entry may hold any type; this class does not convert or check
     * them.
     */
    private Map<String, Object> params;
    private byte[] rawData;
    private File file;

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
