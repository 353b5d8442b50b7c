package pl.nortatec.android.data.dao;

import android.content.Context;

import pl.nortatec.android.data.RealmProvider;

public abstract class AbstractDao<T> {

    /**
     * Filled in by each generated subclass's init_ before any query runs.
     */
    protected RealmProvider realmProvider;

    protected Context context;

    /**
     * Overridden by the DAOs that read single models; the others have none to give.
     */
    public T get(long id) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " has no get");
    }

    /**
     * Overridden by the DAOs that store models; returns the stored model's id.
     */
    public long upsert(T model) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " has no upsert");
    }

}
