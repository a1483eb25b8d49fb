/*
 * The contract HttpRequester relies on: getUrl names the target, and parseResponse turns the
 * downloaded body into a result.
 */
package unnamed;

public interface RequestTask{
    public abstract String getUrl();
    public abstract Object parseResponse(byte[] response);
}
