/*
 * Stores each model as a JSON string in a key-value raw store under the key prefix followed by the
 * id, using the connection's object mapper in both directions. A missing entry reads as an empty
 * string, and any mapping error is logged and gives null. rawDao and connection must be set before
 * get or upsert is called.
 */
package pl.nortatec.android.common;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.type.SimpleType;

import java.io.IOException;
import java.util.Locale;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.data.dao.AbstractDao;
import pl.nortatec.android.data.dao.RawDao;
import pl.nortatec.android.util.Logger;

public abstract class AbstractRawDataDao<T extends IdQuerable> extends AbstractDao<T> {

	protected RawDao rawDao;
	protected Connection connection;

	public AbstractRawDataDao() {
	}

	@Override
	public T get(long id) {
		// A missing key becomes "", which then fails to parse, so get returns null.
		return deserialize((String) rawDao.getData(buildKey(id)).orElse(""));
	}

	@Override
	public long upsert(T model) {
		rawDao.upsert(serialize(model), buildKey(model.getId()));
		return model.getId();
	}

	protected abstract String keyPrefix();

	private String buildKey(long id) {
		// For example, prefix "city_" and id 42 give the key "city_42".
		return String.format(Locale.getDefault(), "%s%d", keyPrefix(), id);
	}

	private T deserialize(@NonNull String str) {
		try {
			return connection.getController().getMapper().readValue(str, SimpleType.construct(modelClass()));
		} catch (IOException e) {
			Logger.l(e.toString());
		}
		return null;
	}

	private String serialize(T model) {
		try {
			return connection.getController().getMapper().writeValueAsString(model);
		} catch (JsonProcessingException e) {
			Logger.l(e.toString());
		}
		return null;
	}

	protected abstract Class<T> modelClass();
}
