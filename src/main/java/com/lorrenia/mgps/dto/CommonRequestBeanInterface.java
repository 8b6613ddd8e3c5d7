package com.lorrenia.mgps.dto;

/**
 * Holder of a request bean; callers subclass it anonymously so the bean's type is kept. The
 * REST client sends the held object.
 */
public abstract class CommonRequestBeanInterface<T> {
    private T object;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
