/*
 * Request kinds that NetRequestModel.request switches on to pick an HttpManager call.
 */
package cn.belnolix.base.model.network;

public enum HttpMethod {
    GET, POST, POST_RAW, PUT, PUT_RAW, DELETE, UPLOAD, DOWNLOAD
}
