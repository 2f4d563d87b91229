/*
 * Callback with start, success, failure and error-message events for one value.
 */
package dictionary.english.spanish.model;

public interface LoadCallBackListener<T> {
    void onSuccess(T data);
    void onFailure(Exception e);
    void onError(String mess);
    void onStart();
}
