/*
 * Writes a NameInfo as a JSON object with six short keys and reads such an object back into a new
 * TextStyle; JsonCodec registers it for NameInfo.class, and JsonUtil.getIcon reads through it.
 * Each key feeds exactly one setter: a NameInfo whose getStartIndex is 3 is written as "fg": 3 and
 * read back with setFontSize(3).
 */
package de.talnolor.data.json2;

import de.talnolor.data.NameInfo;
import de.talnolor.data.model.TextStyle;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class IconAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement anElement, Type aType, JsonDeserializationContext aContext) {
        TextStyle icon = new TextStyle();
        JsonObject jsonObject = anElement.getAsJsonObject();
        // JsonUtil leaves absent string keys as null and absent int keys as 0, so a partial object
        // still builds a TextStyle.
        icon.setFontName(JsonUtil.getString(jsonObject, "res"));
        icon.setFontFamily(JsonUtil.getString(jsonObject, "txt"));
        icon.setColorName(JsonUtil.getString(jsonObject, "txtS"));
        icon.setFontSize(JsonUtil.getInt(jsonObject, "fg", 0));
        icon.setLineHeight(JsonUtil.getInt(jsonObject, "bg", 0));
        icon.setLetterSpacing(JsonUtil.getInt(jsonObject, "brd", 0));
        return icon;
    }

    @Override
    public JsonElement serialize(Object aSrc, Type aType, JsonSerializationContext aContext) {
        if (!(aSrc instanceof NameInfo)) {
            throw new IllegalArgumentException("Error while serializing Icon.");
        }
        NameInfo nameInfo = (NameInfo) aSrc;
        JsonObject json = new JsonObject();
        json.addProperty("res", nameInfo.getName());
        json.addProperty("txt", nameInfo.getShortName());
        json.addProperty("txtS", nameInfo.getLongName());
        json.addProperty("fg", nameInfo.getStartIndex());
        json.addProperty("bg", nameInfo.getEndIndex());
        json.addProperty("brd", nameInfo.getCount());
        return json;
    }
}
