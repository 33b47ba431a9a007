package com.raldeto.mobile.ichange.data.util.loader;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldeto.mobile.ichange.models.Tag;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Builds Tag objects from the TAGS array of a JSON asset.
 */
public class TagLoader extends BaseAssetLoader<Tag> {

    // Constants
    private static final String TAG = TagLoader.class.getSimpleName();

    public TagLoader(Context context) {super(context);}

    /**
     * Loads all tags from the specified file
     */
    @Override
    public List<Tag> load(String filePath) throws IOException {
        return parse(openStream(filePath));
    }

    /**
     * Converts json stream to list of tag objects
     */
    public List<Tag> parse(InputStream inputStream) throws IOException{
        // Get the complete contents of the inputstream
        String json = IOUtils.toString(inputStream);
        // Create a new JsonFactory instance
        JsonFactory factory = new JsonFactory();
        // Create a new ObjectMapper (JSON-DOM object assembler)
        ObjectMapper objectMapper = new ObjectMapper(factory);
        // Parse the complete JSON object graph and get a reference to the root node
        JsonNode rootNode = objectMapper.readTree(json);

        // A missing TAGS key yields an empty list.
        return parseTags(rootNode.get("TAGS"));
    }

    /**
     * Only tags whose key names an existing string resource are kept; each entry must have a key
     * field.
     */
    private List<Tag> parseTags(JsonNode jsonNode) {
        List<Tag> exercises = new ArrayList<Tag>();
        if(jsonNode != null && !jsonNode.isMissingNode() && jsonNode.isArray()){
            Log.d(TAG, "Tag Data found, processing");
            for (JsonNode node : jsonNode) {
                Tag tag = new Tag();
                tag.setCreatedAt(new Date());
                tag.setId(node.get("key").textValue());
                int resourceId = context.getResources().getIdentifier(tag.getId(), "string", context.getPackageName());
                if(resourceId == 0){
                    Log.d(getClass().getName(), tag.getId() + " : not found in tags.xml");
                    continue;
                }
                tag.setResourceId(resourceId);
                exercises.add(tag);
            }
        }
        return exercises;
    }
}
