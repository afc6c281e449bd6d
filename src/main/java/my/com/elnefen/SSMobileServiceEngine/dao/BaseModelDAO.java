package my.com.elnefen.SSMobileServiceEngine.dao;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;

/**
 * Base of the models a message carries as requestModel / responseModel. The model's type name
 * (e.g. "InitModel") travels in its JSON under "modelType"; reading a BaseModelDAO picks the class
 * that ServiceAPI.getBaseModelDAOChildMap() maps that name to, and a model without a known type
 * reads as null. Writing uses the model's own class.
 */
@JsonAdapter(BaseModelDAO.ModelAdapterFactory.class)
public abstract class BaseModelDAO
{
    /**
     * Set only by the constructor. Each subclass must pass the same name its ServiceAPI map entry
     * uses, or its JSON reads back as null.
     */
    private String modelType;

    protected BaseModelDAO(String modelType)
    {
        this.modelType = modelType;
    }

    public String getModelType()
    {
        return modelType;
    }

    /**
     * Gson adapter for fields declared as BaseModelDAO; the concrete classes keep Gson's reflective
     * handling, with the Gson instance's exclusion strategies.
     */
    public static final class ModelAdapterFactory implements TypeAdapterFactory
    {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type)
        {
            final TypeAdapter<JsonElement> treeAdapter = gson.getAdapter(JsonElement.class);

            return (TypeAdapter<T>) new TypeAdapter<BaseModelDAO>()
            {
                @Override
                public void write(JsonWriter out, BaseModelDAO value) throws IOException
                {
                    if (value == null)
                    {
                        out.nullValue();
                        return;
                    }
                    TypeAdapter<BaseModelDAO> delegate = (TypeAdapter<BaseModelDAO>) gson.getDelegateAdapter(
                            ModelAdapterFactory.this, TypeToken.get(value.getClass()));
                    delegate.write(out, value);
                }

                @Override
                public BaseModelDAO read(JsonReader in) throws IOException
                {
                    JsonElement tree = treeAdapter.read(in);
                    // Arrays, primitives and JSON null all read as null rather than raising an
                    // error.
                    if (tree == null || !tree.isJsonObject())
                    {
                        return null;
                    }
                    JsonElement marker = ((JsonObject) tree).get("modelType");
                    Map<String, Class<? extends BaseModelDAO>> childMap = ServiceAPI.getBaseModelDAOChildMap();
                    // A missing or non-primitive modelType, or no registered map, drops the model
                    // silently as null.
                    if (marker == null || !marker.isJsonPrimitive() || childMap == null)
                    {
                        return null;
                    }
                    // The key must match exactly, including case; a numeric marker such as 5 is
                    // looked up as "5".
                    Class<? extends BaseModelDAO> modelClass = childMap.get(marker.getAsString());
                    if (modelClass == null)
                    {
                        return null;
                    }
                    // The concrete class's reflective adapter also reads "modelType" back into the
                    // field.
                    return gson.getDelegateAdapter(ModelAdapterFactory.this, TypeToken.get(modelClass)).fromJsonTree(tree);
                }
            };
        }
    }
}
