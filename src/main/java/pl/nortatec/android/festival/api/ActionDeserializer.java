/*
 * Turns an action JSON object into an ActionModel whose params object depends on the type field. A
 * navigation action gets a screen-and-item form, an external_url action gets a URL form, and any
 * other type keeps the plain base params. The params object's raw JSON text is stored in every
 * case.
 */
package pl.nortatec.android.festival.api;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import pl.nortatec.android.connection.model.action.ActionExternalUrlParamsModel;
import pl.nortatec.android.connection.model.action.ActionModel;
import pl.nortatec.android.connection.model.action.ActionParamsBaseModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;

public class ActionDeserializer extends JsonDeserializer<ActionModel> {

    @Override
    public ActionModel deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        final JsonNode node = p.getCodec().readTree(p);

        // The base params are the default for unrecognized types, so setParamsRaw below always has
        // an object to act on.
        ActionParamsBaseModel actionModelParams = new ActionParamsBaseModel();
        String type = node.get("type").asText();
        final JsonNode paramsNode = node.get("params");

        // Type matching ignores case, so "Navigation" and "NAVIGATION" take this branch too.
        if (type.equalsIgnoreCase("navigation")) {
            actionModelParams = new ActionScreenParamsModel(
                    paramsNode.get("screen").asText(),
                    paramsNode.get("item_id").asLong()
            );
        } else if (type.equalsIgnoreCase("external_url")) {
            actionModelParams = new ActionExternalUrlParamsModel(
                    paramsNode.get("url").asText()
            );
        }

        actionModelParams.setParamsRaw(paramsNode.toString());

        return new ActionModel(
                node.get("id").asText(),
                type,
                actionModelParams
        );
    }
}
