// Stand-in for DSBridge-Android's CompletionHandler (wendu.dsbridge): a native API method answers a page call through it.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /** Sends the answer to the page's callback and ends the call. */
    void complete(T retValue);
}
