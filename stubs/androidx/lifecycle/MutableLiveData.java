/*
 * Stand-in for androidx.lifecycle's MutableLiveData, which Maven serves only inside an AAR: a
 * holder of the latest value, without observers.
 */
package androidx.lifecycle;

public class MutableLiveData<T> {
    private volatile T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
