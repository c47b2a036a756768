package de.talnolor.hci.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads request and result frames with the body class their method names: "TripSearch" carries an
 * HCIServiceRequest_TripSearch or HCIServiceResult_TripSearch, and the Subscription methods drop
 * to "Subscr" ("SubscriptionCreate" carries HCIServiceResult_SubscrCreate). A method without such
 * a class, or a frame without a method, gets the plain HCIServiceRequest or HCIServiceResult.
 * Writing needs no help, because Gson writes a body with the fields of its runtime class.
 */
public class HCIServiceFrameAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        final Class<? super T> raw = type.getRawType();
        if (raw != HCIServiceRequestFrame.class && raw != HCIServiceResultFrame.class) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement tree = elements.read(in);
                T frame = delegate.fromJsonTree(tree);
                if (frame == null || !tree.isJsonObject()) {
                    return frame;
                }
                JsonObject object = tree.getAsJsonObject();
                if (frame instanceof HCIServiceRequestFrame) {
                    HCIServiceRequestFrame requestFrame = (HCIServiceRequestFrame) frame;
                    if (object.has("req")) {
                        Class<? extends HCIServiceRequest> body = bodyClass(HCIServiceRequest.class, requestFrame.getMeth());
                        requestFrame.setReq(gson.fromJson(object.get("req"), body));
                    }
                } else {
                    HCIServiceResultFrame resultFrame = (HCIServiceResultFrame) frame;
                    if (object.has("res")) {
                        Class<? extends HCIServiceResult> body = bodyClass(HCIServiceResult.class, resultFrame.getMeth());
                        resultFrame.setRes(gson.fromJson(object.get("res"), body));
                    }
                }
                return frame;
            }
        };
    }

    private static <B> Class<? extends B> bodyClass(Class<B> base, HCIServiceMethod method) {
        if (method == null) {
            return base;
        }
        String name = base.getName() + "_" + method.toString().replace("Subscription", "Subscr");
        try {
            return Class.forName(name).asSubclass(base);
        } catch (ClassNotFoundException e) {
            return base;
        }
    }
}
