/*
 * Same four events as LoadCallBackListener, but success carries two values.
 */
package dictionary.english.spanish.model;

public interface LoadCallBackListener2P<T,E> {
    void onSuccess(T data1,E data2);
    void onFailure(Exception e);
    void onError(String mess);
    void onStart();
}
