package pl.nortatec.android.data.dao;

import android.content.Context;

import pl.nortatec.android.data.RealmProvider;

public abstract class AbstractDao<T> {

    /**
     * Filled in by each generated subclass's init_ before any query runs.
     */
    protected RealmProvider realmProvider;

    protected Context context;

}
