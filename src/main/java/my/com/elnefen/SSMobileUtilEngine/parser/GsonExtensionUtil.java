/*
 * Builds Gson instances whose exclusion strategies read two field annotations, and reformats JSON
 * text. Two private strategies each skip fields that carry one annotation, and the two factory
 * methods attach them to serialization and deserialization in opposite pairings. The pretty
 * printer parses and re-emits a JSON object, falling back to its input.
 */
package my.com.elnefen.SSMobileUtilEngine.parser;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * This class provide a set of utility to work with the Google's Gson SDK.
 */

public final class  GsonExtensionUtil
{
	/**
	 * Serialization skips fields annotated GsonExclusionDeserializer, and deserialization skips
	 * fields annotated GsonExclusionSerializer.
	 */
	public final static Gson createExtendedGsonBuilder(){

		return new GsonBuilder().addSerializationExclusionStrategy(new DeserializeAnnotationExclusion())
				.addDeserializationExclusionStrategy(new SerializeAnnotationExclusion()).create();
	}

	/**
	 * Swaps the pairing of the method above, so each annotation excludes fields in the direction
	 * its name matches.
	 */
	public final static Gson createExtendedGsonBuilderInverseExclusionStrategy(){

		return new GsonBuilder().addSerializationExclusionStrategy(new SerializeAnnotationExclusion())
				.addDeserializationExclusionStrategy(new DeserializeAnnotationExclusion()).create();
	}

    public final static String toPrettyFormat(String jsonString)
    {
        // Null or empty input leaves this value untouched, so the method returns an empty string
        // rather than null.
        String tResultStr = "";


        if (jsonString != null && jsonString.length() > 0) {
            try {
                JsonParser tJsonParser = new JsonParser();

                // getAsJsonObject throws on a top-level array or primitive, so input such as
                // "[1,2]" lands in the catch block.
                JsonObject tJsonObject = tJsonParser.parse(jsonString).getAsJsonObject();
                Gson tGson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
                tResultStr = tGson.toJson(tJsonObject);

            } catch (Exception e) {
                // On any parse failure the original text comes back unchanged.
                tResultStr = jsonString;
            }

        }

        return tResultStr;
    }

    private static class DeserializeAnnotationExclusion
            implements ExclusionStrategy
    {
        private final Class<?> excludedClass;

        private DeserializeAnnotationExclusion(){
            // With a null class, shouldSkipClass compares each real class against null and never
            // matches, so only the field annotation decides what is skipped.
            this.excludedClass = null;
        }

        private DeserializeAnnotationExclusion(Class<?> excludedClass) {
            this.excludedClass = excludedClass;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            // Any field carrying the annotation is skipped, whatever the annotation's values.
            return fieldAttributes.getAnnotation(GsonExclusionDeserializer.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return aClass == excludedClass ;
        }
    }

    private static class SerializeAnnotationExclusion
            implements ExclusionStrategy
    {
        private final Class<?> excludedClass;

        private SerializeAnnotationExclusion(){
            this.excludedClass = null;
        }

        private SerializeAnnotationExclusion(Class<?> excludedClass) {
            this.excludedClass = excludedClass;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            return fieldAttributes.getAnnotation(GsonExclusionSerializer.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return aClass == excludedClass ;
        }
    }
}
