/*
 * Two-outcome callback; the no-network path still carries a value back.
 */
package dictionary.english.spanish.model;

public interface LoadCallBackListenerOut<T>{
    void onSuccess(T data);
    void onErrorNoNetwork(T data);

}
