/*
 * Receives an asynchronous outcome: a success value, an error, or completion.
 */
package app.net;

public interface ApiCallback<T> {
    void onComplete();

    void onSuccess(T t);

    void onError(Throwable t);
}
