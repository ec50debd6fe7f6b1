package media.cache.proxy.model;

/**
 * One video url asked of the cache: type is the caller's kind of media, status its request state
 * (1 = being prepared).
 */
public class ProxyRequest {
    public String url;
    public int type;
    public int status;

    public ProxyRequest(String url, int type) {
        this.url = url;
        this.type = type;
    }
}
