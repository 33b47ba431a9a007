/*
 * Builds the exercise catalogue from a JSON file: load opens it through the inherited openStream,
 * which copies the asset into private storage on first use, parse reads the whole text into a
 * Jackson tree, and parseExercises and parseIntensities turn the EXERCISE_TYPES array and each
 * entry's intensities array into linked model objects. Entries whose key has no matching string
 * resource are dropped, so the string resources and the JSON must agree.
 */
package com.raldeto.mobile.ichange.data.util.loader;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldeto.mobile.ichange.models.Exercise;
import com.raldeto.mobile.ichange.models.Intensity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ExerciseLoader extends BaseAssetLoader<Exercise> {

    // Constants
    private static final String TAG = ExerciseLoader.class.getSimpleName();

    public ExerciseLoader(Context context) {super(context);}

    /**
     * Loads all exercises from the specified file
     */
    @Override
    public List<Exercise> load(String filePath) throws IOException {
        return parse(openStream(filePath));
    }

    /**
     * Converts json stream to list of exercise objects
     */
    public List<Exercise> parse(InputStream inputStream) throws IOException{
        // Get the complete contents of the inputstream
        String json = IOUtils.toString(inputStream);
        // Create a new JsonFactory instance
        JsonFactory factory = new JsonFactory();
        // Create a new ObjectMapper (JSON-DOM object assembler)
        ObjectMapper objectMapper = new ObjectMapper(factory);
        // Parse the complete JSON object graph and get a reference to the root node
        JsonNode rootNode = objectMapper.readTree(json);

        return parseExercises(rootNode.get("EXERCISE_TYPES"));
    }

    private List<Exercise> parseExercises(JsonNode jsonNode) {
        List<Exercise> exercises = new ArrayList<Exercise>();
        // Null, missing or non-array input yields an empty list, so a file without EXERCISE_TYPES
        // loads as no exercises.
        if(jsonNode != null && !jsonNode.isMissingNode() && jsonNode.isArray()){
            Log.d(TAG, "Exercise Data found, processing");

            for (JsonNode node : jsonNode) {
                Exercise exercise = new Exercise();
                exercise.setCreatedAt(new Date());
                // Each entry is expected to have key, burnRate and icon fields, since get returns
                // null for an absent field and the chained call would then throw.
                exercise.setId(node.get("key").textValue());
                // The key doubles as a string resource name; getIdentifier returns 0 when no such
                // resource exists, and the entry is skipped along with its intensities.
                int resourceId = context.getResources().getIdentifier(exercise.getId(), "string", context.getPackageName());
                if(resourceId == 0){
                    Log.d(getClass().getName(), exercise.getId() + " : not found in exercises.xml");
                    continue;
                }
                exercise.setResourceId(resourceId);
                exercise.setBurnRate(node.get("burnRate").asDouble());
                exercise.setIcon(node.get("icon").textValue());
                // The parent is passed in so each intensity can store both its id and an object
                // reference.
                List<Intensity> intensities = parseIntensities(node.get("intensities"), exercise);
                exercise.setIntensities(intensities);
                exercises.add(exercise);
            }
        }
        return exercises;
    }

    private List<Intensity> parseIntensities(JsonNode jsonNode, Exercise exercise){
        List<Intensity> intensities = new ArrayList<Intensity>();
        // Loop through all intensity nodes
        if(jsonNode != null && !jsonNode.isMissingNode() && jsonNode.isArray()){
            for (JsonNode node : jsonNode) {
                Intensity intensity = new Intensity();
                intensity.setCreatedAt(new Date());
                intensity.setId(node.get("key").textValue());
                int resourceId = context.getResources().getIdentifier(intensity.getId(), "string", context.getPackageName());
                if(resourceId == 0){
                    Log.d(getClass().getName(), intensity.getId() + " : not found in exercises.xml");
                    continue;
                }
                intensity.setResourceId(resourceId);
                intensity.setBurnRate(node.get("burnRate").asDouble());
                intensity.setDefaultIntensity(node.get("default").asBoolean());
                // Links each intensity back to its exercise by id and by object; an intensity
                // whose key has no string resource is skipped like an exercise.
                intensity.setExerciseId(exercise.getId());
                intensity.setExercise(exercise);
                intensities.add(intensity);
            }
        }

        return intensities;
    }
}
