package prefetch;

/**
 * 预取请求回调
 */

public interface PrefetchCallback {
    /**
     * @param url       请求地址
     * @param data      响应数据
     */
    void onSuccess(String url, ResponseData data);

    /**
     * @param url       请求地址
     * @param code      错误码
     * @param errorMsg  错误信息描述
     */
    void onFailure(String url, int code, String errorMsg);
}
